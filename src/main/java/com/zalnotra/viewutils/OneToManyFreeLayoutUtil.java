/*
 * Positions the video tiles of a one-to-many room in a centred grid, and moves the control, chat
 * and message views to the bottom-left of their parent. A caller gets the shared instance and
 * calls freeVideoDoLayout. That call stores the screen size, margin, aspect ratio and tile list in
 * fields and reorders the list in place. It then runs calculationLayout, calculationSize and
 * setLayout in that order, each step reading the fields the one before it wrote. Each tile's outer
 * view takes the full tile size, while its inner views are 8 narrower and 6 shorter.
 */
package com.zalnotra.viewutils;

import android.widget.RelativeLayout;

import com.zalnotra.comparator.PeerIDComparator;
import com.zalnotra.room.RoomControler;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自由排版
 */

public class OneToManyFreeLayoutUtil {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * built object.
     */
    private volatile static OneToManyFreeLayoutUtil instance;

    public static OneToManyFreeLayoutUtil getInstance() {
        // 单例模式，双重检查
        if (instance == null) {
            // Only one thread at a time can create the instance; the second null check stops a
            // thread that lost the race from building another.
            synchronized (OneToManyFreeLayoutUtil.class) {
                if (instance == null) {
                    instance = new OneToManyFreeLayoutUtil();
                }
            }
        }
        return instance;
    }


    private OneToManyFreeLayoutUtil() {
        // 防止第二次建立对象
        if (instance != null) {
            // Fails whenever the field already holds an instance, so at most one exists while the
            // field is set.
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * 销毁
     */
    public void resetInstance() {
        // The next getInstance builds a fresh object, so all layout state kept in fields starts
        // over, with rowNumber and columnNumber back at 1.
        instance = null;
    }

    /**
     * Holds the very list the caller passed in, not a copy, so the sorting below reorders the
     * caller's list.
     */
    private ArrayList<VideoItemToMany> notMoveVideoItems;

    private int mScreenValueWidth;
    private int mScreenValueHeight;
    private int mHeightStatusBar;
    /**
     * Aspect terms of a tile: width = (height - marginNewHid) * wid_ratio / hid_ratio +
     * marginNewWid.
     */
    private int wid_ratio;
    private int hid_ratio;
    private int allMargin;
    public void freeVideoDoLayout(OneToManyRootHolder oneToManyRootHolder, ArrayList<VideoItemToMany> videoItems, int screenValueWidth, int screenValueHeight, int HeightStatusBar, int wider, int higter, int margin) {

        allMargin = margin;

        // Each of these four views is pinned to the parent's bottom-left with no left margin, and
        // setLayoutParams is called again so the change takes effect.
        RelativeLayout.LayoutParams ryt_control = (RelativeLayout.LayoutParams) oneToManyRootHolder.rel_control_layout.getLayoutParams();
        RelativeLayout.LayoutParams lin_chatting = (RelativeLayout.LayoutParams) oneToManyRootHolder.lin_bottom_chat.getLayoutParams();
        RelativeLayout.LayoutParams rlyt_chat = (RelativeLayout.LayoutParams) oneToManyRootHolder.rlyt_chat_bg.getLayoutParams();
        RelativeLayout.LayoutParams rl_message = (RelativeLayout.LayoutParams) oneToManyRootHolder.rl_message.getLayoutParams();

        // 重置layoutparams
        OnetoManyLayoutUtil.removeRules(ryt_control);
        OnetoManyLayoutUtil.removeRules(lin_chatting);
        OnetoManyLayoutUtil.removeRules(rlyt_chat);
        OnetoManyLayoutUtil.removeRules(rl_message);

        ryt_control.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ryt_control.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ryt_control.leftMargin = 0;
        oneToManyRootHolder.rel_control_layout.setLayoutParams(ryt_control);

        lin_chatting.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lin_chatting.addRule((RelativeLayout.ALIGN_PARENT_BOTTOM));
        lin_chatting.leftMargin = 0;
        oneToManyRootHolder.lin_bottom_chat.setLayoutParams(lin_chatting);

        rlyt_chat.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlyt_chat.addRule((RelativeLayout.ALIGN_PARENT_BOTTOM));
        rlyt_chat.leftMargin = 0;
        oneToManyRootHolder.rlyt_chat_bg.setLayoutParams(rlyt_chat);

        rl_message.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl_message.addRule((RelativeLayout.ALIGN_PARENT_BOTTOM));
        rl_message.leftMargin = 0;
        oneToManyRootHolder.rl_message.setLayoutParams(rl_message);

        notMoveVideoItems = videoItems;


        mScreenValueWidth = screenValueWidth;
        mScreenValueHeight = screenValueHeight;
        mHeightStatusBar = HeightStatusBar;

        wid_ratio = wider;
        hid_ratio = higter;
        // With student video sequence on, only the role-0 item moves to the front; otherwise the
        // local user's own role-2 tile also moves up, right after it.
        if (RoomControler.isStudentVideoSequence()) {
            getSortPlayingList(notMoveVideoItems);
        } else {
            getSortPlayingListBigRoom(notMoveVideoItems);
        }


        // calculationLayout must run first, because it sets the row, column, size and offset
        // fields that setLayout reads.
        calculationLayout();
        setLayout();
    }

    /**
     * 老师始终第一位，自己（学生）第二位，其他人按peerId排序
     */
    public static void getSortPlayingListBigRoom(ArrayList<VideoItemToMany> screenShowList) {

        // A null or empty list is left untouched.
        if (null == screenShowList || screenShowList.size() <= 0)
            return;

        List<VideoItemToMany> syncRightList = Collections
                .synchronizedList(new ArrayList<VideoItemToMany>());
        VideoItemToMany syncTecher = null;
        VideoItemToMany syncCurrent = null;
        // Splits the items into the role-0 item, the local user's role-2 item (its peer id equals
        // the own peer id from TKRoomManager) and all others.
        for (VideoItemToMany current : screenShowList) {
            if (current.role == 0) {
                syncTecher = current;
            } else if (current.role == 2 && current.peerid != null && current.peerid.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                syncCurrent = current;
            } else {
                syncRightList.add(current);
            }
        }


        PeerIDComparator peerIDComparator = new PeerIDComparator();
        peerIDComparator.setisUp(true);
        Collections.sort(syncRightList, peerIDComparator);
        // The role-0 item goes to index 0 and the own item to index 1; without a role-0 item, the
        // own item takes index 0. Example: [B, self, T, A] becomes [T, self, then B and A in
        // comparator order].
        if (syncTecher != null) {
            syncRightList.add(0, syncTecher);

            if (syncCurrent != null) {
                syncRightList.add(1, syncCurrent);
            }
        } else {
            if (syncCurrent != null) {
                syncRightList.add(0, syncCurrent);
            }
        }
        if ((syncRightList != null) && (syncRightList.size() > 0)) {
            // The list is refilled in place, so every holder of the list sees the new order.
            screenShowList.clear();
            screenShowList.addAll(syncRightList);
            syncRightList.clear();
        }
    }


    /**
     * 老师始终第一位 其他人按peerId排序
     */
    public static void getSortPlayingList(ArrayList<VideoItemToMany> screenShowList) {

        if (null == screenShowList || screenShowList.size() <= 0)
            return;

        List<VideoItemToMany> syncRightList = Collections
                .synchronizedList(new ArrayList<VideoItemToMany>());
        VideoItemToMany syncTecher = null;
        // Like the big-room sort, but the local user gets no special place and is sorted with the
        // rest.
        for (VideoItemToMany current : screenShowList) {
            if (current.role == 0) {
                syncTecher = current;
            } else {
                syncRightList.add(current);
            }
        }
        PeerIDComparator peerIDComparator = new PeerIDComparator();
        peerIDComparator.setisUp(true);
        Collections.sort(syncRightList, peerIDComparator);
        if (syncTecher != null) {
            syncRightList.add(0, syncTecher);
        }
        if ((syncRightList != null) && (syncRightList.size() > 0)) {
            screenShowList.clear();
            screenShowList.addAll(syncRightList);
            syncRightList.clear();
        }
    }

    // 具体行列数
    private int rowNumber = 1;
    private int columnNumber = 1;

    // 屏幕左边距
    private int layoutLeftMargin;
    // 屏幕顶部边距
    private int layoutTopMargin;

    /**
     * 根据窗口数量计算行列数
     */
    private void calculationLayout() {
        // Rows grow with the count: 1 or 2 tiles use 1 row, 3 to 6 use 2, 7 to 12 use 3, 13 to 20
        // use 4, and more use 5. Columns are ceil(count / rows); dividing by a double keeps the
        // fraction. Example: 7 tiles give 3 rows and ceil(7/3.0) = 3 columns. With an empty list,
        // the previous rows and columns stay and sizes are still recomputed.
        double tempNum = 5;
        if (notMoveVideoItems.size() > 0) {
            if (notMoveVideoItems.size() > 20) {
                tempNum = 5;
                double columns = Math.ceil(notMoveVideoItems.size() / tempNum);
                rowNumber = (int) tempNum;
                columnNumber = (int) columns;
            } else if (notMoveVideoItems.size() > 12) {
                tempNum = 4;
                double columns = Math.ceil(notMoveVideoItems.size() / tempNum);
                rowNumber = (int) tempNum;
                columnNumber = (int) columns;
            } else if (notMoveVideoItems.size() > 6) {
                tempNum = 3;
                double columns = Math.ceil(notMoveVideoItems.size() / tempNum);
                rowNumber = (int) tempNum;
                columnNumber = (int) columns;
            } else if (notMoveVideoItems.size() > 2) {
                tempNum = 2;
                double columns = Math.ceil(notMoveVideoItems.size() / tempNum);
                rowNumber = (int) tempNum;
                columnNumber = (int) columns;
            } else {
                tempNum = 1;
                double columns = Math.ceil(notMoveVideoItems.size() / tempNum);
                rowNumber = (int) tempNum;
                columnNumber = (int) columns;
            }
        }


        calculationSize();
    }

    private void setLayout() {
        // Three tiles: two on top, the third under the first. Five tiles: three on top and two
        // below, starting from the left.
        if (notMoveVideoItems.size() == 3) {
            doLayout(notMoveVideoItems.get(0), layoutTopMargin, layoutLeftMargin);

            doLayout(notMoveVideoItems.get(1), layoutTopMargin, layoutLeftMargin + videoWidth);
            doLayout(notMoveVideoItems.get(2), layoutTopMargin + videoHeight, layoutLeftMargin);
        } else if (notMoveVideoItems.size() == 5) {
            for (int i = 0; i < 5; i++) {
                doLayout(notMoveVideoItems.get(i), layoutTopMargin + (i > 2 ? videoHeight : 0), layoutLeftMargin + (videoWidth * (i % 3)));
            }

        } else {
            // All other counts fill the grid row by row across columnNumber columns.
            doLayout(0, notMoveVideoItems.size());
        }
    }

 //通用方法  start

    private void doLayout(int startIndex, int endIndex) {
        for (int i = startIndex; i < endIndex; i++) {
            // Index is 1-based. When it divides evenly, the tile is the last in its row, so the
            // row steps back by one and the column becomes columnNumber. Example: with 3 columns
            // and i = 5, index 6 gives row 2, column 0, corrected to row 1, column 3, so x = left
            // + 2 * videoWidth.
            int index = i + 1;
            int nowRowsIndex = index / columnNumber;
            int nowCoIndex = index % columnNumber;
            if (nowCoIndex == 0) {
                nowRowsIndex -= 1;
                nowCoIndex = columnNumber;
            }
            VideoItemToMany bean;
            bean = notMoveVideoItems.get(i);
            doLayout(bean, layoutTopMargin + videoHeight * nowRowsIndex, layoutLeftMargin + videoWidth * (nowCoIndex - 1));
        }
    }

    private int videoWidth;
    private int videoHeight;
    /**
     * How much smaller a tile's inner views are than its outer size, in width and in height.
     */
    int marginNewWid = 8;
    int marginNewHid = 6;


    private void calculationSize() {
        // Fits the height first, integer arithmetic throughout. Example: height 1000, margin 10, 2
        // rows and ratio 4:3 give height (1000-40+6)/2 = 483 and width 477*4/3+8 = 644.
        videoHeight = (mScreenValueHeight - allMargin * 4 + marginNewHid) / rowNumber;
        videoWidth = ((videoHeight - marginNewHid) * wid_ratio / hid_ratio) + marginNewWid;

        //上面算出的宽，如果超过宽度，重新计算
        if (videoWidth * columnNumber > mScreenValueWidth - allMargin * 2) {
            videoWidth = (mScreenValueWidth - allMargin * 4 + marginNewWid) / columnNumber;
            videoHeight = (videoWidth - marginNewWid) * hid_ratio / wid_ratio + marginNewHid;
        }

        // Centres the grid in the area inside two margins. Continuing the example, top = (980 -
        // 876)/2 = 52 and left = (1180 - 1168)/2 = 6.
        layoutTopMargin = ((mScreenValueHeight - allMargin * 2) -
                videoHeight * rowNumber) / 2;

        layoutLeftMargin = ((mScreenValueWidth - allMargin * 2)
                - videoWidth * columnNumber) / 2;
    }

    private void doLayout(VideoItemToMany itemToMany, int y, int x) {
        // Uses the tile size from calculationSize and the stored margin.
        doLayout(videoWidth, videoHeight, itemToMany, y, x, allMargin);
    }

    public void doLayout(int width, int height, VideoItemToMany itemToMany, int setTopMargin, int setLeftMargin, int allMargin) {
        // New params carry no rules from an earlier layout, so the tile is placed only by its top
        // and left margins.
        RelativeLayout.LayoutParams rlyt_video = new RelativeLayout.LayoutParams(width, height);
        OnetoManyLayoutUtil.removeRules(rlyt_video);
        rlyt_video.leftMargin = 0;
        rlyt_video.rightMargin = 0;
        rlyt_video.width = width;
        rlyt_video.height = height;
        // A negative offset is not applied; that margin keeps the value of the new params, and the
        // left one was set to 0 above.
        if (setTopMargin >= 0) {
            rlyt_video.topMargin = setTopMargin;
        }
        if (setLeftMargin >= 0) {
            rlyt_video.leftMargin = setLeftMargin;
        }
        itemToMany.parent.setLayoutParams(rlyt_video);

        // The label view takes the full tile size. The background, group, video surface and
        // placeholder views are reduced by marginNewWid and marginNewHid.
        RelativeLayout.LayoutParams rlyt_Param = (RelativeLayout.LayoutParams) itemToMany.rel_video_label.getLayoutParams();
        rlyt_Param.width = width;
        rlyt_Param.height = height;
        itemToMany.rel_video_label.setLayoutParams(rlyt_Param);

        RelativeLayout.LayoutParams rlyt_caption_bg_Param = (RelativeLayout.LayoutParams) itemToMany.re_background.getLayoutParams();
        rlyt_caption_bg_Param.width = width - marginNewWid;
        rlyt_caption_bg_Param.height = height - marginNewHid;
        itemToMany.re_background.setLayoutParams(rlyt_caption_bg_Param);


        RelativeLayout.LayoutParams st_rlyt_Param = (RelativeLayout.LayoutParams) itemToMany.rel_group.getLayoutParams();
        st_rlyt_Param.width = width - marginNewWid;
        st_rlyt_Param.height = height - marginNewHid;
        itemToMany.rel_group.setLayoutParams(st_rlyt_Param);
        // sf_video may be null, so it is sized only when it is present.
        if (null != itemToMany.sf_video) {
            RelativeLayout.LayoutParams sf_video_Params = (RelativeLayout.LayoutParams) itemToMany.sf_video.getLayoutParams();
            sf_video_Params.width = width - marginNewWid;
            sf_video_Params.height = height - marginNewHid;
            itemToMany.sf_video.setLayoutParams(sf_video_Params);
        }

        RelativeLayout.LayoutParams video_bg_Param = (RelativeLayout.LayoutParams) itemToMany.bg_video_back.getLayoutParams();
        video_bg_Param.width = width - marginNewWid;
        video_bg_Param.height = height - marginNewHid;
        itemToMany.bg_video_back.setLayoutParams(video_bg_Param);
        RelativeLayout.LayoutParams video_img_Param = (RelativeLayout.LayoutParams) itemToMany.img_video_back.getLayoutParams();
        video_img_Param.width = width - marginNewWid;
        video_img_Param.height = height - marginNewHid;
        itemToMany.img_video_back.setLayoutParams(video_img_Param);


    }


 //   通用方法  end
}
