/*
 * Runs a singleton popup for a timed quick-answer round whose widgets and behaviour depend on the
 * local user's role number from TKRoomManager. showPopupWindow sizes and centres the popup over a
 * parent view, setVisibility hides and restores it at its last position, and dismiss tears the
 * round down. A round is a chain of one-second ticks on downTimerHandler: readyRushAnswer shows a
 * 3-second ready count, rushAnswering opens a 5-second answer window, and the chain ends in
 * noBodyRushAnswer unless someOneRushAnswer sets isSomeRushAnswer first. isRole starts a round and
 * someOneRushAnswer ends it with a winner; both need the views that initPopupWindow inflates.
 * Button clicks publish or delete "qiangDaQi", "QiangDaZhe" and "ResponderDrag" room messages.
 */
package com.zalnotra.toolcase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.classroomsdk.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.interfaces.ShowingPopupWindowInterface;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.velmeren.room.TKRoomManager;

import java.util.HashMap;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ResponderPopupWindow implements OnClickListener, MovePopupwindowTouchListener.onMoveListener{

    /**
     * Last percentage position and flag passed to movePopupWindow, kept so setVisibility(VISIBLE)
     * can put the popup back; zero on both axes counts as never moved.
     */
    private boolean isHaiping;
    private double moveX;
    private double movieY;
    private Context mActivity;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile ResponderPopupWindow instance = null;
    public View contentView;  //应答器view
    private TextView tvRespondsTop;
    private TextView tvRespondsBottom;
    private ImageView responder_img_close;
    private TextView responder_tv_btn;
    private PopupWindow popupWindow;
    /**
     * Records that a show was requested. It stays true when setVisibility(GONE) or the layout
     * check in showPopupWindow hides the window, which lets a later setVisibility(VISIBLE) reshow
     * it; only dismiss clears it.
     */
    private boolean isShow = false;
    private View rootView;
    private MovePopupwindowTouchListener movePopupwindowTouchListener;
    private TextView tvSomeoneRushAnswer;
    private ShowingPopupWindowInterface showingPopupWindowInterface;
    /**
     * Drag offset reported through onMove and reapplied on setVisibility(VISIBLE); the local
     * offsetX and offsetY in showPopupWindow shadow these and leave them unchanged.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Counts random jumps in the current answer window; randomRunnable moves the popup at most
     * three times, then resets this to zero.
     */
    private int randomCount = 0;
    private Handler randomHandler = new Handler();
    /**
     * For roles other than 0, -1 and 4, runs at 1 s, 2 s and 3 s after scheduling each raise the
     * count to 1, 2 and 3 and jump; the run at 4 s sees 3, resets it to 0 and stops. For roles 0,
     * -1 and 4 the first run counts 1 and returns without reposting, so nothing moves.
     */
    private Runnable randomRunnable = new Runnable() {
        @Override
        public void run() {

            if (randomCount < 3) {
                randomCount++;
                int role = TKRoomManager.getInstance().getMySelf().getRole();
                if (role == 0 || role == -1 || role == 4) {
                    return;
                }
                setRandom();
                randomHandler.postDelayed(this, 1000);
            } else {
                randomCount = 0;
                randomHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * Receives offsets from the MovePopupwindowTouchListener registered in initPopupWindow; only
     * the latest pair is kept.
     */
    @Override
    public void onMove(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * The check only holds while instance is set; after resetInstance a new object can be built
     * again.
     */
    private ResponderPopupWindow() {
        if (instance != null) {// 防止反射调用
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * The next getInstance then builds a fresh object with no views, popup or handlers carried
     * over; this object keeps its state but is no longer returned.
     */
    public void resetInstance() {
        instance = null;
    }

    /**
     * The unsynchronised read skips the lock once the instance exists, and the second check inside
     * the lock stops two threads from both constructing.
     */
    public static ResponderPopupWindow getInstance() {

        if (null == instance) {
            synchronized (ResponderPopupWindow.class) {
                if (instance == null) {
                    instance = new ResponderPopupWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Used for inflation, string lookups and the drag listener, so it must be set before
     * initPopupWindow or showPopupWindow runs.
     */
    public void setmActivity(Context activity) {
        mActivity = activity;
    }

    //初始化PopupWindow
    public void initPopupWindow() {
        TKLog.d("QIANGDAQI","initPopupWindow");
        // While showing, the visible view tree is kept; otherwise each call inflates a fresh
        // content view and rebinds every widget field, while the PopupWindow object itself is
        // reused.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_tools_responder, null);
        responder_img_close = contentView.findViewById(R.id.responder_img_close);
        tvRespondsTop = contentView.findViewById(R.id.tv_responds_top);
        tvRespondsBottom = contentView.findViewById(R.id.tv_responds_bottom);
        tvSomeoneRushAnswer = contentView.findViewById(R.id.tv_someone_rush_answer);
        responder_tv_btn = contentView.findViewById(R.id.responder_tv_btn);
        tv_time = contentView.findViewById(R.id.tv_time);
        iv_answer_status = contentView.findViewById(R.id.iv_answer_status);
        llSomeoneRushAnswer = contentView.findViewById(R.id.ll_someone_rush_answer);
        tv_desc = contentView.findViewById(R.id.tv_desc);

        responder_img_close.setOnClickListener(this);
        responder_tv_btn.setOnClickListener(this);
        // Fallback countdown font size; dolayout overwrites it from the popup width on every
        // showPopupWindow.
        defaultTimeSize = tv_time.getTextSize();

        // Must follow the bindings above, because initAnswerStatus returns early while
        // llSomeoneRushAnswer is still null.
        initAnswerStatus();

        if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            responder_img_close.setVisibility(View.GONE);
        }

        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        contentView.setTag(4);
        // The drag listener is created once per instance and only for roles other than 2, so role
        // 2 cannot drag the popup; showPopupWindow relies on it existing for the other roles.
        if (movePopupwindowTouchListener == null) {
            if (TKRoomManager.getInstance().getMySelf().getRole() != 2) {
                movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
                movePopupwindowTouchListener.setOnMoveListener(this);
            }
        }
        if (TKRoomManager.getInstance().getMySelf().getRole() != 2) {
            contentView.setOnTouchListener(movePopupwindowTouchListener);
        }
        // Runs on every dismissal, including the hide in setVisibility(GONE), not only on
        // dismiss().
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolsPopupWindow.getInstance().setResponderBtnReset();


            }
        });
    }

    /**
     * 设置弹框可见性
     */
    public void setVisibility(int visibility) {
        TKLog.d("QIANGDAQI","setVisibility:"+visibility);
        if (popupWindow != null) {
            // Hiding leaves isShow, rootView and the saved positions untouched so a later VISIBLE
            // can restore them.
            if (visibility == View.GONE) {
                popupWindow.dismiss();
                popupWindow.setTouchable(false);
            } else if (visibility == View.VISIBLE) {
                // Reshows only if a show was requested and an anchor is known; the window is
                // re-centred, then the saved percentage position and then the drag offset are
                // replayed in that order, each skipped while both its values are zero.
                if (rootView != null && isShow) {
                    //显示popupwindow
                    showPopupWindow(rootView);
                    if (moveX != 0 || movieY != 0) {
                        movePopupWindow(rootView, moveX, movieY, isHaiping);
                    }
                    if (offsetX != 0 || offsetY != 0) {
                        PopupWindowTools.movePopupWindow(popupWindow, offsetX, offsetY);
                    }
                }
                popupWindow.setTouchable(true);
            }
            // Pushes the touchable change to a window that may already be on screen.
            popupWindow.update();
        }
    }


    //显示popupWindow
    public void showPopupWindow(View parentView) {
        // Set before the early return so a request made while already visible is still recorded.
        isShow = true;
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        TKLog.d("QIANGDAQI","showPopupWindow");
        // Views are inflated lazily on the first show; later shows reuse them, since contentView
        // is never cleared.
        if (contentView == null) {
            initPopupWindow();
        }
        rootView = parentView;
        // For roles other than 2 the listener from initPopupWindow must exist here; it is pointed
        // at the parent's root view.
        if (TKRoomManager.getInstance().getMySelf().getRole() != 2) {
            movePopupwindowTouchListener.setView(parentView.getRootView());
        }
        if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            responder_img_close.setEnabled(false);
            responder_tv_btn.setEnabled(false);
            responder_tv_btn.setVisibility(View.GONE);
        }

        if (showingPopupWindowInterface != null) {
            showingPopupWindowInterface.popupWindowShowing(4);
        }

        tv_time.setVisibility(View.GONE);
        // The popup is a square whose side is three fifths of the parent height in integer steps:
        // a height of 1000 gives 1000 / 5 * 3 = 600 for width, height and the dolayout font.
        popupWindow.setWidth(parentView.getMeasuredHeight() / 5 * 3);
        popupWindow.setHeight(parentView.getMeasuredHeight() / 5 * 3);
        dolayout(parentView.getMeasuredHeight() / 5 * 3);
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        int screenX = location[0];
        int screenY = location[1];
        // These locals centre the square on the parent: for a 1920 by 1000 parent at screen (0, 0)
        // and side 600, x = (1920 - 600) / 2 = 660 and y = (1000 - 600) / 2 = 200.
        int offsetX = parentView.getMeasuredWidth() - popupWindow.getWidth();
        int offsetY = parentView.getMeasuredHeight() - popupWindow.getHeight();
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, screenX + offsetX / 2,
                screenY + offsetY / 2);
        // For layout states above 1 other than 5 and 6 the popup is shown and at once hidden
        // through setVisibility(GONE); isShow stays true, so a later setVisibility(VISIBLE) brings
        // it back.
        if (LayoutPopupWindow.getInstance().layoutState > 1 && LayoutPopupWindow.getInstance().layoutState != 5 && LayoutPopupWindow.getInstance().layoutState != 6) {
            ResponderPopupWindow.getInstance().setVisibility(View.GONE);
        }

    }

    /**
     * 设置根布局
     *
     * @param rootView
     */
    public void setRootView(View rootView) {
        // Stores the anchor without showing anything; setVisibility(VISIBLE) and setRandom use it.
        this.rootView = rootView;
    }

    //PopupWindow是否显示
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        } else {
            return false;
        }
    }

    /**
     * 移动popupwindow
     *
     * @param parentView  popupwindow的根view
     * @param xPercentage x轴的位置百分比
     * @param yPercentage y轴的位置百分比
     */
    public void movePopupWindow(View parentView, double xPercentage, double yPercentage, boolean isHaiping) {
        // The arguments are saved before moving so setVisibility(VISIBLE) can replay the same
        // position after a hide.
        rootView = parentView;
        moveX = xPercentage;
        movieY = yPercentage;
        this.isHaiping = isHaiping;
        PopupWindowTools.movePopupWindow(popupWindow, parentView, xPercentage, yPercentage, isHaiping);

    }


    /**
     * Each axis comes from nextFloat, so both percentages fall in [0, 1); the spot is saved as the
     * last position through movePopupWindow, which needs rootView set first.
     */
    public void setRandom() {
        Random random = new Random();
        float x = random.nextFloat();
        float y = random.nextFloat();

        movePopupWindow(rootView, x, y, false);

    }

    public void isRole(boolean isOverLimit, boolean isStartRush, long responderTs) {

        // Nothing happens unless a round is starting. Roles 0, 2 and 4 restart the 3-second ready
        // count; roles 4 and -1 then get the close control and button disabled.
        if (!isStartRush) {
            return;
        }
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            downTime = 3;
            readyRushAnswer();
        }
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            long nowTime = System.currentTimeMillis() / 1000;
            // responderTs is taken as seconds and scaled to milliseconds before subtracting; the
            // count below still starts from 3.
            int diffTime = (int) (System.currentTimeMillis() - responderTs * 1000);
            Log.d("ResponderPopupWindow", "ts: " + responderTs + " diffT:" + diffTime);
            downTime = 3;

            readyRushAnswer();
        }
        if (TKRoomManager.getInstance().getMySelf().getRole() == 4 || TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            responder_img_close.setEnabled(false);
            responder_tv_btn.setEnabled(false);
            responder_tv_btn.setVisibility(View.GONE);
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    //隐藏弹框
    public void dismiss() {
        // Widgets are reset first, then every pending countdown tick is removed and downTime goes
        // back to 3 for the next round; random jumps are stopped only when the window is showing.
        initAnswerStatus();
        isShow = false;
        downTimerHandler.removeCallbacksAndMessages(null);
        downTime = 3;
        if (popupWindow != null && popupWindow.isShowing()) {
            randomHandler.removeCallbacks(randomRunnable);
            randomCount = 0;
            popupWindow.dismiss();
        }
    }

    TextView tv_time;
    ImageView iv_answer_status;
    private LinearLayout llSomeoneRushAnswer;
    private TextView tv_desc;

    @Override
    public void onClick(View v) {

        int i = v.getId();
        // Role 0 deletes the shared "qiangDaQi" message once class has begun; every role then
        // closes the popup locally.
        if (i == R.id.responder_img_close) {
            if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                if (RoomSession.isClassBegin) {
                    TKRoomManager.getInstance().delMsg("qiangDaQi", "qiangDaQiMesg", "__allExceptAuditor", new HashMap<String, Object>());
                }
            }
            dismiss();

        } else if (i == R.id.responder_tv_btn) {

            // Publishes a "QiangDaZhe" message keyed by this user's peer id, carrying the nickname
            // and isClick true; the local view does not change here.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("userAdmin", TKRoomManager.getInstance().getMySelf().getNickName());
                    jsonObject.put("isClick", true);
                    TKRoomManager.getInstance().pubMsg("QiangDaZhe", "QiangDaZhe_" + TKRoomManager.getInstance().getMySelf().getPeerId(), "__allExceptAuditor", jsonObject
                            .toString(), true, "qiangDaQiMesg", null);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {

                //重新开始抢答
                if (!RoomSession.isClassBegin) {
                    // Before class begins nothing is published; only this device runs the
                    // countdown.
                    readyRushAnswer();
                    return;
                }
                // After noBodyRushAnswer role 0's button text is "", matching neither string, and
                // the top text reads the nobody string, so the click only returns to the start
                // state. Any other text while class has begun deletes and republishes the shared
                // message with begin true, without starting the local count here.
                if (!responder_tv_btn.getText().toString().equals(mActivity.getString(R.string.responder_restart)) && !responder_tv_btn.getText().toString().equals(mActivity.getString(R.string.responder_rob))) {//无人抢答时点击主讲显示叉开始抢答
                    if (tvRespondsTop.getText().toString().equals(mActivity.getString(R.string.responder_nobody))) {
                        initAnswerStatus();
                        return;
                    }
                    if (RoomSession.isClassBegin) {
                        //初始化=重新抢答
                        TKRoomManager.getInstance().delMsg("qiangDaQi", "qiangDaQiMesg", "__allExceptAuditor", new HashMap<String, Object>());
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject();
                            jsonObject.put("isShow", true);
                            jsonObject.put("begin", true);
                            jsonObject.put("userAdmin", "");
                            TKRoomManager.getInstance().pubMsg("qiangDaQi", "qiangDaQiMesg", "__allExceptAuditor", jsonObject
                                    .toString(), true, null, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // Once class has begun, the old message is deleted, a fresh one is published
                    // with begin false, and a "ResponderDrag" position of 0.5, 0.5 is sent to
                    // "__allExceptAuditor"; the local count then restarts either way.
                    if (responder_tv_btn.getText().toString().equals(mActivity.getString(R.string.responder_restart))) {
                        if (RoomSession.isClassBegin) {
                            //初始化=清除上次的抢答器
                            TKRoomManager.getInstance().delMsg("qiangDaQi", "qiangDaQiMesg", "__allExceptAuditor", new HashMap<String, Object>());
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject();
                                jsonObject.put("isShow", true);
                                jsonObject.put("begin", false);
                                jsonObject.put("userAdmin", "");
                                TKRoomManager.getInstance().pubMsg("qiangDaQi", "qiangDaQiMesg", "__allExceptAuditor", jsonObject.toString(), true, null, null);

                                //position
                                JSONObject jsonObjectPOSITION = new JSONObject();
                                jsonObjectPOSITION.put("percentLeft", 0.5);
                                jsonObjectPOSITION.put("percentTop", 0.5);
                                jsonObjectPOSITION.put("isDrag", true);
                                TKRoomManager.getInstance().pubMsg("ResponderDrag", "ResponderDrag", "__allExceptAuditor", jsonObjectPOSITION.toString(), false, null, null);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        readyRushAnswer();
                    }
                    // Runs after readyRushAnswer disables the button, so whichever of the two
                    // texts matched, the button ends enabled and visible.
                    responder_tv_btn.setEnabled(true);
                    responder_tv_btn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setShowingPopupWindowInterface(ShowingPopupWindowInterface showingPopupWindowInterface) {
        this.showingPopupWindowInterface = showingPopupWindowInterface;
    }

    float defaultTimeSize;

    public void dolayout(int width) {

        // Sets the countdown font in pixels at a 77:219 ratio to the popup side: a 600 px side
        // gives 600 * 77 / 219 ≈ 211 px, which also becomes defaultTimeSize for later resets.
        defaultTimeSize = width / 1f * 77 / 219;
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTimeSize);
    }

    /**
     * Value shown by the countdown: 3 during the ready phase, set to 6 when the answer window
     * opens.
     */
    int downTime = 3;
    /**
     * True during the ready phase, false once the answer window has opened.
     */
    boolean isReadyRushAnswer = true;
    private Handler downTimerHandler = new Handler();

    /**
     * Each tick reposts itself a second later. From 3 shown, ticks show 2 and 1; the third sees 1
     * while ready, switches to 6 and shows 5; further ticks show 4, 3, 2, 1, and the eighth calls
     * noBodyRushAnswer and ends the chain.
     */
    private void startDownTime() {
        if (downTimerHandler == null) {
            downTimerHandler = new Handler();
        }
        downTimerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once someone has answered, the chain stops without reposting, leaving the winner
                // view in place.
                if (isSomeRushAnswer) {
                    return;
                }
                if (isReadyRushAnswer && downTime == 1) {
                    downTime = 6; //5+1 能多显一次秒
                    tv_time.setVisibility(View.VISIBLE);
                    rushAnswering();
                    isReadyRushAnswer = false;
                }
                // Cannot fire in the same tick as the switch above, since that sets 6, so nobody
                // is declared only after the answer window counts down.
                if (!isReadyRushAnswer && downTime == 1) {
                    noBodyRushAnswer();
                    return;
                }

                downTime--;
                String s = String.valueOf(downTime);
                tv_time.setText(s);
                startDownTime();
            }
        }, 1000);
    }

    //初始化先答状态
    private void initAnswerStatus() {
        // Start state by role: role 2 gets the answering image and "3"; roles 0, 4 and -1 get the
        // click prompt and start image, with the button enabled for 0 and 4 but not -1. Returning
        // before views exist lets dismiss run before any show.
        TKLog.d("QIANGDAQI","initAnswerStatus");
        if (llSomeoneRushAnswer == null) {
            return;
        }
        llSomeoneRushAnswer.setVisibility(View.GONE);
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
            iv_answer_status.setImageResource(R.drawable.tk_rush_answering);
            tv_time.setText("3");
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            responder_tv_btn.setVisibility(View.VISIBLE);
            responder_tv_btn.setEnabled(true);
            tvRespondsTop.setVisibility(View.VISIBLE);
            tvRespondsBottom.setVisibility(View.GONE);
            tvRespondsTop.setText(mActivity.getString(R.string.responder_click));
            iv_answer_status.setImageResource(R.drawable.tk_start_rush_answer);
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            responder_img_close.setVisibility(View.GONE);
            responder_tv_btn.setVisibility(View.VISIBLE);
            responder_tv_btn.setEnabled(true);
            tvRespondsTop.setVisibility(View.VISIBLE);
            tvRespondsBottom.setVisibility(View.GONE);
            tvRespondsTop.setText(mActivity.getString(R.string.responder_click));
            iv_answer_status.setImageResource(R.drawable.tk_start_rush_answer);
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            responder_tv_btn.setVisibility(View.VISIBLE);
            responder_tv_btn.setEnabled(false);
            tvRespondsTop.setVisibility(View.VISIBLE);
            tvRespondsBottom.setVisibility(View.GONE);
            tvRespondsTop.setText(mActivity.getString(R.string.responder_click));
            iv_answer_status.setImageResource(R.drawable.tk_start_rush_answer);
        }
    }


    //准备抢答
    private void readyRushAnswer() {
        // Clearing the flag keeps the new ticks from stopping at once. The text shows downTime,
        // which callers set to 3 or which dismiss and noBodyRushAnswer reset; the font is restored
        // because rushAnswering shrinks it for role 2.
        isSomeRushAnswer = false;
        isReadyRushAnswer = true;
        tvRespondsTop.setVisibility(View.GONE);
        llSomeoneRushAnswer.setVisibility(View.GONE);
        tv_time.setText(String.valueOf(downTime));
        tv_time.setVisibility(View.VISIBLE);
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTimeSize);
        tvRespondsBottom.setVisibility(View.VISIBLE);
        tvRespondsBottom.setText(mActivity.getString(R.string.responder_ready));

        // Both branches disable the button for the whole ready phase and show the answering image;
        // role 2 also hides the close control.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
            responder_img_close.setVisibility(View.GONE);
            iv_answer_status.setImageResource(R.drawable.tk_rush_answering);
            responder_tv_btn.setEnabled(false);
        } else {
            iv_answer_status.setImageResource(R.drawable.tk_rush_answering);
            responder_tv_btn.setEnabled(false);
        }
        startDownTime();
    }

    //开始抢答
    private void rushAnswering() {
        TKLog.d("QIANGDAQI","rushAnswering");
        // Reached from the tick that ends the ready phase; role 2 gets the enabled answer button
        // and a countdown font three quarters of the default, other roles get a waiting message
        // and no button.
        responder_img_close.setVisibility(View.GONE);
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
            responder_tv_btn.setVisibility(View.VISIBLE);
            responder_tv_btn.setEnabled(true);
            tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTimeSize * 3f / 4);
            tvRespondsTop.setVisibility(View.GONE);
            tvRespondsBottom.setVisibility(View.GONE);
            responder_tv_btn.setText(mActivity.getString(R.string.rush_answer));
            iv_answer_status.setImageResource(R.drawable.tk_student_rush_answer);
        } else {
            responder_tv_btn.setEnabled(false);
            responder_tv_btn.setVisibility(View.GONE);
            tvRespondsTop.setVisibility(View.GONE);
            tvRespondsBottom.setVisibility(View.VISIBLE);
            tvRespondsBottom.setText(mActivity.getString(R.string.responder_answering_other));
            iv_answer_status.setImageResource(R.drawable.tk_rush_answering);
        }

        // Cancels and resets any earlier jump sequence before scheduling the first jump one second
        // later.
        randomHandler.removeCallbacks(randomRunnable);
        randomCount = 0;
        randomHandler.postDelayed(randomRunnable, 1000);

    }

    /**
     * Set by someOneRushAnswer and read by each countdown tick; readyRushAnswer clears it for the
     * next round.
     */
    boolean isSomeRushAnswer = false;

    //有人先答
    public void someOneRushAnswer(String userName, String peerId) {
        // Setting the flag first makes the next countdown tick return without reposting, which
        // ends the round timer.
        isSomeRushAnswer = true;
        llSomeoneRushAnswer.setVisibility(View.VISIBLE);
        tvRespondsTop.setVisibility(View.GONE);
        tvRespondsBottom.setVisibility(View.GONE);
        tv_time.setVisibility(View.GONE);
        responder_tv_btn.setVisibility(View.GONE);
        iv_answer_status.setImageResource(R.drawable.tk_rush_answering);
        // Only roles 0 and -1 keep a usable close control once someone has answered.
        if (TKRoomManager.getInstance().getMySelf().getRole() != 0 && TKRoomManager.getInstance().getMySelf().getRole() != -1) {
            responder_img_close.setVisibility(View.GONE);
            responder_img_close.setEnabled(false);
        } else {
            responder_img_close.setVisibility(View.VISIBLE);
            responder_img_close.setEnabled(true);
        }

        // StringUtils.isEmpty is true for both null and "", so such peer ids fall through to
        // showing userName.
        if (!StringUtils.isEmpty(peerId) && TKRoomManager.getInstance().getMySelf().getPeerId().equals(peerId)) {
            tvSomeoneRushAnswer.setText(mActivity.getString(R.string.responder_winning));
            tv_desc.setText(mActivity.getString(R.string.responder_already));

        } else {
            tvSomeoneRushAnswer.setText(userName);
            tv_desc.setText(mActivity.getString(R.string.responder_already));
        }
        // Role 2 stops pending random jumps and returns to the centre, 0.5 on each axis, which is
        // saved as the last position.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
            randomHandler.removeCallbacks(randomRunnable);
            randomCount = 0;
            movePopupWindow(rootView, 0.5, 0.5, false);
        }
    }

    //没人抢答
    private void noBodyRushAnswer() {
        TKLog.d("QIANGDAQI","noBodyRushAnswer");
        tv_time.setVisibility(View.GONE);
        tvRespondsTop.setVisibility(View.VISIBLE);
        // Resetting the text and downTime to 3 makes the next round start from a fresh ready
        // count.
        tv_time.setText("3");
        downTime=3;
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
            iv_answer_status.setImageResource(R.drawable.tk_rush_answering);
            tvRespondsTop.setText(mActivity.getString(R.string.responder_nobody));
            responder_tv_btn.setEnabled(false);
            responder_tv_btn.setVisibility(View.GONE);
            movePopupWindow(rootView, 0.5, 0.5, false);
            tvRespondsBottom.setText(mActivity.getString(R.string.responder_not));
            tvRespondsBottom.setVisibility(View.VISIBLE);
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            responder_img_close.setVisibility(View.VISIBLE);
            responder_img_close.setEnabled(true);
            tvRespondsBottom.setVisibility(View.GONE);
            iv_answer_status.setImageResource(R.drawable.tk_un_rush_answer);
            tvRespondsTop.setText(mActivity.getString(R.string.responder_nobody));
            responder_tv_btn.setEnabled(true);
            responder_tv_btn.setVisibility(View.VISIBLE);
            // Role 0's empty button text is what onClick checks, together with the nobody prompt,
            // to recognise this state.
            responder_tv_btn.setText("");
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            responder_img_close.setVisibility(View.GONE);
            tvRespondsBottom.setVisibility(View.GONE);
            iv_answer_status.setImageResource(R.drawable.tk_un_rush_answer);
            tvRespondsTop.setText(mActivity.getString(R.string.responder_nobody));
            responder_tv_btn.setEnabled(false);
            responder_tv_btn.setVisibility(View.VISIBLE);
            responder_tv_btn.setText("");
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            responder_img_close.setVisibility(View.VISIBLE);
            responder_img_close.setEnabled(false);
            tvRespondsBottom.setVisibility(View.GONE);
            iv_answer_status.setImageResource(R.drawable.tk_un_rush_answer);
            tvRespondsTop.setText(mActivity.getString(R.string.responder_nobody));
            responder_tv_btn.setEnabled(false);
            responder_tv_btn.setVisibility(View.VISIBLE);
            responder_tv_btn.setText("");
        }
    }

}
