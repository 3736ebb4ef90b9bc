/*
 * Builds the pen popup and also supplies the creation, placement and size-bar helpers that the
 * font and shape popups reuse. A tap on one of the four kind buttons reports
 * ToolsPenType.values()[i] and PEN_IMAGES[i] to the listener. A colour pick is kept in
 * selectedColorString and handed to ToolsSelectColorUtil before the listener hears it, and every
 * showPopPen rings that kept colour again. Placement measures the content first, then puts it
 * beside the tool bar on the side facing the screen's centre, centred vertically on the tool's
 * button.
 */
package com.zalnotra.toolcase;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.classroomsdk.common.ToolsPenType;
import com.zalnotra.R;
import com.zalnotra.utils.ToolsSelectColorUtil;

/**
 * The pen's choices beside the board's tool bar: the pen kind, its colour and its size.
 */
public class ToolsPenPopupWindow {

    public interface onToolsPenListener {
        void SelectedPen(ToolsPenType penType);

        void SelectedColor(String color);

        void SeekBarProgress(int progress);

        void setSelectedResource(int resource);
    }

    /** The pen kinds' pictures, in ToolsPenType's order. */
    static final int[] PEN_IMAGES = {R.drawable.tk_pen_fountain, R.drawable.tk_pen_nite, R.drawable.tk_pen_line, R.drawable.tk_pen_arrows};
    /**
     * These button ids follow the same order as PEN_IMAGES and ToolsPenType, and index i of each
     * belongs together.
     */
    private static final int[] PEN_IDS = {R.id.iv_pen_fountain, R.id.iv_pen_nite, R.id.iv_pen_line, R.id.iv_pen_arrows};

    /** Whether the user picked a colour here, and which ("#RRGGBB"). */
    public boolean isChangeColor;
    /**
     * It starts from ToolsSelectColorUtil's colour at index 0 until the user picks one.
     */
    public String selectedColorString = ToolsSelectColorUtil.getShowPopColorStr(0);

    private final PopupWindow popupWindow;
    private final ColorSelectorView colorSelectorView;
    private final int defaultPen;
    private onToolsPenListener listener;

    /** showColor, showSize: whether the colours and the size bar are offered; defaultPen: the kind (from 1) to start with. */
    public ToolsPenPopupWindow(Context context, boolean showColor, boolean showSize, int defaultPen) {
        // A caller's 1 becomes index 0, and setDefault clamps anything below zero back to index 0.
        this.defaultPen = defaultPen - 1;
        View contentView = LayoutInflater.from(context).inflate(R.layout.tk_popup_tools_pen, null);
        for (int i = 0; i < PEN_IDS.length; i++) {
            final int kind = i;
            contentView.findViewById(PEN_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPen(kind);
                }
            });
        }
        colorSelectorView = contentView.findViewById(R.id.color_selector);
        colorSelectorView.setVisibility(showColor ? View.VISIBLE : View.GONE);
        colorSelectorView.setSelectedColor(selectedColorString);
        colorSelectorView.setOnColorSelectedListener(new ColorSelectorView.OnColorSelectedListener() {
            @Override
            public void onColorSelected(String color) {
                // Both fields are set before the listener runs, so a listener that reads them
                // already sees the new colour.
                isChangeColor = true;
                selectedColorString = color;
                ToolsSelectColorUtil.setShowPopColorStr(color);
                if (listener != null) {
                    listener.SelectedColor(color);
                }
            }
        });
        SeekBar size = contentView.findViewById(R.id.seek_size);
        size.setVisibility(showSize ? View.VISIBLE : View.GONE);
        size.setOnSeekBarChangeListener(new SizeListener() {
            @Override
            void onSize(int progress) {
                if (listener != null) {
                    listener.SeekBarProgress(progress);
                }
            }
        });
        popupWindow = create(contentView);
    }

    public void SetOnToolsListener(onToolsPenListener listener) {
        this.listener = listener;
    }

    private void selectPen(int kind) {
        if (listener != null) {
            listener.SelectedPen(ToolsPenType.values()[kind]);
            listener.setSelectedResource(PEN_IMAGES[kind]);
        }
    }

    /** Back to the first pen kind. */
    public void setDefault() {
        // This selects defaultPen, not always the first kind: a constructor value of 3 selects
        // index 2, and a value of 0 or less selects index 0.
        selectPen(Math.max(0, defaultPen));
    }

    /** No colour ringed. */
    public void cleanDefaultColor() {
        colorSelectorView.cleanDefaultColor();
    }

    /**
     * Shows the choices beside the tool bar (toolsWidth wide, at left), level with the tool's button; over parent's
     * window when one is given.
     */
    public void showPopPen(ImageView anchor, int toolsWidth, View parent, int left) {
        // The kept colour is ringed again on every show, which undoes any cleanDefaultColor since
        // the last one.
        colorSelectorView.setSelectedColor(selectedColorString);
        // With no parent, the popup is shown over the anchor's own window; in both cases its
        // position comes from the anchor.
        show(popupWindow, parent == null ? anchor : parent, anchor, toolsWidth, left);
    }

    public void dismisspop() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    static PopupWindow create(View contentView) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup gets a transparent background and is outside-touchable, so a touch outside it
        // closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /** Beside a tool bar at left, toolsWidth wide: right of it on the left half of the screen, else left of it. */
    static void show(PopupWindow popupWindow, View anchor, int toolsWidth, int left) {
        show(popupWindow, anchor, anchor, toolsWidth, left);
    }

    private static void show(PopupWindow popupWindow, View parent, View anchor, int toolsWidth, int left) {
        // A popup needs a window token to show, so nothing happens before the view is attached; a
        // popup that is already open stays where it is rather than moving.
        if (parent.getWindowToken() == null || popupWindow.isShowing()) {
            return;
        }
        View content = popupWindow.getContentView();
        // Measuring with unspecified specs gives the content's natural size before it has ever
        // been laid out, and both offsets below need that size.
        content.measure(0, 0);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int screenWidth = anchor.getRootView().getWidth();
        // With left 20, toolsWidth 60 and a screen 1000 wide, 80 < 500, so x = 80, just right of
        // the bar; with left 900, 960 is not below 500, so x = 900 minus the content's width, left
        // of the bar.
        int x = left + toolsWidth < screenWidth / 2 ? left + toolsWidth : left - content.getMeasuredWidth();
        // This centres the content on the anchor: an anchor top of 400, an anchor height of 50 and
        // a content height of 200 give 400 + (50 − 200) / 2 = 325.
        int y = location[1] + (anchor.getHeight() - content.getMeasuredHeight()) / 2;
        // Both values are clamped at 0, so content that is wide or tall is never placed past the
        // top or left edge.
        popupWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, Math.max(0, x), Math.max(0, y));
    }

    /** A size bar's listener that only hears the size chosen. */
    abstract static class SizeListener implements SeekBar.OnSeekBarChangeListener {
        abstract void onSize(int progress);

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress set from code is ignored, so only the user's drags reach onSize.
            if (fromUser) {
                onSize(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
