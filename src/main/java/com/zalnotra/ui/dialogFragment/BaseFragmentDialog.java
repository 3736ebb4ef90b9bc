/*
 * Lays out the template every such dialog follows. onCreateView inflates getLayoutResId and calls
 * initView once per view, and fill runs resolveBundle, then initData, then places the window. fill
 * runs from onStart on a first show, or at once from showDialog when the dialog is already added.
 * A dialog that is showing can thus be moved and refilled for a new bundle without being shown
 * again.
 */
package com.zalnotra.ui.dialogFragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A small dialog shown beside a view: the subclass names its layout and finds its views, reads what it is shown for
 * from the bundle (its place: showX, showY and gravity among it) and fills itself in each time it is shown.
 */
public abstract class BaseFragmentDialog extends DialogFragment implements View.OnClickListener {

    /** Where the dialog is shown: the window's gravity and its offsets. */
    protected int showX;
    protected int showY;
    protected int gravity = Gravity.TOP | Gravity.LEFT;

    private Bundle bundle;

    protected abstract int getLayoutResId();

    protected abstract void initView(View rootView);

    protected abstract void resolveBundle(Bundle bundle);

    protected abstract void initData();

    /** Shows the dialog for the bundle; shown already, it fills itself in again. */
    public void showDialog(FragmentManager fm, Bundle bundle, String tag) {
        this.bundle = bundle;
        // An added dialog is not shown twice; it only takes the new bundle.
        if (isAdded()) {
            fill();
        } else {
            show(fm, tag);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        fill();
    }

    private void fill() {
        // With no bundle, the fields keep what the last bundle set, so a null bundle reuses the
        // previous place.
        if (bundle != null) {
            resolveBundle(bundle);
        }
        // Comes after resolveBundle so it sees the values just read.
        initData();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = window.getAttributes();
            // A gravity of 0 falls back to the top left, and x and y are then offsets from that
            // corner.
            lp.gravity = gravity == 0 ? Gravity.TOP | Gravity.LEFT : gravity;
            lp.x = showX;
            lp.y = showY;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // No dimming: the screen behind stays as bright as before.
            lp.dimAmount = 0f;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
