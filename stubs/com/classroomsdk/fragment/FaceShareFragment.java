package com.classroomsdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.classroomsdk.interfaces.FragmentUserVisibleHint;

/**
 * Stand-in for the whiteboard SDK's FaceShareFragment (not served): the drawing layer over the
 * board, an empty see-through area that draws nothing and opens no text input. Once its view is up
 * it tells the screen, which sets up its tools and page bar around it.
 */
public class FaceShareFragment extends Fragment {

    private FragmentUserVisibleHint userVisibleHint;
    private boolean hintGiven;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        giveHint();
    }

    public void setFragmentUserVisibleHint(FragmentUserVisibleHint userVisibleHint) {
        this.userVisibleHint = userVisibleHint;
        giveHint();
    }

    /** Told once, when both the view and the listener are there. */
    private void giveHint() {
        if (!hintGiven && userVisibleHint != null && getView() != null) {
            hintGiven = true;
            userVisibleHint.setUserVisibleHint();
        }
    }

    public void setVisibility(int visibility) {
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    public void closeInputWindowPop() {
    }
}
