/*
 * Takes a photo from the camera or the album to the room. openCamera and openAlbum start the
 * system activities with request codes 1 and 2, and their results come back through
 * uploadCaremaImage and uploadAlbumImage. A picked image is first copied into the app's own files,
 * and every upload posts the file together with the room serial and the local user's peer id and
 * nickname. The server's reply decides what happens next: a chat picture becomes a chat message
 * pointing at the file server, and any other picture becomes a room file on the whiteboard,
 * followed by a success toast.
 */
package com.zalnotra.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.classroomsdk.Config;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.classroomsdk.manage.WhiteBoradManager;
import com.loopj.android.http.RequestParams;
import com.online.course.util.FileUtils;
import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.viewutils.InputWindowPop;
import com.velmeren.room.TKRoomManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Photos for the class: taken with the camera (request 1) or picked from the album (request 2), then uploaded to
 * the room; a chat picture (InputWindowPop.CHAT_IMAGE) is then sent to the chat, anything else is a courseware
 * picture of the room.
 */
public class PhotoUtils {

    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_ALBUM = 2;
    /**
     * The camera writes to this name through a content URI, and uploadCaremaImage reads the same
     * name back when it is given no uri.
     */
    private static final String CAMERA_FILE = "tk_camera.jpg";

    /** How many of the camera and storage permissions are granted: 2 when the camera can be used. */
    public static int cameraIsCanUse(Activity activity) {
        // The method counts rather than returning a boolean: the result is 0, 1 or 2, and 2 means
        // both camera and storage are granted.
        int granted = 0;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            granted++;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            granted++;
        }
        return granted;
    }

    public static void openCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full picture to this file, and the write-URI grant lets it
        // open that URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(activity, FileUtils.getNewFileDir(activity, CAMERA_FILE)));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** Uploads the photo just taken as a courseware picture (uri: where it was written, the camera file when null). */
    public static void uploadCaremaImage(Uri uri, Activity activity, int requestCode, Intent data) {
        File file = uri == null ? FileUtils.getFile(activity, CAMERA_FILE) : copy(activity, uri);
        // An empty or missing file is skipped, since File.length() gives 0 for both.
        if (file != null && file.length() > 0) {
            upload(activity, file, 0);
        }
    }

    /** Uploads the picture picked from the album: to the chat (InputWindowPop.CHAT_IMAGE) or as courseware. */
    public static void uploadAlbumImage(Activity activity, Intent data, int selectImageType) {
        // The method returns quietly when the picker delivered no uri.
        if (data == null || data.getData() == null) {
            return;
        }
        File file = copy(activity, data.getData());
        if (file != null) {
            upload(activity, file, selectImageType);
        }
    }

    /** The picked picture, copied into the app's files under its own name. */
    private static File copy(Activity activity, Uri uri) {
        // This fallback name is used when the provider gives no display name.
        String name = "tk_upload.jpg";
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            // Only the first row is read, and the cursor is closed whether or not it had a row.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        File file = FileUtils.getNewFileDir(activity, name);
        // Try-with-resources closes both streams even when the copy fails; a FileNotFoundException
        // from openInputStream is also an IOException, so it yields null too.
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // The copy reads 8 KB at a time until read gives no more bytes; a null stream leaves
            // the new file empty.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    private static void upload(final Activity activity, File file, final int selectImageType) {
        String url = Config.REQUEST_HEADERS + RoomVariable.host + ":" + RoomVariable.port + "/ClientAPI/uploaddocument";
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("userid", TKRoomManager.getInstance().getMySelf().getPeerId());
        params.put("sender", TKRoomManager.getInstance().getMySelf().getNickName());
        params.put("fileoldname", file.getName());
        params.put("isconversiondone", 0);
        // writedb is 0 for a chat picture and 1 otherwise, which matches the path that success
        // takes.
        params.put("writedb", selectImageType == InputWindowPop.CHAT_IMAGE ? 0 : 1);
        try {
            params.put("filedata", file, "image/*");
        } catch (FileNotFoundException e) {
            // A file that cannot be opened ends the upload silently, with no request and no toast.
            return;
        }
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                // A non-zero result field counts as failure even when the HTTP reply succeeded.
                if (response.optInt("result") != 0) {
                    TKToast.showToast(activity, R.string.upload_fail, Toast.LENGTH_SHORT);
                } else if (selectImageType == InputWindowPop.CHAT_IMAGE) {
                    sendChatImage(response.optString("swfpath"));
                } else {
                    // The whole reply is passed on as the room file's description.
                    WhiteBoradManager.getInstance().addRoomFile(response.toString());
                    TKToast.showToast(activity, R.string.upload_success, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
                TKToast.showToast(activity, R.string.upload_fail, Toast.LENGTH_SHORT);
            }
        });
    }

    /** A chat line showing the uploaded picture, from the room's file server. */
    private static void sendChatImage(String path) {
        // The address is the file server's scheme, host and port from WhiteBoradConfig, followed
        // by the swfpath from the upload reply.
        String url = Config.REQUEST_HEADERS + WhiteBoradConfig.getsInstance().getFileServierUrl() + ":"
                + WhiteBoradConfig.getsInstance().getFileServierPort() + path;
        JSONObject message = new JSONObject();
        try {
            // The message has empty text and msgtype "onlyimg", so it carries only the picture's
            // address.
            message.put("msg", "");
            message.put("type", 0);
            message.put("msgtype", "onlyimg");
            message.put("cospath", url);
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked rather than letting a partial message be sent.
            throw new IllegalStateException(e);
        }
        TKRoomManager.getInstance().sendMessage(message, "__all", null);
    }
}
