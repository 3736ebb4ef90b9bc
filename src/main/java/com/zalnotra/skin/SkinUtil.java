/*
 * Applies the classroom's dark or light skin to the room background and the title bar, choosing
 * the mode from the background and shade settings held by the RoomInfo singleton. isDeepColorMode
 * is the single switch, and every theming method calls it again, so a change to room settings
 * shows on the next call and is not cached. setBackgroundUI with a title bar runs the background,
 * clock, speed-mode and top-right steps in turn, and each step can also be called alone. What is
 * visible also depends on RoomControler flags, the local user's role and RoomSession.isClassBegin.
 */
package com.zalnotra.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.classroomsdk.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.velmeren.room.TKRoomManager;

/**
 * 切换皮肤
 */
public class SkinUtil {

    /**
     * Single instance, created lazily under the class lock in getInstance.
     */
    private static SkinUtil mInstance;
    /**
     * Holds the listener passed to setDownloadCallBack; it is null until then, and each later call
     * replaces it.
     */
    private DownloadCallBack downloadCallBack;
    /**
     * Log tag for TKLog in setClassBackground, set to the class's simple name.
     */
    String TAG = SkinUtil.class.getSimpleName();

    /**
     * Single-method listener for download completion, registered through setDownloadCallBack.
     */
    public interface DownloadCallBack {
        void onSuccess();
    }


    public static SkinUtil getInstance() {
        // The class lock is taken on every call, so only one instance is created even when threads
        // race, and every later call returns that same object.
        synchronized (SkinUtil.class) {
            if (mInstance == null) {
                mInstance = new SkinUtil();
            }
            return mInstance;
        }
    }

    /**
     * 判断是否是深色模式
     *
     * @return true 深色模式
     */
    public boolean isDeepColorMode() {
        // Dark is the default: with neither a background image nor a color configured, the room
        // falls back to the black backdrop from getBackgroundColor, so light icons are needed.
        if (TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundimg())
                && TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundcolor())) {
            return true;
        }

        try {
            // With a custom background, shadeicon decides: any non-zero number such as "1" gives
            // light mode (false), while "0" falls through to true. Integer.parseInt throws on
            // null, empty or non-integer text such as "1.0", and the catch turns that into dark
            // mode.
            int shaderIcon = Integer.parseInt(RoomInfo.getInstance().getShadeicon());
            if (shaderIcon != 0) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }


    public String getBackgroundColor() {
        // Falls back to opaque black when no color is set; otherwise the stored string is returned
        // unchanged, and callers pass it to Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse.
        if (TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundcolor())) {
            return "#000000";
        } else {
            return RoomInfo.getInstance().getBackgroundcolor();
        }
    }

    public void setDownloadCallBack(DownloadCallBack downloadCallBack) {
        this.downloadCallBack = downloadCallBack;
    }

    /**
     * Applies the full skin in one pass: background, then clock, speed-mode button and top-right
     * icons. Each step rereads isDeepColorMode, so they all agree only if the room settings do not
     * change between steps.
     */
    public void setBackgroundUI(ImageView background, ClassRoomTitleBarView classRoomTitleBarView) {
        setClassBackground(background);
        setTopBarTimeUi(classRoomTitleBarView);
        setSpeedModeUI(classRoomTitleBarView);
        setTopRightUI(classRoomTitleBarView);
    }

    /**
     * 设置课堂背景
     *
     * @param iv_bg
     */
    public void setBackgroundUI(View iv_bg, ImageView imageView) {
        // The color goes onto iv_bg but an image goes into imageView, so the two views must
        // overlap for either case to appear as the room background.
        if (TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundimg())) {
            iv_bg.setBackgroundColor(Color.parseColor(getBackgroundColor()));
        } else {
            // Glide ties the request to imageView's lifecycle; fitCenter scales the whole image to
            // fit inside the view, keeping its aspect ratio.
            Glide.with(imageView)
                    .setDefaultRequestOptions(new RequestOptions().fitCenter())
                    .load(RoomInfo.getInstance().getBackgroundimg())
                    .into(imageView);
        }
    }

    //设置课堂背景
    public void setClassBackground(ImageView iv_background) {
        String backgroundImagePath = RoomInfo.getInstance().getBackgroundimg();
        // Unlike the overload above, both cases land on the same view: the color as its
        // background, the image as its drawable.
        if (TextUtils.isEmpty(backgroundImagePath)) {
            TKLog.d(TAG, "setBackgroundColor:");
            iv_background.setBackgroundColor(Color.parseColor(getBackgroundColor()));
        } else {
            TKLog.d(TAG, "setBackgroundImage:" + backgroundImagePath);
            Glide.with(iv_background)
                    .setDefaultRequestOptions(new RequestOptions().fitCenter())
                    .load(backgroundImagePath)
                    .listener(new RequestListener<Drawable>() {
                        // Returning false from both callbacks keeps Glide's normal handling, so
                        // the target still receives the image or the failure; the listener
                        // observes without changing the outcome.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                    })
                    .into(iv_background);

        }
    }


    /**
     * 设置右上角UI
     * @param classRoomTitleBarView
     */
    public void setTopRightUI(ClassRoomTitleBarView classRoomTitleBarView) {
        // Report-problem icon: hidden when the feature is off. When it is on and the help-hiding
        // flag is set, it is hidden for roles 6 and 2 and shown for every other role. In all other
        // cases it is shown.
        if (RoomControler.isShowReportProblem()) {
            //当前选择的显示帮助与职务不匹配时候，进行隐藏操作。
            if (RoomControler.isHideShowHelp()) {
                if (TKRoomManager.getInstance().getMySelf().getRole() == 6
                        || TKRoomManager.getInstance().getMySelf().getRole() == 2) {
                    classRoomTitleBarView.ivReportProblem.setVisibility(View.GONE);
                }else{
                    classRoomTitleBarView.ivReportProblem.setVisibility(View.VISIBLE);
                }

            }else {
                classRoomTitleBarView.ivReportProblem.setVisibility(View.VISIBLE);
            }
        }else{
            classRoomTitleBarView.ivReportProblem.setVisibility(View.GONE);
        }

        // Dark mode uses white icons and text; the else branch sets the matching _black drawables
        // and #FF232325 text, so any icon added here needs both variants.
        if (isDeepColorMode()) {
            classRoomTitleBarView.ivReportProblem.setBackgroundResource(R.drawable.tk_report_problem_white);
            classRoomTitleBarView.cb_member_list.setBackgroundResource(R.drawable.tk_selector_member_list);
            classRoomTitleBarView.cb_file_person_media_list.setBackgroundResource(R.drawable.tk_selector_file_person_media_list);
            classRoomTitleBarView.share.setBackgroundResource(R.drawable.tk_selector_share);
            // cb_tool_case and cb_control are static fields of ClassRoomTitleBarView, so these
            // lines style the button shared by all instances, not one owned by the passed view.
            ClassRoomTitleBarView.cb_tool_case.setBackgroundResource(R.drawable.tk_selector_tool_case);
            ClassRoomTitleBarView.cb_control.setBackgroundResource(R.drawable.tk_selector_control);
            classRoomTitleBarView.cb_choose_photo.setBackgroundResource(R.drawable.tk_selector_choose_photo);
            classRoomTitleBarView.eye_protection.setBackgroundResource(R.drawable.tk_selector_eye_protection);
            classRoomTitleBarView.cb_setting.setBackgroundResource(R.drawable.tk_selector_setting_protection);
            classRoomTitleBarView.img_back.setImageResource(R.drawable.icon_back_white);
            classRoomTitleBarView.flipCamera.setImageResource(R.drawable.tk_flip_camera);
            classRoomTitleBarView.playBackList.setBackgroundResource(R.drawable.tk_selector_playback_list);//云录制相关
            classRoomTitleBarView.iv_actionbar_notice.setImageResource(R.drawable.tk_ic_notice);//公告
            classRoomTitleBarView.tv_actionbar_notice.setTextColor(Color.WHITE);
            // Divider is white with alpha 0x80, about half opacity; the light branch uses the same
            // alpha over #232325.
            classRoomTitleBarView.view_actionbar_item_notice_line.setBackgroundColor(Color.parseColor("#80FFFFFF"));
        } else {
            classRoomTitleBarView.ivReportProblem.setBackgroundResource(R.drawable.tk_report_problem_black);
            classRoomTitleBarView.cb_member_list.setBackgroundResource(R.drawable.tk_selector_member_list_black);
            classRoomTitleBarView.cb_file_person_media_list.setBackgroundResource(R.drawable.tk_selector_file_person_media_list_black);
            classRoomTitleBarView.share.setBackgroundResource(R.drawable.tk_selector_share_black);
            ClassRoomTitleBarView.cb_tool_case.setBackgroundResource(R.drawable.tk_selector_tool_case_black);
            ClassRoomTitleBarView.cb_control.setBackgroundResource(R.drawable.tk_selector_control_black);
            classRoomTitleBarView.cb_choose_photo.setBackgroundResource(R.drawable.tk_selector_choose_photo_black);
            classRoomTitleBarView.eye_protection.setBackgroundResource(R.drawable.tk_selector_eye_protection_black);
            classRoomTitleBarView.cb_setting.setBackgroundResource(R.drawable.tk_selector_setting_protection_black);
            classRoomTitleBarView.img_back.setImageResource(R.drawable.icon_back_black);
            classRoomTitleBarView.flipCamera.setImageResource(R.drawable.tk_flip_camera_black);
            classRoomTitleBarView.playBackList.setBackgroundResource(R.drawable.tk_selector_playback_list_black);//云录制相关
            classRoomTitleBarView.iv_actionbar_notice.setBackgroundResource(R.drawable.tk_ic_notice_deepcolor);//公告
            classRoomTitleBarView.tv_actionbar_notice.setTextColor(Color.parseColor("#FF232325"));
            classRoomTitleBarView.view_actionbar_item_notice_line.setBackgroundColor(Color.parseColor("#80232325"));
        }
    }


    /**
     * 设置加速模式的背景样式
     */
    public void setSpeedModeUI(ClassRoomTitleBarView classRoomTitleBarView) {
        if (isDeepColorMode()) {
            // cb_speed_mode is also static, so the passed title bar is never read here; only the
            // mode picks the drawable.
            ClassRoomTitleBarView.cb_speed_mode.setBackgroundResource(R.drawable.tk_select_speed);
        } else {
            ClassRoomTitleBarView.cb_speed_mode.setBackgroundResource(R.drawable.tk_select_speed_black);
        }
    }

    public void setTimeVisibility(ClassRoomTitleBarView classRoomTitleBarView, int visibility) {
        // Sets one visibility on all five clock text views, so they always show or hide together.
        classRoomTitleBarView.txt_hour.setVisibility(visibility);
        classRoomTitleBarView.txt_mao_01.setVisibility(visibility);
        classRoomTitleBarView.txt_min.setVisibility(visibility);
        classRoomTitleBarView.txt_mao_02.setVisibility(visibility);
        classRoomTitleBarView.txt_ss.setVisibility(visibility);
    }

    /**
     * 设置时间UI样式
     */
    public void setTopBarTimeUi(ClassRoomTitleBarView statueView) {
        // Context of the status view, used to resolve color resources in the light branch;
        // Context.getColor needs API level 23 or later.
        Context statueViewContent = statueView.tv_statue.getContext();
        if (isDeepColorMode()) {
            // RoomSession.isClassBegin is read at call time, so this must be called again when the
            // class starts or ends to switch between the running clock and the status text.
            if (RoomSession.isClassBegin) {
                setTimeVisibility(statueView, View.VISIBLE);
                statueView.tv_statue.setVisibility(View.GONE);
                statueView.view_statue.setBackgroundResource(R.drawable.tk_classing_clock);
                statueView.txt_hour.setTextColor(Color.WHITE);
                statueView.txt_mao_01.setTextColor(Color.WHITE);
                statueView.txt_min.setTextColor(Color.WHITE);
                statueView.txt_mao_02.setTextColor(Color.WHITE);
                statueView.txt_ss.setTextColor(Color.WHITE);

            } else {

                // Before class the clock digits are hidden and the status text is only recolored;
                // its visibility is left as it was.
                setTimeVisibility(statueView, View.GONE);
                statueView.tv_statue.setTextColor(Color.WHITE);
                statueView.view_statue.setBackgroundResource(R.drawable.tk_classing_clock_gray);
            }
            // The online-count icon and text are themed the same way whether or not class has
            // begun.
            statueView.iv_online_number.setImageResource(R.drawable.tk_icon_people);
            statueView.tv_online_number.setTextColor(Color.WHITE);
        } else {
            if (RoomSession.isClassBegin) {
                setTimeVisibility(statueView, View.VISIBLE);
                statueView.tv_statue.setVisibility(View.GONE);
                statueView.view_statue.setBackgroundResource(R.drawable.tk_classing_clock_green);
                statueView.txt_hour.setTextColor(statueViewContent.getColor(R.color.color_ff232325));
                statueView.txt_mao_01.setTextColor(statueViewContent.getColor(R.color.color_ff232325));
                statueView.txt_min.setTextColor(statueViewContent.getColor(R.color.color_ff232325));
                statueView.txt_mao_02.setTextColor(statueViewContent.getColor(R.color.color_ff232325));
                statueView.txt_ss.setTextColor(statueViewContent.getColor(R.color.color_ff232325));
            } else {
                setTimeVisibility(statueView, View.GONE);
                statueView.tv_statue.setTextColor(statueViewContent.getColor(R.color.color_ff232325));
                statueView.view_statue.setBackgroundResource(R.drawable.tk_classing_clock_red);
            }
            // Light mode pairs the deepcolor people icon with the same #FF232325 grey used for the
            // clock digits.
            statueView.iv_online_number.setImageResource(R.drawable.tk_icon_people_deepcolor);
            statueView.tv_online_number.setTextColor(Color.parseColor("#FF232325"));
        }
    }

    private void setTimeTextColor() {
    }
}
