/*
 * Feeds a grid with one square, centre-cropped thumbnail per file path, decoding the file from
 * disk whenever a cell is bound; item ids are simply positions.
 */
package belrozo.smartymanphotoeditor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid of the saved images, one square thumbnail for each path.
 */
public class GallaryAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> paths;

    public GallaryAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Cells are a third of the screen width, so 1080 pixels give 360 by 360 squares; the
            // size is fixed only when a cell is first made.
            int size = context.getResources().getDisplayMetrics().widthPixels / 3;
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each side, one sixteenth of the pixels, keeping memory low; a
        // reused cell is decoded again every time it is bound.
        options.inSampleSize = 4;
        imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
        return imageView;
    }
}
