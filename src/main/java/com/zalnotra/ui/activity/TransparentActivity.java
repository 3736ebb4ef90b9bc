/*
 * Shows a translucent loading screen while the user rejoins a classroom. It closes any open
 * one-to-many, one-to-one or large-class activities and picks its message from the "statuetype"
 * extra. One second later it joins the room, using the nickname, parent serial and user id stored
 * in the "RoomNuberAndNick" preferences. It registers with FinishActivityManager and the static
 * m_Activity so that other code can close it. When the permission prompts are answered, it sets
 * the local user's audio and video flags and lets RoomClient finish joining. hookOrientation
 * clears a fixed screen orientation for translucent activities that target API 26 or higher.
 */
package com.zalnotra.ui.activity;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Explode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.room.RoomClient;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.SkinTool;
import com.zalnotra.tools.Tools;
import com.velmeren.room.TKRoomManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TransparentActivity extends Activity {

	private RelativeLayout re_loading;
	private TextView tv_load;
	private int statuetype = 0;
	public static TransparentActivity m_Activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before super.onCreate, because the platform checks the orientation of
		// translucent activities during that call.
		hookOrientation(this);
		super.onCreate(savedInstanceState);
		FinishActivityManager.getManager().addActivity(this);
		// Window features must be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		Explode explode = new Explode();
		// A 1 ms Explode makes the enter transition effectively instant.
		explode.setDuration(1);
		getWindow().setEnterTransition(explode);

		setContentView(R.layout.activity_transparent);
		tv_load = findViewById(R.id.tv_load);
		re_loading = findViewById(R.id.re_laoding);
		ImageView m_loadingImageView = findViewById(R.id.loadingImageView);
		SkinTool.getmInstance().setLoadingSkin(this,m_loadingImageView);
		re_loading.setVisibility(View.VISIBLE);
		// Tablets get a 75 dp loader and 15 sp text; phones get a 100 dp loader and keep the
		// default text size.
		if (Tools.isPad(this)) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) m_loadingImageView.getLayoutParams();
			lp.width = KeyBoardUtil.dp2px(this, 75f);
			lp.height = KeyBoardUtil.dp2px(this, 75f);
			m_loadingImageView.setLayoutParams(lp);
			tv_load.setTextSize(15);
		} else {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) m_loadingImageView.getLayoutParams();
			lp.width = KeyBoardUtil.dp2px(this, 100f);
			lp.height = KeyBoardUtil.dp2px(this, 100f);
			m_loadingImageView.setLayoutParams(lp);
		}
		// A missing extra defaults to 0, so anything other than 1 (large class) or 2 (small class)
		// shows the generic joining message.
		statuetype = getIntent().getIntExtra("statuetype", 0);
		if(statuetype == 1) {
			tv_load.setText(R.string.jumping_to_large_class);
		}else if (statuetype == 2) {
			tv_load.setText(R.string.jumping_to_small_class);
		}else {
			tv_load.setText(R.string.joining_classroom_home);
		}
		FinishActivityManager.getManager().finishActivity(OneToManyActivity.class);
		FinishActivityManager.getManager().finishActivity(OneToOneActivity.class);
		FinishActivityManager.getManager().finishActivity(LargeClassRoomActivity.class);
		// The join starts 1000 ms after creation, through the handler message with what = 1.
		mHandler.sendEmptyMessageDelayed(1, 1000);
		m_Activity = this;
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The loader is hidden once the screen is no longer visible, for example when the
		// classroom activity covers it.
		re_loading.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * The handler is built during construction on the main thread, so it posts to the main looper.
	 * Only what = 1 is acted on.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				// A missing preference becomes an empty string and is passed to joinRoom
				// unchanged.
				String nickname = getSharedPreferences("RoomNuberAndNick", 0).getString("userName", "");
				String serial = getSharedPreferences("RoomNuberAndNick", 0).getString("parentSerial", "");
				Map<String, Object> params = new HashMap<>();
				params.put("host", RoomClient.webServer);
				params.put("port", 443);
				params.put("serial", serial);
				params.put("nickname", nickname);
				params.put("clientType", "2");
				params.put("userrole", 2);
				params.put("isRequirePassword", "1");
				params.put("userid", getSharedPreferences("RoomNuberAndNick", 0).getString("userId", ""));
				RoomClient.getInstance().joinRoom(TransparentActivity.this, params);
			}
			// Returning false also lets the Handler's own handleMessage run, which does nothing
			// here.
			return false;
		}
	});

	public static void hookOrientation(Activity activity) {

		ApplicationInfo appinfo = activity.getApplicationInfo();

		/*
		 * Check only for target API >= 26, otherwise this sdk26
		 * orientation code must not be exercised
		 */
		if (appinfo.targetSdkVersion >= 26) {

			/* Check if it is a floating/translucent activity */
			if (isTranslucentOrFloating(activity)) {

				fixOrientation(activity);
			}
		}
	}

	/**
	 * Uses reflection to read Activity's private mActivityInfo and set its screenOrientation to
	 * unspecified. Any reflection failure is printed and ignored, leaving the orientation as
	 * declared.
	 */
	private static void fixOrientation(Activity activity) {

		try {
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			ActivityInfo o = (ActivityInfo) field.get(activity);
			o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the internal Window styleable array, resolves this activity's attributes against it,
	 * and calls the hidden static ActivityInfo.isTranslucentOrFloating. Any failure yields false,
	 * so no orientation change is made.
	 */
	private static boolean isTranslucentOrFloating(Activity activity) {

		boolean isTranslucentOrFloating = false;
		try {
			int[] R_styleable_Window = {};
			Class<?> rstyleable = Class.forName("com.android.internal.R$styleable");
			Field R_styleable_Window_windowIsTranslucent = rstyleable.getDeclaredField("Window");
			R_styleable_Window_windowIsTranslucent.setAccessible(true);
			R_styleable_Window = (int[]) R_styleable_Window_windowIsTranslucent.get(null);
			TypedArray ta = activity.obtainStyledAttributes(R_styleable_Window);
			Method m = ActivityInfo.class.getDeclaredMethod("isTranslucentOrFloating", TypedArray.class);
			m.setAccessible(true);
			isTranslucentOrFloating = (boolean) m.invoke(null, ta);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTranslucentOrFloating;
	}

	/**
	 * Delegates to FinishActivityManager by class, not by this instance.
	 */
	public void finsh() {
		FinishActivityManager.getManager().finishActivity(TransparentActivity.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending message prevents the delayed join from running after the activity
		// is gone.
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// permissions and grantResults are read as parallel arrays. Only grants set the camera or
		// microphone flags; denials leave the flags as they were.
		for (int i = 0; i < permissions.length; i++) {
			if (permissions[i].equals("android.permission.CAMERA")) {
				if (grantResults[i] == PERMISSION_GRANTED) {
					TKRoomManager.getInstance().getMySelf().setHasVideo(true);
				}
			} else if (permissions[i].equals("android.permission.RECORD_AUDIO")) {
				if (grantResults[i] == PERMISSION_GRANTED) {
					TKRoomManager.getInstance().getMySelf().setHasAudio(true);
				}
			}
		}
		// This is called for every request code and every outcome, so the join continues even when
		// permissions are denied.
		RoomClient.getInstance().checkPermissionsFinshJoinRoom(this);
	}
}
