/*
 * Runs a pre-class device check screen: a camera preview played through the room manager, a
 * microphone meter fed by a throwaway MediaRecorder, and the media volume shown as a percent.
 * onCreate builds and sizes the views and applies the stored volume factor to both streams. Each
 * onResume rechecks camera and audio permission, starting the preview once or the recorder, and
 * re-registers the volume observer. The OK button picks the classroom screen from RoomInfo and
 * finishes, while back finishes with isBack set. onDestroy reads the isClickOkButton and isBack
 * flags to decide whether to leave the room and reset the sessions.
 */
package com.zalnotra.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.classroomsdk.Config;
import com.classroomsdk.manage.WBSession;
import com.zalnotra.R;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.room.RoomCheck;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.MonitorService;
import com.zalnotra.tools.PermissionTest;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.VolumeChangeObserver;
import com.zalnotra.ui.view.BeautyConstrainLayout;
import com.zalnotra.ui.view.DeviceTestingVolumeView;
import com.zalnotra.utils.DoubleShotUtils;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.TKNotificationCenter;
import com.velmeren.room.TKRoomManager;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

/**
 * Registered as the VolumeChangeObserver listener in onResume, so system volume changes arrive
 * through onVolumeChanged.
 */
public class DeviceTestingActivity extends FragmentActivity implements VolumeChangeObserver.VolumeChangeListener {
    private String TAG = "CameraDisplaythread";
    private ImageView iv_camera_state;
    private TextView tv_camera_state;
    private TextView tv_microphone_state_land;
    private ImageView img_testing_voice_land;
    private SeekBar seek_testing_voice_land;
    private TextView tv_seek_testing_voice_land;
    private Button txt_testing_ok;
    /**
     * Launching intent, read only in onCreate to take the shareBean extra.
     */
    private Intent intent;
    /**
     * Set by the OK handler; onDestroy checks it first, so a finish through OK restores the button
     * and skips room teardown even if isBack were also set.
     */
    private boolean isClickOkButton;
    /**
     * Set by the back arrow or the back key; in onDestroy it triggers leaving the room and
     * resetting the sessions.
     */
    private boolean isBack;
    /**
     * Read and cleared only in onResume, where true schedules MonitorService to stop.
     */
    private boolean isBackApp;
    private Button txt_testing_beauty;
    /**
     * Compared in onResume against the current time in whole seconds.
     */
    private long monitorTime;
    private BeautyConstrainLayout beautyConstrainLayout;
    private SurfaceViewRenderer surfaceViewRenderer;
    private RelativeLayout rlContent;
    private DeviceTestingVolumeView volume_land;
    /**
     * Guards initSurfaceView so the preview is started at most once, although the camera check
     * runs on every resume.
     */
    private boolean isSurfaceView;
    private ImageView iv_back;
    private TextView tk_devicetest_tv2;
    private RelativeLayout.LayoutParams testingOkLayoutParams;
    private RelativeLayout tk_rl_content_parent;
    private ImageView img_video_back;
    /**
     * False while camera permission is missing; then a tap on the placeholder image opens the
     * app's system settings.
     */
    private boolean hasSurfaceViewpromiss;
    /**
     * False while audio permission is missing; then a tap on the meter opens the app's system
     * settings.
     */
    private boolean hasVolumePromiss;
    /**
     * Forwarded only to the large-class screen.
     */
    private CheckRoomBean.ShareBean shareBean;

    /**
     * 音量监听
     */
    private VolumeChangeObserver mVolumeChangeObserver;
    private boolean mHorizontalVerticalChange;
    private MediaRecorder mMediaRecorder;
    private File recorderFile;
    private boolean isPreview = true;
    /**
     * Delay in milliseconds between two microphone amplitude samples.
     */
    private int SPACE = 700;// 间隔取样时间
    /**
     * Divisor for the raw amplitude before the decibel step, e.g. 6000 / 600 = 10, which
     * updateMicStatus turns into 20.
     */
    private int BASE = 600;
    private int db = 0;
    private Handler mHandler = new Handler();
    /**
     * Reposted by updateMicStatus itself, which forms a polling loop that ends once mMediaRecorder
     * is null or onDestroy removes the callback.
     */
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.tk_activity_device_testing);

        //设置参数初始化
        initView();

        testingOkLayoutParams = (RelativeLayout.LayoutParams) txt_testing_ok
                .getLayoutParams();
        // 将通话音量和扬声器音量按保存的系数设置
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Both streams get max level times the saved factor, truncated, e.g. a max of 15 and a
        // factor of 0.46 gives 6.9, so 6.
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * FunctionSetManage.getInstance().getMaxVolume()), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * FunctionSetManage.getInstance().getMaxVolume()),
                0);
        intent = getIntent();

        shareBean = (CheckRoomBean.ShareBean)intent.getSerializableExtra("shareBean");

        // Users whose role is not 4 get the runtime permission request with request code 4; the
        // answer comes back in onRequestPermissionsResult.
        if (TKRoomManager.getInstance().getMySelf().getRole() != 4) {
            //权限检查
            PermissionTest.requestPermission(this, 4);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("process_killed", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops MonitorService right away when more than 5 seconds passed since monitorTime, else
        // after 2 s, e.g. monitorTime 100 and now 103 gives a 2000 ms delay.
        if (isBackApp) {
            long currentSeconds = (System.currentTimeMillis() / 1000);
            img_video_back.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopService(new Intent(DeviceTestingActivity.this, MonitorService.class));
                }
            }, (currentSeconds - monitorTime) > 5 ? 0 : 2000);
        }
        isBackApp = false;

        // beautyConstrainLayout is not assigned here, so the camera check runs on every resume and
        // a permission granted in settings takes effect on return.
        if (beautyConstrainLayout == null)
            requestCameraPermissions();

        // Rerun on every resume so the meter follows the current audio permission.
        requestAudioPermissions();

        // The old observer is unregistered before being replaced so two receivers never deliver
        // the same change.
        if (mVolumeChangeObserver != null)
            mVolumeChangeObserver.unregisterReceiver();
        mVolumeChangeObserver = new VolumeChangeObserver(this);
        mVolumeChangeObserver.setVolumeChangeListener(this);
        mVolumeChangeObserver.registerReceiver();
        // Shows the current level at once, since the listener only fires on later changes.
        setVolume(mVolumeChangeObserver.getCurrentMusicVolume());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHorizontalVerticalChange = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records this screen's name in Config; onDestroy clears it again.
        Config.onStopActivityName = "DeviceTestingActivity";
    }

    /**
     * Only checks the camera permission and never asks for it: on API 23+ a missing grant shows
     * the placeholder and disabled state, otherwise, and always below 23, the preview starts once.
     */
    private void requestCameraPermissions() {
        List<String> mPermissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mPermissionList.add(Manifest.permission.CAMERA);
            }

            if (mPermissionList.size() > 0) {
                surfaceViewRenderer.setVisibility(View.INVISIBLE);
                img_video_back.setVisibility(View.VISIBLE);
                iv_camera_state.setImageResource(R.drawable.tk_device_camera_disable);
                tv_camera_state.setText(R.string.camera_preview_disable);
                tv_camera_state.setTextColor(getResources().getColor(R.color.color_camera_preview_disable));
                hasSurfaceViewpromiss = false;
            } else {
                if (!isSurfaceView)
                    initSurfaceView();
            }
        } else {
            if (!isSurfaceView)
                initSurfaceView();
        }
    }

    /**
     * Same pattern for RECORD_AUDIO, handing the result to hasAudioPermissions; below API 23 audio
     * counts as granted.
     */
    private void requestAudioPermissions() {
        List<String> mPermissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mPermissionList.add(Manifest.permission.RECORD_AUDIO);
            }

            if (mPermissionList.size() > 0) {
                hasAudioPermissions(false);
            } else {
                hasAudioPermissions(true);
            }
        } else {
            hasAudioPermissions(true);
        }
    }

    /**
     * Flags are set before playback so later resumes do not start a second preview and placeholder
     * taps stop opening settings.
     */
    private void initSurfaceView() {
        if(surfaceViewRenderer==null){return;}
        isSurfaceView = true;
        hasSurfaceViewpromiss = true;
        surfaceViewRenderer.setVisibility(View.VISIBLE);
        img_video_back.setVisibility(View.INVISIBLE);
        iv_camera_state.setImageResource(R.drawable.tk_device_camera_enable);
        tv_camera_state.setText(R.string.camera_preview_enable);
        tv_camera_state.setTextColor(getResources().getColor(R.color.color_camera_preview_enable));
        DoubleShotUtils.getInstance().pushNewState(TKRoomManager.getInstance().getMySelf(), TKRoomManager.getInstance().getMySelf().getPeerId(), 1);

        // Deferred through the renderer's message queue so playback begins after the view has been
        // attached and laid out.
        surfaceViewRenderer.post(new Runnable() {
            @Override
            public void run() {
                TKRoomManager.getInstance().playVideo("", surfaceViewRenderer, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
            }
        });
    }


    /**
     * True starts the recorder and its polling loop; false stops and releases it and zeroes the
     * meter.
     */
    private void hasAudioPermissions(boolean has) {
        if (has) {
            hasVolumePromiss = true;
            startRecord();
            tv_microphone_state_land.setText(R.string.microphone_preview_describe);
            tv_microphone_state_land.setTextColor(getResources().getColor(R.color.color_camera_preview_enable));
        } else {
            hasVolumePromiss = false;
            stopRecord();
            volume_land.setIndex(0);
            tv_microphone_state_land.setText(R.string.microphone_preview_describe_disable_new);
            tv_microphone_state_land.setTextColor(getResources().getColor(R.color.color_camera_preview_disable));
        }
    }

    private void initView() {
        img_video_back = (ImageView) findViewById(R.id.img_video_back);
        tk_devicetest_tv2 = (TextView) findViewById(R.id.tk_devicetest_tv2);
        rlContent = findViewById(R.id.tk_rl_content);
        iv_back = findViewById(R.id.iv_back);
        tk_rl_content_parent = findViewById(R.id.tk_rl_content_parent);
        // The renderer comes from the shared cache under the key "device" and is added at index 0,
        // so the other children draw above it.
        surfaceViewRenderer = TkVideoViewCatchUtils.getmInstance().getRenderer(this, "device", ScreenScale.getScaleValueByHeight(4));
        rlContent.addView(surfaceViewRenderer, 0);
        // The measured size is only a start; both branches keep a 4:3 frame, e.g. a 2048 px wide
        // pad gives 958 x 718 and a 1080 px tall phone gives 921 x 691.
        RelativeLayout.LayoutParams LP = new RelativeLayout.LayoutParams(surfaceViewRenderer.getMeasuredWidth(), surfaceViewRenderer.getMeasuredHeight());
        if(Tools.isPad(this)) {
            LP.width = (int)(ScreenScale.getScreenWidth()*0.468);
            LP.height = LP.width*3/4;
        }else{
            LP.height =  (int)(ScreenScale.getScreenHeight()*0.64);
            LP.width = LP.height*4/3;
        }
        surfaceViewRenderer.setLayoutParams(LP);

        // The placeholder takes the preview's size so it covers the same area when the camera is
        // unavailable.
        RelativeLayout.LayoutParams videoBack = (RelativeLayout.LayoutParams) img_video_back.getLayoutParams();
        videoBack.width = LP.width;
        videoBack.height = LP.height;
        img_video_back.setLayoutParams(videoBack);

        iv_camera_state = findViewById(R.id.iv_camera_state);
        tv_camera_state = findViewById(R.id.tv_camera_state);
        volume_land = findViewById(R.id.volume_land);
        tv_microphone_state_land = findViewById(R.id.tv_microphone_state_land);

        RelativeLayout.LayoutParams microphone_state_land = (RelativeLayout.LayoutParams) tv_microphone_state_land.getLayoutParams();
        // Both description texts are capped at 79% of the preview width, e.g. 921 px gives 727 px.
        microphone_state_land.width = (int)(LP.width*0.79);
        tv_microphone_state_land.setLayoutParams(microphone_state_land);

        RelativeLayout.LayoutParams microphone_state_land1 = (RelativeLayout.LayoutParams) tk_devicetest_tv2.getLayoutParams();
        microphone_state_land1.width = (int)(LP.width*0.79);
        tk_devicetest_tv2.setLayoutParams(microphone_state_land1);

        img_testing_voice_land = findViewById(R.id.img_testing_voice_land);
        seek_testing_voice_land = findViewById(R.id.seek_testing_voice_land);
        // The seek bar only displays the volume percent, so user dragging is off.
        seek_testing_voice_land.setEnabled(false);
        tv_seek_testing_voice_land = findViewById(R.id.tv_seek_testing_voice_land);
        txt_testing_ok = findViewById(R.id.txt_testing_ok);
        txt_testing_beauty = findViewById(R.id.txt_testing_beauty);
        // Posted so the button, icon and beauty button have real sizes and positions when the
        // margins are computed.
        txt_testing_ok.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams okLP = (RelativeLayout.LayoutParams) txt_testing_ok.getLayoutParams();
                // E.g. screen width 1920, button width 300 and left 60 give (1920 - 300 - 120) / 2
                // = 750; screen height 1080, icon bottom 700 and beauty height 80 give (380 / 2 -
                // 80) / 2 = 55.
                okLP.leftMargin = (ScreenScale.getScreenWidth() - txt_testing_ok.getWidth() - txt_testing_ok.getLeft() * 2) / 2;
                okLP.topMargin = ((ScreenScale.getScreenHeight() - iv_camera_state.getBottom()) / 2 - txt_testing_beauty.getHeight()) / 2;
                txt_testing_ok.setLayoutParams(okLP);
            }
        });

        volume_land.setIndex(0);
        // Max 100 matches the percent from setVolume.
        seek_testing_voice_land.setMax(100);

        img_video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasSurfaceViewpromiss)
                    toSelfSetting(DeviceTestingActivity.this);
            }
        });

        volume_land.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasVolumePromiss)
                    toSelfSetting(DeviceTestingActivity.this);
            }
        });
        // Makes the button unclickable to block repeated taps and releases the microphone before
        // routing: warm-up video wins, then one-to-one (unless assistant AV is shown) split by the
        // double-shot setting, then large class with shareBean, else one-to-many.
        txt_testing_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isClickOkButton = true;
                txt_testing_ok.setClickable(false);
                stopRecord();
                Intent intent = null;
                if (!TextUtils.isEmpty(RoomInfo.getInstance().getWarmVideo())) {// 热身视频
                    intent = new Intent(DeviceTestingActivity.this,
                            WarmFieldVideoActivity.class);

                } else if (RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_ONE_TO_ONE && !RoomControler.isShowAssistantAV()) {// 一对一
                    if(RoomInfo.getInstance().getDoubleShot()){
                        intent = new Intent(DeviceTestingActivity.this,
                                OneToManyActivity.class);
                    }else{
                        intent = new Intent(DeviceTestingActivity.this,
                                OneToOneActivity.class);
                    }
                } else if (RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS) {//大并发
                    intent = new Intent(DeviceTestingActivity.this, LargeClassRoomActivity.class);
                    intent.putExtra("shareBean",shareBean);
                } else {// 一对多
                    intent = new Intent(DeviceTestingActivity.this,
                            OneToManyActivity.class);
                }
                startActivity(intent);
                // Stops the own preview before finishing; isClickOkButton keeps onDestroy from
                // leaving the room.
                TKRoomManager.getInstance().unPlayVideo(TKRoomManager.getInstance().getMySelf().getPeerId());
                TKNotificationCenter.getInstance().postNotificationName(1024);
                finish();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the hardware back key in onKeyDown.
                isBack = true;
                finish();
            }
        });
    }

    @Override
    public void onVolumeChanged(int volume) {
        setVolume(volume);
    }

    /**
     * Scales the stream index to a percent with integer division, e.g. 7 of 15 gives 46, and saves
     * 0.46 so the next onCreate restores the same level.
     */
    private void setVolume(int volume) {
        int vol = (volume * 100 / mVolumeChangeObserver.getMaxMusicVolume());

        FunctionSetManage.getInstance().setMaxVolume(volume(vol));
        if (vol == 0) {
            img_testing_voice_land.setImageResource(R.drawable.tk_device_testing_icon_yinliang_no);
        } else {
            img_testing_voice_land.setImageResource(R.drawable.tk_device_testing_icon_yinliang);
        }
        seek_testing_voice_land.setProgress(vol);
        tv_seek_testing_voice_land.setText(vol + "%");
    }

    /**
     * 得到系数小数 默认保留两位
     */
    private  float volume(int value) {
        // Divides by 100 to two decimals with HALF_UP, e.g. 46 gives 0.46 and 5 gives 0.05; zero
        // returns 0 directly.
        if (value != 0) {
            BigDecimal b100 = new BigDecimal(100);
            BigDecimal b1 = new BigDecimal(value);
            return b1.divide(b100, 2,BigDecimal.ROUND_HALF_UP).floatValue();
        } else {
            return 0;
        }
    }

    /**
     * Calls follow MediaRecorder's required order: source, format, encoder, output file, prepare,
     * start. When already recording, setAudioSource throws IllegalStateException, which is caught,
     * so the running recording and its loop simply continue.
     */
    public void startRecord() {
        if (mMediaRecorder == null)
            mMediaRecorder = new MediaRecorder();

        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // recorderFileExit also reassigns recorderFile, so this call must come before
            // createNewFile.
            if (recorderFileExit()) {
                recorderFile.delete();
            }
            recorderFile.createNewFile();
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            mMediaRecorder.setOutputFile(recorderFile.getAbsolutePath());
            // Caps one test recording at ten minutes.
            mMediaRecorder.setMaxDuration(10 * 60 * 1000);
            mMediaRecorder.prepare();
            mMediaRecorder.start();

            //定时刷新音量显示
            updateMicStatus();
        } catch (IOException e) {
            return;
        } catch (RuntimeException e) {
            return;
        }
    }

    /**
     * Deletes the cache file, then stops in a try block since stop throws when nothing was
     * recorded. Reset, release and nulling always follow, and the null ends the polling loop on
     * its next tick.
     */
    public void stopRecord() {
        if (recorderFileExit()) {
            recorderFile.delete();
        }
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                mMediaRecorder.stop();
            } catch (Exception e) {
            }
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Rebuilds the path as "recorder" in the cache directory on every call and reports whether it
     * exists.
     */
    private boolean recorderFileExit() {
        recorderFile = new File(this.getCacheDir() + "/recorder");
        return recorderFile.exists();
    }

    /**
     * Turns the peak since the last sample into a meter index, e.g. amplitude 6000 gives 10, 20
     * dB, index 13; 32767 gives 54, 34 dB, index 22; anything below 1200 gives 0.
     */
    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            int vuSize = mMediaRecorder.getMaxAmplitude() / BASE;
            if (vuSize > 1)
                db = (int) (20 * Math.log10(vuSize));
            else
                db = 0;
            int index = db > 15 ? db * 2 / 3 : db;
            volume_land.setIndex(index);
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the back key so finish goes through the isBack teardown path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBack = true;
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Hands the renderer back to the shared cache.
        if (surfaceViewRenderer != null) {
            TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(surfaceViewRenderer);
        }
        stopService(new Intent(this, MonitorService.class));
        mVolumeChangeObserver.unregisterReceiver();
        stopRecord();
        // The pending sample is removed before the handler is dropped, after stopRecord has nulled
        // the recorder.
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        mHandler = null;
        // A finish with neither flag set, such as one by the system, takes neither branch and
        // leaves the room state as it was.
        if (isClickOkButton) {
            isClickOkButton = false;
            txt_testing_ok.setClickable(true);
        } else if (isBack) {// 点击返回键
            TKRoomManager.getInstance().unPlayVideo(TKRoomManager.getInstance().getMySelf().getPeerId());
            TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(surfaceViewRenderer);
            // The back path leaves the room, drops the room observer, and resets the room and
            // whiteboard sessions.
            TKRoomManager.getInstance().leaveRoom();
            TKRoomManager.getInstance().registerRoomObserver(null);
            RoomSession.getInstance().onStop();
            RoomSession.getInstance().resetRoomSession();
            WBSession.getInstance().onRelease();
        }
        Config.onStopActivityName = "";

        super.onDestroy();
    }

    /**
     * Opens this app's system details page so the user can grant a denied permission;
     * FLAG_ACTIVITY_NEW_TASK allows a non-activity context, and any failure to start it is
     * ignored.
     */
    private void toSelfSetting(Context mContext) {
        try {
            Intent mIntent = new Intent();
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                mIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                mIntent.setAction(Intent.ACTION_VIEW);
                mIntent.setClassName("com.android.settings",
                        "com.android.setting.InstalledAppDetails");
                mIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
            }
            mContext.startActivity(mIntent);
        } catch (Exception e) {

        }
    }


    /**
     * Handles the answer to the request from onCreate: a grant, where 0 is PERMISSION_GRANTED,
     * marks the own user as having video or audio. A denial runs RoomCheck for roles other than 4
     * and -1. The preview and meter still start from onResume's checks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.CAMERA)) {
                if (grantResults[i] == 0) {
                    TKRoomManager.getInstance().getMySelf().setHasVideo(true);
                } else if (TKRoomManager.getInstance().getMySelf().getRole() != 4 && TKRoomManager.getInstance().getMySelf().getRole() != -1) {
                    RoomCheck.getInstance().checkCamera(DeviceTestingActivity.this);
                }
            } else if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                if (grantResults[i] == 0) {
                    TKRoomManager.getInstance().getMySelf().setHasAudio(true);
                } else if (TKRoomManager.getInstance().getMySelf().getRole() != 4 && TKRoomManager.getInstance().getMySelf().getRole() != -1) {
                    RoomCheck.getInstance().checkMicrophone(DeviceTestingActivity.this);
                }
            }
        }
    }

}
