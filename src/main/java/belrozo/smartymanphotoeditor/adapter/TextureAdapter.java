package belrozo.smartymanphotoeditor.adapter;

/**
 * Only declared by BgEraser; nothing uses it yet.
 */
public class TextureAdapter {
}
