/*
 * Plays a warm-up video, taken from the room info, in a centered SurfaceView. For role 2 it also
 * shows the user's own camera in a small tile with a live microphone level bar, and role 0 gets a
 * placeholder tile. After the first layout pass it scales a 1280x720 box to fit the content area
 * and places the tile. Notification 117 loads the video 1.5 seconds later, and playback starts
 * when asynchronous preparation finishes. Completion shows a one-time dialog whose OK calls
 * release() and opens the end-class screen with the video length. The back key and back button
 * call release() after confirmation, which stops the player, leaves the room and ends the
 * microphone loop.
 */
package com.zalnotra.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classroomsdk.manage.WBSession;
import com.classroomsdk.utils.NotificationCenter;
import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.skin.SkinUtil;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.velmeren.room.TKRoomManager;

import java.io.IOException;
import java.util.Map;

import org.tkwebrtc.RendererCommon;

public class WarmFieldVideoActivity extends TKBaseActivity
		implements
		NotificationCenter.NotificationCenterDelegate,
		MediaPlayer.OnVideoSizeChangedListener,
		MediaPlayer.OnPreparedListener,
		MediaPlayer.OnInfoListener,
		MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener
{
	String TAG = WarmFieldVideoActivity.class.getSimpleName();
	
	//视频地址
	String url;
	SurfaceView surfaceView;
	private MediaPlayer mediaPlayer;
	private int videoDuration;
	
	/**
	 * Starting 16:9 size; the runnable posted in onCreate overwrites both values with the size
	 * scaled to fit the container, which then sizes the surface, the loading image and the camera
	 * tile.
	 */
	int videoWidth  = 1280;
	int videoHeight = 720;
	
	private Handler mHandler;
	
	TextView tvClassTime;
	LinearLayout titleBarLayout;
	VideoItemToMany videoItemToMany;
	
	/**
	 * Held while onPrepared starts the player and while release stops it, so those two steps do
	 * not interleave.
	 */
	private final Object mediaPlayerLock = new Object();
	
	private ImageView ivLoading;
	private RelativeLayout rlContent;
	/**
	 * Set when notification 3 carries event type 23; onResume then rebinds the user's own camera
	 * to the tile and clears it.
	 */
	private boolean cameraLost=false;
	
	// 麦克风相关
	AudioRecord mAudioRecord;
	static final int SAMPLE_RATE_IN_HZ = 8000;
	/**
	 * Returned by getMinBufferSize in bytes, but used both as the length of the short array and as
	 * the AudioRecord buffer size in bytes.
	 */
	static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
	short[] buffer = new short[BUFFER_SIZE];
	/**
	 * Once true, later calls to startAudioRecord return at once, so only one recorder is created.
	 */
	boolean isGetVoiceRun;
	
	/**
	 * The larger of the screen width and the container width; used for the tile's right margin and
	 * the completion dialog's width.
	 */
	int screenWidth;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
		                     WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		
        // Bound to the main looper; getMicVolume reposts itself through it, and release nulls it
        // so the loop stops.
        mHandler = new Handler(getMainLooper());
		setContentView(R.layout.tk_activity_warm_field_video);
		tvClassTime = (TextView) findViewById(R.id.tv_class_time);
		rlContent = (RelativeLayout) findViewById(R.id.tk_rl_content);
		titleBarLayout = (LinearLayout) findViewById(R.id.title_bar);
		ivLoading = (ImageView) findViewById(R.id.iv_loading);
		TextView  tvRoomNumber=(TextView) findViewById(R.id.tv_room_number);
		tvRoomNumber.setText(getString(R.string.wifi_roomid)+RoomInfo.getInstance().getSerial());
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				showExitDialog();
			}
		});
		ImageView iv_root_bg = (ImageView) findViewById(R.id.iv_root_bg);
		SkinUtil.getInstance().setClassBackground(iv_root_bg);
		// Notification 117 triggers loading the warm-up video; notification 3 delivers room events
		// checked for a lost camera.
		NotificationCenter.getInstance().addObserver(this,117);
		NotificationCenter.getInstance().addObserver(this,3);
		// Posted so the container has been measured; before layout getWidth and getHeight return
		// zero.
		rlContent.post(new Runnable() {
			@Override
			public void run() {
				screenWidth = Math.max(ScreenScale.getScreenWidth(), rlContent.getWidth());
				int containerWidth = rlContent.getWidth();
				int containerHeight = rlContent.getHeight();
				// Scale factor that fits the box inside the container while keeping its aspect
				// ratio. Example: a 1000x700 container gives max(1.28, 1.029) = 1.28, so the box
				// becomes 1000x563 (ceil of 562.5); a larger container gives a factor below 1 and
				// enlarges it.
				float max = Math.max(videoWidth / (float) containerWidth, videoHeight / (float) containerHeight);
				videoWidth =  (int) Math.ceil(videoWidth / max);
				videoHeight =  (int)  Math.ceil(videoHeight / max);
				// Must run after scaling, because the tile size and margins are derived from
				// videoWidth and videoHeight.
				initLocalSurfaceView();
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				ivLoading.setLayoutParams(layoutParams);
			}
		});
	}
	
	@Override
	public void didReceivedNotification(int id, Object... args)
	{
		if (id == 117){
			// Delayed 1.5 s on the container's queue, not on mHandler, so release does not cancel
			// it.
			rlContent.postDelayed(new Runnable() {
				@Override
				public void run() {
					initView();
				}
			}, 1500);
		}else if (id==3){
			// args[0] must be an Integer, or this cast throws.
			int eventType = (int) args[0];
			if (eventType==23){
				cameraLost=true;
			}
		}
	}
	
	@Override
	public void onRoomLeave(){
		Log.d(TAG, "onRoomLeave: ");
		super.onRoomLeave();
	}
	
	private void initView()
	{
		url = RoomInfo.getInstance().getWarmVideo();
		// Inserts "-1" before the last dot. Example: ".../intro.mp4" becomes ".../intro-1.mp4"; a
		// URL with no dot is kept unchanged.
		int index = url.lastIndexOf('.');
		if (index != -1)
		{
			String substring = url.substring(0,index);
			String endStr    = url.substring(index);
			substring+="-"+ 1;
			substring+= endStr;
			url = substring;
		}
		initRemoteVideoView();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Restarts playback paused in onStop, except after completion, so a finished video does
		// not replay.
		if (mediaPlayer != null && !isCompletion) {
			mediaPlayer.start();
		}
		// Needs a camera-lost event and an existing renderer, which only the role 2 branch
		// creates; unPlayVideo before playVideo rebinds the stream.
		if (cameraLost&&videoItemToMany!=null&&videoItemToMany.sf_video!=null){
			TKRoomManager.getInstance().unPlayVideo(TKRoomManager.getInstance().getMySelf().getPeerId());
			TKRoomManager.getInstance().playVideo(TKRoomManager.getInstance().getMySelf().getPeerId(), videoItemToMany.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
			cameraLost=false;
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Paired with onResume; pausing here stops playback while the activity is hidden.
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	//主讲视频
	private void initLocalSurfaceView()
	{
		videoItemToMany = new VideoItemToMany(this);
		videoItemToMany.bg_img_pen.setVisibility(View.GONE);
		videoItemToMany.bg_video_back.setVisibility(View.GONE);
		videoItemToMany.re_background.setVisibility(View.GONE);
		videoItemToMany.rlyt_video_back.setVisibility(View.GONE);
		videoItemToMany.img_video_back.setVisibility(View.GONE);
		// item 宽高
		int itemWidth;
		int itemHeight;
		// Tile is about 27% by 35.6% of the video box plus 2 px. Example: a 1000x563 box gives
		// 272x202.
		itemWidth = (int) (videoWidth * 0.27f) + 2;
		itemHeight = (int) (videoHeight * 0.356f) + 2;
		RelativeLayout.LayoutParams lysp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		// The box is centered, so half the leftover screen width is added to put the tile inside
		// the box's corner. Example: screenWidth 1000 and videoWidth 1000 give a right margin of
		// 8; the bottom margin also removes the title bar height.
		int right = (int) (videoWidth * 0.008f + (screenWidth-videoWidth)/2f);
		int bottom = (int) (videoHeight * 0.117f + (ScreenScale.getScreenHeight() - titleBarLayout.getHeight() - videoHeight)/2f );
		lysp.setMargins( 0, 0, right, bottom);
		lysp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lysp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Only roles 0 and 2 add the tile: role 0 gets a placeholder image, role 2 gets its own
		// camera, publishing and the microphone meter.
		if (TKRoomManager.getInstance().getMySelf().getRole()==0){
			rlContent.addView(videoItemToMany.parent, lysp);
			videoItemToMany.img_video_back.setVisibility(View.VISIBLE);
			videoItemToMany.lin_name_label.setVisibility(View.GONE);
			videoItemToMany.lin_gift.setVisibility(View.GONE);
			videoItemToMany.bg_video_back.setVisibility(View.VISIBLE);
			videoItemToMany.img_video_back.setImageResource(R.drawable.icon_zhanwei_teacher);
		}else if (TKRoomManager.getInstance().getMySelf().getRole()==2){
			rlContent.addView(videoItemToMany.parent, lysp);
			videoItemToMany.lin_name_label.setVisibility(View.VISIBLE);
			videoItemToMany.txt_name.setText(TKRoomManager.getInstance().getMySelf().getNickName());
			videoItemToMany.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(this, TKRoomManager.getInstance().getMySelf().getPeerId(), KeyBoardUtil.dp2px(this, 4f));
			// Inserted at index 1 of rel_group, sized like the tile.
			videoItemToMany.rel_group.addView(videoItemToMany.sf_video, 1, new ViewGroup.LayoutParams(itemWidth, itemHeight));
			videoItemToMany.sf_video.setZOrderMediaOverlay(true);
			// Sets the user's own publishstate to 1 before the camera stream is played.
			TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), TKRoomManager.getInstance().getMySelf().getPeerId(), "publishstate", 1);
			// Posted so the renderer has been attached to the view tree before playVideo binds the
			// stream.
			videoItemToMany.sf_video.post(new Runnable() {
				@Override
				public void run() {
					TKRoomManager.getInstance().playVideo(TKRoomManager.getInstance().getMySelf().getPeerId(), videoItemToMany.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
				}
			});
			startAudioRecord();
		}
	}
	//暖场视频
	public void initRemoteVideoView() {
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(videoWidth , videoHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		surfaceView.setLayoutParams(lp);
		// The surface is sized even when no URL exists; a player is only created for a non-empty
		// URL.
		if (TextUtils.isEmpty(url))return;
		initMediaPlayer();
	}

	private void initMediaPlayer() {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			Uri parse = Uri.parse(url);
			Map<String, String> map = null;
			mediaPlayer.setDataSource(this, parse, map);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The output is bound when the surface is created and again on each size change.
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback()
            {
                @Override
                public void surfaceCreated(SurfaceHolder holder)
                {
                    mediaPlayer.setDisplay(holder);
                }
                
                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
                {
                    if (mediaPlayer != null) {
						mediaPlayer.setDisplay(holder);
					}
                }
                
                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceholder)
                {
                
                }
            });
			// Returns at once; onPrepared starts playback and records the duration.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showPlayCompleteDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.nothing);
		final View inflate = View.inflate(this, R.layout.tk_warm_field_video_finish_dialog, null);
		TextView tv_dialog_title = (TextView) inflate.findViewById(R.id.tv_dialog_title);
		TextView tv_exit_dialog_message = (TextView) inflate.findViewById(R.id.tv_exit_dialog_message);
		tv_dialog_title.setText(R.string.remind);
		tv_exit_dialog_message.setText(R.string.class_closeed);
		inflate.findViewById(R.id.bt_ok_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				release();
				intentEndClass();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(inflate);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.width = screenWidth/2;
		// Keeps a 500:314 ratio. Example: screenWidth 1000 gives a 500x314 dialog.
		lp.height = (lp.width*314)/500;
		window.setAttributes(lp);
		// Only the OK button closes the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void intentEndClass() {
		// Milliseconds to whole seconds. Example: 3725000 ms is 3725 s, giving 01:02:05; hours of
		// 10 or more are printed as-is, and an unprepared player leaves 00:00:00.
		long classDuration =  videoDuration / 1000;
		long timeS = classDuration % 60;
		long timeM = (classDuration / 60) % 60;
		long timeH = (classDuration / 60) / 60;
		//时
		String hStr = "00";
		if (timeH == 0) {
			hStr = "00";
		} else if (timeH >= 10) {
			hStr = timeH + "";
		} else {
			hStr = "0" + timeH;
		}
		//分
		String mStr = "00";
		if (timeM == 0) {
			mStr = "00";
		} else if (timeM >= 10) {
			mStr = timeM + "";
		} else {
			mStr = "0" + timeM;
		}
		//秒
		String sStr = "00";
		if (timeS == 0) {
			sStr = "00";
		} else if (timeS >= 10) {
			sStr = timeS + "";
		} else {
			sStr = "0" + timeS;
		}
		// The end screen receives the length as "HH:MM:SS" under "roomTime".
		Intent intent = new Intent(WarmFieldVideoActivity.this, TKEndClassActivity.class);
		intent.putExtra("roomTime", hStr + ":" + mStr + ":" + sStr);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void release()
	{	if (mediaPlayer!=null) {
			synchronized (mediaPlayerLock) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer.setOnPreparedListener(null);
				mediaPlayer.setOnCompletionListener(null);
				mediaPlayer = null;
			}
		}
		WBSession.getInstance().onRelease();
		if (videoItemToMany != null) {
			TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItemToMany.sf_video);
		}
		TkVideoViewCatchUtils.getmInstance().onClearAllSurfaceViewPeerid();
		TKRoomManager.getInstance().unPlayVideo(TKRoomManager.getInstance().getMySelf().getPeerId());
		TKRoomManager.getInstance().leaveRoom();
		// The room manager is destroyed only when RoomSession.isInRoom is false.
		if(!RoomSession.isInRoom) TKRoomManager.getInstance().destroy();
		RoomSession.getInstance().resetRoomSession();
		if (mHandler!=null)
		{
			// Removes the pending microphone timer; with mHandler null, getMicVolume no longer
			// reposts.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if(mAudioRecord!=null)
		{
			mAudioRecord.stop();
			mAudioRecord.release();
			mAudioRecord=null;
		}
	}
	
	@Override
	public void onPrepared(MediaPlayer player) {
		// Duration in milliseconds, kept for the end-class screen.
		if (player != null) {
			synchronized (mediaPlayerLock){
				player.start();
				videoDuration = player.getDuration();
			}
		}
		// Swaps the loading image for the video once playback starts.
		ivLoading.setVisibility(View.GONE);
		surfaceView.setVisibility(View.VISIBLE);
	}
	
	public void startAudioRecord()
	{
		if (isGetVoiceRun)return;
		mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
		isGetVoiceRun = true;
		mAudioRecord.startRecording();
		getMicVolume();
	}
	
	private Runnable mUpdateMicStatusTimer = new Runnable()
	{
		public void run()
		{
			getMicVolume();
		}
	};
	
	/* 录音 识别音量 */
	private void getMicVolume()
	{
		if (mAudioRecord == null) return;
		int volumeNum = 0;
		// r is the number of shorts read, but the sum below covers the whole buffer. Example:
		// every sample 100 and r equal to the length give mean 10000, 40 dB and progress 6000.
		int r      = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
		long v     = 0;
		for (short aBuffer : buffer)
		{
			// A 16-bit square fits in an int; the running sum is kept in a long.
			v += aBuffer * aBuffer;
		}
		double mean = v / (double) r;
		double volume = 10 * Math.log10(mean);
		volumeNum = (int) volume;
		if (videoItemToMany != null) {
			videoItemToMany.volume_bar.setVisibility(View.VISIBLE);
			// Decibels multiplied by 150 to fill the progress bar's range.
			videoItemToMany.volume_bar.setProgress(volumeNum * 150);
		}
		if (mHandler != null) {
			// Repeats about every 200 ms while mHandler exists.
			mHandler.postDelayed(mUpdateMicStatusTimer, 200);
		}
	}
	
	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
		// Returning false leaves info events unhandled.
		return false;
	}
	
	@Override
	public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
		// Returning true marks the error handled, so MediaPlayer does not call onCompletion
		// afterwards.
		return true;
	}
	
	@Override
	public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
	
	}
	boolean isCompletion = false;
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Ensures the completion dialog appears once; the flag also stops onResume from restarting
		// playback.
		if (!isCompletion) {
			isCompletion = true;
			showPlayCompleteDialog();
		}
	}
	
	public void showExitDialog()
	{
		Tools.showDialog(this, R.string.remind, getString(R.string.logouts), new Tools.OnDialogClick() {
			public void dialog_ok(Dialog dialog) {
				// Releases the player, room and recorder before closing the activity.
				WarmFieldVideoActivity.this.release();
				WarmFieldVideoActivity.this.finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consumes the back key so the confirmation dialog appears instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
}
