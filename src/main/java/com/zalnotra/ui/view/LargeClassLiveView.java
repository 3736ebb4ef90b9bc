/*
 * Plays a live stream in a SurfaceView through an IjkMediaPlayer, sizing a 16:9 video area with a
 * quarter-width side panel for chat or Q&A, a teacher background slot, and loading and status
 * overlays. Nothing is inflated until setActivity runs, and sizing waits for a posted pass so the
 * parent has a measured height. onPlayLive builds a new player and prepares it asynchronously;
 * onPrepared starts it, onInfo clears the loading state once frames render, and onError resets the
 * views and may retry with a growing delay. The flags isPlay, isPause and isDelClassBegin decide
 * whether later start, resume and status calls do anything.
 */
package com.zalnotra.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classroomsdk.tools.ScreenScale;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.SkinTool;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.live.TKLiveChatQAContainer;
import com.velmeren.room.TKRoomManager;

import java.io.IOException;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registers itself as the prepared, info and error listener of each player it creates, so these
 * callbacks share its fields with the public methods.
 */
public class LargeClassLiveView extends RelativeLayout implements IMediaPlayer.OnPreparedListener,IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener {
	
	private View contentView;
	private SurfaceView surfaceView;
	/**
	 * Height of the teacher slot: a quarter of the video width scaled by the room's height/width
	 * ratio.
	 */
	int mTeaVideoHid;
	private IjkMediaPlayer mMediaPlayer;
	/**
	 * isPlay is true from the start of onPlayLive until rendering starts, an error, onRelease or
	 * onPauseLive, and while true onPlayLive returns at once; isPause lets onResumeLive restart
	 * the stream.
	 */
	private boolean  isPause ,isPlay;
	private Context mContext;
	private ImageView loadingImageView,ivTeaBg;
	private View v_bg;
	private RelativeLayout rl_loadding,rlIm,rlLiveTeabg;
	private TextView tv_load,tvLiveStatus;
	private LinearLayout llLiveStatus;
	/**
	 * Pixel sizes filled in by initView(int) and reused when the chat panel is resized.
	 */
	private int hid, toolBarHeight,  imWidth, wid, connectionCount, mLayoutState, mVideoLeft, mVideoWid, imHeight, xmHei;
	/**
	 * isDelClassBegin latches in onStatus and is cleared only by onPlayLive.
	 */
	private boolean isClickClassbegin, isDelClassBegin, isTeaClassBegin, isClassOver;
	private RelativeLayout.LayoutParams rlImParams;
	RelativeLayout.LayoutParams videoParams;
	private LargeClassRoomActivity largeClassRoomActivity;

	private TKLiveChatQAContainer container;
	/**
	 * Delay before the next retry after an error during class; it cycles 1000, 2000, 4000, then
	 * back to 1000 ms.
	 */
	private int delayMillis = 1000;
	public LargeClassLiveView(Context context){
		this(context, null);
	}
	/**
	 * Must be called before any other public method, since the child views are looked up only in
	 * initView and stay null until then.
	 */
	public void setActivity(LargeClassRoomActivity activity,int layoutState){
		this.largeClassRoomActivity = activity;
		this.mLayoutState = layoutState;
		initView(mContext);
	}
	public LargeClassLiveView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	/**
	 * Only stores the context; no layout is inflated here.
	 */
	public LargeClassLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mContext = context;

	}
	private void initView(Context context){
		contentView = LayoutInflater.from(context).inflate(R.layout.tk_layout_large_class_live, this);
		surfaceView = (SurfaceView) contentView.findViewById(R.id.sv_live);
		v_bg = contentView.findViewById(R.id.v_bg);
		ivTeaBg = (ImageView) contentView.findViewById(R.id.iv_live_teabg);
		rlLiveTeabg = (RelativeLayout) contentView.findViewById(R.id.rl_live_teabg);
		llLiveStatus = (LinearLayout) contentView.findViewById(R.id.ll_live_status);
		tvLiveStatus = (TextView) contentView.findViewById(R.id.tv_live_status);
		loadingImageView = (ImageView) contentView.findViewById(R.id.loadingImageView);
		SkinTool.getmInstance().setLoadingSkin(mContext,loadingImageView);
		tv_load = (TextView) contentView.findViewById(R.id.tv_load);
		rlIm = (RelativeLayout) contentView.findViewById(R.id.rl_im);
		rl_loadding = (RelativeLayout) contentView.findViewById(R.id.rl_loadding);
		// Posted so the parent has been measured; before layout its measured height would be 0.
		rl_loadding.post(new Runnable() {
			public void run() {
				initView(ScreenScale.getScreenWidth());
			}
		});
		surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		// A transparent surface that sits above other media surfaces.
		surfaceView.setZOrderMediaOverlay(true);//使surfaceview放到最顶层
		// Starts with isDelClassBegin false, the first status text, and the live surface hidden.
		onStatus(true);
		onLiveViewState(false);
	}
	/**
	 * Fits a 16:9 video into the parent height below the toolbar. Example with width 1920 and
	 * height 1080: toolbar is 102, 978*16/9 = 1738 is narrower than 1920, so mVideoWid is 1738,
	 * mVideoLeft is (1920-1738)/2 = 91, the video is 977 high and topHeight is 0.
	 */
	private void initView(int screenWidth) {
		wid = screenWidth;
		hid = ((View) LargeClassLiveView.this.getParent()).getMeasuredHeight();
		toolBarHeight = (int) (wid / 7 * 3 / 4*0.5);
		// When the 16:9 width would exceed the screen, the video fills the width with no left
		// margin and is centred vertically instead.
		mVideoLeft = (hid - toolBarHeight) * 16 / 9 > wid ? 0
				: (wid - (hid - toolBarHeight) * 16 / 9) / 2;
		mVideoWid = (hid - toolBarHeight) * 16 / 9 > wid ? wid
				: (hid - toolBarHeight) * 16 / 9;

		// With the example's 1738 and a 3:4 ratio this gives 434*3/4 = 325.
		mTeaVideoHid = mVideoWid / 4 * RoomInfo.getInstance().getHid_ratio()/ RoomInfo.getInstance().getWid_ratio();
		videoParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
		videoParams.width = mVideoWid;
		videoParams.height = videoParams.width * 9 / 16;
		int topHeight = (hid - toolBarHeight) * 16 / 9 > wid ? (hid - toolBarHeight - videoParams.height) / 2 : 0;
		videoParams.topMargin = topHeight;
		videoParams.leftMargin = mVideoLeft;
		surfaceView.setLayoutParams(videoParams);
		rlImParams = (RelativeLayout.LayoutParams) rlIm.getLayoutParams();
		imWidth = mVideoWid / 4;
		// The panel fills the rest of the video height under the teacher slot.
		imHeight = videoParams.height - mTeaVideoHid;
		rlImParams.width = imWidth;
		rlImParams.height = imHeight;
		rlImParams.topMargin = mTeaVideoHid + topHeight;
		// States 3 and 4 drop the panel background and teacher background and pin the panel left;
		// state 1 pins it left inside the video margin; any other state pins it right.
		if (mLayoutState == 4 || mLayoutState == 3) {
			rlIm.setBackground(null);
			rlLiveTeabg.setVisibility(View.GONE);
			rlImParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else if(mLayoutState == 1){
			rlImParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rlImParams.leftMargin = mVideoLeft;
		}else {
			rlImParams.rightMargin = mVideoLeft;
			rlImParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		rlIm.setLayoutParams(rlImParams);
		RelativeLayout.LayoutParams ivTeaParams = (RelativeLayout.LayoutParams) rlLiveTeabg.getLayoutParams();
		ivTeaParams.width = rlImParams.width;
		ivTeaParams.height = mTeaVideoHid;
		// v_bg covers the three quarters of the video not taken by the panel, right of the panel
		// in state 1 and left of it otherwise.
		if (mLayoutState != 4 && mLayoutState != 3) {
			if(mLayoutState == 1){
				RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) v_bg.getLayoutParams();
				lps.width = mVideoWid-rlImParams.width;
				lps.height = mVideoWid * 9 / 16;
				lps.leftMargin = mVideoLeft+imWidth;
				lps.topMargin = topHeight;
				v_bg.setLayoutParams(lps);
			}else {
				RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) v_bg.getLayoutParams();
				lps.width = mVideoWid-rlImParams.width;
				lps.height = mVideoWid * 9 / 16;
				lps.leftMargin = mVideoLeft;
				lps.topMargin = topHeight;
				v_bg.setLayoutParams(lps);
			}
		}
		if (mLayoutState == 1) {
			ivTeaParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ivTeaParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ivTeaParams.leftMargin = mVideoLeft;
		} else {
			ivTeaParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ivTeaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ivTeaParams.rightMargin = mVideoLeft;
			// In the right-hand layout the left margin puts the slot at the fourth quarter of the
			// video, above the panel.
			ivTeaParams.leftMargin = mVideoLeft+rlImParams.width*3;
		}
		ivTeaParams.topMargin = topHeight;
		RelativeLayout.LayoutParams ploadingParams = (RelativeLayout.LayoutParams) ivTeaBg.getLayoutParams();
		ploadingParams.width = rlImParams.width;
		// The teacher image is panel-wide and three fifths of the teacher slot high.
		ploadingParams.height = mTeaVideoHid * 3 / 5;
		// Posted again because centring needs the measured widths of the status and loading views;
		// they are centred at 1/2 of the video in states 3 and 4, at 5/8 (middle of the right
		// three quarters) in state 1, and at 3/8 otherwise.
		llLiveStatus.post(new Runnable() {
			public void run() {
				RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) llLiveStatus.getLayoutParams();
				RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rl_loadding.getLayoutParams();
				if (mLayoutState == 4 || mLayoutState == 3) {
					tvParams.leftMargin = mVideoLeft + mVideoWid / 2
							- llLiveStatus.getMeasuredWidth() / 2;
					rlParams.leftMargin = mVideoLeft + mVideoWid / 2
							- rl_loadding.getMeasuredWidth() / 2;
				} else {
					if (mLayoutState == 1) {
						rlParams.leftMargin = mVideoLeft + mVideoWid / 8 * 5
								- rl_loadding.getMeasuredWidth() / 2;
						tvParams.leftMargin = mVideoLeft + mVideoWid / 8 * 5
								- llLiveStatus.getMeasuredWidth() / 2;
					} else {
						rlParams.leftMargin = mVideoLeft + mVideoWid / 8 * 3
								- rl_loadding.getMeasuredWidth() / 2;
						tvParams.leftMargin = mVideoLeft + mVideoWid / 8 * 3
								- llLiveStatus.getMeasuredWidth() / 2;
					}
				}
				llLiveStatus.setLayoutParams(tvParams);
				rl_loadding.setLayoutParams(rlParams);
				// If the real content width differs from the width used by more than 10 px, the
				// sizing is redone with the real width, which repeats until they agree within 10
				// px.
				if(contentView.getWidth()>100&&(Math.abs((screenWidth - contentView.getWidth())) > 10)) {
					initView(contentView.getWidth());
				}
			}
		});
	}
	public void setImView(RelativeLayout imView){
		setUpStageChatQaView(rlIm, imView);
	}
	/**
	 * Does nothing unless the chat list is shown. Removing the chat view from its old parent first
	 * matters because a view that already has a parent cannot be added elsewhere.
	 */
	public void setUpStageChatQaView(final RelativeLayout stageChatView, RelativeLayout mChatView) {
		if(!RoomControler.isShowImList()){
			return ;
		}
        ViewParent parent = mChatView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
        	((ViewGroup)parent).removeView(mChatView);
        }

        JSONObject object = TKRoomManager.getInstance().getRoomProperties();
        // optInt yields 0 when the key is absent, and a missing properties object also gives 0, so
        // both fall to the plain chat branch.
        int roomLayout = object != null ? object.optInt("roomlayout") : 0;

        if(object != null && (3 == roomLayout || 12 == roomLayout)){
    		// The container is created once and reused on later calls.
    		if(container == null){
    			container = new TKLiveChatQAContainer(mContext);
    		}
    		container.setChatView(mChatView);
            ViewParent qacontainer = container.getParent();
            if (qacontainer instanceof ViewGroup) {
            	((ViewGroup) qacontainer).removeView(container);
            }
			// rlImParams is set only after sizing has run, so before that the panel keeps its old
			// size.
			if(rlImParams != null){
				if(3 == roomLayout){
					// Layout 3 drops the right margin while this user publishes; layout 12 drops
					// the left margin while this user's audio is published.
					rlImParams.rightMargin = TKRoomManager.getInstance().getMySelf().getPublishState()>0?0:mVideoLeft;
				}else{
					rlImParams.leftMargin = TKRoomManager.getInstance().getMySelf().getAudioPublished()>0?0:mVideoLeft;
				}
				// While publishing, the panel widens by half the video margin and shrinks by co,
				// the extra height that the wider slot takes. Example: imWidth 434 and mVideoLeft
				// 91 give 479, and at 3:4 co is 359-325 = 34. These edits persist in rlImParams
				// for later calls.
				rlImParams.width = TKRoomManager.getInstance().getMySelf().getPublishState()>0?imWidth+mVideoLeft/2:imWidth;
				int co = (imWidth+mVideoLeft/2)*RoomInfo.getInstance().getHid_ratio()/RoomInfo.getInstance().getWid_ratio()-mTeaVideoHid;
				rlImParams.height = TKRoomManager.getInstance().getMySelf().getPublishState()>0?imHeight-co:imHeight;
				stageChatView.setLayoutParams(rlImParams);
			}
          	stageChatView.addView(container);
        } else {
			stageChatView.addView(mChatView);
        }
	}
	/**
	 * True shows the video and hides every backdrop and status view; the teacher backdrop stays
	 * hidden in states 3 and 4 either way.
	 */
	public void onLiveViewState(boolean isShow){
		surfaceView.setVisibility(isShow?VISIBLE:GONE);
		rlLiveTeabg.setVisibility(isShow||(mLayoutState == 4 || mLayoutState == 3)?GONE:VISIBLE);
		ivTeaBg.setVisibility(isShow?GONE:VISIBLE);
		v_bg.setVisibility(isShow?GONE:VISIBLE);
		llLiveStatus.setVisibility(isShow?GONE:VISIBLE);
	}
	public void liveStatus(boolean isShow){
		llLiveStatus.setVisibility(isShow?VISIBLE:GONE);
	}
	/**
	 * Once called with false, later calls return early until onPlayLive clears the latch; the
	 * false call also hides the video surface.
	 */
	public void onStatus(boolean isTeaClassBegin){
		if(isDelClassBegin){
			return ;
		}
		isDelClassBegin = !isTeaClassBegin;
		if(isDelClassBegin) {
			surfaceView.setVisibility(GONE);;
		}
		tvLiveStatus.setText(mContext.getString(isTeaClassBegin ? R.string.live_statue1 : R.string.live_statue2));
	}
	/**
	 * Ignores an empty address or a start already in progress, releases any earlier player and
	 * builds a new one. If setDataSource throws IOException, isPlay is reset so a later call can
	 * try again.
	 */
	public void onPlayLive(String liveAddress,boolean isCloudLive){
		if(TextUtils.isEmpty(liveAddress)){
			return ;
		}
		try {
			if(isPlay){
				return ;
			}
			isDelClassBegin = false;
			isPlay = true;
			tv_load.setText(mContext.getResources().getString(isCloudLive?R.string.help_loading:R.string.please_be_patient));
			//显示加载动画
			isVideoLoadding(true);
			llLiveStatus.setVisibility(GONE);
			if(mMediaPlayer!=null){
				mMediaPlayer.release();
			}
         	mMediaPlayer = new IjkMediaPlayer();
			IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec",0); 
			mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
			mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
			// Playback is not automatic after prepare; onPrepared calls start.
			mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
			mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
			mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC,"skip_loop_filter", 48);
			mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC,"skip_loop_filter", 8);
			// Short probing and analysis, flushed packets, no packet buffering and frame dropping
			// keep start-up delay and lag low for a live stream.
			mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
			mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240L);
			mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
			mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);//是否开启缓冲
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setDisplay(surfaceView.getHolder());
            // Rebinds the player to the holder on each surface change so the picture follows a
            // recreated or resized surface.
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setDisplay(holder);
                    }                }
            });
            mMediaPlayer.setDataSource(mContext, Uri.parse(liveAddress), null);
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			isPlay = false;
			isVideoLoadding(false);
		}
	}
	/**
	 * Clears isPlay so a later onPlayLive can start a fresh player.
	 */
	public void onRelease() {
		if(mMediaPlayer!=null){
			mMediaPlayer.release();
		}
		isPlay = false;
		//隐藏视频播放加载布局
		isVideoLoadding(false);
	}
	/**
	 * Releases the player and lowers and hides the surface; onResumeLive undoes the overlay and
	 * visibility.
	 */
	public void onPauseLive(){
		isPause = true;
		isPlay = false;
		if(mMediaPlayer!=null){
			mMediaPlayer.release();
		}
		surfaceView.setZOrderMediaOverlay(false);
		surfaceView.setVisibility(GONE);
	}
	public void onResumeLive(){
		// Restarts only after onPauseLive, using the room's RTMP address and the non-cloud loading
		// text.
		if(isPause){
		    onPlayLive(RoomInfo.getInstance().getLiveRtmp(),false);
		}
		surfaceView.setVisibility(VISIBLE);
		surfaceView.setZOrderMediaOverlay(true);//使surfaceview放到最顶层
		isPause = false;
	}
	@Override
	public void onPrepared(IMediaPlayer mp) {
		if(mMediaPlayer!=null){
           mMediaPlayer.start();
		}
		rl_loadding.setVisibility(GONE);
	}
	/**
	 * On the first rendered frame, hides loading, shows the video and clears isPlay and the
	 * connection count. Returns false.
	 */
	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if(what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
        	//视频开始播放后，隐藏加载动画
			isVideoLoadding(false);
			onLiveViewState(true);
    		isPlay = false;
    		connectionCount = 0;
        }
		return false;
	}
	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
    	// Every error resets the loading and live views; a pending class-begin click triggers one
    	// immediate restart.
    	isPlay = false;
		isVideoLoadding(false);
    	onLiveViewState(false);
		if(isClickClassbegin){
			onPlayLive(RoomInfo.getInstance().getLiveRtmp(),false);
			isClickClassbegin = false;
		}
        //播放器内部错误
        if(what==-10000){
        	if (Tools.isNetworkAvailable(mContext)) {
        		//有网络的情况下去判断老师的上课状态
        		onStatus(isTeaClassBegin?false:true);
				onLiveViewState(false);
               // While class is in session, shows loading and retries after the current
               // delayMillis; if class is over and the context is the room activity, it is told
               // the class ended.
               if(RoomSession.isClassBegin){
               	rl_loadding.setVisibility(VISIBLE);
               	llLiveStatus.setVisibility(GONE);
               	rl_loadding.postDelayed(new Runnable() {//延迟加载
               	    public void run() {
               	    	if(mContext==null||((Activity) mContext).isFinishing()){
               	    		return;
               	    	}
               	     onPlayLive(RoomInfo.getInstance().getLiveRtmp(),false);
						// The delay advances only after the retry runs, so the first retry waits
						// 1000 ms, the next 2000 ms, then 4000 ms.
						delayMillis = delayMillis==1000?2000:(delayMillis==2000?4000:1000);
               	    }
               	}, delayMillis);
               }else if(isClassOver){
       				if(mContext instanceof LargeClassRoomActivity){
						LargeClassRoomActivity act = (LargeClassRoomActivity) mContext;
						act.acceptSignalingClassOver();
						onStatus(false);
					}
       			}
			}else {
				// With no network only the offline status text is shown.
				onLiveViewState(false);
				tvLiveStatus.setText(mContext.getString(R.string.live_statue3));

			}
        }
 		return false;
	}
	public void isVideoLoadding(boolean flag){
		rl_loadding.setVisibility(flag?VISIBLE:GONE);
		// The teacher backdrop shows during loading except in state 4.
		rlLiveTeabg.setVisibility((flag && (mLayoutState != 4))?VISIBLE:GONE);
		tvLiveStatus.setVisibility(flag?GONE:VISIBLE);
	}
    /**
     * Read by onError, which makes one immediate retry and then clears it.
     */
    public void setOnClickClassBegin(boolean isClickClassbegin) {
		this.isClickClassbegin = isClickClassbegin;
	}
	/**
	 * Read by onError to decide whether to report the class as over.
	 */
	public void onClassOver(boolean isClick) {
		isClassOver = isClick;
	}

}
