/*
 * Lists the allowed group counts in a scrollable dropdown beside an anchor view. The constructor
 * inflates the list and builds one entry per count from the minimum to the maximum, marking the
 * one equal to the bound text view. Tapping a row writes that count into the text view and closes
 * the popup.
 */
package com.zalnotra.toolcase;

import android.content.Context;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.adapter.GroupingNumsAdapter;
import com.zalnotra.entity.GroupingNumsBean;
import com.zalnotra.utils.GroupingNumsUtil;
import com.zalnotra.viewutils.GroupingRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GroupingNumsPopupWindow extends PopupWindow {

    private TextView tv_random_grouping_num;
    private Context mContext;

    private View view;// 弹出的view

    private GroupingRecyclerView rvGroupNums;// 分组数目

    private GroupingNumsAdapter groupNumsAdapter;// 分组数目适配器

    private List<GroupingNumsBean> groupNumsBeanList;// 分组数目数据

    private int maxHeight;

    private volatile static GroupingNumsPopupWindow instance;

    private GroupingNumsPopupWindow() {
        if (instance != null)
            throw new RuntimeException("instance is exist!");
    }

    public static GroupingNumsPopupWindow getInstance() {
        if (instance == null) {
            synchronized (GroupingNumsPopupWindow.class) {
                if (instance == null) {
                    instance = new GroupingNumsPopupWindow();
                }
            }
        }
        return instance;
    }

    /**
     * height caps the list's height; the text view supplies the selected count and receives the
     * chosen one.
     */
    public GroupingNumsPopupWindow(Context context, TextView tv_random_grouping_num, int height) {
        this.mContext = context;
        maxHeight = height;
        this.tv_random_grouping_num = tv_random_grouping_num;

        view = LayoutInflater.from(mContext).inflate(R.layout.group_nums_popup_window, null);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        // Taps outside the popup dismiss it.
        setOutsideTouchable(true);

        rvGroupNums = view.findViewById(R.id.rv_group_nums);
        initData();
    }

    private void initData() {
        LinearLayoutManager manage = new LinearLayoutManager(mContext);
        manage.setOrientation(LinearLayoutManager.VERTICAL);
        if (groupNumsBeanList == null)
            groupNumsBeanList = new ArrayList<>();
        // Bounds are inclusive: with min 2, max 5 and text "3", the list holds 2, 3, 4, 5 with 3
        // marked selected.
        for (int i = GroupingNumsUtil.getMinGroupNums(); i <= GroupingNumsUtil.getMaxGroupNums(); i++) {
            if (tv_random_grouping_num.getText().toString().equals(i + "")) {
                groupNumsBeanList.add(new GroupingNumsBean(i + "", true));
            } else {
                groupNumsBeanList.add(new GroupingNumsBean(i + "", false));
            }
        }

        if (groupNumsAdapter == null) {
            // The anonymous subclass supplies itemClick, so the chosen count goes straight into
            // the bound text view.
            groupNumsAdapter = new GroupingNumsAdapter(mContext, groupNumsBeanList) {
                @Override
                public void itemClick(String nums) {
                    tv_random_grouping_num.setText(nums);
                    closeTipPop();
                }
            };
        }
        rvGroupNums.setMaxHeight(maxHeight);
        rvGroupNums.setLayoutManager(manage);
        rvGroupNums.setAdapter(groupNumsAdapter);
    }

    public void showGroupNumsPopupWindow(View view) {
        getContentView().measure(0, 0);
        int h = view.getHeight();
        // Vertically centres the popup on the anchor: with anchor height 40 and content height
        // 200, dy = -(200 + 40) / 2 = -120, so the popup's centre sits at the anchor's centre.
        int dy = -(getContentView().getMeasuredHeight() + h) / 2; // 弹窗与锚点垂直居中对齐

        if (mContext != null)
            PopupWindowCompat.showAsDropDown(this, view, 0, dy, Gravity.END);
    }

    /**
     * Dismisses only when visible, so repeated calls are harmless.
     */
    public void closeTipPop() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }
}
