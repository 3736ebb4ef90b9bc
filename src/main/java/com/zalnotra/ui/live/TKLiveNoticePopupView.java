/*
 * Popup that shows scrollable notice text with a button that dismisses it. The constructor
 * inflates and scales the layout and configures the window. setNoticeContent fills in the text,
 * and show drops the popup below a parent view, centred on it, once the parent has been laid out.
 */
package com.zalnotra.ui.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;

public class TKLiveNoticePopupView extends PopupWindow {

    private Context mContext;
    TextView mNoticeBtn;
    TextView mContentTv;
    private String mContent;

    private View mView;

    public TKLiveNoticePopupView(Context context) {
        super(context);
        mContext = context;
        initView();
        initWindowView();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.tk_layout_live_notice, null);
        ScreenScale.scaleView(mView);

        mContentTv = mView.findViewById(R.id.tv_live_notice_content);
        // Lets a long notice scroll inside the TextView itself.
        mContentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        mNoticeBtn = mView.findViewById(R.id.tv_live_notice_btn);
        mNoticeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initWindowView() {
        setContentView(mView);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setClippingEnabled(false);
    }

    public void setNoticeContent(String content){
        mContent = content;
        mContentTv.setText(content);
        // A short notice resets any scroll left over from earlier, longer content; getLineCount is
        // 0 before layout, so the reset also runs then.
        if (mContentTv.getLineCount() < 8){
            mContentTv.scrollTo(0,0);
        }
    }

    public void show(final View parent){
        // Posting waits until the parent is laid out, so getWidth returns its real width.
        parent.post(new Runnable() {
            @Override
            public void run() {
                // Offset that centres the popup under the parent: half the scaled width of 380
                // minus half the parent width, e.g. 400px and 200px give 100, so the popup shifts
                // 100px left.
                final int LIVE_NOTICE_WIDTH = (ScreenScale.getScaleValueByWidth(380))/2 - parent.getWidth()/2;
                // Repeated show calls do not open the popup a second time.
                if (!isShowing()){
                    showAsDropDown(parent,-LIVE_NOTICE_WIDTH,-KeyBoardUtil.dp2px(mContext,8), Gravity.CENTER);
                }
            }
        });
    }
}
