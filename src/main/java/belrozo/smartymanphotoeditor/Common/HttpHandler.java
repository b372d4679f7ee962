/*
 * Performs HTTP GET requests: download reads the whole response body into memory, and
 * makeServiceCall decodes it as UTF-8 text, turning any failure into null.
 */
package belrozo.smartymanphotoeditor.Common;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler {

    /**
     * Returns the body of a GET on url, or null when the request fails.
     */
    public String makeServiceCall(String url) {
        try {
            return new String(download(url), "UTF-8");
        } catch (Exception e) {
            Log.e("HttpHandler", "Exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the whole body of a GET on url.
     */
    static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        // HttpURLConnection throws here for an error status, so such bodies are never returned.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // Reads until end of stream: a 10000-byte body arrives as 4096, 4096 and 1808.
        for (int n; (n = in.read(chunk)) > 0; ) {
            body.write(chunk, 0, n);
        }
        in.close();
        return body.toByteArray();
    }
}
