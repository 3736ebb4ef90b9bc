/*
 * Holds the classroom's tool state in one shared instance from getInstance. setActivity binds the
 * screen, the board view the tools open over and the board callback; on a new activity it discards
 * the previous answer card, responder, timer and lottery so they are rebuilt for that screen. The
 * show methods open each tool anchored to the board. The moved and unmoved video tile lists are
 * kept here and handed to the lottery whenever it exists. cleanData closes the tools, and at class
 * end also forgets the tile lists and closes the network status popup.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.classroomsdk.interfaces.IWBStateCallBack;
import com.zalnotra.interfaces.ShowingPopupWindowInterface;
import com.zalnotra.toolcase.answer.AnswerPopupWindow;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.LotteryVideoView;
import com.zalnotra.viewutils.PlayBackSeekPopupWindow;

import java.util.ArrayList;

/**
 * The tool case of the classroom: opens its tools (answer card, responder, timer, video lottery, grouping, network
 * status) over the board, knows which video tiles are dragged out, and closes the tools when the class begins or ends.
 */
public class ToolCaseMgr implements ShowingPopupWindowInterface {

    /** The video lottery over the board, once opened. */
    public LotteryVideoView lotteryVideoView;

    private static ToolCaseMgr instance;
    private Activity activity;
    private View wbView;
    private View popRoomView;
    private IWBStateCallBack wbStateCallBack;
    private boolean isHaiping;
    private boolean hasWhiteBoradAction;
    private ArrayList<VideoItemToMany> movedVideoItems;
    private ArrayList<VideoItemToMany> notMoveVideoItems;
    private PlayBackSeekPopupWindow playBackSeekPopupWindow;
    private String smallWhiteBoardBg;
    private String smallWhiteBoardBgFrom;
    /**
     * The tool type last reported through popupWindowShowing by the answer card or responder;
     * cleanData sets it back to 0.
     */
    private int showingTool;

    public static synchronized ToolCaseMgr getInstance() {
        if (instance == null) {
            instance = new ToolCaseMgr();
        }
        return instance;
    }

    /** The classroom screen, its board (the tools open over it) and the board's callback. */
    public void setActivity(Activity activity, View wbView, IWBStateCallBack wbStateCallBack) {
        // Compared by reference: when the same activity calls again, its tools are kept and only
        // the views and callback are refreshed.
        if (this.activity != activity) {
            // Another classroom screen (another room, another role): its answer card, responder, timer and lottery are
            // new.
            lotteryVideoView = null;
            AnswerPopupWindow.getInstance().resetInstance();
            ResponderPopupWindow.getInstance().resetInstance();
            // The timer is dismissed before its instance is dropped, so its tick stops and its
            // popup closes instead of lingering on the old screen.
            TimerPopupWindw.getInstance().dismiss();
            TimerPopupWindw.resetInstance();
        }
        this.activity = activity;
        this.wbView = wbView;
        this.wbStateCallBack = wbStateCallBack;
        // Runs on every call, so the answer card and responder always hold the current activity
        // and report back to this manager.
        AnswerPopupWindow.getInstance().setActivity(activity);
        AnswerPopupWindow.getInstance().setShowingPopupWindowInterface(this);
        ResponderPopupWindow.getInstance().setmActivity(activity);
        ResponderPopupWindow.getInstance().setShowingPopupWindowInterface(this);
    }

    public void setLiuHaiping(boolean isHaiping) {
        this.isHaiping = isHaiping;
    }

    /** Where the students' tiles are (the lottery draws among them). */
    public void setPopRoomView(View popRoomView) {
        this.popRoomView = popRoomView;
    }

    /** The board is ready for the tools. */
    public void setHasWhiteBoradAction() {
        hasWhiteBoradAction = true;
    }

    public void setMoveVideo(ArrayList<VideoItemToMany> movedVideoItems, ArrayList<VideoItemToMany> notMoveVideoItems) {
        this.movedVideoItems = movedVideoItems;
        this.notMoveVideoItems = notMoveVideoItems;
        // Before the lottery exists, the lists are only stored; showLotteryVideo hands them over
        // once it creates the view.
        if (lotteryVideoView != null) {
            lotteryVideoView.setMoveVideo(movedVideoItems);
            lotteryVideoView.setNotMoveVideo(notMoveVideoItems);
        }
    }

    /**
     * Returns the stored list itself, which is null before setMoveVideo and after cleanData(true).
     */
    public ArrayList<VideoItemToMany> getMovedVideoItems() {
        return movedVideoItems;
    }

    /** In a playback, the answer card's clock follows the recording (handed to the card once it shows). */
    public void setPlayBackSeekPopupWindow(PlayBackSeekPopupWindow playBackSeekPopupWindow) {
        this.playBackSeekPopupWindow = playBackSeekPopupWindow;
    }

    /** The small blackboard's picture (a student's upload, fromId) to show under its drawing. */
    public void setSmallWhiteBoardBg(String url, String fromId) {
        smallWhiteBoardBg = url;
        smallWhiteBoardBgFrom = fromId;
    }

    @Override
    public void popupWindowShowing(int type) {
        showingTool = type;
    }

    public void showAnswer() {
        AnswerPopupWindow.getInstance().showPopupWindow(wbView);
        // The playback seek window is handed to the card only when one was set, and only after the
        // card is shown.
        if (playBackSeekPopupWindow != null) {
            AnswerPopupWindow.getInstance().setPlayBackSeekPopupWindow(playBackSeekPopupWindow);
        }
    }

    public void showResponder() {
        ResponderPopupWindow.getInstance().showPopupWindow(wbView);
    }

    public void showTimer() {
        TimerPopupWindw.getInstance().showPopupWindow(activity, wbView);
    }

    /** Opens the grouping window under the title bar (toolBar: its right part). */
    public void showGrouping(View toolBar) {
        GroupingPopupWindow.getInstance().setPopVisibility(activity, toolBar, true);
    }

    /** Opens the network status of the users on stage over the board. */
    public void showNetworkStatus() {
        NetworkStatusPopupWindow.getInstance().setViewAndActivity(wbView, activity);
        NetworkStatusPopupWindow.getInstance().showPopupWindow();
    }

    /** Opens the video lottery over the board, drawing among the tiles. */
    public void showLotteryVideo() {
        // Created once per activity and added to the board, which is cast to a ViewGroup; later
        // calls reuse it, and its close button routes to hideLotteryVideo.
        if (lotteryVideoView == null) {
            lotteryVideoView = new LotteryVideoView(activity);
            lotteryVideoView.setCallBack(new LotteryVideoView.CallBack() {
                @Override
                public void clickClose() {
                    hideLotteryVideo();
                }
            });
            ((ViewGroup) wbView).addView(lotteryVideoView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Hands the lottery the latest stored tile lists, so tiles dragged since the last opening
        // are included.
        setMoveVideo(movedVideoItems, notMoveVideoItems);
        lotteryVideoView.setVisibility(View.VISIBLE);
        lotteryVideoView.onShowView(true);
        // Uses the board's current height, which is 0 if the board has not been laid out yet.
        initLotteryVideoView(wbView.getHeight());
    }

    /** Closes the video lottery (the teacher's close before class, or the room's lottery taken away). */
    public void hideLotteryVideo() {
        if (lotteryVideoView != null) {
            lotteryVideoView.setVisibility(View.GONE);
            lotteryVideoView.onShowView(false);
        }
        // The tool bar's lottery button is reset whether or not a lottery exists.
        ToolsPopupWindow.getInstance().setLotteryVideoBtnReset();
    }

    /** Lays the lottery out for a board height high. */
    public void initLotteryVideoView(int height) {
        if (lotteryVideoView != null) {
            lotteryVideoView.dolayout(height);
        }
    }

    /** The class begins: the tools opened before it close (they start again in class). */
    public void closePopupWindowWithClassBegin() {
        // The same as cleanData(false): the dragged-out tiles and the network status popup stay.
        cleanData(false);
    }

    /** Closes every tool; at the class's end (over) the dragged-out tiles are forgotten too. */
    public void cleanData(boolean over) {
        AnswerPopupWindow.getInstance().dismiss();
        ResponderPopupWindow.getInstance().dismiss();
        TimerPopupWindw.getInstance().dismiss();
        if (lotteryVideoView != null) {
            // Only hidden, not removed from the board, so showLotteryVideo can show the same view
            // again.
            lotteryVideoView.setVisibility(View.GONE);
        }
        ToolsPopupWindow.getInstance().dismiss();
        showingTool = 0;
        // Only at class end is the network popup closed and the tile lists dropped, after which
        // getMovedVideoItems returns null.
        if (over) {
            NetworkStatusPopupWindow.getInstance().dismissPop();
            movedVideoItems = null;
            notMoveVideoItems = null;
        }
    }
}
