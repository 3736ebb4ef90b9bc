/*
 * Draws views into ARGB bitmaps and saves them as PNG files. saveView draws a view at its own
 * size. saveWebView draws the web view into a bitmap sized like the page around it, so content
 * beyond the page is cut off. Both go through save, which writes the file, asks the media scanner
 * to index it, and then tells the listener.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures of views: the board or a page as a bitmap, saved as a PNG (a screenshot of the course).
 */
public class ViewUtils {

    /** Hears that a screenshot was saved, with its file and the size of the page it shows. */
    public interface onRefreshMediaLisitener {
        void onAnimScreenshots(String path, int pageWidth, int pageHeight);
    }

    /** The view drawn into a bitmap of its size (null while it has no size). */
    public static Bitmap viewConversionBitmap(View view) {
        // A view that has not been laid out has no size; the null makes save return without
        // writing.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves a picture of the view as a PNG at path. */
    public static void saveView(Activity activity, View view, String path, onRefreshMediaLisitener lisitener) {
        save(activity, viewConversionBitmap(view), path, view.getWidth(), view.getHeight(), lisitener);
    }

    /** Saves a picture of the board's web view, at the size of the page around it, as a PNG at path. */
    public static void saveWebView(Activity activity, View webView, View page, String path, onRefreshMediaLisitener lisitener) {
        if (page.getWidth() <= 0 || page.getHeight() <= 0) {
            return;
        }
        // The bitmap takes the page's size, not the web view's, so the picture matches the page
        // the user sees.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        save(activity, bitmap, path, page.getWidth(), page.getHeight(), lisitener);
    }

    /** Writes the PNG, tells the gallery of it, and tells the listener. */
    private static void save(Activity activity, Bitmap bitmap, String path, int width, int height, onRefreshMediaLisitener lisitener) {
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Creates missing folders; if that fails, opening the stream throws and the catch
            // below ends the save.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here keeps the gallery and the listener from hearing about a file that was
            // not written.
            return;
        }
        // The scan broadcast lets the gallery find the new picture.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        if (lisitener != null) {
            lisitener.onAnimScreenshots(path, width, height);
        }
    }
}
