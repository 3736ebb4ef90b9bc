/*
 * Builds an eraser popup from the pen layout with the pen kinds and colors hidden, keeping the
 * size bar only when showSize is set, and reports each size change to the onToolsListener.
 * Creating and placing the popup are done by ToolsPenPopupWindow's create and show helpers.
 */
package com.zalnotra.toolcase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zalnotra.R;

/**
 * The eraser's size beside the board's tool bar.
 */
public class ToolsEraserPopupWindow {

    public interface onToolsListener {
        void SeekBarSize(int size);
    }

    private final PopupWindow popupWindow;
    private onToolsListener listener;

    /** showSize: whether the size bar is offered. */
    public ToolsEraserPopupWindow(Context context, boolean showSize) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.tk_popup_tools_pen, null);
        contentView.findViewById(R.id.ll_pen_kinds).setVisibility(View.GONE);
        contentView.findViewById(R.id.color_selector).setVisibility(View.GONE);
        SeekBar size = contentView.findViewById(R.id.seek_size);
        // With showSize false the bar is hidden, so no size changes are ever reported.
        size.setVisibility(showSize ? View.VISIBLE : View.GONE);
        size.setOnSeekBarChangeListener(new ToolsPenPopupWindow.SizeListener() {
            @Override
            void onSize(int progress) {
                // Size changes made before a listener is set are dropped.
                if (listener != null) {
                    listener.SeekBarSize(progress);
                }
            }
        });
        popupWindow = ToolsPenPopupWindow.create(contentView);
    }

    public void SetonToolsListener(onToolsListener listener) {
        this.listener = listener;
    }

    public void showPopPen(ImageView anchor, int toolsWidth, int left) {
        // Placement comes from ToolsPenPopupWindow.show, using the tool bar's width and left
        // position.
        ToolsPenPopupWindow.show(popupWindow, anchor, toolsWidth, left);
    }

    public void dismisspop() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
