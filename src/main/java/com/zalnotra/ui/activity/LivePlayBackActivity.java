/*
 * Shows the playback screen under the room's name and returns the eye-protection flag it received,
 * unchanged, as its result.
 */
package com.zalnotra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;

/**
 * The live room's playback, opened from the title bar while the live goes on. It keeps the eye-protection state it
 * was opened with and hands it back when it closes.
 */
public class LivePlayBackActivity extends FragmentActivity {

    private boolean isEye;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_activity_live_play_back);
        // Without the extra the flag is false, and false is what goes back.
        isEye = getIntent().getBooleanExtra("isEye", false);
        ((TextView) findViewById(R.id.tv_live_play_back_title)).setText(RoomInfo.getInstance().getRoomName());
        findViewById(R.id.iv_live_play_back_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon goes through onBackPressed, so both ways out set the same result.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("isEye", isEye);
        // The result is set before super.onBackPressed finishes the activity; set afterwards, it
        // would not reach the caller.
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
