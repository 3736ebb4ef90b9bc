package devin.com.picturepicker.constant;

/** Stand-in for the picture picker (not served): what the preview screen lets the user do. */
public enum PreviewAction {
    PREVIEW_DELETE
}
