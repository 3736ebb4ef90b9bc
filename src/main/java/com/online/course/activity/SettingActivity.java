/*
 * Shows the settings screen: links to the user agreement and privacy protocol, a version check,
 * and a checkbox for the isPreview flag. onCreate goes full screen, notes whether any of four
 * notch checks reports a notch, and locks orientation by device type. It then inflates the layout
 * and runs initview, which binds the views and calls initLinster, which in turn calls initData.
 * That order matters because the checkbox listener is attached before initData sets the stored
 * value.
 */
package com.online.course.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.zalnotra.tools.FullScreenTools;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.online.course.R;
import com.online.course.util.AutoUpdateUtil;

public class SettingActivity extends Activity implements View.OnClickListener {

    /**
     * True when any notch check in onCreate reports a notch; initview uses it on phones to push
     * the title below the status bar.
     */
    private boolean isHaiping;
    private ImageView setting_back;
    private ConstraintLayout setting_user_agreement_cl;

    private ConstraintLayout setting_privacy_protocol_cl;

    private CheckBox setting_equipment_cb;

    private ConstraintLayout setting_version_cl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        boolean hasNotchInScreen = FullScreenTools.hasNotchInScreen(this);
        boolean hasNotchInOppo = FullScreenTools.hasNotchInOppo(this);
        boolean hasNotchInScreenAtVoio = FullScreenTools.hasNotchInScreenAtVoio(this);
        boolean hasNotchForXiaoMi = FullScreenTools.hasNotchForXiaoMi(this);

        if (hasNotchInScreen || hasNotchInOppo || hasNotchInScreenAtVoio || hasNotchForXiaoMi) {
            isHaiping = true;
        }


        // 判断手机是否是pad
        if (Tools.isPad(this)) {
            // Tablets are held in landscape and phones in portrait, each allowed to flip between
            // its two directions as the user's rotation setting permits.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        setContentView(R.layout.activity_setting);

        initview();



        for (int i = 0; i < 8; i++) {

        }

    }

    private void initview() {

        if (!Tools.isPad(this) && isHaiping) {
            // Posted so it runs after layout, when getMeasuredHeight returns the real size rather
            // than zero.
            findViewById(R.id.cl_content).post(new Runnable() {
                @Override
                public void run() {
                    int heightNow = findViewById(R.id.cl_content).getMeasuredHeight();
                    // A content height that reaches the full screen height means the content
                    // starts at the top edge, so the title gets a top margin equal to the
                    // status-bar height.
                    if (heightNow >= ScreenScale.getScreenHeight()) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.setting_title).getLayoutParams();
                        layoutParams.topMargin = ScreenScale.getStatusBarHeight();
                        findViewById(R.id.setting_title).setLayoutParams(layoutParams);
                    }
                }
            });
        }


        setting_back = findViewById(R.id.setting_back);
        setting_user_agreement_cl = findViewById(R.id.setting_user_agreement_cl);
        setting_privacy_protocol_cl = findViewById(R.id.setting_privacy_protocol_cl);
        setting_equipment_cb = findViewById(R.id.setting_equipment_cb);
        setting_version_cl = findViewById(R.id.setting_version_cl);
        // initLinster must follow the findViewById calls above, since it uses every field they
        // set.
        initLinster();
    }

    private void initLinster() {
        setting_back.setOnClickListener(this);
        setting_user_agreement_cl.setOnClickListener(this);
        setting_privacy_protocol_cl.setOnClickListener(this);
        setting_version_cl.setOnClickListener(this);
        setting_equipment_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the same preferences file and key that initData reads; commit writes
                // synchronously before returning.
                SharedPreferences sharedPreferences = getSharedPreferences("RoomNuberAndNick", MODE_PRIVATE); //私有数据
                SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
                editor.putBoolean("isPreview", isChecked);
                editor.commit();
            }
        });
        // Called after the listener is attached, so if the stored value differs from the layout's
        // initial state, setChecked fires the listener and writes that value back.
        initData();
    }

    private void initData() {
        SharedPreferences sharedPreferences = getSharedPreferences("RoomNuberAndNick", MODE_PRIVATE); //私有数据
        // Defaults to true when the key has never been written.
        boolean isPreview = sharedPreferences.getBoolean("isPreview", true);
        setting_equipment_cb.setChecked(isPreview);


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_back) {
            finish();
        } else if (v.getId() == R.id.setting_user_agreement_cl) {
            Intent intent = new Intent(this, WebViewActivityForPuls.class);
            // WebViewActivityForPuls shows the user agreement for type "1"; any other value, such
            // as "2" below, gives the privacy protocol.
            intent.putExtra("type", "1");
            startActivity(intent);
        } else if (v.getId() == R.id.setting_privacy_protocol_cl) {
            Intent intent = new Intent(this, WebViewActivityForPuls.class);
            intent.putExtra("type", "2");
            startActivity(intent);
        } else if (v.getId() == R.id.setting_version_cl) {
            AutoUpdateUtil.getInstance().checkForUpdates(this, "setting");
        }
    }
}
