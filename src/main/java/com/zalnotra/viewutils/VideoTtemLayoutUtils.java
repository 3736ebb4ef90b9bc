/*
 * Sizes one video item to the largest 4:3 box that fits the video area and centers it there, for
 * layouts showing fewer than three videos. The box size is applied to the item's parent, label,
 * background, group, renderer and both image views. The parent's margins place the box relative to
 * the container, shifted by layoutLeftMargin and the activity's allMargin.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.velmeren.room.TKRoomManager;

public class VideoTtemLayoutUtils {

    //看视频两个以下全屏的布局
    public static void screenLessThree(Activity context, VideoItemToMany videoItem, RelativeLayout rel_main_video_to_many, double column, int measuredWidth, int measuredHeight, int layoutLeftMargin) {//视频的大小及位置设置
        // The container's top edge, added to the vertical centering offset.
        int top = rel_main_video_to_many.getTop(); //Y坐标
        int width, height;
        // Fits 4:3 into the container's current size; for example 800 by 800 gives 800 wide by 600
        // high, and the container size then stands in for the measured size.
        if (measuredWidth == 0) {//如果是0说明未测量，直接取布局容器的宽高，根据宽高算出4:3的值
            if ((rel_main_video_to_many.getWidth() * 3) / 4 > rel_main_video_to_many.getHeight()) {
                height = rel_main_video_to_many.getHeight();
                width = (height * 4) / 3;
            } else {
                width = rel_main_video_to_many.getWidth();
                height = (width * 3) / 4;
            }
            measuredWidth = rel_main_video_to_many.getWidth();
            measuredHeight = rel_main_video_to_many.getHeight();
        } else {
            // Width-first fit: 1000 by 600 would need 750 high, more than 600, so the box becomes
            // 600 high by 800 wide; integer division truncates, so a width of 1001 gives a height
            // of 750.
            height = (measuredWidth * 3) / 4;
            if (height > measuredHeight) {//视频盒子的高小于视频需求的高
                height = measuredHeight;
                width = (height * 4) / 3;
            } else {
                width = measuredWidth;
            }
        }
        // Centers horizontally and subtracts layoutLeftMargin; for example a width of 1000 with an
        // 800 box leaves 100 before that subtraction.
        int x = (measuredWidth - width) / 2 - layoutLeftMargin;//X坐标 左边剩余的空间
        int y = (measuredHeight - height) / 2;//Y坐标    上边剩余的空间
        RelativeLayout.LayoutParams paramsGroup = new RelativeLayout.LayoutParams(width, height);
        // context must be a TKBaseActivity; its allMargin is taken off both margins.
        paramsGroup.topMargin = y + top - ((TKBaseActivity) context).allMargin;
        paramsGroup.leftMargin = x + rel_main_video_to_many.getLeft() - ((TKBaseActivity) context).allMargin;
        videoItem.parent.setLayoutParams(paramsGroup);
        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) videoItem.rel_video_label.getLayoutParams();
        params4.width = width;
        params4.height = height;
        videoItem.rel_video_label.setLayoutParams(params4);
        ViewGroup.LayoutParams params = videoItem.re_background.getLayoutParams();
        params.width = width;
        params.height = height;
        videoItem.re_background.setLayoutParams(params);
        ViewGroup.LayoutParams params0 = videoItem.rel_group.getLayoutParams();
        params0.width = width;
        params0.height = height;
        videoItem.rel_group.setLayoutParams(params0);
        String devicemode = null;
        String wPeerId = "";
        // The room user is looked up by the part before ":", or by the whole peer id when there is
        // no ":".
        if (videoItem.peerid.contains(":")) {
            wPeerId = videoItem.peerid.substring(0, videoItem.peerid.indexOf(":"));
            devicemode = videoItem.peerid.substring(videoItem.peerid.indexOf(":") + 1, videoItem.peerid.length());
        } else {
            wPeerId = videoItem.peerid;
        }
        // The renderer is created if needed and sized only while that user is in the room.
        if (TKRoomManager.getInstance().getUser(wPeerId) != null) {
            if (videoItem.sf_video == null) {
                videoItem.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(context, videoItem.peerid);
            }
            RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) videoItem.sf_video.getLayoutParams();
            pa.width = width;
            pa.height = height;
            videoItem.sf_video.setLayoutParams(pa);
            // re_background receives the renderer's params object, replacing the params set on it
            // above.
            videoItem.re_background.setLayoutParams(pa);
        }
        RelativeLayout.LayoutParams params_image = (RelativeLayout.LayoutParams) videoItem.bg_video_back.getLayoutParams();
        params_image.width = width;
        params_image.height = height;
        videoItem.bg_video_back.setLayoutParams(params_image);
        RelativeLayout.LayoutParams params_image_back = (RelativeLayout.LayoutParams) videoItem.img_video_back.getLayoutParams();
        params_image_back.width = width;
        params_image_back.height = height;
        videoItem.img_video_back.setLayoutParams(params_image_back);
    }
}
