package devin.com.picturepicker.javabean;

import android.text.TextUtils;

import java.io.Serializable;

/** Stand-in for the picture picker (not served): one picked picture, a file on this device. */
public class PictureItem implements Serializable {
    private String pictureAbsPath;
    private long pictureAddTime;

    public String getPictureAbsPath() {
        return pictureAbsPath;
    }

    public void setPictureAbsPath(String pictureAbsPath) {
        this.pictureAbsPath = pictureAbsPath;
    }

    public long getPictureAddTime() {
        return pictureAddTime;
    }

    public void setPictureAddTime(long pictureAddTime) {
        this.pictureAddTime = pictureAddTime;
    }

    /** The same file picked at the same time is the same picture, also after travelling through an Intent. */
    @Override
    public boolean equals(Object other) {
        return other instanceof PictureItem && TextUtils.equals(((PictureItem) other).pictureAbsPath, pictureAbsPath)
                && ((PictureItem) other).pictureAddTime == pictureAddTime;
    }

    @Override
    public int hashCode() {
        return (pictureAbsPath == null ? 0 : pictureAbsPath.hashCode()) * 31 + Long.hashCode(pictureAddTime);
    }
}
