package devin.com.picturepicker.options;

import java.io.Serializable;

/** Stand-in for the picture picker (not served): how pictures are picked. */
public class PickOptions implements Serializable {
    public boolean justTakePhoto;
    public boolean multiMode;
    public int pickMaxCount = 9;
    public boolean canPreviewImg;
    public boolean showCamera;
    public boolean selectGif;

    public static class Builder {
        private final PickOptions options = new PickOptions();

        public Builder setJustTakePhoto(boolean justTakePhoto) {
            options.justTakePhoto = justTakePhoto;
            return this;
        }

        public Builder setMultiMode(boolean multiMode) {
            options.multiMode = multiMode;
            return this;
        }

        public Builder setPickMaxCount(int pickMaxCount) {
            options.pickMaxCount = pickMaxCount;
            return this;
        }

        public Builder setCanPreviewImg(boolean canPreviewImg) {
            options.canPreviewImg = canPreviewImg;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            options.showCamera = showCamera;
            return this;
        }

        public Builder setSelectGif(boolean selectGif) {
            options.selectGif = selectGif;
            return this;
        }

        public PickOptions build() {
            return options;
        }
    }
}
