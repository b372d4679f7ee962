package belrozo.smartymanphotoeditor;

/**
 * Only declared by BgEraser; nothing uses it yet.
 */
public class HorizontalListView {
}
