/*
 * Callbacks for the two choices; photosClickListener also receives an int selecting the kind of
 * image pick.
 */
package com.zalnotra.interfaces;

/**
 * The choices of the upload-photo window: take a photo, or pick one from the album.
 */
public interface UploadPhotoPopupWindowClick {
    void cameraClickListener();

    void photosClickListener(int selectImageType);
}
