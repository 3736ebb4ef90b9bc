/*
 * Plays one shared file's stream in the fragment's video view over the board. The single instance
 * keeps the stream id across views, so the id can be set before the view exists. onViewCreated
 * readies the renderer, lets the base class size the view and draw the corner video, then starts
 * playback; onDestroyView stops and frees it.
 */
package com.zalnotra.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;

import org.tkwebrtc.SurfaceViewRenderer;

/** A shared local movie file over the board. */
public class MovieFragment extends ShareStreamFragment {

    private static MovieFragment instance;

    private String mediaId;
    private SurfaceViewRenderer sf_media;

    public static MovieFragment getInstance() {
        if (instance == null) {
            instance = new MovieFragment();
        }
        return instance;
    }

    /** The shared file's stream. */
    public void setShareFilePeerId(String peerId) {
        // Only stored: playback starts in onViewCreated, so a new id set while the view is shown
        // is not played until the view is made again.
        mediaId = peerId;
    }

    public String getMediaId() {
        return mediaId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tk_fragment_movie, container, false);
        sf_media = view.findViewById(R.id.sf_media);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRenderer(sf_media);
        applyAll();
        if (mediaId != null) {
            TKRoomManager.getInstance().playFile(mediaId, sf_media);
        }
    }

    @Override
    public void onDestroyView() {
        // The stream is stopped before its renderer is released, and super runs last so the base
        // class still finds its corner renderer through getView().
        if (mediaId != null) {
            TKRoomManager.getInstance().unPlayFile(mediaId);
        }
        sf_media.release();
        super.onDestroyView();
    }
}
