/*
 * Shows one user's shared screen in a video view over the board, borrowing the shared-stream
 * fragments' renderer setup but none of their sizing or corner video. The peer id may come before
 * or after the view; whichever comes second starts playScreen.
 */
package com.zalnotra.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;

import org.tkwebrtc.SurfaceViewRenderer;

/** A user's shared screen over the board. */
public class ScreenFragment extends Fragment {

    private static ScreenFragment instance;

    private String peerIdScreen;
    private SurfaceViewRenderer sf_media;

    public static ScreenFragment getInstance() {
        if (instance == null) {
            instance = new ScreenFragment();
        }
        return instance;
    }

    public void setPeerId(String peerId) {
        peerIdScreen = peerId;
        // sf_media is non-null only between onCreateView and onDestroyView, so an id set with no
        // view is just kept for onCreateView to play.
        if (sf_media != null) {
            TKRoomManager.getInstance().playScreen(peerIdScreen, sf_media);
        }
    }

    public String getPeerIdScreen() {
        return peerIdScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tk_fragment_screen, container, false);
        sf_media = view.findViewById(R.id.sf_media);
        ShareStreamFragment.initRenderer(sf_media);
        if (peerIdScreen != null) {
            TKRoomManager.getInstance().playScreen(peerIdScreen, sf_media);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        sf_media.release();
        // Nulled so that a later setPeerId only stores the id and does not play into the released
        // renderer.
        sf_media = null;
        super.onDestroyView();
    }
}
