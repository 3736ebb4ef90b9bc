/*
 * Keeps one lazily built tool-case popup for the current activity and sends each button tap to
 * ToolCaseMgr after closing the popup. setActivityAndCall must come before the first show, because
 * building inflates from the stored activity, and dropping the old popup forces a rebuild for a
 * new one. Answer, responder, timer and lottery stay checked while their tool is open; the reset
 * methods clear them, and the timer is recomputed from TimerPopupWindw at each show. Grouping and
 * network status uncheck themselves at once, and the playing-video flag is kept so that a popup
 * built later still disables the lottery.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.zalnotra.R;
import com.zalnotra.ui.activity.OneToManyActivity;

/**
 * The tool case under its title-bar button: answer card, responder, timer, video lottery, network status and (in a
 * room of several students) grouping, each opened through ToolCaseMgr; a tool's button stays marked while the tool is
 * open. The lottery can't be had while a video plays.
 */
public class ToolsPopupWindow {

    private static ToolsPopupWindow instance;
    private Activity activity;
    private PopupWindow popupWindow;
    private CompoundButton answer;
    private CompoundButton responder;
    private CompoundButton timer;
    private CompoundButton lottery;
    private CompoundButton grouping;
    private View toolBar;
    private boolean playMp4;

    public static synchronized ToolsPopupWindow getInstance() {
        if (instance == null) {
            instance = new ToolsPopupWindow();
        }
        return instance;
    }

    public void setActivityAndCall(Activity activity) {
        this.activity = activity;
        // This forces getToolsPopupWindow to inflate anew from this activity; until then the
        // button fields still point at the old views.
        popupWindow = null;
    }

    public PopupWindow getToolsPopupWindow() {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.tk_popup_tools, null);
            answer = contentView.findViewById(R.id.cb_tools_answer);
            responder = contentView.findViewById(R.id.cb_tools_responder);
            timer = contentView.findViewById(R.id.cb_tools_timer);
            lottery = contentView.findViewById(R.id.cb_tools_lottery);
            grouping = contentView.findViewById(R.id.cb_tools_grouping);
            // Grouping is offered only inside OneToManyActivity.
            grouping.setVisibility(activity instanceof OneToManyActivity ? View.VISIBLE : View.GONE);
            grouping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Grouping is a one-shot action, so the button is unchecked at once instead of
                    // marking an open tool.
                    grouping.setChecked(false);
                    // The toolBar passed here is the one given to the last showPopupWindow call.
                    ToolCaseMgr.getInstance().showGrouping(toolBar);
                }
            });
            contentView.findViewById(R.id.cb_tools_network).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    ((CompoundButton) v).setChecked(false);
                    ToolCaseMgr.getInstance().showNetworkStatus();
                }
            });
            answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    ToolCaseMgr.getInstance().showAnswer();
                }
            });
            responder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    ToolCaseMgr.getInstance().showResponder();
                }
            });
            timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    ToolCaseMgr.getInstance().showTimer();
                }
            });
            lottery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    ToolCaseMgr.getInstance().showLotteryVideo();
                }
            });
            // The last argument makes the popup focusable, so it takes focus and a touch outside
            // closes it.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        return popupWindow;
    }

    /** Shows the tools under the button (toolBar: the title bar's right part), for the room's layout. */
    public void showPopupWindow(CompoundButton button, View toolBar, int layoutState) {
        this.toolBar = toolBar;
        PopupWindow window = getToolsPopupWindow();
        // The flag is applied on every show because the popup may have been built after setPlayMp4
        // was called.
        lottery.setEnabled(!playMp4);
        timer.setChecked(TimerPopupWindw.getInstance().isShow());
        // Nothing is shown while the popup is already open or before the button is attached to a
        // window.
        if (!window.isShowing() && button.getWindowToken() != null) {
            window.getContentView().measure(0, 0);
            // This right-aligns the popup with the button: a button 100 px wide and content 300 px
            // wide give an x offset of −200.
            window.showAsDropDown(button, button.getWidth() - window.getContentView().getMeasuredWidth(), 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setAnswerBtnReset() {
        // The null check is needed because the buttons exist only after the popup has been built
        // once.
        if (answer != null) {
            answer.setChecked(false);
        }
    }

    public void setResponderBtnReset() {
        if (responder != null) {
            responder.setChecked(false);
        }
    }

    public void setLotteryVideoBtnReset() {
        if (lottery != null) {
            lottery.setChecked(false);
        }
    }

    /** Whether a video is playing. */
    public void setPlayMp4(boolean playMp4) {
        this.playMp4 = playMp4;
        if (lottery != null) {
            lottery.setEnabled(!playMp4);
        }
    }
}
