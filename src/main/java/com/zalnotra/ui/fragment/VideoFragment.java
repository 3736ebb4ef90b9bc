/*
 * Keeps the shared video's state (publisher, attributes, pause, position, volume) in the single
 * instance's fields and draws it whenever a view exists. setStream, controlMedia and updateSek
 * change that state from outside and call showState, which does nothing until both the view and
 * the attributes are there. onViewCreated readies the renderer, lets the base class size the view
 * and show the corner video, redraws, then starts playback. The play and seek controls only send
 * commands to the room; the bar and icon move when the room's state comes back through
 * controlMedia or updateSek. Volume is set locally on the stream.
 */
package com.zalnotra.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomSession;

import org.tkwebrtc.SurfaceViewRenderer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The shared video (an mp4 of the courseware) over the board: the stream, and for the teacher (or anyone before class)
 * play, seek and close; its volume for everyone.
 */
public class VideoFragment extends ShareStreamFragment {

    private static VideoFragment instance;

    public SeekBar sek_voice_mp4;
    private SeekBar sek_mp4;
    private ImageView img_play_mp4;
    private ImageView img_voice_mp4;
    private TextView txt_mp4_name;
    private TextView txt_mp4_time;
    private View lin_video_control;
    private View pb_media_loading;
    private SurfaceViewRenderer sf_media;

    private String peerId;
    private Map<String, Object> attrs;
    private boolean isPause;
    /**
     * Read as milliseconds, like the duration: showState formats both with new Date(long).
     */
    private long position;
    /**
     * The last volume the user picked, from 0 to 1; unmuting restores it.
     */
    private double vol = 0.5;
    private boolean isMute;

    public static VideoFragment getInstance() {
        if (instance == null) {
            instance = new VideoFragment();
        }
        return instance;
    }

    /** The media's publisher and its attributes (filename, fileid, duration, pause). */
    public void setStream(String peerId, Map<String, Object> attrs) {
        this.peerId = peerId;
        this.attrs = attrs;
        // A missing attribute map or pause entry counts as playing; the position starts again at 0
        // for each new stream.
        isPause = attrs != null && attrs.get("pause") != null && (boolean) attrs.get("pause");
        position = 0;
        showState();
    }

    public String getPeerIdScreen() {
        return peerId;
    }

    public void setWhiteBroadparam(ViewGroup.LayoutParams param, boolean isZoom) {
        setWhiteBroadparam(param);
    }

    public void onChangeWhiteBorad(ViewGroup.LayoutParams param, boolean isZoom) {
        onChangeWhiteBorad(param);
    }

    /** The first frame of the stream came: the loading mark goes. */
    public void hideLaoding(String peerId) {
        // Frames of any other stream leave the loading mark up.
        if (pb_media_loading != null && peerId != null && peerId.equals(this.peerId)) {
            pb_media_loading.setVisibility(View.GONE);
        }
    }

    /** The stream's position and pause changed, as the controller (the teacher) sees it. */
    public void controlMedia(Map<String, Object> attrs, long ts, boolean pause) {
        // The attributes are replaced first, so the name and duration that showState draws follow
        // the controller's.
        this.attrs = attrs;
        updateSek(pause, ts);
    }

    public void updateSek(boolean pause, long ts) {
        isPause = pause;
        position = ts;
        showState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tk_fragment_video, container, false);
        sf_media = view.findViewById(R.id.sf_media);
        pb_media_loading = view.findViewById(R.id.pb_media_loading);
        lin_video_control = view.findViewById(R.id.lin_video_control);
        img_play_mp4 = view.findViewById(R.id.img_play_mp4);
        txt_mp4_name = view.findViewById(R.id.txt_mp4_name);
        txt_mp4_time = view.findViewById(R.id.txt_mp4_time);
        sek_mp4 = view.findViewById(R.id.sek_mp4);
        img_voice_mp4 = view.findViewById(R.id.img_voice_mp4);
        sek_voice_mp4 = view.findViewById(R.id.sek_voice_mp4);
        // The bar starts at (int) (0.5 * 100) = 50, from the default vol.
        sek_voice_mp4.setProgress((int) (vol * 100));
        int role = TKRoomManager.getInstance().getMySelf().getRole();
        // Decided once per view: a class that begins while the view is shown keeps its controls
        // until the view is made again.
        boolean controls = role == 0 || !RoomSession.isClassBegin;
        img_play_mp4.setVisibility(controls ? View.VISIBLE : View.INVISIBLE);
        sek_mp4.setEnabled(controls);
        view.findViewById(R.id.img_close_mp4).setVisibility(controls ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.img_close_mp4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TKRoomManager.getInstance().stopShareMedia();
            }
        });
        img_play_mp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current pause flag; isPause itself changes only when the room reports
                // back.
                TKRoomManager.getInstance().playMedia(isPause);
            }
        });
        sek_mp4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (attrs != null && attrs.get("duration") != null) {
                    // The target is progress / max * duration in doubles, e.g. 25 / 100 * 200000 =
                    // 50000; nothing is sent before a duration is known.
                    TKRoomManager.getInstance().seekMedia((long) ((double) seekBar.getProgress() / seekBar.getMax() * ((Number) attrs.get("duration")).longValue()));
                }
            }
        });
        img_voice_mp4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Muting sets the bar to 0 and unmuting sets it back to vol; the listener then
                // runs with fromUser false, so vol keeps the last chosen level.
                sek_voice_mp4.setProgress(isMute ? (int) (vol * 100) : 0);
                isMute = !isMute;
            }
        });
        sek_voice_mp4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // E.g. progress 30 of a max of 100 gives 0.3; exactly 0 swaps in the no-voice
                // icon.
                float rate = ((float) progress) / seekBar.getMax();
                img_voice_mp4.setImageResource(rate > 0 ? R.drawable.tk_icon_voice : R.drawable.tk_icon_no_voice);
                // Before a stream is set, only the icon changes.
                if (peerId != null) {
                    TKRoomManager.getInstance().setRemoteAudioVolume(rate, peerId, 2);
                }
                if (fromUser) {
                    vol = rate;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both renderers are readied before showState and playMedia, and applyAll needs getView(),
        // which is set by now.
        initRenderer(sf_media);
        applyAll();
        showState();
        if (peerId != null) {
            TKRoomManager.getInstance().playMedia(peerId, sf_media);
        }
    }

    @Override
    public void onDestroyView() {
        if (peerId != null) {
            // The stream is stopped before its renderer is freed; super then stops and frees the
            // corner video.
            TKRoomManager.getInstance().unPlayMedia(peerId);
        }
        sf_media.release();
        super.onDestroyView();
    }

    private void showState() {
        // The early return lets every setter run with no view; the next onViewCreated redraws from
        // the fields.
        if (getView() == null || attrs == null) {
            return;
        }
        img_play_mp4.setImageResource(isPause ? R.drawable.tk_pause : R.drawable.tk_play);
        txt_mp4_name.setText(attrs.get("filename") == null ? "" : String.valueOf(attrs.get("filename")));
        long duration = attrs.get("duration") == null ? 0 : ((Number) attrs.get("duration")).longValue();
        if (duration > 0) {
            // Skipped while the duration is 0 so as not to divide by it; e.g. 30000 of 120000 on a
            // bar of max 100 gives 25.
            sek_mp4.setProgress((int) (position / (double) duration * sek_mp4.getMax()));
        }
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        txt_mp4_time.setText(sdf.format(new Date(position)) + "/" + sdf.format(new Date(duration)));
    }
}
