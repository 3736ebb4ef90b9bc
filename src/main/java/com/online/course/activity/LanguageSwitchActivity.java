/*
 * Lets the user pick Chinese or English from a list. On save it stores the choice, applies it and
 * restarts the app at MainActivity. The selected row index lives in type: initView seeds it from
 * the stored preference or the current locale, row clicks update it and the adapter's highlight,
 * and onClick maps it to a language code. Saving the language that is already stored does nothing.
 */
package com.online.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.online.course.R;
import com.online.course.adapter.LanguageAdapter;
import com.online.course.base.BaseActivity;
import com.online.course.util.LanguageUtils;
import com.online.course.util.SharedPreferencesUtil;
import com.online.course.view.ActiivtyStack;
import com.online.course.view.NoScrollListView;

import java.util.Locale;

/**
 * 语言切换
 */
public class LanguageSwitchActivity extends BaseActivity implements View.OnClickListener {
    private   TextView  saveTv;
    private NoScrollListView languageLstv;
    private LanguageAdapter mAdapter;
   /**
    * Selected row: 0 for Chinese and 1 for English; any other value makes save a no-op through the
    * default branch.
    */
   private int type=0;
    @Override
    public int initResId() {
        return R.layout.activity_language_switch;
    }

    @Override
    public void initData() {
        topTitle(getString(R.string.language_settings));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        languageLstv =  findViewById(R.id.languageLstv);
        saveTv = findViewById(R.id.save_tv);
        // A stored "en", or else an English app language, picks row 1; otherwise row 0 stays.
        if (SharedPreferencesUtil.getValue(this,"language").equals("en")){
            type=1;

        }else if (LanguageUtils.getCurrentAppLocale()== Locale.ENGLISH){
            type=1;

        }
        mAdapter = new LanguageAdapter(this, type);
        languageLstv.setAdapter(mAdapter);
        // A click only moves the selection and the highlight; nothing is stored until the save
        // button is pressed.
        languageLstv.setOnItemClickListener((parent, view, position, id) -> {
            type = position;
            mAdapter.changeLanguage(type);
        });
        saveTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String language = "";
        switch (type) {
            case 0://中文
                language = "zh";
                break;
            case 1:   //英语
                language = "en";
                break;

            default:return;

        }
        // If the code matches the one already stored, that language is already active, so the
        // restart is skipped.
        if ( SharedPreferencesUtil.getValue(this, "language").equals(language)){
            return;
        }
        SharedPreferencesUtil.setValue(this, "language", language);
        LanguageUtils.initAppLanguage(this, language);
        // Every open activity is cleared before the relaunch, and NEW_TASK|CLEAR_TASK starts
        // MainActivity in a fresh task, so no screen from the old language remains.
        ActiivtyStack.getScreenManager().clearAllActivity();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
