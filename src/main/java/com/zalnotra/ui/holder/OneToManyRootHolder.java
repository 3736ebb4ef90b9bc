/*
 * Finds every view of the large-class layout once, in the constructor, and keeps each in a public
 * field that the classroom screen reads and writes directly. The base constructor runs first and
 * sets the shared group-discussing views. No field is looked up again later: an id that is not in
 * this root's layout leaves its field null, and so does any view that exists only after the
 * playback stub is inflated.
 */
package com.zalnotra.ui.holder;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.classroomsdk.viewUi.DownloadProgressView;
import com.zalnotra.R;
import com.zalnotra.ui.view.AdaptiveLocationTextView;
import com.zalnotra.ui.view.ChatInputTextView;
import com.zalnotra.ui.view.ChlistView;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.PagesViewTemp;
import com.zalnotra.ui.view.ToolsView;
import com.zalnotra.ui.view.X5HelpWebView;
import com.zalnotra.ui.view.floatbg.FloatBackground;
import com.zalnotra.ui.view.videoViewPage.NoScrollViewPager;

import org.tkwebrtc.SurfaceViewRenderer;

/**
 * The views of the classroom screen (tk_activity_large_class): title bar, board with its tools and pages, the video
 * row, chat, media bar, full-screen video and the playback bar (inflated from its stub when the room is a playback).
 */
public class OneToManyRootHolder extends TKBaseRootHolder {

    /**
     * Fields are public and not final, so any holder of this object may replace a view; nothing
     * here keeps them in step with the layout afterwards.
     */
    public RelativeLayout tk_rel_parent;
    public ImageView iv_root_bg;
    public RelativeLayout rel_parent;
    /**
     * Looked up by the id title_bar, not by a name matching the field.
     */
    public ClassRoomTitleBarView rel_tool_bar;
    public FloatBackground fb_view;

    /* the board */
    public RelativeLayout rel_wb_container;
    public RelativeLayout rel_wb;
    public FrameLayout wb_container;
    public FrameLayout wb_protogenesis;
    public FrameLayout fl_share_screen;
    /**
     * The holder only finds these custom views; it sets none of them up.
     */
    public ToolsView tools_include;
    public PagesViewTemp tk_page_view;
    public AdaptiveLocationTextView tk_remark;
    public DownloadProgressView fl_downloadProgress;
    public TextView tk_tv_roulette_tips;
    public RelativeLayout rl_course_screenshots;
    public ImageView page_iv_course_screenshots;
    public RelativeLayout rl_anim_screenshots;
    public ImageView iv_screenshots_pre;

    /* the videos */
    public RelativeLayout rel_students;
    public RelativeLayout speak_rl_zw;
    public ImageView tk_iv_zhanwei;
    public NoScrollViewPager vpVideolist;
    public LinearLayout rl_banner_dian;
    public View side_view;
    public RelativeLayout rel_fullscreen_videoitem;
    /**
     * The holder only finds this renderer; it neither inits nor releases it.
     */
    public SurfaceViewRenderer fullscreen_sf_video;
    public View fullscreen_bg_video_back;
    public ImageView fullscreen_img_video_back;
    public RelativeLayout fullscreen_inback;
    public TextView fullscreen_inback_txt;

    /* chat */
    public RelativeLayout rel_control_layout;
    public RelativeLayout rlyt_chat_bg;
    public RelativeLayout rl_message;
    public ChlistView lv_chat_list;
    public RelativeLayout lin_bottom_chat;
    public ChatInputTextView tv_input;
    public ImageView cb_choose_shut_chat;
    public CheckBox cb_message;
    public ImageView iv_message;
    public TextView tv_no_read_message_number;
    public ViewFlipper view_flipper;

    /* hands up (teacher) */
    public ConstraintLayout rase_hand_cl;
    public TextView rase_hand_tv;
    public ConstraintLayout rase_hand_cl2;
    public TextView rase_hand_tv2;

    /* the shared mp3 */
    public LinearLayout lin_audio_seek;
    public FrameLayout fl_play_disk;
    public ImageView img_disk;
    public ImageView img_play_mp3;
    public TextView txt_mp3_name;
    public TextView txt_mp3_time;
    public SeekBar sek_mp3;
    public ImageView img_voice_mp3;
    public SeekBar sek_voice_mp3;
    public ImageView img_close_mp3;

    /* help and loading */
    public LinearLayout ll_help;
    public X5HelpWebView tk_help_web;
    public RelativeLayout re_loading;
    public ImageView loadingImageView;
    public TextView tv_load;

    /* playback: in the stub until a playback room inflates it */
    public ViewStub vs_play_back;
    /**
     * Found only if the stub was already inflated when the holder was built; otherwise null, and
     * inflating later does not fill them in.
     */
    public RelativeLayout re_play_back;
    public RelativeLayout rel_play_back_bar;
    public ImageView img_play_back_out;
    public TextView tv_back_name;

    /**
     * Must be built after the layout is in root, since every field is a one-time lookup.
     */
    public OneToManyRootHolder(View root) {
        // Runs first and replaces the static group-discussing views for all holders.
        super(root);
        tk_rel_parent = root.findViewById(R.id.tk_rel_parent);
        iv_root_bg = root.findViewById(R.id.iv_root_bg);
        rel_parent = root.findViewById(R.id.rel_parent);
        rel_tool_bar = root.findViewById(R.id.title_bar);
        fb_view = root.findViewById(R.id.fb_view);

        // The lookups below follow the same groups as the fields above.
        rel_wb_container = root.findViewById(R.id.rel_wb_container);
        rel_wb = root.findViewById(R.id.rel_wb);
        wb_container = root.findViewById(R.id.wb_container);
        wb_protogenesis = root.findViewById(R.id.wb_protogenesis);
        fl_share_screen = root.findViewById(R.id.fl_share_screen);
        tools_include = root.findViewById(R.id.tools_include);
        tk_page_view = root.findViewById(R.id.tk_page_view);
        tk_remark = root.findViewById(R.id.tk_remark);
        fl_downloadProgress = root.findViewById(R.id.fl_downloadProgress);
        tk_tv_roulette_tips = root.findViewById(R.id.tk_tv_roulette_tips);
        rl_course_screenshots = root.findViewById(R.id.rl_course_screenshots);
        page_iv_course_screenshots = root.findViewById(R.id.page_iv_course_screenshots);
        rl_anim_screenshots = root.findViewById(R.id.rl_anim_screenshots);
        iv_screenshots_pre = root.findViewById(R.id.iv_screenshots_pre);

        rel_students = root.findViewById(R.id.rel_students);
        speak_rl_zw = root.findViewById(R.id.speak_rl_zw);
        tk_iv_zhanwei = root.findViewById(R.id.tk_iv_zhanwei);
        vpVideolist = root.findViewById(R.id.vpVideolist);
        rl_banner_dian = root.findViewById(R.id.rl_banner_dian);
        side_view = root.findViewById(R.id.side_view);
        rel_fullscreen_videoitem = root.findViewById(R.id.rel_fullscreen_videoitem);
        fullscreen_sf_video = root.findViewById(R.id.fullscreen_sf_video);
        fullscreen_bg_video_back = root.findViewById(R.id.fullscreen_bg_video_back);
        fullscreen_img_video_back = root.findViewById(R.id.fullscreen_img_video_back);
        fullscreen_inback = root.findViewById(R.id.fullscreen_inback);
        fullscreen_inback_txt = root.findViewById(R.id.fullscreen_inback_txt);

        rel_control_layout = root.findViewById(R.id.rel_control_layout);
        rlyt_chat_bg = root.findViewById(R.id.rlyt_chat_bg);
        rl_message = root.findViewById(R.id.rl_message);
        lv_chat_list = root.findViewById(R.id.lv_chat_list);
        lin_bottom_chat = root.findViewById(R.id.lin_bottom_chat);
        tv_input = root.findViewById(R.id.tv_input);
        cb_choose_shut_chat = root.findViewById(R.id.cb_choose_shut_chat);
        cb_message = root.findViewById(R.id.cb_message);
        iv_message = root.findViewById(R.id.iv_message);
        tv_no_read_message_number = root.findViewById(R.id.tv_no_read_message_number);
        view_flipper = root.findViewById(R.id.view_flipper);

        rase_hand_cl = root.findViewById(R.id.rase_hand_cl);
        rase_hand_tv = root.findViewById(R.id.rase_hand_tv);
        rase_hand_cl2 = root.findViewById(R.id.rase_hand_cl2);
        rase_hand_tv2 = root.findViewById(R.id.rase_hand_tv2);

        lin_audio_seek = root.findViewById(R.id.lin_audio_seek);
        fl_play_disk = root.findViewById(R.id.fl_play_disk);
        img_disk = root.findViewById(R.id.img_disk);
        img_play_mp3 = root.findViewById(R.id.img_play_mp3);
        txt_mp3_name = root.findViewById(R.id.txt_mp3_name);
        txt_mp3_time = root.findViewById(R.id.txt_mp3_time);
        sek_mp3 = root.findViewById(R.id.sek_mp3);
        img_voice_mp3 = root.findViewById(R.id.img_voice_mp3);
        sek_voice_mp3 = root.findViewById(R.id.sek_voice_mp3);
        img_close_mp3 = root.findViewById(R.id.img_close_mp3);

        ll_help = root.findViewById(R.id.ll_help);
        tk_help_web = root.findViewById(R.id.tk_help_web);
        re_loading = root.findViewById(R.id.re_loading);
        loadingImageView = root.findViewById(R.id.loadingImageView);
        tv_load = root.findViewById(R.id.tv_load);

        // The stub itself; once inflated it leaves the view tree, but this field still refers to
        // it.
        vs_play_back = root.findViewById(R.id.vs_play_back);
        re_play_back = root.findViewById(R.id.re_play_back);
        // Looked up by the id re_back_bar.
        rel_play_back_bar = root.findViewById(R.id.re_back_bar);
        img_play_back_out = root.findViewById(R.id.img_play_back_out);
        tv_back_name = root.findViewById(R.id.tv_back_name);
    }
}
