/*
 * Builds a focusable popup once and then reuses it: a text field, a row of quick phrases and a
 * send button, placed over an anchor view with the soft keyboard raised. A tap on send or on a
 * phrase goes through send(). send() posts the text to every user of the room through
 * TKRoomManager, clears the field and tells the OnInputTextListener. It then hides the keyboard
 * and the popup. The photo button closes the popup and hands CHAT_IMAGE to the listener given on
 * the latest show.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.entity.ChatData;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.tools.KeyBoardUtil;
import com.velmeren.room.TKRoomManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The chat input: a line to write in, with the room's ready phrases, a picture button and send. A sent line goes
 * to everyone in the room.
 */
public class InputWindowPop {

    /** Picking a picture for the chat. */
    public interface InputSelectImageListener {
        void photoClickListener(int mSelectImageType);
    }

    public interface OnInputTextListener {
        void input(String text);
    }

    /** The picture type of a chat picture (the courseware upload is 102). */
    public static final int CHAT_IMAGE = 101;

    private final Activity activity;
    private final ArrayList<ChatData> chatList;
    /**
     * Created on the first show and kept. editText and fastReplies stay null until then.
     */
    private PopupWindow popupWindow;
    private EditText editText;
    private LinearLayout fastReplies;
    private OnInputTextListener onInputTextListener;

    public InputWindowPop(Activity activity, ArrayList<ChatData> chatList) {
        this.activity = activity;
        this.chatList = chatList;
    }

    public void setOnInputTextListener(OnInputTextListener onInputTextListener) {
        this.onInputTextListener = onInputTextListener;
    }

    /**
     * Shows the input over the bottom of the anchor, width wide (height: the anchor's), the keyboard up.
     * offsetX moves it right; the picture button asks the listener for a picture.
     */
    public void showInputPopupWindow(int width, int height, View anchor, View chatButton, int offsetX,
                                     boolean isHaiping, final InputSelectImageListener listener) {
        // Only the first call inflates the layout and wires up send. Later calls reuse the same
        // popup, field and typed text.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.tk_popup_chat_input, null);
            editText = contentView.findViewById(R.id.edt_input);
            fastReplies = contentView.findViewById(R.id.ll_fast_reply);
            contentView.findViewById(R.id.txt_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(editText.getText().toString());
                }
            });
            // Focusable (the last argument), so the field can take the keyboard. ADJUST_RESIZE
            // lets the window shrink above the keyboard instead of being covered by it.
            popupWindow = new PopupWindow(contentView, width, WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Set again on every show so the photo button reaches the listener from the latest call,
        // not the first.
        popupWindow.getContentView().findViewById(R.id.img_choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
                if (listener != null) {
                    listener.photoClickListener(CHAT_IMAGE);
                }
            }
        });
        // Phrases and width are refreshed even when the popup is already up; only placing it again
        // is skipped.
        showFastReplies();
        popupWindow.setWidth(width);
        if (popupWindow.isShowing() || activity.isFinishing()) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // x is the anchor's left plus offsetX. When height is the anchor's height, y lines up the
        // popup's bottom with the anchor's bottom: anchor top 500, height 120 and content 80 give
        // y 540. Content taller than height is held at the anchor's top.
        popupWindow.showAtLocation(anchor, Gravity.START | Gravity.TOP, location[0] + offsetX,
                location[1] + Math.max(0, height - popupWindow.getContentView().getHeight()));
        editText.requestFocus();
        KeyBoardUtil.showKeyBoard(activity, editText);
    }

    /** The room's ready phrases (RoomOperation.fastReplyMsgs): a tap sends one. */
    private void showFastReplies() {
        // Cleared first because the rows are rebuilt from RoomOperation.fastReplyMsgs on each show
        // and would otherwise pile up.
        fastReplies.removeAllViews();
        for (final String phrase : RoomOperation.fastReplyMsgs) {
            TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.tk_item_fast_reply, fastReplies, false);
            item.setText(phrase);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(phrase);
                }
            });
            fastReplies.addView(item);
        }
        // An empty phrase list hides the whole row.
        fastReplies.setVisibility(RoomOperation.fastReplyMsgs.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Sends the text to the room's chat; an empty line is not sent. */
    private void send(String text) {
        // Text made only of spaces is dropped. Any other text is sent exactly as typed, spaces
        // included.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The message carries the text under msg, with type 0 and msgtype text. "__all" addresses
        // everyone in the room.
        JSONObject message = new JSONObject();
        try {
            message.put("msg", text);
            message.put("type", 0);
            message.put("msgtype", "text");
        } catch (JSONException e) {
            // JSONObject.put throws only for a null name or a non-finite number, and neither
            // occurs here, so the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        TKRoomManager.getInstance().sendMessage(message, "__all", null);
        // The field is cleared even when a phrase was sent instead of the typed text.
        editText.setText("");
        if (onInputTextListener != null) {
            onInputTextListener.input(text);
        }
        // The keyboard is hidden first, then the popup is closed.
        dismissInputPopupWindow();
        dismissPopupWindow();
    }

    /** Closes the input. */
    public void dismissPopupWindow() {
        // Does nothing before the first show or when the popup is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** Puts the keyboard away. */
    public void dismissInputPopupWindow() {
        // editText is null before the first show, so nothing is hidden then.
        if (editText != null) {
            KeyBoardUtil.hideKeyBoard(activity, editText);
        }
    }
}
