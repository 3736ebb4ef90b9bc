/*
 * Supplies a list view with two language rows and marks the currently chosen one with a check
 * image. The caller passes the selected index at construction and calls changeLanguage after a new
 * pick, which stores the index and triggers a redraw. getView then compares each row position with
 * that index to show or hide the check, reusing row views through a ViewHolder stored in the view
 * tag.
 */
package com.online.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.course.R;

public class LanguageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Index into languages of the selected row: 0 is 简体中文 and 1 is English. A value outside 0 to 1
     * leaves every check hidden.
     */
    private int languageType = 0;

    public LanguageAdapter(Context context, int languageType) {
        this.mContext = context;
        this.languageType = languageType;
    }

    public void changeLanguage(int type) {
        this.languageType = type;
        notifyDataSetChanged();
    }

    private String[] languages = {"简体中文", "English"};

    @Override
    public int getCount() {
        return languages.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_language, viewGroup, false);

            holder.languageTv = view.findViewById(R.id.language_tv);
            holder.chooseIv = view.findViewById(R.id.choose_iv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.languageTv.setText(languages[i]);
        // Only the row whose position equals languageType shows the check. With type 1, row 1
        // (English) shows it and row 0 hides it.
        holder.chooseIv.setVisibility(languageType == i ? View.VISIBLE : View.GONE);
        return view;
    }

    class ViewHolder {
        TextView languageTv;
        ImageView chooseIv;
    }
}
