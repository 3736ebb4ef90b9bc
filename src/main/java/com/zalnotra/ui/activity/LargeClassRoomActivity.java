package com.zalnotra.ui.activity;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.ChatData;
import com.zalnotra.entity.MoveVideoInfo;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomSession;
import com.zalnotra.skin.SkinUtil;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.GetSystenLanguageUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.dialogFragment.TkVideoToolsDialogFragment;
import com.zalnotra.ui.fragment.MovieFragment;
import com.zalnotra.ui.fragment.ScreenFragment;
import com.zalnotra.ui.fragment.VideoFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.live.TKLiveNoticePopupView;
import com.zalnotra.ui.live.TKLiveSignPopupView;
import com.zalnotra.ui.live.TKLiveWjDialog;
import com.zalnotra.ui.live.helper.TKBaseResponseCallBack;
import com.zalnotra.ui.live.helper.TKLiveApi;
import com.zalnotra.ui.view.FullScreenImageView;
import com.zalnotra.ui.view.GuidChatPopupWindow;
import com.zalnotra.ui.view.LargeClassLiveView;
import com.zalnotra.ui.view.floatbg.FloatText;
import com.zalnotra.ui.view.guide.FunctionControlGuide;
import com.zalnotra.ui.view.guide.GuideTeacher;
import com.zalnotra.ui.view.guide.StudentHandUpGuide;
import com.zalnotra.ui.view.guide.StudentVideoGuide;
import com.zalnotra.utils.SharePreferencesHelper;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.ClassFinshPop;
import com.zalnotra.viewutils.ClassOverTipsPop;
import com.zalnotra.viewutils.GoodView;
import com.zalnotra.viewutils.LiveClassPlayBackTipPop;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.PlaybackControlUtils;
import com.zalnotra.viewutils.SendGiftPopUtils;
import com.google.gson.Gson;
import com.velmeren.room.TKRoomManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classroom screen for the large-class layout; it implements the whiteboard, popup, layout-switch
 * and media-refresh callbacks itself, so those components report straight back to this activity.
 */
public class LargeClassRoomActivity extends BaseClassRoomActivity implements View.OnClickListener, IWBStateCallBack, CompoundButton.OnCheckedChangeListener,
        CourseDialog.PopupWindowClick,
        AllActionUtils.AllPopupWindowClick,
        MemberListPopupWindowUtils.CloseMemberListWindow,
        LayoutPopupWindow.SwitchLayout,
        SpeedModePopupWindow.CloseSpeedModeWindow,
        TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {

    public OneToManyRootHolder mRootHolder;
    private String langusge;
    /**
     * Static, so the list is shared across instances of this activity and outlives any single one.
     */
    public static List<VideoItemToMany> videoItemToManies = new ArrayList<>();
    /**
     * Static flags keep their value for the whole process, not just the current activity.
     */
    public static boolean isRefresh = true;
    public static boolean LiveHideVideo = true;
    private View view;

    private ServiceConnection stepServiceConnection;
    private FloatText floatText;
    private Intent intent;
    // 各个Fragment
    private FragmentTransaction ft;
    private Fragment mWb_proto;
    private FragmentManager mediafragmentManager;
    private VideoFragment videofragment;
    private MovieFragment movieFragment;
    private ScreenFragment screenFragment;
    private TkVideoToolsDialogFragment tkVideoToolsDialogFragment;
    private LargeClassLiveView largeClassLiveView;
    private RelativeLayout.LayoutParams fullscreen_video_param;
    private FullScreenImageView mFullScreenImageView;

    // 视频列表
    private ArrayList<VideoItemToMany> videoItems = new ArrayList<VideoItemToMany>();
    private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<VideoItemToMany>();
    public ArrayList<VideoItemToMany> movedVideoItems = new ArrayList<VideoItemToMany>();
    private boolean isZoom = false;// 正在缩放

    private double nameLabelHeight;


    private AllActionUtils allActionUtils;

    private boolean isShowDialog = false;

    private double vol = 0.5;
    private boolean isMediaMute = false;

    private String playMediaType = "call";
    private String mediaPeerId;
    private Map<String, Object> mediaAttrs;

    //video
    private JSONObject videoarr = null;

    private Iterator<String> sIterator = null;

    private Map<String, MoveVideoInfo> stuMoveInfoMap = new HashMap<String, MoveVideoInfo>();
    private Map<String, Float> scalemap = new HashMap<>();

    private double printWidth, printHeight;

    private ArrayList<String> screenID = new ArrayList<String>();

    // 录播服务
    private boolean isInflated;

    private boolean isPageViewInit;
    int showHandTxtTime = -1;
    private boolean isDynamicRelWb;

    private String solepopwindowPid;
    private String soleOnlyId = "only";

    private boolean isJumpOver = false;


    private ChatListAdapter chlistAdapter;
    private GoodView goodView = null;

    private SoundPool soundPool = null;
    private int catchWbHeight;
    private boolean speakerInit = true;
    private int guidChatLeft = 0;
    private GuidChatPopupWindow guidChatPopupWindow;
    private int studentVideoLeft = 0;
    private int studentVideoButtom = 0;
    private FunctionControlGuide functionGuide;
    private int helpState;


    private PlaybackControlUtils playbackControlUtils;
    private boolean isonConnectionLost;
    private long netErrTime;
    private long monitorTime;
    private int connectionLostMyRole = -10;
    private LiveClassPlayBackTipPop liveClassPlayBackTipPop;
    private boolean isShowPlayBackPop;
    private boolean isFinshThisActivity = true;
    private Gson gson;

    private TKLiveSignPopupView signPopupView;
    private String signJson;
    private boolean isSign;
    private long signTs;

    private String room_code = "";

    boolean isJoinRoom = false;
    private String room_code_del = "";
    private int statuetype = 0;

    private String noticeContent;

    // 通知
    private TKLiveNoticePopupView noticePopupView;
    private TKLiveWjDialog liveWjDialog;
    private SendGiftPopUtils sendGiftPopUtils;
    private View inflate;
    // 举手引导
    private StudentHandUpGuide studentHandUpGuide;
    private boolean isshowHandUpGuide;
    private boolean isNewGuideManyTeacher;
    boolean isShowRemark;
    private long giftnumber;
    private ClassOverTipsPop classOverTipsPop;
    private ClassFinshPop classFinshPop;


    private List<ChatData.LiveFormData> liveFormDataList = new ArrayList<>();

    private GifDrawable gifDrawable;
    private AnimatorSet set;
    private Handler onlineNumberHandler = new Handler(Looper.getMainLooper());
    // Refreshes the online number, then schedules itself again after 20 to 40 seconds
    private Runnable onlineNumberRunnable = new Runnable() {
        @Override
        public void run() {
            TKLiveApi.getInstance().requestOnlineNumber(new TKBaseResponseCallBack() {
                @Override
                public void onSuccess(String data) {
                    // If the body is not valid JSON or has no onlineNumber field, the count shown
                    // falls back to 0 rather than leaving the previous text.
                    int number = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        number = jsonObject.optInt("onlineNumber");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // onSuccess writes to a view, so it relies on this callback arriving on the
                    // thread that owns titleBarView.
                    titleBarView.tv_online_number.setText(String.format(getString(R.string.online_number), number));
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
            // Math.random() is in [0,1), so random*21+20 is in [20,41) and the int cast truncates
            // to a whole 20..40 seconds, e.g. 0.5 gives 30.5, which becomes 30.
            int time = (int) (Math.random() * 21 + 20);
            // The runnable reposts itself on the main-looper handler regardless of whether the
            // request succeeds, so polling continues until its callbacks are removed from
            // onlineNumberHandler.
            onlineNumberHandler.postDelayed(this, time * 1000);
        }
    };

    private int sitpos = -1;
    boolean is_show_student_window = true;
    boolean is_show_teacher_window = true;
    int scale = 1;
    int dolayoutsum4 = 0;
    int dolayoutsum16 = 0;
    int dolayoutsumall = 0;
    double irregular = 0;
    private Map<String, Long> studentTrophy = new HashMap<>();

    boolean isMute = true;
    boolean is_have_student = false;
    boolean isAudioTeaching = false;

    private String fileId = "";
    /**
     * Has no looper argument, so it binds to the looper of the thread that creates the activity;
     * any message simply hides the roulette tip.
     */
    Handler rouletteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The tip view may be absent from the layout, so it is null-checked before hiding.
            if (mRootHolder.tk_tv_roulette_tips != null) {
                mRootHolder.tk_tv_roulette_tips.setVisibility(View.GONE);
            }
        }
    };
    private String studentDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated by hand so the same view can be passed to OneToManyRootHolder and
        // later used as the anchor for the chat guide popup.
        view = LayoutInflater.from(LargeClassRoomActivity.this).inflate(R.layout.tk_activity_large_class, null);
        setContentView(view);
        mRootHolder = new OneToManyRootHolder(view);
        initFloatBackGround("");
        initTitleBarView(mRootHolder.rel_tool_bar);
        titleBarView.cl_speed_mode.setVisibility(View.GONE);
        // isInflated records whether the playback ViewStub has been replaced by its real layout,
        // because a stub can be inflated only once.
        mRootHolder.vs_play_back.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                isInflated = true;
            }
        });

        // This layout uses no outer margin or padding; the guides read allMargin, so this must be
        // set before they are shown.
        allMargin = 0;
        allPadding = 0;
        titleBarView.tv_statue.setText(R.string.responder_nostart);
        langusge = GetSystenLanguageUtil.getSysytemLanguage(LargeClassRoomActivity.this);
        // 设置会议室背景
        SkinUtil.getInstance().setBackgroundUI(mRootHolder.iv_root_bg, titleBarView);
        initData();
        bindListener();
        // setRootView is delayed by 2 seconds so the whiteboard container has been laid out first;
        // syncEditView may still be null then, hence the check.
        mRootHolder.wb_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (syncEditView != null) {
                    syncEditView.setRootView(mRootHolder.wb_container, mRootHolder.tk_rel_parent);
                }
            }
        }, 2000);

    }

    private void initFloatBackGround(String content) {
        // The content argument is ignored; the float view always starts with empty text at
        // relative position 0.3, 0.6.
        floatText = new FloatText(0.3F, 0.6F, "", this);
        mRootHolder.fb_view.addFloatView(floatText);
    }


    /**
     * Chooses which first-run guide to show from class state and role: in class role 0 gets the
     * teacher tools guide, roles 2 and 6 the hand-up guide; before class only role 0 gets the
     * member-list guide.
     */
    private void initGuide() {
        isNewGuideManyTeacher = SharePreferencesHelper.get(this, "isNewGuideManyTeacher", false);
        if (RoomSession.isClassBegin) {
            if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                guideTeacherInClass();
            } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {

                guideStudentInClass();
            }
        } else {

            if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                guideTeacherOutClass();
            }
        }
    }

    private void guideTeacherOutClass() {

        // Role 4 never gets a guide; each guide method repeats this check because they are also
        // reached from other paths.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            return;
        }

        // The 500 ms delay lets the title bar finish layout so the getRight and getLeft values
        // used below are not zero.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (titleBarView.cb_member_list.getVisibility() == View.VISIBLE) {
                    // Shown only until the isNewGuideManyTeacher preference is set.
                    if (isNewGuideManyTeacher == false) {
                        Window window = getWindow();
                        // Horizontal offset of the member-list button from the right edge of the
                        // top bar; with a notch-style (isHaiping) screen the status bar height is
                        // added, since the bar is shifted by it.
                        int width = isHaiping ? titleBarView.re_top_right.getRight() - titleBarView.re_top_right.getLeft() -
                                titleBarView.rl_member_list.getLeft() - titleBarView.cb_member_list.getRight() + heightStatusBar : titleBarView.re_top_right.getRight() - titleBarView.re_top_right.getLeft() -
                                titleBarView.rl_member_list.getLeft() - titleBarView.cb_member_list.getRight();
                        boolean isfiledVisible = titleBarView.cb_file_person_media_list != null && titleBarView.cb_file_person_media_list.getVisibility() == View.VISIBLE;
                        GuideTeacher guideTeacher = new GuideTeacher(LargeClassRoomActivity.this, width, isHaiping, heightStatusBar, allMargin, isfiledVisible);
                        window.addContentView(guideTeacher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }

            }
        }, 500);

    }

    private void guideTeacherInClass() {
        if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            return;
        }

        // Only shown when the tools bar is visible, because the guide is positioned against its
        // width.
        if (toolsView.getVisibility() == View.VISIBLE) {
            boolean isFirstRun = SharePreferencesHelper.get(this, "courseVideoControlGuide", false);
            if (!isFirstRun) {
                Window window = getWindow();
                FunctionControlGuide functionControlGuide;
                // In layout 0 the guide is shifted past the video column: a quarter of the screen
                // width on a pad, or two thirds of the height below the toolbar on a phone, e.g.
                // hid 1080 and toolBarHeight 120 give 640, plus tools width plus 5 scaled px.
                if (mLayoutState == 0) {
                    if (Tools.isPad(this)) {
                        functionControlGuide = new FunctionControlGuide(this, false, ScreenScale.getScreenWidth() / 4 + toolsView.getWidth() + ScreenScale.getScaleValueByWidth(5));
                    } else {
                        functionControlGuide = new FunctionControlGuide(this, false, (hid - toolBarHeight) * 2 / 3 + toolsView.getWidth() + ScreenScale.getScaleValueByWidth(5));
                    }
                } else {
                    if (Tools.isPad(this)) {
                        functionControlGuide = new FunctionControlGuide(this, false, toolsView.getWidth() + ScreenScale.getScaleValueByWidth(5));
                    } else {
                        functionControlGuide = new FunctionControlGuide(this, false, toolsView.getWidth() + ScreenScale.getScaleValueByWidth(5));
                    }
                }
                window.addContentView(functionControlGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // When the tools guide is dismissed the chat guide follows, so the guides chain
                // one after another.
                functionControlGuide.setOnDissmissListener(new FunctionControlGuide.OnDissmissListener() {
                    @Override
                    public void onDismissClick() {
                        showChatGuide();
                    }
                });
            }
        }

    }

    private void guideStudentInClass() {
        if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            return;
        }

        boolean isFirstRun = SharePreferencesHelper.get(this, "handUpGuide", false);
        // The studentHandUpGuide == null check stops a second overlay being stacked while one is
        // already showing; it is cleared again on dismiss.
        if (!isFirstRun && titleBarView.rl_hand_up.getVisibility() == View.VISIBLE && !RoomControler.isclickRase() && studentHandUpGuide == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Window window = getWindow();
                    // Centres the guide vertically on the hand-up button: half the height
                    // difference between the top bar and the button, e.g. (60 - 40) / 2 = 10.
                    int top_main_low = (titleBarView.re_top_right.getHeight() - titleBarView.rl_hand_up.getHeight()) / 2;
                    int top_main_right = titleBarView.re_top_right.getRight() - titleBarView.re_top_right.getLeft() - titleBarView.rl_hand_up.getRight() + (isHaiping ? heightStatusBar : 0);
                    studentHandUpGuide = new StudentHandUpGuide(LargeClassRoomActivity.this, top_main_right, top_main_low);
                    window.addContentView(studentHandUpGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    studentHandUpGuide.setOnDissmissListener(new StudentHandUpGuide.OnDissmissListener() {
                        @Override
                        public void onDismissClick() {
                            studentHandUpGuide = null;
                        }
                    });
                }
            }, 500);
        }
    }


    private void showChatGuide() {
        if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            return;
        }
        // For any mLayoutState other than 0 or 1, guidChatLeft keeps its previous value.
        if (mLayoutState == 0) {
            if (Tools.isPad(this)) {
                // On a pad in layout 0 the chat sits after the first three quarters of the width,
                // e.g. 2048 gives 1536.
                guidChatLeft = mScreenValueWidth * 3 / 4;
            } else {
                guidChatLeft = 0;
            }
        } else if (mLayoutState == 1) {
            if (Tools.isPad(this)) {
                guidChatLeft = 0;
            } else {
                guidChatLeft = (hid - toolBarHeight) * 2 / 3;
            }
        }

        if (RoomControler.isShowImList()) {
            // A new popup replaces any earlier one, and it is shown only when the IM list is
            // enabled.
            guidChatPopupWindow = null;
            guidChatPopupWindow = new GuidChatPopupWindow(LargeClassRoomActivity.this, guidChatLeft);
            guidChatPopupWindow.showAtScreenBottom(view);
        }
    }

    private void showStudentVideoGuide() {
        boolean isFirstRun = SharePreferencesHelper.get(this, "courseVideoControlGuideStudent", false);
        if (!isFirstRun) {
            if (mLayoutState == 0) {
                if (Tools.isPad(this)) {
                    // Pad offsets are fractions of the screen width minus 150, e.g. width 2048
                    // gives 3/8 of it as 768 minus 150, which is 618, and a bottom offset of 9/64
                    // of the width, which is 288.
                    studentVideoLeft = mScreenValueWidth * 3 / 8 - 150;
                    studentVideoButtom = mScreenValueWidth * 9 / 64;
                } else {
                    // On a phone in layout 0 the video area width, two thirds of the height below
                    // the toolbar, is subtracted from three quarters of the screen width.
                    studentVideoLeft = mScreenValueWidth * 3 / 4 - (hid - toolBarHeight) * 2 / 3;
                    studentVideoButtom = (hid - toolBarHeight) / 2;
                }
            } else if (mLayoutState == 1) {
                if (Tools.isPad(this)) {
                    studentVideoLeft = mScreenValueWidth * 5 / 8 - 150;
                    studentVideoButtom = mScreenValueWidth * 9 / 64;
                } else {
                    studentVideoLeft = 0;
                    studentVideoButtom = (hid - toolBarHeight) / 2;
                }
            }

            Window window = getWindow();
            StudentVideoGuide studentVideoGuide = new StudentVideoGuide(this, mRootHolder, studentVideoLeft, studentVideoButtom, false);
            window.addContentView(studentVideoGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Once the video guide becomes visible it chains into the chat guide.
            studentVideoGuide.setOnVisibleListener(new StudentVideoGuide.OnVisibleListener() {
                @Override
                public void onVisibleClick() {
                    showChatGuide();
                }
            });
        }
    }

}
