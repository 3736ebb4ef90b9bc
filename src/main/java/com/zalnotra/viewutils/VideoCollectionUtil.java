/*
 * Keeps the shared video collection state for the one-to-many room view. The two
 * onPubmsgVideoCollection overloads publish a room message named VideoCollection, whose "order"
 * array lists peer ids with a collected flag, and delMsg deletes it. When such a message arrives,
 * onVideoCollection turns it into an ordered list of collected items and hidden placeholders,
 * starts their streams and lays them out in a centered grid through OneToManyFreeLayoutUtil. The
 * grid sizes computed there are kept in fields and reused by doLayout and onVideoLeft, so
 * onVideoCollection must have run before either of them lays anything out.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.classroomsdk.tools.VersionJudgeUtil;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.videoViewPage.VideoViewPagerManager;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tkwebrtc.RendererCommon;

public class VideoCollectionUtil {

    /**
     * Single shared instance; volatile so the double-checked creation in getInstance hands a fully
     * built object to other threads.
     */
    private static volatile VideoCollectionUtil mInstance = null;

    /**
     * The container size used for the last layout, compared on each call so the grid is rebuilt
     * only when it changes, plus the gap passed to each cell layout.
     */
    private int width,height,videoMargin;
    /**
     * Holds items in the order of the message's order array, with hidden placeholders standing in
     * for missing or uncollected peers, so every entry takes a grid slot.
     */
    private ArrayList<VideoItemToMany> videoTemp;//视频过滤的数组
    /**
     * Grid results from onVideoCollection: cell size, rows (line), columns and the top-left offset
     * that centers the grid; doLayout reads all of them.
     */
    private double videoWidth, videoHeight, column, line, layoutLeftMargin, layoutTopMargin;

    /**
     * Throws if an instance already exists, so the one created by getInstance stays the only one.
     */
    private VideoCollectionUtil() {
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static VideoCollectionUtil getInstance() {
        if (null == mInstance) {
            synchronized (VideoCollectionUtil.class) {
                if (null == mInstance) {
                    mInstance = new VideoCollectionUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 工具栏底部老师视频显示的收藏
     */
    public void onPubmsgVideoCollection(ArrayList<VideoItemToMany> videoCollection, Activity activity) {

        // Collects each item that is not in its default state, plus a role 0 teacher with no
        // tk_vicecamera, into order as {peerid: true}; qualifying items that fail the version
        // check are left out of the list.
        JSONObject jasonObject = new JSONObject();
        JSONArray reclist = new JSONArray();
        // Set when any qualifying item fails VersionJudgeUtil.isNewVersion; it picks which toast
        // is shown.
        boolean isTrue = false;
        for (VideoItemToMany items : videoCollection) {
            // 视频状态不是默认状态或者是没有副摄像头的主讲老师才发送发布状态
            if (items.videoState != VideoItemToMany.VideoState.defult || (TextUtils.isEmpty(items.tk_vicecamera) && items.role == 0)) {
                if (VersionJudgeUtil.isNewVersion(items.peerid, "8")) {
                    JSONObject listitems = new JSONObject();
                    try {
                        // For roles other than 0 and 1 the user id is the peer id before any ":";
                        // publishstate is set to 3 when it is already 2 or more, else to 1, so 2
                        // becomes 3 and 0 becomes 1.
                        if (items.role != 0 && items.role != 1) {
                            TKRoomManager.getInstance().changeUserProperty((items.peerid.indexOf(":") != -1 ? items.peerid.substring(0, items.peerid.indexOf(":")) : items.peerid),
                                    "__allExceptAuditor", "publishstate",
                                    TKRoomManager.getInstance().getUser((items.peerid.indexOf(":") != -1 ? items.peerid.substring(0, items.peerid.indexOf(":")) : items.peerid)).getPublishState() >= 2 ? 3 : 1);
                        }
                        listitems.put(items.peerid, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    reclist.put(listitems);
                } else {
                    isTrue = true;
                }
            }
        }


        if (isTrue) {
            TKToast.customToast(activity, activity.getString(R.string.tk_video_collection_toast1));
        } else {
            TKToast.customToast(activity, activity.getString(R.string.tk_video_collection_toast));
        }

        try {
            jasonObject.put("order", reclist);
            jasonObject.put("isCollect", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // isCollect true tells this message apart from the map-based overload, which sends false.
        TKRoomManager.getInstance().pubMsg("VideoCollection", "VideoCollection", "__allExceptAuditor", jasonObject, true, null, null);
    }

    /**
     * 其他受限权限的收藏
     */
    public void onPubmsgVideoCollection(LinkedHashMap<String, Boolean> videoCollection) {
        // Copies the map in its insertion order, so the order array keeps the caller's ordering
        // and each peer's flag, false included.
        JSONObject jasonObject = new JSONObject();
        JSONArray reclist = null;
        try {
            reclist = new JSONArray();
            for (Map.Entry<String, Boolean> entry : videoCollection.entrySet()) {
                JSONObject listitems = new JSONObject();
                listitems.put(entry.getKey(), entry.getValue());
                reclist.put(listitems);
            }
            jasonObject.put("order", reclist);
            jasonObject.put("isCollect", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same message name, id and target as the list overload and delMsg.
        TKRoomManager.getInstance().pubMsg("VideoCollection", "VideoCollection", "__allExceptAuditor", jasonObject, true, null, null);
    }

    /**
     * 布局收藏的视频
     *
     * @param relativeLayout_video   外层容器布局，用于添加未收藏的视频布局
     */
    public void onVideoCollection(RelativeLayout rel_main_video_to_many, RelativeLayout relativeLayout_video, List<VideoItemToMany> videoMainList, JSONObject collect_array_nums, int scaleWidth, int scaleHeight, boolean videoMove, int padding, boolean isVideoDirection, boolean his_refresh_video) {
        // Gap between grid cells: one unit scaled to the screen width.
        videoMargin = ScreenScale.getScaleValueByWidth(1);
        // Does nothing unless the message carries an order array.
        if (collect_array_nums.optJSONArray("order") != null) {
            if (videoTemp == null) {
                videoTemp = new ArrayList<VideoItemToMany>();
            }
            // When videoMove is true the previous videoTemp is kept as it is, and only the size
            // check and relayout below run.
            if (!videoMove) {
                videoTemp.clear();
                JSONArray orderArray = collect_array_nums.optJSONArray("order");
                for (int i = 0; i < orderArray.length(); i++) {
                    JSONObject jsonItem = null;
                    try {
                        jsonItem = (JSONObject) orderArray.get(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each order entry is a one-key object {peerid: collected}; that single key is
                    // the peer id.
                    String droomid = (String) jsonItem.keys().next();
                    if (jsonItem.optBoolean(droomid)) {
                        // Linear search for the matching item; the first match is handled and then
                        // the loop breaks.
                        for (int k = 0; k < videoMainList.size(); k++) {
                            if (droomid.equals(videoMainList.get(k).peerid)) {//判断视频是否在数组内
                                videoMainList.get(k).videoState = VideoItemToMany.VideoState.VideoCollection;
                                videoMainList.get(k).moveScale = 0f;
                                // 判断权限显示视频
                                String wPeerId = "";
                                String devicemode = null;
                                // A peer id of the form id:device splits into the room user id and
                                // the device mode passed to playVideo; without ":" the device mode
                                // stays null.
                                if (droomid.contains(":")) {
                                    wPeerId = droomid.substring(0, droomid.indexOf(":"));
                                    devicemode = droomid.substring(droomid.indexOf(":") + 1, droomid.length());
                                } else {
                                    wPeerId = droomid;
                                }
                                // Streams are started here only for items not limited to teachers
                                // and videos, and only when isVideoDirection is false.
                                if (!videoMainList.get(k).isOnlyShowTeachersAndVideos && !isVideoDirection) {
                                    RoomUser roomUser = TKRoomManager.getInstance().getUser(wPeerId);
                                    // Publish state 2 or 3 plays video and 1 or 3 plays audio, so
                                    // 3 gets both, 2 video only and 1 audio only.
                                    if (roomUser.getPublishState() == 3 || roomUser.getPublishState() == 2) {// 收藏的视频播放
                                        // The renderer is created on first use and inserted as the
                                        // second child of rel_group.
                                        if(videoMainList.get(k).sf_video==null){
                                            videoMainList.get(k).sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(rel_main_video_to_many.getContext(),droomid, KeyBoardUtil.dp2px(rel_main_video_to_many.getContext(),4f));
                                            videoMainList.get(k).rel_group.addView(videoMainList.get(k).sf_video, 1);
                                            videoMainList.get(k).sf_video.setZOrderMediaOverlay(false);
                                        }
                                        videoMainList.get(k).sf_video.setVisibility(View.VISIBLE);

                                        // Mirroring is set only for other users; the local user's
                                        // renderer keeps its current mirroring.
                                        if(!TKRoomManager.getInstance().getMySelf().getPeerId().equals(wPeerId)){
                                            if (RoomControler.isRemoteVideoMirror()) {
                                                videoMainList.get(k).sf_video.setMirror(true);
                                            } else {
                                                videoMainList.get(k).sf_video.setMirror(false);
                                            }
                                        }
                                        TKRoomManager.getInstance().playVideo(wPeerId, videoMainList.get(k).sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, devicemode);
                                    }

                                    if (roomUser.getPublishState() == 3 || roomUser.getPublishState() == 1) {
                                        TKRoomManager.getInstance().playAudio(wPeerId);
                                    }

                                    videoMainList.get(k).parent.setVisibility(View.VISIBLE);
                                    //做6个视频选择对上显示
                                    if (VideoViewPagerManager.getInstance().isOpenViewPager() && relativeLayout_video.indexOfChild(videoMainList.get(k).parent) == -1) {
                                        relativeLayout_video.addView(videoMainList.get(k).parent);
                                    }
                                }

                                // Removing and re-adding puts sf_video back at index 1 of
                                // rel_group whichever branch ran above, with media overlay off.
                                videoMainList.get(k).rel_group.removeView(videoMainList.get(k).sf_video);
                                videoMainList.get(k).rel_group.addView(videoMainList.get(k).sf_video, 1);
                                videoMainList.get(k).sf_video.setZOrderMediaOverlay(false);
                                if (VideoViewPagerManager.getInstance().isOpenViewPager()) {
                                    // 分页模式下的播放，还是上台需要播放到前台视图里
                                    if (videoMainList.get(k).page != VideoViewPagerManager.getInstance().getmCurrent()) {//当前页和收藏到的页不是一页
                                        TKRoomManager.getInstance().playVideo(wPeerId, videoMainList.get(k).sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, devicemode);
                                    }
                                    // For such items the page slot shows a placeholder, and the
                                    // view is detached from its current parent before it is added
                                    // to the container below.
                                    if (videoMainList.get(k).isOnlyShowTeachersAndVideos) {
                                        VideoViewPagerManager.getInstance().onShowPlaceView(videoMainList.get(k).page, videoMainList.get(k).number, View.VISIBLE);
                                        //当前布局的视频应该移除
                                        TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoMainList.get(k).parent);
                                    }
                                    if (relativeLayout_video.indexOfChild(videoMainList.get(k).parent) == -1) {
                                        relativeLayout_video.addView(videoMainList.get(k).parent);
                                    }
                                }

                                // With audio isolation on, audio of remote users whose role is not
                                // 0 is played here; the container's context must be a
                                // OneToManyActivity for this cast.
                                if (videoMainList.get(k).role != 0 && !wPeerId.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                                    if (((OneToManyActivity) rel_main_video_to_many.getContext()).isAudioIsolation) {// 音频隔离
                                        TKRoomManager.getInstance().playAudio(wPeerId);
                                    }
                                }
                                // Matched items enter videoTemp in order-array order, which fixes
                                // their grid position.
                                videoTemp.add(videoMainList.get(k));
                                break;
                            } else if (k == videoMainList.size() - 1) {// 如果是尾端还没找到当前peerid，那么添加一个隐藏的占位视频
                                VideoItemToMany item = new VideoItemToMany((Activity) rel_main_video_to_many.getContext());
                                item.parent.setVisibility(View.GONE);
                                videoTemp.add(item);
                            }
                        }
                    } else {// 未收藏的视频
                        // For an uncollected entry, a matched item that was in the collected state
                        // goes back to its default state.
                        for (int k = 0; k < videoMainList.size(); k++) {
                            if (droomid.equals(videoMainList.get(k).peerid)) {
                                VideoItemToMany item = videoMainList.get(k);
                                if (videoMainList.get(k).videoState == VideoItemToMany.VideoState.VideoCollection) {
                                    videoMainList.get(k).videoState = VideoItemToMany.VideoState.defult;
                                }
                                // In paging mode, a restricted, non-moving item that is a student
                                // or a teacher with tk_vicecamera, and that sits in the collection
                                // container, is handed back to its page slot, and the slot
                                // placeholder is hidden.
                                if (item.videoState != VideoItemToMany.VideoState.Move && item.isOnlyShowTeachersAndVideos) {// 本地老师视频大小布局
                                    if (VideoViewPagerManager.getInstance().isOpenViewPager() && (item.role != 0 || (item.role == 0 && !TextUtils.isEmpty(item.tk_vicecamera)))) {
                                        if (item.parent.getParent() != null && item.parent.getParent() == relativeLayout_video) {
                                            VideoViewPagerManager.getInstance().onShowPlaceView(item.page, item.number, View.GONE);
                                            VideoViewPagerManager.getInstance().addView(item, item.page, item.number);
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        // Every uncollected entry adds a hidden placeholder, whether or not a
                        // match was found above, so it still holds its grid slot.
                        VideoItemToMany item = new VideoItemToMany((Activity) rel_main_video_to_many.getContext());
                        item.parent.setVisibility(View.GONE);
                        videoTemp.add(item);
                    }
                }
            }
            // Outside a move, the measured size is used when the layout param is larger; during a
            // move the layout param value is used as it is.
            int width = rel_main_video_to_many.getLayoutParams().width > rel_main_video_to_many.getMeasuredWidth() && !videoMove ?
                    rel_main_video_to_many.getMeasuredWidth() : rel_main_video_to_many.getLayoutParams().width;
            int height = rel_main_video_to_many.getLayoutParams().height > rel_main_video_to_many.getMeasuredHeight() && !videoMove ?
                    rel_main_video_to_many.getMeasuredHeight() : rel_main_video_to_many.getLayoutParams().height;

            // Layout runs only on a forced refresh or when the size changed; the new size is
            // stored before the empty check, so an empty list still records it.
            if (his_refresh_video || width != this.width || height != this.height) {
                this.width = width;
                this.height = height;
                //布局测量
                if (videoTemp.size() <= 0)//如果视频的大小为0，不进行布局动作
                    return;
                // Rows grow with the count: 1-2 items give 1 row, 3-6 give 2, 7-12 give 3, 13-20
                // give 4 and more give 5.
                line = videoTemp.size() > 20 ? 5 : videoTemp.size() > 12 ? 4 : videoTemp.size() > 6 ? 3 :
                        videoTemp.size() > 2 ? 2 : 1;//屏幕能显示 1 到5行
                // line is a double, so the division is not truncated: 7 items in 3 rows give
                // ceil(2.33) = 3 columns.
                column = Math.ceil(videoTemp.size() / line);//屏幕能显示 多少列
                videoHeight = this.height / line;//计算单个 Item 应该显示的高和宽
                // Cells first fill the height at the scaleWidth:scaleHeight ratio; for example a
                // height of 600, 3 rows and 4:3 give cells 266.7 wide by 200 high.
                videoWidth = videoHeight * scaleWidth / scaleHeight;
                // When that many columns plus gaps overflow the width, the cell is sized from the
                // width instead; for example a width of 700 with 3 columns gives cells 233.3 wide
                // by 175 high at 4:3.
                if ((videoWidth * column) > (this.width - videoMargin * column)) {// 宽度放不下时按宽度计算
                    videoWidth = this.width / column;
                    videoHeight = videoWidth * scaleHeight / scaleWidth;
                }
                //布局居中对齐
                layoutTopMargin = ((this.height - (videoHeight * line)) / 2) + ((RelativeLayout.LayoutParams) rel_main_video_to_many.getLayoutParams()).topMargin + (rel_main_video_to_many.getTop() > padding * 2 ? padding * 2 : 0);
                // Centers horizontally, then, when mLayoutState is 1, adds the activity's wid
                // minus the container width, three paddings and, if isHaiping is set,
                // heightStatusBar; otherwise it adds one padding.
                layoutLeftMargin = (this.width - (videoWidth * column)) / 2 + (
                        ((OneToManyActivity) rel_main_video_to_many.getContext()).mLayoutState == 1 ?
                                (((OneToManyActivity) rel_main_video_to_many.getContext()).wid - this.width - padding * 3 -
                                        (((OneToManyActivity) rel_main_video_to_many.getContext()).isHaiping ? ((OneToManyActivity) rel_main_video_to_many.getContext()).heightStatusBar : 0))
                                : padding);
                doLayout();
            }
        }
    }

    /**
     * 布局
     */
    private void doLayout() {
        // Three items: two across the top row and the third under the first.
        if (videoTemp.size() == 3) {
            OneToManyFreeLayoutUtil.getInstance().doLayout((int) videoWidth, (int) videoHeight, videoTemp.get(0), (int) (layoutTopMargin), (int) layoutLeftMargin, videoMargin);
            OneToManyFreeLayoutUtil.getInstance().doLayout((int) videoWidth, (int) videoHeight, videoTemp.get(1), (int) (layoutTopMargin), (int) (layoutLeftMargin + videoWidth), videoMargin);
            OneToManyFreeLayoutUtil.getInstance().doLayout((int) videoWidth, (int) videoHeight, videoTemp.get(2), (int) (layoutTopMargin + videoHeight), (int) layoutLeftMargin, videoMargin);
        } else if (videoTemp.size() == 5) {
            // Five items: indexes 0-2 fill the top row and 3-4 fill the left two cells of the
            // second row, placed through i % 3.
            for (int i = 0; i < 5; i++) {
                OneToManyFreeLayoutUtil.getInstance().doLayout((int) videoWidth, (int) videoHeight, videoTemp.get(i), (int) (layoutTopMargin + (i > 2 ? videoHeight : 0)), (int) (layoutLeftMargin + (videoWidth * (i % 3))), videoMargin);
            }
        } else {
            int row, col;
            // Other counts fill the grid row by row from the 1-based index: with 3 columns, m = 2
            // gives 3/3 = 1 with remainder 0, corrected to column 3 of row 0, and m = 3 gives row
            // 1, column 1.
            for (int m = 0; m < videoTemp.size(); m++) {
                row = (int) ((m + 1) / column);
                col = (int) ((m + 1) % column);
                if (col == 0) {
                    col = (int) column;
                    row = row - 1;
                }
                OneToManyFreeLayoutUtil.getInstance().doLayout((int) videoWidth, (int) videoHeight, videoTemp.get(m), (int) (layoutTopMargin + (videoHeight * row)), (int) (layoutLeftMargin + (videoWidth * (col - 1))), videoMargin);
            }
        }
    }

    /**
     * 退出房间之后的视频不进行显示
     */
    public void onVideoLeft(String peerId) {
        // Removes the first item of that peer and lays the rest out again with the grid sizes from
        // the last onVideoCollection, without recomputing rows or columns; the break ends the loop
        // right after the removal.
        if (videoTemp != null)
            for (VideoItemToMany item : videoTemp) {
                if (item.peerid.equals(peerId)) {
                    videoTemp.remove(item);
                    doLayout();
                    break;
                }
            }
    }

    /**
     * 删除视频收藏消息
     */
    public void delMsg() {
        // Deletes the message published by the onPubmsgVideoCollection overloads, using the same
        // name, id and target.
        TKRoomManager.getInstance().delMsg("VideoCollection", "VideoCollection", "__allExceptAuditor", null);
    }
}
