/*
 * Builds the shape tool's popup by reusing the pen popup's layout and turning its four pen-kind
 * images into shape buttons. A tap on the i-th button sends ToolsFormType.values()[i] and
 * FORM_IMAGES[i] to the one listener, so the button ids, FORM_IMAGES and the enum must stay in the
 * same order. Colour and size picks are forwarded as in the other tool popups, and creation and
 * placement come from ToolsPenPopupWindow.
 */
package com.zalnotra.toolcase;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.classroomsdk.common.ToolsFormType;
import com.zalnotra.R;

/**
 * The shape tool's choices beside the board's tool bar: the shape, its colour and line width.
 */
public class ToolsFormPopupWindow {

    public interface onToolsFormListener {
        void SelectedForm(ToolsFormType formType);

        void SelectedColor(int color);

        void SeekBarProgress(int progress);

        void setSelectedResource(int resource);
    }

    /** The shapes' pictures, in ToolsFormType's order. */
    private static final int[] FORM_IMAGES = {R.drawable.tk_form_hollow_rectangle, R.drawable.tk_form_solid_rectangle,
            R.drawable.tk_form_hollow_circle, R.drawable.tk_form_solid_circle};

    public ColorSelectorView colorSelectorView;

    private final PopupWindow popupWindow;
    private onToolsFormListener listener;

    public ToolsFormPopupWindow(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.tk_popup_tools_pen, null);
        // These are the pen layout's kind buttons, reused as shape buttons, and position i here
        // pairs with FORM_IMAGES[i] and the i-th ToolsFormType.
        int[] ids = {R.id.iv_pen_fountain, R.id.iv_pen_nite, R.id.iv_pen_line, R.id.iv_pen_arrows};
        for (int i = 0; i < ids.length; i++) {
            // The index is copied into a final local so that each click listener keeps its own
            // value, which the loop variable cannot give.
            final int kind = i;
            ImageView shape = contentView.findViewById(ids[i]);
            shape.setImageResource(FORM_IMAGES[i]);
            shape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectForm(kind);
                }
            });
        }
        colorSelectorView = contentView.findViewById(R.id.color_selector);
        colorSelectorView.setOnColorSelectedListener(new ColorSelectorView.OnColorSelectedListener() {
            @Override
            public void onColorSelected(String color) {
                if (listener != null) {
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

    public void SetOnToolsListener(onToolsFormListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set, a tap does nothing and no choice is remembered here; kind must be
     * below both FORM_IMAGES.length and the number of ToolsFormType constants.
     */
    private void selectForm(int kind) {
        if (listener != null) {
            listener.SelectedForm(ToolsFormType.values()[kind]);
            listener.setSelectedResource(FORM_IMAGES[kind]);
        }
    }

    /** Back to the first shape. */
    public void setDefault() {
        // This takes the same path as a tap on the first shape, so the listener hears both the
        // shape and its picture.
        selectForm(0);
    }

    public void showPopPen(ImageView anchor, int toolsWidth, int left) {
        ToolsPenPopupWindow.show(popupWindow, anchor, toolsWidth, left);
    }

    public void dismisspop() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
