/*
 * Shows a list of page numbers from 1 to pagenum for the document in a ShowPageBean, with the
 * current page checked, opening upward above the page-number view. Picking a row closes the list
 * and reports the 1-based page, with the same bean, to the onNumListener. The popup and list are
 * built once in the constructor and refilled on each showPopPen. The arrow passed to showPopPen
 * turns 180 degrees while the list is open, and the dismiss listener turns it back to 0.
 */
package com.zalnotra.toolcase;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.classroomsdk.bean.ShowPageBean;
import com.zalnotra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the document on the board, to jump to one: a list above the page bar, the page shown marked.
 */
public class PageNumsPopupWindow {

    public interface onNumListener {
        void setNum(int page, ShowPageBean showPageBean);
    }

    private final Context context;
    private final PopupWindow popupWindow;
    private final ListView listView;
    private onNumListener listener;
    private ShowPageBean showPageBean;
    private ImageView arrow;

    public PageNumsPopupWindow(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.tk_popup_page_nums, null);
        listView = contentView.findViewById(R.id.lv_page_nums);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismisspop();
                if (listener != null) {
                    // Rows are 0-based and pages 1-based: the third row reports page 3.
                    listener.setNum(position + 1, showPageBean);
                }
            }
        });
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Giving the focusable popup a background, here fully transparent, lets it close on an
        // outside touch or a back press, which in turn resets the arrow.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (arrow != null) {
                    arrow.setRotation(0);
                }
            }
        });
    }

    public void SetonNumListener(onNumListener listener) {
        this.listener = listener;
    }

    /** Lists the document's pages above the page number (the page bar barHeight high); the arrow turns while open. */
    public void showPopPen(TextView pageNumber, ImageView arrow, int barHeight, ShowPageBean showPageBean) {
        // Without a bean, with an anchor not yet in a window, or with the list already open,
        // nothing happens, so a second tap does not rebuild an open list.
        if (showPageBean == null || pageNumber.getWindowToken() == null || popupWindow.isShowing()) {
            return;
        }
        this.showPageBean = showPageBean;
        this.arrow = arrow;
        List<String> pages = new ArrayList<>();
        for (int page = 1; page <= showPageBean.getFiledata().getPagenum(); page++) {
            pages.add(String.valueOf(page));
        }
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.tk_item_page_num, pages));
        // currpage is 1-based, so page 4 checks row 3; Math.max keeps the scroll target at row 0
        // or later.
        int current = showPageBean.getFiledata().getCurrpage() - 1;
        listView.setItemChecked(current, true);
        listView.setSelection(Math.max(0, current));
        View contentView = popupWindow.getContentView();
        // Measuring with unspecified specs gives the list's natural height before it is shown. The
        // negative y offset lifts it above the bar: with a 48 px bar and a 300 px list,
        // showAsDropDown gets -348.
        contentView.measure(0, 0);
        popupWindow.showAsDropDown(pageNumber, 0, -(barHeight + contentView.getMeasuredHeight()));
        // The dismiss listener set in the constructor puts this rotation back to 0.
        arrow.setRotation(180);
    }

    /**
     * Does nothing when the list is not open.
     */
    public void dismisspop() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
