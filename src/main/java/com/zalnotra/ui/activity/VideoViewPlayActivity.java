/*
 * Plays the "mp4Url" extra full screen; if the URL is missing or empty, it shows a toast and
 * closes. When both the "breakUrl" and "skipTime" extras are present, playback starts at skipTime
 * seconds and, while the video plays, the current position and duration are reported to the
 * processed breakUrl every 30 seconds. Playback speed handling is attached once the player is
 * prepared. onDestroy suspends the video and tears down the speed helper.
 */
package com.zalnotra.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;

import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.zalnotra.R;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.utils.BreakUrlMachining;
import com.zalnotra.viewutils.CustomVideoView;
import com.zalnotra.viewutils.VideoSpeedUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class VideoViewPlayActivity extends TKBaseActivity {

    private CustomVideoView mVideoView;
    MediaController mMediaController;
    /**
     * The defaults, "0" and "", mean playback starts at the beginning and progress reporting stays
     * off.
     */
    private String skipTime = "0";
    private String breakUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_view_play);

        mVideoView = (CustomVideoView) findViewById(R.id.video_view);

        mMediaController = new MediaController(this);
        mMediaController.getLayoutParams().width = ScreenScale.getScreenWidth();
        Intent intent = getIntent();
        String mp4Url = intent.getStringExtra("mp4Url");
        if (mp4Url == null || mp4Url.isEmpty()) {
            TKToast.showToast(this, "未找到视频播放源", Toast.LENGTH_SHORT);
            // finish() does not end onCreate, so the back button below is still wired in this
            // case.
            this.finish();
        }
        else {
        	// Both extras are needed; if only one of them is present, neither is used.
        	if (intent.getStringExtra("breakUrl") != null && intent.getStringExtra("skipTime") != null) {
		        this.skipTime = intent.getStringExtra("skipTime");
		        String breakUrl0 = intent.getStringExtra("breakUrl");
		        String machinUrl = BreakUrlMachining.machiningUrl(breakUrl0);
		        this.breakUrl = machinUrl;
	        }
	        initMediaPlay(mp4Url);
        }
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    private void initMediaPlay(String urlVideo) {
        mVideoView.setVideoPath(urlVideo);
        mVideoView.setMediaController(mMediaController); // 视频播放控制器
        // Drops any fractional part before parsing; for example, "12.7" becomes "12", which seeks
        // to 12000 ms.
        if(this.skipTime.contains(".")){
        	this.skipTime = skipTime.split("[.]")[0];
        }
        int position = Integer.parseInt(this.skipTime);
        // VideoView keeps a seek requested before preparation and applies it once the player is
        // prepared.
        mVideoView.seekTo(position*1000);//跳转到指定时间
        mVideoView.requestFocus(); // 设置视频获取焦点
        mVideoView.start(); // 开始播放

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
			    VideoSpeedUtil.getInstance().onSetSpeed(VideoViewPlayActivity.this,mVideoView,mMediaController,mp);
            }

        });

        // 是否加载播放记录
        if(!this.breakUrl.isEmpty()){
	        mVideoView.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
		        private CountDownTimer countDownTimer;

		        @Override
		        public void onPlay() {
			        // The timer spans the full duration and ticks every 30000 ms; for a 600000 ms
			        // video that gives at most 20 reports. Each play creates a new timer in this
			        // field.
			        countDownTimer = new CountDownTimer(mVideoView.getDuration(),30000) {
				        @Override
				        public void onTick(long millisUntilFinished) {
					        // 每隔30秒都发起请求
					        httpRequest(mVideoView.getCurrentPosition(), mVideoView.getDuration());
				        }
				        @Override
				        public void onFinish() {

				        }
			        }.start();

		        }

		        @Override
		        public void onPause() {
			        // The video starts before its listener comes: a pause may come before any play.
			        if (countDownTimer != null) {
			            countDownTimer.cancel();
			        }
		        }
	        });
        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // suspend releases the player's resources while keeping the view.
        if (mVideoView != null){
            mVideoView.suspend();
        }
        VideoSpeedUtil.getInstance().onDestroy();

    }

    /**
     * 播放记录使用
     *
     * @param position
     * @param duration
     */
    private void httpRequest(long position, long duration) {
    	// Integer division already truncates to whole seconds, so Math.round does not change the
    	// value; for example, 95400 ms becomes 95.
    	int duration1 = Math.round(Long.valueOf(duration/1000));
    	int position1 = Math.round(Long.valueOf(position/1000));
        RequestParams params = new RequestParams();
        params.put("duration", duration1);
        params.put("curTime", position1);
        // Both the success and the failure of the report are ignored.
        HttpHelp.getInstance().onGet(breakUrl, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject responseBody) {


            }

            @Override
            public void failure(int statusCode, Throwable error,JSONObject s) {

            }
        });
    }


}
