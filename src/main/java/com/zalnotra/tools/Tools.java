/*
 * Static helpers with no shared state. They cover the device's screen class, loose reading of room
 * property values as booleans, the media type check, touch hit-testing and pinch distance, screen
 * size and network state, and JSON conversion into plain maps and lists. All reminder dialogs are
 * built by createDialog from one layout, which makes cancel dismiss. Each public dialog method
 * then sets its own OK listener, and sometimes replaces the cancel listener, before calling show.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnotra.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Classroom helpers: device class, room property flags, file types, touch geometry, screen size
 * and the reminder dialogs.
 */
public class Tools {

    /** A reminder with one confirm action. */
    public interface OnDialogClick {
        /**
         * Receives the open dialog; it stays open until the implementation dismisses it.
         */
        void dialog_ok(Dialog dialog);
    }

    /** A reminder with a confirm and a cancel action. */
    public interface OnDialogClickListener {
        /**
         * Called on OK with the dialog, which stays open unless the implementation dismisses it.
         */
        void dialog_ok(Dialog dialog);

        /**
         * Called on cancel instead of the default dismiss, so the implementation must close the
         * dialog itself.
         */
        void dialog_cancle(Dialog dialog);
    }

    /** Tablets (large and bigger screens) get the pad layouts, the rest the _phone ones. */
    public static boolean isPad(Context context) {
        // Masks out the size class: large and xlarge screens pass, small and normal screens do
        // not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A room property flag: the room sends them as booleans, as "true"/"false" or "1"/"0" strings,
     * or as numbers.
     */
    public static boolean isTure(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // intValue truncates, so 0.5 counts as false and 2 counts as true.
            return ((Number) value).intValue() != 0;
        }
        String text = value.toString().trim();
        // Case is ignored only for "true": "TRUE" gives true, while "yes", "2" and "" give false.
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    /** Whether a shared media file is a video (mp4) rather than audio. */
    public static boolean isMp4(String filetype) {
        // A case-insensitive suffix check, so "MP4" and "video/mp4" match; null gives false.
        return filetype != null && filetype.toLowerCase().endsWith("mp4");
    }

    /** Whether the touch falls inside the view as it is shown on the screen. */
    public static boolean isInView(MotionEvent event, View view) {
        if (event == null || view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // Raw coordinates are screen coordinates, the same space as getLocationOnScreen; the edges
        // count as inside.
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    /** The distance between the first two fingers of a pinch. */
    public static float spacing(MotionEvent event) {
        // With a single pointer there is no second finger, so the distance is 0.
        if (event.getPointerCount() < 2) {
            return 0;
        }
        // Example: fingers at (0, 0) and (3, 4) give sqrt(9 + 16) = 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Follows the current orientation, unlike ScreenScale, which always stores the long side
        // as the width.
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A JSON object as a map; nested objects and arrays become maps and lists. */
    public static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Nested values are converted recursively, so the whole tree becomes maps and lists.
            map.put(key, toValue(json.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null, so in the map a null value looks the same to get as a
        // missing key; {"a":[1,null]} gives {a=[1, null]}.
        return value == JSONObject.NULL ? null : value;
    }

    /** A reminder with cancel and OK; OK hands the dialog to the caller, who dismisses it. */
    public static void showDialog(Context context, int title, String message, final OnDialogClick click) {
        // null cancel and OK texts keep the layout's default button texts.
        final Dialog dialog = createDialog(context, context.getString(title), message, null, null, null);
        dialog.findViewById(R.id.bt_ok_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    // With a listener the dialog stays open until the listener dismisses it;
                    // without one OK just closes it.
                    click.dialog_ok(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /** The end-of-class reminder: the same dialog, OK reading "end class". */
    public static void showExitClassDialog(Context context, int title, String message, final OnDialogClick click) {
        final Dialog dialog = createDialog(context, context.getString(title), message, null,
                context.getString(R.string.class_dismiss), null);
        dialog.findViewById(R.id.bt_ok_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // click is used without a null check here, unlike in showDialog.
                click.dialog_ok(dialog);
            }
        });
        dialog.show();
    }

    /**
     * A reminder whose texts the caller chooses; the OK button takes the given background (none
     * keeps the default). Both buttons hand the dialog to the listener.
     */
    public static void showDialog(Context context, int title, String message, String cancel, String ok,
                                  Drawable okBackground, final OnDialogClickListener listener) {
        final Dialog dialog = createDialog(context, context.getString(title), message, cancel, ok, okBackground);
        dialog.findViewById(R.id.bt_ok_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.dialog_ok(dialog);
            }
        });
        // Replaces the default dismiss from createDialog, so the listener alone decides whether
        // cancel closes the dialog.
        dialog.findViewById(R.id.bt_cancel_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.dialog_cancle(dialog);
            }
        });
        dialog.show();
    }

    /** A notice with a single OK that closes it. */
    public static void showAlertDialog(Context context, String message) {
        final Dialog dialog = createDialog(context, context.getString(R.string.remind), message, null, null, null);
        // Hiding cancel leaves OK as the only way to close the notice from the dialog itself.
        dialog.findViewById(R.id.bt_cancel_dialog).setVisibility(View.GONE);
        dialog.findViewById(R.id.bt_ok_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** A reminder with a single button that hands the dialog to the caller. */
    public static void showDialogOneButton(Context context, int title, String message, final OnDialogClick onClick) {
        final Dialog dialog = createDialog(context, context.getString(title), message, null, null, null);
        dialog.findViewById(R.id.bt_cancel_dialog).setVisibility(View.GONE);
        dialog.findViewById(R.id.bt_ok_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.dialog_ok(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private static Dialog createDialog(Context context, String title, String message, String cancel, String ok,
                                       Drawable okBackground) {
        // A new dialog is created on every call; nothing keeps it, so repeated calls stack
        // dialogs.
        final Dialog dialog = new Dialog(context, R.style.Base_AlertDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.tk_layout_remind_dialog, null);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(message);
        TextView cancelView = view.findViewById(R.id.bt_cancel_dialog);
        TextView okView = view.findViewById(R.id.bt_ok_dialog);
        if (cancel != null) {
            cancelView.setText(cancel);
        }
        if (ok != null) {
            okView.setText(ok);
        }
        if (okBackground != null) {
            okView.setBackground(okBackground);
        }
        // The default cancel just dismisses; some callers replace this listener after the dialog
        // is built.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // A touch outside does not close the dialog, while the back key still can, because a
        // Dialog is cancelable by default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static boolean phoneIsSony(Context context) {
        // Build.MANUFACTURER is compared without regard to case.
        return "sony".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
