/*
 * Builds a horizontal row of round colour swatches, one per COLORS entry, and rings the selected
 * one. A tap rings the tapped swatch and reports its colour string to the listener.
 * setSelectedColor and cleanDefaultColor change the ring without calling the listener.
 */
package com.zalnotra.toolcase;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnotra.tools.KeyBoardUtil;

/**
 * The colour row of the pen, text and shape tools: the board's eight colours, the chosen one ringed.
 */
public class ColorSelectorView extends LinearLayout {

    public interface OnColorSelectedListener {
        void onColorSelected(String color);
    }

    /** The colours of the board's tools. */
    public static final String[] COLORS = {"#000000", "#FFFFFF", "#FF0000", "#FF7500", "#FFF600", "#2EA937", "#40C3FF", "#E352FF"};

    private OnColorSelectedListener listener;
    /**
     * Index into COLORS of the ringed swatch; -1 rings none.
     */
    private int selected = -1;

    public ColorSelectorView(Context context) {
        this(context, null);
    }

    public ColorSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Swatches are 22dp squares with 4dp margins on every side.
        int size = KeyBoardUtil.dp2px(context, 22);
        int margin = KeyBoardUtil.dp2px(context, 4);
        for (int i = 0; i < COLORS.length; i++) {
            // A final copy of i for the click handler, so each swatch reports its own colour.
            final int index = i;
            View swatch = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(swatch, params);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ring is moved before the listener is called, so the listener sees the
                    // new selection already drawn.
                    select(index);
                    if (listener != null) {
                        listener.onColorSelected(COLORS[index]);
                    }
                }
            });
        }
        // The first paint draws every swatch with no ring.
        paint();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /** Rings the colour (one of COLORS); another colour rings none. */
    public void setSelectedColor(String color) {
        selected = -1;
        for (int i = 0; i < COLORS.length; i++) {
            // The match ignores case, so "#ff0000" rings the red swatch. The COLORS entries are
            // distinct, so at most one index matches.
            if (COLORS[i].equalsIgnoreCase(color)) {
                selected = i;
            }
        }
        paint();
    }

    private void select(int index) {
        selected = index;
        paint();
    }

    /** No colour ringed. */
    public void cleanDefaultColor() {
        selected = -1;
        paint();
    }

    private void paint() {
        int ring = KeyBoardUtil.dp2px(getContext(), 2);
        // The children are the swatches added in the constructor in COLORS order, so child i gets
        // COLORS[i].
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(Color.parseColor(COLORS[i]));
            // The selected swatch gets a 2dp ring in the highlight colour; the others get a 1px
            // border in the other colour.
            swatch.setStroke(i == selected ? ring : 1, i == selected ? 0xFF3997F8 : 0xFFCCCCCC);
            getChildAt(i).setBackground(swatch);
        }
    }
}
