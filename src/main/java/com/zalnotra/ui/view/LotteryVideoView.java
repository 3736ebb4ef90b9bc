/*
 * Shows a lottery wheel over the video items: a role 0 user gets start and close buttons, other
 * roles see a marker image instead. Start picks a random peer from the role 2 items kept by
 * setMoveVideo, or one of four "tkAngle_" placeholders when there are none, and publishes a
 * "videoDisk" message. onLotteryAnim then spins the wheel image toward the chosen target, whose
 * position comes from the stored video items or from the marker's position. The showing flag is
 * static and so shared across instances; setMoveVideo and setNotMoveVideo must be called before
 * onLotteryAnim for item targets to resolve.
 */
package com.zalnotra.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.classroomsdk.tools.VersionJudgeUtil;
import com.zalnotra.R;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.TKToast;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class LotteryVideoView extends RelativeLayout implements View.OnClickListener {
    private View contentView;
    private ArrayList<VideoItemToMany> moveVideo;
    private ArrayList<VideoItemToMany> notMoveVideo = new ArrayList<>();
    private ImageView icTable, icStart, icClose, icStuCircle, icStuRing;
    private CallBack callBack;
    /**
     * Static, so it is written and read by all instances and by the static isShowing() accessor.
     */
    private static boolean isShowing;
    /**
     * Kept modulo 360 after each spin, so the next spin starts from an equivalent small angle.
     */
    private int mCurrentAngle = 0;
    /**
     * Last width passed to dolayout; the rotation is reset only when the width changes.
     */
    private int widthTemp;


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void clickClose();
    }


    public LotteryVideoView(Context context) {
        this(context, null);
    }

    public LotteryVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitView(context);
    }


    private void onInitView(Context activity) {
        contentView = LayoutInflater.from(activity).inflate(R.layout.tk_layout_tools_lottery_video, this);
        icTable = (ImageView) findViewById(R.id.iv_tools_table);
        icStart = (ImageView) findViewById(R.id.iv_tools_start);
        icClose = (ImageView) findViewById(R.id.iv_tools_close);
        icStuCircle = (ImageView) findViewById(R.id.iv_tools_stu_circle);
        icStuRing = (ImageView) findViewById(R.id.iv_tools_stu_ring);
    }


    public void onShowView(boolean isShowing) {
        // Assigns the static flag through the instance.
        this.isShowing = isShowing;
        if (!isShowing) {
            // Hiding resets the wheel to 0 degrees.
            mCurrentAngle = 0;
            icTable.setRotation(mCurrentAngle);
        }
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            icStart.setVisibility(View.VISIBLE);
            icClose.setVisibility(View.VISIBLE);
            icStart.setClickable(true);
            icClose.setClickable(true);
            icStart.setOnClickListener(this);
            icClose.setOnClickListener(this);
            icStuCircle.setVisibility(View.INVISIBLE);
        } else {
            icStart.setVisibility(View.GONE);
            icClose.setVisibility(View.GONE);
            icStuCircle.setVisibility(View.VISIBLE);
        }
    }


    public void setMoveVideo(ArrayList<VideoItemToMany> videoItemToManies) {
        // Builds a new list each call and keeps only role 2 items; a null argument throws.
        moveVideo = new ArrayList<>();
        for (VideoItemToMany videoItemToMany : videoItemToManies) {
            if (videoItemToMany.role == 2) {
                moveVideo.add(videoItemToMany);
            }
        }
    }

    public ArrayList<VideoItemToMany> getMoveVideo() {
        return moveVideo;
    }

    public void setNotMoveVideo(ArrayList<VideoItemToMany> videoItemToManies) {
        // Stores the caller's list by reference; only its size is read, in onLotteryAnim.
        notMoveVideo = videoItemToManies;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_tools_start) {
            if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                String str = VersionJudgeUtil.isAllStudentUpdateNewVersion(2);
                String strTip = VersionJudgeUtil.isAllStudentLowConsumen();
                // A non-empty string from either check blocks the start; the version message takes
                // priority over the low-consumption one.
                if (!str.equals("") || !strTip.equals("")) {
                    TKToast.customImageToast(getContext(), getContext().getString(!str.equals("")?R.string.tk_lotteryvideo_err1:R.string.tk_lotteryvideo_err2,
                            !str.equals("")?str.substring(0,str.length()-1):strTip.substring(0,strTip.length()-1)));
                    return;
                }
                // Start stays unclickable and close hidden until the animation end listener
                // restores them.
                icStart.setClickable(false);
                icClose.setVisibility(View.GONE);
                onStartLotteryVideo();
            }


        } else if (v.getId() == R.id.iv_tools_close) {
            // After class begins, a role 0 user deletes the shared "videoDisk" message; before
            // that, only the callback is told.
            isShowing = false;
            if (RoomSession.isClassBegin) {
                if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                    TKRoomManager.getInstance().delMsg("videoDisk", "videoDisk", "__all", new HashMap<String, Object>());
                }
            } else {
                if (callBack != null) {
                    callBack.clickClose();
                }
            }
        }
    }


    public void onStartLotteryVideo() {
        Map<String, Object> map = new HashMap<>();
        if (moveVideo != null && moveVideo.size() > 0) {
            if (moveVideo.size() == 1) {
                map.put("peerid", moveVideo.get(0).peerid);
            } else {
                // nextInt(n) yields 0 to n-1, so any stored item can be chosen.
                int randomCount = new Random().nextInt(moveVideo.size());
                map.put("peerid", moveVideo.get(randomCount).peerid);
            }

        } else {
            // Yields 1 to 4, giving ids "tkAngle_1" through "tkAngle_4".
            int randomCount = new Random().nextInt(4) + 1;
            map.put("peerid", "tkAngle_" + randomCount);
        }
        map.put("isStart", true);
        TKRoomManager.getInstance().pubMsg("videoDisk", "videoDisk", "__all", new JSONObject(map).toString(), true, "ClassBegin", "");
    }

    public void onLotteryAnim(String peerId, boolean animationB) {
        int angle = 0;
        // Nothing animates when setMoveVideo was never called.
        if (moveVideo != null) {
            VideoItemToMany item = null;
            // There is no break, so the last item with a matching peer id wins.
            for (int i = 0; i < moveVideo.size(); i++) {
                if (moveVideo.get(i).peerid.equals(peerId)) {
                    item = moveVideo.get(i);
                }
            }
            if (item == null) {
                if (peerId.contains("tkAngle_")) {
                    String angleIndex = peerId.substring(peerId.indexOf("_") + 1);
                    int paddingLeft;
                    int paddingTop;
                    // Placeholders set the offset signs from the marker's centre: 1 is (+,−), 2 is
                    // (+,+), 3 is (−,+) and 4 is (−,−).
                    if (angleIndex.equals("1") || angleIndex.equals("2")) {
                        paddingLeft = icStuCircle.getLeft() + icStuCircle.getWidth() / 2;
                    } else {
                        paddingLeft = -(icStuCircle.getLeft() + icStuCircle.getWidth() / 2);
                    }
                    if (angleIndex.equals("1") || angleIndex.equals("4")) {
                        paddingTop = -(icStuCircle.getTop() + icStuCircle.getHeight() / 2);
                    } else {
                        paddingTop = icStuCircle.getTop() + icStuCircle.getHeight() / 2;
                    }
                    // 1800 adds five full turns before the target angle; with calcAngle 45 the
                    // wheel spins to 1845.
                    angle = 1800 + (calcAngle(paddingLeft, paddingTop));
                } else {
                    // An unknown id that is not a placeholder leaves the wheel as it is.
                    return;
                }

            } else {
                int paddingLeft = item.parent.getLeft() + item.parent.getWidth() / 2 - (icStuCircle.getLeft() + icStuCircle.getWidth() / 2);
                // When there are fixed items, the target's top is shifted up by one item height.
                int paddingTop = item.parent.getTop() - (notMoveVideo.size() > 0 ? item.parent.getHeight() : 0) + item.parent.getHeight() / 2 - (icStuCircle.getTop() + icStuCircle.getHeight() / 2);
                angle = 1800 + (calcAngle(paddingLeft, paddingTop));

            }
            icTable.setRotation(mCurrentAngle);
            ObjectAnimator wheelAnimator = ObjectAnimator.ofFloat(icTable, "rotation", mCurrentAngle, angle);
            // Rotation pivots on the bottom centre of the wheel image.
            icTable.setPivotX(icTable.getWidth() / 2);
            icTable.setPivotY(icTable.getHeight());
            wheelAnimator.setupStartValues();
            wheelAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            // With animationB true the spin lasts 1 ms, so the wheel effectively jumps to the
            // target.
            if(animationB){
                wheelAnimator.setDuration(1l);
            }else{
                wheelAnimator.setDuration(3000l);
            }
            // Set before the animation starts; 1845 leaves 45, which is where the next spin
            // begins.
            mCurrentAngle = angle % 360;
            wheelAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    icStart.setClickable(true);
                    if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                        icClose.setVisibility(View.VISIBLE);
                    }
                    // Runs after start was re-enabled, so roles it restricts stay unable to start.
                    isRole();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isRole();
                }
            });

            wheelAnimator.start();
        }


    }

    public void isRole() {
        // Roles 2 and 6 lose the close button and start; role 4 loses only start.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
            icClose.setVisibility(View.GONE);
            icStart.setClickable(false);
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            icStart.setClickable(false);
        }
    }

    public int calcAngle(float transX, float transY) {
        float rotateAngle = 0;
        // atan gives a value in (-90, 90); the branches below map it to the quadrant of (transX,
        // transY).
        float angle = (float) Math.toDegrees(Math.atan(transX / transY));
        // Examples with 100s: (100,-100) gives 45, (100,100) gives 135, (-100,100) gives 225,
        // (-100,-100) gives 315.
        if (transX < 0) {
            if (transY < 0) {
                rotateAngle = 360 - angle;
            } else {

                rotateAngle = 180 - angle;
            }
        } else if (transY > 0) {

            rotateAngle = 180 - angle;
        } else {

            // When transY is 0, float division yields infinity, so (100,0) gives -90; (0,0) gives
            // NaN, which the int cast turns into 0.
            rotateAngle = -angle;
        }
        // The cast truncates toward zero.
        return (int) rotateAngle;
    }

    public void dolayout(int width) {
        if (width == widthTemp) {
            return;
        }
        widthTemp = width;
        // Only the view's rotation is reset here.
        icTable.setRotation(0);
    }


    public static boolean isShowing() {
        return isShowing;
    }
}
