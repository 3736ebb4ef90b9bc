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
import android.widget.FrameLayout;
import android.widget.Toast;
import com.bumptech.glide.BuildConfig;
import com.bumptech.glide.Glide;
import com.classroomsdk.fragment.FaceShareFragment;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.room.RoomDeviceSet;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.toolcase.SettingPopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.toolcase.ToolsPopupWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.SkinTool;
import com.zalnotra.tools.TKToast;
import com.zalnotra.ui.view.ChatInputTextView;
import com.zalnotra.ui.view.ChlistView;
import com.zalnotra.utils.SignalingStatusUtil;
import com.zalnotra.viewutils.InputWindowPop;
import com.velmeren.room.entity.RoomUser;
import org.apache.commons.lang3.StringUtils;
import org.tkwebrtc.EglBase;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.SeekBar;
import com.classroomsdk.Config;
import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.manage.ProLoadingDoc;
import com.classroomsdk.viewUi.DownloadProgressView;
import com.zalnotra.tools.MonitorService;
import com.zalnotra.tools.Translate;
import com.zalnotra.utils.ActivityManagerUtil;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.bgzoom.GestureViewBinder;
import com.zalnotra.viewutils.EyeProtectionUtil;
import com.zalnotra.viewutils.MoveFullBoardUtil;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import com.classroomsdk.tools.VersionJudgeUtil;
import com.zalnotra.toolcase.TimeStatuePopupwindow;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.utils.WhiteBoardChangeBgUtil;
import com.zalnotra.viewutils.FullScreenControlUtil;
import com.obnovex.functiondomain.TKPluginsManager;
import android.view.ViewTreeObserver;
import com.zalnotra.tools.VideoTtemTouchEvent;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.viewutils.LayoutZoomOrIn;
import com.zalnotra.viewutils.OneToManyFreeLayoutUtil;
import com.zalnotra.viewutils.VideoTtemLayoutUtils;
import org.tkwebrtc.RendererCommon;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.zalnotra.TkStatisticsManager;
import com.zalnotra.entity.Trophy;
import com.zalnotra.message.SendingSignalling;
import java.util.concurrent.ConcurrentHashMap;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.PopupWindow.OnDismissListener;
import com.classroomsdk.common.Packager;
import com.classroomsdk.manage.WhiteBoradManager;
import com.zalnotra.interfaces.JSWhitePadInterface.IWBCallback;
import com.zalnotra.toolcase.LayoutPopupWindow.SwitchLayout;
import com.zalnotra.toolcase.SpeedModePopupWindow.CloseSpeedModeWindow;
import com.zalnotra.tools.ViewUtils.onRefreshMediaLisitener;
import com.zalnotra.ui.dialogFragment.CourseDialog.PopupWindowClick;
import com.zalnotra.ui.holder.VideoItemToMany.VideoState;
import com.zalnotra.viewutils.AllActionUtils.AllPopupWindowClick;
import com.zalnotra.viewutils.MemberListPopupWindowUtils.CloseMemberListWindow;
import com.online.course.util.FileUtils;
import com.zalnotra.tools.PhotoUtils;
import com.zalnotra.ui.dialogFragment.AddCourseDialog;
import com.zalnotra.ui.view.guide.VideoControlDoubleGuide;
import com.zalnotra.ui.view.guide.VideoControlGuide;
import com.zalnotra.utils.BlackListUtil;
import com.zalnotra.utils.DisableChatUtil;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.TeacherRaseHandPopWindowUtil;
import android.app.Dialog;
import com.zalnotra.room.SetRoomInfor;
import com.zalnotra.viewutils.CommonUtil;
import android.graphics.Color;
import com.classroomsdk.manage.WBSession;
import com.zalnotra.utils.TeacherRaseHandUtil;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import com.zalnotra.comparator.PeerIDComparator;
import com.zalnotra.interfaces.VideoClickCallListenerImpl;
import com.zalnotra.tools.AnimationUtil;
import java.util.Collections;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.zalnotra.tools.HttpTextView;
import com.zalnotra.utils.SpeedModeUtil;
import java.io.File;
import java.security.MessageDigest;
import android.media.AudioManager;
import android.view.KeyEvent;
import com.zalnotra.room.RoomClient;
import com.zalnotra.toolcase.NetworkStatusPopupWindow;
import com.zalnotra.utils.ClassEndUtil;
import com.zalnotra.viewutils.UploadPhotoPopupWindowUtils;
import com.zalnotra.viewutils.PlayBackSeekPopupWindow;
import android.content.SharedPreferences;
import com.zalnotra.utils.RaiseHandUtil;
import android.util.Log;
import com.zalnotra.toolcase.RaseHandTipPopWindow;
import com.zalnotra.tools.ShowTrophyUtil;
import com.zalnotra.ui.dialogFragment.TkLiveRedPacketDialog;
import com.classroomsdk.manage.SharePadMgr;
import com.classroomsdk.utils.TKLog;
import com.zalnotra.entity.ChatRoomUserAttributeBean;
import com.zalnotra.entity.PageBean;
import com.zalnotra.toolcase.TimerPopupWindw;
import com.zalnotra.toolcase.ResponderPopupWindow;
import com.zalnotra.toolcase.answer.AnswerPopupWindow;
import com.zalnotra.ui.view.TKAllActionPopupView;
import com.zalnotra.ui.view.LotteryVideoView;
import com.zalnotra.ui.live.model.TKSignInModel;
import java.util.Comparator;
import com.zalnotra.room.RoomVariable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import org.tkwebrtc.SurfaceViewRenderer;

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
        isNewGuideManyTeacher = SharePreferenceUtil.getBoolean(this, "isNewGuideManyTeacher", false);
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
            boolean isFirstRun = SharePreferenceUtil.getBoolean(this, "courseVideoControlGuide", false);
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

        boolean isFirstRun = SharePreferenceUtil.getBoolean(this, "handUpGuide", false);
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
        boolean isFirstRun = SharePreferenceUtil.getBoolean(this, "courseVideoControlGuideStudent", false);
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

	/**
	 * Runs on the main thread, so the handler and everything it touches must already be set up.
	 */
	private void initData() {
		if (RoomControler.isShowOnlineNumber()) {
			titleBarView.ll_online_number.setVisibility(View.VISIBLE);
			// The online count starts at 0 and is first refreshed 500 ms later by
			// onlineNumberRunnable on the main looper.
			titleBarView.tv_online_number.setText(String.format(getString(R.string.online_number), 0));
			if (RoomControler.isShowOnlineNumber()){
				onlineNumberHandler.postDelayed(onlineNumberRunnable, 500);
			}
		}else{
			titleBarView.ll_online_number.setVisibility(View.GONE);
		}
		if (mRootHolder.loadingImageView != null) {
			SkinTool.getmInstance().setLoadingSkin(
					getApplicationContext(), mRootHolder.loadingImageView);
		}
		// Page turning is reset to off here. initCanTurnPage, called further down, may switch it
		// back on, so that call has to stay after this line.
		SignalingStatusUtil.ALLTURNPAGE = false;
		titleBarView.txt_class_begin.setText(R.string.classbegin);
		// 设置选择本地视频画面
		try {
			// If the EGL context cannot be created, the RuntimeException is caught and setup
			// carries on without the local fullscreen video. A toast appears only when
			// BuildConfig.DEBUG is true.
			mRootHolder.fullscreen_sf_video.init(EglBase.create()
					.getEglBaseContext(), null);
		} catch (RuntimeException e) {
			if (BuildConfig.DEBUG) {
				TKToast.showToast(this, e.getMessage(), Toast.LENGTH_LONG);
			}
		}

		mRootHolder.rel_parent.setPadding(allPadding, allPadding, allPadding, allPadding);
		if(!RoomControler.isShowImList()){
			mRootHolder.lin_bottom_chat.setVisibility(View.GONE);
		}
		mRootHolder.rlyt_chat_bg.setVisibility(View.GONE);
		mRootHolder.rel_wb_container.setBackgroundResource(R.drawable.tk_bg);
		// Both flags put this surface above the window's other views, so the fullscreen video is
		// not hidden behind the whiteboard.
		mRootHolder.fullscreen_sf_video.setZOrderOnTop(true);
		mRootHolder.fullscreen_sf_video.setZOrderMediaOverlay(true);
		mRootHolder.sek_mp3.setPadding((int) (10 * ScreenScale.getWidthScale()),
				0, (int) (10 * ScreenScale.getWidthScale()), 0);
		// A vol of 0.5 sets the seek bar to 50 on its 0 to 100 scale.
		mRootHolder.sek_voice_mp3.setProgress((int) (vol * 100));
		mRootHolder.sek_voice_mp3.setPadding(
				(int) (10 * ScreenScale.getWidthScale()), 0,
				(int) (10 * ScreenScale.getWidthScale()), 0);
		try {
			Glide.with(this).asGif().load(R.drawable.tk_play_mp3_gif)
					.into(mRootHolder.img_disk);
		} catch (Exception e) {
			e.printStackTrace();
		}
		memberListPopupWindowUtils = new MemberListPopupWindowUtils(this,
				RoomSession.memberList, true);
		memberListPopupWindowUtils.setPopupWindowClick(this);
		mInputWindowPop = new InputWindowPop(this,
				RoomSession.chatList);
		mInputWindowPop.setOnInputTextListener(new InputWindowPop.OnInputTextListener() {

			@Override
			public void input(String text) {
				if(!StringUtils.isEmpty(text)){

				}
			}
		});

		allActionUtils = new AllActionUtils(this, this);
		// The whole-class actions under the title bar's control button: everyone muted or talking, a gift to everyone
		// on stage, every video back.
		initTitleControlView(new TKAllActionPopupView.OnTKAllActionItemClickListener() {
			@Override
			public void onAllActionItemClick(View item) {
				if (item.getId() == R.id.tk_all_gift) {
					all_send_gift();
				} else if (item.getId() == R.id.tk_all_recovery) {
					all_recovery();
				} else if (item.getId() == R.id.tk_all_mute || item.getId() == R.id.tk_all_talk) {
					allMuteOrTalk(item.getId() == R.id.tk_all_talk);
				}
			}
		});
		// 工具项初始化请求
		ToolsPopupWindow.getInstance().setActivityAndCall(this);
		LayoutPopupWindow.getInstance().setActivityAndCall(this,1);
		LayoutPopupWindow.getInstance().setSwitchLayout(this);
		// 初次获取礼物数量
		if (RoomDeviceSet.getmInstance().getBigOrSmallClass()==1) {
			if (RoomDeviceSet.getmInstance().getGiftnum()>0) {
				HashMap<String, RoomUser> map = new HashMap<>();
				map.put(TKRoomManager.getInstance().getMySelf().getPeerId(),TKRoomManager.getInstance().getMySelf());
				TKRoomManager.getInstance().getMySelf().getProperties().put("giftnumber",RoomDeviceSet.getmInstance().getGiftnum());
				TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__allExceptSender", "giftnumber", RoomDeviceSet.getmInstance().getGiftnum());
				RoomOperation.getInstance().sendGift(map,null,this);
			}
		}
		sendGiftPopUtils = new SendGiftPopUtils(this);
		sendGiftPopUtils.preLoadImage();
		//聊天列表
		chlistAdapter = new ChatListAdapter(RoomSession.chatList,this, mRootHolder.lv_chat_list);
		mRootHolder.lv_chat_list.setAdapter(chlistAdapter);
		chlistAdapter.setOnChatListImageClickListener(new ChatListAdapter.OnChatListImageClickListener() {
			@Override
			public void onChatListImageClick(String imagePath) {
				if (mFullScreenImageView == null) {
					// Made on the first image tap and reused after that.
					mFullScreenImageView = new FullScreenImageView(LargeClassRoomActivity.this, mRootHolder.tk_rel_parent);
				}
				mFullScreenImageView.show(imagePath);
			}
		});

		WhiteBoradConfig.getsInstance().setPlayBack(RoomSession.isPlayBack);


		WhiteBoradConfig.getsInstance().isLiuHaiping(isHaiping);
		ToolCaseMgr.getInstance().setLiuHaiping(isHaiping);
		ToolCaseMgr.getInstance().setPopRoomView(mRootHolder.rel_students);
		ToolCaseMgr.getInstance().setActivity(this,mRootHolder.rel_wb,this);
		ToolCaseMgr.getInstance().setHasWhiteBoradAction();
		wbFragment = WhiteBoradConfig.getsInstance().CreateWhiteBorad(this);
		mWb_proto = WhiteBoradConfig.getsInstance().CreateWhiteBoardView(allMargin);
		ToolCaseMgr.getInstance().setMoveVideo(movedVideoItems,notMoveVideoItems);
		FragmentManager fragmentManager  = this.getSupportFragmentManager();
		// Two separate transactions let each fragment be committed on its own. The isAdded checks
		// stop a fragment from being added twice when this runs again.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		FragmentTransaction transaction1 = fragmentManager.beginTransaction();
		if(!wbFragment.isAdded()){
			transaction.add(R.id.wb_container, wbFragment);
			transaction.commit();
		}
		if(!mWb_proto.isAdded()){
			transaction1.add(R.id.wb_protogenesis, mWb_proto);
			transaction1.commit();
		}
		if (mWb_proto instanceof FaceShareFragment){
			((FaceShareFragment)mWb_proto).setFragmentUserVisibleHint(this);
		}
		SpeedModePopupWindow.getInstance().setPopupWindowClick(this);
		initCanTurnPage();

		intent = getIntent();
		// The value is null when the launching intent carries no "shareBean" extra.
		shareBean = (CheckRoomBean.ShareBean) intent.getSerializableExtra("shareBean");

		SettingPopupWindow.getInstance().setOnDisMissListener(new SettingPopupWindow.OnDisMissListener() {
			@Override
			public void onDisMiss() {
				// Unchecks the settings toggle when the popup closes, but only while the toggle is
				// visible.
				if (titleBarView.cb_setting.getVisibility() == View.VISIBLE) {
					titleBarView.cb_setting.setChecked(false);
				}
			}
		});
	}

	private void initCanTurnPage() {
		// Only roles 2, 98 and 6 get a page mode. When the flip button is hidden the mode is 2.
		// When students can turn pages it is 0 and ALLTURNPAGE is true. Otherwise it is 1 and
		// ALLTURNPAGE is false.
		if (TKRoomManager.getInstance().getMySelf().getRole() == 2||TKRoomManager.getInstance().getMySelf().getRole() == 98||TKRoomManager.getInstance().getMySelf().getRole() == 6) {
			if (com.classroomsdk.common.RoomControler.isHiddenPageFlipButton()) {
				mRootHolder.tk_page_view.initStudentCanPage(2);
			} else {
				if (com.classroomsdk.common.RoomControler.isStudentCanTurnPage()){
					SignalingStatusUtil.ALLTURNPAGE = true;
					mRootHolder.tk_page_view.initStudentCanPage(0);
				}else{
					SignalingStatusUtil.ALLTURNPAGE = false;
					mRootHolder.tk_page_view.initStudentCanPage(1);
				}
			}
		}
	}

	private void initChatSlide() {
		// Layout 4 always gets the slide listeners. In other layouts, roles 98 and 6 get none, and
		// tablets in layouts 0 or 1 have the list listener removed.
		if (mLayoutState != 4) {
			if (TKRoomManager.getInstance().getMySelf().getRole() == 98) {
				return;
			}
			if (TKRoomManager.getInstance().getMySelf().getRole() == 6) {
				return;
			}
			if ((mLayoutState == 0 || mLayoutState == 1)
					&& Tools.isPad(this)) {
				mRootHolder.lv_chat_list.setOnSlideListener(null);
				return;
			}
		}
		mRootHolder.lv_chat_list.setOnSlideListener(new ChlistView.OnSlideListener() {

			@Override
			public void onSlideLeft() {
				// 向左滑动
				closeChatWindow();
			}

			@Override
			public void onSlideRight() {
				// 向右滑动
				clearNoReadChatMessage();
				showChatPopupWindow();
			}

			@Override
			public void onSlide(float offsetX) {
				// Once the list's left edge is past 0, further rightward drags are ignored, so the
				// list cannot be pushed further right. Leftward drags are always applied.
				if ((mRootHolder.lv_chat_list.getLeft() > 0)
						&& (offsetX > 0))
					return;
				mRootHolder.lv_chat_list
						.offsetLeftAndRight((int) offsetX);
			}
		});
		mRootHolder.tv_input.setOnSlideListener(new ChatInputTextView.OnSlideListener() {

			@Override
			public void onSlideRight() {
				clearNoReadChatMessage();
				showChatPopupWindow();
			}

			@Override
			public void onSlideLeft() {
				closeChatWindow();
			}
		});
	}

	private void crateToolsPage(View view) {
		initToolsView(mRootHolder.tools_include);
		mRootHolder.tk_page_view.iv_full.setVisibility(View.GONE);
		initPagesView(mRootHolder.tk_page_view);
		mRootHolder.tk_remark.setDefaultLayout();
		// Courseware notes stay visible only when notes are enabled and the user has role 0.
		if (!RoomControler.isHasCoursewareNotes() || TKRoomManager.getInstance().getMySelf().getRole() != 0) {
			if (pagesViewTemp != null)
				pagesViewTemp.setVisiblityremark(false);
		}
	}

	private void setViewSize() {
		// mLayoutState must be read before anything below, because the chat sizes depend on it.
		mLayoutState = RoomInfo.getInstance().getRoomlayout();
		if (isHaiping){
			// On a notched screen the top bar is inset by the status bar height on both sides.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBarView.ll_top.getLayoutParams();
			params.leftMargin = heightStatusBar;
			titleBarView.ll_top.setLayoutParams(params);
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) titleBarView.re_top_right.getLayoutParams();
			params2.rightMargin = heightStatusBar;
			titleBarView.re_top_right.setLayoutParams(params2);
		}
		// This gives a seventh of the width after 64 px. With wid 1920: (1920 - 64) / 7 = 265.
		// With a 3:4 hid/wid ratio the height is 198, and the name label is 265 * 0.1875 = 49.
		printWidth = (wid - 64 )/7;
		printHeight = (int) (printWidth * hid_ratio / wid_ratio);
		nameLabelHeight =  (int)(printWidth * 0.1875);
		fullscreen_video_param =new  RelativeLayout.LayoutParams(0, 0);
		fullscreen_video_param.width = (wid - 64)/7;
		// With wid 1920: 265 * 3 / 4 = 198, plus 16 gives 214. Integer division truncates at each
		// step.
		fullscreen_video_param.height = (wid - 64)/7 * 3 / 4 + 16;

		fullscreen_video_param.rightMargin = KeyBoardUtil.dp2px(this, 8);
		fullscreen_video_param.bottomMargin = KeyBoardUtil.dp2px(this, 8);
		if (mRootHolder.fullscreen_inback != null) {
			mRootHolder.fullscreen_inback
					.setLayoutParams(fullscreen_video_param);
		}
		if (mRootHolder.fullscreen_sf_video != null) {
			mRootHolder.fullscreen_sf_video
					.setLayoutParams(fullscreen_video_param);
		}
		if (mRootHolder.fullscreen_bg_video_back != null) {
			mRootHolder.fullscreen_bg_video_back
					.setLayoutParams(fullscreen_video_param);
		}
		if (mRootHolder.fullscreen_img_video_back != null) {
			mRootHolder.fullscreen_img_video_back
					.setLayoutParams(fullscreen_video_param);
		}
		if (mRootHolder.fullscreen_inback_txt != null) {
			mRootHolder.fullscreen_inback_txt
					.setLayoutParams(fullscreen_video_param);
		}
		FrameLayout.LayoutParams musicParamas = (FrameLayout.LayoutParams) mRootHolder.lin_audio_seek
				.getLayoutParams();
		musicParamas.width = mScreenValueWidth * 4 / 11;
		// With hid 1080: 1080 * 29 / 194 = 161. The left padding is then 161 * 24 / 25 = 154.
		musicParamas.height = hid * 29 / 194;
		mRootHolder.lin_audio_seek.setLayoutParams(musicParamas);
		mRootHolder.lin_audio_seek.setPadding(musicParamas.height * 24 / 25, 0,
				0, 0);
		FrameLayout.LayoutParams discParamas = (FrameLayout.LayoutParams) mRootHolder.fl_play_disk
				.getLayoutParams();

		discParamas.height = musicParamas.height * 24 / 25;
		// The disk is kept square, with the same 24/25 of the bar height that the bar uses as left
		// padding, so it fits inside that padding.
		discParamas.width = discParamas.height;
		mRootHolder.fl_play_disk.setLayoutParams(discParamas);
		// 设置上课的toolbar宽高度
		titleBarView.getTitleBarLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
		titleBarView.getTitleBarLayoutParams().height = toolBarHeight;
		mRootHolder.rel_tool_bar.setLayoutParams(titleBarView.getTitleBarLayoutParams());
		// 回放布局
		if (mRootHolder.rel_play_back_bar != null)
			mRootHolder.rel_play_back_bar.setLayoutParams(titleBarView.getTitleBarLayoutParams());

		RelativeLayout.LayoutParams chatControlLp = (RelativeLayout.LayoutParams)
				mRootHolder.rel_control_layout.getLayoutParams();

		// On tablets in layouts 0 or 1, a video row one quarter of the screen wide, scaled by the
		// aspect ratio, is also taken off the chat height.
		if ((mLayoutState == 1 || mLayoutState == 0) && Tools.isPad(this)) {
			chatControlLp.height = hid
					- titleBarView.getTitleBarLayoutParams().height
					- (mScreenValueWidth / 4) * hid_ratio / wid_ratio;
		} else {
			chatControlLp.height = hid
					- titleBarView.getTitleBarLayoutParams().height;
		}
		// Chat 左边距离
		int chatControlleft = chatControlLeftMargin;
		if (mLayoutState == 1 && !Tools.isPad(this)){
			// On phones in layout 1, the chat is pushed right by two thirds of the height below
			// the toolbar.
			chatControlleft = (hid-toolBarHeight)*2/3;
		}
		chatControlLp.leftMargin = chatControlleft;
		mRootHolder.rel_control_layout.setLayoutParams(chatControlLp);

		// This is a quarter of the inner width less two margins. With width 1920 and margin 8:
		// (1920 - 16) / 4 - 16 = 460.
		int lin_bottom_chatParamsW = (mScreenValueWidth - allMargin*2) / 4
				- allMargin*2;

		int lin_bottom_chatParamsH = chatControlLp.height - allMargin*4;
		RelativeLayout.LayoutParams lin_bottom_chatParams = (RelativeLayout.LayoutParams) mRootHolder.lin_bottom_chat
				.getLayoutParams();
		lin_bottom_chatParams.width = lin_bottom_chatParamsW;
		lin_bottom_chatParams.height = lin_bottom_chatParamsH;
		mRootHolder.lin_bottom_chat.setLayoutParams(lin_bottom_chatParams);

		ViewGroup.LayoutParams rlyt_chat_bgParams = mRootHolder.rlyt_chat_bg
				.getLayoutParams();
		rlyt_chat_bgParams.width = mScreenValueWidth / 4;
		rlyt_chat_bgParams.height = chatControlLp.height;
		mRootHolder.rlyt_chat_bg.setLayoutParams(rlyt_chat_bgParams);

		RelativeLayout.LayoutParams lv_chat_listParams = (RelativeLayout.LayoutParams) mRootHolder.lv_chat_list
				.getLayoutParams();
		lv_chat_listParams.width = mScreenValueWidth / 4;


		// The list height follows the bottom chat height, which is the control height less four
		// margins. The list width, a quarter of the screen, is set wider than the bottom chat.
		lv_chat_listParams.height = lin_bottom_chatParams.height;
		mRootHolder.lv_chat_list.setLayoutParams(lv_chat_listParams);

		RelativeLayout.LayoutParams rl_message = (RelativeLayout.LayoutParams) mRootHolder.rl_message
				.getLayoutParams();
		rl_message.width = mScreenValueWidth / 4;
		mRootHolder.rl_message.setLayoutParams(rl_message);

		if (isHaiping){
			// The right margin is set again here after the chat layout work, so the top-right bar
			// still clears the notch.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBarView.re_top_right.getLayoutParams();
			params.rightMargin = heightStatusBar;
			titleBarView.re_top_right.setLayoutParams(params);
		}
	}

	@Override
	public void setWbProtoVisibility(int visibility){
		if (mWb_proto != null){
			((FaceShareFragment)mWb_proto).setVisibility(visibility);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only when a help address exists and the help panel is not shown as a button: a touch
		// outside the help web view, while helpState is 2, reloads the help page. Loading
		// about:blank first clears the old page so the same address really loads again.
		if (!TextUtils.isEmpty(RoomInfo.getInstance().getHelpaddress()) && !RoomInfo.getInstance().getHelpaType() && !Tools.isInView(event, mRootHolder.tk_help_web)) {
			if (helpState == 2) {
				mRootHolder.tk_help_web.loadUrl("about:blank");
				mRootHolder.tk_help_web.loadUrl(RoomInfo.getInstance().getHelpaddress());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isFinshThisActivity = true;
		// The size is read in a posted Runnable because the layout may not be measured yet when
		// onResume runs. isHaiping is true when the parent is wider than the screen width reported
		// by ScreenScale.
		mRootHolder.tk_rel_parent.post(new Runnable() {
			@Override
			public void run() {
				mScreenValueWidth = mRootHolder.tk_rel_parent.getWidth();
				isHaiping = mScreenValueWidth > ScreenScale.getScreenWidth();
				MoveFullBoardUtil.getInstance().SetWH(mRootHolder.tk_rel_parent.getWidth(), mRootHolder.tk_rel_parent.getHeight());
			}
		});
		if (TKRoomManager.getInstance().getMySelf() != null) {
			if (RoomSession.isInRoom) {
				if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 0 || TKRoomManager.getInstance().getMySelf().getRole() == 98) {
					TKRoomManager.getInstance().setInBackGround(false);
					if (isBackGround) {
						TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__all", "isInBackGround", false);
					}
				}
			}
		}
		if (isBackApp) {
			long millis = System.currentTimeMillis() / 1000;
			mRootHolder.re_loading.postDelayed(new Runnable() {
				@Override
				public void run() {
					// From API 26 (O) the monitor is bound rather than started, so it must be
					// unbound. unbindService throws IllegalArgumentException if the connection is
					// no longer registered. isBind is cleared in every case so a second resume
					// never unbinds again.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						if (stepServiceConnection != null && isBind) {
							try {
								unbindService(stepServiceConnection);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} finally {
								isBind = false;
							}
						}
					} else {
						Intent mMonitorService2 = new Intent(LargeClassRoomActivity.this, MonitorService.class);
						stopService(mMonitorService2);
					}
				}
			}, (millis - monitorTime) > 5 ? 0 : 2000);
		}
		isBackApp = false;
		isShowHelpActivity = false;
		isOpenCamera = false;
		isShowDialog = true;
		if (isShowPlayBackPop) {
			mPlayBackSeekPopupWindow.startTimer(playbackControlUtils);
			isShowPlayBackPop = false;
		}
		if (!RoomSession.isInRoom) {
			mRootHolder.re_loading.setVisibility(View.VISIBLE);
			mRootHolder.tv_load.setText(R.string.joining_classroom_home);
		}

		if(titleBarView.eye_protection.isChecked()){
			EyeProtectionUtil.openSuspensionWindow(this,true);
		}

		// 加载技术支持页面
		if (RoomInfo.getInstance().getHelpaddress() != null && !RoomInfo.getInstance().getHelpaddress().equals("")) {
			if (RoomInfo.getInstance().getHelpaType() == true) {
				mRootHolder.ll_help.setVisibility(View.VISIBLE);
			} else {
				mRootHolder.ll_help.setVisibility(View.GONE);
			}

			mRootHolder.ll_help.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AliYunBuryingPoint.BuryingPointEvent("android_tool_001");
					Intent helpIntent = new Intent(LargeClassRoomActivity.this, HelpWebViewActivity.class);
					startActivity(helpIntent);
				}
			});
		}

		// Only role 0 asks for the server time, and only after class has begun in a room with
		// timed exit after class.
		if (RoomControler.haveTimeQuitClassroomAfterClass() && RoomSession.isClassBegin) {
			if (TKRoomManager.getInstance().getMySelf().getRole() == 0)
				RoomOperation.getInstance().getSystemNowTime(this);
		}

		// Both onResume and onStop skip live-view handling while isPhotoClick is set, so playback
		// is not paused or rebuilt around photo picking.
		if (isPhotoClick == false) {
			if (TKRoomManager.getInstance().getMySelf().getRole() == 98 || TKRoomManager.getInstance().getMySelf().getRole() == 4 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
				// The live view is created once for roles 98, 4 and 6. On later resumes only roles
				// 98 and 6 resume playback, and only while the view is visible and class has
				// begun.
				if (largeClassLiveView == null) {

					largeClassLiveView = new LargeClassLiveView(this);
					largeClassLiveView.setActivity(this, RoomInfo.getInstance().getRoomlayout());
					// The live view is inserted three children below the top of tk_rel_parent, so
					// the last three children stay above it. This only happens if the parent
					// already has at least three children; otherwise the index is negative.
					mRootHolder.tk_rel_parent.addView(largeClassLiveView, mRootHolder.tk_rel_parent.getChildCount() - 3);

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) largeClassLiveView.getLayoutParams();
					layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
					largeClassLiveView.setImView(mRootHolder.lin_bottom_chat);
				} else {
					if (largeClassLiveView.getVisibility() == View.VISIBLE) {
						if (RoomSession.isClassBegin) {
							if (TKRoomManager.getInstance().getMySelf().getRole() == 98 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
								largeClassLiveView.onResumeLive();
							}
						}
					}
				}
			} else {
				// For other roles an existing live view is hidden, not removed.
				if (largeClassLiveView != null) {
					largeClassLiveView.setVisibility(View.GONE);
				}
			}
		}

		// This keeps the download progress overlay above any live view added just before it.
		mRootHolder.fl_downloadProgress.bringToFront();
	}

	protected void onStop() {

		// Background work runs only when the activity is stopped without finishing. A finishing
		// activity does not start the monitor or mark the user as in the background.
		if (!isFinishing()) {
			TKRoomManager.getInstance().setInBackGround(true);
			// Skipped when already backgrounded through the monitor (isBackApp) or when the help
			// activity covered this one. This stops a second bind or start for the same absence.
			if (!isBackApp && !isShowHelpActivity) {
				Intent mMonitorService = new Intent(this, MonitorService.class);
				// The extra names OneToManyActivity, not this class.
				mMonitorService.putExtra("ClassName", OneToManyActivity.class.getName());
				monitorTime = System.currentTimeMillis() / 1000;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					stepServiceConnection = new ServiceConnection() {
						@Override
						public void onServiceConnected(ComponentName name, IBinder service) {
							MonitorService.LocalBinder binder = (MonitorService.LocalBinder) service;
							binder.onNotify(mMonitorService, LargeClassRoomActivity.this);
							// isBackApp is only set once the binding is connected. If binding
							// fails, onResume does not run the teardown branch.
							isBackApp = true;
						}

						@Override
						public void onServiceDisconnected(ComponentName name) {
							isBind = false;
						}
					};
					// isBind records whether the bind call succeeded. The teardown in onResume
					// only unbinds when it is true.
					isBind = bindService(mMonitorService, stepServiceConnection, Context.BIND_AUTO_CREATE);
				} else {
					isBackApp = true;
					startService(mMonitorService);
				}
			}
			if (TKRoomManager.getInstance().getMySelf() != null) {
				// Only roles 2 and 0 report a background state. In onResume, role 98 also gets
				// setInBackGround(false).
				if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 0) {
					isBackGround = true;
					// The flag is sent to "__allExceptAuditor". onResume clears it with "__all",
					// and only if isBackGround was set here.
					TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__allExceptAuditor", "isInBackGround", true);
				}
			}
			hidePopupWindow(false);
		}

		boolean isLivePlayBackShow = ActivityManagerUtil.getInstance().getCurrentActivity() instanceof LivePlayBackActivity;

		// The eye-protection overlay stays up while LivePlayBackActivity is in front. In every
		// other case the overlay is closed on stop and reopened in onResume when the switch is
		// checked.
		if (titleBarView.eye_protection.isChecked() && !isLivePlayBackShow) {
			EyeProtectionUtil.openSuspensionWindow(this,false);
		}

		if (isPhotoClick == false) {
			if (largeClassLiveView != null) {
				largeClassLiveView.onPauseLive();
			}
		}

		isShowDialog = false;

		super.onStop();
	}

	private void bindListener() {

		Translate.getInstance().setCallback(this);

		CourseDialog.getInstance().setPopupWindowClick(this);
		mRootHolder.rase_hand_cl.setOnClickListener(this); // 举手
		mRootHolder.rase_hand_cl2.setOnClickListener(this);
		mRootHolder.page_iv_course_screenshots.setOnClickListener(this);
		mRootHolder.tv_input.setOnClickListener(this); // 聊天
		mRootHolder.iv_message.setOnClickListener(this); // 聊天未读消息
		mRootHolder.cb_choose_shut_chat.setOnClickListener(this);
		mRootHolder.cb_message.setOnCheckedChangeListener(this);
		mRootHolder.iv_message.setOnClickListener(this);
		mRootHolder.fl_downloadProgress.setJumpOverClieck(new DownloadProgressView.JumpOverClieck() {
			@Override
			public void jumpover() {
				// Skipping the download marks isJumpOver, hands loading on through postTksdk, and
				// restores the title bar contents.
				isJumpOver = true;
				ProLoadingDoc.getInstance().postTksdk();
				mRootHolder.fl_downloadProgress.setVisibility(View.GONE);
				setTitleBarContentVisibility(View.VISIBLE);
			}
		});
		bindMediaListener();

		if (mRootHolder != null) {
			MoveFullBoardUtil.getInstance().SetViewOnTouchListener(mRootHolder.rel_fullscreen_videoitem);
		}

		bind = GestureViewBinder.bind(this, mRootHolder.rel_wb_container, mRootHolder.wb_protogenesis);
		bind.setFullGroup(true);
		bind.setOnScaleListener(new GestureViewBinder.OnScaleListener() {
			@Override
			public void onScale(float factor) {
			}

			@Override
			public void isScaleEnd(boolean isScaleEnd) {

			}
		});
	}

	private void bindMediaListener() {
		//关闭课件
		mRootHolder.img_close_mp3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TKRoomManager.getInstance().stopShareMedia();
				mRootHolder.lin_audio_seek.setVisibility(View.INVISIBLE);
				mRootHolder.fl_play_disk.setVisibility(View.INVISIBLE);
			}
		});
		//播放视频
		mRootHolder.img_play_mp3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mediaAttrs != null) {
					if (RoomSession.isPublishMp3) {
						// A missing "pause" attribute is treated as false.
						TKRoomManager.getInstance().playMedia(mediaAttrs.get("pause") != null ? (boolean) mediaAttrs.get("pause") : false);
					} else {
						ShareDoc curDoc = WhiteBoradConfig.getsInstance().getCurrentMediaDoc();
						String swfDocPath = curDoc.getSwfpath();
						// The first-page file name is built by inserting "-1" before the last dot.
						// For example "/a/b.mp4" becomes "/a/b-1.mp4". There must be a dot in the
						// path, or substring fails with index -1.
						int index = swfDocPath.lastIndexOf('.');
						String path = String.format("%s-%d%s", swfDocPath.substring(0, index), 1, swfDocPath.substring(index));
						String url = Config.REQUEST_HEADERS + WhiteBoradConfig.getsInstance().getFileServierUrl() + ":" + WhiteBoradConfig.getsInstance().getFileServierPort() + path;

						HashMap<String, Object> attrMap = new HashMap<>();
						attrMap.put("filename", curDoc.getFilename());
						attrMap.put("fileid", curDoc.getFileid());

						// Before class begins, the media is shared only to this user's own peer
						// id.
						if (RoomSession.isClassBegin) {
							TKRoomManager.getInstance().startShareMedia(url, false, "__allExceptAuditor", attrMap);
						} else {
							TKRoomManager.getInstance().startShareMedia(url, false, TKRoomManager.getInstance().getMySelf().getPeerId(), attrMap);
						}
					}
				}
			}
		});
		//音频进度条
		mRootHolder.sek_mp3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int pro = 0;
			boolean isfromUser = false;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					pro = progress;
					isfromUser = fromUser;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// isfromUser stays true after the first drag, so later stop-tracking events also
				// seek, using the last user progress.
				if (isfromUser) {
					if (mediaAttrs != null) {
						// The seek target is the slider fraction times the "duration" attribute.
						// For example, progress 50 of max 100 with duration 8000 seeks to 4000.
						// The value is read as an int, so "duration" must be present and an
						// Integer.
						double p = ((double) pro) / seekBar.getMax() * ((int) mediaAttrs.get("duration"));
						TKRoomManager.getInstance().seekMedia((long) p);
					}
				}
			}
		});
		//点击声音按钮，设置mute
		mRootHolder.img_voice_mp3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When unmuting, the last user-chosen volume vol is restored (default 0.5) and the
				// slider is set to vol*100. That assumes the slider max is 100.
				if (isMediaMute) {
					TKRoomManager.getInstance().setRemoteAudioVolume(vol, mediaPeerId, 2);
					mRootHolder.img_voice_mp3.setImageResource(R.drawable.tk_icon_voice);
					mRootHolder.sek_voice_mp3.setProgress((int) (vol * 100));
				} else {
					TKRoomManager.getInstance().setRemoteAudioVolume(0.0, mediaPeerId, 2);
					mRootHolder.img_voice_mp3.setImageResource(R.drawable.tk_icon_no_voice);
					mRootHolder.sek_voice_mp3.setProgress(0);
				}
				isMediaMute = !isMediaMute;
			}
		});
		//音量条滑动事件
		mRootHolder.sek_voice_mp3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				float rate = ((float) progress) / seekBar.getMax();
				if (rate > 0) {
					mRootHolder.img_voice_mp3.setImageResource(R.drawable.tk_icon_voice);
				} else {
					mRootHolder.img_voice_mp3.setImageResource(R.drawable.tk_icon_no_voice);
				}
				TKRoomManager.getInstance().setRemoteAudioVolume(rate, mediaPeerId, 2);
				// Only user drags update vol. Programmatic changes, such as the mute button
				// setting 0, still apply the volume but do not overwrite the restore value.
				if (fromUser) {
					vol = rate;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	@Override
	public void release() {
		super.release();
		// release runs its own cleanup once, after super.release(). Video surfaces are released
		// only when the activity is finishing, yet mIsRelease is set either way, so a later
		// finishing call skips the cleanup.
		if (mIsRelease) {
			return;
		}
		if (isFinishing()) {
			if (videoItems != null && videoItems.size() > 0) {
				for (VideoItemToMany videoItemToMany : videoItems) {
					if (videoItemToMany.sf_video != null) {
						videoItemToMany.sf_video.release();
					}
				}
				videoItems.clear();
			}
		}
		mIsRelease = true;
	}

    @Override
    protected void onDestroy() {
        isZoom = false;
        super.onDestroy();
        if (RoomControler.isShowOnlineNumber()){
            // The online-number runnable is posted only when that feature is on, so it is only
            // removed under the same condition.
            onlineNumberHandler.removeCallbacks(onlineNumberRunnable);
        }
        if (RoomControler.isShowFloat()){
            // The float view is only started when floating is enabled; ending it otherwise would
            // touch a view that was never started.
            mRootHolder.fb_view.endFloat();
        }
        stopService(new Intent(this, MonitorService.class));

        // Each surface view is taken out of its overlay layer and its parent before playback is
        // stopped, so no stream keeps drawing into a view that is being torn down.
        if (videoItems != null && videoItems.size() > 0) {
            for (VideoItemToMany videoItem : videoItems) {
                if (videoItem.sf_video != null) {
                    videoItem.sf_video.setZOrderMediaOverlay(false);
                    videoItem.rel_group.removeView(videoItem.sf_video);
                    String id = videoItem.peerid;
                    String peernum = null;
                    // A peerid of the form "user:device" is split at the first colon into the user
                    // id and the device part; with no colon the whole string is the id and the
                    // device part stays null.
                    if (videoItem.peerid.contains(":")) {
                        id = videoItem.peerid.substring(0, videoItem.peerid.indexOf(":"));

                        // For "abc:2" this yields id "abc" and peernum "2"; a trailing colon gives
                        // an empty peernum, not null.
                        peernum = videoItem.peerid.substring(videoItem.peerid.indexOf(":") + 1,videoItem.peerid.length());
                    }
                    TKRoomManager.getInstance().unPlayVideo(id,peernum);
                    mRootHolder.rel_students.removeView(videoItem.parent);
                }
            }
            // Cleared only after every item has been unplayed and removed; clearing first would
            // leave streams playing with no view to stop them through.
            videoItems.clear();
        }

        if (guidChatPopupWindow != null)
            guidChatPopupWindow.dismiss();

        // This list is static and outlives the activity, so it must be emptied here or the next
        // room would start with stale items.
        if (videoItemToManies != null && videoItemToManies.size() > 0) {
            videoItemToManies.clear();
        }
        TimeStatuePopupwindow.getInstance().recycle();


        if (mPlayBackSeekPopupWindow != null) {
            mPlayBackSeekPopupWindow.dismiss();
        }

        // The room session is reset after all views and popups are released, because the steps
        // above still read session state while cleaning up.
        RoomSession.getInstance().resetRoomSession();

        /**将 {@link TkVideoViewCatchUtils} 中持有的整个类引用释放
         */
        TkVideoViewCatchUtils.getmInstance().onClearAllSurfaceViewPeerid();
        VersionJudgeUtil.onClearMapData();
        TKPluginsManager.getInstance().getShareApi().onRelease();
        WhiteBoardChangeBgUtil.clearData();
    }

    private void initViewByRoomTypeAndTeacher() {
        titleBarView.cb_control.setVisibility(View.GONE);
        titleBarView.cb_tool_case.setVisibility(View.GONE);
        titleBarView.cb_member_list.setVisibility(View.GONE);
        titleBarView.flipCamera.setVisibility(View.GONE);// 切换摄像头按钮 默认隐藏 初始化显示开关
        setFilePersonMediaList();
        setSettingBtnUi(titleBarView.cb_setting);
        if (FunctionSetManage.getInstance().isOpenUmengShare()){
            if (TKPluginsManager.getInstance().getShareApi().isShowShareButton(this)){
                titleBarView.share.setVisibility(View.VISIBLE);
            }
        }

        // Role 0 shows the teacher controls, and further down the class entry or list/disband
        // buttons depend on whether this room is the parent or a child of a big class.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            titleBarView.cb_speed_mode.setVisibility(View.VISIBLE);
            mRootHolder.page_iv_course_screenshots.setVisibility(View.VISIBLE);
            titleBarView.cb_member_list.setVisibility(View.VISIBLE);
            titleBarView.cb_control.setVisibility(View.VISIBLE);
            titleBarView.rl_member_list.setVisibility(View.VISIBLE);
            titleBarView.cb_tool_case.setVisibility(View.VISIBLE);
            titleBarView.flipCamera.setVisibility(View.GONE);// 切换摄像头按钮 默认隐藏 初始化显示开关

            if (!RoomControler.isShowClassBeginButton()) {
                titleBarView.txt_class_begin.setVisibility(View.VISIBLE);//上课/下课
                if (RoomSession.isClassBegin) {
                    titleBarView.txt_class_begin.setText(R.string.classdismiss);
                    titleBarView.tv_statue.setText(R.string.in_class);

                } else {
                    titleBarView.txt_class_begin.setText(R.string.classbegin);
                    titleBarView.tv_statue.setText(R.string.responder_nostart);
                }
                SkinUtil.getInstance().setTopBarTimeUi(titleBarView);
            } else {
                titleBarView.txt_class_begin.setVisibility(View.GONE);//上课/下课
            }

            // The shut-chat box is shown selected when speaking is not allowed, so its selected
            // state is the inverse of _possibleSpeak.
            if (RoomSession._possibleSpeak)
                mRootHolder.cb_choose_shut_chat.setSelected(false);
            else
                mRootHolder.cb_choose_shut_chat.setSelected(true);

            if (RoomInfo.getInstance().bigClassRoom != null && RoomInfo.getInstance().parentId != null
                    && "1".equals(RoomInfo.getInstance().parentId)) {
                titleBarView.txt_go_big_class.setVisibility(View.VISIBLE);
                titleBarView.txt_list.setVisibility(View.GONE);
                titleBarView.txt_disband.setVisibility(View.GONE);
            } else if (RoomInfo.getInstance().bigClassRoom != null && RoomInfo.getInstance().childrenId != null
                    && "1".equals(RoomInfo.getInstance().childrenId)) {
                titleBarView.txt_go_big_class.setVisibility(View.GONE);
                titleBarView.txt_list.setVisibility(View.VISIBLE);
                titleBarView.txt_disband.setVisibility(View.VISIBLE);
            } else {
                titleBarView.txt_go_big_class.setVisibility(View.GONE);
                titleBarView.txt_list.setVisibility(View.GONE);
                titleBarView.txt_disband.setVisibility(View.GONE);
            }
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
            if (FunctionSetManage.getInstance().isOpenUmengShare()){
                if (TKPluginsManager.getInstance().getShareApi().isShowShareButton(this)){
                    titleBarView.share.setVisibility(View.VISIBLE);
                }
            }
            titleBarView.cb_speed_mode.setVisibility(View.VISIBLE);
            titleBarView.flipCamera.setVisibility(View.GONE);
            titleBarView.txt_class_begin.setVisibility(View.GONE);
            titleBarView.eye_protection.setVisibility(View.VISIBLE);

            // Under student video isolation, speed mode is forced on and its switch hidden so the
            // student cannot turn it off.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 2
                    && com.classroomsdk.common.RoomControler.isStudentVideoIsolation()) {
                titleBarView.cl_speed_mode.setVisibility(View.GONE);
                titleBarView.cb_speed_mode.setChecked(true);
                speedModelChecked = true;
            }

            if (RoomSession.isClassBegin) {
                titleBarView.tv_statue.setText(R.string.in_class);
                titleBarView.rl_hand_up.setVisibility(View.VISIBLE);
                titleBarView.cb_tool_case.setVisibility(View.GONE);
            } else {
                titleBarView.cb_tool_case.setVisibility(View.GONE);
                titleBarView.tv_statue.setText(R.string.responder_nostart);
                titleBarView.rl_hand_up.setVisibility(View.GONE);
            }
            SkinUtil.getInstance().setTopBarTimeUi(titleBarView);
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            // Role 4 sees a dismiss button only when class is running and the room does not block
            // it; otherwise the student video layout is set instead.
            if (RoomSession.isClassBegin && !RoomControler.patrollerCanClassDismiss()) {
                titleBarView.txt_class_begin.setVisibility(View.VISIBLE);
                titleBarView.txt_class_begin.setText(R.string.classdismiss);

            } else {
                titleBarView.txt_class_begin.setVisibility(View.GONE);
                do1vsnStudentVideoLayout();
            }
            titleBarView.flipCamera.setVisibility(View.GONE);
            titleBarView.rl_member_list.setVisibility(View.GONE);
            titleBarView.cb_member_list.setVisibility(View.GONE);
            titleBarView.cb_speed_mode.setVisibility(View.GONE);
            titleBarView.cb_setting.setVisibility(View.GONE);
            titleBarView.tv_statue.setText(RoomSession.isClassBegin ? R.string.in_class
                    : R.string.responder_nostart);
            // Before class begins the status dot keeps whatever visibility it already had instead
            // of being hidden.
            titleBarView.view_statue.setVisibility(RoomSession.isClassBegin ? View.VISIBLE
                    : titleBarView.view_statue.getVisibility());
            SkinUtil.getInstance().setTopBarTimeUi(titleBarView);
            setLiveNoticeStatus();
        }else if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            SkinUtil.getInstance().setTimeVisibility(titleBarView,View.GONE);
            titleBarView.share.setVisibility(View.GONE);
            if(mRootHolder.re_play_back!=null) {
                mRootHolder.re_play_back.setVisibility(View.VISIBLE);
            }
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 98
                || TKRoomManager.getInstance().getMySelf().getRole() == 6) {// 旁听
            try {
                // A missing "support_connection" key throws JSONException and leaves hand-up
                // visibility unchanged, because the catch only logs.
                if(TKRoomManager.getInstance().getRoomProperties().getString("support_connection") != null  && RoomSession.isClassBegin){
                    // Hand-up is offered to role 98 only; role 6 never gets it even when
                    // connection is supported.
                    if("1".equals(TKRoomManager.getInstance().getRoomProperties().getString("support_connection")) && TKRoomManager.getInstance().getMySelf().getRole() != 6){
                        titleBarView.rl_hand_up.setVisibility(View.VISIBLE);
                    }else{
                        titleBarView.rl_hand_up.setVisibility(View.GONE);
                    }
                }else{
                    titleBarView.rl_hand_up.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            titleBarView.flipCamera.setVisibility(View.GONE);
            titleBarView.cl_speed_mode.setVisibility(View.GONE);
            titleBarView.cb_choose_photo.setVisibility(View.GONE);
            titleBarView.eye_protection.setVisibility(View.VISIBLE);
            titleBarView.cb_setting.setVisibility(View.GONE);

            // The playback button and its one-time tip share one switch, so the tip never points
            // at a hidden button.
            if(!FunctionSetManage.getInstance().isHideLiveBigRoomPlayBackButton()){
                titleBarView.playBackList.setVisibility(View.VISIBLE);
            }

            if(!FunctionSetManage.getInstance().isHideLiveBigRoomPlayBackButton()){
                showTipPop();
            }
            titleBarView.tv_statue.setText(RoomSession.isClassBegin ? R.string.in_class
                    : R.string.responder_nostart);
            titleBarView.view_statue.setVisibility(RoomSession.isClassBegin ? View.VISIBLE
                    : titleBarView.view_statue.getVisibility());
            SkinUtil.getInstance().setTopBarTimeUi(titleBarView);
            setLiveNoticeStatus();
        }
        // Non-Chinese locales need a wider time block: the content width plus 20 dp, since the
        // width is recalculated from the content each time.
        if(titleBarView.llyt_time.getVisibility()== View.VISIBLE){
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)titleBarView.llyt_time.getLayoutParams();
            // langusge must be set before this method runs, or contains throws a
            // NullPointerException.
            if(!langusge.contains("CN") && !langusge.contains("TW")){
                layoutParams.width=titleBarView.llyt_time_content.getWidth()+ KeyBoardUtil.dp2px(this,20);
            }
            titleBarView.llyt_time.setLayoutParams(layoutParams);
        }

    }

    private void  setLiveNoticeStatus(){
        if (RoomControler.isShowLiveNotice()){
            titleBarView.ll_action_bar_container.setVisibility(View.VISIBLE);
        }else {
            titleBarView.ll_action_bar_container.setVisibility(View.GONE);
        }
    }

    private void showLiveNoticePopupView(){
        if (noticePopupView == null){
            noticePopupView = new TKLiveNoticePopupView(this);
        }
        // The popup is reused across calls, so its content is refreshed every time it is shown.
        noticePopupView.setNoticeContent(noticeContent);
        noticePopupView.show(titleBarView.ll_action_bar_item_notice);
    }

    private void showTipPop() {
        // The playback tip is shown at most once per install: the flag is stored before the popup
        // appears, so even a failed show will not repeat it.
        if (SharePreferenceUtil.getBoolean(this, "firstInto", false)) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        SharePreferenceUtil.putBoolean(this, "firstInto", true);
        if (liveClassPlayBackTipPop == null) {
            liveClassPlayBackTipPop = new LiveClassPlayBackTipPop(this);
        }

        liveClassPlayBackTipPop.ShowTipPop(titleBarView.playBackList, getString(R.string.enter_playback));
        // The tip closes after 3000 ms; the 1000 ms tick interval is unused because onTick does
        // nothing.
        new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                liveClassPlayBackTipPop.closeTipPop();
            }
        }.start();
    }

    /**
     * 老师播放视频 根据Fullscreen 属性 播放
     * 学生播放视频，根据mainCamera viceCamera 属性 播放
     *
     */

    public void doPlayVideo(String peerId) {
        RoomUser user = TKRoomManager.getInstance().getUser(peerId);
        // The peer may have left the room before this runs, so there is nothing to play.
        if (user == null) {
            return;
        }

        // Full-screen teacher video applies only while class is running, zoom is on, the room
        // allows full-screen video and the session is in full screen; in every other case the
        // normal per-camera path below is used.
        if (RoomSession.isClassBegin && isZoom && RoomControler.isFullScreenVideo() && RoomSession.fullScreen && user.getRole() == 0) {

            // The video fragment takes precedence over the movie fragment; only when neither
            // exists is the full-screen item switched directly.
            if (videofragment != null) {
                videofragment.setFullscreenShow(user.getPeerId());
            } else if (movieFragment != null) {
                movieFragment.setFullscreenShow(user.getPeerId());
            } else {
                FullScreenControlUtil.changeFullSreenSate(mRootHolder.rel_fullscreen_videoitem, user, true);
            }
        } else {
            // A user with a main or vice camera property is played per camera; a user with neither
            // falls back to a single default stream.
            if (user.getProperties().containsKey("tk_maincamera") || user.getProperties().containsKey("tk_vicecamera")) {
                // The main camera plays whenever its id is a non-empty string, with no check on
                // its publish state.
                if (user.getProperties().containsKey("tk_maincamera") && user.getProperties().get("tk_maincamera") != null && !StringUtils.isEmpty((String) user.getProperties().get("tk_maincamera")) ) {
                    do1vsnStudentPlayVideo(user, (String) user.getProperties().get("tk_maincamera"), null);
                }
                if (user.getProperties().containsKey("tk_vicecamera") && user.getProperties().get("tk_vicecamera") != null && !StringUtils.isEmpty((String) user.getProperties().get("tk_vicecamera")) ) {
                    // The vice camera plays only when a "publishstate:<cameraId>" property exists
                    // and is above zero, so an unpublished second camera is skipped.
                    if (user.getProperties().containsKey("publishstate:" + user.getProperties().get("tk_vicecamera"))) {
                        int state = (int) user.getProperties().get("publishstate:" + user.getProperties().get("tk_vicecamera"));
                        if (state > 0) {
                            do1vsnStudentPlayVideo(user, null, (String) user.getProperties().get("tk_vicecamera"));
                        }
                    }
                }
            } else {
                do1vsnStudentPlayVideo(user, null, null);
            }
        }
    }

    /**
     * Shows one user's camera tile, or refreshes it if it is already shown. Exactly one of
     * tk_MainCamera and tk_ViceCamera may be non-null, or both null for a single-camera user. A
     * camera tile's peerid is "peerId:cameraName", while a plain tile's peerid is just the peer
     * id.
     */
    private void do1vsnStudentPlayVideo(RoomUser roomUser, String tk_MainCamera, String tk_ViceCamera) {

        VideoItemToMany stu = null;
        boolean isExist = false;
        sitpos = -1;
        // sitpos is reset before the search so that a stale index is never used when the tile is
        // not found; if both camera arguments are non-null, no branch matches and a new tile is
        // claimed.
        for (int i = 0; i < videoItems.size(); i++) {
            if (tk_MainCamera == null && tk_ViceCamera == null) {
                if (videoItems.get(i).peerid.equals(roomUser.getPeerId())) {
                    sitpos = i;
                    isExist = true;
                    break;
                }
            } else if (tk_MainCamera != null && tk_ViceCamera == null) {
                if (videoItems.get(i).peerid.equals(roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_maincamera"))) {
                    sitpos = i;
                    isExist = true;
                    break;
                }
            } else if (tk_MainCamera == null && tk_ViceCamera != null) {
                if (videoItems.get(i).peerid.equals(roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_vicecamera"))) {
                    sitpos = i;
                    isExist = true;
                    break;
                }
            }
        }
        if (!isExist) {
            // A free tile is taken from the shared static pool by its isShow flag; if the pool is
            // exhausted, the user gets no tile and the method returns.
            if (videoItemToManies != null && videoItemToManies.size() > 0) {
                for (int i = 0; i < videoItemToManies.size(); i++) {
                    if (!videoItemToManies.get(i).isShow) {
                        stu = videoItemToManies.get(i);
                        stu.isShow = true;
                        break;
                    }
                }
            }
            if (stu == null) return;
            stu.peerid = roomUser.getPeerId();
            stu.role = roomUser.getRole();
            stu.txt_name.setText(roomUser.getNickName());
            // Before class begins, the pen, hand, mic and volume indicators are hidden. GONE and
            // INVISIBLE are mixed, so only some of them give up their layout space.
            if (!RoomSession.isClassBegin) {
                stu.img_pen.setVisibility(View.GONE);
                stu.bg_img_pen.setVisibility(View.GONE);
                stu.img_hand.setVisibility(View.INVISIBLE);
                stu.img_mic.setVisibility(View.INVISIBLE);
                stu.volume.setVisibility(View.GONE);
            }

            if(roomUser.getRole() == 2 || roomUser.getRole() == 98){
                stu.lin_gift.setVisibility(View.VISIBLE);
            }else{
                stu.lin_gift.setVisibility(View.INVISIBLE);
            }

            final VideoItemToMany finalStu = stu;
            stu.parent.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // A long press only arms dragging via canMove. It returns false in every case,
                    // so the press is never consumed. Layout states 2 and 3, or a pending
                    // split-screen id, block arming.
                    if (mLayoutState == 2 ||
                            mLayoutState == 3) {
                        return false;
                    }
                    if (screenID != null && screenID.size() > 0) {
                        return false;
                    }
                    if (finalStu.videoState != VideoItemToMany.VideoState.SplitScreen && TKRoomManager.getInstance().getMySelf().isCanDraw() && RoomSession.isClassBegin) {
                        finalStu.canMove = true;
                    }
                    return false;
                }
            });

            stu.tk_maincamera = null;
            stu.tk_vicecamera = null;
            if (roomUser.getRole() == 0) {
                // Only a teacher tile (role 0) is inserted at a fixed slot; every other role is
                // appended. The main camera takes slot 0 and the vice camera slot 1, so a vice
                // camera added while isRefresh is true needs at least one item already in the
                // list, or add(1, …) throws IndexOutOfBoundsException.
                if (tk_MainCamera == null && tk_ViceCamera == null) {
                    stu.peerid = roomUser.getPeerId();
                    videoItems.add(0, stu);
                } else if (tk_MainCamera != null && tk_ViceCamera == null) {
                    stu.tk_maincamera = (String) roomUser.getProperties().get("tk_maincamera");
                    stu.peerid = roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_maincamera");
                    // Outside a refresh, the main camera tile is added only when its name is
                    // non-empty. It goes to slot 0 when neither camera key is present, or to slot
                    // 1 when a non-empty vice camera exists; any other case adds nothing to
                    // videoItems even though the tile was claimed.
                    if(!isRefresh) {
                        if (!TextUtils.isEmpty(stu.tk_maincamera)) {
                            if (!roomUser.getProperties().containsKey("tk_maincamera") && !roomUser.getProperties().containsKey("tk_vicecamera")) {
                                videoItems.add(0, stu);
                            } else if (roomUser.getProperties().containsKey("tk_vicecamera") && roomUser.getProperties().get("tk_vicecamera") != null && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_vicecamera"))) {
                                videoItems.add(1, stu);
                            }
                        }
                    }else {
                        videoItems.add(0, stu);
                    }
                } else if (tk_MainCamera == null && tk_ViceCamera != null) {
                    stu.peerid = roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_vicecamera");
                    stu.tk_vicecamera = (String) roomUser.getProperties().get("tk_vicecamera");
                    // Outside a refresh, the vice camera tile is listed only when a non-empty main
                    // camera is also set, and then it goes in front.
                    if(!isRefresh) {
                        if (roomUser.getProperties().containsKey("tk_maincamera") && roomUser.getProperties().get("tk_maincamera") != null && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_maincamera"))) {
                            videoItems.add(0, stu);
                        }
                    }else {
                        videoItems.add(1, stu);
                    }
                }
            }
            else {
                if (tk_MainCamera == null && tk_ViceCamera == null) {
                    stu.peerid = roomUser.getPeerId();
                } else if (tk_MainCamera != null && tk_ViceCamera == null) {
                    stu.tk_maincamera = (String) roomUser.getProperties().get("tk_maincamera");
                    stu.peerid = roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_maincamera");
                } else if (tk_MainCamera == null && tk_ViceCamera != null) {
                    stu.peerid = roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_vicecamera");
                    stu.tk_vicecamera = (String) roomUser.getProperties().get("tk_vicecamera");
                }
                videoItems.add(stu);
            }
            // hid - wid * 9 / 64 uses integer arithmetic; for example, with wid 1280 and hid 800
            // this gives 800 - 180 = 620.
            VideoTtemTouchEvent.eventProcess(videoItems, stu, mRootHolder.rel_students, mRootHolder.rel_wb, printWidth, printHeight, screenID, this, toolBarHeight, hid - wid * 9 / 64, mRootHolder.vpVideolist);
            changeVideoItemState(stu);
            // In speed mode, video is closed for every non-teacher tile except the local user's
            // own; a new tile is last in the list, so its index is size() - 1.
            if (speedModelChecked && roomUser.getRole() != 0 && !roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                onCloseVideoUi(roomUser, videoItems.size() - 1, speedModelChecked, null);
            }

            VideoItemToMany zhu = null;
            VideoItemToMany fu = null;

            // When every tile has been moved out of the strip and none remain in it, the new tile
            // goes to index 0 so it stays below the moved ones.
            if (movedVideoItems.size() > 0 && notMoveVideoItems.size() == 0) {
                mRootHolder.rel_students.addView(stu.parent, 0);
            } else {
                // Inserting at childCount - 2 keeps the last two children of rel_students on top
                // of every video tile; this needs at least two children present, or the index is
                // negative and addView throws.
                mRootHolder.rel_students.addView(stu.parent, mRootHolder.rel_students.getChildCount() - 2);
            }

            // 重排老师主摄像头和副摄像头的顺序
            if (videoItems != null && videoItems.size() > 0) {
                // The teacher's two camera tiles are re-stacked at the front of rel_students:
                // outside a refresh the vice camera goes to index 0 and the main camera to 1;
                // during a refresh the main camera comes first. Both tiles must exist, otherwise
                // the order is left alone.
                if (!isRefresh) {
                    for (int i = 0; i < videoItems.size(); i++) {
                        if (videoItems.get(i).role == 0 && !TextUtils.isEmpty(videoItems.get(i).tk_maincamera)) {
                            zhu = videoItems.get(i);
                        }
                        if (videoItems.get(i).role == 0 && !TextUtils.isEmpty(videoItems.get(i).tk_vicecamera)) {
                            fu = videoItems.get(i);
                        }
                    }
                    if (zhu != null && fu != null) {
                        mRootHolder.rel_students.removeView(zhu.parent);
                        mRootHolder.rel_students.removeView(fu.parent);
                        mRootHolder.rel_students.addView(fu.parent, 0);
                        mRootHolder.rel_students.addView(zhu.parent, 1);
                    }
                }else{
                    for (int i = 0; i < videoItems.size(); i++) {
                        if (videoItems.get(i).role == 0 && !TextUtils.isEmpty(videoItems.get(i).tk_maincamera)) {
                            zhu = videoItems.get(i);
                        }
                        if (videoItems.get(i).role == 0 && !TextUtils.isEmpty(videoItems.get(i).tk_vicecamera)) {
                            fu = videoItems.get(i);
                        }
                    }
                    if (zhu != null && fu != null) {
                        mRootHolder.rel_students.removeView(zhu.parent);
                        mRootHolder.rel_students.removeView(fu.parent);
                        mRootHolder.rel_students.addView(zhu.parent, 0);
                        mRootHolder.rel_students.addView(fu.parent, 1);
                    }
                }
            }

            do1vsnStudentVideoLayout();
        } else {
            if (sitpos != -1) {
                changeVideoItemState(videoItems.get(sitpos));

                if (speedModelChecked && roomUser.getRole() != 0 && !roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                    onCloseVideoUi(roomUser, sitpos, speedModelChecked, null);
                }
            }
        }


        for (int j = 0; j < videoItems.size(); j++) {
            final VideoItemToMany it = videoItems.get(j);

            // A listener is added to every tile each time this method runs, and none is ever
            // removed, so earlier listeners keep firing on later layouts too.
            it.parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {

                    // A tile whose id is waiting in screenID is moved into split-screen once it
                    // has been laid out. The list is cleared afterwards, so only the first
                    // matching tile is handled.
                    if (screenID.size() > 0 && screenID.contains(it.peerid)) {
                        //  进入到放大状态
                        it.videoState = VideoItemToMany.VideoState.SplitScreen;
                        TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(it.parent);
                        if (mRootHolder.rel_students.indexOfChild(it.parent) == -1)
                            mRootHolder.rel_students.addView(it.parent);

                        // 音频隔离只给看自己音频和老师音频权限
                        if (!it.peerid.contains(TKRoomManager.getInstance().getMySelf().getPeerId()) && it.role != 0 && isAudioIsolation && TKRoomManager.getInstance().getMySelf().getRole() == 2) {
                            TKRoomManager.getInstance().unPlayAudio(DoubleShotUtils.getInstance().getUserId(it, true));
                        }

                        // 播放视频
                        if (!it.isOnlyShowTeachersAndVideos) {
                            RoomUser roomUser = TKRoomManager.getInstance().getUser(DoubleShotUtils.getInstance().getUserId(it, true));
                            // Publish state 3 carries both streams; 2 is video only and 1 is audio
                            // only, which is why video plays for 2 or 3 and audio for 1 or 3.
                            if (roomUser.getPublishState() == 3 || roomUser.getPublishState() == 2) {
                                if (it.sf_video != null) {
                                    it.sf_video = null;
                                }
                                // Any previous renderer reference is replaced, and the new one is
                                // inserted at child index 1 of rel_group.
                                it.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(LargeClassRoomActivity.this, it.peerid, KeyBoardUtil.dp2px(LargeClassRoomActivity.this, 4.0F));
                                it.rel_group.addView(it.sf_video, 1);

                                if (it.role == 0) {

                                    if (Tools.isPad(LargeClassRoomActivity.this)) {
                                        if (mLayoutState != 5 && mLayoutState != 6) {
                                            it.sf_video.setZOrderMediaOverlay(false);
                                        }
                                    } else {
                                        it.sf_video.setZOrderMediaOverlay(false);
                                    }
                                } else {
                                    it.sf_video.setZOrderMediaOverlay(false);
                                }

                                if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(DoubleShotUtils.getInstance().getUserId(it, true))) {
                                    if (RoomControler.isRemoteVideoMirror()) {
                                        it.sf_video.setMirror(true);
                                    } else {
                                        it.sf_video.setMirror(false);
                                    }
                                }

                                final TKRoomManager roomManager = TKRoomManager.getInstance();
                                String peerId = DoubleShotUtils.getInstance().getUserId(it, true);
                                String streamId = DoubleShotUtils.getInstance().getUserId(it, false);

                                roomManager.playVideo(peerId, it.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, streamId);
                            }
                            // 播放音频
                            if (roomUser.getPublishState() == 3 || roomUser.getPublishState() == 1) {
                                final TKRoomManager roomManager = TKRoomManager.getInstance();
                                String peerId = DoubleShotUtils.getInstance().getUserId(it, true);
                                roomManager.playAudio(peerId);
                            }
                        }

                        VideoTtemLayoutUtils.screenLessThree(LargeClassRoomActivity.this, it, mRootHolder.rel_wb_container, nameLabelHeight, 0, 0, isHaiping ? heightStatusBar : 0);

                        screenID.clear();
                    }

                    // A zoom or move that arrived before the tile was laid out is applied here
                    // once, then removed from its map so it is not applied again.
                    if (it.videoState == VideoItemToMany.VideoState.defult) {
                        if (scalemap != null && scalemap.size() > 0 && scalemap.containsKey(it.peerid)) {
                            if(scalemap.get(it.peerid) != null){

                                it.moveScale = scalemap.get(it.peerid);
                                scalemap.remove(it.peerid);
                            }

                        }

                        if (stuMoveInfoMap.containsKey(it.peerid)) {
                            if(stuMoveInfoMap.get(it.peerid) != null){

                                MoveVideoInfo info = stuMoveInfoMap.get(it.peerid);
                                moveStudent(it.peerid, (float) info.top, (float) info.left, info.isDrag);
                                stuMoveInfoMap.remove(it.peerid);
                            }

                        }
                    }
                }
            });
        }

    }

    /**
     * top and left are fractions of the free space, not pixels. For example, top 0.5 with a free
     * height of 400 gives 200 + allMargin. Results are clamped to be no less than allMargin.
     */
    private void moveStudent(String peerId, float top, float left, boolean isDrag) {

        int add = 0;
        // add is the horizontal offset of the video strip, used only when mLayoutState is 1. On a
        // pad it is a quarter of the usable width. On a phone it is derived from half the usable
        // height scaled by wid_ratio/hid_ratio, plus the margins, and it is 0 when no tile is left
        // unmoved.
        if (Tools.isPad(LargeClassRoomActivity.this)) {
            add = (wid - allMargin * 2) / 4;
        } else {
            if (notMoveVideoItems.size() == 0) {
                add = 0;
            } else {
                add = (hid - toolBarHeight) / 2 - 4 * allMargin;
                add = add * wid_ratio / hid_ratio;

                add = add + allMargin * 2;
            }
        }

        for (int i = 0; i < videoItems.size(); i++) {
            VideoItemToMany stu = videoItems.get(i);
            if (videoItems.get(i).peerid.equals(peerId)) {
                String uid = peerId;
                String stream_id = null;
                // A camera tile id is split at the first ':' into the user id and the stream id; a
                // plain id keeps a null stream id.
                if (peerId.contains(":")) {
                    uid = peerId.substring(0, peerId.indexOf(":"));
                    stream_id = peerId.substring(peerId.indexOf(":") + 1, peerId.length());
                }

                if (isDrag) {
                    // 拖拽状态判断学生的状态
                    RoomUser roomUser = TKRoomManager.getInstance().getUser(uid);

                    // The renderer and playback are set up only on the first move into free
                    // position; later moves of a tile that is already moved only reposition it.
                    if (stu.videoState != VideoItemToMany.VideoState.Move && !stu.isOnlyShowTeachersAndVideos) {

                        if (roomUser.getPublishState() == 3
                                || roomUser.getPublishState() == 2) {

                            if (stu.sf_video == null) {
                                stu.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(LargeClassRoomActivity.this, peerId);
                                stu.rel_group.addView(stu.sf_video, 1);
                                stu.sf_video.setZOrderMediaOverlay(false);
                            }
                            if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(uid)) {
                                if (RoomControler.isRemoteVideoMirror()) {
                                    stu.sf_video.setMirror(true);
                                } else {
                                    stu.sf_video.setMirror(false);
                                }
                            }

                            final TKRoomManager roomManager = TKRoomManager.getInstance();
                            roomManager.playVideo(uid, stu.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, stream_id);

                            OneToManyFreeLayoutUtil.getInstance().doLayout((int) printWidth, (int) printHeight, stu, -1, -1, allMargin);
                        }


                        if (roomUser.getPublishState() == 3
                                || roomUser.getPublishState() == 1) {
                            final TKRoomManager roomManager = TKRoomManager.getInstance();
                            roomManager.playAudio(uid);

                        }

                        videoItems.get(i).parent.setVisibility(View.VISIBLE);
                    }


                    int parentw = stu.videoState == VideoItemToMany.VideoState.Move ? stu.parent.getMeasuredWidth() : (int) printWidth;
                    int parenth = stu.videoState == VideoItemToMany.VideoState.Move ? stu.parent.getMeasuredHeight() : (int) printHeight;

                    // The height passed is parentw / 4 * 3, not parenth, so the layout is forced
                    // to a 4:3 box from the width; integer division truncates first, e.g. 322 / 4
                    // * 3 = 240, not 241.
                    OneToManyFreeLayoutUtil.getInstance().doLayout(parentw, parentw / 4 * 3, stu, -1, -1, allMargin);
                    if (scalemap != null && scalemap.size() > 0 && scalemap.containsKey(stu.peerid)) {
                        if(scalemap.get(stu.peerid) != null){
                            if (stu.videoState != VideoItemToMany.VideoState.Move) {
                                double scale = scalemap.get(stu.peerid);
                                if (stu.moveScale != scale) {
                                    // A pending zoom is applied only while the tile is parented to
                                    // rel_students; parentw and parenth then follow the scale so
                                    // that the free-space bounds match the zoomed size.
                                    if(stu.parent.getParent() == mRootHolder.rel_students){
                                        stu.moveScale = (float) scale;
                                        if (videoItems.size() == 1) {
                                            LayoutZoomOrIn.zoomMsgMouldVideoItem(stu, scale, printWidth, printHeight, hid - mRootHolder.rel_tool_bar.getLayoutParams().height);
                                        } else {
                                            LayoutZoomOrIn.zoomMsgMouldVideoItem(stu, scale, printWidth, printHeight, mRootHolder.rel_wb_container.getHeight());
                                        }

                                        parentw = (int) (printWidth * scale);
                                        parenth = (int) (printHeight * scale);
                                    }

                                }
                            }

                            scalemap.remove(stu.peerid);
                        }

                    }

                    // 拖进视频框
                    int m_w = videoItems.size() == 1 && !Tools.isPad(LargeClassRoomActivity.this) ? mRootHolder.rel_parent.getWidth() - parentw : mRootHolder.rel_wb.getWidth() - parentw;
                    int m_h = videoItems.size() == 1 && !Tools.isPad(LargeClassRoomActivity.this) ? mRootHolder.rel_parent.getHeight() - parenth : mRootHolder.rel_wb.getHeight() - parenth;
                    top = m_h * top + allMargin;


                    left = mLayoutState == 1 ? m_w * left + add + allMargin : m_w * left + allMargin;

                    stu.videoState = VideoItemToMany.VideoState.Move;
                    if (left < allMargin) {
                        left = allMargin;
                    }
                    if (top <= allMargin) {
                        top = allMargin;
                    }

                    // 已经移动
                    stuMoveInfoMap.remove(peerId);
                    LayoutZoomOrIn.layoutMouldVideo(stu, (int) left, (int) top);
                } else {
                    // When the drag flag is false, the tile returns to its default state, except
                    // for a split-screen tile, which keeps its state.
                    if (stu.videoState != VideoItemToMany.VideoState.SplitScreen) {
                        stu.videoState = VideoItemToMany.VideoState.defult;
                    }
                }
                break;
            }
        }
    }

    private void do1vsnStudentUnPlayVideo(String peerId1,String tag) {

        if(peerId1 == null || peerId1.isEmpty())
            return;

        TKRoomManager.getInstance().unPlayVideo(peerId1);
        RoomUser roomUser = TKRoomManager.getInstance().getUser(peerId1);
        if(roomUser == null)
            return;
        for (int i = 0; i < videoItems.size(); i++) {
            // A secondary-stream tile stores its key as "peerId:tag", and a main tile stores the
            // bare peer id. The key is rebuilt the same way here, so a null or empty tag matches
            // the plain "peerId" entry.
            if (videoItems.get(i).peerid.equals(peerId1 + (TextUtils.isEmpty(tag) ? "" : (":" + tag)))) {
                onCloseVideoUi(roomUser, i, false, tag);
                break;
            }
        }
    }

    private void onCloseVideoUi(RoomUser roomUser, int i, boolean flag, String tag) {

        // 10 is used only as "no secondary state read". It never equals 0, 1 or 4, so without a
        // tag the branches below depend only on the main publish state.
        int vicecamera_state = 10;
        boolean is_vif = !StringUtils.isEmpty(tag);
        if(is_vif){//有辅流标识时取辅流的发布状态

            for (int j = 0; j < notMoveVideoItems.size(); j++) {
                // The value is read from the user's "publishstate:tag" property. The loop only
                // checks whether some unmoved tile is a secondary stream; it does not look for
                // this tag's tile.
                if(notMoveVideoItems.get(j).peerid.contains(":")
                        && roomUser.getProperties().containsKey("publishstate:" + tag)) {
                    vicecamera_state = (int) roomUser.getProperties().get("publishstate:" + tag);
                }
            }
        }




        //刷新视频关闭界面
        if (roomUser.getPublishState() == 0  || vicecamera_state  == 0) {

            // Order matters here. The moved and default state are reset, the surface is detached
            // from both parents, and the peer mapping is cleared while sf_video is still set. Only
            // then is the field nulled and the item removed. After remove(i), the index i no
            // longer refers to this item, so the method must return.
            resetVideoitemMoved(videoItems.get(i));
            resetVideoitem(videoItems.get(i));
            videoItems.get(i).sf_video.setZOrderMediaOverlay(false);
            videoItems.get(i).sf_video.setVisibility(View.GONE);

            mRootHolder.rel_students.removeView(videoItems.get(i).parent);
            videoItems.get(i).rel_group.removeView(videoItems.get(i).sf_video);

            TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
             videoItems.get(i).sf_video = null;

            videoItems.remove(i);

            // Relays out the remaining tiles so the gap left by the removed one closes.
            do1vsnStudentVideoLayout();

            return;
        }

        // States 1 and 4 both mean the camera is off (see the video toggle below), so the
        // camera-off placeholder is shown.
        if (roomUser.getPublishState() == 1 || vicecamera_state == 1
                || roomUser.getPublishState() == 4 || vicecamera_state == 4
        ) {
            videoItems.get(i).img_video_back.setVisibility(View.VISIBLE);
        } else {
            videoItems.get(i).img_video_back.setVisibility(View.GONE);
        }
        videoItems.get(i).rlyt_video_back.setVisibility(flag == true ? View.VISIBLE : View.GONE);

        videoItems.get(i).sf_video.setVisibility(View.GONE);
        videoItems.get(i).bg_video_back.setVisibility(View.VISIBLE);
    }

    private void showStudentControlPop(View view, final RoomUser user, final int position) {

        // This branch handles a second tap on the same video: it hides the highlight and re-arms
        // the flag so the tap after it opens the popup normally.
        if (!is_show_student_window) {
            is_show_student_window = true;

            videoItems.get(position).view_choose_selected.setVisibility(View.GONE);

            return;
        }

        if (TKRoomManager.getInstance().getMySelf() == null || user == null || TKRoomManager.getInstance().getMySelf().getPeerId() == null) {
            return;
        }

        if (!RoomSession.isClassBegin && TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            videoItems.get(position).view_choose_selected.setVisibility(View.GONE);
            return;
        }

        // Anyone who is not a teacher (role 0) may only open the popup on their own tile. endsWith
        // is used because the tile user's id is compared against the local peer id.
        if(TKRoomManager.getInstance().getMySelf().getRole() != 0
                && !user.getPeerId().endsWith(TKRoomManager.getInstance().getMySelf().getPeerId())){

            videoItems.get(position).view_choose_selected.setVisibility(View.GONE);
            return;

        }

        // Your own tile offers nothing when the room allows closing neither audio nor video, so no
        // popup opens.
        if(user.getPeerId().endsWith(TKRoomManager.getInstance().getMySelf().getPeerId())
                && ! com.classroomsdk.common.RoomControler.isAlowdCloseAudio()  && ! com.classroomsdk.common.RoomControler.isAlowdCloseVideo())
        {
            videoItems.get(position).view_choose_selected.setVisibility(View.GONE);
            return;
        }


        if (!RoomSession.isClassBegin) {
            videoItems.get(position).view_choose_selected.setVisibility(View.GONE);
            return;
        }

        solepopwindowPid = user.getPeerId();

        int index = position;

        videoItems.get(index).view_choose_selected.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tk_popup_student_control, null);

        final ImageView upArr = (ImageView) contentView.findViewById(R.id.up_arr);
        final ImageView downArr = (ImageView) contentView.findViewById(R.id.down_arr);
        final ImageView rightArr = (ImageView) contentView.findViewById(R.id.right_arr);
        final ImageView leftArr = (ImageView) contentView.findViewById(R.id.left_arr);
        final LinearLayout linCandraw = (LinearLayout) contentView.findViewById(R.id.lin_candraw);
        final LinearLayout linUpSd = (LinearLayout) contentView.findViewById(R.id.lin_up_sd);
        final LinearLayout linAudio = (LinearLayout) contentView.findViewById(R.id.lin_audio);
        final LinearLayout linGift = (LinearLayout) contentView.findViewById(R.id.lin_gift);
        final ImageView giftDelImage = (ImageView) contentView.findViewById(R.id.img_gift_del);
        final TextView txt_trophy_del = (TextView) contentView.findViewById(R.id.txt_gift_del);
        final LinearLayout linGiftDel = ((LinearLayout) contentView.findViewById(R.id.lin_gift_del));
        final LinearLayout linChange = (LinearLayout) contentView.findViewById(R.id.lin_change);

        final ImageView img_candraw = (ImageView) contentView.findViewById(R.id.img_candraw);
        final ImageView img_up_sd = (ImageView) contentView.findViewById(R.id.img_up_sd);
        final ImageView img_audio = (ImageView) contentView.findViewById(R.id.img_audio);
        final TextView txt_candraw = (TextView) contentView.findViewById(R.id.txt_candraw);
        final TextView txt_up_sd = (TextView) contentView.findViewById(R.id.txt_up_sd);
        final TextView txt_audio = (TextView) contentView.findViewById(R.id.txt_audio);

        final LinearLayout linShare = (LinearLayout) contentView.findViewById(R.id.lin_share);
        final ImageView img_share = (ImageView) contentView.findViewById(R.id.img_share);
        final TextView txt_share = (TextView) contentView.findViewById(R.id.txt_share);


        final LinearLayout linVideoControl = (LinearLayout) contentView.findViewById(R.id.lin_video_control);
        final ImageView img_video = (ImageView) contentView.findViewById(R.id.img_camera);
        final TextView txt_video = (TextView) contentView.findViewById(R.id.txt_camera);

        // Publish states as this code uses them: 0 and 4 mean no audio and no video, 1 means audio
        // only, 2 means video only, and 3 means both. States 0, 2 and 4 therefore count as
        // microphone off.
        if(user.getPublishState() == 0 || (user.getPublishState() ==2 || user.getPublishState() ==4)){
            img_audio.setImageResource(R.drawable.tk_button_close_audio);
            txt_audio.setText(R.string.open_audio);
        }else {
            img_audio.setImageResource(R.drawable.tk_button_open_audio);
            txt_audio.setText(R.string.close_audio);
        }

        if(user.isDisableAudio() || !user.isHasAudio()){
            linAudio.setEnabled(false);
            img_audio.setImageResource(R.drawable.tk_button_close_audio_disable);
            txt_audio.setTextColor(getResources().getColor(R.color.tk_4DFFFFFF));

        }
        // For role 2, the audio and video items follow the room switches instead of always being
        // shown.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2){
            if (com.classroomsdk.common.RoomControler.isAlowdCloseAudio()){
                linAudio.setVisibility(View.VISIBLE);
            }else {
                linAudio.setVisibility(View.GONE);
            }
            if (com.classroomsdk.common.RoomControler.isAlowdCloseVideo()){
                linVideoControl.setVisibility(View.VISIBLE);
            }else {
                linVideoControl.setVisibility(View.GONE);
            }

        }


        if (user.getProperties().containsKey("devicetype")) {
            studentDevice = (String) user.getProperties().get("devicetype");
        }else {
            studentDevice = "";
        }


        // Desktop sharing is offered only for desktop client device types, and only after class
        // begins.
        if (studentDevice.equals("WindowClient") || studentDevice.equals("WindowPC")
                || studentDevice.equals("MacClient") || studentDevice.equals("MacPC")){
            if (RoomSession.isClassBegin){
                linShare.setVisibility(View.VISIBLE);
            }else {
                linShare.setVisibility(View.GONE);
            }
        }else {
            linShare.setVisibility(View.GONE);
        }

        // If the user has no "canshare" property, the room-wide desktop-sharing setting decides
        // which action the button offers.
        if (user.getProperties().containsKey("canshare")) {
            if (Tools.isTure(user.getProperties().get("canshare"))) {

                img_share.setImageResource(R.drawable.allow_desktop_sharing_click);
                txt_share.setText(R.string.prohibit_esktop_sharing);

            } else {

                img_share.setImageResource(R.drawable.disable_desktop_sharing_click);
                txt_share.setText(R.string.can_esktop_sharing);

            }
        } else {
            if (com.classroomsdk.common.RoomControler.isDesktopSharing()){
                img_share.setImageResource(R.drawable.disable_desktop_sharing_click);
                txt_share.setText(R.string.can_esktop_sharing);
            }else {
                img_share.setImageResource(R.drawable.allow_desktop_sharing_click);
                txt_share.setText(R.string.prohibit_esktop_sharing);
            }
        }

        linShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!VersionJudgeUtil.versionTip(user,"3")){
                    TKToast.showToast(LargeClassRoomActivity.this, R.string.old_version_speaker_tip,1);
                    return;
                }

                // The cast fails if "canshare" is not a Boolean. The exception is only logged, and
                // the popup still closes.
                try {
                        boolean canshare;
                        if (user.getProperties().containsKey("canshare")){
                            canshare = (boolean) user.getProperties().get("canshare");
                        }else {
                            canshare = false;
                        }

                        if (canshare){
                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__allExceptAuditor",
                                    "canshare", false);
                        }else {
                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__allExceptAuditor",
                                    "canshare", true);
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                studentPopupWindow.dismiss();
            }
        });


        final LinearLayout linSingleFuwe = (LinearLayout) contentView.findViewById(R.id.lin_single_fuwe);

        // Reset is offered only for a tile that has been moved or split from its default place.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0
                && videoItems.get(index).videoState != VideoItemToMany.VideoState.defult) {
            linSingleFuwe.setVisibility(View.VISIBLE);
        } else {
            linSingleFuwe.setVisibility(View.GONE);
        }

        // Swapping with the main video is offered only in layout state 2, only to the teacher, and
        // never for position 0, which is the main slot itself.
        if (mLayoutState == 2
                && position !=0
                && TKRoomManager.getInstance().getMySelf().getRole() == 0){
            linChange.setVisibility(View.VISIBLE);
        }else {
            linChange.setVisibility(View.GONE);
        }

        linChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                studentPopupWindow.dismiss();
                TkStatisticsManager.getInstance().onEventVideoListClick("click_video_videochange", "视频交换");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("doubleId",videoItems.get(position).peerid);
                    TKRoomManager.getInstance().pubMsg("MainPeopleExchangeVideo", "MainPeopleExchangeVideo", "__allExceptAuditor", jsonObject.toString(), true,  "ClassBegin", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        if (position >= 0) {
            if (videoItems.get(position).videoState == VideoItemToMany.VideoState.SplitScreen) {
                linCandraw.setVisibility(View.GONE);
            } else if (user.getRole() != 1 && TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                linCandraw.setVisibility(View.VISIBLE);
            } else {
                linCandraw.setVisibility(View.GONE);
            }
        }

        linSingleFuwe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TkStatisticsManager.getInstance().onEventVideoListClick("click_video_videoreset", "单个视频复位");
                studentPopupWindow.dismiss();

                // The peer is removed from screenID before the state is reset. A split-screen tile
                // first notifies the others to undo the split, then the new positions of all tiles
                // are broadcast.
                if (screenID.contains(videoItems.get(position).peerid)) {
                    screenID.remove(videoItems.get(position).peerid);
                }

                if(videoItems.get(position).videoState == VideoItemToMany.VideoState.SplitScreen){
                    SendingSignalling.getInstance().sendDoubleClickVideoRecovery(videoItems.get(position).peerid);
                }
                videoItems.get(position).videoState = VideoItemToMany.VideoState.defult;

                do1vsnStudentVideoLayout();
                SendingSignalling.getInstance().sendStudentMove(videoItems,false,mRootHolder.rel_students);

            }
        });

        if (user.getRole() == 1) {
            linGift.setVisibility(View.GONE);
            linGiftDel.setVisibility(View.GONE);
            linUpSd.setVisibility(View.GONE);
        } else {

            if (user.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                linGift.setVisibility(View.GONE);
                linGiftDel.setVisibility(View.GONE);
                linUpSd.setVisibility(View.GONE);
            } else {
                linGift.setVisibility(View.VISIBLE);

                linUpSd.setVisibility(View.VISIBLE);

                // The version must be numeric; parseInt throws otherwise. This visibility is
                // overridden further down anyway.
                if (Integer.parseInt(user.getTkVersion()) > 1) {
                    linGiftDel.setVisibility(View.VISIBLE);
                } else {
                    linGiftDel.setVisibility(View.GONE);
                }
            }
        }

        // For a secondary tile, the camera button reflects that stream's own property. A missing
        // property counts as 0, which shows the button as camera off.
        int vicecamera_state;
        if (!TextUtils.isEmpty(videoItems.get(position).tk_vicecamera)){
            if(user.getProperties().containsKey("publishstate:" + DoubleShotUtils.getInstance().getUserId(videoItems.get(position),false))) {
                vicecamera_state = (int) user.getProperties().get("publishstate:" + DoubleShotUtils.getInstance().getUserId(videoItems.get(position),false));
            }else {
                vicecamera_state = 0;
            }

        }else {
            vicecamera_state = user.getPublishState();
        }

        if (vicecamera_state != 0 && vicecamera_state != 1 && vicecamera_state != 4) {
            img_video.setImageResource(R.drawable.tk_button_open_video);
            txt_video.setText(R.string.video_off);

        } else {
            img_video.setImageResource(R.drawable.tk_button_close_video);
            txt_video.setText(R.string.video_on);
        }

        if(user.isDisableVideo() || !user.isHasVideo()){
            linVideoControl.setEnabled(false);
            img_video.setImageResource(R.drawable.tk_button_close_video_disable);
            txt_video.setTextColor(getResources().getColor(R.color.tk_4DFFFFFF));

        }

        if (user.getProperties().containsKey("candraw")) {
            if (Tools.isTure(user.getProperties().get("candraw"))) {
                img_candraw.setImageResource(R.drawable.tk_button_open_draw);
                txt_candraw.setText(R.string.no_candraw);
            } else {
                img_candraw.setImageResource(R.drawable.tk_button_close_draw);
                txt_candraw.setText(R.string.candraw);
            }
        } else {
            img_candraw.setImageResource(R.drawable.tk_button_close_draw);
            txt_candraw.setText(R.string.candraw);
        }

        if (user.getPublishState() > 0) {
            img_up_sd.setImageResource(R.drawable.tk_button_shangjiangtai);
            txt_up_sd.setText(R.string.down_std);
        } else {
        img_up_sd.setImageResource(R.drawable.tk_button_xiajiangtai);
        txt_up_sd.setText(R.string.up_std);
    }


    ConcurrentHashMap<String, Object> map = user.getProperties();
        // "giftnumber" may be stored as a Boolean, which is treated as no trophies. Otherwise it
        // is parsed as a long, and a count of 0 or less disables the remove-trophy item.
        if (map.containsKey("giftnumber") && !(map.get("giftnumber") instanceof Boolean)) {
        long count = Long.parseLong(map.get("giftnumber").toString());
        if (count <= 0) {

            giftDelImage.setImageDrawable(getResources().getDrawable(R.drawable.tk_icon_delete_trophy_no));
            linGiftDel.setEnabled(false);
            txt_trophy_del.setTextColor(getResources().getColor(R.color.tk_4DFFFFFF));

        } else {

            giftDelImage.setImageDrawable(getResources().getDrawable(R.drawable.tk_icon_delete_trophy));
            linGiftDel.setEnabled(true);
        txt_trophy_del.setTextColor(getResources().getColor(R.color.white));
    }
    } else {

        giftDelImage.setImageDrawable(getResources().getDrawable(R.drawable.tk_icon_delete_trophy_no));
        linGiftDel.setEnabled(false);
        txt_trophy_del.setTextColor(getResources().getColor(R.color.tk_4DFFFFFF));

    }


        // This overrides every earlier visibility setting for the remove-trophy item. It is shown
        // only to the teacher, for a student of role 2, during class, and only once all students
        // are on the new version.
        if ( VersionJudgeUtil.allStudentUpdateNewVersion(1) &&
                RoomSession.isClassBegin && user.getRole() == 2 &&
                TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            //学生都已更新到新版本
        linGiftDel.setVisibility(View.VISIBLE);
    } else{
        linGiftDel.setVisibility(View.GONE);
    }

        linAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio toggle mapping. When audio is on: 3→2 and 1→4. When audio is off: 2→3, and
                // 0 or 4→1. For example, a user in state 3 who is muted ends up in 2, so the video
                // stays on.
                if (user.getPublishState() != 0 && user.getPublishState() != 2 && user.getPublishState() != 4) {
                    img_audio.setImageResource(R.drawable.tk_button_close_audio);
                    txt_audio.setText(R.string.close_audio);
                    TkStatisticsManager.getInstance().onEventVideoListClick("click_video_mic_authorizatio", "关闭麦克风");
                } else {
                    img_audio.setImageResource(R.drawable.tk_button_open_audio);
                    txt_audio.setText(R.string.open_audio);
                    TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__allExceptAuditor", "raisehand", false);
                    TkStatisticsManager.getInstance().onEventVideoListClick("click_video_mic_authorizatio", "打开麦克风");
                }

                if (videoItems.get(position).peerid.contains(":")) {
                    if (videoItems.get(position).tk_maincamera != null) {
                        int maincamera_state = (Integer) user.getProperties().get("publishstate:" + videoItems.get(position).tk_maincamera);
                        if (user.getPublishState() != 0 && user.getPublishState() != 2 && user.getPublishState() != 4) {
                            DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", maincamera_state != 3 ? 4 : 2);
                        } else {
                            DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", maincamera_state != 0 && maincamera_state != 4 ? 3 : 1);
                        }
                    } else if (videoItems.get(position).tk_vicecamera == null) {
                        int publishState = user.getPublishState();
                        if (user.getPublishState() != 0 && user.getPublishState() != 2 && user.getPublishState() != 4) {
                            DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", publishState != 3 ? 4 : 2);
                        } else {
                            DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", publishState != 0 && publishState != 4 ? 3 : 1);
                        }
                    }
                } else {
                    int publishState = user.getPublishState();
                    if (user.getPublishState() != 0 && user.getPublishState() != 2 && user.getPublishState() != 4) {
                        DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", publishState != 3 ? 4 : 2);
                    } else {
                        DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", publishState != 0 && publishState != 4 ? 3 : 1);
                    }
                }
                studentPopupWindow.dismiss();
            }
        });

        linCandraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.getProperties().containsKey("candraw")) {
                    if (Tools.isTure(user.getProperties().get("candraw"))) {
                        img_candraw.setImageResource(R.drawable.tk_button_close_draw);
                        txt_candraw.setText(R.string.no_candraw);
                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__allExceptAuditor", "candraw", false);
                        TkStatisticsManager.getInstance().onEventVideoListClick("pencil_authorization", "取消画笔授权");
                    } else {
                        // An older client only triggers a warning. Drawing is granted anyway, and
                        // the shown page is then synced.
                        if (!VersionJudgeUtil.versionTip(user, "3")) {
                            TKToast.showToast(LargeClassRoomActivity.this, R.string.old_version_up_and_page_tip, 1);
                        }
                        img_candraw.setImageResource(R.drawable.tk_button_open_draw);
                        txt_candraw.setText(R.string.candraw);
                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__allExceptAuditor", "candraw", true);
                        TkStatisticsManager.getInstance().onEventVideoListClick("pencil_authorization", "画笔授权");
                        synchronizationShowPage();
                    }
                } else {
                    if (!VersionJudgeUtil.versionTip(user, "3")) {
                        TKToast.showToast(LargeClassRoomActivity.this, R.string.old_version_up_and_page_tip, 1);
                    }
                    img_candraw.setImageResource(R.drawable.tk_button_open_draw);
                    txt_candraw.setText(R.string.candraw);
                    TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__allExceptAuditor", "candraw", true);
                    TkStatisticsManager.getInstance().onEventVideoListClick("pencil_authorization", "画笔授权");
                    synchronizationShowPage();
                }
                studentPopupWindow.dismiss();
            }
        });

        linGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TkStatisticsManager.getInstance().onEventVideoListClick("click_video_add_awardcup", "奖励奖杯");
                HashMap<String, RoomUser> userMap = new HashMap<>();
                userMap.put(user.getPeerId(), user);
                int size = RoomInfo.getInstance().getTrophyList().size();
                // A single trophy type is sent straight away, and several types open a picker. The
                // picker is sized in integers, so a 1000×800 whiteboard gives 500×720.
                if (size == 1) {
                    sendGiftPopUtils.sendGift(RoomInfo.getInstance().getTrophyList().get(0), userMap);
                } else if (size > 1) {
                    sendGiftPopUtils.showSendGiftPop(mRootHolder.rel_wb.getWidth() / 10 * 5,
                            mRootHolder.rel_wb.getHeight() / 10 * 9, mRootHolder.rel_wb, userMap, false, 0, false);
                } else {
                    RoomOperation.getInstance().sendGift(userMap, null, LargeClassRoomActivity.this);
                }
                studentPopupWindow.dismiss();
            }
        });

        linGiftDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TkStatisticsManager.getInstance().onEventVideoListClick("click_video_reduce_awardcup", "减少奖杯");
                HashMap<String, RoomUser> userMap = new HashMap<>();
                userMap.put(user.getPeerId(), user);
                RoomOperation.getInstance().delGift(userMap, null, LargeClassRoomActivity.this);
                studentPopupWindow.dismiss();
            }
        });

        linUpSd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state above 0 counts as on stage. Stepping down sets state 0 and also
                // revokes drawing for anyone not in role 1. Stepping up sets state 3 and clears
                // the raised hand.
                if (user.getPublishState() > 0) {
                    img_up_sd.setImageResource(R.drawable.tk_button_xiajiangtai);
                    txt_up_sd.setText(R.string.down_std);
                    DoubleShotUtils.getInstance().pushNewState(user, "__allExceptAuditor", 0);
                    TkStatisticsManager.getInstance().onEventVideoListClick("click_video_updownfloor", "下台");
                    if (user.getRole() != 1) {
                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__allExceptAuditor", "candraw", false);
                    }
                } else {
                    img_up_sd.setImageResource(R.drawable.tk_button_shangjiangtai);
                    txt_up_sd.setText(R.string.up_std);
                    DoubleShotUtils.getInstance().pushNewState(user, "__allExceptAuditor", 3);
                    TkStatisticsManager.getInstance().onEventVideoListClick("click_video_updownfloor", "上台");
                    TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__allExceptAuditor", "raisehand", false);
                }
                studentPopupWindow.dismiss();
            }
        });

        linVideoControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In an audio-only room, the camera item does nothing and the popup stays open.
                if (RoomSession.isOnliyAudioRoom) {
                    return;
                }
                int state;
                if (videoItems.get(position).peerid.contains(":")) {
                    if (videoItems.get(position).tk_maincamera != null) {
                        state = (Integer) user.getProperties().get("publishstate:" + videoItems.get(position).tk_maincamera);
                        // Video toggle mapping. When video is on: 2→4 and 3→1. When video is off:
                        // 0 or 4→2, and 1→3. For example, state 1 (audio only) turned on becomes
                        // 3.
                        if (state != 0 && state != 1 && state != 4) {
                            DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", state == 2 ? 4 : 1);
                        } else {
                            DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", state == 0 || state == 4 ? 2 : 3);
                        }
                    } else if (videoItems.get(position).tk_vicecamera != null
                            && !TextUtils.isEmpty(videoItems.get(position).tk_vicecamera)) {
                        // A secondary camera keeps its own "publishstate:<tag>" property, so it is
                        // toggled directly and the main publishstate is left alone.
                        state = (Integer) user.getProperties().get("publishstate:" + videoItems.get(position).tk_vicecamera);
                        if (state != 0 && state != 1 && state != 4) {
                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all",
                                    "publishstate:" + videoItems.get(position).tk_vicecamera, state == 2 ? 4 : 1);
                        } else {
                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all",
                                    "publishstate:" + videoItems.get(position).tk_vicecamera, state == 0 || state == 4 ? 2 : 3);
                        }
                    } else {
                        state = user.getPublishState();
                        if (state != 0 && state != 1 && state != 4) {
                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", "publishstate",
                                    user.getPublishState() == 2 ? 4 : 1);
                        } else {
                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", "publishstate",
                                    user.getPublishState() == 0 || user.getPublishState() == 4 ? 2 : 3);
                        }
                    }
                } else {
                    state = user.getPublishState();
                    if (state != 0 && state != 1 && state != 4) {
                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", "publishstate",
                                user.getPublishState() == 2 ? 4 : 1);
                    } else {
                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", "publishstate",
                                user.getPublishState() == 0 || user.getPublishState() == 4 ? 2 : 3);
                    }
                }

                // The labels are chosen from the state read before the change, because the
                // property update has not come back yet.
                if (state != 0 && state != 1 && state != 4) {
                    img_video.setImageResource(R.drawable.tk_button_close_video);
                    txt_video.setText(R.string.video_off);
                    TkStatisticsManager.getInstance().onEventVideoListClick("click_video_camera_authorizatio", "关闭摄像头");
                } else {
                    img_video.setImageResource(R.drawable.tk_button_open_video);
                    txt_video.setText(R.string.video_on);
                    TkStatisticsManager.getInstance().onEventVideoListClick("click_video_camera_authorizatio", "打开摄像头");
                }
                studentPopupWindow.dismiss();
            }
        });

        // This runs after all the per-item rules, so a user with total authority is left with only
        // audio and video, and those appear for others only if the room allows them.
        if (user.getProperties().containsKey("totalauthority")
        && Tools.isTure(user.getProperties().get("totalauthority"))) {

            linCandraw.setVisibility(View.GONE);
            linUpSd.setVisibility(View.GONE);
            linGift.setVisibility(View.GONE);
            linGiftDel.setVisibility(View.GONE);
            linChange.setVisibility(View.GONE);
            linShare.setVisibility(View.GONE);

            if (TKRoomManager.getInstance().getMySelf().getRole() == 0){
                linAudio.setVisibility(View.VISIBLE);
                linVideoControl.setVisibility(View.VISIBLE);
            }else {
                if (com.classroomsdk.common.RoomControler.isAlowdCloseAudio()){
                    linAudio.setVisibility(View.VISIBLE);
                }else {
                    linAudio.setVisibility(View.GONE);
                }
                if (com.classroomsdk.common.RoomControler.isAlowdCloseVideo()){
                    linVideoControl.setVisibility(View.VISIBLE);
                }else {
                    linVideoControl.setVisibility(View.GONE);
                }
            }


        }

        // This is applied last and wins. A secondary-camera tile offers only its own camera
        // toggle.
        if (videoItems.get(position).peerid.contains(":") && videoItems.get(position).tk_vicecamera != null
                && !TextUtils.isEmpty(videoItems.get(position).tk_vicecamera)){

            linCandraw.setVisibility(View.GONE);
            linUpSd.setVisibility(View.GONE);
            linGift.setVisibility(View.GONE);
            linGiftDel.setVisibility(View.GONE);
            linChange.setVisibility(View.GONE);
            linShare.setVisibility(View.GONE);
            linAudio.setVisibility(View.GONE);

            linVideoControl.setVisibility(View.VISIBLE);
        }


        // The popup is 176dp wide. Its arrows and placement are set by setArrPosition once it is
        // fully configured.
        studentPopupWindow = new PopupWindow(KeyBoardUtil.dp2px(this ,176), ViewGroup.LayoutParams.WRAP_CONTENT);
        studentPopupWindow.setContentView(contentView);
        { //记录触摸是否落在所点的视频上，再次点击该视频时不重新弹出

            studentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    // The list can shrink while the popup is open, for example through
                    // onCloseVideoUi, so the index is checked first. The highlight is cleared only
                    // if the slot still belongs to the same user.
                    if (videoItems.size()>position){
                        String peerId = videoItems.get(position).peerid.contains(":")?
                                videoItems.get(position).peerid.substring(0,videoItems.get(position).peerid.indexOf(":"))
                                :videoItems.get(position).peerid;


                        if (peerId.equals(user.getPeerId())){
                            videoItems.get(position).view_choose_selected.setVisibility(View.GONE);
                        }
                    }

                }
            });
            studentPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    // Records whether this touch lands on the video that opened the popup. When it
                    // does, the flag becomes false, and the next tap on that video only clears its
                    // highlight instead of opening the popup again.
                    is_show_student_window = !Tools.isInView(event,view);

                    return false;
                }
            });
        }

        // A background drawable is set together with outside-touchable, so a tap outside dismisses
        // the popup. Because the popup is not focusable, touches still reach the activity.
        studentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        studentPopupWindow.setFocusable(false);
        studentPopupWindow.setOutsideTouchable(true);

        setArrPosition(upArr, downArr,leftArr,rightArr,position,studentPopupWindow);
    }

	/**
	 * 同步课件页
	 */
	public void synchronizationShowPage() {
		ShareDoc currentFile = WhiteBoradManager.getInstance().getCurrentFileDoc();
		if (currentFile != null) {
			JSONObject object = Packager.pageSendData(currentFile);
			TKRoomManager.getInstance().pubMsg("ShowPage",
					"DocumentFilePage_ShowPage",
					"__allExceptAuditor", object.toString(), true,
					null, null);
		}
	}

	//控制上下左右箭头的布局
	private void setArrPosition(ImageView imageView1, ImageView imageView2,
			ImageView imageView3, ImageView imageView4, int i,PopupWindow p) {
		int[] slocation = new int[2];
		int[] disLocations = new int[2];
		videoItems.get(i).parent.getLocationInWindow(slocation);//获取在当前窗口内的绝对坐标
		videoItems.get(i).parent.getLocationOnScreen(disLocations);//获取在整个屏幕内的绝对坐标
		int dix0 = disLocations[0];
		int diy1 = disLocations[1];
		//布局为2且为第一个视频，或布局为3且只有一个视频时，
		//弹窗居中显示在该视频上
		if (mLayoutState == 2 && i == 0 || (mLayoutState == 3 && videoItems.size() == 1)) {
			int w = videoItems.get(i).parent.getWidth();
			int h = videoItems.get(i).parent.getHeight();
			p.showAsDropDown(
					videoItems.get(i).parent,
					w / 2 - p.getWidth() / 2,
					(-h/2) - p.getHeight()/2);
			return;
		}
		//当前选择的视频的布局
		VideoItemToMany videoItemToMany = videoItems.get(i);
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView3
				.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) imageView4
				.getLayoutParams();

		int height = videoItemToMany.parent.getHeight();
		imageView3.setVisibility(View.VISIBLE);
		imageView4.setVisibility(View.GONE);
		//设置wrap_content的宽度
		View contentView = p.getContentView();
		// The content is measured with UNSPECIFIED so the wrap_content size is known before the
		// popup is shown. The placement math below needs the measured width and height.
		int spec = View.MeasureSpec.UNSPECIFIED;
		contentView.measure(spec, spec);
		int x0 = slocation[0];
		int y1 = slocation[1];
		int width = contentView.getMeasuredWidth();
		
		//只使用左右箭头
		imageView1.setVisibility(View.GONE);
		imageView2.setVisibility(View.GONE);

		//防止弹窗重复弹出
		if (p.isShowing()) {
			return;
		}

		//视频中心位于屏幕左半部分时，弹窗显示在视频右侧
		if (ScreenScale.getScreenWidth() - x0 - videoItems.get(i).parent.getWidth() / 2 > ScreenScale.getScreenWidth() / 2) {
			imageView4.setVisibility(View.GONE);
			imageView3.setVisibility(View.VISIBLE);

			//下
			if (height + diy1 > contentView.getMeasuredHeight()) {
				layoutParams1.topMargin = contentView.getMeasuredHeight()
						- (videoItemToMany.parent.getHeight() / 2);

				// With Gravity.LEFT, y is an offset from the vertical center of the window. That
				// is why (screenHeight - popupHeight)/2 is subtracted to turn a top-based
				// coordinate into a centered one.
				p.showAtLocation(
						videoItems.get(i).parent,
						Gravity.LEFT,
						x0 + videoItems.get(i).parent.getWidth(),
						-contentView.getMeasuredHeight()
								+ videoItemToMany.parent.getHeight() + y1
								- (ScreenScale.getScreenHeight() - contentView
										.getMeasuredHeight()) / 2); // 第一个参数是View,
			}
			// 上
			else if (ScreenScale.getScreenHeight() - diy1 > contentView
					.getMeasuredHeight()) {
				layoutParams1.topMargin = videoItemToMany.parent.getHeight() / 2;
				p.showAtLocation(
						videoItems.get(i).parent,
						Gravity.LEFT,
						x0 + videoItems.get(i).parent.getWidth(),
						y1
								- (ScreenScale.getScreenHeight() - contentView
										.getMeasuredHeight()) / 2);
			}
			// 中
			else {
				// This branch only runs when neither the bottom fit nor the top fit holds. The
				// arrow is then centered and the popup is centered on the tile.
				layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
				p.showAtLocation(
						videoItems.get(i).parent,
						Gravity.LEFT,
						x0 + videoItems.get(i).parent.getWidth(),
						y1
								- (ScreenScale.getScreenHeight() - contentView
										.getMeasuredHeight()) / 2
								- (contentView.getMeasuredHeight() - videoItemToMany.parent
										.getHeight()) / 2); // 第一个参数是View,
			}
		} else {
			// When the video center is in the right half, the popup opens to the left of the tile,
			// offset by its measured width. The right-pointing arrow is shown instead.
			imageView3.setVisibility(View.GONE);
			imageView4.setVisibility(View.VISIBLE);

			// 下
			if (height + diy1 > contentView.getMeasuredHeight()) {
				layoutParams2.topMargin = contentView.getMeasuredHeight()
						- (videoItemToMany.parent.getHeight() / 2);

				p.showAtLocation(
						videoItems.get(i).parent,
						Gravity.LEFT,
						x0 - width,
						-contentView.getMeasuredHeight()
								+ videoItemToMany.parent.getHeight() + y1
								- (ScreenScale.getScreenHeight() - contentView
										.getMeasuredHeight()) / 2); // 第一个参数是View,
			}
			// 上
			else if (ScreenScale.getScreenHeight() - diy1 > contentView
					.getMeasuredHeight()) {
				layoutParams2.topMargin = videoItemToMany.parent.getHeight() / 2;
				p.showAtLocation(
						videoItems.get(i).parent,
						Gravity.LEFT,
						x0 - width,
						y1
								- (ScreenScale.getScreenHeight() - contentView
										.getMeasuredHeight()) / 2);
			}
			// 中
			else {
				layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
				p.showAtLocation(
						videoItems.get(i).parent,
						Gravity.LEFT,
						x0 - width,
						y1
								- (ScreenScale.getScreenHeight() - contentView
										.getMeasuredHeight()) / 2
								- (contentView.getMeasuredHeight() - videoItemToMany.parent
										.getHeight()) / 2); // 第一个参数是View,
			}
		}
	}

	private void showTeacherControlPop(final RoomUser user,final int index)
	{
		// A touch on the same tile while the popup is showing sets this flag false, through the
		// touch interceptor. The next click then only clears the selection and re-arms the flag
		// instead of reopening the popup.
		if (!is_show_teacher_window) {
			videoItems.get(index).view_choose_selected.setVisibility(View.GONE);
			is_show_teacher_window = true;
			return;
		}
		
		// Only role 0 gets the control popup. Every other role just has its selection highlight
		// cleared.
		if (TKRoomManager.getInstance().getMySelf().getRole() != 0) {
			videoItems.get(index).view_choose_selected.setVisibility(View.GONE);
			return;
		}
		
		if (!RoomSession.isClassBegin) {
			videoItems.get(index).view_choose_selected.setVisibility(View.GONE);
			return;
		}
		// This records the peer the popup was opened for, before any view is built.
		solepopwindowPid = user.getPeerId();
		videoItems.get(index).view_choose_selected.setVisibility(View.VISIBLE);
		View popView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.tk_pop_teacher_control, null);
		final ImageView upArrow = (ImageView)popView.findViewById(R.id.up_arr);
		final ImageView leftArrow = (ImageView)popView.findViewById(R.id.left_arr);
		final ImageView rightArrow = (ImageView)popView.findViewById(R.id.right_arr);
		final ImageView downArrow  = (ImageView)popView.findViewById(R.id.down_arr);
		final LinearLayout videoControlLayout = (LinearLayout) popView
				.findViewById(R.id.lin_video_control);
		final LinearLayout audioControlLayout = (LinearLayout) popView
				.findViewById(R.id.lin_audio_control);
		final LinearLayout changeLayout = (LinearLayout) popView
				.findViewById(R.id.lin_change);
		final ImageView img_video_control = (ImageView) popView
				.findViewById(R.id.img_camera);
		final ImageView img_audio_control = (ImageView) popView
				.findViewById(R.id.img_audio);
		final TextView txt_video = (TextView) popView
				.findViewById(R.id.txt_camera);
		final TextView txt_audio = (TextView) popView
				.findViewById(R.id.txt_audio);
		
		LinearLayout lin_single_fuwe = (LinearLayout) popView
				.findViewById(R.id.lin_single_fuwe);
		if (RoomSession.isClassBegin) {
			if (videoItems.get(index).videoState != VideoState.defult ) {
				lin_single_fuwe.setVisibility(View.VISIBLE);
			}else {
				lin_single_fuwe.setVisibility(View.GONE);
			}
		}else {
			lin_single_fuwe.setVisibility(View.GONE);
		}
		
		
		LinearLayout lin_all_fuwe = (LinearLayout) popView
				.findViewById(R.id.lin_all_fuwe);
		
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) leftArrow
				.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rightArrow
				.getLayoutParams();
		// The height is fixed at 253dp and the width is wrap_content. Because of that, getWidth()
		// returns the WRAP_CONTENT constant, not pixels, which skews the width-based offsets
		// below.
		teaPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,  KeyBoardUtil.dp2px(this, 253));
		teaPopupWindow.setContentView(popView);
		if (mLayoutState == 2 && index != 0) {
			changeLayout.setVisibility(View.VISIBLE);
			changeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					teaPopupWindow.dismiss();
					JSONObject object=new JSONObject();
					try {
						object.put("doubleId", videoItems.get(index).peerid);
						TKRoomManager.getInstance().pubMsg("MainPeopleExchangeVideo","MainPeopleExchangeVideo", "__allExceptAuditor", object.toString(), true, "ClassBegin", null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else {
			changeLayout.setVisibility(View.GONE);
		}
		
		// For the audio toggle, publish states 0, 2 and 4 count as audio off. Any other value
		// shows the "close audio" action.
		if (user.getPublishState() != 0 && user.getPublishState() != 2 && user.getPublishState() != 4) {
			img_audio_control.setImageResource(R.drawable.tk_button_open_audio);
			txt_audio.setText(R.string.close_audio);
		}else {
			img_audio_control.setImageResource(R.drawable.tk_button_close_audio);
			txt_audio.setText(R.string.open_audio);
		}
		
		if (user.isDisableAudio()||!user.isHasAudio()) {
			audioControlLayout.setEnabled(false);
			img_audio_control.setImageResource(R.drawable.tk_button_close_audio_disable);
			txt_audio.setTextColor(getResources().getColor(R.color.tk_4DFFFFFF));
		}
		
		int state;
		// A tile with a vice camera reads its own "publishstate:<id>" property, which defaults to
		// 0 when it is absent. Without a vice camera, the tile uses the user's main publish state.
		if (!TextUtils.isEmpty(videoItems.get(index).tk_vicecamera)) {
			
			String string = DoubleShotUtils.getInstance().getUserId(videoItems.get(index),false);
			if (user.getProperties().containsKey("publishstate:" +string)) {
				state = (Integer) user.getProperties().get("publishstate:" +string);
			}else {
				state = 0;
			}
			
		}else {
			state = user.getPublishState();
		}


		// For the video toggle, publish states 0, 1 and 4 count as video off.
		if (state != 0 && state != 1 && state != 4) {
			img_video_control.setImageResource(R.drawable.tk_button_open_video);
			txt_video.setText(R.string.video_off);
		}else {
			img_video_control.setImageResource(R.drawable.tk_button_close_video);
			txt_video.setText(R.string.video_on);
		}
		
		if (user.isDisableVideo()||!user.isHasVideo()) {
			videoControlLayout.setEnabled(false);
			img_video_control.setImageResource(R.drawable.tk_button_close_video_disable);
			txt_video.setTextColor(getResources().getColor(R.color.tk_4DFFFFFF));
		}
		lin_single_fuwe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				teaPopupWindow.dismiss();
				// Single restore removes this peer from screenID. If the tile was split-screen, it
				// broadcasts the recovery before resetting the state to default, then re-lays out
				// and broadcasts the student positions.
				if (screenID.contains(videoItems.get(index).peerid)) {
					screenID.remove(videoItems.get(index).peerid);
				}
				if (videoItems.get(index).videoState == VideoState.SplitScreen) {
					
					SendingSignalling.getInstance().sendDoubleClickVideoRecovery(videoItems.get(index).peerid);
				}
				videoItems.get(index).videoState = VideoState.defult;
				do1vsnStudentVideoLayout();
				SendingSignalling.getInstance().sendStudentMove(videoItems,false, mRootHolder.rel_wb);
			}
		});
		lin_all_fuwe.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				teaPopupWindow.dismiss();
				recoveryAllVideoTtems();
			}
		});
		
		videoControlLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RoomSession.isOnliyAudioRoom) {
					return;
				}
				// Turning video off maps 2 to 4 and any other on-state to 1. Turning it on maps 0
				// and 4 to 2 and other states to 3.
				if (user.getPublishState() != 0
						&& user.getPublishState() != 1 && user.getPublishState() != 4) {
					img_video_control.setImageResource(R.drawable.tk_button_close_video);
					txt_video.setText(R.string.video_on);
					TKRoomManager
							.getInstance()
							.changeUserProperty(
									user.getPeerId(),
									"__allExceptAuditor",
									"publishstate",
									user.getPublishState() != 2 ? 1
											: 4);
				} else {
					img_video_control.setImageResource(R.drawable.tk_button_open_video);
					txt_video.setText(R.string.video_off);
					TKRoomManager
							.getInstance()
							.changeUserProperty(
									user.getPeerId(),
									"__allExceptAuditor",
									"publishstate",
									user.getPublishState() != 0
											&& user.getPublishState() != 4 ? 3
											: 2);
				}
				teaPopupWindow.dismiss();
			}
		});

		audioControlLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning audio off maps 3 to 2 and any other on-state to 4. Turning it on maps 0
				// and 4 to 1 and other states to 3.
				if (user.getPublishState() != 0
						&& user.getPublishState() != 2 && user.getPublishState() != 4) {
					img_audio_control.setImageResource(R.drawable.tk_button_close_audio);
					txt_audio.setText(R.string.open_audio);
					TKRoomManager
							.getInstance()
							.changeUserProperty(
									user.getPeerId(),
									"__allExceptAuditor",
									"publishstate",
									user.getPublishState() == 3 ? 2
											: 4);
				} else {
					img_audio_control.setImageResource(R.drawable.tk_button_open_audio);
					txt_audio.setText(R.string.close_audio);
					TKRoomManager
							.getInstance()
							.changeUserProperty(
									user.getPeerId(),
									"__allExceptAuditor",
									"publishstate",
									user.getPublishState() == 0
											|| user.getPublishState() == 4 ? 1
											: 3);
				}
				teaPopupWindow.dismiss();
			}
		});
		teaPopupWindow.setTouchInterceptor(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches are only observed here and never consumed. A touch inside the anchor
				// tile marks that the next click should close rather than reopen.
				is_show_teacher_window = !Tools.isInView(event,videoItems.get(index).parent);
				return false;
			}
		});

		// A non-null background is set so the outside-touch dismissal below takes effect.
		teaPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		teaPopupWindow.setFocusable(false);
		teaPopupWindow.setOutsideTouchable(true); // 设置允许在外点击消失
		teaPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// The index may be stale after the video list changes. The highlight is cleared
				// only if the same peer still sits at that index.
				if (videoItems.size() > index && videoItems.get(index).peerid.equals(user.getPeerId())) {
					videoItems.get(index).view_choose_selected.setVisibility(View.GONE);
				}
			}
		});
		
		
		int[] slocation = new int[2];
		videoItems.get(index).parent.getLocationInWindow(slocation);
		if ((mLayoutState == 2 && index == 0) || (mLayoutState == 3 && videoItems.size() == 1)) {
			int w = videoItems.get(index).parent.getWidth();
			int h = videoItems.get(index).parent.getHeight();
			teaPopupWindow.showAsDropDown(
					videoItems.get(index).parent,
					w / 2 - teaPopupWindow.getWidth() / 2,
					-h/2 - teaPopupWindow.getHeight()/2);
			return;
		}
		int w = videoItems.get(index).parent.getWidth();
		int x0 = slocation[0];
		if (videoItems.get(index).videoState == VideoState.SplitScreen) {
			downArrow.setVisibility(View.VISIBLE);
			upArrow.setVisibility(View.GONE);
			layoutParams2.setMargins(teaPopupWindow.getWidth() / 2, 0, 0, 0);
			if (videoItems.size() == 1) {
				teaPopupWindow.showAtLocation(videoItems.get(index).parent, Gravity.NO_GRAVITY,
						slocation[0] + (videoItems.get(index).parent.getWidth()- teaPopupWindow.getWidth())/ 2, 
						slocation[1]);
			}else {
				teaPopupWindow.showAtLocation(videoItems.get(index).parent, Gravity.NO_GRAVITY,
						slocation[0] + (videoItems.get(index).parent.getWidth()- teaPopupWindow.getWidth())/ 2, 
						slocation[1]-teaPopupWindow.getHeight());
			}
		}else {
			// The popup goes to the right when more than 200px remain to the right of the tile.
			// Otherwise it goes to the left of the tile.
			if (ScreenScale.getScreenWidth() - x0 - w > 200) {
				leftArrow.setVisibility(View.VISIBLE);
				downArrow.setVisibility(View.GONE);
				upArrow.setVisibility(View.GONE);
				int x = slocation[0] + videoItems.get(index).parent.getWidth();
				int y = slocation[1];
				layoutParams1.setMargins(0,teaPopupWindow.getHeight() / 3, 0, 0);
				layoutParams2.setMargins(0,teaPopupWindow.getHeight() / 3, 0, 0);
				teaPopupWindow.showAtLocation(videoItems.get(index).parent, Gravity.NO_GRAVITY, x, y);
			} else {
				upArrow.setVisibility(View.GONE);
				leftArrow.setVisibility(View.GONE);
				downArrow.setVisibility(View.GONE);
				rightArrow.setVisibility(View.VISIBLE);
				int x = slocation[0] - teaPopupWindow.getWidth();
				int y = slocation[1];
				layoutParams2.setMargins(0,teaPopupWindow.getWidth() / 3, 0, 0);
				layoutParams1.setMargins(0,teaPopupWindow.getWidth() / 3, 0, 0);
				teaPopupWindow.showAtLocation(videoItems.get(index).parent, Gravity.NO_GRAVITY, x, y);
			}
		}
	}

	/**
	 * 恢复所有视频的一对n的模式
	 */
	private void recoveryAllVideoTtems() {
		// Split-screen tiles broadcast a recovery each. After that, all scale, screen and move
		// state is cleared before re-laying out and broadcasting the reset scale and positions.
		for (int i = 0; i < videoItems.size(); i++) {
			if (videoItems.get(i).videoState == VideoState.SplitScreen) {
				SendingSignalling.getInstance().sendDoubleClickVideoRecovery(videoItems.get(i).peerid);
			}
			videoItems.get(i).videoState = VideoState.defult;
		}
		scalemap.clear();
		screenID.clear();
		stuMoveInfoMap.clear();
		do1vsnStudentVideoLayout();
		SendingSignalling.getInstance().sendScaleVideoItem(videoItems,false, printHeight);
		SendingSignalling.getInstance().sendStudentMove(videoItems,false, mRootHolder.rel_students);
	}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == (R.id.img_play_back_out)) {
            showExitDialog();
        } else if (id == (R.id.tv_input)) {
            // Own "disablechat" or "inblacklist" set to true blocks the input box, and the label
            // text is shown as a toast instead. Both values are cast straight to boolean, so a
            // non-Boolean value throws ClassCastException here.
            if (TKRoomManager.getInstance().getMySelf().getProperties().containsKey("disablechat") && (boolean) TKRoomManager.getInstance().getMySelf().getProperties().get("disablechat")
                    || TKRoomManager.getInstance().getMySelf().getProperties().containsKey("inblacklist") && (boolean) TKRoomManager.getInstance().getMySelf().getProperties().get("inblacklist")) {
                TKToast.customToastOnce(LargeClassRoomActivity.this, mRootHolder.tv_input.getText().toString());
                return;
            }
            // Role 98 is also held back by the room-wide flags DisableChatUtil.isAllDisChatNew and
            // BlackListUtil.ISBLACKLISTT, which other roles do not check.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 98) {
                if (DisableChatUtil.isAllDisChatNew || BlackListUtil.ISBLACKLISTT) {
                    TKToast.customToast(LargeClassRoomActivity.this, mRootHolder.tv_input.getText().toString());
                } else {
                    // Role 4 never gets the input window, whatever the chat flags say.
                    if (TKRoomManager.getInstance().getMySelf().getRole() != 4) {
                        if (isHaiping){
                            // The input popup takes 6/10 of the whiteboard width and its full
                            // height. For example, a 1000 px wide board gives a 600 px wide popup.
                            mInputWindowPop.showInputPopupWindow(mRootHolder.rel_wb.getWidth() * 6 / 10, mRootHolder.rel_wb.getHeight(), mRootHolder.rel_wb, mRootHolder.cb_message, 0, false, LargeClassRoomActivity.this);
                        }else {
                            mInputWindowPop.showInputPopupWindow(mRootHolder.rel_wb.getWidth() * 6 / 10, mRootHolder.rel_wb.getHeight(), mRootHolder.rel_wb, mRootHolder.cb_message, 0, false, LargeClassRoomActivity.this);
                        }
                    }
                }
            } else {
                if (TKRoomManager.getInstance().getMySelf().getRole() != 4) {
                    if (isHaiping){
                        // Only non-98 roles in the isHaiping layout pass true for the last flag;
                        // every other path passes false.
                        mInputWindowPop.showInputPopupWindow(mRootHolder.rel_wb.getWidth() * 6 / 10, mRootHolder.rel_wb.getHeight(), mRootHolder.rel_wb, mRootHolder.cb_message, 0, true, LargeClassRoomActivity.this);
                    }else {
                        mInputWindowPop.showInputPopupWindow(mRootHolder.rel_wb.getWidth() * 6 / 10, mRootHolder.rel_wb.getHeight(), mRootHolder.rel_wb, mRootHolder.cb_message, 0, false, LargeClassRoomActivity.this);
                    }
                }
            }

        } else if (id == (R.id.cb_choose_shut_chat)) {
            // The selected state is flipped first and then sent, so the signal always carries the
            // new state.
            mRootHolder.cb_choose_shut_chat.setSelected(!mRootHolder.cb_choose_shut_chat.isSelected());
            SendingSignalling.getInstance().sendBanChatMessage(mRootHolder.cb_choose_shut_chat.isSelected(), LargeClassRoomActivity.this);
        } else if (id == (R.id.page_iv_course_screenshots)) {
            // This acts as a throttle. The flag is cleared at once and set again after
            // screenShotsDelayTime, so taps inside that window are ignored.
            if (isEnableScreenShots) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isEnableScreenShots = true;
                    }
                }, screenShotsDelayTime);
                isEnableScreenShots = false;
                // A running screenshot animation is ended so it does not overlap the new capture.
                if (set != null) {
                    set.end();
                }
                // A visible whiteboard WebView is captured through saveWebView. Otherwise the
                // plain view is drawn. The file name uses the current millisecond time, so files
                // do not collide across throttled taps.
                if (WhiteBoradConfig.getsInstance().getWebView() != null && WhiteBoradConfig.getsInstance().getWebView().getVisibility() == View.VISIBLE) {
                    ViewUtils.saveWebView(LargeClassRoomActivity.this, WhiteBoradConfig.getsInstance().getWebView(),mRootHolder.rl_course_screenshots, FileUtils.getScreenShotFilePath(LargeClassRoomActivity.this) + "tk-" + System.currentTimeMillis() + ".png",this);
                } else {
                    ViewUtils.saveView(LargeClassRoomActivity.this,mRootHolder.rl_course_screenshots, FileUtils.
                            getScreenShotFilePath(LargeClassRoomActivity.this)+"tk-"+System.currentTimeMillis()+".png",this);
                }

            }

        } else if (id == (R.id.rase_hand_cl)) {
            TeacherRaseHandPopWindowUtil.getInstance().showPopupWindow(LargeClassRoomActivity.this, mRootHolder.rase_hand_cl);
        } else if (id == (R.id.rase_hand_cl2)) {
            TeacherRaseHandPopWindowUtil.getInstance().showPopupWindow(LargeClassRoomActivity.this, mRootHolder.rase_hand_cl2);
        } else if (id == (R.id.iv_message)) {
            clearNoReadChatMessage();
            showChatPopupWindow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the share plugin first, whatever the request code.
        TKPluginsManager.getInstance().getShareApi().onUmengActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PhotoUtils.REQUEST_CAMERA:
                // A local camera paused before starting the capture is resumed on any result,
                // including a cancel, and the flag is cleared.
                if (isPauseLocalVideo) {
                    TKRoomManager.getInstance().resumeLocalCamera();
                    isPauseLocalVideo = !isPauseLocalVideo;
                }
                isOpenCamera = false;
                if (resultCode == RESULT_OK) {
                    PhotoUtils.uploadCaremaImage(null, this, requestCode, data);
                    // Type 102 is the courseware upload. The add-course dialog closes unless class
                    // has started and the user's role is 2.
                    if (mSelectImageType == UploadPhotoPopupWindowUtils.COURSE_IMAGE) {
                        if (!RoomSession.isClassBegin || TKRoomManager.getInstance().getMySelf().getRole() != 2) {
                            if (AddCourseDialog.getInstance().getDialog() != null && AddCourseDialog.getInstance().getDialog().isShowing()) {
                                AddCourseDialog.getInstance().getDialog().dismiss();
                            }
                        }
                    }
                }
                break;
            case PhotoUtils.REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    // Album images of type 101 go to chat. They are uploaded only when the user is
                    // not chat-disabled, and a malformed disablechat value counts as allowed.
                    if (mSelectImageType == InputWindowPop.CHAT_IMAGE) {//展示类型
                        isPhotoClick = false;
                        boolean isForbidSendMsg = false;
                        RoomUser mySelf = TKRoomManager.getInstance().getMySelf();
                        if (mySelf.getProperties().containsKey("disablechat")) {
                            try {
                                isForbidSendMsg = Tools.isTure(mySelf.getProperties().get("disablechat"));
                            } catch (ClassCastException e) {
                                isForbidSendMsg = false;
                            }
                        }
                        if (!isForbidSendMsg) {
                            // The popups close before the upload, so the chat input does not stay
                            // open over the sent image.
                            if (mInputWindowPop != null) {
                                mInputWindowPop.dismissPopupWindow();
                                mInputWindowPop.dismissInputPopupWindow();
                            }
                            PhotoUtils.uploadAlbumImage(this, data, mSelectImageType);
                        }
                    } else {//课件类型
                        PhotoUtils.uploadAlbumImage(this, data, mSelectImageType);
                        if (mSelectImageType == UploadPhotoPopupWindowUtils.COURSE_IMAGE) {
                            if (!RoomSession.isClassBegin || TKRoomManager.getInstance().getMySelf().getRole() != 2) {
                                if (AddCourseDialog.getInstance().getDialog() != null && AddCourseDialog.getInstance().getDialog().isShowing()) {
                                    AddCourseDialog.getInstance().getDialog().dismiss();
                                }
                            }
                        }
                    }
                }
                break;
            case 100:
                // Request 100 turns eye protection on only when the result is OK. Request 101
                // copies the "isEye" extra and leaves the state alone when there is no data.
                if (resultCode == RESULT_OK) {//成功
                    titleBarView.eye_protection.setChecked(true);
                }
                break;
            case 101:
                if (data != null) {
                    boolean isEye = data.getBooleanExtra("isEye", false);
                    titleBarView.eye_protection.setChecked(isEye);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRoomDocChange(boolean isRefresh, boolean isFromRemote, ShareDoc doc) {
        // Only local changes update the adapter's entry, but the course list is refreshed in both
        // cases.
        if (!isFromRemote) {
            CourseDialog.getInstance().getCourseAdapter(this).changDocData(doc);
        }
        CourseDialog.getInstance().onUpdateRvCourse(this, WhiteBoradConfig.getsInstance().getDocList(), 0);
    }

    private void playSelfBeforeClassBegin() {
        RoomUser self = TKRoomManager.getInstance().getMySelf();
        // Roles 4 and -1 never self-publish before class.
        if (self.getRole() != 4 && self.getRole() != -1) {
            // This refreshes RoomSession.publishState, so the size checks below count the current
            // publishers.
            RoomSession.getInstance().getUserPublishStateList();
            // Only an unpublished user (state 0) is promoted, and only while the publisher count
            // is below the video limit.
            if (self.getPublishState() == 0 && RoomSession.publishState.size() < RoomInfo.getInstance().getMaxVideo()) {//自己的状态要为0才有资格被提升
                // With no teacher publishing, a non-teacher self-publishes only when the room
                // allows more than one video and one slot stays free for the teacher. For example,
                // with a limit of 6, promotion happens only while fewer than 5 are publishing.
                if (!RoomSession.teaPublish && self.getRole() != 0) {
                    if (RoomInfo.getInstance().getVideoSize() > 1) {
                        if (RoomSession.publishState.size() < RoomInfo.getInstance().getMaxVideo() - 1) {
                            TKRoomManager.getInstance().changeUserProperty(self.getPeerId(), "__allExceptAuditor", "publishstate", 3);
                        }
                    }
                } else {
                    // Audio-only rooms publish with state 1 and other rooms with state 3.
                    if (RoomSession.isOnliyAudioRoom) {
                        TKRoomManager.getInstance().changeUserProperty(self.getPeerId(), "__allExceptAuditor", "publishstate", 1);
                    } else {
                        TKRoomManager.getInstance().changeUserProperty(self.getPeerId(), "__allExceptAuditor", "publishstate", 3);
                    }
                }
            }
        }
    }

    private void setBackgroundOrReception(boolean isShow, RoomUser roomUser) {
        // The local user is skipped, and the overlay is applied only to the video item whose
        // peerid matches.
        if (roomUser != null && !roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
            for (int i = 0; i < videoItems.size(); i++) {
                if (videoItems.get(i).peerid.equals(roomUser.getPeerId())) {
                    if (isShow) {
                        videoItems.get(i).re_background.setVisibility(View.VISIBLE);
                    } else {
                        videoItems.get(i).re_background.setVisibility(View.GONE);
                    }
                    if (videoItems.get(i).tv_home != null) {
                        // Role 0 gets the teacher background text and any other role gets the
                        // student text.
                        if (roomUser.getRole() == 0) {
                            videoItems.get(i).tv_home.setText(R.string.tea_background);
                        } else {
                            videoItems.get(i).tv_home.setText(R.string.stu_background);
                        }
                    }
                }
            }
        }
    }

    private void showFunctionGuide() {
        // Role 4 sees no guides. Each guide is shown only until its preference flag is set.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            return;
        }
        if (!SharePreferenceUtil.getBoolean(this, "courseFunctionControlGuide", false)) {
            Window window = getWindow();
            // Layout 0 offsets the guide past the video column. On a pad that column is a quarter
            // of the screen width, and on a phone it is 2/3 of the height left under the toolbar.
            // The other layouts offset only by the tools width plus a 5-unit scaled gap.
            if (mLayoutState == 0) {
                if (Tools.isPad(this)) {
                    functionGuide = new FunctionControlGuide(this, false, ScreenScale.getScreenWidth() / 4 + toolsView.getWidth() + ScreenScale.getScaleValueByWidth(5));
                } else {
                    functionGuide = new FunctionControlGuide(this, false, (hid - toolBarHeight) * 2 / 3 + toolsView.getWidth() + ScreenScale.getScaleValueByWidth(5));
                }
            } else {
                if (Tools.isPad(this)) {
                    functionGuide = new FunctionControlGuide(this, false, toolsView.getWidth() + ScreenScale.getScaleValueByWidth(5));
                } else {
                    functionGuide = new FunctionControlGuide(this, false, toolsView.getWidth() + ScreenScale.getScaleValueByWidth(5));
                }
            }
            window.addContentView(functionGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void showVideoGuide() {
        if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            return;
        }
        // When the video guide was already seen, the flow goes straight on to the teacher-in-class
        // guide. Otherwise that guide opens when this one is dismissed, except in layouts 2 and 3,
        // which attach no listener.
        if (!SharePreferenceUtil.getBoolean(this, "courseVideoControlGuide", false)) {
            Window window = getWindow();
            if (mLayoutState == 0) {
                VideoControlGuide controlDoubleGuide;
                if (Tools.isPad(this)) {
                    controlDoubleGuide = new VideoControlGuide(this, true, ScreenScale.getScreenWidth() / 4);
                } else {
                    controlDoubleGuide = new VideoControlGuide(this, true, (hid - toolBarHeight) * 2 / 3);
                }
                window.addContentView(controlDoubleGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                controlDoubleGuide.setOnVisibleListener(new VideoControlGuide.OnVisibleListener() {
                    @Override
                    public void onVisibleClick() {
                        guideTeacherInClass();
                    }
                });
            } else if (mLayoutState == 2 || mLayoutState == 3) {
                VideoControlDoubleGuide videoControlDoubleGuide = new VideoControlDoubleGuide(this);
                window.addContentView(videoControlDoubleGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            } else {
                VideoControlGuide controlDoubleGuide;
                if (Tools.isPad(this)) {
                    controlDoubleGuide = new VideoControlGuide(this, false, ScreenScale.getScreenWidth() / 4);
                } else {
                    controlDoubleGuide = new VideoControlGuide(this, false, (hid - toolBarHeight) * 2 / 3);
                }
                window.addContentView(controlDoubleGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                controlDoubleGuide.setOnVisibleListener(new VideoControlGuide.OnVisibleListener() {
                    @Override
                    public void onVisibleClick() {
                        guideTeacherInClass();
                    }
                });
            }
        } else {
            guideTeacherInClass();
        }
    }

    private void removeMovieFragment() {
        setPopupWindowVisibility(0);
        // The fragment is a shared instance, so it is removed only when added.
        // commitAllowingStateLoss lets this run after state is saved without throwing.
        movieFragment = MovieFragment.getInstance();
        mediafragmentManager = getSupportFragmentManager();
        ft = mediafragmentManager.beginTransaction();
        if (movieFragment.isAdded()) {
            ft.remove(movieFragment);
            ft.commitAllowingStateLoss();
        }
        movieFragment = null;
    }

    private void removeScreenFragment() {
        setPopupWindowVisibility(0);
        screenFragment = ScreenFragment.getInstance();
        mediafragmentManager = getSupportFragmentManager();
        ft = mediafragmentManager.beginTransaction();
        if (screenFragment.isAdded()) {
            ft.remove(screenFragment);
            ft.commitAllowingStateLoss();
        }
        screenFragment = null;
    }

    @Override
    public void onWhiteBoradZoom(final boolean isZoom, final boolean isLocalVideoFullScreen) {
        // Chat bar visibility is set on the calling thread, while the rest runs on the UI thread.
        if (isZoom) {
            mRootHolder.lin_bottom_chat.setVisibility(View.GONE);
        } else {
            if (RoomControler.isShowImList()) {
                mRootHolder.lin_bottom_chat.setVisibility(View.VISIBLE);
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setChatLocationPhone(isZoom);
                // A teacher in class with full-screen video enabled only signals full screen to
                // others, and the local layout is not changed here.
                if (RoomSession.isClassBegin && TKRoomManager.getInstance().getMySelf().getRole() == 0 && RoomControler.isFullScreenVideo()) {
                    SendingSignalling.getInstance().sendFullScreenMsg(isZoom);
                } else {
                    if (isZoom) {
                        if (isLocalVideoFullScreen) {
                            toolsView.setVisibility(View.GONE);
                            mRootHolder.wb_protogenesis.setVisibility(View.GONE);
                        }
                        setWhiteBoradEnlarge(isZoom);
                    } else {
                        if (isLocalVideoFullScreen) {
                            // The tools bar comes back for role 0, or for roles other than 4 and 6
                            // with class started and "candraw" true. The && binds tighter than the
                            // ||, which is what makes role 0 a case of its own.
                            if (TKRoomManager.getInstance().getMySelf().getRole() != 4 && TKRoomManager.getInstance().getMySelf().getRole() != 6 &&
                                    RoomSession.isClassBegin && TKRoomManager.getInstance().getMySelf().getProperties().contains("candraw") &&
                                    Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("candraw"))
                                    || TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                                toolsView.setVisibility(View.VISIBLE);
                            }
                            mRootHolder.wb_protogenesis.setVisibility(View.VISIBLE);
                        }
                        setWhiteBoradNarrow(isZoom);
                    }
                    whiteBoardZoomToChat(false);
                }
                if (syncEditView != null) {
                    syncEditView.setLocalWebFullScreen();
                }
            }
        });
    }

    private void setChatLocationPhone(boolean isZoom) {
        // This applies only to phone layout 1. The control layout sits bottom-left with a left
        // margin of 4/3 of half the usable height, or 0 when zoomed. For example, hid −
        // toolBarHeight = 600 gives 300 / 3 * 4 = 400.
        if (!Tools.isPad(this) && mLayoutState == 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootHolder.rel_control_layout.getLayoutParams();
            OnetoManyLayoutUtil.removeRules(layoutParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int alignParentDownTop = (hid - toolBarHeight) / 2;
            layoutParams.leftMargin =isZoom ? 0 : alignParentDownTop / 3 * 4;
            mRootHolder.rel_control_layout.setLayoutParams(layoutParams);
        }
    }

    private void setWhiteBoradEnlarge(boolean isZoom) {
        // The isZoom field guards against enlarging twice, so repeat calls while zoomed do
        // nothing.
        if (this.isZoom) {
            return;
        }
        this.isZoom = isZoom;
        hideSurfaceview();
        mRootHolder.rel_students.setVisibility(View.GONE);
        mRootHolder.lin_audio_seek.setVisibility(View.GONE);
        mRootHolder.fl_play_disk.setVisibility(View.GONE);
        mRootHolder.rel_tool_bar.setVisibility(View.GONE);
        mRootHolder.side_view.setVisibility(View.GONE);
        // The board is resized before the JS full-screen message is sent, so the page lays out at
        // the new size.
        setWhiteBoardSize(false);
        setWhiteBoardCanvasSize();
        if (pagesViewTemp != null) {
            pagesViewTemp.setfull(isZoom, false);
        }
        WhiteBoradConfig.getsInstance().sendJSPageFullScreen(isZoom);
        mRootHolder.lin_bottom_chat.setVisibility(View.GONE);
    }

    private void setWhiteBoradNarrow(boolean isZoom) {

        // The guard tests the field, not the parameter, so the method does nothing unless the
        // board is currently zoomed; calling it while already narrow is a no-op.
        if (!this.isZoom) {
            return;
        }

        // Layout states 2 and 3 leave the zoom state untouched; the field stays true and the
        // restore is skipped.
        if (3 == mLayoutState || 2 == mLayoutState) {
            return;
        }

        this.isZoom = isZoom;
        setWhiteBoardSize(false);

        setWhiteBoardCanvasSize();
        if (pagesViewTemp != null) {
            pagesViewTemp.setfull(isZoom, false);
        }

        mRootHolder.rel_students.setVisibility(View.VISIBLE);

        if (TKRoomManager.getInstance().getMySelf().getRole() != -1) {
            mRootHolder.rel_tool_bar.setVisibility(View.VISIBLE);
        }

        if (RoomSession.isClassBegin) {
            if (RoomSession.isPublishMp3) {
                mRootHolder.fl_play_disk.setVisibility(View.VISIBLE);

                if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                    mRootHolder.lin_audio_seek.setVisibility(View.VISIBLE);
                } else {
                    mRootHolder.lin_audio_seek.setVisibility(View.INVISIBLE);
                }
            } else {
                mRootHolder.fl_play_disk.setVisibility(View.INVISIBLE);
                mRootHolder.lin_audio_seek.setVisibility(View.INVISIBLE);
            }

        } else {
            if (RoomSession.isPublishMp3) {
                mRootHolder.lin_audio_seek.setVisibility(View.VISIBLE);
                mRootHolder.fl_play_disk.setVisibility(View.VISIBLE);
            }
        }

        // Refreshes RoomSession.playingList before it is iterated, so the videos replayed below
        // match the current member list.
        RoomSession.getInstance().getPlatformMemberList();

        // A null entry ends the whole method, not just the loop, so the chat bar and the page full
        // screen message below are skipped for that call.
        for (int i = 0; i < RoomSession.playingList.size(); i++) {
            RoomUser temStream = RoomSession.playingList.get(i);
            if (temStream == null) {
                return;
            }

            doPlayVideo(temStream.getPeerId());
        }

        if (RoomControler.isShowImList()) {
            mRootHolder.lin_bottom_chat.setVisibility(View.VISIBLE);
        }

        WhiteBoradConfig.getsInstance().sendJSPageFullScreen(isZoom);
    }

    private void whiteBoardZoomToChat(boolean isZoom) {

        if (isZoom) {
            mRootHolder.cb_message.setChecked(false);
            mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mRootHolder.tv_no_read_message_number.getText().toString())) {
                mRootHolder.tv_no_read_message_number.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onWhiteBoradAction(final String stateJson) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This locks on the Runnable instance, not the activity, and every message makes a
                // new Runnable, so the block never excludes another message; ordering comes only
                // from all of them running on the UI thread.
                synchronized (this) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(stateJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError sofe) {
                        sofe.printStackTrace();
                        return;
                    }

                    if (jsonObject != null && jsonObject.has("scale")) {
                        scale = jsonObject.optInt("scale");
                        if (scale == 2) {
                            // For scale 2 the ratio is reread on every message and dolayoutsumall
                            // is forced back to 0, so each scale 2 message with a new irregular
                            // ratio resizes the canvas again, unlike scales 0 and 1.
                            irregular = jsonObject.optDouble("irregular");// 非正常屏幕时候的比例
                            dolayoutsumall = 0;
                        }
                        if (scale == 0) {
                            if (dolayoutsum4 == 0) {
                                dolayoutsum4++;
                            }
                        } else if (scale == 1) {
                            if (dolayoutsum16 == 0) {
                                dolayoutsum16++;
                            }
                        } else if (scale == 2) {
                            if (dolayoutsumall == 0) {
                                dolayoutsumall++;
                            }
                        }
                        // The counters form a one-shot latch per scale value: a counter reaching 1
                        // means this scale just became current, so the canvas is resized once and
                        // the other two counters are reset. Repeated messages with the same scale
                        // push the counter to 2 and skip the resize, so only a change of scale
                        // triggers layout work.
                        if (dolayoutsum4 == 1) {
                            dolayoutsum4++;
                            setWhiteBoardCanvasSize();
                            dolayoutsum16 = 0;
                            dolayoutsumall = 0;
                        }
                        if (dolayoutsum16 == 1) {
                            dolayoutsum16++;
                            setWhiteBoardCanvasSize();
                            dolayoutsum4 = 0;
                            dolayoutsumall = 0;
                        }
                        if (dolayoutsumall == 1) {
                            dolayoutsumall++;
                            setWhiteBoardCanvasSize();
                            dolayoutsum4 = 0;
                            dolayoutsum16 = 0;
                        }

                        // pagesViewTemp only sees messages that carry a scale key; messages
                        // without it are not forwarded.
                        if (pagesViewTemp != null) {
                            pagesViewTemp.setAction(stateJson);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setViewSize();

    }

    @Override
    public void onDownloadProgress(final int progress, final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRootHolder == null) {
                    return;
                }

                if (type == 1) {
                    // The progress overlay is shown only on the first transition from GONE, and
                    // never once isJumpOver is set; later progress values only update the text.
                    if (mRootHolder.fl_downloadProgress.getVisibility() == View.GONE && !isJumpOver) {
                        mRootHolder.fl_downloadProgress.setVisibility(View.VISIBLE);
                        setTitleBarContentVisibility(View.GONE);
                    }
                    mRootHolder.fl_downloadProgress.setProgress(getString(R.string.docDownload), progress);
                }

                if (type == 2) {

                    // While unzipping, values 0 to 99 may reveal the overlay and 100 hides it and
                    // restores the title bar; the text is still updated for 100 just before it is
                    // hidden.
                    if (progress >= 0 && progress <= 99) {
                        if (mRootHolder.fl_downloadProgress.getVisibility() == View.GONE && !isJumpOver) {
                            mRootHolder.fl_downloadProgress.setVisibility(View.VISIBLE);
                            setTitleBarContentVisibility(View.GONE);
                        }

                    }

                    mRootHolder.fl_downloadProgress.setProgress(getString(R.string.doc_unzipping), progress);

                    if (progress == 100) {
                        mRootHolder.fl_downloadProgress.setVisibility(View.GONE);
                        setTitleBarContentVisibility(View.VISIBLE);

                    }
                }
            }
        });
    }

    @Override
    public void hideDownload(final boolean ishide) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRootHolder.fl_downloadProgress != null) {
                    // A true argument shows the overlay rather than hiding it; isJumpOver
                    // overrides it and forces the hidden state.
                    if (ishide && !isJumpOver) {
                        mRootHolder.fl_downloadProgress.setVisibility(View.VISIBLE);
                        setTitleBarContentVisibility(View.GONE);
                    } else {
                        mRootHolder.fl_downloadProgress.setVisibility(View.GONE);
                        setTitleBarContentVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void clear() {
        // Unregistering the room observer first stops further room callbacks from reaching this
        // activity while the whiteboard and room data are cleared.
        TKRoomManager.getInstance().registerRoomObserver(null);
        WhiteBoradConfig.getsInstance().clear();
        RoomDeviceSet.closeSpeaker(this);
        clearBigClassRoomData();
    }

    @Override
    public void showClassDissMissDialog() {
        Tools.showExitClassDialog(this, R.string.remind, getString(R.string.make_sure_class_dissmiss), new Tools.OnDialogClick() {
            @Override
            public void dialog_ok(Dialog dialog) {
                // && binds tighter than ||, so role 0 may always dismiss, while role 4 may dismiss
                // only when patrollerCanClassDismiss() is false.
                if (TKRoomManager.getInstance().getMySelf().getRole() == 0 || !RoomControler.patrollerCanClassDismiss() && TKRoomManager.getInstance().getMySelf().getRole() == 4) {
                    // A nonzero return from delMsg is treated as failure and the activity
                    // finishes; the title bar update and dismiss still run on the following lines.
                    if (TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", "__all", new HashMap<String, Object>()) != 0) {
                        finish();
                    }
                    titleBarView.txt_class_begin.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            }
        });
    }

    public void readyForPlayVideo(String peerId, Map<String, Object> map) {
        // When a zoomed full screen video is showing, it is taken out of full screen first so the
        // media fragment is not hidden behind it.
        if (isZoom && RoomControler.isFullScreenVideo()) {
            FullScreenControlUtil.changeFullSreenSate(mRootHolder.rel_fullscreen_videoitem, null, false);
        }
        setPopupWindowVisibility(View.GONE);
        mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video).setVisibility(View.GONE);
        videofragment = VideoFragment.getInstance();
        videofragment.setFullscreen_video_param(fullscreen_video_param);
        videofragment.setStream(peerId, map);
        videofragment.setWhiteBroadparam(mRootHolder.fl_share_screen.getLayoutParams(), isZoom);
        mediafragmentManager = getSupportFragmentManager();
        ft = mediafragmentManager.beginTransaction();
        // The fragment is a shared instance; replacing only when not already added avoids
        // committing a second add of the same fragment. State loss is accepted so this can run
        // after onSaveInstanceState.
        if (!videofragment.isAdded()) {
            mRootHolder.fl_share_screen.setVisibility(View.VISIBLE);
            ft.replace(R.id.fl_share_screen, videofragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 移除视频播放Fragment
     */
    public void removeVideoFragment() {
        setPopupWindowVisibility(View.VISIBLE);
        if (mRootHolder.fl_share_screen != null) {
            mRootHolder.fl_share_screen.setVisibility(View.GONE);
        }

        videofragment = VideoFragment.getInstance();
        mediafragmentManager = this.getSupportFragmentManager();
        ft = mediafragmentManager.beginTransaction();
        // Resetting the local file id to -1 marks that no course file is playing once the media
        // fragment is gone.
        CourseDialog.getInstance().getCourseAdapter(this).setLocalfileid(-1L);
        // The same shared instance that readyForPlayVideo added is removed; the field is then
        // cleared, but getInstance() is asked again next time.
        ft.remove(videofragment);
        ft.commitAllowingStateLoss();
        videofragment = null;
    }

    /**
     * 更新本地用户状态
     *
     * @param user
     */
    private void changeUserState(RoomUser user) {
        if (user == null) {
            return;
        }

        if (user.getProperties().containsKey("raisehand") && TKRoomManager.getInstance().getMySelf().getPeerId().equals(user.getPeerId())) {
            // Publish states 1 and 3 skip the hand-up button update, so it keeps its previous look
            // while the user is in those states.
            if (TKRoomManager.getInstance().getMySelf().getPublishState() != 1 && TKRoomManager.getInstance().getMySelf().getPublishState() != 3) {
                if (Tools.isTure(user.getProperties().get("raisehand"))) {
                    titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_hand_click);
                    titleBarView.iv_hand_up.setImageResource(R.drawable.tk_rase_hand);
                    titleBarView.txt_hand_up.setTextColor(getResources().getColor(R.color.color_BA4803_));
                    titleBarView.txt_hand_up.setText(R.string.raiseing);
                } else {
                    titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_top_bar_btn_bg);
                    titleBarView.iv_hand_up.setImageResource(R.drawable.tk_rase_hand_normal);
                    titleBarView.txt_hand_up.setTextColor(getResources().getColor(R.color.color_BA4803_));
                    titleBarView.txt_hand_up.setText(R.string.raise);
                }
            }
        }

        // Each video item is matched to the user through DoubleShotUtils, so one user can update
        // more than one item.
        for (int i = 0; i < videoItems.size(); i++) {
            if (user.getPeerId().equals(DoubleShotUtils.getInstance().getUserId(
                    videoItems.get(i), true))) {
                if (user.getProperties().containsKey("candraw")) {

                    if (Tools.isTure(user.getProperties().get("candraw"))) {
                        videoItems.get(i).img_pen
                                .setImageResource(R.drawable.tk_button_open_draw);
                        if (RoomSession.isClassBegin) {
                            videoItems.get(i).img_pen.setVisibility(View.VISIBLE);

                            // When the item carries tk_vicecamera, the pen background stays hidden
                            // even though drawing is allowed.
                            if (!StringUtils.isEmpty(videoItems.get(i).tk_vicecamera)) {
                                videoItems.get(i).bg_img_pen.setVisibility(View.GONE);
                            } else {
                                videoItems.get(i).bg_img_pen.setVisibility(View.VISIBLE);
                            }

                            if (user.getPeerId().equals(
                                    TKRoomManager.getInstance().getMySelf().getPeerId())
                                    && toolsView != null) {
                                toolsView.showTools(true);
                            }

                        } else {
                            videoItems.get(i).img_pen.setVisibility(View.GONE);
                            videoItems.get(i).bg_img_pen.setVisibility(View.GONE);
                            if (user.getPeerId().equals(
                                    TKRoomManager.getInstance().getMySelf().getPeerId())
                                    && toolsView != null) {
                                toolsView.showTools(false);
                            }
                        }
                    } else {
                        videoItems.get(i).img_pen
                                .setImageResource(R.drawable.tk_button_close_draw);
                        videoItems.get(i).img_pen.setVisibility(View.GONE);

                        videoItems.get(i).bg_img_pen.setVisibility(View.GONE);
                        if (user.getPeerId().equals(
                                TKRoomManager.getInstance().getMySelf().getPeerId())
                                && toolsView != null) {
                            toolsView.showTools(false);
                        }
                    }
                } else {
                    videoItems.get(i).img_pen.setVisibility(View.GONE);
                    videoItems.get(i).bg_img_pen.setVisibility(View.GONE);
                    videoItems.get(i).img_pen
                            .setImageResource(R.drawable.tk_button_close_draw);

                    if (user.getPeerId().equals(
                            TKRoomManager.getInstance().getMySelf().getPeerId())
                            && toolsView != null) {
                        toolsView.showTools(false);
                    }

                }
                if (!Tools.isTure(user.getProperties().get("hasvideo"))) {
                    videoItems.get(i).img_video_back
                            .setImageResource(R.drawable.tk_icon_no_camera);
                } else {
                    videoItems.get(i).img_video_back
                            .setImageResource(R.drawable.tk_icon_camera_close);
                }

                if (user.getProperties().containsKey("primaryColor")) {
                    String proColor = (String) user.getProperties().get(
                            "primaryColor");
                    if (!TextUtils.isEmpty(proColor)) {
                        CommonUtil.changeBtimapColor(videoItems.get(i).img_pen,
                                proColor);
                        // toolsView is dereferenced here without the null check used elsewhere in
                        // this method.
                        toolsView.setToolPenColor();
                    }
                } else {
                    SetRoomInfor.getInstance().setUserPenColor(user);
                }

                if (TKRoomManager.getInstance().getMySelf().getPeerId().equals (user.getPeerId())) {
                    if (user.getProperties ().containsKey ("raisehand")) {
                        if (Tools.isTure (user.getProperties ().get ("raisehand"))) {
                            // Only role 2 ever has its hand shown; for other roles a raised hand
                            // leaves the icon as it was.
                            if (user.getRole () == 2) {
                                videoItems.get (i).img_hand.setVisibility (
                                        user.getPublishState () != 1
                                                && user.getPublishState () != 3
                                                ? View.VISIBLE : View.INVISIBLE);
                            }
                        } else {
                            videoItems.get (i).img_hand.setVisibility (View.INVISIBLE);
                        }
                    } else {
                        videoItems.get (i).img_hand.setVisibility (View.INVISIBLE);
                    }
                }

                // A Boolean giftnumber is treated the same as a missing one and counts as 0. Any
                // other value must parse as a long, or parseLong throws.
                if (user.getProperties().containsKey("giftnumber") && !(user.getProperties().get("giftnumber") instanceof Boolean)) {
                    long number = Long.parseLong(user.getProperties().get("giftnumber").toString());

                    if (studentTrophy.get(videoItems.get(i).getPeerid()) == null) {
                        studentTrophy.put(videoItems.get(i).getPeerid(), number);
                    } else {
                        // Removing before put keeps the same end state as a plain put; the map
                        // always holds the latest count per peer.
                        studentTrophy.remove(videoItems.get(i).getPeerid());
                        studentTrophy.put(videoItems.get(i).getPeerid(), number);
                    }
                } else {

                    if (studentTrophy.get(videoItems.get(i).getPeerid()) == null) {
                        studentTrophy.put(videoItems.get(i).getPeerid(), 0l);
                    } else {
                        studentTrophy.remove(videoItems.get(i).getPeerid());
                        studentTrophy.put(videoItems.get(i).getPeerid(), 0l);
                    }
                }

                if (user.getProperties().containsKey("giftnumber") && !(user.getProperties().get("giftnumber") instanceof Boolean)) {
                    long number = Long.parseLong(user.getProperties().get("giftnumber").toString());
                    videoItems.get(i).txt_gift_num.setText(String.valueOf(number));
                    if (user.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                        // The local gift count is narrowed to int; values above Integer.MAX_VALUE
                        // wrap.
                        RoomDeviceSet.getmInstance().setGiftnum((int) number);
                    }
                } else {
                    videoItems.get(i).txt_gift_num.setText("0");
                }

                // 切后台
                if(user.getProperties().containsKey("isInBackGround")) {
                    setBackgroundOrReception(Tools.isTure(user.getProperties().get("isInBackGround")),user);
                }
            }
        }

        // Re-sorts the video items after every state update, because raised hand, drawing and gift
        // state may have changed.
        SortVideoItemsOnClick();
    }

    /**
     * 改变视频状态
     */
    private void changeVideoState() {

        if (!isZoom) {
            for (int i = 0; i < videoItems.size(); i++) {
                // In speed mode every video except the teacher's (role 0) and one's own is closed
                // rather than refreshed.
                if (speedModelChecked && videoItems.get(i).role != 0
                        && !videoItems.get(i).peerid.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {// 去掉除了视频中老师，自己的视频其它所有视频直接取消
                    onCloseVideoUi(TKRoomManager.getInstance().getUser(videoItems.get(i).peerid), i, speedModelChecked,null);
                } else {
                    changeVideoItemState(videoItems.get(i));
                }
            }
        } else {
            // When zoomed, only the first role 0 stream in the refreshed playing list is put into
            // full screen; the search stops at that match.
            if (RoomControler.isFullScreenVideo() && RoomSession.fullScreen) {
                RoomSession.getInstance().getPlatformMemberList();
                for (int i = 0; i < RoomSession.playingList.size(); i++) {
                    if (RoomSession.playingList.get(i).getRole() == 0) {
                        FullScreenControlUtil.changeFullSreenSate(mRootHolder.rel_fullscreen_videoitem, RoomSession.playingList.get(i), true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Syncs one video tile with its user's current state: renderer attachment, z-order,
     * placeholder images, play or unplay, and badges. It returns without changes when the tile has
     * no peerid or the user is no longer in the room.
     */
    private void changeVideoItemState(VideoItemToMany mVideoItem) {
        if (mVideoItem == null || mVideoItem.peerid == null || mVideoItem.peerid.isEmpty()) {
            return;
        }
        String fromId = "";
        String type = null;
        // A peerid of the form "user:device" carries a device id after the first colon. For
        // "u1:camA" this gives fromId "u1" and type "camA". Without a colon, type stays null and
        // the user's default stream is used.
        if (mVideoItem.peerid.contains(":")) {
            fromId = mVideoItem.peerid.substring(0, mVideoItem.peerid.indexOf(":"));
            type = mVideoItem.peerid.substring(mVideoItem.peerid.indexOf(":") + 1, mVideoItem.peerid.length());
        } else {
            fromId = mVideoItem.peerid;
        }
        // Only the part before the colon is looked up as a room user, so a device-suffixed tile
        // resolves to its owner.
        RoomUser roomUser = TKRoomManager.getInstance().getUser(fromId);
        if (roomUser == null) {
            return;
        }
        // The publish state stays 0 when the device-specific "publishstate:<camera>" key is
        // absent, and then the tile falls into a non-playing branch. The stored value is cast to
        // Integer, so any other type would throw here.
        int pubState = 0;
        if (mVideoItem.tk_maincamera != null) {// 主摄像头
            if (roomUser.getProperties().containsKey("publishstate:" + mVideoItem.tk_maincamera)) {
                pubState = (Integer) roomUser.getProperties().get("publishstate:" + mVideoItem.tk_maincamera);
            }
        } else if (mVideoItem.tk_vicecamera != null) {// 辅摄像头
            if (roomUser.getProperties().containsKey("publishstate:" + mVideoItem.tk_vicecamera)) {
                pubState = (Integer) roomUser.getProperties().get("publishstate:" + mVideoItem.tk_vicecamera);
            }
        } else {
            pubState = roomUser.getPublishState();
        }
        mVideoItem.rlyt_video_back.setVisibility(View.GONE);
        if (mVideoItem.sf_video == null) {
            // The first attach takes a renderer from the shared cache keyed by peerid. It is
            // inserted at child index 1 so it stacks directly above the first child of rel_group.
            mVideoItem.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(this, mVideoItem.peerid);
            mVideoItem.rel_group.addView(mVideoItem.sf_video, 1);
            if (TextUtils.isEmpty(mVideoItem.tk_maincamera) && TextUtils.isEmpty(mVideoItem.tk_vicecamera)) {
                mVideoItem.sf_video.setZOrderMediaOverlay(false);
            } else {
                // For device tiles, z-order is only adjusted when isRefresh is false. Main-camera
                // tiles end up as media overlay and vice-camera tiles do not.
                if (!isRefresh){
                    mVideoItem.sf_video.setZOrderMediaOverlay(false);
                    if (!TextUtils.isEmpty(mVideoItem.tk_maincamera)) {
                        mVideoItem.sf_video.setZOrderMediaOverlay(true);
                    }
                }
            }
        } else {
            // A reused renderer is re-registered under this peerid. It is moved into this tile
            // only if it currently sits in another parent, because addView on a view that already
            // has a parent throws.
            TkVideoViewCatchUtils.getmInstance().onPutPerrid(mVideoItem.sf_video, mVideoItem.peerid);
            if (mVideoItem.rel_group.indexOfChild(mVideoItem.sf_video) == -1) {
                TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(mVideoItem.sf_video);
                mVideoItem.rel_group.addView(mVideoItem.sf_video, 1);
            }
            mVideoItem.sf_video.setZOrderMediaOverlay(false);
            mVideoItem.sf_video.setZOrderOnTop(false);
        }
        // In audio-only rooms the tile never plays video and always shows the audio placeholder,
        // whatever the publish state.
        if (RoomSession.isOnliyAudioRoom) {
            mVideoItem.bg_video_back.setVisibility(View.VISIBLE);
            mVideoItem.img_video_back.setVisibility(View.VISIBLE);
            mVideoItem.rlyt_video_back.setVisibility(View.GONE);
            if (mVideoItem.sf_video != null) {
                mVideoItem.sf_video.setVisibility(View.INVISIBLE);
            }
            mVideoItem.img_video_back.setImageResource(R.drawable.tk_zhanwei_audio);
        } else {
            mVideoItem.img_video_back.setImageResource(R.drawable.tk_icon_camera_close);
            if (!roomUser.isDisableVideo() && roomUser.isHasVideo()) {
                // Only publish states 2 and 3 count as video being published here. Other values
                // show the closed-camera image once class has begun.
                if (pubState >= 2 && pubState <= 3) {
                    if (mVideoItem.sf_video != null) {
                        mVideoItem.sf_video.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(mVideoItem.tk_maincamera) && TextUtils.isEmpty(mVideoItem.tk_vicecamera)) {
                            mVideoItem.sf_video.setZOrderMediaOverlay(false);
                        } else {
                            if (!isRefresh) {
                                mVideoItem.sf_video.setZOrderMediaOverlay(false);
                                if (!TextUtils.isEmpty(mVideoItem.tk_maincamera)) {
                                    mVideoItem.sf_video.setZOrderMediaOverlay(true);
                                }
                            }
                        }
                    }
                    mVideoItem.img_video_back.setVisibility(View.GONE);
                    mVideoItem.rlyt_video_back.setVisibility(View.GONE);
                    // Video is played only for tiles that show teachers and videos, or that have
                    // been moved out of the default state. Otherwise the stream is stopped so
                    // hidden tiles do not keep decoding.
                    if (mVideoItem.isOnlyShowTeachersAndVideos || mVideoItem.videoState != VideoItemToMany.VideoState.defult) {
                        // Playback is skipped when class has begun, the board is zoomed and
                        // full-screen video is on, because another view owns the stream then.
                        if (!(RoomSession.isClassBegin && isZoom && RoomControler.isFullScreenVideo() && RoomSession.fullScreen)) {
                            // In speed mode only the local user's tile and tiles with role 0 are
                            // played. Other remote users are left unplayed.
                            if (!(speedModelChecked && mVideoItem.role != 0 && !fromId.equals(TKRoomManager.getInstance().getMySelf().getPeerId()))) {
                                // Mirroring is set only for remote users. The local preview keeps
                                // whatever mirroring the renderer already has.
                                if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(fromId)) {
                                    if (RoomControler.isRemoteVideoMirror()) {
                                        mVideoItem.sf_video.setMirror(true);
                                    } else {
                                        mVideoItem.sf_video.setMirror(false);
                                    }
                                }
                                TKRoomManager.getInstance().playVideo(fromId, mVideoItem.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, type);
                            }
                        }
                    } else {
                        TKRoomManager.getInstance().unPlayVideo(fromId, type);
                    }
                } else if (!RoomSession.isClassBegin) {
                    if (mVideoItem.sf_video != null) {
                        mVideoItem.sf_video.setVisibility(View.VISIBLE);
                        mVideoItem.sf_video.setZOrderMediaOverlay(false);
                    }
                    mVideoItem.img_video_back.setVisibility(View.GONE);
                    mVideoItem.rlyt_video_back.setVisibility(View.GONE);
                    mVideoItem.lin_name_label.setBackgroundColor(getResources().getColor(R.color.color_992C2C30));
                    if (mVideoItem.isOnlyShowTeachersAndVideos || mVideoItem.videoState != VideoItemToMany.VideoState.defult) {
                        if (!(RoomSession.isClassBegin && isZoom && RoomControler.isFullScreenVideo() && RoomSession.fullScreen)) {
                            if (!(speedModelChecked && mVideoItem.role != 0 && !fromId.equals(TKRoomManager.getInstance().getMySelf().getPeerId()))) {
                                if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(fromId)) {
                                    if (RoomControler.isRemoteVideoMirror()) {
                                        mVideoItem.sf_video.setMirror(true);
                                    } else {
                                        mVideoItem.sf_video.setMirror(false);
                                    }
                                }
                                TKRoomManager.getInstance().playVideo(fromId, mVideoItem.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, type);
                            }
                        }
                    } else {
                        TKRoomManager.getInstance().unPlayVideo(fromId, type);
                    }
                } else {
                    if (mVideoItem.sf_video != null) {
                        mVideoItem.sf_video.setVisibility(View.INVISIBLE);
                    }
                    mVideoItem.bg_video_back.setVisibility(View.VISIBLE);
                    mVideoItem.img_video_back.setVisibility(View.VISIBLE);
                    mVideoItem.rlyt_video_back.setVisibility(View.GONE);
                }

            } else {
                if (mVideoItem.sf_video != null) {
                    mVideoItem.sf_video.setVisibility(View.INVISIBLE);
                }
                mVideoItem.bg_video_back.setVisibility(View.VISIBLE);
                mVideoItem.img_video_back.setVisibility(View.VISIBLE);
                mVideoItem.rlyt_video_back.setVisibility(View.GONE);
                mVideoItem.img_video_back.setImageResource(R.drawable.tk_icon_no_camera);
            }
        }

        if (roomUser.getProperties().containsKey("totalauthority") && Tools.isTure(roomUser.getProperties().get("totalauthority"))) {
            mVideoItem.speaker_bg.setVisibility(View.VISIBLE);
            mVideoItem.speaker_tv.setVisibility(View.VISIBLE);
        } else {
            mVideoItem.speaker_bg.setVisibility(View.GONE);
            mVideoItem.speaker_tv.setVisibility(View.GONE);
        }

        // A vice-camera-only tile is a secondary view of a user. Mic, volume, pen, hand and gift
        // badges stay on the main tile, so they are hidden here.
        if (!TextUtils.isEmpty(mVideoItem.tk_vicecamera) && TextUtils.isEmpty(mVideoItem.tk_maincamera)) {
            mVideoItem.img_mic.setVisibility(View.GONE);
            mVideoItem.volume.setVisibility(View.GONE);
            mVideoItem.volume_bar.setVisibility(View.GONE);
            mVideoItem.img_pen.setVisibility(View.GONE);
            mVideoItem.bg_img_pen.setVisibility(View.GONE);
            mVideoItem.img_hand.setVisibility(View.GONE);
            mVideoItem.txt_gift_num.setVisibility(View.GONE);
            mVideoItem.lin_gift.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the whiteboard, screenshot and share-screen sizes for layout states other than 2
     * and 3. In those states it does nothing.
     */
    public void setWhiteBoardSize(boolean isResetVideoParent) {
        if (3 != mLayoutState && 2 != mLayoutState){
            int wbToolBarHeight = mRootHolder.rel_tool_bar.getLayoutParams().height;
            RelativeLayout.LayoutParams paramsWb = (RelativeLayout.LayoutParams) mRootHolder.rel_wb.getLayoutParams();
            RelativeLayout.LayoutParams paramsWbShare = (RelativeLayout.LayoutParams) mRootHolder.fl_share_screen.getLayoutParams();
            paramsWb.setMargins(allMargin, allMargin, allMargin, allMargin);
            boolean hasNotMoveExample = false;
            // hasNotMoveExample is true only when some unmoved tile has a role other than 0. A
            // single unmoved role-0 tile never reserves a bottom strip.
            if (notMoveVideoItems.size() > 0 && (notMoveVideoItems.get(0).role != 0 || notMoveVideoItems.size() != 1)) {
                boolean toexample = false;
                for (int i = 0; i < notMoveVideoItems.size(); i++) {
                    if (notMoveVideoItems.get(i).role != 0) {
                        toexample = true;
                    }
                }
                if (toexample) {
                    hasNotMoveExample = true;
                }
            }

            if (isZoom) {
                mRootHolder.rel_wb_container.setBackgroundColor(Color.TRANSPARENT);
                mRootHolder.rel_parent.setPadding(0, 0, 0, 0);
                paramsWb.setMargins(0, 0, 0, 0);
                paramsWbShare.setMargins(0, 0, 0, 0);
                paramsWb.width = wid;
                paramsWb.height = hid;
            } else {
                paramsWbShare.setMargins(allMargin, allMargin, allMargin, allMargin);
                mRootHolder.rel_wb_container.setBackgroundResource(R.drawable.tk_bg);

                mRootHolder.rel_parent.setPadding(allMargin, allMargin, allMargin, allMargin);

                if (Tools.isPad(this)) {
                    // On tablets the board takes three quarters of the width. For wid=1200 and
                    // allMargin=5, this gives (1190)*3/4-10 = 882.
                    paramsWb.width = (wid- allMargin*2) * 3 / 4 - allMargin*2;
                    // The strip height is one quarter of the board width converted by
                    // hid_ratio/wid_ratio, plus margins. It is 0 when no tile needs the strip.
                    int heightNoTeacher = hasNotMoveExample ? ((paramsWb.width+allMargin*2) / 4 - allMargin*2) * hid_ratio / wid_ratio + allMargin*2 : 0;
                    paramsWb.height = hid - wbToolBarHeight - heightNoTeacher - allMargin*4;
                    int widnotels = ((paramsWb.width + allMargin*2) / 4 - allMargin * 2) * hid_ratio / wid_ratio + allMargin*2;

                    int posnotels = allMargin ;
                    int poskecheng = hid - allMargin *2 - ((paramsWb.width + allMargin*2) / 4 - allMargin*2) * hid_ratio / wid_ratio;

                    int posMengban = allMargin;
                    int mengbanHid = hid - allMargin*2;
                    int width = allMargin*2;
                } else {
                    // The phone side column is half the usable height, split into 4:3 tiles. For
                    // hid=700, toolBarHeight=100 and allMargin=5, this gives (300-20)/3*4+10 = 382
                    // (integer division, 280/3=93).
                    int widnotels = ((hid - toolBarHeight) / 2 - allMargin * 2 - allMargin * 2) / 3 * 4 + allMargin * 2;

                    if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
                        int halfWidth = isHaiping ? heightStatusBar * 2 : 0;
                        // For role 4, the column is reserved when no tiles exist or some tiles are
                        // unmoved. For other roles, it is dropped only when every tile has been
                        // moved onto the board.
                        paramsWb.width = mScreenValueWidth - halfWidth - allMargin * 4 - (videoItems.size() == 0 || notMoveVideoItems.size() != 0 ? widnotels : 0);
                    } else {
                        int halfWidth = isHaiping ? heightStatusBar * 2 : 0;
                        paramsWb.width = mScreenValueWidth - halfWidth - allMargin * 4 - ((notMoveVideoItems.size() == 0 && movedVideoItems.size() != 0) ? 0 : widnotels);
                    }
                    paramsWb.height = hid - wbToolBarHeight - allMargin * 2;
                }
            }
            TeacherRaseHandUtil.initControlSize(paramsWb.width);
            // The height is compared before being cached, so the resize-dependent steps below run
            // only when the board height actually changed.
            isDynamicRelWb = !(catchWbHeight == paramsWb.height);
            catchWbHeight = paramsWb.height;
            RelativeLayout.LayoutParams pageScreenshot = (RelativeLayout.LayoutParams) mRootHolder.rl_course_screenshots.getLayoutParams();
            pageScreenshot.width = paramsWb.width;
            pageScreenshot.height = paramsWb.height;
            mRootHolder.rl_course_screenshots.setLayoutParams(pageScreenshot);

            mRootHolder.rel_wb.setLayoutParams(paramsWb);
            mRootHolder.rel_wb_container.setLayoutParams(paramsWb);
            paramsWbShare.width = paramsWb.width;
            paramsWbShare.height = paramsWb.height;
            // Layout 1 anchors the share layer top-right. Layout 0 anchors it top-left and shifts
            // it past the status bar on notched screens.
            if (1 == mLayoutState){
                paramsWbShare.topMargin = allMargin;
                paramsWbShare.rightMargin = allMargin;
            }else if (mLayoutState == 0){
                paramsWbShare.topMargin = allMargin;
                paramsWbShare.leftMargin = allMargin + (isHaiping ? heightStatusBar : 0);
            }

            mRootHolder.fl_share_screen.setLayoutParams(paramsWbShare);

            if(pagesViewTemp!=null && !isPageViewInit){
                isPageViewInit = true;
            }
            if (this.isHaiping) {
                RelativeLayout.LayoutParams remberParams = (RelativeLayout.LayoutParams) mRootHolder.rel_students.getLayoutParams();
                remberParams.leftMargin = heightStatusBar;
                mRootHolder.rel_students.setLayoutParams(remberParams);
                RelativeLayout.LayoutParams whiteBoardParams = (RelativeLayout.LayoutParams) mRootHolder.rel_wb.getLayoutParams();
                whiteBoardParams.leftMargin = heightStatusBar;
                mRootHolder.rel_wb.setLayoutParams(whiteBoardParams);
            }

            // The native board size is pushed only once the whiteboard page has finished loading.
            if (wbFragment != null && WBSession.isPageFinish){
                WhiteBoradConfig.getsInstance().SetTransmitWindowSize(paramsWb.width, paramsWb.height);
            }
            // Moved tiles keep their top margin relative to the board height. Note that
            // catchWbHeight already holds the new height at this point.
            if (isResetVideoParent && isDynamicRelWb) {
                if (movedVideoItems != null && movedVideoItems.size() > 0) {
                    for (VideoItemToMany videoItemToMany : movedVideoItems) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoItemToMany.parent.getLayoutParams();
                        // With integer division this branch can yield 0 for typical margins. It
                        // also divides by paramsWb.height, which must be non-zero.
                        if (notMoveVideoItems.size() == 0)
                            layoutParams.topMargin = (layoutParams.topMargin / catchWbHeight) / paramsWb.height ;
                        else layoutParams.topMargin = ((layoutParams.topMargin * catchWbHeight) / paramsWb.height);
                        videoItemToMany.parent.setLayoutParams(layoutParams);

                    }
                }
            }
            if (isDynamicRelWb){
                if (ToolCaseMgr.getInstance().lotteryVideoView!=null){
                    ToolCaseMgr.getInstance().initLotteryVideoView(paramsWb.height);
                }
            }
        }


    }

    /**
     * Fits the largest canvas of the current aspect (scale 0 = 4:3, 1 = 16:9, 2 = irregular) into
     * the board. For a 1000x500 board at 16:9, the width 888 fits and the height becomes 499.
     */
    private void setWhiteBoardCanvasSize() {
        int orientationWidth = mRootHolder.rel_wb.getLayoutParams().width;
        int orientationHeight = mRootHolder.rel_wb.getLayoutParams().height;
        int realWidth = 0;
        int realHeight = 0;
        switch (scale) {
            case 0:// 4:3
                realWidth = orientationHeight * 4 / 3;
                realHeight = realWidth * 3 / 4;
                if (realWidth > orientationWidth) {
                    realWidth = orientationWidth;
                    realHeight = orientationWidth * 3 / 4;
                }
                break;
            case 1:// 16:9
                realWidth = orientationHeight * 16 / 9;
                realHeight = realWidth * 9 / 16;
                // Uses >= where the 4:3 case uses >. With equal widths the result is the same;
                // only the height is recomputed from the width.
                if (realWidth >= orientationWidth) {
                    realWidth = orientationWidth;
                    realHeight = orientationWidth * 9 / 16;
                }
                break;
            case 2:// 不规则比例
                // When irregular is 0, the width becomes 0 and the canvas collapses. The else
                // branch would divide by irregular.
                if (irregular * orientationHeight <= orientationWidth) {
                    realWidth = (int) (irregular * orientationHeight);// 白板实际宽度
                    realHeight = orientationHeight;
                } else {
                    realWidth = orientationWidth;
                    realHeight = (int) (orientationWidth / irregular);
                }
                break;

        }

        // Padding on both sides is subtracted, so each padding value is doubled.
        int paddingLeft = mRootHolder.rel_wb_container.getPaddingLeft() * 2; //container 左
        int paddingTop = mRootHolder.rel_wb_container.getPaddingTop() * 2;
        int popwidth = realWidth - paddingLeft;
        int popheight = realHeight - paddingTop;
        //mRootHolder.rl_course_screenshots 的大小，一般等于 rel_wb_container 减去 rel_wb_container 的padding 值,这里给autolayout 保存值即可
        mRootHolder.rl_course_screenshots.setTag(popwidth + "_" + popheight);
        // The face-share size and the native view size are applied only after the page has loaded.
        // Until then, only the tag holds the size.
        if (wbFragment != null && WBSession.isPageFinish){
            WhiteBoradConfig.getsInstance().SetFaceShareSize(popwidth, popheight);
            WhiteBoradConfig.getsInstance().setPaintFaceShareFullScreen(isZoom);
            mRootHolder.wb_protogenesis.getLayoutParams().width = popwidth;
            mRootHolder.wb_protogenesis.getLayoutParams().height = popheight;
        }
    }

    private void setTitleBarContentVisibility(int visibility) {
        SkinUtil.getInstance().setTimeVisibility(titleBarView, visibility);
        titleBarView.re_top_right.setVisibility(visibility);
    }

    /**
     * Sorts every video item into moved (split-screen or dragged out) or in-place lists, hides
     * in-place items not flagged isOnlyShowTeachersAndVideos, works out isPlay for the viewer's
     * role, then lays out for mLayoutState. Both lists are cleared first because ToolCaseMgr and
     * the layout helpers read them as the full current set.
     */
    public void do1vsnStudentVideoLayout() {
        // In layout state 2 the items pass through transitionVideoItems before being grouped, so
        // the grouping sees their state after that call.
        if (mLayoutState == 2) {
            transitionVideoItems();
        }
        boolean isPlay = true;
        notMoveVideoItems.clear();
        movedVideoItems.clear();
        for (int i = 0; i < videoItems.size(); i++) {
            // Every item is made visible first so the else branch below is the only place that
            // hides one; leaving this out would keep items hidden from an earlier pass.
            videoItems.get(i).parent.setVisibility(View.VISIBLE);
            if (videoItems.get(i).videoState == VideoItemToMany.VideoState.SplitScreen) {
                movedVideoItems.add(videoItems.get(i));
            } else if (videoItems.get(i).videoState == VideoItemToMany.VideoState.Move) {
                movedVideoItems.add(videoItems.get(i));
            } else {
                if (videoItems.get(i).isOnlyShowTeachersAndVideos) {
                    notMoveVideoItems.add(videoItems.get(i));
                } else {
                    videoItems.get(i).parent.setVisibility(View.GONE);
                }
            }
        }
        // Role 4 rules differ by device: on a pad isPlay stays true when nobody is playing or the
        // first player is not role 0, while on a phone it needs at least one player who is not
        // role 0. An empty playingList is then forced to true for both, and before class begins
        // isPlay is always false.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {//巡课隐藏视频
            if (Tools.isPad(this)) {
                if (RoomSession.playingList.size() == 0 || RoomSession.playingList.get(0).getRole() != 0) {
                    isPlay = true;
                } else {
                    isPlay = false;
                }
            } else {
                if (RoomSession.playingList.size() > 0 && RoomSession.playingList.get(0).getRole() != 0) {
                    isPlay = true;
                } else {
                    isPlay = false;
                }
            }
            if (RoomSession.playingList.size() == 0 && TKRoomManager.getInstance().getMySelf().getRole() == 4) {
                isPlay = true;
            }

            if (!RoomSession.isClassBegin) {
                isPlay = false;
            }
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 98 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
            isPlay = false;
        } else {
            // Other roles keep isPlay true only while no role-0 user has a publish state above 0.
            for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
                if (user.getRole() == 0 && user.getPublishState() > 0) {
                    isPlay = false;
                    break;
                }
            }
        }

        ToolCaseMgr.getInstance().setMoveVideo(movedVideoItems, notMoveVideoItems);
        switch (mLayoutState) {
            case 0:
            case 4:
                setWhiteBoardSize(true);
                setWhiteBoardCanvasSize();
                if (Tools.isPad(this)) {
                    OnetoManyLayoutUtil.showVideoRight(this, isPlay, mRootHolder, mScreenValueWidth, hid, notMoveVideoItems, toolBarHeight, wid_ratio, hid_ratio, allMargin);
                } else {
                    OnetoManyLayoutUtil.routineDoPhoneRightLayout(this, isPlay, mRootHolder, notMoveVideoItems, mScreenValueWidth, hid, toolBarHeight, wid_ratio, hid_ratio, allMargin, isHaiping ? heightStatusBar : 0);
                }
                break;
            case 1:
                setWhiteBoardSize(true);
                setWhiteBoardCanvasSize();
                if (Tools.isPad(this)) {
                    OnetoManyLayoutUtil.routineDoLayout(LargeClassRoomActivity.this, isPlay, mRootHolder, notMoveVideoItems, mScreenValueWidth, hid, toolBarHeight, wid_ratio,
                            hid_ratio, allMargin);
                } else {
                    OnetoManyLayoutUtil.routineDoPhoneLayout(LargeClassRoomActivity.this, isPlay, mRootHolder, notMoveVideoItems, mScreenValueWidth, hid, toolBarHeight, wid_ratio, hid_ratio, allMargin, isHaiping ? heightStatusBar : 0);

                }
                break;
            case 2:
                // Layouts 2 and 3 call hideView with the height minus the toolbar, and they leave
                // the whiteboard resize to the other states.
                OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight);
                // Available height in speaker layout: hid minus half of a 4:3 strip that is wid/7
                // wide, minus side_view. With wid = 1400 this is 1400/7*3/4*0.5 = 75 px below hid,
                // before side_view. The integer division runs left to right, so 1400/7 = 200 and
                // 200*3/4 = 150.
                OnetoManyLayoutUtil.speakVideoDoLayout(isPlay, this, notMoveVideoItems, mScreenValueWidth, hid - (int) (wid / 7 * 3 / 4 * 0.5) - mRootHolder.side_view.getHeight(), wid_ratio, hid_ratio,
                        mRootHolder, (int) printWidth, (int) printHeight, soleOnlyId, allMargin);
                break;
            case 3:
                OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight);
                OneToManyFreeLayoutUtil.getInstance().freeVideoDoLayout(mRootHolder, notMoveVideoItems, mScreenValueWidth, hid - toolBarHeight, heightStatusBar, wid_ratio, hid_ratio, allMargin);
                break;
        }
        // Click listeners capture list indices, so they are set again after each layout pass to
        // match the current videoItems order.
        SortVideoItemsOnClick();
    }

    public void SortVideoItemsOnClick() {
        for (int i = 0; i < videoItems.size(); i++) {
            View view = videoItems.get(i).parent;
            // Items whose role is neither 0 nor 1 get the stricter handler below. Roles 0 and 1
            // only open the dialog for a role-0 viewer after class begins.
            if (videoItems.get(i).role != 0 && videoItems.get(i).role != 1) {
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(final View view) {
                        // The listener holds an index, not the item, so it checks bounds in case
                        // videoItems has since shrunk.
                        if (videoItems.size() > finalI) {
                            if (TKRoomManager.getInstance().getMySelf().getRole() == 2 && !com.classroomsdk.common.RoomControler.isAlowdCloseAudio() && !com.classroomsdk.common.RoomControler.isAlowdCloseVideo()) {
                                return;
                            }

                            String peerId;
                            // A peerid may carry a ":" suffix; only the part before the first
                            // colon is used to look up the user.
                            if (videoItems.get(finalI).peerid.contains(":")) {
                                peerId = videoItems.get(finalI).peerid.substring(0, videoItems.get(finalI).peerid.indexOf(":"));
                            } else {
                                peerId = videoItems.get(finalI).peerid;
                            }
                            RoomUser user = TKRoomManager.getInstance().getUser(peerId);
                            if (TKRoomManager.getInstance().getMySelf() == null || user == null || TKRoomManager.getInstance().getMySelf().getPeerId() == null) {
                                return;
                            }

                            if (!RoomSession.isClassBegin && TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                                videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
                                return;
                            }
                            // A viewer who is not role 0 may open the dialog only for their own
                            // video, matched by peer-id suffix.
                            if (TKRoomManager.getInstance().getMySelf().getRole() != 0 && !user.getPeerId().endsWith(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                                videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
                                return;
                            }

                            // Own video with closing audio and video both disallowed: there is
                            // nothing to offer, so selection is cleared.
                            if (user.getPeerId().endsWith(TKRoomManager.getInstance().getMySelf().getPeerId()) && !com.classroomsdk.common.RoomControler.isAlowdCloseAudio() && !com.classroomsdk.common.RoomControler.isAlowdCloseVideo()) {
                                videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
                                return;
                            }

                            if (!RoomSession.isClassBegin) {
                                videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
                                return;
                            }


                            onShowVideoClickDialog(view, finalI);


                        }
                    }
                });
            } else {
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (TKRoomManager.getInstance().getMySelf().getRole() != 0) {
                            videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
                            return;
                        }
                        if (!RoomSession.isClassBegin) {
                            videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
                            return;
                        }
                        onShowVideoClickDialog(v, finalI);

                    }
                });

            }
        }
    }

    /**
     * Anchors the tools dialog beside the tapped video. It defaults to the right edge of the view,
     * with left gravity. When there is more space to the left, it switches to right gravity and
     * measures x from the screen's right edge, shifted by one view width.
     */
    private void onShowVideoClickDialog(View view, int finalI) {
        int width = ScreenScale.getScreenWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0] + view.getMeasuredWidth();
        int y = location[1];
        int view_r = view.getRight();
        int view_l = view.getLeft();
        int gravity = Gravity.TOP | Gravity.LEFT;//默认居左
        if (view_l > ScreenScale.getScreenWidth() - view_r) {
            gravity = Gravity.TOP | Gravity.RIGHT;//居右
            x = width - x;
            x = x + view.getWidth();
        }

        // One dialog fragment is reused across taps, and its callback is replaced on every show so
        // it captures the current index.
        if (tkVideoToolsDialogFragment == null) {
            tkVideoToolsDialogFragment = new TkVideoToolsDialogFragment();
        }
        Bundle bundle = tkVideoToolsDialogFragment.setBundle(videoItems.get(finalI).videoState, mLayoutState, x, y, view.getMeasuredHeight(), gravity, videoItems.get(finalI).peerid);
        tkVideoToolsDialogFragment.setOnCallbackListener(new VideoClickCallListenerImpl() {
            @Override
            public void onVideoChange(String peerId) {

                JSONObject doubleData = new JSONObject();//主讲交换音视频所需数据
                try {
                    doubleData.put("doubleId", peerId);
                    // Broadcast to "__all" tied to "ClassBegin", so it is presumably cleared with
                    // class state.
                    TKRoomManager.getInstance().pubMsg("MainPeopleExchangeVideo", "MainPeopleExchangeVideo", "__all",
                            doubleData.toString(), true, "ClassBegin", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFuweClick() {
                // Already in the default position: restoring would only send a move signal with no
                // change.
                if (videoItems.get(finalI).videoState == VideoItemToMany.VideoState.defult) {
                    return;
                }
                if (screenID.contains(videoItems.get(finalI).peerid)) {
                    screenID.remove(videoItems.get(finalI).peerid);
                }
                videoItems.get(finalI).videoState = VideoItemToMany.VideoState.defult;
                SendingSignalling.getInstance().sendStudentMove(videoItems, false, mRootHolder.rel_wb);
            }

            @Override
            public void onSendGift(int disX, Trophy trophy, HashMap<String, RoomUser> userHashMap, boolean isFromFragment) {
                // With exactly one trophy it is sent directly without a picker; with none nothing
                // is sent.
                int trophySize = RoomInfo.getInstance().getTrophyList().size();
                if (trophySize == 1) {
                    sendGiftPopUtils.sendGift(RoomInfo.getInstance().getTrophyList().get(0), userHashMap);
                } else if (trophySize > 1) {
                    // The picker sits at half the width and nine tenths of the height of the
                    // whiteboard; the integer division means, for example, that a width of 1005
                    // gives 1005/10*5 = 500.
                    sendGiftPopUtils.showSendGiftPop(mRootHolder.rel_wb.getWidth() / 10 * 5, mRootHolder.rel_wb.getHeight() / 10 * 9, mRootHolder.rel_wb, userHashMap, false, 0, false);
                }
            }

            @Override
            public void onAllFuweClick() {
                recoveryAllVideoTtems();
            }
        });
        tkVideoToolsDialogFragment.showDialog(getSupportFragmentManager(), bundle, TkVideoToolsDialogFragment.class.getName());
    }

    /**
     * Reorders in place: the original first item is removed and re-inserted at index 0, a teacher
     * (role 0) found later is pulled out and re-inserted at index 1, and everything else is sorted
     * ascending by PeerIDComparator. If the first item is itself the teacher the scan stops at
     * once and no second item is lifted out.
     */
    public void SortVideoItems(ArrayList<VideoItemToMany> items) {
        VideoItemToMany TeacherVideoItem = null;
        VideoItemToMany FirstVideoItem = null;

        // The first item stays in front; if it is not the teacher, the teacher is placed second.
        int j = 0;
        // j only moves from 0 to 1, so the else branch means "not the first item"; the loop breaks
        // at the first teacher, so at most one teacher is lifted out.
        for (Iterator<VideoItemToMany> tempVideoItems = items.iterator(); tempVideoItems.hasNext(); ) {
            VideoItemToMany item = tempVideoItems.next();
            if (j == 0) {
                tempVideoItems.remove();
                if (item.role != 0) {
                    FirstVideoItem = item;
                    j++;
                } else {
                    FirstVideoItem = item;
                    break;
                }
            } else {
                if (item.role == 0) {
                    tempVideoItems.remove();
                    TeacherVideoItem = item;
                    break;
                }
            }
        }
        PeerIDComparator comparator = new PeerIDComparator();
        comparator.setisUp(true);
        Collections.sort(items, comparator);
        if (FirstVideoItem != null) {
            items.add(0, FirstVideoItem);
        }
        // Runs only when FirstVideoItem was also taken, so index 1 is always within bounds here;
        // on an empty list both stay null and nothing is added.
        if (TeacherVideoItem != null) {
            items.add(1, TeacherVideoItem);
        }
    }

    /**
     * 显示聊天面板
     */
    private void showChatPopupWindow() {
        // Guards against replaying the show animation when the panel is already open.
        if (mRootHolder.lv_chat_list.getVisibility() == View.VISIBLE) {
            return;
        }
        mRootHolder.lv_chat_list.setTranslationX(0);
        mRootHolder.lv_chat_list.setVisibility(View.VISIBLE);
        mRootHolder.rlyt_chat_bg.setVisibility(View.VISIBLE);
        mRootHolder.lv_chat_list.setEnabled(true);
        mRootHolder.iv_message.setVisibility(View.GONE);
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {//主播
            mRootHolder.tv_input.setVisibility(View.VISIBLE);
            mRootHolder.cb_choose_shut_chat.setVisibility(View.VISIBLE);
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 98) {//学生、旁听
            mRootHolder.tv_input.setVisibility(View.VISIBLE);
            mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {//巡课
            mRootHolder.tv_input.setVisibility(View.INVISIBLE);
            mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            mRootHolder.tv_input.setVisibility(View.VISIBLE);
            mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 6) {
            mRootHolder.tv_input.setVisibility(View.INVISIBLE);
            mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
        }
        if (mRootHolder.lv_chat_list.getVisibility() == View.VISIBLE) {
            AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(LargeClassRoomActivity.this, R.anim.tk_chatpopshow_anim);
            mRootHolder.lv_chat_list.startAnimation(alphaAnimation);
        }
        // The input only animates in when it is fully transparent, which avoids a flash when it is
        // already shown.
        if (mRootHolder.tv_input.getVisibility() == View.VISIBLE && mRootHolder.tv_input.getAlpha() == 0) {
            AnimationSet anim_btn = (AnimationSet) AnimationUtils.loadAnimation(LargeClassRoomActivity.this, R.anim.tk_chat_button_show_anim);
            mRootHolder.tv_input.startAnimation(anim_btn);
        }
        if (mRootHolder.cb_choose_shut_chat.getVisibility() == View.VISIBLE) {
            AnimationSet anim_btn = (AnimationSet) AnimationUtils.loadAnimation(LargeClassRoomActivity.this, R.anim.tk_chat_button_show_anim);
            mRootHolder.cb_choose_shut_chat.startAnimation(anim_btn);
        }
    }

    // 关闭添加窗口
    @Override
    public void close_window() {
        titleBarView.cb_file_person_media_list.setChecked(false);
        // The checkbox is enabled again 100 ms later, presumably to stop a quick re-tap from
        // reopening the window during dismissal.
        titleBarView.cb_file_person_media_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleBarView.cb_file_person_media_list.setEnabled(true);
            }
        }, 100);
    }

    @Override
    public void show_window() {
        CourseDialog.getInstance().show(getSupportFragmentManager(), CourseDialog.class.getName());
    }

    @Override
    public void take_photo() {
        cameraClickListener(UploadPhotoPopupWindowUtils.COURSE_IMAGE);
    }

    @Override
    public void choose_photo() {
        photoClickListener(UploadPhotoPopupWindowUtils.COURSE_IMAGE);
    }

    public void closeChatWindow() {
        clearNoReadChatMessage();
        AnimationUtil.getInstance(this).hideChatLists(mRootHolder.lv_chat_list, this);
        AnimationUtil.getInstance(this).hideViewAniamtion(mRootHolder.tv_input, this);
        AnimationUtil.getInstance(this).hideViewAniamtion(mRootHolder.cb_choose_shut_chat, this);
        mRootHolder.iv_message.setVisibility(View.VISIBLE);
        mRootHolder.rlyt_chat_bg.setVisibility(View.GONE);
    }

    /**
     * isMute means no student (role 2) has publish state 1 or 3; is_have_student means some
     * student publishes anything above 0. A student publishing only another state counts as
     * present but muted.
     */
    private void checkMute() {
        isMute = true;
        is_have_student = false;
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if ((user.getPublishState() == 1 || user.getPublishState() == 3) && user.getRole() == 2) {
                isMute = false;
            }
            if (user.getRole() == 2 && user.getPublishState() > 0) {
                is_have_student = true;
            }
        }
        if (is_have_student) {
            if (isMute) {
                allActionUtils.setAllMute();
            } else {
                allActionUtils.setAllTalk();
            }
        } else {
            allActionUtils.setNoStudent();
        }
    }

    @Override
    public void all_send_gift() {
        rewardAll();
    }

    /**
     * Only role-2 users currently on the platform are rewarded; if there are none, it returns with
     * no popup.
     */
    private void rewardAll() {
        HashMap<String, RoomUser> userHashMap = new HashMap<>();
        RoomSession.getInstance().getPlatformMemberList();
        for (RoomUser user : RoomSession.playingList) {
            if (user.getRole() == 2) {
                userHashMap.put(user.getPeerId(), user);
            }
        }
        if (userHashMap.size() == 0) {
            return;
        }

        // Any trophies: show the picker (true marks reward-all). Without trophies the default
        // reward goes out directly.
        if (RoomInfo.getInstance().getTrophyList().size() > 0) {
            sendGiftPopUtils.showSendGiftPop(mRootHolder.rel_wb.getWidth() / 10 * 5, mRootHolder.rel_wb.getHeight() / 10 * 8, mRootHolder.rel_wb, userHashMap, false, 0, true);
        } else {
            RoomOperation.getInstance().sendGiftrewardAll(userHashMap, null, this);
        }
    }

    /**
     * Every on-stage student's microphone on (talk) or off, as the tile's audio tool turns one; "allMute" tells the
     * class (true: all microphones on).
     */
    private void allMuteOrTalk(boolean talk) {
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            int state = user.getPublishState();
            if (user.getRole() != 2 || state == 0 || (state == 1 || state == 3) == talk) {
                continue;
            }
            if (talk) {
                TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", "raisehand", false);
            }
            DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", talk ? (state == 2 ? 3 : 1) : (state == 3 ? 2 : 4));
        }
        try {
            TKRoomManager.getInstance().pubMsg("allMute", "allMute", "__all",
                    new JSONObject().put("allMute", talk).toString(), true, "ClassBegin", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void all_recovery() {
        recoveryAllVideoTtems();
        TKToast.customToastTop(this, getString(R.string.reset_all_ready));
    }

	@Override
	public void all_control_window_close() {
		// The toggle is unchecked at once but re-enabled only after 100 ms.
		ClassRoomTitleBarView.cb_control.setChecked(false);
		ClassRoomTitleBarView.cb_control.postDelayed(new Runnable() {
			@Override
			public void run() {
				ClassRoomTitleBarView.cb_control.setEnabled(true);
			}
		}, 100);
	}

	@Override
	public void all_flipping(boolean boo) {
		try {
			// The flag is broadcast to "__all" under the "allTurnPage" message name, tied to
			// ClassBegin.
			TKRoomManager.getInstance().pubMsg("allTurnPage", "allTurnPage",
					"__all", new JSONObject().put("allTurnPage", boo)
							.toString(), true, "ClassBegin", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close_member_list_window() {
		// The member-list toggle is unchecked, then re-enabled after 100 ms.
		titleBarView.cb_member_list.setChecked(false);
		titleBarView.cb_member_list.postDelayed(new Runnable() {
			@Override
			public void run() {
				titleBarView.cb_member_list.setEnabled(true);
			}
		}, 100);
		// The member-count timer is cancelled and cleared, so the next opening of the list starts
		// a new one.
		if (RoomOperation.numberTimer != null) {
			RoomOperation.numberTimer.cancel();
			RoomOperation.numberTimer = null;
		}
	}

	@Override
	public void onResult(final int currentPostion, final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The translation result may arrive after the chat list shrank. An out-of-range
				// position returns without touching any view.
				if (RoomSession.chatList.size() <= currentPostion) {
					return;
				}
				RoomSession.chatList.get(currentPostion).setTrans(true);
				RoomSession.chatList.get(currentPostion).setTrans(text);
				mRootHolder.lv_chat_list.setTranslationX(0);
				// ListView children exist only for visible rows, so the child index is the list
				// position minus the first visible position. Example: position 12 with first
				// visible 9 is child 2.
				View view = mRootHolder.lv_chat_list
						.getChildAt(currentPostion
								- mRootHolder.lv_chat_list
										.getFirstVisiblePosition());
				HttpTextView txtChatMsg = (HttpTextView) view
						.findViewById(R.id.txt_ch_msg);
				ImageView imgViewTranslation = (ImageView) view
						.findViewById(R.id.img_translation);
				TextView txtEnMsg = (TextView) view
						.findViewById(R.id.txt_eng_msg);
				View eachView = view.findViewById(R.id.view);
				ChatData data = RoomSession.chatList.get(currentPostion);
				String fromID;
				// Your own messages are labelled with the "me" string. Everyone else's use their
				// nickname.
				if (TKRoomManager.getInstance().getMySelf().getPeerId()
						.equals(data.getUser().getPeerId())) {
					fromID = getString(R.string.me);
				} else {
					fromID = data.getUser().getNickName();
				}

				chlistAdapter.setTranslation(data, currentPostion, txtChatMsg,
						txtEnMsg, imgViewTranslation, eachView, fromID);
				chlistAdapter.notifyDataSetChanged();

				// The list jumps to the translated item only when it is the newest message.
				if (currentPostion == RoomSession.chatList.size() - 1) {
					mRootHolder.lv_chat_list.setSelection(currentPostion);
				}
			}
		});
	}

	@Override
	public void setUserVisibleHint() {
		ScreenScale.scaleView(view, "OneToManyActivity  ----    onCreate");
		this.crateToolsPage(view);
	}

	@Override
	public void toSwitch(int layoutState) {
		// Choosing the current layout again does nothing. It does not stop shared media and does
		// not relayout.
		if(mLayoutState==layoutState){
			return;
		}
		showMp3Gone();
		mLayoutState=layoutState;
		VideoTtemTouchEvent.mLayoutState=layoutState;
		boolean isHide = false;
		if (TKRoomManager.getInstance().getMySelf().getRole() == 98 || TKRoomManager.getInstance().getMySelf().getRole() == 4
				|| TKRoomManager.getInstance().getMySelf().getRole() == 6) {
			if(Tools.isPad(this)) {
				// On a pad, video is hidden when no one is playing or when the first playing user
				// is not role 0.
				if (RoomSession.playingList.size() == 0 || RoomSession.playingList.get(0).getRole() != 0) {
					isHide = true;
				}
			}else {
				// On a phone, video is hidden when the first playing user is not role 0, or when
				// no one plays and your own role is 4.
				if ((RoomSession.playingList.size() > 0 && RoomSession.playingList.get(0).getRole() != 0)
						|| (RoomSession.playingList.size() == 0 && TKRoomManager.getInstance().getMySelf().getRole() == 4)) {
					isHide = true;
				}
			}
		}else {
			for (RoomUser roomUser : TKRoomManager.getInstance().getUsers().values()) {
				if (roomUser.getRole() == 0 && roomUser.getPublishState() > 0) {
					break;
				}
			}
		}
		setFilePersonMediaList();
		switch (mLayoutState) {
			case 0:
				//右侧视频
				OnetoManyLayoutUtil.ShowView(mRootHolder);
				resetTeatherPostion();
				recoveryAllVideoTtems();
				if(Tools.isPad(this)) {
					OnetoManyLayoutUtil.showVideoRight(this, isHide, mRootHolder, mScreenValueWidth, hid, notMoveVideoItems, toolBarHeight, wid_ratio, hid_ratio, allMargin);
				}else {
					OnetoManyLayoutUtil.routineDoPhoneRightLayout(this, isHide, mRootHolder, notMoveVideoItems, mScreenValueWidth, hid, toolBarHeight, wid_ratio, hid_ratio, allMargin, isHaiping?heightStatusBar:0);
				}

				break;
			case 1:
				//常规
				OnetoManyLayoutUtil.ShowView(mRootHolder);
				resetTeatherPostion();
				recoveryAllVideoTtems();
				if(Tools.isPad(this)) {
					OnetoManyLayoutUtil.routineDoLayout(this,
							isHide, mRootHolder,
							notMoveVideoItems, mScreenValueWidth,
							hid, toolBarHeight, wid_ratio,
							hid_ratio, allMargin);
				}else {
					OnetoManyLayoutUtil.routineDoPhoneLayout(this, isHide, mRootHolder, notMoveVideoItems, mScreenValueWidth, hid, toolBarHeight, wid_ratio, hid_ratio, allMargin, isHaiping?heightStatusBar:0);
				}
				break;
			case 2:
				//演讲
				OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight);
				// Speech layout always resets the sole video id to "only" before laying out.
				soleOnlyId = "only";
				recoveryAllVideoTtems();
				CourseDialog.getInstance().dismiss();
				// The available height subtracts a strip derived from wid (wid/7, at 3:4, halved)
				// and the current side_view height.
				OnetoManyLayoutUtil.speakVideoDoLayout(isHide, this,
						notMoveVideoItems, mScreenValueWidth,
						hid - (int)(wid/7*3/4*0.5)-mRootHolder.side_view.getHeight(),
						wid_ratio, hid_ratio, mRootHolder,
						(int)printWidth, (int)printHeight, soleOnlyId, allMargin);
				break;
			case 3:
				resetTeatherPostion();
				//纯净
				OnetoManyLayoutUtil.hideView(mRootHolder,
						mScreenValueWidth, hid-toolBarHeight);
				recoveryAllVideoTtems();
				CourseDialog.getInstance().dismiss();
				break;
		}
	}

	private void showMp3Gone(){
		// Only role 0 stops shared media and hides the audio seek bar and disc when switching
		// layouts.
		if(TKRoomManager.getInstance().getMySelf().getRole() == 0) {
			TKRoomManager.getInstance().stopShareMedia();
			if (mRootHolder.lin_audio_seek != null){
				mRootHolder.lin_audio_seek.setVisibility(View.INVISIBLE);
			}

			if (mRootHolder.fl_play_disk != null)
			{
				mRootHolder.fl_play_disk.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void resetTeatherPostion() {
		// Each role-0 item found is swapped to index 0, pushing the previous front item to its old
		// slot. With several role-0 items, the last one found ends up first.
		if(videoItems.size()>1) {
			for (int i = 0; i < videoItems.size(); i++) {
				if ((videoItems.get(i).role == 0)
						&& (i != 0)) {
					Collections.swap(videoItems, 0, i);
				}
			}
		}
	}

	@Override
	public void onAnimScreenshots(final String path, final int pageWidth, final int pageHeight) {
		mRootHolder.rl_anim_screenshots.post(new Runnable() {
			@Override
			public void run() {
				mRootHolder.rl_anim_screenshots.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootHolder.iv_screenshots_pre.getLayoutParams();
				// The preview is half the page size. Example: a 1200x800 page gives a 600x400
				// preview.
				layoutParams.width = pageWidth / 2;
				layoutParams.height = pageHeight / 2;

				mRootHolder.iv_screenshots_pre.setLayoutParams(layoutParams);

				Glide.with(LargeClassRoomActivity.this)
						.setDefaultRequestOptions(new RequestOptions().optionalTransform(new BitmapTransformation() {
							@Override
							protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
								int width = toTransform.getWidth();
								int height = toTransform.getHeight();
								// The output takes its size from the source bitmap, not from
								// outWidth and outHeight. Alpha is set so the corners cut by the
								// rounded rect stay transparent.
								Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
								bitmap.setHasAlpha(true);
								Canvas canvas = new Canvas(bitmap);
								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
								// Corner radius is 5dp on both axes, converted to pixels for this
								// screen.
								canvas.drawRoundRect(new RectF(0, 0, width, height), KeyBoardUtil.dp2px(LargeClassRoomActivity.this, 5f), KeyBoardUtil.dp2px(LargeClassRoomActivity.this, 5f), paint);
								return bitmap;
							}

							@Override
							public void updateDiskCacheKey(MessageDigest messageDigest) {

							}
						})).load(new File(path)).into(mRootHolder.iv_screenshots_pre);
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
				alphaAnimation.setDuration(1000);
				alphaAnimation.setFillAfter(false);
				mRootHolder.iv_screenshots_pre.startAnimation(alphaAnimation);

				// The box slides left by half the container width, less a quarter of the preview
				// width, then back 60 px. Example: container 1000 and preview 600 give -(500 -
				// 150) + 60 = -290.
				ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mRootHolder.rl_anim_screenshots, "translationX", -(mRootHolder.rl_course_screenshots.getMeasuredWidth() / 2 - layoutParams.width / 4) + 60);
				objectAnimatorX.setDuration(500);

				ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mRootHolder.rl_anim_screenshots, "translationY", mRootHolder.rl_course_screenshots.getMeasuredHeight() / 2 - 20);
				objectAnimatorY.setDuration(500);

				PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.0f / 2);
				PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.0f / 2);
				ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(mRootHolder.rl_anim_screenshots, pvhX, pvhY);
				objectAnimatorY.setDuration(500);
				scaleAnimator.setDuration(500);

				ObjectAnimator objectAnimatorAlphaHide = ObjectAnimator.ofFloat(mRootHolder.rl_anim_screenshots, "alpha", 0.0f);

				ObjectAnimator objectAnimatorAlphaShow = ObjectAnimator.ofFloat(mRootHolder.rl_anim_screenshots, "alpha", 1f);

				objectAnimatorAlphaHide.setDuration(1000);
				objectAnimatorAlphaShow.setDuration(2000);

				set = new AnimatorSet();

				set.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// Scale, translation and alpha are reset to rest values when the set ends,
						// so the next screenshot animation starts from an unmoved, opaque,
						// full-size box.
						mRootHolder.rl_anim_screenshots.setVisibility(View.GONE);
						mRootHolder.rl_anim_screenshots.setAlpha(1.0f);
						mRootHolder.rl_anim_screenshots.setScaleX(1.0f);
						mRootHolder.rl_anim_screenshots.setScaleY(1.0f);
						mRootHolder.rl_anim_screenshots.setTranslationX(0.0f);
						mRootHolder.rl_anim_screenshots.setTranslationY(0.0f);
					}
				});

				set.playTogether(objectAnimatorX, objectAnimatorY, scaleAnimator);
				set.playSequentially(objectAnimatorX, objectAnimatorAlphaShow, objectAnimatorAlphaHide);
				// The set waits one second before it starts.
				set.setStartDelay(1000);
				set.start();
			}
		});
	}

	@Override
	public void jsBridge(int state) {
		this.helpState = state;
		// A state of -1 is stored but not passed to the help view.
		if(state!=-1)
			mRootHolder.tk_help_web.setState(state);
	}

	@Override
	public void close_speed_mode_window() {
		ClassRoomTitleBarView.cb_speed_mode.setChecked(false);
	}

	/**
	 * Title bar view listening
	 */

	@Override
	public void onClickExitActivity() {
		sendGiftPopUtils.deleteImage(this);
		// Exiting resets the finish and joined flags and releases the live view if it exists.
		isFinshThisActivity = true;
		isJoinRoom=false;
		if (largeClassLiveView != null) {
			largeClassLiveView.onRelease();
		}
	}

	@Override
	public void onClickFileList() {
		// Only the file with id 0 hands the screenshot container to the course dialog.
		if (WhiteBoradManager.getInstance().getCurrentFileDoc().getFileid() == 0) {
			CourseDialog.getInstance().setWhiteBroadView(mRootHolder.rl_course_screenshots);
		}
	}

	@Override
	public void onClickMemberList(boolean isChecked) {
		controlHandViewVisiable(false);
		if (isChecked) {
			RoomOperation.getInstance().getBigRoomUnmberAndUsers(
					LargeClassRoomActivity.this);
			// The popup width is 442/1024 of the screen width. Example: 1024 px gives 442 px, and
			// 2048 px gives 884 px.
			memberListPopupWindowUtils.showMemberListPopupWindow(mRootHolder.rel_parent, titleBarView.cb_member_list,
					ScreenScale.getScreenWidth() * 442 / 1024,
					mRootHolder.rel_parent.getHeight());
		} else {
			// Unchecking the member list stops the same member-count timer that closing the window
			// stops.
			if (RoomOperation.numberTimer != null) {
				RoomOperation.numberTimer.cancel();
				RoomOperation.numberTimer = null;
			}
		}
	}

	@Override
	public void onClickSetting(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			SettingPopupWindow.getInstance().showPopupWindow(this,
					mRootHolder.rel_parent, buttonView, titleBarView.re_top_right,isHaiping);
		}
	}

	@Override
	public void onClickSpeedMode(boolean isChecked) {
		speedModelChecked = isChecked;
		if (isChecked) {
			for (int i = 0; i < videoItems.size(); i++) {
				// Teacher (role 0) video and your own video keep playing in speed mode. Only other
				// users' video is stopped and closed.
				if (videoItems.get(i).role != 0 && !videoItems.get(i).peerid.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
					String userID = null;
					String streamID = null;
					// A peerid shaped like "user:stream" is split at the first colon. For example,
					// "u1:s2" gives user u1 and stream s2. Without a colon, the stream id stays
					// null.
					if (videoItems.get(i).peerid.contains(":")) {
						userID = videoItems.get(i).peerid.substring(0,
								videoItems.get(i).peerid.indexOf(":"));
						streamID = videoItems.get(i).peerid.substring(
								videoItems.get(i).peerid.indexOf(":") + 1,
								videoItems.get(i).peerid.length());
					} else {
						userID = videoItems.get(i).peerid;
					}
					TKRoomManager.getInstance().unPlayVideo(userID, streamID);
					onCloseVideoUi(TKRoomManager.getInstance().getUser(videoItems.get(i).peerid), i, true, null);
				}
			}
		} else {
			// Leaving speed mode plays video again for each user returned by
			// changeSpeedModeStatus.
			for (int i = 0; i < SpeedModeUtil.changeSpeedModeStatus().size(); i++) {
				this.doPlayVideo(SpeedModeUtil.changeSpeedModeStatus().get(i).getPeerId());
			}
		}
	}

	@Override
	public void onClickNotice() {
		// A null or empty notice shows a toast instead of the popup.
		if(TextUtils.isEmpty(noticeContent)){
			TKToast.showToast(this, R.string.not_notice, Toast.LENGTH_SHORT);
			return;
		}
		showLiveNoticePopupView();
	}

	@Override
	public void changePPtRemark(final String remark, final String fileid, final int currentpage) {

		mRootHolder.tk_remark.setVisibility(View.GONE);
		// This returns early only when both the file id and the page number differ from the page
		// on display. If just one of them differs, execution goes on. The remark view is hidden
		// before this check either way.
		if (pagesViewTemp.getmShowPageBean() != null && !pagesViewTemp.getmShowPageBean().getFiledata().getFileid().equals(fileid) && pagesViewTemp.getmShowPageBean().getFiledata().getPagenum() != currentpage)
			return;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {


				// A remark is shown only when it is non-empty, courseware notes are enabled and
				// the local user's role is 0. Otherwise the remark view is hidden and flagged
				// invisible.
				if (!TextUtils.isEmpty(remark) && com.classroomsdk.common.RoomControler.isHasCoursewareNotes() && TKRoomManager.getInstance().getMySelf().getRole() == 0) {

					if (pagesViewTemp.getmShowPageBean().getFiledata().getCurrpage() == currentpage) {
						mRootHolder.tk_remark.setText(remark);
						// The text is always updated, but the view is made visible only while
						// showRemark is in effect (isShowRemark).
						if (isShowRemark) {
							mRootHolder.tk_remark.setVisibility(View.VISIBLE);
						}
						pagesViewTemp.setVisiblityremark(true);
					} else {
						mRootHolder.tk_remark.setVisibility(View.GONE);
						pagesViewTemp.setVisiblityremark(false);
					}

				} else {
					mRootHolder.tk_remark.setVisibility(View.GONE);
					pagesViewTemp.setVisiblityremark(false);
				}

			}
		});


	}

	@Override
	public void hideRemark() {
		isShowRemark = false;
		mRootHolder.tk_remark.setVisibility(View.GONE);
	}

	@Override
	public void showRemark() {
		isShowRemark = true;
		mRootHolder.tk_remark.setVisibility(View.VISIBLE);
	}

	//  添加时间Timer
	private void showTime() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {


				// showHandTxtTime is -1 while idle. Once started it counts up each tick and hides
				// the hand view at 11, then resets to -1.
				if (showHandTxtTime >= 0) {
					showHandTxtTime += 1;

					if (showHandTxtTime >= 11) {
						controlHandViewVisiable(false);
						showHandTxtTime = -1;
					}
				}

				if (titleBarView != null) {
					titleBarView.updateTime(false);
				}

				try {
					if (RoomControler.haveTimeQuitClassroomAfterClass()) {  // 下课后有时间退出教室

						if (RoomSession.isClassBegin && TKRoomManager.getInstance().getMySelf().getRole() == 0) {

							// The distance to class end is compared with exact values, so each
							// step fires only on the tick whose value matches it. A tick that is
							// skipped or runs late misses that step.
							if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == 180) {
								if (classFinshPop == null) {
									classFinshPop = new ClassFinshPop();
								}
								classFinshPop.setData(LargeClassRoomActivity.this, titleBarView.txt_class_begin, R.string.end_class_time);
								classFinshPop.showDownPopwindow();
							} else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == 175) {


								// This dismisses the popup created at 180, five ticks later. It
								// assumes the 180 branch ran first, because this path has no null
								// check.
								classFinshPop.dismissDownPopwindow();


							} else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == 0) {

								if (classFinshPop == null) {
									classFinshPop = new ClassFinshPop();
								}
								classFinshPop.setData(LargeClassRoomActivity.this, titleBarView.txt_class_begin, R.string.class_5minutes_finsh);
								classFinshPop.showDownPopwindow();
							} else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == -5) {


								classFinshPop.dismissDownPopwindow();


							} else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == -290) {

								if (classFinshPop == null) {
									classFinshPop = new ClassFinshPop();
								}
								classFinshPop.setData(LargeClassRoomActivity.this, titleBarView.txt_class_begin, R.string.class_10seconds_finsh);
								// The last warning is shown at -290 and the class is dismissed at
								// -300, ten ticks apart. The popup is given 11 here, one more than
								// that gap.
								classFinshPop.showDownPopwindow(11);
							} else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == -300) {


								classFinshPop.dismissDownPopwindow();

								if (RoomOperation.timerAddTime != null) {
									RoomOperation.timerAddTime.cancel();
									RoomOperation.timerAddTime = null;
								}


								// The class-begin message is deleted for all users before
								// onClassDismiss, with chat recording enabled. The timer is
								// cancelled first so this runs only once.
								TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", "__all",
										new JSONObject().put("recordchat", true).toString());

								RoomClient.getInstance().onClassDismiss();


							}
						}
					} else if (RoomControler.haveTimeQuitClassroomShowDialog()) {  // 下课后有时间退出教室并提示老师是否结束上课

						if (RoomSession.isClassBegin && TKRoomManager.getInstance().getMySelf().getRole() == 0) {

							if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == 60) {

								if (classOverTipsPop == null) {
									classOverTipsPop = new ClassOverTipsPop(LargeClassRoomActivity.this);
								}
								classOverTipsPop.showDownPopwindow(view, true, "0");
							} else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == -600) {

								// This depends on the popup created at 60 in this branch; it has
								// no null check.
								classOverTipsPop.dismissDownPopwindow();

								if (RoomOperation.timerAddTime != null) {
									RoomOperation.timerAddTime.cancel();
									RoomOperation.timerAddTime = null;
								}


								TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", "__all",
										new JSONObject().put("recordchat", true).toString());

								RoomClient.getInstance().onClassDismiss();
							}
						}
					}


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed here and opens the exit dialog instead of finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			showExitDialog();
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Volume keys adjust both the voice-call and music streams so they stay in step. The
			// event is still passed to super afterwards.
			audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}

		double volumeStream = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		double volumewe = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		// The voice-call volume as a fraction from packetsLost is scaled by 100 for the seek bars.
		int currentVolume = (int) (SpeedModeUtil.packetsLost((int) volumeStream, (int) volumewe) * 100);

		if ("mp3".equals(playMediaType)) {
			mRootHolder.sek_voice_mp3.setProgress(currentVolume);
		} else if ("mp4".equals(playMediaType)) {
			videofragment.sek_voice_mp4.setProgress(currentVolume);
		} else if ("Lenovo TB-J706F".equals(Build.MODEL)) {
			for (int i = 0; i < NetworkStatusPopupWindow.getHaveAudioMemberList().size(); i++) {
				TKRoomManager.getInstance().setRemoteAudioVolume(SpeedModeUtil.packetsLost((int) volumeStream, (int) volumewe), NetworkStatusPopupWindow.getHaveAudioMemberList().get(i).getPeerId(), 1);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {


		return super.dispatchKeyEvent(event);
	}

	private void setNoReadChatMessage(int data) {
		if (mRootHolder.tv_no_read_message_number == null)
			return;
		// The badge is not made visible while zoomed, but its text is still updated.
		if (!isZoom) {
			mRootHolder.tv_no_read_message_number.setVisibility(View.VISIBLE);
		}
		// Counts above 99 are shown as "99+" to keep the badge short.
		if (data > 99) {
			mRootHolder.tv_no_read_message_number.setText("99+");
		} else {
			mRootHolder.tv_no_read_message_number.setText(data + "");
		}

	}

	private void clearNoReadChatMessage() {

		// The chat cache is cleared even when the badge view is absent.
		RoomSession.chatDataCache.clear();
		if (mRootHolder.tv_no_read_message_number == null)
			return;
		mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
		mRootHolder.tv_no_read_message_number.setText("");
	}

	public void PreCreateVideoItem(boolean isShow) {
		// This pre-creates 7 tiles when isShow is true and 6 otherwise. It adds them to the shared
		// static list without clearing it first.
		int times = isShow ? 7 : 6;
		for (int i = 0; i < times; i++) {
			VideoItemToMany videoItem = new VideoItemToMany(LargeClassRoomActivity.this);
			videoItemToManies.add(videoItem);
		}
	}

	/**
	 * 音视频权限变化回调
	 *
	 * @param userid
	 * @param param1
	 */
	@Override
	public void onUserAudioStatus(String userid, int param1) { // param1 >0 有权限 param1 ==0 关闭权限

		preCreateVideoItem();  // 预创建item

		RoomUser roomUser = TKRoomManager.getInstance().getUser(userid);
		if (roomUser == null)
			return;

		if (param1 > 0) {
			doPlayAudio(userid);
		} else {
			doUnPlayAudio(userid);
		}


		changeUserState(TKRoomManager.getInstance().getUser(userid));
		memberListPopupWindowUtils.notyfyMemberListAdapter();

		// 更新学生悬浮框
		if (studentPopupWindow != null) {
			studentPopupWindow.dismiss();
		}
	}

	private void doUnPlayAudio(String userid) {
		RoomUser roomUser1 = TKRoomManager.getInstance().getUser(userid);
		if (roomUser1 == null || userid == null || userid.isEmpty())
			return;
		TKRoomManager.getInstance().unPlayAudio(userid);
		for (int i = 0; i < videoItems.size(); i++) {
			String value = "";
			// Entries for a second camera carry a ":" suffix after the user id; the part before it
			// is compared with userid so every camera of that user is matched.
			if (videoItems.get(i).peerid.contains(":")) {
				value = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
			} else {
				value = videoItems.get(i).peerid;
			}

			if (value.equals(userid)) {
				// A publish state of 0 means the user publishes nothing, so the whole tile is torn
				// down; otherwise only the volume bar is hidden and the video stays.
				if (roomUser1.getPublishState() == 0) {
					// Moved or split-screen state is signalled back to default before the view is
					// removed, so other clients restore the tile too.
					resetVideoitemMoved(videoItems.get(i));
					resetVideoitem(videoItems.get(i));
					videoItems.get(i).rel_group.removeView(videoItems.get(i).sf_video);
					// The cached surface view is released before the reference is cleared; after
					// the null assignment it can no longer be found.
					TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
					mRootHolder.rel_students.removeView(videoItems.get(i).parent);
					videoItems.get(i).sf_video = null;
					videoItems.remove(i);
					// the next item has moved into index i
					i--;
					do1vsnStudentVideoLayout();

				} else {
					videoItems.get(i).volume_bar.setVisibility(View.INVISIBLE);
				}
			}


		}

	}

	private void resetVideoitemMoved(VideoItemToMany videoItem) {
		if (videoItem.videoState == VideoItemToMany.VideoState.Move)
			SendingSignalling.getInstance().sendStudentNoMove(videoItem.peerid);
		if (videoItem.videoState == VideoItemToMany.VideoState.SplitScreen)
			SendingSignalling.getInstance().sendDoubleClickVideoRecovery(videoItem.peerid);
		videoItem.videoState = VideoItemToMany.VideoState.defult;
	}

	private void doPlayAudio(String userid) {

		if (TextUtils.isEmpty(userid)) {
			return;
		}

		RoomUser roomUser1 = TKRoomManager.getInstance().getUser(userid);
		if (roomUser1 == null) {
			return;
		}

		// A user with neither camera key plays the default video. Otherwise the main camera plays
		// if its id is non-empty. The second camera plays only if its own "publishstate:<id>"
		// value is above 0.
		if (!roomUser1.getProperties().containsKey("tk_maincamera") && (!roomUser1.getProperties().containsKey("tk_vicecamera"))) {
			do1vsnStudentPlayVideo(roomUser1, null, null);
		} else {
			// 有主摄像头

			if (roomUser1.getProperties().containsKey("tk_maincamera") && roomUser1.getProperties().get("tk_maincamera") != null && !StringUtils.isEmpty((String) (roomUser1.getProperties().get("tk_maincamera")))) {
				do1vsnStudentPlayVideo(roomUser1, (String) (roomUser1.getProperties().get("tk_maincamera")), null);
			}

			// 有副摄像头并且副摄像头状态打开状态
			if (roomUser1.getProperties().containsKey("tk_vicecamera") && roomUser1.getProperties().get("tk_vicecamera") != null && !StringUtils.isEmpty((String) (roomUser1.getProperties().get("tk_vicecamera")))) {
				if (roomUser1.getProperties().containsKey("publishstate" + ":" + roomUser1.getProperties().get("tk_vicecamera")) &&
						(int) (roomUser1.getProperties().get("publishstate" + ":" + roomUser1.getProperties().get("tk_vicecamera"))) > 0) {
					do1vsnStudentPlayVideo(roomUser1, null, (String) (roomUser1.getProperties().get("tk_vicecamera")));
				}

			}
		}

		for (int i = 0; i < videoItems.size(); i++) {
			// This is a substring match, so both camera entries of the user are hit. Audio is
			// stopped for tiles in default state unless they show only teachers and videos; in
			// every other case audio plays.
			if (videoItems.get(i).peerid.contains(userid)) {
				if (videoItems.get(i).videoState == VideoItemToMany.VideoState.defult && !videoItems.get(i).isOnlyShowTeachersAndVideos) {
					TKRoomManager.getInstance().unPlayAudio(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true));
				} else {
					TKRoomManager.getInstance().playAudio(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true));
				}
			}
		}
	}

	/**
	 * 大并发关闭第一帧回调
	 * @param peerId
	 */
	@Override
	public void onFirstVideoFrame(String peerId) {
		if (videofragment != null) {
			videofragment.hideLaoding(peerId);
		}
	}

	@Override
	public void onConnectionLost() {

		// The role at the moment of loss is kept for the reconnect; -10 means no loss has been
		// seen yet.
		connectionLostMyRole = TKRoomManager.getInstance().getMySelf().getRole();
		isonConnectionLost = true;
		CourseDialog.getInstance().getCourseAdapter(LargeClassRoomActivity.this).setLocalfileid(-1L);

		// 清楚学生自己滑动或者缩放的视频item
		scalemap.clear();
		notMoveVideoItems.clear();
		movedVideoItems.clear();

		for (int i = 0; i < videoItems.size(); i++) {
			mRootHolder.rel_students.removeView(videoItems.get(i).parent);
			videoItems.get(i).rel_group.removeView(videoItems.get(i).sf_video);
			// The peer id is split into user id and camera suffix. levelstring stays null for an
			// entry without a suffix.
			String value, levelstring = null;
			if (videoItems.get(i).peerid.contains(":")) {
				value = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
				levelstring = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length());
			} else {
				value = videoItems.get(i).peerid;
			}

			TKRoomManager.getInstance().unPlayVideo(value, levelstring);
			TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
			resetVideoitem(videoItems.get(i));
		}
		// Each view is detached and its video stopped before the list is cleared, so no surface
		// stays attached to a removed tile.
		videoItems.clear();

		mRootHolder.re_loading.setVisibility(View.VISIBLE);
		mRootHolder.tv_load.setText(getString(R.string.please_be_patient));

		// 隐藏图片页面
		UploadPhotoPopupWindowUtils.getInstance().setDismiss();

		// 移除音视屏
		removeVideoFragment();
		removeScreenFragment();
		removeMovieFragment();
		changeVideoState();
		mRootHolder.fl_share_screen.setVisibility(View.GONE);

		if (!RoomSession.isPublishMp3) {
			if (mRootHolder.img_disk != null) {
				mRootHolder.img_disk.clearAnimation();
				if (gifDrawable != null) {
					gifDrawable.stop();
				}
			}
			mRootHolder.lin_audio_seek.setVisibility(View.INVISIBLE);
			mRootHolder.fl_play_disk.setVisibility(View.INVISIBLE);
		}

		ToolCaseMgr.getInstance().cleanData(true);

		if (pagesViewTemp != null) {
			pagesViewTemp.resetLargeOrSmallView();
		}

		mLayoutState = 0;
		LayoutPopupWindow.getInstance().reset();

		if (mPlayBackSeekPopupWindow != null) {
			// This is posted to the view's queue so connectLost runs after the current teardown.
			mRootHolder.fl_share_screen.post(new Runnable() {
				@Override
				public void run() {

					mPlayBackSeekPopupWindow.connectLost();
				}
			});

		}

	}

	@Override
	public void onRoomUserNumber(int number, int limitUser) {

		// The title count is updated only when the number is 0 and the list is showing.
		if (number == 0) {
			if (memberListPopupWindowUtils != null && memberListPopupWindowUtils.isShowing()) {
				memberListPopupWindowUtils.setTiteNumber(number);
			}
		}

	}

	@Override
	public void onRoomUser(int in, ArrayList<RoomUser> arr) {  // 进入房间的人包含自己

		// On in == 0 the list is refreshed and its title count is set to 0.
		if (in == 0) {

			memberListPopupWindowUtils.notyfyMemberListAdapter();

			int number = 0;
			memberListPopupWindowUtils.setTiteNumber(number);
		}

	}

    @Override
    public void onAudioVolume(String peerId, int grade) {
        String uid;
        if (peerId.contains(":")) {
            uid = peerId.substring(0, peerId.indexOf(":"));
            // Only the part before the first colon is used to look up the user; peerId itself is
            // left whole, so video items are matched on the full "uid:tag" string.
            peerId.substring(peerId.indexOf(":") + 1, peerId.length());
        } else {
            uid = peerId;
        }
        RoomUser roomUser = TKRoomManager.getInstance().getUser(uid);
        // The user may already have left the room, so a volume event for an unknown uid is
        // ignored.
        if (roomUser == null) {
            return;
        }
        if (roomUser != null) {
            int state = 0;
            for (int i = 0; i < videoItems.size(); i++) {
                if (videoItems.get(i).peerid.equals(peerId)) {
                    // A main camera tag takes priority over a vice camera tag. Only when neither
                    // is set does the user's overall publish state apply.
                    if (!TextUtils.isEmpty(videoItems.get(i).tk_maincamera)) {
                        if (roomUser.getProperties().containsKey("publishstate:" + videoItems.get(i).tk_maincamera)) {
                            // Per-device publish state is stored as the property
                            // "publishstate:<deviceTag>". If that key is absent, state stays 0 and
                            // the volume bar is hidden.
                            state = (int) roomUser.getProperties().get("publishstate:" + videoItems.get(i).tk_maincamera);
                        }
                    } else if (!TextUtils.isEmpty(videoItems.get(i).tk_vicecamera)) {
                        if (roomUser.getProperties().containsKey("publishstate:" + videoItems.get(i).tk_vicecamera)) {
                            state = (int) roomUser.getProperties().get("publishstate:" + videoItems.get(i).tk_vicecamera);
                        }
                    } else {
                        state = roomUser.getPublishState();
                    }
                    // A grade below 5 is treated as silence. The bar stays visible at zero for
                    // users publishing audio (state 1) or audio and video (state 3), so it does
                    // not flicker.
                    if (grade >= 5) {
                        videoItems.get(i).volume_bar.setVisibility(View.VISIBLE);
                        if ((roomUser != null && state == 1) || state == 3) {
                            videoItems.get(i).volume_bar.setProgress(grade);
                        } else {
                            videoItems.get(i).volume_bar.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if ((roomUser != null && state == 1) || state == 3) {
                            videoItems.get(i).volume_bar.setVisibility(View.VISIBLE);
                            videoItems.get(i).volume_bar.setProgress(0);
                        } else {
                            videoItems.get(i).volume_bar.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onWarning(int code) {
        // Code 10001 reopens the camera, but only while isOpenCamera is set.
        if (10001 == code)
        {
            if (isOpenCamera) {
                PhotoUtils.openCamera(this);
            }
        }

    }

    @Override
    public void onError(final int code, String msg) {
        // Warnings that come off the UI thread are posted to it before a dialog is shown.
        if (code == 10004)//udp检测错误
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tools.showAlertDialog(LargeClassRoomActivity.this, getString(R.string.udp_alert));
                }
            });
        } else if (10002 == code)//直接退出
        {
            // Code 10002 tears down every video surface before finish(), so no native renderer is
            // left bound to a view that is being destroyed.
            mRootHolder.re_loading.setVisibility(View.GONE);
            // 清除视频窗口
            removeVideoFragment();
            removeScreenFragment();
            removeMovieFragment();

            mRootHolder.fl_share_screen.setVisibility(View.GONE);
            CourseDialog.getInstance().getCourseAdapter(this).setLocalfileid(-1);
            scalemap.clear();
            for (int i = 0; i < videoItems.size(); i++) {
                videoItems.get(i).rel_group.removeView(videoItems.get(i).sf_video);
                String userId = null;
                String tag = null;
                // A peerid with a colon is "userId:deviceTag". unPlayVideo needs the two parts
                // separately, and a null tag means the default device.
                if (videoItems.get(i).peerid.contains(":")) {
                    userId = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
                    tag = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length());
                } else {
                    userId = videoItems.get(i).peerid;
                    tag = null;
                }
                TKRoomManager.getInstance().unPlayVideo(userId, tag);
                // The cached surface is released and the reference nulled before the parent view
                // is removed, so the cache never hands out a detached surface.
                TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
                videoItems.get(i).sf_video = null;
                mRootHolder.rel_students.removeView(videoItems.get(i).parent);
            }
            // The list is cleared only after the loop, because the loop indexes into it.
            videoItems.clear();
            clear();
            finish();
        } else if (code == 10005)//防火墙阻断
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tools.showAlertDialog(LargeClassRoomActivity.this, getString(R.string.fire_wall_alert));
                    // On a firewall block, udpstate 2 is broadcast to everyone ("__all") so other
                    // clients can see that this user is not on UDP.
                    TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__all", "udpstate", 2);
                }
            });
        } else if (63 == code) {
            // Codes 63, 64 and 2507 reset isFinshThisActivity and isJoinRoom before leaving, so
            // the activity closes instead of retrying the join. Code 4116 leaves these flags as
            // they are.
            Tools.showDialog(this, R.string.remind, getString(R.string.error_63), new Tools.OnDialogClick() {

                @Override
                public void dialog_ok(Dialog dialog) {
                    sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
                    isFinshThisActivity = true;
                    isJoinRoom = false;
                    TKRoomManager.getInstance().leaveRoom();
                    dialog.dismiss();
                }
            });
        } else if (64 == code) {
            Tools.showDialog(this, R.string.remind, getString(R.string.error_64), new Tools.OnDialogClick() {

                @Override
                public void dialog_ok(Dialog dialog) {
                    sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
                    isFinshThisActivity = true;
                    isJoinRoom = false;
                    TKRoomManager.getInstance().leaveRoom();
                    dialog.dismiss();
                }
            });
        } else if (2507 == code) {
            Tools.showDialog(this, R.string.remind, getString(R.string.error_2507), new Tools.OnDialogClick() {

                @Override
                public void dialog_ok(Dialog dialog) {
                    sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
                    isFinshThisActivity = true;
                    isJoinRoom = false;
                    TKRoomManager.getInstance().leaveRoom();
                    dialog.dismiss();
                }
            });
        } else if (code == 4116) {
            Tools.showDialog(this, R.string.remind, getString(R.string.error_4116), new Tools.OnDialogClick() {

                @Override
                public void dialog_ok(Dialog dialog) {
                    sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
                    TKRoomManager.getInstance().leaveRoom();
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onRoomJoin() {
        // chlistAdapter is dereferenced here without a null check, while the timer below handles
        // the null case, so it must already exist when onRoomJoin runs.
        chlistAdapter.notifyDataSetChanged();
        // One-shot 2 s delay; onTick does nothing. The adapter is then created if it is still
        // null, otherwise the chat list is refreshed.
        new CountDownTimer(2000, 2000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (chlistAdapter == null) {
                    chlistAdapter = new ChatListAdapter(RoomSession.chatList, LargeClassRoomActivity.this, mRootHolder.lv_chat_list);
                    mRootHolder.lv_chat_list.setAdapter(chlistAdapter);
                } else {
                    chlistAdapter.notifyDataSetChanged();
                }
            }
        }.start();

        /**放在多布局进制数据实例化*/
        if (videoItemToManies != null&&videoItemToManies.size()<6) {
            for (int i = 0; i < 12; i++) {
                VideoItemToMany videoItemToMany = new VideoItemToMany(LargeClassRoomActivity.this);
                videoItemToManies.add(videoItemToMany);
            }
        }
        final RoomUser mySelf = TKRoomManager.getInstance().getMySelf();
        // A user whose totalauthority property is already set re-asserts full rights and
        // publishstate 3 (audio and video) after 1 s. Sending it at once, while join handling is
        // still running, is avoided by the delay.
        if (mySelf.getProperties().containsKey("totalauthority") && Tools.isTure(mySelf.getProperties().get("totalauthority"))) {
            new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("totalauthority", true);
                    map.put("candraw", true);
                    map.put("canupload", true);
                    map.put("publishstate", 3);
                    TKRoomManager.getInstance().changeUserProperty(mySelf.getPeerId(), "__all", map);
                }
            }.start();

        }
        // Roles 2 and 98 start with chat enabled and clear the global all-muted flag locally.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 98) {
            TKRoomManager.getInstance().getMySelf().getProperties().put("disablechat", false);
            DisableChatUtil.isAllDisChatNew = false;
        }

        if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 98) {
            // The blacklist flag is persisted per peer id. If an entry exists, it is sent only to
            // super users ("__allSuperUsers") together with the nickname. Otherwise it is set to
            // false locally and not broadcast.
            if (SharePreferenceUtil.contains(this, TKRoomManager.getInstance().getMySelf().getPeerId())) {
                boolean inblacklist = SharePreferenceUtil.getBoolean(this, TKRoomManager.getInstance().getMySelf().getPeerId(), false);
                HashMap<String, Object> hMap = new HashMap<String, Object>();
                hMap.put("inblacklist", inblacklist);
                hMap.put("nickname", TKRoomManager.getInstance().getMySelf().getNickName());
                TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__allSuperUsers", hMap);
            } else {
                TKRoomManager.getInstance().getMySelf().getProperties().put("inblacklist", false);
            }
        }

        for (RoomUser u : TKRoomManager.getInstance().getUsers().values()) {
            VersionJudgeUtil.mapDataChangeAdd(u);
            // Role 0 users with publish state 4 already in the room are played at join time; later
            // arrivals come through the status callbacks.
            if (u != null && (u.getPublishState() == 4) && u.getRole() == 0) {
                onUserVideoStatus(u.getPeerId(), 0, "");
                onUserAudioStatus(u.getPeerId(), 0);
                // With no camera tags the default device is played. Otherwise the main camera is
                // played whenever its tag is non-empty, and the vice camera only when its own
                // publish state is above 0.
                if (!u.getProperties().containsKey("tk_maincamera") && !u.getProperties().containsKey("tk_vicecamera")) {
                    do1vsnStudentPlayVideo(u, null, null);
                } else {
                    if (u.getProperties().containsKey("tk_maincamera") && u.getProperties().get("tk_maincamera") != null && !StringUtils.isEmpty((String) u.getProperties().get("tk_maincamera"))) {
                        do1vsnStudentPlayVideo(u, (String) u.getProperties().get("tk_maincamera"), null);
                    }

                    if (u.getProperties().containsKey("tk_vicecamera") && u.getProperties().get("tk_vicecamera") != null && !StringUtils.isEmpty((String) u.getProperties().get("tk_vicecamera"))) {
                        if (u.getProperties().containsKey("publishstate:" + u.getProperties().get("tk_vicecamera")) && (int) u.getProperties().get("publishstate:" + u.getProperties().get("tk_vicecamera")) > 0) {
                            do1vsnStudentPlayVideo(u, null, (String) u.getProperties().get("tk_vicecamera"));
                        }
                    }
                }
            }
        }
        // Clears the background flag so media resumes after the join completes.
        TKRoomManager.getInstance().setInBackGround(false);
        mRootHolder.re_loading.setVisibility(View.GONE);

        // Role -1 is playback: the tool bar is hidden and the playback bar is inflated from its
        // ViewStub.
        if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            mRootHolder.rel_tool_bar.setVisibility(View.INVISIBLE);
            if (mRootHolder.vs_play_back != null) {
                // isInflated is never set true here, and a ViewStub can be inflated only once, so
                // a second join with vs_play_back still set would throw.
                if (!isInflated) {
                    inflate = mRootHolder.vs_play_back.inflate();
                }
                mRootHolder.re_play_back = (RelativeLayout) inflate
                        .findViewById(R.id.re_play_back);
                mRootHolder.rel_play_back_bar = (RelativeLayout) inflate
                        .findViewById(R.id.re_back_bar);
                if (titleBarView != null && titleBarView.getTitleBarLayoutParams() != null) {
                    mRootHolder.rel_play_back_bar.setLayoutParams(titleBarView.getTitleBarLayoutParams());
                }
                mRootHolder.img_play_back_out = (ImageView) inflate
                        .findViewById(R.id.img_play_back_out);
                mRootHolder.tv_back_name = (TextView) inflate
                        .findViewById(R.id.tv_back_name);
            }
            mRootHolder.img_play_back_out.setOnClickListener(this);
            mRootHolder.tv_back_name.setText(RoomInfo.getInstance().getRoomName());

            if (playbackControlUtils == null) {
                playbackControlUtils = new PlaybackControlUtils(this, new PlaybackControlUtils.DismissPopupWindowListener() {
                    @Override
                    public void dismissPopupWindow() {
                        if (mPlayBackSeekPopupWindow != null) {
                            mPlayBackSeekPopupWindow.dismiss();
                        }
                    }
                });
            }
            if (mPlayBackSeekPopupWindow == null) {
                mPlayBackSeekPopupWindow = new PlayBackSeekPopupWindow(this, mRootHolder.re_play_back);
            }
            // If isShowDialog is set, the seek popup timer starts after layout via post().
            // Otherwise starting is deferred by setting isShowPlayBackPop.
            if (isShowDialog) {
                mRootHolder.tv_back_name.post(new Runnable() {
                    @Override
                    public void run() {
                        mPlayBackSeekPopupWindow.startTimer(playbackControlUtils);
                    }
                });
            } else {
                isShowPlayBackPop = true;
            }
            ToolCaseMgr.getInstance().setPlayBackSeekPopupWindow(mPlayBackSeekPopupWindow);
            mRootHolder.re_play_back.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_UP is acted on, and returning true consumes every event. A tap
                    // on the message checkbox toggles it; any other tap shows the playback
                    // controls if they are hidden.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (Tools.isInView(event, mRootHolder.cb_message)) {
                            if (mRootHolder.cb_message.isChecked()) {
                                mRootHolder.cb_message.setChecked(false);
                            } else {
                                mRootHolder.cb_message.setChecked(true);
                            }
                        } else {
                            if (!playbackControlUtils.isShowing) {
                                playbackControlUtils.startHideTimer(mPlayBackSeekPopupWindow.rel_play_back);
                                mRootHolder.re_play_back.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        mPlayBackSeekPopupWindow.showPopupWindow();
                                    }
                                });
                            }
                        }
                    }
                    return true;
                }
            });
        }


        RoomOperation.getInstance().handAction(titleBarView.iv_hand_up, titleBarView.txt_hand_up, titleBarView.rl_hand_up, this);
        setCheckBoxEnabled();
        showChatPopupWindow();

        mLayoutState = RoomInfo.getInstance().getRoomlayout();
        // Layout 3 hides the notice item.
        if (mLayoutState == 3) {
            titleBarView.ll_action_bar_item_notice.setVisibility(View.GONE);
        }
        LayoutPopupWindow.getInstance().layoutState = mLayoutState;
        initChatSlide();

        /** 适应老师学生不同的布局 */
        if (TKRoomManager.getInstance().getMySelf().getRole() == 98
                || TKRoomManager.getInstance().getMySelf().getRole() == 4 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
            OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight);
            if (TKRoomManager.getInstance().getMySelf().getRole() == 6) {
                titleBarView.rl_hand_up.setVisibility(View.GONE);
            }
        } else {
            VideoTtemTouchEvent.mLayoutState = mLayoutState;
            if (mLayoutState == 2 || mLayoutState == 3) {
                OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight - 4);
            } else {
                OnetoManyLayoutUtil.ShowView(mRootHolder);
            }
        }
        if (titleBarView.llyt_time.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) titleBarView.llyt_time.getLayoutParams();
            // For CN and TW locales the time block keeps its layout width. Other locales widen it
            // to the content width plus 20dp, since the text can be longer.
            if (langusge.contains("CN") || langusge.contains("TW")) {

            } else {
                ll.width = titleBarView.llyt_time_content.getWidth() + KeyBoardUtil.dp2px(LargeClassRoomActivity.this, 20);
            }
            titleBarView.llyt_time.setLayoutParams(ll);
        }
        if (RoomControler.isShowFloat()) {
            if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
                // The floating watermark starts with the replay label for playback (role -1) and
                // with the nickname for everyone else, followed by the room serial.
                floatText.setText(this.getString(R.string.replay) + RoomInfo.getInstance().getSerial() + this.getString(R.string.punished));
            } else {
                floatText.setText(TKRoomManager.getInstance().getMySelf().getNickName() + RoomInfo.getInstance().getSerial() + this.getString(R.string.punished));
            }
            mRootHolder.fb_view.startFloat();
        }

        initViewByRoomTypeAndTeacher();
        if (1 == RoomInfo.getInstance().getIslanguagepack()) {
            RoomOperation.getInstance().getFastReplyMsg(LargeClassRoomActivity.this);
        }
        if (com.classroomsdk.common.RoomControler.isStudentCanTurnPage()) {
            allActionUtils.setAllTurnPageState(true);
        } else {
            allActionUtils.setAllTurnPageState(false);
        }

         /* 网络波动后的逻辑处理*/
        if (isonConnectionLost) {
            if (connectionLostMyRole == 2) {
                TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__allExceptAuditor", "publishstate", 3);
            }
            isonConnectionLost = false;
        }
        isTipsBackGround = true;
    }

    /**
     * Turns on every title-bar checkbox and the shut-chat checkbox; nothing here ever disables
     * them.
     */
    private void setCheckBoxEnabled() {
        titleBarView.cb_choose_photo.setEnabled(true);
        titleBarView.cb_member_list.setEnabled(true);
        titleBarView.cb_file_person_media_list.setEnabled(true);
        titleBarView.cb_tool_case.setEnabled(true);
        titleBarView.cb_control.setEnabled(true);
        titleBarView.cb_setting.setEnabled(true);
        mRootHolder.cb_choose_shut_chat.setEnabled(true);
    }

    @Override
    public void onRoomLeave() {

        if (VersionJudgeUtil.mapVersion != null) {
            VersionJudgeUtil.mapVersion.clear();
        }

        removeVideoFragment();
        removeScreenFragment();
        removeMovieFragment();
        // -1 resets the course list's local file selection so no file stays marked for the next
        // room.
        CourseDialog.getInstance().getCourseAdapter(this).setLocalfileid(-1L);
        scalemap.clear();
        // The list is static and outlives this activity, so it is emptied on every leave.
        videoItemToManies.clear();

        if (gifDrawable != null) {
            gifDrawable.stop();
        }
        if (mRootHolder.img_disk != null) {
            mRootHolder.img_disk.clearAnimation();
        }

        // When this screen is leaving for good and not rejoining, the room and its shared device
        // settings are torn down and every classroom activity is closed. Otherwise the flag is
        // re-armed and a TransparentActivity is started with statuetype to rejoin.
        if (isFinshThisActivity) {
            if (!isJoinRoom) {
                TKRoomManager.getInstance().destroy();
                RoomDeviceSet.getmInstance().setGiftnum(0);
                RoomDeviceSet.getmInstance().setBigOrSmallClass(0);
                // These calls run after destroy() and still read getMySelf() for the peer id.
                TKRoomManager.getInstance().unPlayVideo(TKRoomManager.getInstance().getMySelf().getPeerId());
                TKRoomManager.getInstance().unPlayAudio(TKRoomManager.getInstance().getMySelf().getPeerId());
                clear();
                FinishActivityManager.getManager().finishActivity(OneToOneActivity.class);
                FinishActivityManager.getManager().finishActivity(OneToManyActivity.class);
                FinishActivityManager.getManager().finishActivity(TransparentActivity.class);
                FinishActivityManager.getManager().finishActivity(LargeClassRoomActivity.class);
            }
        } else {
            if (videoItemToManies != null && videoItemToManies.size() > 0) {
                videoItemToManies.clear();
            }
            // Set before TransparentActivity starts, so the next leave with the finish flag set
            // still skips the destroy branch while isJoinRoom stays true.
            isJoinRoom = true;
            isFinshThisActivity = true;
            Intent intent = new Intent(this, TransparentActivity.class);
            intent.putExtra("statuetype", statuetype);
            intent.putExtra("transition", "explode");
            startActivity(intent);
        }
        isTipsBackGround = false;
    }

    @Override
    public void onUserJoined(RoomUser user, boolean inList) {
        VersionJudgeUtil.mapDataChangeAdd(user);
        changeUserState(user);
        chlistAdapter.notifyDataSetChanged();
        memberListPopupWindowUtils.notyfyMemberListAdapter();
        memberListPopupWindowUtils.setTiteNumber(0);

        // Read once here so the flag check below uses the state at join time.
        boolean isAllDisChatNew = DisableChatUtil.isAllDisChatNew;
        if (user.getRole() == 0) {
            if (RoomSession.isClassBegin) {
                mRootHolder.speak_rl_zw.setVisibility(View.GONE);
            }
        }
        // 全体禁言时，新加入的学生也标记为禁言
        if (user.getRole() == 2 && TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            // Only users joining after the all-mute was set get the flag; users already in the
            // list (inList) keep their own properties.
            if (isAllDisChatNew && !inList)
                user.getProperties().put("disablechat", "true");
        }

        if (user.getPublishState() == 4) {
            if (videoItems.size() == 0) {
                doPlayVideo(user.getPeerId());
            } else {
                // doPlayVideo runs only when the last entry is reached and its peerid differs from
                // the user's.
                for (int i = 0; i < videoItems.size(); i++) {
                    if (!user.getPeerId().equals(videoItems.get(i).peerid)) {
                        if (i == videoItems.size() - 1) {
                            doPlayVideo(user.getPeerId());
                        }
                    }
                }
            }
            do1vsnStudentVideoLayout();
        }
    }

    @Override
    public void onUserLeft(RoomUser user) {
        VersionJudgeUtil.mapDataChangeDel(user);
        stuMoveInfoMap.remove(user.getPeerId());
        chlistAdapter.notifyDataSetChanged();
        memberListPopupWindowUtils.notyfyMemberListAdapter();
        memberListPopupWindowUtils.setTiteNumber(0);

        // The teacher's hand-raise control is shown only when a hand is up, the member list is
        // empty and its popup is closed. In every other case the control, popup and hand view are
        // hidden.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && RaiseHandUtil.getRoomUserRaiseHand() && RoomSession.memberList.size() == 0 && !memberListPopupWindowUtils.isShowing()) {
            // Layout states 0 and 1 use the first set of raise-hand views; every other state uses
            // the "2" set.
            if (mLayoutState != 0 && mLayoutState != 1) {
                TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);
            } else {
                TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);
            }
        } else {
            if (mLayoutState != 0 && mLayoutState != 1) {
                TeacherRaseHandUtil.initControlShow(false, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);
            } else {
                TeacherRaseHandUtil.initControlShow(false, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);
            }
            TeacherRaseHandPopWindowUtil.getInstance().dismiss();
            controlHandViewVisiable(false);
        }

        // 老师退出，取消全屏
        if (TKRoomManager.getInstance().getMySelf().getRole() != 0
                && isZoom && user.getRole() == 0 && RoomControler.isFullScreenVideo() && RoomSession.isClassBegin) {
            FullScreenControlUtil.changeFullSreenSate(mRootHolder.rel_fullscreen_videoitem, null, false);
        }

        for (int i = 0; i < videoItems.size(); i++) {
            // Matches by contains, so a user id also matches entries of the form "id:suffix".
            if (videoItems.get(i).peerid.contains(user.getPeerId())) {
                String vpeerid = null, rtmpPeeid = null;
                String temp = videoItems.get(i).peerid;
                // peerid 可带有 ":" 后缀，分别取出用户 id 与后缀部分
                if (videoItems.get(i).peerid.contains(":")) {
                    vpeerid = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
                    // The part after the first ":" is passed to unPlayVideo as a second id; with
                    // no ":" it stays null and only the user id is used.
                    rtmpPeeid = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length());
                } else {
                    vpeerid = videoItems.get(i).peerid;
                }
                TKRoomManager.getInstance().unPlayVideo(vpeerid, rtmpPeeid);
                // The surface is detached from its group, and its cached peer id is cleared before
                // the item is reset and dropped.
                videoItems.get(i).rel_group.removeView(videoItems.get(i).sf_video);
                mRootHolder.rel_students.removeView(videoItems.get(i).parent);
                TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
                resetVideoitem(videoItems.get(i));
                videoItems.get(i).sf_video = null;
                videoItems.remove(i);
                // A ":" id means this user may own several entries, so the index steps back after
                // removal and the scan continues; a plain id has one entry, so the loop stops.
                if (temp.contains(":")) {
                    i--;
                } else {
                    break;
                }
            }
        }
        // Runs after every removal so the remaining student videos are laid out again.
        do1vsnStudentVideoLayout();
        checkMute();
    }

    /**
     * Stored under "step" in the "RoomNuberAndNick" preferences; commit() writes synchronously.
     */
    private void saveStep(int step) {
        SharedPreferences sp = getSharedPreferences("RoomNuberAndNick", MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("step", step);
        ed.commit();
    }

    /**
     * Steps 3 (muted) and 4 (unmuted) are written both to DisableChatUtil.step and to preferences
     * so the two stay equal.
     */
    private void setDisAbleChat(boolean ischeck) {
        if (ischeck) {
            DisableChatUtil.isAllDisChatNew = true;
            DisableChatUtil.step = 3;
            saveStep(3);
            SharePreferenceUtil.putBoolean(this, "disablechatkey", true);
            TKRoomManager.getInstance().getMySelf().getProperties().put("disablechat", true);
            // Open input popups are closed on mute so no message can be typed after the input hint
            // changes.
            if (mInputWindowPop != null) {
                mInputWindowPop.dismissPopupWindow();
                mInputWindowPop.dismissInputPopupWindow();
            }
            mRootHolder.tv_input.setText(getString(R.string.you_are_forbidden));
        } else {
            SharePreferenceUtil.putBoolean(this, "disablechatkey", false);
            TKRoomManager.getInstance().getMySelf().getProperties().put("disablechat", false);
            mRootHolder.tv_input.setText(getString(R.string.say_something));
            DisableChatUtil.isAllDisChatNew = false;
            DisableChatUtil.step = 4;
            saveStep(4);
        }
    }

    /**
     * Central handler for any room user's property change: it updates the raise-hand button, stage
     * audio and video, secondary cameras, permissions, trophies, speaker markers, upload and
     * volume, then refreshes the user state and member list last so they see every change made
     * above.
     */
    @Override
    public void onUserPropertyChanged(RoomUser roomUser, Map<String, Object> changePropertyPairs, String operatorPeerId) {
        super.onUserPropertyChanged(roomUser, changePropertyPairs, operatorPeerId);

        Log.e("roomdebug","map:"+changePropertyPairs.toString());

        // Video items are prepared before any branch below looks up videoItems by peer id.
        preCreateVideoItem();

        //举手按钮状态
        if (changePropertyPairs.containsKey("publishstate") || ( changePropertyPairs.containsKey("raisehand") && roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId()) && !operatorPeerId.equals(roomUser.getPeerId()))) {
            if ((TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 98)
                    && roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                // Publish states 0, 2 and 4 leave raising a hand possible; any other state greys
                // out the button and closes the raise-hand tip.
                if (TKRoomManager.getInstance().getMySelf().getPublishState() != 0
                        && TKRoomManager.getInstance().getMySelf().getPublishState() != 2
                        && TKRoomManager.getInstance().getMySelf().getPublishState() != 4) {
                    titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_hand_up_can_not_click);
                    titleBarView.iv_hand_up.setImageResource(R.drawable.tk_commom_btn_hand_no_click);
                    titleBarView.txt_hand_up.setText(R.string.raise);
                    titleBarView.txt_hand_up.setTextColor(getResources().getColor(R.color.color_80ffffff));
                    RaseHandTipPopWindow.getInstance().dismiss();
                } else {
                    titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_top_bar_btn_bg);
                    titleBarView.iv_hand_up.setImageResource(R.drawable.tk_rase_hand_normal);
                    titleBarView.txt_hand_up.setTextColor(getResources().getColor(R.color.color_BA4803_));
                    titleBarView.txt_hand_up.setText(R.string.raise);
                    controlHandViewVisiable(false);
                    // Only a user fully off stage has raisehand cleared for everyone, so a lowered
                    // hand does not linger after leaving the stage.
                    if (TKRoomManager.getInstance().getMySelf().getPublishState() == 0) {
                        TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__all", "raisehand", false);
                    }
                }
            }
        }

        // Roles 2, 98, 6 and 4 are checked here; for any other role the settings button visibility
        // is left untouched.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2 && !RoomControler.isHideStudentWifiStatus()) {
            titleBarView.cb_setting.setVisibility(View.VISIBLE);
        }else if (TKRoomManager.getInstance().getMySelf().getRole() == 98 || TKRoomManager.getInstance().getMySelf().getRole() == 6 ||TKRoomManager.getInstance().getMySelf().getRole() == 4){
            titleBarView.cb_setting.setVisibility(View.GONE);
        }

        /**
         * 辅摄像头垂直房间剔人出后会收到下掉音视频的信令 但是辅摄像头虚流还在
         */
        if (roomUser.getProperties().containsKey("tk_vicecamera") && StringUtils.isEmpty((String) roomUser.getProperties().get("tk_vicecamera"))) {
            for (int i = 0; i < notMoveVideoItems.size(); i++) {
                // A peerid of the form "user:video" is split at the first colon, so "u1:cam2"
                // gives userId "u1" and videoId "cam2"; a peerid without a colon leaves videoId
                // null and the later key becomes "publishstate:null".
                String userId = null, videoId = null;
                // The loop bound is notMoveVideoItems.size() but every element read comes from
                // videoItems, so the index walks videoItems only as far as the other list's
                // length.
                if (videoItems.get(i).peerid.contains(":")) {
                    userId = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
                    videoId = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length());
                } else {
                    userId = videoItems.get(i).peerid;
                }
                if (userId.equals(roomUser.getPeerId()) && !StringUtils.isEmpty(videoItems.get(i).tk_vicecamera)) {
                    //移除主流或者全部权限的信息
                    if (changePropertyPairs.containsKey("publishstate:" + videoId)) {
                        int value = (int) roomUser.getProperties().get("publishstate:" + videoId);
                        if (roomUser.getPublishState() == 0) {
                            TKRoomManager.getInstance().unPlayAudio(userId);
                            TKRoomManager.getInstance().unPlayVideo(userId, videoId);
                        }
                    }


                }
            }
        }

        /**
         * 辅摄像头 同流推
         */

        if (roomUser.getProperties().containsKey("tk_vicecamera") && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_vicecamera"))) {
            if (changePropertyPairs.containsKey("publishstate:" + roomUser.getProperties().get("tk_vicecamera"))) {
                String videoId = (String) roomUser.getProperties().get("tk_vicecamera");
                // The cast assumes the per-stream publishstate arrives as an Integer; any other
                // boxed type throws ClassCastException.
                int value = (int) roomUser.getProperties().get("publishstate:" + videoId);

                //移除主流或者全部权限的信息
                if (roomUser.getPublishState() == 0) {
                    if (screenID.contains(roomUser.getPeerId())) {
                        SendingSignalling.getInstance().sendDoubleClickVideoRecovery(roomUser.getPeerId());
                    }
                    if (stuMoveInfoMap.containsKey(roomUser.getPeerId())) {
                        SendingSignalling.getInstance().sendStudentNoMove(roomUser.getPeerId());
                    }

                    if (roomUser.getRole() == 0 && roomUser.getPeerId().equals(solepopwindowPid)) {
                        if (teaPopupWindow != null)
                            teaPopupWindow.dismiss();
                    }
                    if (roomUser.getRole() == 2 && roomUser.getPeerId().equals(solepopwindowPid)) {
                        if (studentPopupWindow != null)
                            studentPopupWindow.dismiss();
                    }

                    doUnPlayAudio(roomUser.getPeerId());
                } else if (value == 1) {
                    doPlayAudio(roomUser.getPeerId());
                } else if (value == 2) {
                    if (roomUser.getRole() == 0 || roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                        doPlayVideo(roomUser.getPeerId());
                    } else if (!speedModelChecked) {
                        doPlayVideo(roomUser.getPeerId());
                    }
                } else if (value == 3) {
                    if (roomUser.getRole() == 0 || roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                        if (roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())){
                            onStageMyself();
                        }else {
                            doPlayVideo(roomUser.getPeerId());
                        }
                    } else if (!speedModelChecked) {
                        doPlayVideo(roomUser.getPeerId());
                    }
                } else if (value == 4) {
                    doPlayVideo(roomUser.getPeerId());
                }
            }
        }

        // 上麦 下麦处理
        if (changePropertyPairs.containsKey("publishstate") || (changePropertyPairs.containsKey("udpstate") && (int) changePropertyPairs.get("udpstate") == 1)) {

            // State 0 means off stage: a zoomed or moved video is first restored by signalling so
            // the other clients drop the enlarged or dragged copy.
            if (roomUser.getPublishState() == 0) {
                if (screenID.contains(roomUser.getPeerId())) {
                    SendingSignalling.getInstance().sendDoubleClickVideoRecovery(roomUser.getPeerId());
                }
                if (stuMoveInfoMap.containsKey(roomUser.getPeerId())) {
                    SendingSignalling.getInstance().sendStudentNoMove(roomUser.getPeerId());
                }


                if (roomUser.getRole() == 0 && roomUser.getPeerId().equals(solepopwindowPid)) {
                    if (teaPopupWindow != null)
                        teaPopupWindow.dismiss();
                }
                if (roomUser.getRole() == 2 && roomUser.getPeerId().equals(solepopwindowPid)) {
                    if (studentPopupWindow != null)
                        studentPopupWindow.dismiss();
                }
                // When this client itself leaves the stage, the whole view is reset to the
                // large-class live layout (a screen that has one) and the role is switched to 98.
                if (roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId()) && largeClassLiveView != null) {
                    hidePopupWindow(false);
                    largeClassLiveView.setVisibility(View.VISIBLE);
                    UploadPhotoPopupWindowUtils.getInstance().setDismiss();//关闭文件上传下载列表
                    titleBarView.cb_choose_photo.setVisibility(View.GONE);//相册 默认都会将上传图片隐藏
                    if (RoomSession.isClassBegin) {
                        largeClassLiveView.onResumeLive();
                    }
                    largeClassLiveView.setImView(mRootHolder.lin_bottom_chat);
                    // Every video is unplayed before the list is cleared, so no stream keeps
                    // rendering into a view that is being dropped.
                    for (int i = 0; i < videoItems.size(); i++) {
                        doUnPlay(videoItems.get(i));
                    }
                    initChatSlide();
                    videoItems.clear();
                    do1vsnStudentVideoLayout();
                    // Only one of screen share, file video or media is torn down, in that order of
                    // preference, matching whichever fragment is currently present.
                    if (mRootHolder.fl_share_screen.getVisibility() == View.VISIBLE) {
                        if (screenFragment != null) {
                            TKRoomManager.getInstance().unPlayScreen(screenFragment.getPeerIdScreen());
                            removeScreenFragment();
                        } else if (videofragment != null) {
                            TKRoomManager.getInstance().unPlayFile(videofragment.getPeerIdScreen());
                            removeVideoFragment();
                        } else if (movieFragment != null) {
                            TKRoomManager.getInstance().unPlayMedia(movieFragment.getMediaId());
                            removeMovieFragment();
                        }
                        mRootHolder.fl_share_screen.setVisibility(View.GONE);
                    }

                    //重置白板布局
                    OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight);
                    titleBarView.cb_choose_photo.setVisibility(View.GONE);

                    if (ToolCaseMgr.getInstance().lotteryVideoView != null) {
                        ToolCaseMgr.getInstance().lotteryVideoView.setVisibility(View.GONE);
                    }
                    ToolCaseMgr.getInstance().cleanData(true);
                    //自己变身为旁听问题处理
                    TKRoomManager.getInstance().getMySelf().setRole(98);
                    TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__all", "role", 98);
                    if (!FunctionSetManage.getInstance().isHideLiveBigRoomPlayBackButton()) {
                        titleBarView.playBackList.setVisibility(View.VISIBLE);
                    }
                    if (FunctionSetManage.getInstance().isOpenUmengShare() && TKPluginsManager.getInstance().getShareApi().isShowShareButton(this)) {
                        titleBarView.share.setVisibility(View.VISIBLE);
                    }
                    // If the whiteboard was zoomed it is shrunk back, because the stage layout it
                    // was sized for is gone.
                    if (isZoom) {
                        setWhiteBoradNarrow(!isZoom);
                    }
                } else {
                    doUnPlayAudio(roomUser.getPeerId());
                }
            } else if (roomUser.getPublishState() == 1) {//上麦
                doPlayAudio(roomUser.getPeerId());
            } else if (roomUser.getPublishState() == 2) {
                // Teachers (role 0) and this client always get video; other users get it only when
                // speed mode is off.
                if (roomUser.getRole() == 0 || roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                    doPlayVideo(roomUser.getPeerId());
                } else if (!speedModelChecked) {
                    doPlayVideo(roomUser.getPeerId());
                }
            } else if (roomUser.getPublishState() == 3) {
                if (roomUser.getRole() == 0 || roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                    // When this client goes to state 3 itself it runs the full on-stage setup
                    // instead of just playing video.
                    if (roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())){
                        onStageMyself();
                    }else {
                        doPlayVideo(roomUser.getPeerId());
                    }
                } else if (!speedModelChecked) {
                    doPlayVideo(roomUser.getPeerId());
                }
            } else if (roomUser.getPublishState() == 4) {
                doPlayVideo(roomUser.getPeerId());
            }
        }

        // In full-screen video mode a hasvideo change is applied only to the first role-0 user
        // found in playingList, and the loop stops after that one.
        if (RoomSession.isClassBegin && RoomControler.isFullScreenVideo()) {
            if (RoomSession.fullScreen && changePropertyPairs.containsKey("hasvideo")) {
                boolean state = (boolean) changePropertyPairs.get("hasvideo");
                // 取全体视频=老师的视频
                RoomSession.getInstance().getPlatformMemberList();
                for (int i = 0; i < RoomSession.playingList.size(); i++) {
                    if (RoomSession.playingList.get(i).getRole() == 0) {
                        if (videofragment != null) {
                            videofragment.setFullscreenShow(RoomSession.playingList.get(i).getPeerId(), state);
                            break;
                        } else if (movieFragment != null) {
                            movieFragment.setFullscreenShow(RoomSession.playingList.get(i).getPeerId(), state);
                            break;
                        } else {
                            FullScreenControlUtil.changeFullSreenSate(mRootHolder.rel_fullscreen_videoitem, RoomSession.playingList.get(i), state);
                            break;
                        }
                    }
                }

            }
        }
        if (changePropertyPairs.containsKey("disablechat")) {
            boolean disableChat = Tools.isTure(changePropertyPairs.get("disablechat"));
            // Chat restrictions are applied only to roles other than 0 and 1, and only when the
            // change concerns this client.
            if (roomUser.getRole() != 0 && roomUser.getRole() != 1) {
                if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())) {
                    setDisAbleChat(disableChat);
                }
            }

        }
        if (changePropertyPairs.containsKey("inblacklist")) {
            // This null check comes after roomUser has already been dereferenced many times above,
            // so it never takes effect for a null user.
            if (roomUser == null) return;
            boolean inblacklist = Tools.isTure(changePropertyPairs.get("inblacklist"));
            if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())) {
                BlackListUtil.setBlackList(this, inblacklist, mRootHolder.tv_input, mInputWindowPop);
            }
        }

        // Teacher-side raise-hand indicator: layout states 0 and 1 use the first indicator set,
        // every other state the second.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            if (changePropertyPairs.containsKey("raisehand")) {
                if (Tools.isTure(changePropertyPairs.get("raisehand"))) {
                    if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                        if (mLayoutState == 0 || mLayoutState == 1) {
                            TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);   //原始视图有举手的时候出现
                        } else {
                            TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);   //原始视图有举手的时候出现
                        }
                        controlHandViewVisiable(true);
                    }
                } else {
                    // When a hand goes down, the indicator stays visible if some user still has a
                    // hand raised and the member list is not open; otherwise it is hidden and the
                    // popup dismissed.
                    if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && RaiseHandUtil.getRoomUserRaiseHand() && !memberListPopupWindowUtils.isShowing()) {
                        if (mLayoutState == 0 || mLayoutState == 1) {
                            TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);   //原始视图有举手的时候出现
                        } else {
                            TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);   //原始视图有举手的时候出现
                        }
                    } else {
                        if (mLayoutState == 0 || mLayoutState == 1) {
                            TeacherRaseHandUtil.initControlShow(false, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);   //隐藏
                        } else {
                            TeacherRaseHandUtil.initControlShow(false, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);   //隐藏
                        }
                        TeacherRaseHandPopWindowUtil.getInstance().dismiss();
                        controlHandViewVisiable(false);
                    }
                }
            } else if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && RaiseHandUtil.getRoomUserRaiseHand() && !memberListPopupWindowUtils.isShowing()) {
                if (mLayoutState == 0 || mLayoutState == 1) {
                    TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);   //原始视图有举手的时候出现
                } else {
                    TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);   //原始视图有举手的时候出现
                }
            }

            titleBarView.txt_hand_up.setText(R.string.raise);
        }

        if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && changePropertyPairs.containsKey("raisehand")) {
            if (TeacherRaseHandPopWindowUtil.getInstance().isShowing()) {
                TeacherRaseHandPopWindowUtil.getInstance().notifyList();
            }
        }

        /*小奖牌出现*/
        if (changePropertyPairs.containsKey("giftnumber") && !roomUser.getPeerId().equals(operatorPeerId)) {
            //个人视频里面显示奖牌
            long giftNumber = 0;
            for (int i = 0; i < videoItems.size(); i++) {
                if (roomUser.getPeerId().equals(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true))) {
                    // A video in its default state, without the teacher-and-video-only flag, shows
                    // no trophy at all.
                    if (!videoItems.get(i).isOnlyShowTeachersAndVideos && videoItems.get(i).videoState == VideoItemToMany.VideoState.defult) {
                        break;
                    }
                    // A Boolean giftnumber is ignored and the count stays 0, so parsing never sees
                    // "true" or "false".
                    if (roomUser.getProperties().containsKey("giftnumber") && !(roomUser.getProperties().get("giftnumber") instanceof Boolean)) {
                        giftNumber = Long.parseLong(roomUser.getProperties().get("giftnumber").toString());
                    }
                    long tempTogether = 0;
                    if (studentTrophy.get(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true)) != null) {
                        tempTogether = studentTrophy.get(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true));
                    }

                    // The stored count is compared to the new one: a rise plays the add animation,
                    // an equal count does nothing, and a drop falls through to the removal effect
                    // below, e.g. 3 stored and 2 received gives the removal effect.
                    if (tempTogether < giftNumber) {

                        ShowTrophyUtil.showManyTrophyIntention(videoItems.get(i).sf_video, changePropertyPairs, this, wid, hid, mRootHolder.tk_rel_parent);
                        break;
                    }
                    if (tempTogether == giftNumber) {
                        break;
                    }

                    ImageView iv = videoItems.get(i).icon_gif;
                    if (goodView == null) {
                        goodView = new GoodView(LargeClassRoomActivity.this);
                    }
                    goodView.setImage(getResources().getDrawable(
                            R.drawable.tk_del_trophy));
                    goodView.show(iv);

                    // The SoundPool is created once and reused, with at most 10 simultaneous
                    // streams.
                    if (soundPool == null) {
                        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                    }
                    // Loading is asynchronous, so playback waits for the completion callback and
                    // runs only on status 0, meaning success.
                    final int voiceId = soundPool.load(this, R.raw.del_trophy_media, 1);
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            if (0 == status) {
                                soundPool.play(voiceId, 1, 1, 1, 0, 1);
                            }
                        }
                    });
                    break;
                }

            }
        }

        // Drawing and page permissions are applied only when the change concerns this client.
        if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())) {
            if (changePropertyPairs.containsKey("candraw")) {
                if (Tools.isTure(changePropertyPairs.get("candraw"))) {
                    if (roomUser.getRole() == 2) {
                        //画笔授权提示
                        showFunctionGuide();
                        SetRoomInfor.getInstance().setUserPenColor(roomUser);
                    }
                    toolsView.showTools(true);
                    pagesViewTemp.initStudentCanPage(1);

                } else {
                    UploadPhotoPopupWindowUtils.getInstance().setDismiss();//关闭文件上传下载列表
                    toolsView.showTools(false);
                    if (functionGuide != null && functionGuide.getVisibility() == View.VISIBLE) {
                        functionGuide.setVisibility(View.GONE);
                    }

                    if (mWb_proto instanceof FaceShareFragment) {
                        ((FaceShareFragment) mWb_proto).closeInputWindowPop();
                    }

                }
            }
            if (changePropertyPairs.containsKey("totalauthority") && TKRoomManager.getInstance().getMySelf().getRole() == 2 && !com.classroomsdk.common.RoomControler.isHiddenPageFlipButton()) {
                if (Tools.isTure(changePropertyPairs.get("totalauthority"))) {//有全体权限
                    pagesViewTemp.initStudentCanPage(0);
                } else {
                    // Without full authority, the page-turn control depends on whether turning
                    // pages for all is switched on.
                    pagesViewTemp.initStudentCanPage(!SignalingStatusUtil.ALLTURNPAGE ? 1 : 0);
                }
            }
        }
        //首先判断是不是学生
        String peerId = "";
        String vicePeerId = "";
        // Speaker markers are updated only for students (role 2) and only once speakerInit is
        // false; a student with camera keys is matched as "peer:camera" ids, one without them by
        // the bare peer id.
        if (roomUser.getRole() == 2 && !speakerInit) {
            if (roomUser.getProperties().containsKey("tk_maincamera") || roomUser.getProperties().containsKey("tk_vicecamera")) {
                if (roomUser.getProperties().containsKey("tk_maincamera") && roomUser.getProperties().get("tk_maincamera") != null && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_maincamera")))
                    peerId = roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_maincamera");
                if (roomUser.getProperties().containsKey("tk_vicecamera") && roomUser.getProperties().get("tk_vicecamera") != null && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_vicecamera")))
                    vicePeerId = roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_vicecamera");
            } else {
                peerId = roomUser.getPeerId();
            }
            if (roomUser.getProperties().containsKey("totalauthority")) {
                // With full authority the main camera tile shows both the marker background and
                // its text, the secondary camera tile only the background, and every other tile is
                // cleared.
                if (Tools.isTure(roomUser.getProperties().get("totalauthority"))) {
                    for (int i = 0; i < videoItems.size(); i++) {
                        if (peerId.equals(videoItems.get(i).peerid)) {
                            videoItems.get(i).speaker_bg.setVisibility(View.VISIBLE);
                            videoItems.get(i).speaker_tv.setVisibility(View.VISIBLE);
                        } else if (vicePeerId.equals(videoItems.get(i).peerid)) {
                            videoItems.get(i).speaker_bg.setVisibility(View.VISIBLE);
                            videoItems.get(i).speaker_tv.setVisibility(View.GONE);
                        } else {
                            videoItems.get(i).speaker_bg.setVisibility(View.GONE);
                            videoItems.get(i).speaker_tv.setVisibility(View.GONE);
                        }
                    }
                } else {
                    for (int i = 0; i < videoItems.size(); i++) {
                        if (peerId.equals(videoItems.get(i).peerid) || vicePeerId.equals(videoItems.get(i).peerid)) {
                            videoItems.get(i).speaker_bg.setVisibility(View.GONE);
                            videoItems.get(i).speaker_tv.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                for (int i = 0; i < videoItems.size(); i++) {
                    if (peerId.equals(videoItems.get(i).peerid) || vicePeerId.equals(videoItems.get(i).peerid)) {
                        videoItems.get(i).speaker_bg.setVisibility(View.GONE);
                        videoItems.get(i).speaker_tv.setVisibility(View.GONE);
                    }
                }
            }
        }

        // The upload button follows canupload only for this client and only outside screen
        // sharing; any other change may still show it for students when image upload is allowed
        // and the layout is not state 3.
        if (roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId()) && changePropertyPairs.containsKey("canupload")) {
                if (Tools.isTure(changePropertyPairs.get("canupload")) && !RoomSession.isShareScreen) {
                    if (TKRoomManager.getInstance().getMySelf().getRole() != 4 && mLayoutState != 3) {
                        titleBarView.cb_choose_photo.setVisibility(View.VISIBLE);
                    }
                } else {
                    titleBarView.cb_choose_photo.setVisibility(View.GONE);
                    UploadPhotoPopupWindowUtils.getInstance().setDismiss();//关闭文件上传下载列表
                }

        } else {
            if (TKRoomManager.getInstance().getMySelf().getRole() == 2 && RoomControler.isShowUploadImageCourse() && mLayoutState != 3) {
                titleBarView.cb_choose_photo.setVisibility(View.VISIBLE);
            }
        }

        if (roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId()) && changePropertyPairs.containsKey("volume")) {
            // The volume value is applied straight to the voice-call stream as an index, so it has
            // to fit that stream's range.
            int max = ((Number) changePropertyPairs.get("volume")).intValue();
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, max, 0);
        }

        changeUserState(roomUser);
        checkMute();
        memberListPopupWindowUtils.notyfyMemberListAdapter();

    }

    private void onStageMyself() {
        if (RoomControler.isShowUploadImageCourse()) {
            TKRoomManager.getInstance().getMySelf().getProperties().put("canupload", true);
            TKRoomManager.getInstance().changeUserProperty(
                    TKRoomManager.getInstance().getMySelf().getPeerId(),
                    "__allExceptAuditor", "canupload", true);
        }

        initChatSlide();
        titleBarView.llyt_time.setVisibility(View.VISIBLE);            //  上课倒计时显示
        OnetoManyLayoutUtil.ShowView(mRootHolder);

        if (mLayoutState == 3) {
            mRootHolder.rel_wb_container.setVisibility(View.GONE);
        }

        if (largeClassLiveView != null) {
            largeClassLiveView.setVisibility(View.GONE);
            largeClassLiveView.onPauseLive();
        }

        titleBarView.onImageUpload(true);

        guideStudentInClass();                   // 引导语
        titleBarView.playBackList.setVisibility(View.GONE);                  //登台后不显示回放列表
    }

    private void doUnPlay(VideoItemToMany item) {
        String peerid = item.peerid;
        String userId = peerid;
        String publishState = null;
        // peerid 形如 "用户id:设备id"
        if (peerid.contains(":")) {
            // Only reached when peerid contains ":"; the part before the first colon is the user
            // id passed to unPlayAudio, and everything after it is passed to unPlayVideo as the
            // publish state. A peerid without a colon is used whole as the user id, with a null
            // publish state.
            userId = item.peerid.substring(0, item.peerid.indexOf(":"));
            publishState = item.peerid.substring(item.peerid.indexOf(":") + 1, item.peerid.length());
        }
        TKRoomManager.getInstance().unPlayAudio(userId);
        TKRoomManager.getInstance().unPlayVideo(userId, publishState);
        resetVideoitemMoved(item);
        resetVideoitem(item);
        // Order matters: the item is reset before its views are detached, and sf_video is nulled
        // only after it has been removed from rel_group and cleared in the surface-view cache,
        // because both of those calls still need the view.
        item.rel_group.removeView(item.sf_video);
        TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(item.sf_video);
        mRootHolder.rel_students.removeView(item.parent);
        item.sf_video = null;
    }

    /**
     * Returns the item to its empty state: an empty peerid, no cameras, role -1 and default video
     * state, with gift, pen, name and volume shown and hand, selection and background hidden.
     */
    public void resetVideoitem(VideoItemToMany item) {
        item.isShow = false;
        item.peerid = "";
        item.tk_vicecamera = null;
        item.tk_maincamera = null;
        item.role = -1;
        item.videoState = VideoItemToMany.VideoState.defult;
        item.isShow = false;
        item.lin_gift.setVisibility(View.VISIBLE);
        item.img_hand.setVisibility(View.GONE);
        item.img_pen.setVisibility(View.VISIBLE);
        item.bg_img_pen.setVisibility(View.VISIBLE);
        item.lin_name_label.setVisibility(View.VISIBLE);
        item.volume_bar.setVisibility(View.VISIBLE);
        item.view_choose_selected.setVisibility(View.GONE);
        item.re_background.setVisibility(View.GONE);
    }

    @Override
    public void onUserVideoStatus(String peerId, int videoStatus, String publishId) {
        // Runs before the null-user check, so video views can be pre-created even for users not
        // yet known to the room.
        preCreateVideoItem();

        RoomUser user = TKRoomManager.getInstance().getUser(peerId);
        if (user == null) {
            return;
        }

        // A positive status means the stream is playing. When it is the local user's own stream
        // during class, the live view is paused and hidden, and the bottom chat bar is moved into
        // the stage layout.
        if (videoStatus > 0) {
            doPlayVideo(peerId);
            // Another student's video to play: a busy device or a lossy network is offered speed mode.
            if (user.getRole() != 0 && !peerId.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                SpeedModePopupWindow.getInstance().check(this, mRootHolder.rel_wb);
            }
            if (peerId.equals(TKRoomManager.getInstance().getMySelf().getPeerId()) && RoomSession.isClassBegin) {
                if (largeClassLiveView != null) {
                    largeClassLiveView.onPauseLive();
                    largeClassLiveView.setVisibility(View.GONE);
                    // A view can have only one parent, so lin_bottom_chat is detached from its
                    // current parent before it is added again.
                    ViewGroup viewGroup = (ViewGroup) mRootHolder.lin_bottom_chat.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(mRootHolder.lin_bottom_chat);
                    }
                    if (!Tools.isPad(this)) {
                        mRootHolder.rel_control_layout.addView(mRootHolder.lin_bottom_chat);
                    } else {
                        largeClassLiveView
                                .setUpStageChatQaView(mRootHolder.rel_control_layout, mRootHolder.lin_bottom_chat);
                    }
                }
            }
        } else {
            // In speed mode, a stopped stream leaves the student's video item in place.
            if (!speedModelChecked)
                do1vsnStudentUnPlayVideo(peerId, publishId);

        }

        changeUserState(TKRoomManager.getInstance().getUser(peerId));

        memberListPopupWindowUtils.notyfyMemberListAdapter();

        if (studentPopupWindow != null) {
            studentPopupWindow.dismiss();
        }

        // speakerInit makes this block run only for the first role-2 user seen by this activity;
        // later role-2 users never update the speaker badge.
        if (user.getRole() == 2 && speakerInit) {
            speakerInit = false;
            // 0 means the user's totalauthority property is set and true; only then is the speaker
            // badge shown on that user's items.
            int istotalauthority = 1;
            if (user.getProperties().containsKey("totalauthority") && Tools.isTure(user.getProperties().get("totalauthority"))) {
                istotalauthority = 0;
            }
            for (int i = 0; i < videoItems.size(); i++) {
                if (user.getPeerId().equals(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true))) {
                    videoItems.get(i).speaker_bg.setVisibility(istotalauthority==0 ? View.VISIBLE: View.GONE);
                    videoItems.get(i).speaker_tv.setVisibility(istotalauthority==0 ? View.VISIBLE: View.GONE);
                    // Items that have a vice camera always hide the speaker text, even when the
                    // badge background is shown.
                    if(!TextUtils.isEmpty(videoItems.get(i).tk_vicecamera)){
                        videoItems.get(i).speaker_tv.setVisibility(View.GONE);
                    }

                }
            }
        }

    }

    /**
     * Pre-creates more video views once the number of published videos passes a threshold. The
     * else-if chain only tests the first threshold that matches: with 12 videos and 6 items, only
     * the first branch runs. An empty item list never triggers it.
     */
    private void preCreateVideoItem() {
        if (videoItemToManies != null && videoItemToManies.size() > 0) {                                    //  预创建视频View
            if (RoomSession.videoList.size() > 4 && videoItemToManies.size() <= 6) {
                PreCreateVideoItem(false);
            } else if (RoomSession.videoList.size() > 10 && videoItemToManies.size() <= 12) {
                PreCreateVideoItem(false);
            } else if (RoomSession.videoList.size() > 16 && videoItemToManies.size() <= 18) {
                PreCreateVideoItem(true);
            }
        }
    }

    @Override
    public void onMessageReceived(RoomUser roomUser, JSONObject msg) {// 在这里处理消息
        // Messages from other users only update the unread count while the message icon is
        // visible. Otherwise the cache is cleared when the chat panel is open, which also happens
        // for the user's own messages.
        if (!roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf()
                .getPeerId())
                && mRootHolder.iv_message.getVisibility() == View.VISIBLE) {
            setNoReadChatMessage(RoomSession.chatDataCache.size());
        } else if (mRootHolder.cb_message.isChecked()) {
            RoomSession.chatDataCache.clear();
        }

        if (msg.optString("msgtype").equals("redenvelope")) {
            // Red envelopes are never shown to role 4. If the dialog is already showing, it is
            // refilled and restarted; otherwise it is shown and its callback is registered.
            if (TKRoomManager.getInstance().getMySelf().getRole() != 4) {
                if (TkLiveRedPacketDialog.getInstance().getDialog() != null && TkLiveRedPacketDialog.getInstance().getDialog().isShowing()) {
                    TkLiveRedPacketDialog.getInstance().setRedpacketId(msg.optString("redpacket_id")).setBlessing(msg.optString("redpacket_blessing")).setRedUser(roomUser.getNickName()).setRedUserRole(roomUser.getRole()).onOpenDetail(false);
                    TkLiveRedPacketDialog.getInstance().onReStart();
                } else {
                    TkLiveRedPacketDialog.getInstance().setRedpacketId(msg.optString("redpacket_id")).setBlessing(msg.optString("redpacket_blessing")).setRedUser(roomUser.getNickName()).setRedUserRole(roomUser.getRole()).onOpenDetail(false).show(getSupportFragmentManager(), TkLiveRedPacketDialog.class.getName());

                    TkLiveRedPacketDialog.getInstance().setOnCallBackListener(new TkLiveRedPacketDialog.OnCallBackListener() {
                        @Override
                        public void onCallRedState(String redId, int stat) {
                            // Searches from the end so the most recent matching red envelope gets
                            // the new state, and stops at the first match.
                            for (int i = RoomSession.chatList.size() - 1; i >= 0; i--) {
                                if (RoomSession.chatList.get(i).getMsgtype() != null && RoomSession.chatList.get(i).getMsgtype().equals("redenvelope") && redId.equals(RoomSession.chatList.get(i).getRedpacket_id())) {
                                    RoomSession.chatList.get(i).setRedpacketState(stat);
                                    chlistAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    });
                }
            }
        }

        // Runs for every message, including red envelopes, so the chat list always refreshes.
        chlistAdapter.notifyDataSetChanged();
    }

    /**
     * 普通消息返回
     *
     * @param name           原始信令名称
     * @param ts             服务器时间戳
     * @param data           对应的数据
     * @param inList         是否为历史消息
     */

    @Override
    public void onRemotePubMsg(String fromID, String name, long ts, Object data, boolean inList, String associatedMsgID) {
        String s = null;
        if (null != data) {
            if (data instanceof String) {
                s = (String) data;
            }else if (data instanceof Map) {
                s = new JSONObject((Map) data).toString();
            }
        }
        Log.e("pubmsg","name:"+name+"     strdata:"+ s );
        switch (name) {
            case "BigRoom":
                acceptSignalingBigRoom();
                break;
            case "FullScreen":
                acceptSignalingFullScreen(ts, s, inList);
                break;
            case "OnlyAudioRoom":
                acceptSignalingOnlyAudioRoom(inList);
                break;
            case "ClassBegin":
                acceptSignalingClassBegin(inList);
                titleBarView.onStopTime();
                if (largeClassLiveView != null && largeClassLiveView.getVisibility() == View.VISIBLE && ActivityManagerUtil.getInstance().getCurrentActivityName(LargeClassRoomActivity.this).equals(LargeClassRoomActivity.class.getName())){
                    largeClassLiveView.setOnClickClassBegin(true);
                    largeClassLiveView.onPlayLive(RoomInfo.getInstance().getLiveRtmp(), true);
                    largeClassLiveView.onClassOver(false);
                }
                break;
            case "UpdateTime":
                if(Tools.isPad(LargeClassRoomActivity.this) && (!RoomSession.isClassBegin) && titleBarView != null && RoomInfo.getInstance().starttime > RoomOperation.serviceTime
                        && TKRoomManager.getInstance().getMySelf().getRole() == 0){
                    titleBarView.onStartNoInClassTime(RoomOperation.serviceTime);
                }
                acceptSignalingUpdateTime();
                if(TimerPopupWindw.getInstance().isShow()){
                    if(TimerPopupWindw.isUpdateTime){
                        TimerPopupWindw.getInstance().updateTime(ts);
                    }
                }
                // Replays the sign-in saved from history on every time update; isSign is never
                // cleared here, so this repeats on each "UpdateTime".
                if(isSign){
                    acceptSignalingInitSignIn(signJson, signTs, true);
                }
                break;
            case "EveryoneBanChat":
                acceptSignalingEveryoneBanChat(ts, inList);
                break;
            case "VideoChangeSize":
                acceptSignalingVideoChangeSize(s);
                break;
            case "videoDraghandle":
                acceptSignalingVideoDraghandle(s, inList);
                break;
            case "StreamFailure":
                acceptSignalingStreamFailure(s);
                break;
            case "doubleClickVideo":
                acceptSignalingDoubleClickVideo(s);
                break;

            case "ShowPage"://翻页信令（翻文档，白板，同步文档）

                // Toasts fire only for a teacher (role 0) when the page change came from someone
                // else; messages with no associated sender, or the teacher's own, skip the toast
                // and leave fileId unchanged.
                if (!TextUtils.isEmpty(associatedMsgID) && TKRoomManager.getInstance().getMySelf().getRole() == 0 && !associatedMsgID.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                    // fileId remembers the file shown when the last foreign page change arrived,
                    // so an unchanged file reads as a page turn and a changed one as a courseware
                    // switch.
                    if (fileId.equals(pagesViewTemp.mFileId)) {
                        if(TKRoomManager.getInstance().getUser(associatedMsgID) != null
                                && TKRoomManager.getInstance().getUser(associatedMsgID).getRole()==1){
                            TKToast.showToast(getApplicationContext(), getString(R.string.tk_assistant_showpage));
                        }
                    } else {
                        if (TKRoomManager.getInstance().getUser(associatedMsgID) != null && TKRoomManager.getInstance().getUser(associatedMsgID).getRole()==1){
                            TKToast.showToast(getApplicationContext(), getString(R.string.tk_assistant_cut_courseware));
                        }
                    }

                    if(TKRoomManager.getInstance().getUser(associatedMsgID) != null
                            && TKRoomManager.getInstance().getUser(associatedMsgID).getRole()==2) {
                        TKToast.showToast(getApplicationContext(),getResources().getString(R.string.tk_student_showpage,TKRoomManager.getInstance().getUser(associatedMsgID).getNickName()));
                    }

                    // Updated after the toasts, so the next comparison is made against this
                    // message's file.
                    fileId = pagesViewTemp.mFileId;
                }
                pagesViewTemp.onHidePageNumberPop();
                if (gson == null) {
                    gson = new Gson();
                }
                // A fileid that fails to parse as an integer stays 0, so the page is treated like
                // the plain whiteboard (fileid 0) and gets the page-number background rather than
                // a cleared one.
                int fileid = 0;
                try{
                    fileid = Integer.parseInt(gson.fromJson(s, PageBean.class).getFiledata().getFileid());
                }catch(NumberFormatException e){
                    e.printStackTrace();
                }
                // Any real document (non-zero fileid), or a custom enterprise whiteboard, clears
                // the native whiteboard background so the document shows without the generated
                // page background.
                if(com.classroomsdk.common.RoomControler.enterpriseCustomWhiteboard() || fileid != 0) {
                    mRootHolder.wb_protogenesis.setBackgroundResource(0);
                }else {
                    // Reached only when fileid is 0 and no custom enterprise whiteboard is set;
                    // currpage must parse as an integer here, because a NumberFormatException from
                    // this line is not caught.
                    WhiteBoardChangeBgUtil.ShowPageNum(Integer.parseInt(gson.fromJson(s,PageBean.class).getFiledata().getCurrpage()));
                    WhiteBoardChangeBgUtil.changeBg(mRootHolder.wb_protogenesis,null);
                }
                // Every page change resets the board zoom to 1.0.
                bind.setScale(1.0f);
                break;
            case "InitSignIn":
                // Role 4 users get no sign-in and no questionnaire, and return stops the whole
                // handler, not only the switch.
                if(TKRoomManager.getInstance().getMySelf().getRole() == 4){
                    return;
                }
                // History messages are only stored; the latest one is replayed from the
                // "UpdateTime" branch once server time is known, so the sign-in countdown can be
                // computed against it.
                if(inList){
                    isSign = true;
                    signJson = s;
                    signTs = ts;
                }else {
                    acceptSignalingInitSignIn(s, ts, inList);
                }
                break;
            case "QuestionnaireIn":
                if(TKRoomManager.getInstance().getMySelf().getRole() == 4){
                    return;
                }
                acceptSignalingQuestionnaireIn(s, associatedMsgID, inList, ts);
                break;
            case "LiveRoomNoticeInform":
                acceptSignalingLiveRoomNoticeInform(s, inList);
                break;
            case "AssemblyDisband":
                // Return rather than break: nothing else in this handler runs for role -1 or for a
                // room whose parent serial equals its own serial.
                if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
                    return;
                }
                if ((RoomInfo.getInstance().parentSerial != null && RoomInfo.getInstance().parentSerial.equals(RoomInfo.getInstance().getSerial())) ) {
                    return;
                }
                // Only students (role 2) follow a disband; statuetype and isFinshThisActivity are
                // set before the parentSerial check, so they change even when the early return
                // below is taken.
                if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
                    statuetype = 1;
                    isFinshThisActivity = false;

                    if (StringUtils.isEmpty(RoomInfo.getInstance().parentSerial)) {
                        return;
                    }
                    room_code = RoomInfo.getInstance().parentSerial;
                    room_code_del = RoomInfo.getInstance().getSerial();
                    // The parent room serial, the current serial and the nickname are saved under
                    // "RoomNuberAndNick" before leaving, so the parent room can be rejoined with
                    // them.
                    SharedPreferences sharedPreferences = getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("userName", TKRoomManager.getInstance().getMySelf().getNickName());
                    editor.putString("parentSerial", room_code);
                    editor.putString("serial", room_code_del);
                    editor.commit();
                    // The value 1 is passed as it stands; its meaning lies in RoomDeviceSet.
                    RoomDeviceSet.getmInstance().setBigOrSmallClass(1);

                    // The actual disband handling waits 1000 ms after this message; the Handler is
                    // bound to the looper of the thread running this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            acceptAssemblyDisbandMsg();
                        }
                    }, 1000);
                }
                break;
            case "videoLoop":
                acceptVideoLoop(s, inList);
                break;
            case "MainPeopleExchangeVideo":
                accepMainPeopleExchangeVideo(s);
                break;
            case "MiniBlackBoard_upload":
            case "MiniBlackBoard_upload_Student":
                StringBuilder sb = new StringBuilder();
                try {
                    JSONObject msgobj = new JSONObject(s);
                    String path = msgobj.getString("swfpath");
                    // A swfpath such as "a/b.jpg" becomes REQUEST_HEADERS + doc server + "a/b" +
                    // "-1." + "jpg"; only the text before the first dot and between the first and
                    // second dots is used, so "a.b.c" loses ".c".
                    if (path.contains(".")) {
                        String pathsub = path.split("\\.")[0];
                        String pathsub2 = path.split("\\.")[1];
                        sb.append(Config.REQUEST_HEADERS).append(SharePadMgr.getInstance().getDocServerAddr()).append(pathsub).append("-1.").append(pathsub2);
                    }
                    // With no dot in the path the builder stays empty and an empty background
                    // address is passed on.
                    ToolCaseMgr.getInstance().setSmallWhiteBoardBg(sb.toString(), fromID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "ChangeWbBg":
                WhiteBoardChangeBgUtil.changeBg(mRootHolder.wb_protogenesis, s);
                break;
            case "Question":
            case "PublishResult":
            case "GetQuestionCount":
            case "timer":
            case "qiangDaQi":
            case "QiangDaZhe":
            case "ResponderDrag":
            case "videoDisk":
                acceptToolCaseMsg(name, s, ts, inList, associatedMsgID);
                break;
            case "switchLayout":
                pagesViewTemp.onHidePageNumberPop();
                acceptSwitchLayout(s, inList);
                break;
            case "allTurnPage":
                // Role 2 and role 6 are the users whose own page turning is switched on or off;
                // role 0 only syncs the "all turn page" toggle state.
                if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optBoolean("allTurnPage")) {
                            if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
                                // With whole-class page turning enabled, a user with no draw
                                // right, or with "totalauthority" set, gets initStudentCanPage(0);
                                // one who can draw but lacks totalauthority gets 1. When it is
                                // disabled every such user gets 1.
                                if (!TKRoomManager.getInstance().getMySelf().getProperties().containsKey("candraw") ||
                                        !Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("candraw"))) {
                                    SignalingStatusUtil.ALLTURNPAGE = true;
                                    pagesViewTemp.initStudentCanPage(0);
                                } else if (TKRoomManager.getInstance().getMySelf().getProperties().containsKey("totalauthority") &&
                                        Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("totalauthority"))) {
                                    SignalingStatusUtil.ALLTURNPAGE = true;
                                    pagesViewTemp.initStudentCanPage(0);
                                } else {
                                    SignalingStatusUtil.ALLTURNPAGE = true;
                                    pagesViewTemp.initStudentCanPage(1);
                                }
                            }
                            TKToast.customToastTop(LargeClassRoomActivity.this, getString(R.string.turn_the_page));
                        } else {
                            SignalingStatusUtil.ALLTURNPAGE = false;
                            TKToast.customToastTop(LargeClassRoomActivity.this, getString(R.string.no_flipping));
                            pagesViewTemp.initStudentCanPage(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean isAllPage = jsonObject.optBoolean("allTurnPage");
                        if (isAllPage){
                            allActionUtils.setAllTurnPageState(true);
                        }else {
                            allActionUtils.setAllTurnPageState(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "allMute":
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getBoolean throws when "allMute" is missing, so such a message shows no
                    // toast at all.
                    if (jsonObject.getBoolean("allMute")) {
                        TKToast.customToastTop(LargeClassRoomActivity.this, getString(R.string.open_all_microphone));
                    } else {
                        TKToast.customToastTop(LargeClassRoomActivity.this, getString(R.string.close_all_microphone));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "FileRename":
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optLong returns 0 when "fileid" is missing, which would rename any document
                    // whose id is 0.
                    long id = jsonObject.optLong("fileid");
                    String name1 = jsonObject.optString("filename");
                    // Only the first doc with a matching id in the list is renamed; the current
                    // file and media docs are checked separately since they can be other objects.
                    for (ShareDoc shareDoc : WhiteBoradConfig.getsInstance().getDocList()) {
                        if (shareDoc.getFileid() == id) {
                            shareDoc.setFilename(name1);
                            break;
                        }
                    }
                    if (WhiteBoradManager.getInstance().getCurrentFileDoc().getFileid() == id) {
                        WhiteBoradManager.getInstance().getCurrentFileDoc().setFilename(name1);
                    }
                    if (WhiteBoradManager.getInstance().getCurrentMediaDoc().getFileid() == id) {
                        WhiteBoradManager.getInstance().getCurrentMediaDoc().setFilename(name1);
                    }
                    CourseDialog.getInstance().onUpdateRvCourse(LargeClassRoomActivity.this, WhiteBoradConfig.getsInstance().getDocList(), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "LiveSwitchDualVideo":


                // Dual-video switching and hiding happen only on tablets; phones ignore both
                // messages.
                if(Tools.isPad(LargeClassRoomActivity.this)){
                    OnetoManyLayoutUtil.setLiveSwitchDualVideo(LargeClassRoomActivity.this, notMoveVideoItems, mScreenValueWidth, wid_ratio, hid_ratio, allMargin,false, mLayoutState, mRootHolder);

                    setLiveSwitchDualVideo();

                    // A static flag, so the change is seen by every user of
                    // LargeClassRoomActivity.isRefresh.
                    isRefresh = false;

                }
                break;

            case "LiveHideVideo":
                if(!Tools.isPad(LargeClassRoomActivity.this)){
                    return;
                }
                // Teacher tiles narrower than a quarter of the screen width minus both margins
                // count as small; e.g. a 1920 px screen with allMargin 20 gives (1920 - 40) / 4 =
                // 470 px.
                int widthNumerator = 4 ;
                int viewWidth =  (mScreenValueWidth - allMargin * 2) / widthNumerator;
                for (int i = 0; i < videoItems.size(); i++) {
                    VideoItemToMany holder = videoItems.get(i);

                    // Only teacher tiles (role 0) that hold a main or second camera are handled.
                    if (holder.role != 0 || (holder.tk_maincamera == null && holder.tk_vicecamera == null)) {//只处理老师
                        continue;
                    }

                    // Small teacher tiles are hidden and dropped from the media overlay layer;
                    // LiveHideVideo false then keeps them hidden on a later dual-video switch.
                    if( holder.parent.getLayoutParams().width < viewWidth){

                        if(holder.sf_video!=null){
                            holder.sf_video.setZOrderMediaOverlay(false);
                        }
                        holder.sf_video.setVisibility(View.GONE);
                        holder.parent.setVisibility(View.GONE);
                    }
                }
                // Static and never set back to true in this class, so later switches keep small
                // tiles hidden.
                LiveHideVideo = false;
                break;
        }
    }

    /**
     * Reapplies teacher tile visibility after a dual-video layout change: small tiles go to the
     * overlay layer and follow LiveHideVideo, full-size tiles are always shown below the overlay.
     */
    private void setLiveSwitchDualVideo() {

        int widthNumerator = 4 ;

       int viewWidth =  (mScreenValueWidth - allMargin * 2) / widthNumerator;
        for (int i = 0; i < videoItems.size(); i++) {
            VideoItemToMany holder = videoItems.get(i);

            if (holder.role != 0 || (holder.tk_maincamera == null && holder.tk_vicecamera == null)) {//只处理老师
                continue;
            }

            // Same quarter-width threshold as the "LiveHideVideo" branch, so the two branches
            // agree on which tiles are small.
            if( holder.parent.getLayoutParams().width  < viewWidth){
                if(holder.sf_video!=null){
                    holder.sf_video.setZOrderMediaOverlay(true);
                }
                if(LiveHideVideo) {
                    holder.sf_video.setVisibility(View.VISIBLE);
                    holder.parent.setVisibility(View.VISIBLE);
                }else {
                    holder.sf_video.setVisibility(View.GONE);
                    holder.parent.setVisibility(View.GONE);
                }
            }

            if(holder.parent.getLayoutParams().width  >= viewWidth){
                if(holder.sf_video!=null){
                    holder.sf_video.setZOrderMediaOverlay(false);
                }
                holder.sf_video.setVisibility(View.VISIBLE);
                holder.parent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Slides a video tile sideways by value px over time ms; a tile aligned to the parent's left
     * edge moves left (negative), any other moves right.
     */
    private void videoRetract(VideoItemToMany vh, int value, int time) {
        RelativeLayout.LayoutParams videoRllp = (RelativeLayout.LayoutParams) vh.parent.getLayoutParams();
        if (vh.sf_video != null) {
            vh.sf_video.setZOrderMediaOverlay(false);
        }
        // getRule returns RelativeLayout.TRUE only when ALIGN_PARENT_LEFT is set on the tile.
        if (videoRllp.getRule(RelativeLayout.ALIGN_PARENT_LEFT) == RelativeLayout.TRUE) {
            value = -value;
        }
        ObjectAnimator objAnimator = ObjectAnimator.ofFloat(vh.parent, "translationX", value);
        objAnimator.setDuration((long) time);
        objAnimator.start();
    }

    /**
     * Slides the tile back to its laid-out position and brings the video surface back to the
     * overlay layer.
     */
    private void videoShow(VideoItemToMany vh, long time) {
        ObjectAnimator objAnimator = ObjectAnimator.ofFloat(vh.parent, "translationX", 0);
        objAnimator.setDuration(time);
        if (vh.sf_video != null) {
            // The surface is taken out and re-added at index 0 so it sits behind the tile's other
            // children.
            vh.rel_group.removeView(vh.sf_video);
            vh.rel_group.addView(vh.sf_video, 0);
            vh.sf_video.setZOrderMediaOverlay(true);
        }
        objAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objAnimator.start();
    }

    /**
     * Handles questionnaire signals: "pub" and "repub" open a form once per id and number, "end"
     * closes the open one live only, and "result" shows results.
     */
    private void acceptSignalingQuestionnaireIn(String str, String formPeerid, boolean inlist, long time) {
        TKLog.d("wjlog", " str : " + str + " formPeerid： " + formPeerid);
        try {
            JSONObject tsasStartObj = new JSONObject(str);
            ChatData.LiveFormData formData = new ChatData.LiveFormData();
            formData.setFormId(tsasStartObj.optString("id"));
            formData.setFormNum(tsasStartObj.optString("form_number"));
            ChatRoomUserAttributeBean bean = new ChatRoomUserAttributeBean(tsasStartObj.optString("fromNickname"), formPeerid, tsasStartObj.optInt("fromRole"));
            if (tsasStartObj.has("action")) {
                String action = tsasStartObj.getString("action");
                // Unknown actions keep -1 and match no case, so they are ignored.
                int actionType = -1;
                switch (action) {
                    case "pub":
                        actionType = 0;
                        break;
                    case "repub":
                        actionType = 1;
                        break;
                    case "end":
                        actionType = 2;
                        break;
                    case "result":
                        actionType = 3;
                        break;
                }
                switch (actionType) {
                    case 0:
                    case 1:
                        // Relies on LiveFormData equality; a repeated push, or a "repub" of a form
                        // already seen, is dropped. The list only grows.
                        if (liveFormDataList.contains(formData)) { //过滤重复推送的问卷
                            return;
                        }
                        liveFormDataList.add(formData);
                        if (inlist) {
                            // Historical forms are replayed only when the room keeps historical
                            // messages; they are still added to the list either way, which blocks
                            // a later live repeat.
                            if (com.classroomsdk.common.RoomControler.isRetainHistoricalMsg()) {
                                handleHistoryQuestionnaire(bean, formData, time);
                            }
                        }else {
                            pubQuestionnaire(bean, formData);
                        }
                        break;
                    case 2:
                        // An "end" from history is ignored, so replaying old messages does not
                        // close a dialog.
                        if (inlist) {
                            return;
                        }
                        if (liveWjDialog != null) {
                            liveWjDialog.endQuestionnaire();
                        }
                        break;
                    case 3:
                        // While another form's dialog is open, a result for a different id is not
                        // shown; with no open dialog, or one with no form id, any result is shown.
                        if (liveWjDialog != null && liveWjDialog.isShowing() && !TextUtils.isEmpty(liveWjDialog.getFormId())) {
                            if (liveWjDialog.getFormId().equals(tsasStartObj.optString("id"))) {
                                showQuestionnaireDialog(tsasStartObj.optString("id"), tsasStartObj.optString("form_number"));
                            }
                        } else {
                            showQuestionnaireDialog(tsasStartObj.optString("id"), tsasStartObj.optString("form_number"));
                        }
                        break;

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 历史问卷
     * @param chatRoomUserAttributeBean 用户
     * @param liveFormData 问卷数据
     * @param timestamp 发送时间戳
     */
    private void handleHistoryQuestionnaire(ChatRoomUserAttributeBean chatRoomUserAttributeBean, ChatData.LiveFormData liveFormData, long timestamp) {
        final ChatData chatData = new ChatData();
        chatData.setLiveFormData(liveFormData);
        chatData.setUser(chatRoomUserAttributeBean);
        chatData.setChatMsgState(2);
        // Server timestamps arrive in seconds; multiplying by 1000 matches the millisecond scale
        // of live messages, and the extra 500 ms orders this entry after any message from the same
        // second. For example, 1700000000 becomes 1700000000500.
        chatData.setMsgTime(timestamp * 1000 + 500);
        chatData.setMessage(getString(R.string.questionnaire_enter));
        RoomSession.chatList.add(chatData);
        // History can arrive after live messages are already in the list, so the whole list is
        // re-sorted by time after each insert. Long.compare avoids the overflow that subtracting
        // two millisecond values could cause.
        Collections.sort(RoomSession.chatList, new Comparator<ChatData>() {
            public int compare(ChatData a, ChatData b) {
                return Long.compare(a.getMsgTime(), b.getMsgTime());
            }
        });
        chlistAdapter.notifyDataSetChanged();

        // The click listener is set again on every call, so the last registration replaces earlier
        // ones; every questionnaire row opens its own form through the formId and formNum passed
        // in.
        chlistAdapter.setOnChatWjClickListener(new ChatListAdapter.OnChatWjClickListener() {
            @Override
            public void onChatWjClick(String formId, String formNum) {
                showQuestionnaireDialog(formId, formNum);
            }
        });
    }

    /**
     * 发布问卷
     * @param chatRoomUserAttributeBean 用户
     * @param liveFormData 问卷数据
     */
    private void pubQuestionnaire(ChatRoomUserAttributeBean chatRoomUserAttributeBean, ChatData.LiveFormData liveFormData) {
        final ChatData chatData = new ChatData();
        chatData.setLiveFormData(liveFormData);
        chatData.setUser(chatRoomUserAttributeBean);
        chatData.setChatMsgState(2);
        // A newly published questionnaire is stamped with local time and appended without sorting,
        // on the assumption that it is newer than everything already listed.
        chatData.setMsgTime(System.currentTimeMillis());
        chatData.setMessage(getString(R.string.questionnaire_enter));
        RoomSession.chatList.add(chatData);
        chlistAdapter.notifyDataSetChanged();

        // A live publish opens the form at once, while history entries only open it when clicked.
        showQuestionnaireDialog(liveFormData.getFormId(), liveFormData.getFormNum());
        chlistAdapter.setOnChatWjClickListener(new ChatListAdapter.OnChatWjClickListener() {
            @Override
            public void onChatWjClick(String formId, String formNum) {
                showQuestionnaireDialog(formId, formNum);
            }
        });
    }

    /**
     * 答题页面
     * @param formId 问卷ID
     * @param formNum 问卷编号
     */
    private void showQuestionnaireDialog(String formId, String formNum){
        // One dialog is created lazily and reused; each call only swaps the form ids and reloads
        // the page.
        if (liveWjDialog == null){
            liveWjDialog = new TKLiveWjDialog(this);
        }
        liveWjDialog.setFormId(formId).setFormNum(formNum);
        liveWjDialog.loadUrl();
        liveWjDialog.show();
    }

    // 直播签到信令
    private void acceptSignalingInitSignIn(String content, long toID, boolean isNewMsg) {
        try {
            JSONObject obj = new JSONObject(content);
            TKSignInModel model = new TKSignInModel();

            // Every field is optional, so a message with no action builds the model and then does
            // nothing.
            if (obj.has("timer")) {
                model.setTimer(obj.getLong("timer"));
            }
            if (obj.has("prompt")) {
                model.setPrompt(obj.getString("prompt"));
            }
            if (obj.has("signinid")) {
                model.setSigninid(obj.getString("signinid"));
            }

            if (obj.has("action")) {
                String type = obj.getString("action");
                switch (type) {
                    case "start":

                        // 已签到则不再显示
                        if (SharePreferenceUtil.isLiveRoomSignInInfo(LargeClassRoomActivity.this)) {
                            // Once the user has signed in, the stored flag suppresses repeated
                            // start signals, including replays on reconnect.
                            return;
                        }

                        if (signPopupView == null) {
                            signPopupView = new TKLiveSignPopupView(this);
                        }
                        signPopupView.setSignData(model, toID, isNewMsg);
                        signPopupView.show();

                        break;
                    case "end":
                        // The stored flag is cleared when sign-in ends, so the next round's start
                        // is shown again. The end toast only appears if a sign-in popup was
                        // created in this session.
                        SharePreferenceUtil.saveLiveRoomSignInInfo(LargeClassRoomActivity.this, false);
                        if (signPopupView != null) {
                            signPopupView.dismissPopup();
                            TKToast.showImageToast(LargeClassRoomActivity.this, getString(R.string.sign_in_end), R.drawable.tk_ic_signin_end);
                        }

                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 初始化直播间公告通知
    private void acceptSignalingLiveRoomNoticeInform(String content, boolean isNewMsg) {
        try {
            JSONObject obj = new JSONObject(content);
            // The text is kept in a field. A message without "text" reuses the previous notice,
            // and if no notice was ever received the method returns early.
            if (obj.has("text"))
                noticeContent = obj.getString("text");

            if (TextUtils.isEmpty(noticeContent)) return;

            if (obj.has("status")) {
                String status = obj.getString("status");
                switch (status) {
                    case "pub":
                        showLiveNoticePopupView();
                        break;
                    case "edit":
                        if (noticePopupView != null) {
                            noticePopupView.setNoticeContent(noticeContent);
                        }

                        // An edit always updates an open popup, but it only pops up again for a
                        // new message, not for a replay of history.
                        if (isNewMsg) {
                            showLiveNoticePopupView();
                        }
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void acceptAssemblyDisbandMsg() {
        TKRoomManager.getInstance().leaveRoom();
    }

    private void acceptVideoLoop(Object message, boolean sync) {
        JSONObject jsonObject = null;
        if (message instanceof String) {
            try {
                jsonObject = new JSONObject((String) message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Heartbeat sync delivers a Map rather than a JSON string. If the string fails to
            // parse, jsonObject stays null and the optString call below throws.
            jsonObject = new JSONObject((Map) message);
        }
        String type = jsonObject.optString("status");
        if ("start".equals(type)) {
            showRouletteTips(R.string.tk_video_roulette_start);
        } else if ("end".equals(type)) {
            showRouletteTips(R.string.tk_video_roulette_end);
        } else if ("error".equals(type)) {
            // An error status is shown only for live signals; the termination tip is suppressed
            // during sync.
            if (!sync)
                showRouletteTips(R.string.tk_video_roulette_termination);
        }
    }

    private void showRouletteTips(int resId) {

        if (mRootHolder.tk_tv_roulette_tips != null) {
            mRootHolder.tk_tv_roulette_tips.setText(resId);
            mRootHolder.tk_tv_roulette_tips.setVisibility(View.VISIBLE);
            // A new tip cancels the pending hide, so the latest tip always stays visible for the
            // full 5000 ms.
            rouletteHandler.removeMessages(1);
            rouletteHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * 主讲视频切换
     *
     * @param message json字符串（java.lang.String ）、 心跳同步 json （ java.util.HashMap）
     */
    private void accepMainPeopleExchangeVideo(Object message) {

        Map<String, Object> maps = null;

        if (message instanceof String) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject((String) message);
                maps = Tools.toMap(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The sync path passes a HashMap directly. If parsing fails, maps stays null and the
            // containsKey call below throws.
            maps = (Map<String, Object>) message;

        }
        if (maps.containsKey("doubleId")) {
            String peerID = (String) maps.get("doubleId");
            // Any value other than "only" marks that peer as exclusively shown;
            // transitionVideoItems relies on this sentinel.
            soleOnlyId = peerID;
            transitionVideoItems();
            do1vsnStudentVideoLayout();
        }
        if(studentPopupWindow != null && studentPopupWindow.isShowing()) {
            studentPopupWindow.dismiss();
        }
    }

    /**
     * 将独占的视频移到首位并重新排序
     */
    public void transitionVideoItems()
    {
        // "only" is the default sentinel meaning nobody is exclusive, so the order is left
        // unchanged.
        if(soleOnlyId.equals("only"))   //soleOnlyId 不为 "only" 说明正在被老师独占
            return;
        for(int i = 0; i < videoItems.size(); i++){
            if(videoItems.get(i).peerid.equals(soleOnlyId))
            {
                // The matching item is swapped into index 0 before sorting, which relies on
                // SortVideoItems keeping the first slot. The loop stops at the first match.
                Collections.swap(videoItems, 0, i);
                SortVideoItems(videoItems);
                break;
            }
        }
    }

    // 切换布局
    private void acceptSwitchLayout(Object message, boolean isStart) {
        // Role 2 ignores layout switch signals entirely.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
            return;
        }
        // Zoom is turned off first so the layout change does not meet the paging issue described
        // at isZoom.
        if(isZoom)
            onWhiteBoradZoom(false, false);

        Map<String, Object> maps = null;
        if (message instanceof String) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject((String) message);
                maps = Tools.toMap(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            maps = (Map<String, Object>) message;
        }
        String nowLayout = (String) maps.get("nowLayout");

        if("CoursewareDown".equals(nowLayout) || "VideoDown".equals(nowLayout) ||
                "Encompassment".equals(nowLayout) || "Bilateral".equals(nowLayout))
        {
            //大班课所有界面下方显示文档或视频
            OnetoManyLayoutUtil.ShowView(mRootHolder);
            resetTeatherPostion();
            // On the initial start signal the video items are not rebuilt yet, so they are only
            // restored for switches made during class.
            if(!isStart)
                recoveryAllVideoTtems();

            // The indices 0 to 3 passed to clickItem keep the layout popup's selection in step
            // with the layout signalled remotely.
            LayoutPopupWindow.getInstance().clickItem(0, "Encompassment");
            setPopupWindowVisibility(View.VISIBLE);
        }
        else if("VideoLeft".equals(nowLayout) || "_Bilateral".equals(nowLayout))
        {
            //大班课所有界面左侧视频
            OnetoManyLayoutUtil.ShowView(mRootHolder);
            resetTeatherPostion();
            if(!isStart)
                recoveryAllVideoTtems();

            LayoutPopupWindow.getInstance().clickItem(1, "VideoLeft");
            setPopupWindowVisibility(View.VISIBLE);
        }
        else if("MainPeople".equals(nowLayout))
        {
            //大班课视频全屏主人一对一
            OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight);
            LayoutPopupWindow.getInstance().clickItem(2, nowLayout);
            setPopupWindowVisibility(View.GONE);
        }
        else if("OnlyVideo".equals(nowLayout))
        {
            //大班课视频全屏视频墙
            OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight);
            mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video).setVisibility(View.GONE);
            LayoutPopupWindow.getInstance().clickItem(3, nowLayout);
            setPopupWindowVisibility(View.GONE);
        }
        else
        {
            //未知布局按默认布局处理
            OnetoManyLayoutUtil.ShowView(mRootHolder);
            resetTeatherPostion();
            if(!isStart)
                recoveryAllVideoTtems();

            LayoutPopupWindow.getInstance().clickItem(0, "Encompassment");
            setPopupWindowVisibility(View.VISIBLE);
        }


        // Role 0 stops any active screen share when the layout changes and deletes the
        // VideoWhiteboard message for everyone except auditors.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && mRootHolder.fl_share_screen.getVisibility() == View.VISIBLE) {
            TKRoomManager.getInstance().stopShareMedia();
            TKRoomManager.getInstance().delMsg("VideoWhiteboard", "VideoWhiteboard", "__allExceptAuditor", null);
        }
    }

    // 接受只保留音频通知
    private void acceptSignalingOnlyAudioRoom(boolean isOnlyAudioCla) {

        // This flag stays true once set; nothing shown here resets it.
        isAudioTeaching = true;

        SetRoomInfor.getInstance().closeVideoAfterOpenOnlyAudioRoom(isOnlyAudioCla);

        CourseDialog.getInstance().getCourseAdapter(this).notifyDataChangeOnlyAudioRoom();
        for (int i = 0; i < videoItems.size(); i++) {
            videoItems.get(i).sf_video.setVisibility(View.INVISIBLE);
            videoItems.get(i).img_video_back.setVisibility(View.VISIBLE);
            videoItems.get(i).rlyt_video_back.setVisibility(View.GONE);
            videoItems.get(i).bg_video_back.setVisibility(View.VISIBLE);
            // The placeholder depends on whether the room is audio-only from the start, not on the
            // isOnlyAudioCla argument.
            if (RoomSession.isOnliyAudioRoom) { //直播播放背景
                videoItems.get(i).img_video_back.setImageResource(R.drawable.tk_zhanwei_audio);
            } else {
                videoItems.get(i).img_video_back.setImageResource(R.drawable.tk_icon_camera_close);
            }
        }
    }

    private void acceptSignalingDoubleClickVideo(Object message) {

        // Only layout states 0, 1 and 4 respond to a double-click.
        if (mLayoutState > 1 && mLayoutState != 4) {
            //非大班课模式下不接受 双击视频 响应
            return;
        }

        //双击改变布局时关闭白板放大模式
        if(isZoom)
            onWhiteBoradZoom(false, false);

        if (studentPopupWindow != null) {
            studentPopupWindow.dismiss();
        }

        JSONObject jsonObject = null;
        String peerID = "";
        boolean isScreen = false;
        if (message instanceof String) {
            try {
                jsonObject = new JSONObject((String) message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            jsonObject = new JSONObject((Map) message);
        }

        peerID = jsonObject.optString("doubleId");
        isScreen = jsonObject.optBoolean("isScreen");

        // screenID holds at most one id. Moving a video onto the whiteboard drops the saved
        // positions in stuMoveInfoMap.
        if (isScreen) {
            screenID.clear();
            stuMoveInfoMap.clear();
            screenID.add(peerID);
        } else {

            screenID.clear();
        }
        if(RoomControler.isShowImList()){
            mRootHolder.lin_bottom_chat.setVisibility(View.VISIBLE);
        }

        // 视频双击点处理，isScreen = true 显示双击视频
        if (videoItems.size() > 0) {
            for (int i = 0; i < videoItems.size(); i++) {
                String peerid, publishState;

                // Ids may carry a ":" suffix. The part before the colon is the user's peer id and
                // the rest is the publish state passed to play and unplay.
                if (videoItems.get(i).peerid.contains(":")) {
                    peerid = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
                    publishState = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length());
                } else {
                    peerid = videoItems.get(i).peerid;
                    publishState = null;
                }
                if (videoItems.get(i).peerid.equals(peerID) && isScreen) {
                    if (screenID.contains(videoItems.get(i).peerid)) {
                        // Remote audio is started under audio isolation only for a video that is
                        // not already split-screen, that belongs to a non-teacher or to a teacher
                        // with a secondary camera, and that is not the local user's.
                        if (videoItems.get(i).videoState != VideoItemToMany.VideoState.SplitScreen//if videoItem hasn't screen view
                                && (videoItems.get(i).role != 0 || videoItems.get(i).role == 0 && !TextUtils.isEmpty(videoItems.get(i).tk_vicecamera))
                                && !peerid.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                            if (isAudioIsolation)
                                TKRoomManager.getInstance().playAudio(peerid);
                        }


                        videoItems.get(i).videoState = VideoItemToMany.VideoState.SplitScreen;
                        TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItems.get(i).parent);
                        // The parent is detached from its old container and then added to
                        // rel_students only if it is missing, so it is never added twice.
                        if (mRootHolder.rel_students.indexOfChild(videoItems.get(i).parent) == -1) //保证数据的可靠性 parent 存在 rel_student 中
                        {
                            mRootHolder.rel_students.addView(videoItems.get(i).parent);
                        }

                        //保证不是自己的不是老师的 media 是取消订阅的
                        if (!videoItems.get(i).peerid.contains(TKRoomManager.getInstance().getMySelf().getPeerId()) && videoItems.get(i).role != 0) // else exit merge play other user video
                        {
                            //音频隔离时学生端取消订阅其他人的 Audio
                            if (isAudioIsolation && TKRoomManager.getInstance().getMySelf().getRole() == 2)
                                TKRoomManager.getInstance().unPlayAudio(peerid);
                        }

                        if (!videoItems.get(i).isOnlyShowTeachersAndVideos) {
                            RoomUser roomUser = TKRoomManager.getInstance().getUser(peerid);
                            // Publish state 2 or 3 includes video and 1 or 3 includes audio, so
                            // state 3 plays both.
                            if(roomUser.getPublishState() == 3 || roomUser.getPublishState() == 2) {
                                if( videoItems.get(i).sf_video != null )
                                    videoItems.get(i).sf_video = null;
                                videoItems.get(i).sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(this, videoItems.get(i).peerid, KeyBoardUtil.dp2px(this, 4.0F));
                                // Index 1 puts the new renderer above the first child of
                                // rel_group. Any earlier renderer reference is dropped rather than
                                // removed from the view.
                                videoItems.get(i).rel_group.addView(videoItems.get(i).sf_video, 1);
                                //老师在Pad 下广播时，老师的其他学生的sf_video要设置  setZOrderMediaOverlay(false),以防布局被动擦除
                                if (!(videoItems.get(i).role == 0 && Tools.isPad(this) && (mLayoutState == 5 || mLayoutState == 6))) {
                                    videoItems.get(i).sf_video.setZOrderMediaOverlay(false);
                                }
                                //大班课双击时对端视频按照远端的mirror进行渲染
                                if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(peerid)) {
                                    if(RoomControler.isRemoteVideoMirror())
                                        videoItems.get(i).sf_video.setMirror(true);
                                    else
                                        videoItems.get(i).sf_video.setMirror(false);

                                }

                                TKRoomManager.getInstance().playVideo(peerid, videoItems.get(i).sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, publishState);
                            }

                            if(roomUser.getPublishState() == 3 || roomUser.getPublishState() == 1) {
                                TKRoomManager.getInstance().playAudio(peerid);
                            }
                        }

                        VideoTtemLayoutUtils.screenLessThree(this, videoItems.get(i), mRootHolder.rel_wb_container, nameLabelHeight,0,0,isHaiping?heightStatusBar:0);


                        // The id is consumed after the first match, so a duplicate peer id later
                        // in the list is not handled twice.
                        screenID.clear();//clear transfer ID list
                    }
                } else if (videoItems.get(i).videoState != VideoItemToMany.VideoState.defult || (videoItems.get(i).peerid.equals(peerID) && !isScreen)) {//if videoItem is splitScreen view
                    if (videoItems.get(i).videoState == VideoItemToMany.VideoState.SplitScreen && videoItems.get(i).role != 0
                            && !peerid.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                        if (isAudioIsolation)
                            TKRoomManager.getInstance().unPlayAudio(peerid);
                    }

                    videoItems.get(i).videoState = VideoItemToMany.VideoState.defult;

                    //merge all media
                    if (!videoItems.get(i).peerid.contains(TKRoomManager.getInstance().getMySelf().getPeerId()) && videoItems.get(i).role != 0)  // else exit merge play other user video
                    {
                        //音频隔离时学生端取消订阅其他人的 Audio
                        if (isAudioIsolation && TKRoomManager.getInstance().getMySelf().getRole() == 2)
                            TKRoomManager.getInstance().unPlayAudio(peerid);
                    }

                    if (!videoItems.get(i).isOnlyShowTeachersAndVideos) {
                        TKRoomManager.getInstance().unPlayAudio(peerid);
                        TKRoomManager.getInstance().unPlayVideo(peerid, publishState);
                        videoItems.get(i).parent.setVisibility(View.GONE);
                        videoItems.get(i).sf_video.setVisibility(View.GONE);
                    }
                }
            }
            // The layout is recomputed once after all items change, and only when the list is not
            // empty.
            do1vsnStudentVideoLayout();
        }
    }

	/**
	 * Runs once a second on the timer thread started in acceptSignalingUpdateTime, advancing the
	 * server clock by one second and deriving elapsed class time from it, e.g. serviceTime 1000
	 * and classStartTime 940 give localTime 60.
	 */
	class AddTime extends TimerTask {

		@Override
		public void run() {
			RoomOperation.serviceTime++;
			RoomOperation.localTime = RoomOperation.serviceTime - RoomOperation.classStartTime;
			// showTime is only called while class is running, but serviceTime keeps counting
			// either way so the clock stays in step with the server.
			if (RoomSession.isClassBegin) {
				showTime();
			}
		}
	}

	/**
	 * 全屏
	 */
	private void acceptSignalingFullScreen(long type, Object data, boolean inList) {
		// The bottom chat bar is hidden even when the payload is not valid or not a full-screen
		// type.
		mRootHolder.lin_bottom_chat.setVisibility(View.GONE);

		JSONObject datajson = null;

		// Only string payloads are parsed; any other type is ignored.
		if (data instanceof String) {
			try {
				datajson = new JSONObject((String) data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			datajson = null;
		}
		if (datajson == null) {
			return;
		}
		String fullScreenType = datajson.optString("fullScreenType");
		if (fullScreenType.equals("courseware_file") || fullScreenType.equals("stream_media")) {
			if (RoomSession.isClassBegin) {
				boolean fullScreeVideo = RoomControler.isFullScreenVideo();
				hidePopupWindow(true);
				toolsView.dismissPop();
				setWhiteBoradEnlarge(true);
				whiteBoardZoomToChat(false);
				RoomSession.getInstance().getPlatformMemberList();
				for (int i = 0; i < RoomSession.playingList.size(); i++) {
					int role = RoomSession.playingList.get(i).getRole();
					// Only role 0 users in playingList are shown full screen. Video takes priority
					// over movie, and the video item is used only when no fragment exists.
					if (role == 0) {
						if (videofragment != null) {
							if (fullScreeVideo) {
								videofragment.setFullscreenShow(RoomSession.playingList.get(i).getPeerId());
							}
							toolsView.setVisibility(View.GONE);
							mRootHolder.wb_protogenesis.setVisibility(View.GONE);
							videofragment.onChangeWhiteBorad(mRootHolder.fl_share_screen.getLayoutParams(), true);
						} else if (movieFragment != null) {
							if (fullScreeVideo) {
								movieFragment.setFullscreenShow(RoomSession.playingList.get(i).getPeerId());
							}
							toolsView.setVisibility(View.GONE);
							mRootHolder.wb_protogenesis.setVisibility(View.GONE);
							movieFragment.onChangeWhiteBorad(mRootHolder.fl_share_screen.getLayoutParams());
						} else {
							if (fullScreeVideo) {
								FullScreenControlUtil.changeFullSreenSate(mRootHolder.rel_fullscreen_videoitem,
										RoomSession.playingList.get(i), true);
							}
						}
					}
				}
			}
		}
	}

	private void setViewFlipper(String msg) {
		mRootHolder.view_flipper.setVisibility(View.VISIBLE);
		mRootHolder.view_flipper.stopFlipping();
		mRootHolder.view_flipper.removeAllViews();
		View noticeItem = LayoutInflater.from(this).inflate(R.layout.tk_system_msg_item, null);
		TextView contentTv = (TextView) noticeItem.findViewById(R.id.txt_ch_msg);
		contentTv.setText(msg);
		mRootHolder.view_flipper.addView(noticeItem);
		mRootHolder.view_flipper.startFlipping();

		// The flipper stops after 1.5 s and is hidden after 2.8 s. Each call posts new callbacks,
		// so callbacks from an earlier call can stop or hide a newer message early.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mRootHolder.view_flipper.stopFlipping();
			}
		}, 1500);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mRootHolder.view_flipper.setVisibility(View.GONE);
			}
		}, 2800);
	}

	/**
	 * 全员禁言
	 */
	private void acceptSignalingEveryoneBanChat(long time, boolean inList) {
		ChatData noticeItem = new ChatData();
		noticeItem.setStystemMsg(true);
		noticeItem.setMsgTime(System.currentTimeMillis());
		noticeItem.setMessage(getString(R.string.chat_prompt_yes));
		noticeItem.setTrans(false);
		noticeItem.setChatMsgState(1);
		String ls_time;
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		// The time shown comes from the signal timestamp when RoomVariable.path is set; otherwise
		// the local clock is used.
		if (StringUtils.isEmpty(RoomVariable.path)) {
			Date date = new Date(System.currentTimeMillis());
			ls_time = formatter.format(date);
		} else {
			Date date = new Date(time);
			ls_time = formatter.format(date);
		}
		noticeItem.setTime(ls_time);

		setViewFlipper(getString(R.string.chat_prompt_yes));
		/** 刷新聊天消息 */
		chlistAdapter.notifyDataSetChanged();

		if (mInputWindowPop != null) {
			mInputWindowPop.dismissPopupWindow();
			mInputWindowPop.dismissInputPopupWindow();

		}


		// Roles 0 and 1 are not banned themselves. Only role 0 marks every other member as banned,
		// and only when the signal is not part of the initial list.
		if (TKRoomManager.getInstance().getMySelf().getRole() == 0
				|| TKRoomManager.getInstance().getMySelf().getRole() == 1) {
			if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && RoomSession.memberList != null
					&& RoomSession.memberList.size() > 0) {
				if (!inList) {
					for (int i = 0; i < RoomSession.memberList.size(); i++) {
						// Peer ids are compared by reference with !=, not equals, so the role 0
						// user's own entry can be marked too.
						if (RoomSession.memberList.get(i).getPeerId() != TKRoomManager.getInstance().getMySelf()
								.getPeerId()) {
							RoomSession.memberList.get(i).getProperties().put("disablechat", true);
						}
					}
				}
			}

		} else {
			if (!BlackListUtil.ISBLACKLISTT) {
				mRootHolder.tv_input.setText(getString(R.string.popup_title_chat));
			} else {
				mRootHolder.tv_input.setText(getString(R.string.no_say_something));
			}
			DisableChatUtil.isAllDisChatNew = true;
			// A new ban (not from the initial list) is also saved as a step and in shared
			// preferences; a replayed one only updates the in-memory state.
			if (!inList) {
				DisableChatUtil.isAllDisChatNew = true;
				TKRoomManager.getInstance().getMySelf().getProperties().put("disablechat", true);
				saveStep(1);
				SharePreferenceUtil.putBoolean(LargeClassRoomActivity.this, "disablechat", true);
			} else {
				TKRoomManager.getInstance().getMySelf().getProperties().put("disablechat", true);
				DisableChatUtil.isAllDisChatNew = true;
			}


		}
		mRootHolder.cb_choose_shut_chat.setSelected(true);// 全员禁言已设置

	}

	/**
	 * 设置摄像头调整大小
	 */
	private void acceptSignalingVideoChangeSize(Object data) {
		// Scale messages only apply when mLayoutState is 0 or 1; other layouts ignore them
		// entirely.
		if (mLayoutState > 1) {
			return;
		}

		if (null != studentPopupWindow) {
			studentPopupWindow.dismiss();
		}

		JSONObject datajson = null;
		if (data instanceof String) {
			try {
				datajson = new JSONObject((String) data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Non-string payloads are taken to be a Map; anything else fails in this constructor.
			// A string that fails to parse leaves datajson null, and the optJSONObject call below
			// then throws.
			datajson = new JSONObject((Map) data);
		}

		JSONObject obj = null;
		obj = datajson.optJSONObject("ScaleVideoData");
		if (obj != null) {
			Iterator<String> sIterator = obj.keys();
			while (sIterator.hasNext()) {
				String key = sIterator.next();
				JSONObject data2 = obj.optJSONObject(key);
				float scale = (float) data2.optDouble("scale");
				// Only non-default scales are remembered; a scale of 1 leaves any earlier entry
				// for that peer in scalemap unchanged.
				if (scale != 1) {
					scalemap.put(key, scale);
				}
				for (int i = 0; i < videoItems.size(); i++) {

					VideoItemToMany videoItem = videoItems.get(i);
					// Only a video that has been dragged out (state Move) is resized, and only
					// when the scale actually differs, so repeated identical messages do no layout
					// work. At most one item per peer is changed.
					if (videoItem.peerid.equals(key) && videoItem.videoState == VideoItemToMany.VideoState.Move
							&& videoItem.moveScale != scale) {
						videoItem.moveScale = scale;

						LayoutZoomOrIn.zoomMsgMouldVideoItem(videoItem, scale, printWidth, printHeight,
								mRootHolder.rel_wb.getHeight());
						break;
					}
				}
			}

		}
	}

	/**
	 * 视频拖动
	 */
	private void acceptSignalingVideoDraghandle(Object data, boolean allUser) {
		// Drag positions are ignored while anything is full screen or a screen share is showing.
		if (!RoomSession.fullScreen && (screenID == null || screenID.size() <= 0)) {
			if (mLayoutState <= 1 || mLayoutState == 4) {

				if (null != studentPopupWindow) {
					studentPopupWindow.dismiss();
				}

				JSONObject datajson = null;
				JSONObject arr = null;

				if (data instanceof String) {
					try {
						datajson = new JSONObject((String) data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					datajson = new JSONObject((Map) data);
				}

				videoarr = datajson.optJSONObject("otherVideoStyle");
                if(videoarr!=null){
                    sIterator = videoarr.keys();
                    while (sIterator.hasNext()) {
                        String key = sIterator.next();
                        arr = videoarr.optJSONObject(key);

                        if (arr != null) {
                            float percentTop = (float) arr.optDouble("percentTop");
                            float percentLeft = (float) arr.optDouble("percentLeft");
                            boolean isDrag = Tools.isTure(arr.opt("isDrag"));
                            MoveVideoInfo changing = new MoveVideoInfo();

                            // With allUser, the sender's own entry is recorded as not dragged with
                            // zero position, so the rebroadcast below puts the local user's video
                            // back in place for everyone.
                            if (allUser && TKRoomManager.getInstance().getMySelf().getPeerId().equals(key)) {
                                changing.isDrag = false;
                            } else {
                                changing.top = percentTop;
                                changing.left = percentLeft;
                                changing.isDrag = isDrag;
                            }
                            stuMoveInfoMap.put(key, changing);
                            // A broadcast message only updates stuMoveInfoMap here; its positions
                            // are sent on rather than applied locally.
                            if (allUser) {
                                continue;
                            }
                            moveStudent(key, percentTop, percentLeft, isDrag);
                        }
                    }
                    if (!allUser) {
                        // The layout is redone once after all moves, not per student.
                        do1vsnStudentVideoLayout();
                    }
                }

                // Rebroadcasts the whole stuMoveInfoMap, not just the keys in this message, so
                // entries from earlier messages are sent again too.
                if (allUser) {
					JSONObject datajson2 = new JSONObject();
					JSONObject allupdata = new JSONObject();
					try {
						Set<String> keyset = stuMoveInfoMap.keySet();
						if (keyset != null) {
							Iterator<String> iterator = keyset.iterator();
							while (iterator.hasNext()) {
								JSONObject changeAttr = new JSONObject();
								String nextid = iterator.next();
								MoveVideoInfo info = stuMoveInfoMap.get(nextid);

								changeAttr.put("percentTop", info.top);
								changeAttr.put("percentLeft", info.left);
								changeAttr.put("isDrag", info.isDrag);
								allupdata.put(nextid, changeAttr);

							}
						}
						datajson2.put("otherVideoStyle", allupdata);

						// getRole() >= 0 only excludes negative roles; every listed role
						// publishes.
						if (TKRoomManager.getInstance().getMySelf().getRole() >= 0) {
							TKRoomManager.getInstance().pubMsg("videoDraghandle", "videoDraghandle",
									"__allExceptAuditorAndSender", datajson2.toString(), true, "ClassBegin", null);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 推流刷新失败
	 */
	private void acceptSignalingStreamFailure(Object data) {
		Map<String, Object> streamFailuremap = null;
		if (data instanceof String) {
			try {
				JSONObject jsonObject = new JSONObject((String) data);
				streamFailuremap = Tools.toMap(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			streamFailuremap = (Map<String, Object>) data;
		}

		// If a string payload fails to parse, streamFailuremap stays null and this line throws.
		String studentId = (String) streamFailuremap.get("studentId");
		if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {/**教师监听推流失败*/
			RoomUser studentUser = TKRoomManager.getInstance().getUser(studentId);
			if (studentUser != null) {
				// A toast appears only for a publish the teacher requested, marked by
				// passivityPublish. The mark is removed afterwards in every case, so each request
				// is reported at most once.
				if (studentUser.getProperties().containsKey("passivityPublish")) {
					int failuretype = -1;
					if (studentUser.getProperties().get("failuretype") != null) {
						// A missing failuretype stays -1 and matches no case, so nothing is shown.
						failuretype = (Integer) studentUser.getProperties().get("failuretype");
					}
					/** 根据不同的错误类型显示 */
					switch (failuretype) {
					case 1:
						TKToast.showToast(this, R.string.udp_faild, Toast.LENGTH_LONG);
						break;
					case 2:
						TKToast.showToast(this, R.string.publish_faild, Toast.LENGTH_LONG);
						break;
					case 3:
						TKToast.showToast(this, R.string.member_overload, Toast.LENGTH_LONG);
						break;
					case 4:
						TKToast.showToast(this,
								studentUser.getNickName() + getResources().getString(R.string.select_back_hint),
								Toast.LENGTH_LONG);
						break;
					case 5:
						TKToast.showToast(this, R.string.udp_break, Toast.LENGTH_LONG);
					}
				}
				studentUser.getProperties().remove("passivityPublish");
			}

		}
	}

	/**
	 * 更新时间
	 */
	private void acceptSignalingUpdateTime() {
		if (RoomSession.isClassBegin) {
			// Only one timer is ever created; later update-time signals reuse it, so the clock is
			// not advanced twice per second.
			if (RoomOperation.timerAddTime == null) {
				RoomOperation.timerAddTime = new Timer();
				// First tick comes after one second, then one tick per second.
				RoomOperation.timerAddTime.schedule(new AddTime(), 1000L, 1000L);
			}
		}
	}

	private void acceptSignalingClassBegin(boolean users) {
		setSettingBtnUi(titleBarView.cb_setting);
		// Any screen share, media or file playback left from before class begins is stopped and
		// its fragment removed, checking screen, then media, then file, so only the first one
		// found is torn down.
		if (mRootHolder.fl_share_screen.getVisibility() == View.VISIBLE) {
			if (screenFragment != null) {
				TKRoomManager.getInstance().unPlayScreen(screenFragment.getPeerIdScreen());
				removeScreenFragment();
			} else if (videofragment != null) {
				TKRoomManager.getInstance().unPlayMedia(videofragment.getPeerIdScreen());
				removeVideoFragment();
			} else if (movieFragment != null) {
				TKRoomManager.getInstance().unPlayFile(movieFragment.getMediaId());
				removeMovieFragment();
			}
			mRootHolder.fl_share_screen.setVisibility(View.GONE);
		}
		if (mRootHolder.lin_audio_seek.getVisibility() == View.VISIBLE) {
			TKRoomManager.getInstance().stopShareMedia();
			mRootHolder.fl_play_disk.setVisibility(View.INVISIBLE);
			mRootHolder.lin_audio_seek.setVisibility(View.INVISIBLE);
		}
		initViewByRoomTypeAndTeacher();

		if (isZoom) {
			setWhiteBoradNarrow(false);
		}

		// When users is true, the teacher does not republish the layout message.
		if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && !users) {
			LayoutPopupWindow.getInstance().setPubMsg();
		}

		hidePopupWindow(false);
		showChatPopupWindow();
		if (pagesViewTemp != null) {
			pagesViewTemp.resetLargeOrSmallView();
		}

		// For role 4, the bottom chat bar is moved from its current parent into
		// rel_control_layout. It must be detached first because a View can have only one parent,
		// and addView throws otherwise.
		if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
			if (mLayoutState == 0 || mLayoutState == 1) {
				OnetoManyLayoutUtil.ShowView(mRootHolder);
			}
			largeClassLiveView.setVisibility(View.GONE);
			ViewGroup viewGroup = (ViewGroup) mRootHolder.lin_bottom_chat.getParent();
			if (viewGroup != null) {
				if (viewGroup instanceof ViewGroup) {
					viewGroup.removeView(mRootHolder.lin_bottom_chat);
				}
			}
			mRootHolder.rel_control_layout.addView(mRootHolder.lin_bottom_chat);
		}
		// Roles 2 and 4 see drawing tools only when allowed to draw; every other role always gets
		// them and a pen colour.
		if (TKRoomManager.getInstance().getMySelf().getRole() == 2
				|| TKRoomManager.getInstance().getMySelf().getRole() == 4) {
			if (TKRoomManager.getInstance().getMySelf().isCanDraw()) {
				toolsView.showTools(true);
			} else {
				toolsView.showTools(false);
			}
		} else {
			SetRoomInfor.getInstance().setUserPenColor(TKRoomManager.getInstance().getMySelf());
			toolsView.showTools(true);
			if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
				this.onCourseScreenshots(view);

			}
		}
	}

    @Override
    public void onRemoteDelMsg(final String id, Object message, boolean flag, final long time, String str) {
        // The message may arrive as a String or a Map; anything else, or a null message, leaves
        // strJson null for the handlers below.
        String strJson = null;
        if (message != null) {
            if (message instanceof String) {
                strJson = (String) message;
            } else if (message instanceof Map) {
                JSONObject jsonObject = new JSONObject((Map) message);
                strJson = jsonObject.toString();
            }
        }

        switch (id) {
            case "OnlyAudioRoom":
                CourseDialog.getInstance().getCourseAdapter(this).notifyDataChangeOnlyAudioRoom();
                isAudioTeaching = false;
                allActionUtils.setTeachingState(isAudioTeaching);
                break;
            case "ClassBegin":
                if (!TextUtils.isEmpty(str)){
                    if (TKRoomManager.getInstance().getMySelf().getRole()==0){
                        // getUser(str) is assumed to return a user for the peer id given in str;
                        // roles 1 and 4 each get their own toast text.
                        if (TKRoomManager.getInstance().getUser(str).getRole()==1){
                            TKToast.showToast(getApplicationContext(),getString(R.string.tk_assistant_del_classbegin));
                        }
                        else if (TKRoomManager.getInstance().getUser(str).getRole()==4){
                            TKToast.showToast(getApplicationContext(),getString(R.string.tk_lasspatrol_del_classbegin));
                        }
                    }
                }

                // If the live view is hidden, the end of the class resets it and runs the full
                // class-over sequence. If it is already showing, the view is only told that the
                // class is over. Without a live view the class-over sequence runs alone.
                if (largeClassLiveView != null && largeClassLiveView.getVisibility() != View.VISIBLE) {
                    largeClassLiveView.setVisibility(View.VISIBLE);
                    largeClassLiveView.setImView(mRootHolder.lin_bottom_chat);
                    largeClassLiveView.onRelease();
                    largeClassLiveView.onLiveViewState(false);
                    largeClassLiveView.onStatus(false);
                    acceptSignalingClassOver();
                } else if (largeClassLiveView != null && largeClassLiveView.getVisibility() == View.VISIBLE) {
                    largeClassLiveView.onClassOver(true);
                } else {
                    acceptSignalingClassOver();
                }
                break;
            case "EveryoneBanChat":
                acceptSignalingCancelEveryoneBanChat(time);
                break;
            case "FullScreen":
                acceptSignalingCancelFullScreen();
                break;
            case "videoLoop":
                acceptVideoLoop(strJson, flag);
                break;
            case "AssemblyDisband":
                // Only roles 2, 98 and 6 react to the disband, and only when the stored serial
                // differs from the current room's serial.
                if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 98 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
                    if (!StringUtils.isEmpty(getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE).getString("serial", ""))) {
                        if (!getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE).getString("serial", "").equals(RoomInfo.getInstance().getSerial())) {
                            statuetype = 2;
                            isFinshThisActivity = false;
                            SharedPreferences preferences = getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("userName", TKRoomManager.getInstance().getMySelf().getNickName());
                            // The stored serial is saved as the parent serial together with the
                            // nickname before the room is switched, so the next room can refer
                            // back to it.
                            editor.putString("parentSerial", getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE).getString("serial", ""));
                            editor.commit();
                            RoomDeviceSet.getmInstance().setBigOrSmallClass(0);
                            // The disband handling is deferred by one second on the handler of the
                            // current thread. isFinshThisActivity and statuetype are set first so
                            // that state is already in place when the callback runs.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    acceptAssemblyDisbandMsg();
                                }
                            }, 1000);
                        }
                    }
                }
                break;
            case "LiveRoomNoticeInform":
                noticeContent = "";
                break;
            case "Question":
                AnswerPopupWindow.getInstance().dismiss();
                break;
            case "timer":
                TimerPopupWindw.getInstance().dismiss();
                break;
            case "qiangDaQi":
                ResponderPopupWindow.getInstance().dismiss();
                break;
            case "videoDisk":
                ToolCaseMgr.getInstance().hideLotteryVideo();
                break;
            case "LiveSwitchDualVideo": {//仅平板处理
                if (Tools.isPad(this)){
                    OnetoManyLayoutUtil.setLiveSwitchDualVideo(this, notMoveVideoItems, mScreenValueWidth, wid_ratio, hid_ratio, allMargin, true, mLayoutState, mRootHolder);
                    setLiveSwitchDualVideo();
                    isRefresh = true;
                }
               break;
            }
            case "LiveHideVideo": {//仅平板处理，重新显示老师的小视频窗口
                // This whole method returns on phones, so nothing after the switch runs there.
                if(!Tools.isPad(this)){
                    return;
                }
                // Threshold is a quarter of the usable width: a screen value of 1000 with a margin
                // of 20 gives (1000 - 40) / 4 = 240, and only teacher windows narrower than that
                // are shown again.
                int minWidth = (mScreenValueWidth - allMargin * 2) / 4;

                for (int i = 0; i < videoItems.size(); i++) {
                    VideoItemToMany viewHolder = videoItems.get(i);
                    // Only teacher items that have a camera and have shrunk below the threshold
                    // are restored; larger windows are left as they are.
                    if (viewHolder.role == 0 && (viewHolder.tk_maincamera != null || viewHolder.tk_vicecamera != null) && viewHolder.parent.getLayoutParams().width < minWidth) {
                        if (viewHolder.sf_video != null) {
                            viewHolder.sf_video.setZOrderMediaOverlay(true);
                        }
                        // sf_video is dereferenced here even when the check above found it null.
                        viewHolder.sf_video.setVisibility(View.VISIBLE);
                        viewHolder.parent.setVisibility(View.VISIBLE);
                    }
                }
                LiveHideVideo = true;
                break;
            }
        }
    }

    private void acceptSignalingCancelFullScreen() {
        if (RoomControler.isShowImList()) {
            mRootHolder.lin_bottom_chat.setVisibility(View.VISIBLE);
        }
        SurfaceViewRenderer sf_video = mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video);
        sf_video.clearImage();
        setWhiteBoradNarrow(false);
        whiteBoardZoomToChat(false);

        if (null != videofragment) {
            videofragment.setFullscreenHide();

            // The && chain binds before ||: roles other than 4, 98 and 6 get the tools only if
            // their candraw property is true, while role 0 always gets them.
            if (TKRoomManager.getInstance().getMySelf().getRole() != 4
                    && TKRoomManager.getInstance().getMySelf().getRole() != 98
                    && TKRoomManager.getInstance().getMySelf().getRole() != 6
                    && Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("candraw"))
                    || TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                toolsView.setVisibility(View.VISIBLE);
            }
            mRootHolder.wb_protogenesis.setVisibility(View.VISIBLE);
            videofragment.onChangeWhiteBorad(mRootHolder.fl_share_screen.getLayoutParams(), false);
        } else if (null != movieFragment) {
            movieFragment.setFullscreenHide();

            if (TKRoomManager.getInstance().getMySelf().getRole() != 4
                    && TKRoomManager.getInstance().getMySelf().getRole() != 98
                    && TKRoomManager.getInstance().getMySelf().getRole() != 6
                    && Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("candraw"))
                    || TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                toolsView.setVisibility(View.VISIBLE);
            }
            mRootHolder.wb_protogenesis.setVisibility(View.VISIBLE);
            movieFragment.onChangeWhiteBorad(mRootHolder.fl_share_screen.getLayoutParams());

        } else {
            toolsView.dismissPop();
            MoveFullBoardUtil.getInstance().clean();
            FullScreenControlUtil.changeFullSreenSate(mRootHolder.rel_fullscreen_videoitem, null, false);
        }

    }

    private void acceptSignalingCancelEveryoneBanChat(long time) {
        Boolean isProhibit = false;
        ChatData chatData = new ChatData();
        chatData.setStystemMsg(true);
        chatData.setMsgTime(System.currentTimeMillis());
        chatData.setMessage(getString(R.string.chat_prompt_no));
        chatData.setTrans(false);
        // When RoomVariable.path is empty the current clock is used; otherwise the signal time is
        // used.
        chatData.setTime(new SimpleDateFormat("HH:mm").format(StringUtils.isEmpty(RoomVariable.path) ?
                new Date(System.currentTimeMillis()) : new Date(time)));
        setViewFlipper(getString(R.string.chat_prompt_no));
        chlistAdapter.notifyDataSetChanged();

        if (!BlackListUtil.ISBLACKLISTT) {
            mRootHolder.tv_input.setText(getString(R.string.say_something));
        } else {
            mRootHolder.tv_input.setText(getString(R.string.no_say_something));
        }

        // Stored chat-ban preferences are cleared once the room-wide ban is lifted.
        if (SharePreferenceUtil.contains(LargeClassRoomActivity.this, "disablechat")) {
            SharePreferenceUtil.clear(LargeClassRoomActivity.this);
        }

        saveStep(2);

        if (TKRoomManager.getInstance().getMySelf().getRole() == 0
                || TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            // A teacher resets the flag on every member except itself. Role 4 changes nothing
            // locally, and every other role resets only its own flag.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && RoomSession.memberList != null) {
                if (RoomSession.memberList != null && RoomSession.memberList.size() > 0) {
                    for (int i = 0; i < RoomSession.memberList.size(); i++) {
                        if (!TextUtils.equals(RoomSession.memberList.get(i).getPeerId(), TKRoomManager.getInstance().getMySelf().getPeerId())) {
                            // isProhibit is always false here, which lifts the ban.
                            RoomSession.memberList.get(i).getProperties().put("disablechat", isProhibit);
                        }
                    }
                }
            }
        } else {
            TKRoomManager.getInstance().getMySelf().getProperties().put("disablechat", isProhibit);
        }

        DisableChatUtil.isAllDisChatNew = false;
        mRootHolder.cb_choose_shut_chat.setSelected(false);
    }

    public void acceptSignalingClassOver() {
        if (RoomControler.isShowOnlineNumber()) {
            onlineNumberHandler.removeCallbacks(onlineNumberRunnable);
            titleBarView.ll_online_number.setVisibility(View.GONE);

        }
        SharedPreferences settings = getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("time", 0);
        editor.commit();
        BlackListUtil.clearBlackListSp(LargeClassRoomActivity.this);
        // A role-2 user becomes role 98 after class, and its publish state is reset to 0 before
        // the role change is broadcast.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
            TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__allExceptAuditor", "publishstate", 0);
            TKRoomManager.getInstance().getMySelf().setRole(98);
            TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__allExceptAuditor", "role", 98);
        }

        // A user with role -1 simply leaves. Everyone else resets the room's UI state, and leaves
        // to the end screen unless the room is configured to stay after class.
        if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            finish();
        } else {
            if (SharePreferenceUtil.contains(LargeClassRoomActivity.this, "disablechatkey")) {
                SharePreferenceUtil.clear(LargeClassRoomActivity.this);
            }

            if (SharePreferenceUtil.contains(this, "disablechat")) {
                SharePreferenceUtil.clear(LargeClassRoomActivity.this);
            }

            saveStep(0);

            initViewByRoomTypeAndTeacher();
            ToolsPopupWindow.getInstance().setLotteryVideoBtnReset();
            titleBarView.txt_hand_up.setText(R.string.raise);
            titleBarView.view_statue.setVisibility(View.GONE);
            recoveryAllVideoTtems();
            memberListPopupWindowUtils.notyfyMemberListAdapter();

            if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
                OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight);
            }

            if (pagesViewTemp != null) {
                pagesViewTemp.resetLargeOrSmallView();
            }

            toolsView.showTools(false);

            initCanTurnPage();
            titleBarView.updateTime(true);
            for (int i = 0; i < RoomSession.chatList.size(); i++) {
                if (RoomSession.chatList.get(i).getMsgtype() != null) {
                    // Red envelopes still in the chat are set to state 3 once the class is over.
                    if (RoomSession.chatList.get(i).getMsgtype().equals("redenvelope")) {
                        RoomSession.chatList.get(i).setRedpacketState(3);
                    }
                }
            }
            chlistAdapter.notifyDataSetChanged();
            if (null != noticePopupView) {
                noticePopupView.dismiss();
            }
            if (null != signPopupView) {
                signPopupView.dismissPopup();
            }
            if (null != liveWjDialog) {
                liveWjDialog.endQuestionnaire();
                liveWjDialog.dismiss();
            }
            // The gift image is removed and the room is left before the end-class screen opens.
            if (!RoomControler.isNotLeaveAfterClass()) {
                sendGiftPopUtils.deleteImage(this);
                TKRoomManager.getInstance().leaveRoom();
                intentTKEndClass();
            }
        }
    }

    private void intentTKEndClass() {
        String date = titleBarView.getTimeString();
        Intent intent = new Intent(LargeClassRoomActivity.this, TKEndClassActivity.class);
        intent.putExtra("roomTime", date);
        startActivity(intent);
        // The activity finishes right after starting the end screen, so back navigation does not
        // return to the room.
        finish();
    }

    @Override
    public void onPlayBackEnd() {
        if (mPlayBackSeekPopupWindow != null)
            mPlayBackSeekPopupWindow.onPlayBackEnd();
    }

    @Override
    public void onPlayBackUpdateTime(long currentTime) {
        if (mPlayBackSeekPopupWindow != null)
            mPlayBackSeekPopupWindow.onPlayBackUpdateTime(currentTime);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onUpdateAttributeStream(String id, long ts, boolean inList, Map<String, Object> attrs) {
        if (attrs.containsKey("video") && (boolean) attrs.get("video")) {
            if (videofragment == null) {
                // A new video stream closes any video playing inside the whiteboard document
                // before the local file id is recorded.
                if (wbFragment != null) {
                    WhiteBoradConfig.getsInstance().closeNewPptVideo();
                }
                isMediaMute = false;
                // The file id is cast to long, so the attribute must be a Long when a video starts
                // without an open video fragment.
                CourseDialog.getInstance().getCourseAdapter(this).setLocalfileid((long) attrs.get("fileid"));
            } else {
                // The teacher, or role 2 or 6 before class has begun, drives playback from the
                // attributes; every other case only follows the seek position. The && binds
                // tighter than ||, so the class-begin check applies only to roles 2 and 6.
                if (TKRoomManager.getInstance().getMySelf().getRole() == 0
                        || !RoomSession.isClassBegin
                        && (TKRoomManager.getInstance().getMySelf().getRole() == 2
                        || TKRoomManager.getInstance().getMySelf().getRole() == 6)) {
                    //老师角色，或未上课时的角色2/6
                    videofragment.controlMedia(attrs, ts, inList);
                } else {
                    videofragment.updateSek(inList, ts);
                }
            }
        } else {
            if (mRootHolder.sek_mp3 != null) {
                // Progress is a percentage of the clip: ts 30000 against duration 120000 gives 25.
                // Division is done in double so the ratio is not truncated to 0 first; a zero
                // duration yields infinity or NaN before the int cast.
                int nowSeek = (int) (ts / (double) ((int) attrs.get("duration")) * 100);
                mRootHolder.sek_mp3.setProgress(nowSeek);
            }
            if (mRootHolder.img_play_mp3 != null) {
                // When inList is false the play icon is shown and the animation runs; when true
                // the pause icon is shown and the animation stops. Keep the icon and the gif in
                // step with each other.
                if (!inList) {
                    mRootHolder.img_play_mp3.setImageResource(R.drawable.tk_play);
                    if (gifDrawable != null) {
                        gifDrawable.start();
                    }
                } else {
                    mRootHolder.img_play_mp3.setImageResource(R.drawable.tk_pause);
                    if (gifDrawable != null) {
                        gifDrawable.stop();
                    }
                }
            }
            if (mRootHolder.txt_mp3_time != null) {
                // Both the position and the duration are formatted as minutes:seconds of an
                // epoch-based Date, so only values under one hour display correctly, and the
                // trailing space is part of each half of the text.
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss ");
                Date now = new Date(ts);
                // The duration attribute is cast straight to int, so it must arrive as an Integer;
                // a Long value here would throw a ClassCastException.
                Date duration = new Date((int) attrs.get("duration"));
                String strNow = sdf.format(now);
                String strDuration = sdf.format(duration);
                mRootHolder.txt_mp3_time.setText(strNow + "/" + strDuration);
            }
            if (mRootHolder.txt_mp3_name != null) {
                mRootHolder.txt_mp3_name.setText((String) attrs.get("filename"));
            }
        }
    }

    @Override
    public void onPlayBackClearAll() {
        if (null != mRootHolder.rel_fullscreen_videoitem) {
            mRootHolder.rel_fullscreen_videoitem.setVisibility(View.GONE);
        }

        // Tool case data, local video state and the room session are reset before the chat list is
        // refreshed, so the adapter redraws from the emptied session.
        ToolCaseMgr.getInstance().cleanData(true);
        playBackClearAll();
        RoomSession.getInstance().resetRoomSession();

        if (mPlayBackSeekPopupWindow != null) {
            mPlayBackSeekPopupWindow.onPlayBackClearAll();
        }

        // 刷新聊天列表
        if (null != chlistAdapter) {
            chlistAdapter.notifyDataSetChanged();
        }
        // Each tile is reset, its surface detached, playback stopped and the tile removed from the
        // students row before the list is cleared, so no surface stays bound to a peer that is no
        // longer tracked.
        for (int i = 0; i < videoItems.size(); i++) {
            resetVideoitem(videoItems.get(i));
            videoItems.get(i).rel_group.removeView(videoItems.get(i).sf_video);
            String peerId;
            String extensionId = null;
            // A peer id may carry an extension after the first colon, e.g. "abc:screen" splits
            // into peer "abc" and extension "screen"; without a colon the extension stays null.
            if (videoItems.get(i).peerid.contains(":")) {
                peerId = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
                extensionId = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length());
            } else {
                peerId = videoItems.get(i).peerid;
            }
            TKRoomManager.getInstance().unPlayVideo(peerId, extensionId);
            TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(
                    videoItems.get(i).sf_video);
            mRootHolder.rel_students.removeView(videoItems.get(i).parent);
        }
        videoItems.clear();
        if (videofragment != null) {
            mediafragmentManager = getSupportFragmentManager();
            ft = mediafragmentManager.beginTransaction();
            ft.remove(videofragment);
            // commitAllowingStateLoss lets the clear run after the activity state has been saved,
            // at the cost of the removal being lost if the state is restored.
            ft.commitAllowingStateLoss();
            videofragment = null;
        }
        if (screenFragment != null) {
            // The field is replaced by the shared instance before the isAdded check, so removal
            // acts on the instance the manager actually holds.
            screenFragment = ScreenFragment.getInstance();
            mediafragmentManager = this.getSupportFragmentManager();
            ft = mediafragmentManager.beginTransaction();
            if (screenFragment.isAdded()) {
                ft.remove(screenFragment);
                ft.commitAllowingStateLoss();
            }
            // The field is cleared even when the fragment was never added, so a later share starts
            // from null.
            screenFragment = null;
        }

        if (movieFragment != null) {
            movieFragment = MovieFragment.getInstance();
            mediafragmentManager = this.getSupportFragmentManager();
            ft = mediafragmentManager.beginTransaction();
            if (movieFragment.isAdded()) {
                ft.remove(movieFragment);
                ft.commitAllowingStateLoss();
            }
            movieFragment = null;
        }
        mRootHolder.fl_share_screen.setVisibility(View.GONE);
    }

    private void playBackClearAll() {
        for (int i = 0; i < videoItems.size(); i++) {
            videoItems.get(i).videoState = VideoItemToMany.VideoState.defult;
        }
        //清除屏幕共享相关数据
        screenID.clear();
        stuMoveInfoMap.clear();
        // The student video layout is rebuilt after screen ids and move info are cleared, so no
        // tile keeps a stale position.
        do1vsnStudentVideoLayout();
    }

    @Override
    public void onShareScreenState(String peerId, int videoState) {
        boolean isOpen = false;
        // Any nonzero state counts as open for the title bar, but only 0 and 1 change the content
        // area.
        if (videoState != 0){
            isOpen = true;
        }
        titleBarView.onShareScreenTabbarUi(isOpen);
        if (videoState == 0) {
            removeScreenFragment();
            TKRoomManager.getInstance().unPlayScreen(peerId);
            mRootHolder.fl_share_screen.setVisibility(View.GONE);
        } else if (videoState == 1) {
            if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                onDissmissToolsPopupWindow();
            }

            mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video).setVisibility(View.GONE);

            screenFragment = ScreenFragment.getInstance();
            mediafragmentManager = this
                    .getSupportFragmentManager();
            ft = mediafragmentManager.beginTransaction();
            if (null != wbFragment) {
                WhiteBoradConfig.getsInstance().closeNewPptVideo();
            }
            hidePopupWindow(false);
            toolsView.dismissPop();

            screenFragment.setPeerId(peerId);
            // The fragment is committed only when not yet added; a repeat call just updates the
            // peer id on the existing instance.
            if (!screenFragment.isAdded()) {
                mRootHolder.fl_share_screen.setVisibility(View.VISIBLE);
                ft.replace(R.id.fl_share_screen, screenFragment);
                ft.commitAllowingStateLoss();
                setPopupWindowVisibility(View.GONE);
            }
        }
    }

    // 音视频接口回调
    @Override
    public void onShareFileState(String fileId, int videoState, Map<String, Object> data) {
        // 关闭视频
        if (videoState == 0) {
            removeMovieFragment();
            changeVideoState();

            // 恢复白板和工具条
            if ((TKRoomManager.getInstance().getMySelf().getRole() != 4 && TKRoomManager.getInstance().getMySelf().getRole() != 98
                    && TKRoomManager.getInstance().getMySelf().getRole() != 6 &&
                    Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("candraw")))
                    || (TKRoomManager.getInstance().getMySelf().getRole() == 0)
            ) {
                toolsView.setVisibility(View.VISIBLE);
            }
            mRootHolder.wb_protogenesis.setVisibility(View.VISIBLE);

            TKRoomManager.getInstance().unPlayFile(fileId);
            mRootHolder.fl_share_screen.setVisibility(View.GONE);
            WhiteBoradConfig.getsInstance().hideWalkView(false);
            mRootHolder.rl_message.setVisibility(View.VISIBLE);
        } else if (videoState == 1) {
            mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video).setVisibility(View.GONE);
            movieFragment = MovieFragment.getInstance();
            // Layout params are handed over before the fragment is attached, so it can size itself
            // for both full-screen and board modes.
            movieFragment.setFullscreen_video_param(fullscreen_video_param);
            movieFragment.setWhiteBroadparam(mRootHolder.fl_share_screen.getLayoutParams());
            mediafragmentManager = this
                    .getSupportFragmentManager();
            ft = mediafragmentManager.beginTransaction();
            hidePopupWindow(false);
            mRootHolder.rl_message.setVisibility(View.GONE);
            toolsView.dismissPop();
            WhiteBoradConfig.getsInstance().hideWalkView(true);
            // Full-screen video is left before the movie fragment takes the share area, so the two
            // do not overlap.
            if (isZoom && RoomControler.isFullScreenVideo()) {
                FullScreenControlUtil.changeFullSreenSate(mRootHolder.rel_fullscreen_videoitem, null, false);
            }
            if (null != wbFragment) {
                WhiteBoradConfig.getsInstance().closeNewPptVideo();
            }
            movieFragment.setShareFilePeerId(fileId);
            if (!movieFragment.isAdded()) {
                mRootHolder.fl_share_screen.setVisibility(View.VISIBLE);
                ft.replace(R.id.fl_share_screen, movieFragment);
                ft.commitAllowingStateLoss();
                setPopupWindowVisibility(View.GONE);
            }
        }
    }

    public void setCloseVideo(String fileId, Map<String, Object> data) {
        ToolsPopupWindow.getInstance().setPlayMp4(false);
        // The local file id -1 marks that no file is playing in the course list.
        CourseDialog.getInstance().getCourseAdapter(this).setLocalfileid(-1L);
        TKRoomManager.getInstance().unPlayMedia(fileId);

        // 恢复白板和工具条
        if ((TKRoomManager.getInstance().getMySelf().getRole() != 4 && TKRoomManager.getInstance().getMySelf().getRole() != 98
                && TKRoomManager.getInstance().getMySelf().getRole() != 6 &&
                Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("candraw")))
                || (TKRoomManager.getInstance().getMySelf().getRole() == 0 && RoomSession.isClassBegin)
        ) {
            toolsView.setVisibility(View.VISIBLE);
        }
        mRootHolder.wb_protogenesis.setVisibility(View.VISIBLE);

        // Without a "video" key the layout and animation steps are skipped and only the toolbar,
        // board and walk view are restored.
        if (data.containsKey("video")) {

            // Leaving full screen first keeps the zoomed layout from outliving the video it
            // showed.
            if (isZoom) {
                RoomSession.fullScreen = false;
                acceptSignalingCancelFullScreen();
            }

            // 该消息是视频
            if ((Boolean) data.get("video")) {
                if (!Tools.isPad(this)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootHolder.rel_control_layout
                            .getLayoutParams();
                    // Margins are reset on phones only; pads keep their layout, mirroring the 100
                    // dp offset applied when a video starts.
                    layoutParams.setMargins(layoutParams.leftMargin, 0, 0, KeyBoardUtil.dp2px(this, 0));
                    mRootHolder.rel_control_layout.setLayoutParams(layoutParams);
                }
                removeVideoFragment();
                changeVideoState();
                if (mRootHolder != null && mRootHolder.img_disk != null) {
                    mRootHolder.img_disk.clearAnimation();
                    if (gifDrawable != null)
                        gifDrawable.stop();
                    mRootHolder.img_disk.setVisibility(View.GONE);
                }

            } else {

                if (mRootHolder != null) {
                    mRootHolder.lin_audio_seek.setVisibility(View.INVISIBLE);
                    mRootHolder.fl_play_disk.setVisibility(View.INVISIBLE);
                    mRootHolder.sek_mp3.setProgress(0);
                    mRootHolder.img_disk.clearAnimation();
                }

                if (gifDrawable != null)
                    gifDrawable.stop();

            }
        }

        // 老师关闭视频后重新显示工具箱按钮
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && data.containsKey("video") && (Boolean) data.get("video")) {
            ClassRoomTitleBarView.cb_tool_case.setVisibility(View.VISIBLE);
        }

        WhiteBoradConfig.getsInstance().hideWalkView(false);
    }

    @Override
    public void onShareMediaState(String peerId, int videoState, Map<String, Object> data) {
        mediaAttrs = data;
        mediaPeerId = peerId;
        CourseDialog.getInstance().getCourseAdapter(this).setShareMediaAttrs(mediaAttrs);
        // The disk GIF is captured once from the image view, so later calls reuse it even after
        // the view's drawable changes.
        if (gifDrawable == null) {
            gifDrawable = (GifDrawable) mRootHolder.img_disk.getDrawable();
        }
        // 关闭视频
        if (videoState == 0) {
            titleBarView.hideToolView(false);
            titleBarView.onImageUpload(true);
            setCloseVideo(peerId, data);
        } else if (videoState == 1) {
            if (null != wbFragment) {
                WhiteBoradConfig.getsInstance().closeNewPptVideo();
            }
            toolsView.dismissPop();
            isMediaMute = false;
            // "fileid" must be present and parse as a long, otherwise this throws before anything
            // else is shown.
            CourseDialog.getInstance().getCourseAdapter(this).setLocalfileid(Long.parseLong(data.get("fileid").toString()));
            if (data.containsKey("video")) {

                if ((Boolean) data.get("video") && !Tools.isPad(this)) {

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootHolder.rel_control_layout
                            .getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, 0, 0,
                            KeyBoardUtil.dp2px(this, 100));
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
                    mRootHolder.rel_control_layout.setLayoutParams(layoutParams);
                }
            }

            // When publishing MP4, video playback takes over and the audio disk UI below is not
            // shown.
            if (RoomSession.isPublishMp4) {
                titleBarView.hideToolView(true);
                titleBarView.onImageUpload(false);
                hidePopupWindow(false);
                WhiteBoradConfig.getsInstance().hideWalkView(true);
                readyForPlayVideo(peerId, data);
                ToolsPopupWindow.getInstance().setPlayMp4(true);
            } else {
                if (mRootHolder == null || mRootHolder.img_disk != null) {
                    mRootHolder.img_disk.setImageDrawable(gifDrawable);
                    mRootHolder.img_disk.setVisibility(View.VISIBLE);
                }
                mRootHolder.fl_play_disk.setVisibility(View.VISIBLE);

                // 上课后非老师角色隐藏音频进度和播放按钮
                if (TKRoomManager.getInstance().getMySelf().getRole() != 0 && RoomSession.isClassBegin) {
                    mRootHolder.lin_audio_seek.setVisibility(View.INVISIBLE);
                    mRootHolder.img_play_mp3.setVisibility(View.INVISIBLE);
                } else {
                    mRootHolder.lin_audio_seek.setVisibility(View.VISIBLE);
                    mRootHolder.img_play_mp3.setVisibility(View.VISIBLE);
                }
                gifDrawable.start();
                // A paused stream stops the GIF right after it was started, so the disk appears
                // still.
                if (data.containsKey("pause")) {

                    if ((Boolean) data.get("pause")) {
                        if (gifDrawable != null)
                            gifDrawable.stop();
                    }
                }
                // Volume restarts at 0.5 for every new media, so the slider reads 50.
                vol = 0.5;
                mRootHolder.sek_voice_mp3.setProgress((int) (vol * 100));

                // The duration is treated as milliseconds since the epoch, so "mm:ss" only shows
                // minutes and seconds; 3725000 ms (1 h 2 min 5 s) displays as "02:05", dropping
                // the hour.
                int duration = (Integer) data.get("duration");
                SimpleDateFormat format = new SimpleDateFormat("mm:ss ");
                String time = format.format(new Date(duration));
                mRootHolder.txt_mp3_time.setText("00:00/" + time);
                if (mRootHolder.txt_mp3_name != null) {
                    mRootHolder.txt_mp3_name.setText((String) data.get("filename"));
                }
            }
        }
    }

    @Override
    public void onClickToolCase(boolean show) {
    }

    /**
     * The tool case's messages (fromID: the sender): the answer card's question, counts and result, the timer, the
     * responder's round, who grabbed it and where it is dragged to, the video lottery's draw.
     */
    private void acceptToolCaseMsg(String name, String s, long ts, boolean inList, String fromID) {
        try {
            JSONObject data = new JSONObject(TextUtils.isEmpty(s) ? "{}" : s);
            switch (name) {
                case "Question":
                    String action = data.optString("action");
                    if ("start".equals(action) || "end".equals(action) || TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                        ToolCaseMgr.getInstance().showAnswer();
                    }
                    if ("start".equals(action)) {
                        AnswerPopupWindow.getInstance().setStartData(data, ts);
                    } else if ("end".equals(action)) {
                        AnswerPopupWindow.getInstance().setEndData(data, inList);
                    }
                    break;
                case "PublishResult":
                    if (AnswerPopupWindow.getInstance().isShowing()) {
                        AnswerPopupWindow.getInstance().publishResultOperation(data.optBoolean("hasPub"));
                    }
                    break;
                case "GetQuestionCount":
                    if (AnswerPopupWindow.getInstance().isShowing()) {
                        AnswerPopupWindow.getInstance().setQuestionCount(data);
                    }
                    break;
                case "timer":
                    TimerPopupWindw.getInstance().onTimerMessage(this, mRootHolder.rel_wb, data);
                    break;
                case "qiangDaQi":
                    ToolCaseMgr.getInstance().showResponder();
                    ResponderPopupWindow.getInstance().isRole(false, data.optBoolean("begin"), ts);
                    break;
                case "QiangDaZhe":
                    ResponderPopupWindow.getInstance().someOneRushAnswer(data.optString("userAdmin"), fromID);
                    break;
                case "ResponderDrag":
                    ResponderPopupWindow.getInstance().movePopupWindow(mRootHolder.rel_wb, data.optDouble("percentLeft"), data.optDouble("percentTop"), isHaiping);
                    break;
                case "videoDisk":
                    // The wheel turns to the student drawn (at once for a draw made before this user came).
                    if (ToolCaseMgr.getInstance().lotteryVideoView == null || !LotteryVideoView.isShowing()) {
                        ToolCaseMgr.getInstance().showLotteryVideo();
                    }
                    ToolCaseMgr.getInstance().lotteryVideoView.onLotteryAnim(data.optString("peerid"), inList);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示"发言”的tip
     *
     * @param show 是否显示
     */
    private void controlHandViewVisiable(boolean show) {
        // The tip only shows while the member list is closed.
        if (show && !memberListPopupWindowUtils.isShowing()) {
            // 0 starts the tip counter; an already running counter keeps its value, and -1 means
            // hidden.
            if (showHandTxtTime < 0) showHandTxtTime = 0;
        } else {
            showHandTxtTime = -1;
        }

    }

    @Override
    public void onInfo(int type, final String msg) {
        super.onInfo(type, msg);
        // On info type 1506, role 0 previews its own video only before class begins.
        if (type == 1506) {
            if (!RoomSession.isClassBegin && TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                playSelfBeforeClassBegin();
            }
        }
    }

    @Override
    public void onClickUploadFile(boolean b) {
    }

    private void hideSurfaceview() {
        for (int i = 0; i < videoItems.size(); i++) {
            if (null != videoItems.get(i).sf_video) {
                // The overlay flag is cleared before hiding, and the background image takes the
                // place of each hidden surface.
                videoItems.get(i).sf_video.setZOrderMediaOverlay(false);
                videoItems.get(i).sf_video.setVisibility(View.GONE);
            }
            if (null != videoItems.get(i).bg_video_back) {
                videoItems.get(i).bg_video_back.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    private void setFilePersonMediaList() {
        int role = TKRoomManager.getInstance().getMySelf().getRole();
        // Roles 98, 2 and 6 never see the file/media list button; other roles lose it in layout
        // states 2 and 3.
        if (role == 98 || role == 2 || role == 6) {
            titleBarView.cb_file_person_media_list.setVisibility(View.GONE);
        } else {
            if (mLayoutState == 3 || mLayoutState == 2) {
                titleBarView.cb_file_person_media_list.setVisibility(View.GONE);
            } else {
                titleBarView.cb_file_person_media_list.setVisibility(View.VISIBLE);
            }
        }
    }

    private void acceptSignalingBigRoom() {
    }

    @Override
    public void onCourseScreenshots(View v) {
        onClick(v);
    }

    @Override
    public void onClickStartClass() {
    }

}
