/*
 * Resolves files and folders under the app's external files directory and turns files and sizes
 * into forms other code can use. The File-returning helpers build paths from
 * Context.getExternalFilesDir(null), and some of them prepare the target by clearing an old file
 * or creating a folder. getUriForFile turns a file into a Uri, going through a FileProvider on API
 * 24 and above. The path-string helpers check for or delete a file and return false on a null or
 * empty path instead of throwing.
 */
package com.online.course.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zalnotra.utils.LogUtils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static final String TEMP = "temp.png";
    public static final String AVATAR = "avatar.png";

    /**
     * An existing file is deleted and recreated empty. A file that did not exist is returned
     * without being created, and a failed delete only logs and returns the old file.
     */
    public static File getNewFileDir(Context context, String fileName) {
        File dirFile = context.getExternalFilesDir(null);
        File file = new File(dirFile, fileName);
        if (file.exists()) {
            if (file.delete()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils.e("file delete fail!");
            }
        }
        return file;
    }

    public static File getFile(Context context, String avatar) {
        File dirFile = context.getExternalFilesDir(null);
        File file = new File(dirFile, avatar);
        return file;
    }

    public static Uri getUriForFile(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority is the package name plus .fileprovider, so a provider with exactly
            // that authority must be declared, or FileProvider.getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName()
                    + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static File getDownloadPath(Context context) {
        File dirFile = context.getExternalFilesDir(null);
        File targetFile = new File(dirFile, "Download");
        if (!targetFile.exists()) {
            // Creates any missing parent folders as well; the same File is returned whether or not
            // the folder already existed.
            targetFile.mkdirs();
        }
        return targetFile;
    }

    /**
     * @return true if exists
     */
    public static boolean isFileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    public static boolean delFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        // Returns true whenever the file existed, even if delete itself reports failure.
        file.delete();
        return true;
    }

    /** The folder (ending in a separator) that classroom screenshots are saved in. */
    public static String getScreenShotFilePath(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "Screenshots");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** A file size for the course lists: "512B", "1.50KB", "2.00MB", "1.00GB". */
    public static String getFileSizeDescription(long size) {
        // Each tier divides by a float power of 1024 and keeps two decimals: 1536 gives 1.50KB and
        // 5242880 gives 5.00MB. Locale.US keeps the dot as the decimal separator.
        if (size >= 1024L * 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.2fGB", size / (1024f * 1024 * 1024));
        } else if (size >= 1024L * 1024) {
            return String.format(java.util.Locale.US, "%.2fMB", size / (1024f * 1024));
        } else if (size >= 1024) {
            return String.format(java.util.Locale.US, "%.2fKB", size / 1024f);
        }
        // Values under 1024, including zero and negatives, print as whole bytes, e.g. 0B.
        return size + "B";
    }
}
