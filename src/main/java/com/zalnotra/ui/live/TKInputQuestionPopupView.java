/*
 * Shows a bottom-anchored popup with a text field for typing a question and a send button,
 * optionally opening the soft keyboard. showBoardPopupWindow rebuilds the popup on each call and
 * restores the draft kept in edt_input_content, rendering [em_N] tokens as images from the assets
 * face folder. On dismiss, the field text is saved back into that draft. Send checks the trimmed
 * text, clears the draft, hands the text to the listener's ShowText and dismisses the popup, and
 * every edit is also reported through textChange.
 */
package com.zalnotra.ui.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.classroomsdk.custom.SoftKeyBoardListenerWb;
import com.classroomsdk.interfaces.OnSendClickListener;
import com.classroomsdk.tools.ScreenScale;
import com.classroomsdk.utils.KeyBoardUtil;
import com.zalnotra.R;
import com.zalnotra.tools.TKToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TKInputQuestionPopupView {
    /**
     * The popup from the latest showBoardPopupWindow call; it is null until the first call and
     * replaced on every call.
     */
    public PopupWindow chat_input_popup;
    private View smallContentView;
    private EditText edt_input_small_window;
    /**
     * Draft carried between popups: written on dismiss, emptied on a successful send and reloaded
     * when the popup is rebuilt.
     */
    private String edt_input_content = "";
    private Activity activity;
    private boolean is_forbid_chat = false;
    /**
     * Asset file names under face, filled once at construction.
     */
    private List<String> staticFacesList;

    public TKInputQuestionPopupView(Activity activity) {
        this.activity = activity;
        initStaticFaces();
    }


    private void initStaticFaces() {
        try {
            staticFacesList = new ArrayList<>();
            staticFacesList.clear();
            // If listing throws, the catch leaves the list empty instead of failing construction.
            String[] faces = activity.getAssets().list("face");
            //将Assets中的表情名称转为字符串一一添加进staticFacesList
            for (int i = 0; i < faces.length; i++) {
                staticFacesList.add(faces[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //在TextView中显示表情
    private SpannableStringBuilder getFaceMixed(String text) {
        //创建要被返回的字符串
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        //正则表达式匹配字符串里是否包含"[em_数字]"
        Pattern pattern = Pattern.compile("(\\[em_)\\d{1}(\\])");
        // The pattern allows exactly one digit, so [em_3] matches while [em_12] stays plain text.
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String faceName = matcher.group();
            try {
                // Strips the brackets and appends .png, so [em_3] loads face/em_3.png.
                String inputStr = faceName.substring(1, faceName.length() - 1) + ".png";
                InputStream inputStream = activity.getAssets().open("face/" + inputStr);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                Drawable drawable = new BitmapDrawable(bitmap);
                // Fixed 50x50 pixel bounds; without bounds the drawable would have zero size
                // inside the span.
                drawable.setBounds(0, 0, 50, 50);
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                spannableString.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                // A missing or unreadable image leaves that token as text, and matching continues
                // with the next token.
                e.printStackTrace();
            }
        }
        return spannableString;
    }

    /**
     * 关闭PopupWindow
     */
    public void dismissInputPopupWindow() {
        if (chat_input_popup != null) {
            chat_input_popup.dismiss();
        }
    }

    public OnSendClickListener onSendClickListener;

    /**
     * 打开输入法
     */
    public void showBoardPopupWindow(View view, boolean isShowKeyboard, final OnSendClickListener onSendClickListener) {
        // Dismissing an open popup fires its dismiss listener, which saves its text into the draft
        // before the new popup reads it.
        if (chat_input_popup != null) {
            if (chat_input_popup.isShowing()) {
                chat_input_popup.dismiss();
                chat_input_popup = null;
            }
        }
        smallContentView = LayoutInflater.from(activity).inflate(R.layout.tk_layout_edit_input_question, null);
        ScreenScale.scaleView(smallContentView, "showBoardPopupWindow");

        chat_input_popup = new PopupWindow(activity);
        chat_input_popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        chat_input_popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        chat_input_popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final TextView sendTv = smallContentView.findViewById(R.id.txt_send);
        ImageView iv_broad =  smallContentView.findViewById(R.id.iv_broad);
        edt_input_small_window = (EditText) smallContentView.findViewById(R.id.edt_input_chat);
        edt_input_small_window.setFocusable(true);
        edt_input_small_window.setFocusableInTouchMode(true);
        edt_input_small_window.setCursorVisible(true);
        // Focus is taken up front; when isShowKeyboard is false it is removed again further down.
        edt_input_small_window.requestFocus();
        iv_broad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_input_small_window.setFocusableInTouchMode(true);
                iv_broad.setVisibility(View.GONE);
                KeyBoardUtil.showKeyBoard(activity,edt_input_small_window);
            }
        });
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否处于禁言状态
                if (is_forbid_chat) {
                    return;
                }
                String content1 = edt_input_small_window.getText().toString().trim();
                // Whitespace-only input counts as empty: it only shows a prompt and keeps the
                // popup open.
                if (TextUtils.isEmpty(content1)) {

                    TKToast.showToast(activity.getApplicationContext(),activity.getString(R.string.enter_your_question));
                    return;
                }
                //发送前清空输入内容
                edt_input_small_window.setText("");
                edt_input_content = "";
                if(onSendClickListener != null){
                    onSendClickListener.ShowText(content1);
                }
                chat_input_popup.dismiss();

            }
        });

        // Restores the draft with emoji tokens rendered as images and puts the cursor at its end.
        edt_input_small_window.setText(getFaceMixed(edt_input_content));
        edt_input_small_window.setSelection(edt_input_small_window.getText().length());
        chat_input_popup.setContentView(smallContentView);
        chat_input_popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        chat_input_popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup must be focusable for its EditText to receive keyboard input; outside touches
        // do not close it.
        chat_input_popup.setFocusable(true);
        chat_input_popup.setOutsideTouchable(false);
        chat_input_popup.setTouchable(true);

        // Not shown while the activity is finishing, though the rest of the setup still runs.
        if(!activity.isFinishing()){
            chat_input_popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
        chat_input_popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The untrimmed field text becomes the draft, and an open keyboard is hidden.
                edt_input_content = edt_input_small_window.getText().toString();
                if(SoftKeyBoardListenerWb.isSoftShowing(activity)){
                    KeyBoardUtil.hideKeyBoard(activity,edt_input_small_window);
                }
            }
        });
        // Without the keyboard the field is made unfocusable and the keyboard icon is shown;
        // tapping the icon restores touch focus and opens the keyboard.
        if (!isShowKeyboard) {
            edt_input_small_window.setFocusable(false);
            iv_broad.setVisibility(View.VISIBLE);
            KeyBoardUtil.hideKeyBoard(activity,edt_input_small_window);
        }else {
            KeyBoardUtil.showKeyBoard(activity,edt_input_small_window);
        }

        // Added after the draft is set, so restoring the draft does not report textChange; later
        // edits, including the clearing on send, report the trimmed text.
        edt_input_small_window.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(onSendClickListener != null){
                    String str = edt_input_small_window.getText().toString().trim();
                    onSendClickListener.textChange(str);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }


}
