/*
 * Builds the text tool's popup from the pen popup's layout with the pen-kind row hidden, so only
 * the optional colour picker and the size bar remain. Each pick goes to the one listener: colours
 * are parsed from their string into an int, and sizes arrive only when the user drags the bar.
 * Creation and placement reuse ToolsPenPopupWindow.create and show, so this popup is placed and
 * opened the same way as the pen's.
 */
package com.zalnotra.toolcase;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zalnotra.R;

/**
 * The text tool's choices beside the board's tool bar: colour and size.
 */
public class ToolsFontPopupWindow {

    public interface onToolsPenListener {
        void SelectedColor(int color);

        void SeekBarProgress(int progress);
    }

    public ColorSelectorView colorSelectorView;

    private final PopupWindow popupWindow;
    private onToolsPenListener listener;

    /** showColor: whether the colours are offered. */
    public ToolsFontPopupWindow(Context context, boolean showColor) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.tk_popup_tools_pen, null);
        // The layout is shared with the pen popup, and the pen-kind row has no use for text, so it
        // is hidden here.
        contentView.findViewById(R.id.ll_pen_kinds).setVisibility(View.GONE);
        colorSelectorView = contentView.findViewById(R.id.color_selector);
        colorSelectorView.setVisibility(showColor ? View.VISIBLE : View.GONE);
        colorSelectorView.setOnColorSelectedListener(new ColorSelectorView.OnColorSelectedListener() {
            @Override
            public void onColorSelected(String color) {
                if (listener != null) {
                    // Color.parseColor turns the picker's colour string into the packed int this
                    // listener takes.
                    listener.SelectedColor(Color.parseColor(color));
                }
            }
        });
        ((SeekBar) contentView.findViewById(R.id.seek_size)).setOnSeekBarChangeListener(new ToolsPenPopupWindow.SizeListener() {
            @Override
            void onSize(int progress) {
                if (listener != null) {
                    listener.SeekBarProgress(progress);
                }
            }
        });
        popupWindow = ToolsPenPopupWindow.create(contentView);
    }

    public void SetOnToolsListener(onToolsPenListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing happens when the anchor has no window yet or the popup is already open; see
     * ToolsPenPopupWindow.show.
     */
    public void showPopPen(ImageView anchor, int toolsWidth, int left) {
        ToolsPenPopupWindow.show(popupWindow, anchor, toolsWidth, left);
    }

    public void dismisspop() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
