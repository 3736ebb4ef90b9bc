/*
 * Provides the classroom title bar. Once the view finishes inflating, it loads its own layout,
 * stores every child widget in a field, and lets the host attach one click listener and one
 * checked-change listener to all of them. The centred clock shows either a countdown to the room's
 * start time before class or, during class, the elapsed seconds from a shared counter. Role and
 * room-type checks decide which toolbar checkboxes are visible while screen sharing or image
 * upload changes. Every widget field is null until onFinishInflate runs, so the other methods must
 * be called only after that.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.tools.Tools;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.TKRoomManager;

import java.text.DecimalFormat;

public class ClassRoomTitleBarView extends RelativeLayout {

    /**
     * Widget fields are assigned only in initView and are public so the hosting screen can change
     * visibility or text directly.
     */
    public TextView txt_hand_up;
    public RelativeLayout rl_hand_up;
    public ImageView iv_hand_up;
    public TextView txt_class_begin;
    public TextView txt_go_big_class;
    public TextView txt_list;
    public TextView txt_disband;
    public CheckBox cb_setting;
    public ImageView flipCamera;
    public CheckBox eye_protection;
    /**
     * Being static, this checkbox is shared by all instances and points at whichever title bar was
     * inflated last; the other static widgets below behave the same way.
     */
    public static CheckBox cb_control;
    public  CheckBox cb_file_person_media_list;
    public  CheckBox cb_choose_photo;
    public static CheckBox cb_tool_case;
    public  CheckBox share;
    public  ImageView playBackList;
    public static CheckBox cb_speed_mode;
    public ConstraintLayout cl_speed_mode;
    public CheckBox cb_member_list;
    public static LinearLayout ll_group_discussing;
    public static TextView tv_group_discussing;

    public LinearLayout ll_action_bar_container;
    public LinearLayout ll_action_bar_item_notice;
    public View view_actionbar_item_notice_line;
    public ImageView ivReportProblem;
    public ImageView iv_actionbar_notice;
    public TextView tv_actionbar_notice;
    public LinearLayout re_top_right;

    // 中间的 时间显示
    public LinearLayout llyt_time;
    /**
     * Hours, minutes and seconds sit in separate text views, with the two colon views between
     * them.
     */
    public LinearLayout llyt_time_content;
    public TextView txt_mao_01;
    public TextView txt_mao_02;
    public TextView txt_hour;
    public TextView txt_min;
    public TextView txt_ss;
    public TextView tv_statue;
    public View view_statue;

    public LinearLayout ll_online_number;
    public TextView tv_online_number;
    public ImageView iv_online_number;

    public LinearLayout ll_top;
    public ImageView img_back;
    public LinearLayout llyt_back;

    /**
     * At most one countdown is kept. onStartNoInClassTime replaces it and onStopTime cancels and
     * clears it.
     */
    private CountDownTimer countdownToClass;
    private Context mContext;
    /**
     * Pads values to at least two digits, so 7 becomes "07" while 125 stays "125".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("00");
    public RelativeLayout rl_member_list;

    public ClassRoomTitleBarView(Context context) {
        this(context, null);
    }

    public ClassRoomTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassRoomTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout is attached to this view before initView runs, because findViewById can only
        // find children after this inflate call.
        LayoutInflater.from(mContext).inflate(R.layout.tk_class_room_title_bar, this, true);
        initView();
        initData();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initView() {

        txt_hand_up = findViewById(R.id.txt_hand_up);
        rl_hand_up = findViewById(R.id.rl_hand_up);
        iv_hand_up = findViewById(R.id.iv_hand_up);
        txt_class_begin = findViewById(R.id.txt_class_begin);
        txt_go_big_class = findViewById(R.id.txt_go_big_class);
        txt_list = findViewById(R.id.txt_list);
        txt_disband = findViewById(R.id.txt_disband);
        cb_setting = findViewById(R.id.cb_setting);
        flipCamera = findViewById(R.id.flip_camera);
        eye_protection = findViewById(R.id.eye_protection);
        cb_file_person_media_list = findViewById(R.id.cb_file_person_media_list);
        cb_tool_case = findViewById(R.id.cb_tool_case);
        cb_control = findViewById(R.id.cb_control);
        cb_choose_photo = findViewById(R.id.cb_choose_photo);
        share = findViewById(R.id.share);
        playBackList = findViewById(R.id.playback_list);
        rl_member_list = findViewById(R.id.rl_member_list);
        cb_member_list = findViewById(R.id.cb_member_list);
        cb_speed_mode = findViewById(R.id.cb_speed_mode);
        cl_speed_mode = findViewById(R.id.cl_speed_mode);

        ll_action_bar_container = findViewById(R.id.ll_action_bar_container);
        ll_action_bar_item_notice = findViewById(R.id.ll_action_bar_item_notice);
        view_actionbar_item_notice_line = findViewById(R.id.view_actionbar_item_notice_line);
        ivReportProblem = findViewById(R.id.iv_report_problem);
        iv_actionbar_notice = findViewById(R.id.iv_actionbar_notice);
        tv_actionbar_notice = findViewById(R.id.tv_actionbar_notice);
        re_top_right = findViewById(R.id.re_top_right);

        txt_mao_01 = findViewById(R.id.txt_mao_01);
        txt_mao_02 = findViewById(R.id.txt_mao_02);
        txt_hour = findViewById(R.id.txt_hour);
        txt_min = findViewById(R.id.txt_min);
        txt_ss = findViewById(R.id.txt_ss);
        tv_statue = findViewById(R.id.tv_statue);
        view_statue = findViewById(R.id.view_statue);

        ll_online_number = findViewById(R.id.ll_online_number);
        tv_online_number = findViewById(R.id.tv_online_number);
        iv_online_number = findViewById(R.id.iv_online_number);
        llyt_time = findViewById(R.id.llyt_time);
        llyt_time_content = findViewById(R.id.llyt_time_content);

        ll_top = findViewById(R.id.ll_top);
        img_back = findViewById(R.id.img_back);
        llyt_back = findViewById(R.id.llyt_back);

        ll_group_discussing = findViewById(R.id.ll_group_discussing);
        tv_group_discussing = findViewById(R.id.tv_group_discussing);
    }

    private void initData() {

    }

    /**
     * Must run after inflation. One listener receives every click and one every check change, so
     * each callback has to tell sources apart by the view it is given. share and eye_protection
     * are checkboxes, so they get the checked-change listener.
     */
    public void initOnClick(OnClickListener onClickListener,CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        txt_class_begin.setOnClickListener(onClickListener);
        llyt_back.setOnClickListener(onClickListener);
        flipCamera.setOnClickListener(onClickListener);
        llyt_time.setOnClickListener(onClickListener);

        cb_choose_photo.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_control.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_setting.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_file_person_media_list.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_tool_case.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_member_list.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_speed_mode.setOnCheckedChangeListener(onCheckedChangeListener);

        txt_go_big_class.setOnClickListener(onClickListener);
        txt_list.setOnClickListener(onClickListener);
        txt_disband.setOnClickListener(onClickListener);

        ivReportProblem.setOnClickListener(onClickListener);
        rl_hand_up.setOnClickListener(onClickListener);
        eye_protection.setOnCheckedChangeListener(onCheckedChangeListener);
        share.setOnCheckedChangeListener(onCheckedChangeListener);
        playBackList.setOnClickListener(onClickListener);
        ll_action_bar_item_notice.setOnClickListener(onClickListener);
    }

    /**
     * Joins whatever the clock currently shows, countdown or elapsed, for example "01:05:09".
     */
    public String getTimeString(){
        return txt_hour.getText().toString()+":"+txt_min.getText().toString()+":"+txt_ss.getText().toString();
    }

    /**
     * The difference between the room start time and eventTime is treated as seconds. If it is
     * zero or negative, CountDownTimer finishes at once without ticking, and because onFinish is
     * empty the digits are left unchanged.
     */
    public void onStartNoInClassTime(long eventTime) {
        //不是上下课时间
        long useTime = RoomInfo.getInstance().starttime - eventTime;
        // Cancels any earlier countdown so that two timers never write to the same text views.
        if (countdownToClass != null) {
            countdownToClass.cancel();
            countdownToClass.onFinish();
            countdownToClass = null;
        }
        txt_hour.setVisibility(View.VISIBLE);
        txt_min.setVisibility(View.VISIBLE);
        txt_mao_01.setVisibility(View.VISIBLE);
        txt_mao_02.setVisibility(View.VISIBLE);
        txt_ss.setVisibility(View.VISIBLE);//显示倒计时的冒号，秒
        // The total is converted to milliseconds and the timer ticks once per second.
        countdownToClass = new CountDownTimer(useTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 3725000 ms remaining gives sec 3725, minute 62, hour 1, day 0, so the
                // else branch shows 01:02:05.
                long sec = millisUntilFinished / 1000;//轉化為秒
                long minute = sec / 60;//分
                long hour = minute / 60;//小時
                long day = hour/24;//天
                long hour2 = hour;
                long minute2 = minute;
                long second = 0;

                // When at least a day remains, hours wrap at 24 and the day count moves to the
                // status text. Example: 90061000 ms gives sec 90061, minute 1501, hour 25, day 1,
                // which shows 01:01:01 with a one-day suffix.
                if(day > 0){
                    second = sec - (minute * 60);
                    minute2 = minute - (hour * 60);
                    hour2 = hour - (day * 24);
                }else {
                    second = sec - (minute * 60);
                    minute2 = minute2- (hour * 60);
                }

                String mhour = decimalFormat.format(hour2);
                String mminute = decimalFormat.format(minute2);
                String msecond = decimalFormat.format(second);
                txt_hour.setText(mhour);
                txt_min.setText(mminute);
                txt_ss.setText(msecond);
                // The status label is filled only when Tools.isPad reports true. Otherwise it is
                // set to an empty string.
                tv_statue.setText(Tools.isPad(mContext) ?
                        (mContext.getString(R.string.tk_countdown_to_class)+
                                (day > 0?mContext.getString(R.string.tk_countdown_to_class_in_day,String.valueOf(day)):""))
                        : "");
            }

            @Override
            public void onFinish() {

            }
        };
        countdownToClass.start();
    }


    /**
     * Stops the countdown, but the digits keep the last value shown until updateTime overwrites
     * them.
     */
    public void onStopTime() {
        if (countdownToClass != null) {
            countdownToClass.cancel();
            countdownToClass.onFinish();
            countdownToClass = null;
        }

    }

    /**
     * Callers with a role other than 0 or 4 only have the photo picker toggled, hidden while
     * sharing. For roles 0 and 4, the file and media list is hidden during sharing. Role 0 also
     * loses the tool case, and the control box as well unless the room is one-to-one. When sharing
     * ends, these widgets are set to VISIBLE without checking their earlier state.
     */
    public void onShareScreenTabbarUi(boolean isShare) {
        if (TKRoomManager.getInstance().getMySelf().getRole() != 0 && TKRoomManager.getInstance().getMySelf().getRole() != 4) {
            onImageUpload(!isShare);
        } else {
            int roomType = RoomInfo.getInstance().getRoomType();
            if (roomType != TK_ROOM_TYPE.TK_ROOM_ONE_TO_ONE) {
                if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                    cb_control.setVisibility(isShare ? View.GONE : View.VISIBLE);
                }
            }
            if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                cb_tool_case.setVisibility(isShare ? View.GONE : View.VISIBLE);
            }
            cb_file_person_media_list.setVisibility(isShare ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Has an effect only for role 2 and returns early for every other role. The picker is first
     * shown or hidden according to the flag, and the checks below can then only hide it.
     */
    public void onImageUpload(boolean isImageUpload) {
        if (TKRoomManager.getInstance().getMySelf().getRole() != 2) {
            return;
        }
        cb_choose_photo.setVisibility(isImageUpload ? View.VISIBLE : View.GONE);
        // A "canupload" user property, when present, overrides the room setting. If it is present
        // but Tools.isTure rejects it, the picker is hidden.
        if(TKRoomManager.getInstance().getMySelf().getProperties().containsKey("canupload")){
            if (!Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("canupload"))) {
                cb_choose_photo.setVisibility(View.GONE);
            }
        }else {
            // Without that property, the room-level upload setting from
            // RoomControler.isShowUploadImageCourse decides.
            if (!(RoomControler.isShowUploadImageCourse() && TKRoomManager.getInstance().getMySelf().getRole() != 6)) {
                cb_choose_photo.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Passing true shows 00:00:00. Otherwise RoomOperation.localTime is read as elapsed seconds.
     */
    public void updateTime(boolean isReset) {
        if (isReset) {
            txt_hour.setText("00");
            txt_min.setText("00");
            txt_ss.setText("00");
        } else {
            long times = RoomOperation.localTime;
            // Example: 3725 seconds gives minute 62 and hour 1, shown as 01:02:05. Hours are not
            // wrapped, so 100 hours shows "100".
            long minute = times / 60;//分
            long hour = minute / 60;//小時

            String mhour = decimalFormat.format(hour);
            String mminute = decimalFormat.format(minute - (hour * 60));
            String msecond = decimalFormat.format(times - minute * 60);
            txt_hour.setText(mhour);
            txt_min.setText(mminute);
            txt_ss.setText(msecond);
        }
    }


    /**
     * The cast succeeds only while the parent supplies RelativeLayout params. Any other params
     * type throws ClassCastException.
     */
    public LayoutParams getTitleBarLayoutParams() {
        return (RelativeLayout.LayoutParams) this.getLayoutParams();
    }

    /**
     * The tag records that this method hid the tool case. Restoring therefore brings back only
     * what it hid itself, and a tool case that was already gone stays gone.
     */
    public void hideToolView(boolean isAddView) {
        if (isAddView) {
            if (cb_tool_case.getVisibility()==View.VISIBLE) {
                cb_tool_case.setTag(true);
                cb_tool_case.setVisibility(View.GONE);
            }
        } else {
            if(cb_tool_case.getTag()!=null){
                cb_tool_case.setTag(null);
                cb_tool_case.setVisibility(View.VISIBLE);
            }
        }
    }
}
