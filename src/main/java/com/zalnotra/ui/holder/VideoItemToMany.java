/*
 * Inflates one tile layout per instance and finds its views, leaving the renderer to be set later
 * by the screen. The other public fields carry who the tile shows and where it sits; the screens
 * read and write them directly. VideoState travels in a Parcel as its ordinal.
 */
package com.zalnotra.ui.holder;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;

import org.tkwebrtc.SurfaceViewRenderer;

/**
 * One user's video tile in a classroom of many: its views, and whose video (peer id, role, camera) it shows and where
 * it sits (in the row, moved onto the board, split screen, on a page of the video pager).
 */
public class VideoItemToMany {

    /** Where a tile is: in the video row, moved onto the board, in the split screen or gathered with others on the board. It rides in bundles. */
    public enum VideoState implements Parcelable {
        /**
         * The order of these constants is the parcel format: adding or moving one changes what an
         * int already written means.
         */
        defult, Move, SplitScreen, VideoCollection;

        public static final Creator<VideoState> CREATOR = new Creator<VideoState>() {
            @Override
            public VideoState createFromParcel(Parcel in) {
                // An int outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException;
                // e.g. 1 reads back as Move.
                return VideoState.values()[in.readInt()];
            }

            @Override
            public VideoState[] newArray(int size) {
                return new VideoState[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // E.g. SplitScreen writes 2.
            dest.writeInt(ordinal());
        }
    }

    public View parent;
    /** The tile's frame; the video view goes in at index 1, over the background and under the labels. */
    public RelativeLayout rel_group;
    /** Set by the screen when the user's video is played. */
    public SurfaceViewRenderer sf_video;
    /** Shown in place of the video: the frame behind, the placeholder picture, the shade over it. */
    public View bg_video_back;
    public ImageView img_video_back;
    public RelativeLayout re_background;
    public RelativeLayout rlyt_video_back;
    public RelativeLayout rel_video_label;
    public LinearLayout lin_name_label;
    public TextView txt_name;
    public ImageView img_mic;
    public ImageView img_pen;
    public ImageView bg_img_pen;
    public ImageView img_hand;
    public LinearLayout lin_gift;
    public TextView txt_gift_num;
    public ImageView icon_gif;
    public ImageView volume;
    public ProgressBar volume_bar;
    public ImageView speaker_bg;
    public TextView speaker_tv;
    public TextView tv_home;
    public View view_choose_selected;

    /**
     * Starts empty rather than null until a user is set.
     */
    public String peerid = "";
    /**
     * -1 until the tile is given a user.
     */
    public int role = -1;
    /** The user's main and second camera ids, when the tile shows one of them. */
    public String tk_maincamera;
    public String tk_vicecamera;
    /**
     * New tiles start in defult.
     */
    public VideoState videoState = VideoState.defult;
    /**
     * isShow and canMove both start false.
     */
    public boolean isShow;
    public boolean canMove;
    /**
     * The tile shows in the video row when in place (the screens lay out, play and mark only such tiles there); nothing
     * in the classroom narrows the row, so every tile does.
     */
    public boolean isOnlyShowTeachersAndVideos = true;
    /**
     * Starts at 0 until the screen sets it.
     */
    public float moveScale;
    /** The page of the video pager the tile is on, and its place on that page. */
    public int page;
    public int number;

    public VideoItemToMany(Context context) {
        // Inflated with no parent, so the root's own layout_ attributes from the XML are dropped
        // and the container it is added to decides its size.
        parent = LayoutInflater.from(context).inflate(R.layout.tk_item_video_frame_many, null);
        rel_group = parent.findViewById(R.id.rel_group);
        bg_video_back = parent.findViewById(R.id.bg_video_back);
        img_video_back = parent.findViewById(R.id.img_video_back);
        re_background = parent.findViewById(R.id.re_background);
        rlyt_video_back = parent.findViewById(R.id.rlyt_video_back);
        rel_video_label = parent.findViewById(R.id.rel_video_label);
        lin_name_label = parent.findViewById(R.id.lin_name_label);
        txt_name = parent.findViewById(R.id.txt_name);
        img_mic = parent.findViewById(R.id.img_mic);
        img_pen = parent.findViewById(R.id.img_pen);
        bg_img_pen = parent.findViewById(R.id.bg_img_pen);
        img_hand = parent.findViewById(R.id.img_hand);
        lin_gift = parent.findViewById(R.id.lin_gift);
        txt_gift_num = parent.findViewById(R.id.txt_gift_num);
        icon_gif = parent.findViewById(R.id.icon_gif);
        volume = parent.findViewById(R.id.volume);
        volume_bar = parent.findViewById(R.id.volume_bar);
        speaker_bg = parent.findViewById(R.id.speaker_bg);
        speaker_tv = parent.findViewById(R.id.speaker_tv);
        tv_home = parent.findViewById(R.id.tv_home);
        view_choose_selected = parent.findViewById(R.id.view_choose_selected);
    }

    /**
     * Returns the field as it stands: the empty string before a user is set.
     */
    public String getPeerid() {
        return peerid;
    }
}
