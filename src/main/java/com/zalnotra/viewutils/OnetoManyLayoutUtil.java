/*
 * Positions the classroom's video tiles, whiteboard, share-screen, chat, message and control views
 * inside a OneToManyRootHolder by rewriting their RelativeLayout parameters, for side,
 * split-phone, centred-speaker, top-strip and bottom-strip arrangements. The side, phone and strip
 * arrangements clear earlier parent-alignment rules with removeRules, re-anchor the shared panels
 * and size the placeholder speak_rl_zw. They then reorder the caller's video list in place through
 * getSortPlayingList or getSortPlayingListBigRoom, as RoomControler.isStudentVideoSequence
 * selects, before placing the items. Placed items are finished by videoLayout, which overwrites
 * the tile's outer size and sizes its inner video, background and label views. Decisions read the
 * RoomInfo, TKRoomManager and RoomSession singletons and LargeClassRoomActivity.isRefresh, and
 * setLiveSwitchDualVideo depends on the tile widths left by earlier passes.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalnotra.R;
import com.zalnotra.comparator.PeerIDComparator;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.activity.OneToOneActivity;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.videoViewPage.VideoViewPagerManager;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.VideoProfileUtil;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no state besides mRemoveRules; every method is static and works only on the views and
 * lists passed in plus the room singletons, so callers own the holder and the list and must pass
 * the same list they later read back, because several methods reorder it in place.
 */
public class OnetoManyLayoutUtil {
    /**
     * The five verbs that removeRules clears. Rules added with other verbs, such as
     * CENTER_HORIZONTAL, CENTER_VERTICAL, ALIGN_TOP, ALIGN_LEFT or ALIGN_BOTTOM, are not in this
     * array and so survive a removeRules call and can combine with rules added later.
     */
    public static int[] mRemoveRules = new int[] {RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP,
            RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_IN_PARENT};


    /**
     * 隐藏白板区域和部分工具栏控件，并设置学生视频区域的大小
     */
    public static void hideView(OneToManyRootHolder holder, int width, int height) {
        // A null holder makes the whole method a no-op; nothing below guards individual views, so
        // a holder whose views are unbound throws here.
        if (holder != null) {
            // The chat strip loses its background except in a large-class room or when the local
            // role is 4; in those two cases whatever background was set earlier stays.
            if (!(RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS || TKRoomManager.getInstance().getMySelf().getRole() == 4)) {
                holder.lin_bottom_chat.setBackground(null);
            }
            // The whiteboard views become INVISIBLE, so they still take part in layout and keep
            // their space, while the placeholder becomes GONE and takes none.
            holder.rel_wb_container.setVisibility(View.INVISIBLE);
            holder.rel_wb.setVisibility(View.INVISIBLE);
            holder.speak_rl_zw.setVisibility(View.GONE);
            // Only roles 2 and 6 lose the photo button here; role 0 is excluded by the outer check
            // and every other role leaves the button as it was.
            if (TKRoomManager.getInstance().getMySelf().getRole() != 0) {
                if (TKRoomManager.getInstance().getMySelf().getRole() == 2 ||
                        TKRoomManager.getInstance().getMySelf().getRole() == 6) {
                    holder.rel_tool_bar.cb_choose_photo.setVisibility(View.GONE);
                }
            }
            // The cast requires rel_students to sit in a RelativeLayout; the caller's width and
            // height replace the area's size directly, with no margin subtracted.
            RelativeLayout.LayoutParams rl_pram_tool_bar2 = (RelativeLayout.LayoutParams) holder.rel_students.getLayoutParams();
            rl_pram_tool_bar2.width = width;
            rl_pram_tool_bar2.height = height;
            holder.rel_students.setLayoutParams(rl_pram_tool_bar2);
            // Called after the visibility changes, in the same position as in ShowView, so both
            // directions of the toggle end with the same profile reset.
            VideoProfileUtil.setSelfVideoChangeDefult();
        }

    }

    /**
     * 显示白板区域和部分工具栏控件
     */
    public static void ShowView(OneToManyRootHolder holder) {
        // Counterpart of hideView; a null holder again makes it a no-op, and it only restores what
        // hideView hid for the local role rather than resetting every control.
        if (holder != null) {
            // For role 0 the media list button always returns, while the tool case appears only
            // once RoomSession.isClassBegin is true; before class it keeps its earlier visibility.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                holder.rel_tool_bar.cb_file_person_media_list.setVisibility(View.VISIBLE);
                if (RoomSession.isClassBegin) {
                    holder.rel_tool_bar.cb_tool_case.setVisibility(View.VISIBLE);
                }
            }
            // Roles 4 and 6 see the placeholder only before class begins; every other role has it
            // hidden regardless of class state.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 4 ||
                    TKRoomManager.getInstance().getMySelf().getRole() == 6) {
                if (!RoomSession.isClassBegin) {
                    holder.speak_rl_zw.setVisibility(View.VISIBLE);
                } else {
                    holder.speak_rl_zw.setVisibility(View.GONE);
                }
            } else {
                holder.speak_rl_zw.setVisibility(View.GONE);
            }
            // Role 2 may get the photo button back. A per-user "canupload" property takes
            // precedence over the room-wide RoomControler.isShowUploadImageCourse setting, so a
            // user-level false hides the option even when the room allows uploads.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
                boolean canUploadImage;
                // The property value is read raw and handed to Tools.isTure for interpretation;
                // only presence of the key is checked here.
                if (TKRoomManager.getInstance().getMySelf().getProperties().containsKey("canupload")) {
                    canUploadImage = Tools.isTure((TKRoomManager.getInstance().getMySelf().getProperties().get("canupload")));
                } else {
                    canUploadImage = RoomControler.isShowUploadImageCourse();
                }
                // The button is only ever made visible here; when uploads are not allowed the
                // method leaves the button in whatever state it was, so a button shown earlier
                // stays shown.
                if (canUploadImage) {
                    holder.rel_tool_bar.cb_choose_photo.setVisibility(View.VISIBLE);
                }
            }

            // The whiteboard returns after the toolbar changes, so the board reappears with its
            // toolbar state already set for this role.
            holder.rel_wb_container.setVisibility(View.VISIBLE);
            holder.rel_wb.setVisibility(View.VISIBLE);
            VideoProfileUtil.setSelfVideoChangeDefult();
        }
    }

    /**
     * 移除上一次布局的规则
     */
    public static void removeRules(RelativeLayout.LayoutParams paramLP) {
        // Clears every verb in mRemoveRules so a new arrangement starts without stale parent
        // alignments; removing a verb that was never set just leaves it unset. A null paramLP
        // throws.
        for (int i = 0; i < mRemoveRules.length; i++) {
            paramLP.removeRule(mRemoveRules[i]);
        }
    }

    /**
     * 右边布局的样式
     */
    public static void showVideoRight(Context context, boolean speak, OneToManyRootHolder holder,
                                      int svWidth, int svHeight, ArrayList<VideoItemToMany> videoarray, int videoSpace,
                                      int videoWidth, int videoHight, int videoMargin) {
        // Right-side arrangement: whiteboard, board and share screen sit at the left edge, chat
        // and controls at the bottom right, the teacher camera occupies the right quarter of
        // svWidth and student tiles run in a strip under the whiteboard. The caller's list is
        // reordered in place.
        int studentFrameWidth;
        int studentWidth;
        int studentHeight;
        int studentSpace;
        int studentSpaceHeight;
        int speakStudentHeight;
        // Every cast assumes the view's parent is a RelativeLayout; the same params objects are
        // edited in place and written back, so margins set by an earlier arrangement remain unless
        // overwritten below.
        RelativeLayout.LayoutParams pram_rel_wb = (RelativeLayout.LayoutParams) holder.rel_wb.getLayoutParams();
        RelativeLayout.LayoutParams paramContainer = (RelativeLayout.LayoutParams) holder.rel_wb_container.getLayoutParams();
        RelativeLayout.LayoutParams pram_rel_control_layout = (RelativeLayout.LayoutParams) holder.rel_control_layout.getLayoutParams();
        RelativeLayout.LayoutParams pram_lin_bottom_chat = (RelativeLayout.LayoutParams) holder.lin_bottom_chat.getLayoutParams();
        RelativeLayout.LayoutParams pram_chat_bg = (RelativeLayout.LayoutParams) holder.rlyt_chat_bg.getLayoutParams();
        RelativeLayout.LayoutParams pram_rl_message = (RelativeLayout.LayoutParams) holder.rl_message.getLayoutParams();
        RelativeLayout.LayoutParams pram_shareLayout = (RelativeLayout.LayoutParams) holder.fl_share_screen.getLayoutParams();
        RelativeLayout.LayoutParams pram_rl_list = (RelativeLayout.LayoutParams) holder.vpVideolist.getLayoutParams();
        RelativeLayout.LayoutParams pram_rl_banner_dian = (RelativeLayout.LayoutParams) holder.rl_banner_dian.getLayoutParams();

        // Chat background depends on the hosting screen: the one-to-one and one-to-many activities
        // always get bg_30_000_10, other contexts get bg_30_000_0 only outside a large-class room
        // and outside role 4.
        if (context instanceof OneToOneActivity || context instanceof OneToManyActivity) {
            holder.lin_bottom_chat.setBackgroundResource(R.drawable.bg_30_000_10);
        } else {
            if (!(RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS || TKRoomManager.getInstance().getMySelf().getRole() == 4)) {
                holder.lin_bottom_chat.setBackgroundResource(R.drawable.bg_30_000_0);
            }
        }
        // All nine params are cleared before any new rule is added. Without this, a left-anchored
        // panel from a previous left-side pass would also get ALIGN_PARENT_RIGHT here and
        // RelativeLayout would stretch it between both edges.
        removeRules(paramContainer);
        removeRules(pram_rel_wb);
        removeRules(pram_rel_control_layout);
        removeRules(pram_lin_bottom_chat);
        removeRules(pram_rl_message);
        removeRules(pram_chat_bg);
        removeRules(pram_shareLayout);
        removeRules(pram_rl_banner_dian);
        removeRules(pram_rl_list);

        // Whiteboard container, share screen and board all hug the left edge so the right quarter
        // stays free for the teacher camera column.
        paramContainer.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        holder.rel_wb_container.setLayoutParams(paramContainer);

        pram_shareLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        holder.fl_share_screen.setLayoutParams(pram_shareLayout);

        pram_rel_wb.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        holder.rel_wb.setLayoutParams(pram_rel_wb);

        // Control layer is pinned to the bottom-right corner, the opposite corner from
        // routineDoLayout.
        pram_rel_control_layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pram_rel_control_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.rel_control_layout.setLayoutParams(pram_rel_control_layout);
        // Video pager and its page dots stay at the bottom; the same rule is used in the left-side
        // arrangement.
        pram_rl_list.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pram_rl_banner_dian.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.vpVideolist.setLayoutParams(pram_rl_list);
        holder.rl_banner_dian.setLayoutParams(pram_rl_banner_dian);
        // Margins are only written outside large-class rooms and role 4; in those cases the chat
        // strip keeps the right and bottom margins it already had.
        if (!(RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS || TKRoomManager.getInstance().getMySelf().getRole() == 4)) {
            pram_lin_bottom_chat.rightMargin = videoMargin;
            pram_lin_bottom_chat.bottomMargin = videoMargin;
        }
        pram_lin_bottom_chat.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pram_lin_bottom_chat.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.lin_bottom_chat.setLayoutParams(pram_lin_bottom_chat);


        pram_chat_bg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pram_chat_bg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.rlyt_chat_bg.setLayoutParams(pram_chat_bg);

        pram_rl_message.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pram_rl_message.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.rl_message.setLayoutParams(pram_rl_message);

        // 控制栏放到父布局的第 4 层
        if (holder.rel_control_layout.getParent() == holder.rel_parent) {
            // Re-adding at child index 4 fixes drawing order: the bar draws above children 0 to 3
            // and below later ones. addView throws IndexOutOfBoundsException if fewer than four
            // children remain after removal; the guard skips the move when the bar is not a direct
            // child of rel_parent.
            holder.rel_parent.removeView(holder.rel_control_layout);
            holder.rel_parent.addView(holder.rel_control_layout, 4);
        }

        // Gap values: large-class tiles are drawn edge to edge (0), other rooms keep 8 pixels
        // across and 6 down between tiles; each tile's inner video is the tile size minus these
        // gaps.
        studentSpace = RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS ? 0 : 8;
        studentSpaceHeight = RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS ? 0 : 6;

        // Worked example with svWidth 1280, videoMargin 4 and a 4:3 video: studentFrameWidth =
        // 1272 / 4 = 318, studentWidth = 310, studentHeight = 310 * 3 / 4 + 8 = 240. Integer
        // division truncates at each step.
        studentFrameWidth = (svWidth - videoMargin * 2) / 4;
        studentWidth = studentFrameWidth - 2 * videoMargin;
        studentHeight = studentWidth * videoHight / videoWidth + 2 * videoMargin;
        // Height of a quarter-width tile under the board, used to set the strip top. With board
        // width 952 and gap 8: (960 / 4 - 8) * 3 / 4 + 8 = 182.
        speakStudentHeight = ((pram_rel_wb.width + studentSpace) / 4 - studentSpace) * videoHight / videoWidth + 2 * videoMargin;

        // Placeholder matches the teacher's inner video area; with the numbers above it is 310 by
        // 232 at leftMargin 1272 * 3 / 4 + 4 = 958, inside the right-quarter frame.
        RelativeLayout.LayoutParams pram = new RelativeLayout.LayoutParams(studentWidth, studentHeight - 2 * videoMargin);
        pram.leftMargin = (svWidth - 2 * videoMargin) * 3 / 4 + videoMargin;
        pram.topMargin = videoMargin;
        holder.speak_rl_zw.setLayoutParams(pram);
        // Placeholder is shown when someone speaks and the local role is neither 98 nor 6. In a
        // large-class room with role 4 before class starts, its visibility is left unchanged
        // rather than forced either way.
        if (speak && TKRoomManager.getInstance().getMySelf().getRole() != 98 &&
                TKRoomManager.getInstance().getMySelf().getRole() != 6) {
            if (!(RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS && TKRoomManager.getInstance().getMySelf().getRole() == 4 &&
                    !RoomSession.isClassBegin)) {
                holder.speak_rl_zw.setVisibility(View.VISIBLE);
            }
        } else {
            holder.speak_rl_zw.setVisibility(View.GONE);
        }

        // Reorders the caller's list in place, so the teacher items come first and the strip order
        // below follows peer ids; the sort may also drop or merge role-0 items.
        if (RoomControler.isStudentVideoSequence()) {
            getSortPlayingList(videoarray);
        } else {
            getSortPlayingListBigRoom(videoarray);
        }
        // With nothing to show, the panels are already re-anchored and the method stops before any
        // tile arithmetic, which would otherwise index an empty list.
        if (videoarray.size() == 0) {
            return;
        }

        // Counts role-0 items; a teacher publishing both cameras yields 2, which shifts every
        // threshold and index below by one.
        int tcount = 0;
        for (int i = 0; i < videoarray.size(); i++) {
            if (videoarray.get(i).role == 0) {
                tcount++;
            }
        }


        // Offset of the first student: 1 when the sorted list starts with a teacher item, else 0.
        // It is added to count thresholds and subtracted from tile indices.
        int i = 0;
        if (videoarray.get(0).role == 0) {
            i = 1;
        }
        int count = videoarray.size();
        //算布局：

        if (count == 0) {
            return;
        }
        // imgW and imgH are the outer size of one student tile; layoutCase records which sizing
        // rule won so placement below can add the matching left offset.
        int imgW = 0;
        int imgH = 0;
        int layoutCase = 0;//0,1,2,3

        // With two teacher items the first threshold is 5 + i instead of 4 + i. Example, one
        // teacher, i = 1, board width 952, gap 8: 3 items gives case 0 with imgW 240; 7 items
        // gives case 1 with imgW = 960 / 6 = 160 and imgH = 152 * 3 / 4 + 6 = 120.
        if (tcount == 2) {
            if (count <= 5 + i) {
                // Case 0 uses quarter-width tiles regardless of how few students there are;
                // alsoMarginRight later centres the short row.
                imgW = (pram_rel_wb.width + studentSpace) / 4;
                imgH = (imgW - studentSpace) * videoHight / videoWidth + studentSpaceHeight;
                layoutCase = 0;
            } else if (count > 5 + i && count <= 9 + i) {

                //一行
                imgW = (pram_rel_wb.width + studentSpace) / (count - i);
                // Case 1 splits the whole board width evenly among the students, so tile size
                // shrinks as the count grows up to the threshold.
                imgH = (imgW - studentSpace) * videoHight / videoWidth + studentSpaceHeight;
                layoutCase = 1;
            } else if (9 < (count + i) && (count - i - 1) < 18) {
                //两行
                imgW = ((pram_rel_wb.width + studentSpace) / 4 - 2 * studentSpace) / 2 + studentSpace;
                // Two-row case: each tile is half a quarter width. With board width 952 and gap 8:
                // (240 - 16) / 2 + 8 = 120, same as the 7-student one-row case above.
                imgH = (imgW - studentSpace) * videoHight / videoWidth + studentSpaceHeight;
                layoutCase = 2;
            } else {
                imgW = (pram_rel_wb.width + studentSpace) / 12;
                // Fallback for the largest rooms: twelve tiles per row, 960 / 12 = 80 wide with
                // the example board.
                imgH = (imgW - studentSpace) * videoHight / videoWidth + studentSpaceHeight;
                layoutCase = 3;
            }
        } else {
            // Same rules as the two-teacher branch, with every threshold one lower because only
            // one teacher item precedes the students.
            if (count <= 4 + i) {
                imgW = (pram_rel_wb.width + studentSpace) / 4;
                imgH = (imgW - studentSpace) * videoHight / videoWidth + studentSpaceHeight;
                layoutCase = 0;
            } else if (count > 4 + i && count <= 8 + i) {

                //一行
                imgW = (pram_rel_wb.width + studentSpace) / (count - i);
                imgH = (imgW - studentSpace) * videoHight / videoWidth + studentSpaceHeight;
                layoutCase = 1;
            } else if (8 < (count + i) && (count - i) < 17) {
                //两行
                imgW = ((pram_rel_wb.width + studentSpace) / 4 - 2 * studentSpace) / 2 + studentSpace;
                imgH = (imgW - studentSpace) * videoHight / videoWidth + studentSpaceHeight;
                layoutCase = 2;
            } else {
                imgW = (pram_rel_wb.width + studentSpace) / 12;
                imgH = (imgW - studentSpace) * videoHight / videoWidth + studentSpaceHeight;
                layoutCase = 3;
            }
        }
        // Leftover width when a short first row does not fill the strip; half of it becomes the
        // left offset in case 0, centring the row. Example: svWidth 1280, three items, i = 1, imgW
        // 240, frame 318, margin 4 gives 1280 - 480 - 318 - 8 = 474, offset 237.
        int alsoMarginRight = 0;
        if (tcount == 2) {
            if (count > 6) {
                alsoMarginRight = 0;
            } else {
                // The two-teacher test compares the raw count with 6, so both teacher items are
                // included, while the other branch compares count - i with 4.
                alsoMarginRight = (svWidth - (count - i - 1) * imgW - studentFrameWidth - 2 * videoMargin);
            }
        } else {
            if (count - i > 4) {
                alsoMarginRight = 0;
            } else {
                alsoMarginRight = (svWidth - (count - i) * imgW - studentFrameWidth - 2 * videoMargin);
            }


        }
        // Student items are placed into the strip; role-0 items take the right-quarter frame
        // according to the hosting activity. A role-0 item in any other context, such as
        // OneToOneActivity, is left untouched.
        for (int k = 0; k < videoarray.size(); k++) {
            VideoItemToMany layoutUtil = videoarray.get(k);
            if (layoutUtil.role != 0) {
                int key;
                // With two teacher items both occupy the head of the list, so the index drops by
                // one; the first student then has key == i and lands in column 0.
                if (tcount == 2) {
                    key = k - 1;
                } else {
                    key = k;
                }
                RelativeLayout.LayoutParams pram_Student = new RelativeLayout.LayoutParams(imgW, imgH);
                // Strip top is the view height minus the reserved video space minus one
                // quarter-width tile height, so the strip sits directly above the bottom band.
                int rowTop = svHeight - videoSpace + 0 - speakStudentHeight;
                int firstRowTop = rowTop - videoMargin - studentSpaceHeight / 2;
                // Keys up to i + 4 fill the first five columns, keys i + 5 to i + 7 continue the
                // same row with the fixed gap offset, and larger keys move to a second row or, in
                // case 3, wrap at key 12.
                if (key <= i + 4) {
                    pram_Student.topMargin = firstRowTop;
                    pram_Student.leftMargin = (key - i) * imgW
                            + (layoutCase != 0 ? videoMargin - studentSpace / 2 : alsoMarginRight / 2);
                } else if (key <= i + 7) {
                    // These keys always share the first row; the extra one pixel and fixed gap
                    // offset replace the centring offset, since such rows are never short.
                    pram_Student.topMargin = firstRowTop;
                    pram_Student.leftMargin = (key - i) * imgW + 1 + videoMargin - studentSpace / 2;
                } else {
                    // Second row starts one tile height lower; its left index restarts after eight
                    // tiles, or after twelve for keys from i + 16.
                    int secondRowTop = rowTop + imgH - videoMargin - studentSpaceHeight / 2;
                    if (key < i + 16) {
                        if (layoutCase == 3) {
                            // In the twelve-per-row case, keys above 12 drop one tile height and
                            // restart their column count at 12, so a key of 13 with i = 1 sits in
                            // column 0 of the second row.
                            pram_Student.topMargin = rowTop + (key > 12 ? imgH : 0) - videoMargin - studentSpaceHeight / 2;
                            pram_Student.leftMargin = (key - i - (key > 12 ? 12 : 0)) * imgW + 1 + videoMargin - studentSpace / 2;
                        } else {
                            pram_Student.topMargin = secondRowTop;
                            pram_Student.leftMargin = (key - i - 8) * imgW + 1 + videoMargin - studentSpace / 2;
                        }
                    } else {
                        pram_Student.topMargin = secondRowTop;
                        pram_Student.leftMargin = (key - i - 12) * imgW + 1 + videoMargin - studentSpace / 2;
                    }
                }
                // Params are applied before videoLayout, which then overwrites the outer size
                // again and sizes the inner views to the tile minus the gaps.
                layoutUtil.parent.setLayoutParams(pram_Student);
                videoLayout(context, layoutUtil, imgW, imgH, imgW - studentSpace, imgH - studentSpaceHeight);
            } else if (context instanceof OneToManyActivity) {
                RelativeLayout.LayoutParams mainCameraLP = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                mainCameraLP.leftMargin = (svWidth - 2 * videoMargin) * 3 / 4;
                layoutUtil.parent.setLayoutParams(mainCameraLP);
                videoLayout(context, layoutUtil, studentFrameWidth, studentHeight,
                        studentWidth, studentHeight - 2 * videoMargin);
            } else if (context instanceof LargeClassRoomActivity) {
                // LargeClassRoomActivity.isRefresh picks which teacher camera is large. When set,
                // the main camera fills the frame and the second camera fills it only when it is
                // the only teacher item; otherwise the second camera becomes a one-third inset.
                if (LargeClassRoomActivity.isRefresh) {
                    if (layoutUtil.tk_maincamera != null) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                        lp.leftMargin = (svWidth - 2 * videoMargin) * 3 / 4;
                        layoutUtil.parent.setLayoutParams(lp);
                        if (layoutUtil.sf_video != null) {
                            // Z-order media overlay is off for the full-size surface and on for
                            // the inset, so the inset surface draws above the large video surface
                            // instead of being hidden under it.
                            layoutUtil.sf_video.setZOrderMediaOverlay(false);
                        }
                        layoutUtil.sf_video.setVisibility(View.VISIBLE);
                        layoutUtil.parent.setVisibility(View.VISIBLE);
                        videoLayout(context, layoutUtil, studentFrameWidth, studentHeight,
                                studentWidth, studentHeight - 2 * videoMargin);
                    } else if (layoutUtil.tk_vicecamera != null) {
                        // With a single teacher item the second camera is the only teacher video,
                        // so it takes the full frame.
                        if (tcount == 1) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                            lp.leftMargin = (svWidth - 2 * videoMargin) * 3 / 4;
                            layoutUtil.parent.setLayoutParams(lp);
                            if (layoutUtil.sf_video != null) {
                                layoutUtil.sf_video.setZOrderMediaOverlay(false);
                            }
                            layoutUtil.sf_video.setVisibility(View.VISIBLE);
                            layoutUtil.parent.setVisibility(View.VISIBLE);
                            videoLayout(context, layoutUtil, studentFrameWidth, studentHeight,
                                    studentWidth, studentHeight - 2 * videoMargin);
                        } else {
                            // Inset is one third of the frame in each dimension, placed at the
                            // frame's right third. With frame 318 by 240 and frame left 954: 106
                            // by 80 at leftMargin 954 + 212 = 1166.
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth / 3, studentHeight / 3);
                            lp.leftMargin = (svWidth - 2 * videoMargin) * 3 / 4 + studentFrameWidth * 2 / 3;
                            layoutUtil.parent.setLayoutParams(lp);
                            if (layoutUtil.sf_video != null) {
                                layoutUtil.sf_video.setZOrderMediaOverlay(true);
                            }
                            layoutUtil.sf_video.setVisibility(View.VISIBLE);
                            layoutUtil.parent.setVisibility(View.VISIBLE);
                            videoLayout(context, layoutUtil, studentFrameWidth / 3, studentHeight / 3,
                                    studentWidth / 3, (studentHeight - 2 * videoMargin) / 3);
                        }
                    } else {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                        lp.leftMargin = (svWidth - 2 * videoMargin) * 3 / 4;
                        layoutUtil.parent.setLayoutParams(lp);
                        if (layoutUtil.sf_video != null) {
                            layoutUtil.sf_video.setZOrderMediaOverlay(false);
                        }
                        layoutUtil.sf_video.setVisibility(View.VISIBLE);
                        layoutUtil.parent.setVisibility(View.VISIBLE);
                        videoLayout(context, layoutUtil, studentFrameWidth, studentHeight,
                                studentWidth, studentHeight - 2 * videoMargin);
                    }
                } else {
                    // Without refresh the roles swap: the main camera becomes the inset when
                    // another teacher item exists and the second camera takes the full frame.
                    if (layoutUtil.tk_maincamera != null) {
                        if (tcount == 1) {//一个老师，显示视频
                            RelativeLayout.LayoutParams lpt = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                            lpt.leftMargin = (svWidth - 2 * videoMargin) * 3 / 4;
                            layoutUtil.parent.setLayoutParams(lpt);
                            if (layoutUtil.sf_video != null) {
                                layoutUtil.sf_video.setZOrderMediaOverlay(false);
                            }
                            layoutUtil.sf_video.setVisibility(View.VISIBLE);
                            layoutUtil.parent.setVisibility(View.VISIBLE);
                            videoLayout(context, layoutUtil, studentFrameWidth, studentHeight,
                                    studentWidth, studentHeight - 2 * videoMargin);
                        } else {
                            // Same inset arithmetic as the refresh branch, now applied to the main
                            // camera.
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth / 3, studentHeight / 3);
                            lp.leftMargin = (svWidth - 2 * videoMargin) * 3 / 4 + studentFrameWidth * 2 / 3;
                            layoutUtil.parent.setLayoutParams(lp);
                            if (layoutUtil.sf_video != null) {
                                layoutUtil.sf_video.setZOrderMediaOverlay(true);
                            }
                            layoutUtil.sf_video.setVisibility(View.VISIBLE);
                            layoutUtil.parent.setVisibility(View.VISIBLE);
                            videoLayout(context, layoutUtil, studentFrameWidth / 3, studentHeight / 3,
                                    studentWidth / 3, (studentHeight - 2 * videoMargin) / 3);
                        }
                    } else if (layoutUtil.tk_vicecamera != null) {
                        // Second camera fills the frame here regardless of the teacher count.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                        lp.leftMargin = (svWidth - 2 * videoMargin) * 3 / 4;
                        layoutUtil.parent.setLayoutParams(lp);
                        if (layoutUtil.sf_video != null) {
                            layoutUtil.sf_video.setZOrderMediaOverlay(false);
                        }
                        layoutUtil.sf_video.setVisibility(View.VISIBLE);
                        layoutUtil.parent.setVisibility(View.VISIBLE);
                        videoLayout(context, layoutUtil, studentFrameWidth, studentHeight,
                                studentWidth, studentHeight - 2 * videoMargin);
                    } else {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                        lp.leftMargin = (svWidth - 2 * videoMargin) * 3 / 4;
                        layoutUtil.parent.setLayoutParams(lp);
                        if (layoutUtil.sf_video != null) {
                            layoutUtil.sf_video.setZOrderMediaOverlay(false);
                        }
                        layoutUtil.sf_video.setVisibility(View.VISIBLE);
                        layoutUtil.parent.setVisibility(View.VISIBLE);
                        videoLayout(context, layoutUtil, studentFrameWidth, studentHeight,
                                studentWidth, studentHeight - 2 * videoMargin);
                    }
                }
            }
        }
    }


    /**
     * 左边布局的样式
     */
    public static void routineDoLayout(Context context, boolean speak, OneToManyRootHolder holder,
                                       ArrayList<VideoItemToMany> videoarray, int svWidth, int svHeight, int videoSpace, int videoWidth, int videoHight, int videoMargin) {

        // Left-side arrangement, mirror of showVideoRight: whiteboard at the right edge, chat and
        // controls at the bottom left, teacher frame at the left edge and students offset one
        // frame width to the right. Tile gaps are fixed at 8 and 6 here, even in large-class
        // rooms.
        int studentFrameWidth;
        int studentWidth;
        int studentHeight;
        int speakStudentHeight;
        RelativeLayout.LayoutParams pram_rel_wb = (RelativeLayout.LayoutParams) holder.rel_wb.getLayoutParams();
        RelativeLayout.LayoutParams paramContainer = (RelativeLayout.LayoutParams) holder.rel_wb_container.getLayoutParams();
        RelativeLayout.LayoutParams pram_rel_control_layout = (RelativeLayout.LayoutParams) holder.rel_control_layout.getLayoutParams();
        RelativeLayout.LayoutParams pram_lin_bottom_chat = (RelativeLayout.LayoutParams) holder.lin_bottom_chat.getLayoutParams();
        RelativeLayout.LayoutParams pram_chat_bg = (RelativeLayout.LayoutParams) holder.rlyt_chat_bg.getLayoutParams();
        RelativeLayout.LayoutParams pram_rl_message = (RelativeLayout.LayoutParams) holder.rl_message.getLayoutParams();
        RelativeLayout.LayoutParams pram_shareLayout = (RelativeLayout.LayoutParams) holder.fl_share_screen.getLayoutParams();
        RelativeLayout.LayoutParams pram_rl_list = (RelativeLayout.LayoutParams) holder.vpVideolist.getLayoutParams();
        RelativeLayout.LayoutParams pram_rl_banner_dian = (RelativeLayout.LayoutParams) holder.rl_banner_dian.getLayoutParams();

        // Unlike the right-side arrangement, other contexts always get bg_30_000_0, with no
        // room-type or role condition.
        if (context instanceof OneToOneActivity || context instanceof OneToManyActivity) {
            holder.lin_bottom_chat.setBackgroundResource(R.drawable.bg_30_000_10);
        } else {
            holder.lin_bottom_chat.setBackgroundResource(R.drawable.bg_30_000_0);
        }
        // Params are cleared before new rules, for the same reason as in showVideoRight; the order
        // of these calls does not matter since each touches a different view.
        removeRules(pram_rel_control_layout);
        removeRules(pram_lin_bottom_chat);
        removeRules(paramContainer);
        removeRules(pram_rl_message);
        removeRules(pram_rel_wb);
        removeRules(pram_chat_bg);
        removeRules(pram_shareLayout);
        removeRules(pram_rl_banner_dian);
        removeRules(pram_rl_list);

        // Pager and dots stay bottom-anchored, as in the right-side arrangement.
        pram_rl_list.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pram_rl_banner_dian.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.vpVideolist.setLayoutParams(pram_rl_list);
        holder.rl_banner_dian.setLayoutParams(pram_rl_banner_dian);

        // Whiteboard container, share screen and board move to the right edge so the left frame
        // can hold the teacher.
        paramContainer.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.rel_wb_container.setLayoutParams(paramContainer);

        pram_shareLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.fl_share_screen.setLayoutParams(pram_shareLayout);

        pram_rel_wb.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.rel_wb.setLayoutParams(pram_rel_wb);


        // Control layer goes to the bottom-left corner over the teacher frame.
        pram_rel_control_layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pram_rel_control_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.rel_control_layout.setLayoutParams(pram_rel_control_layout);

        // The chat margin is set unconditionally here, whereas the right-side arrangement skips it
        // for large-class rooms and role 4.
        pram_lin_bottom_chat.leftMargin = videoMargin;
        pram_lin_bottom_chat.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pram_lin_bottom_chat.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.lin_bottom_chat.setLayoutParams(pram_lin_bottom_chat);


        pram_chat_bg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pram_chat_bg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.rlyt_chat_bg.setLayoutParams(pram_chat_bg);

        pram_rl_message.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pram_rl_message.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.rl_message.setLayoutParams(pram_rl_message);


        // 控制栏放到父布局的第 4 层
        if (holder.rel_control_layout.getParent() == holder.rel_parent) {
            holder.rel_parent.removeView(holder.rel_control_layout);
            holder.rel_parent.addView(holder.rel_control_layout, 4);
        }

        // Frame and speaking sizes use the same formulas as showVideoRight, but with the gap fixed
        // at 8; with svWidth 1280, margin 4 and 4:3 video the frame is 318 by 240.
        studentFrameWidth = (svWidth - videoMargin * 2) / 4;
        studentWidth = studentFrameWidth - 2 * videoMargin;
        studentHeight = studentWidth * videoHight / videoWidth + 2 * videoMargin;
        speakStudentHeight = ((pram_rel_wb.width + 8) / 4 - 8) * videoHight / videoWidth + 2 * videoMargin;


        // Captured before sorting, so it reflects the list size as passed in; the sort may drop
        // role-0 items, in which case thresholds below use the earlier count.
        int studentCount = videoarray.size();
        RelativeLayout.LayoutParams pram = new RelativeLayout.LayoutParams(studentWidth, studentHeight - 2 * videoMargin);
        pram.leftMargin = videoMargin;

        pram.topMargin = videoMargin;
        holder.speak_rl_zw.setLayoutParams(pram);
        // Visibility follows speak alone; there is no role or room check as in showVideoRight.
        if (speak) {
            holder.speak_rl_zw.setVisibility(View.VISIBLE);
        } else {
            holder.speak_rl_zw.setVisibility(View.GONE);
        }

        // List is reordered in place before the teacher count and first-student offset are
        // computed, since both depend on the new order.
        if (RoomControler.isStudentVideoSequence()) {
            getSortPlayingList(videoarray);
        } else {
            getSortPlayingListBigRoom(videoarray);
        }


        if (videoarray.size() == 0) {
            return;
        }

        // Teacher items are counted after sorting; two role-0 items shift the student index by one
        // below.
        int tcount = 0;
        for (int i = 0; i < videoarray.size(); i++) {
            if (videoarray.get(i).role == 0) {
                tcount++;
            }
        }


        // Offset of the first student, 1 when a teacher item leads the sorted list.
        int i = 0;
        if (videoarray.get(0).role == 0) {
            i = 1;
        }
        //算布局：

        if (studentCount == 0) {
            return;
        }
        int imgW = 0;
        int imgH = 0;
        int layoutCase = 0;//0,1,2,3

        // Same thresholds and sizes as showVideoRight with the gap fixed at 8 and 6; for example 7
        // items with one teacher and board width 952 give imgW = 960 / 6 = 160.
        if (tcount == 2) {
            if (studentCount <= 5 + i) {
                imgW = (pram_rel_wb.width + 8) / 4;
                imgH = (imgW - 8) * videoHight / videoWidth + 6;
                layoutCase = 0;
            } else if (studentCount > 5 + i && studentCount <= 9 + i) {

                //一行
                imgW = (pram_rel_wb.width + 8) / (studentCount - i);
                imgH = (imgW - 8) * videoHight / videoWidth + 6;
                layoutCase = 1;
            } else if (9 < (studentCount + i) && (studentCount - i - 1) < 18) {
                //两行
                imgW = ((pram_rel_wb.width + 8) / 4 - 2 * 8) / 2 + 8;
                imgH = (imgW - 8) * videoHight / videoWidth + 6;
                layoutCase = 2;
            } else {
                imgW = (pram_rel_wb.width + 8) / 12;
                imgH = (imgW - 8) * videoHight / videoWidth + 6;
                layoutCase = 3;
            }
        } else {
            if (studentCount <= 4 + i) {
                imgW = (pram_rel_wb.width + 8) / 4;
                imgH = (imgW - 8) * videoHight / videoWidth + 6;
                layoutCase = 0;
            } else if (studentCount > 4 + i && studentCount <= 8 + i) {

                //一行
                imgW = (pram_rel_wb.width + 8) / (studentCount - i);
                imgH = (imgW - 8) * videoHight / videoWidth + 6;
                layoutCase = 1;
            } else if (8 < (studentCount + i) && (studentCount - i) < 17) {
                //两行
                imgW = ((pram_rel_wb.width + 8) / 4 - 2 * 8) / 2 + 8;
                imgH = (imgW - 8) * videoHight / videoWidth + 6;
                layoutCase = 2;
            } else {
                imgW = (pram_rel_wb.width + 8) / 12;
                imgH = (imgW - 8) * videoHight / videoWidth + 6;
                layoutCase = 3;
            }
        }
        // Centring offset for short rows, computed exactly as in showVideoRight.
        int alsoMarginRight = 0;
        if (tcount == 2) {
            if (studentCount > 6) {
                alsoMarginRight = 0;
            } else {
                alsoMarginRight = (svWidth - (studentCount - i - 1) * imgW - studentFrameWidth - 2 * videoMargin);
            }
        } else {
            if (studentCount - i > 4) {
                alsoMarginRight = 0;
            } else {
                alsoMarginRight = (svWidth - (studentCount - i) * imgW - studentFrameWidth - 2 * videoMargin);
            }


        }
        // Students fill the strip to the right of the teacher frame; role-0 items are placed at
        // the left edge according to the hosting activity.
        for (int k = 0; k < videoarray.size(); k++) {
            VideoItemToMany layoutUtil = videoarray.get(k);
            if (layoutUtil.role != 0) {
                RelativeLayout.LayoutParams pram_Student = new RelativeLayout.LayoutParams(imgW, imgH);
                int key;
                // With two teacher items the student index drops by one so the first student lands
                // in column 0.
                if (tcount == 2) {
                    key = k - 1;
                } else {
                    key = k;
                }
                // Strip top, and first row raised by the margin plus half the fixed vertical gap
                // of 6.
                int rowTop = svHeight - videoSpace + 0 - speakStudentHeight;
                int firstRowTop = rowTop - videoMargin - 3;
                if (key <= i + 4) {
                    pram_Student.topMargin = firstRowTop;
                    // Every student column is shifted right by one teacher frame width; case 0
                    // adds half the leftover width to centre a short row.
                    pram_Student.leftMargin = (key - i) * imgW + studentFrameWidth
                            + (layoutCase != 0 ? videoMargin - 4 : alsoMarginRight / 2);
                } else if (key <= i + 7) {
                    pram_Student.topMargin = firstRowTop;
                    // Columns five to seven keep the first row, with the fixed offset of margin
                    // minus half the 8-pixel gap.
                    pram_Student.leftMargin = (key - i) * imgW + studentFrameWidth + 1 + videoMargin - 4;
                } else {
                    int secondRowTop = rowTop + imgH - videoMargin - 3;
                    if (key < i + 16) {
                        if (layoutCase == 3) {
                            pram_Student.topMargin = rowTop + (key > 12 ? imgH : 0) - videoMargin - 3;
                            pram_Student.leftMargin = (key - i - (key > 12 ? 12 : 0)) * imgW + studentFrameWidth + 1 + videoMargin - 4;
                        } else {
                            pram_Student.topMargin = secondRowTop;
                            pram_Student.leftMargin = (key - i - 8) * imgW + studentFrameWidth + 1 + videoMargin - 4;
                        }
                    } else {
                        pram_Student.topMargin = secondRowTop;
                        pram_Student.leftMargin = (key - i - 12) * imgW + studentFrameWidth + 1 + videoMargin - 4;
                    }
                }
                // Params first, then videoLayout overwrites the outer size and sizes inner views
                // to the tile minus 8 by 6.
                layoutUtil.parent.setLayoutParams(pram_Student);
                // Inner area shrinks the tile by the fixed gaps, matching the offsets subtracted
                // in the margins above.
                videoLayout(context, layoutUtil, imgW, imgH, imgW - 8, imgH - 6);
            } else {
                // One-to-many screen: any teacher item fills the frame at the left edge.
                if (context instanceof OneToManyActivity) {
                    RelativeLayout.LayoutParams mainCameraLP = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                    mainCameraLP.leftMargin = 0;
                    layoutUtil.parent.setLayoutParams(mainCameraLP);
                    videoLayout(context, layoutUtil, studentFrameWidth, studentHeight,
                            studentWidth, studentHeight - 2 * videoMargin);
                } else if (context instanceof LargeClassRoomActivity) {
                    LargeClassRoomActivity largeActivity = (LargeClassRoomActivity) (context);
                    // With isRefresh set the main camera is full size at the left edge; the second
                    // camera first gets an inset size and position, then is reset to full size
                    // when it is the only teacher item.
                    if (LargeClassRoomActivity.isRefresh) {
                        if (layoutUtil.tk_maincamera != null) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                            lp.leftMargin = 0;
                            layoutUtil.parent.setLayoutParams(lp);
                            if (layoutUtil.sf_video != null) {
                                layoutUtil.sf_video.setZOrderMediaOverlay(false);
                            }
                            layoutUtil.sf_video.setVisibility(View.VISIBLE);
                            layoutUtil.parent.setVisibility(View.VISIBLE);
                            videoLayout(context, layoutUtil, studentFrameWidth, studentHeight,
                                    studentWidth, studentHeight - 2 * videoMargin);
                        } else if (layoutUtil.tk_vicecamera != null) {
                            // The params are built at full frame size, but videoLayout below
                            // overwrites the parent size with the one-third values, so the inset
                            // ends up one third wide at leftMargin two thirds of the frame, for
                            // example 212 with frame 318.
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                            lp.leftMargin = studentFrameWidth * 2 / 3;
                            layoutUtil.parent.setLayoutParams(lp);
                            if (layoutUtil.sf_video != null) {
                                layoutUtil.sf_video.setZOrderMediaOverlay(true);
                            }
                            layoutUtil.sf_video.setVisibility(View.VISIBLE);
                            layoutUtil.parent.setVisibility(View.VISIBLE);
                            videoLayout(context, layoutUtil, studentFrameWidth / 3, studentHeight / 3,
                                    studentWidth / 3, (studentHeight - 2 * videoMargin) / 3);
                            // A lone second camera replaces the inset placement with the full
                            // frame at the left edge, so the preceding videoLayout result is
                            // overwritten.
                            if (tcount == 1) {//一个老师，显示视频
                                RelativeLayout.LayoutParams lpt = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                                lpt.leftMargin = 0;
                                layoutUtil.parent.setLayoutParams(lpt);
                                if (layoutUtil.sf_video != null) {
                                    layoutUtil.sf_video.setZOrderMediaOverlay(false);
                                }
                                layoutUtil.sf_video.setVisibility(View.VISIBLE);
                                layoutUtil.parent.setVisibility(View.VISIBLE);
                                videoLayout(context, layoutUtil, studentFrameWidth, studentHeight,
                                        studentWidth, studentHeight - 2 * videoMargin);
                            }
                        } else {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                            lp.leftMargin = 0;
                            layoutUtil.parent.setLayoutParams(lp);
                            if (layoutUtil.sf_video != null) {
                                layoutUtil.sf_video.setZOrderMediaOverlay(false);
                            }
                            layoutUtil.sf_video.setVisibility(View.VISIBLE);
                            layoutUtil.parent.setVisibility(View.VISIBLE);
                            videoLayout(context, layoutUtil, studentFrameWidth, studentHeight,
                                    studentWidth, studentHeight - 2 * videoMargin);
                        }
                    } else {
                        // Without refresh the main camera takes the inset slot and the second
                        // camera the full frame, the reverse of the refresh branch.
                        if (layoutUtil.tk_maincamera != null) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                            lp.leftMargin = studentFrameWidth * 2 / 3;
                            layoutUtil.parent.setLayoutParams(lp);
                            if (layoutUtil.sf_video != null) {
                                layoutUtil.sf_video.setZOrderMediaOverlay(true);
                            }
                            layoutUtil.sf_video.setVisibility(View.VISIBLE);
                            layoutUtil.parent.setVisibility(View.VISIBLE);
                            videoLayout(context, layoutUtil, studentFrameWidth / 3, studentHeight / 3,
                                    studentWidth / 3, (studentHeight - 2 * videoMargin) / 3);
                            if (tcount == 1) {//一个老师，显示视频
                                RelativeLayout.LayoutParams lpt = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                                lpt.leftMargin = 0;
                                layoutUtil.parent.setLayoutParams(lpt);
                                if (layoutUtil.sf_video != null) {
                                    layoutUtil.sf_video.setZOrderMediaOverlay(false);
                                }
                                layoutUtil.sf_video.setVisibility(View.VISIBLE);
                                layoutUtil.parent.setVisibility(View.VISIBLE);
                                videoLayout(context, layoutUtil, studentFrameWidth, studentHeight,
                                        studentWidth, studentHeight - 2 * videoMargin);
                            }
                        } else if (layoutUtil.tk_vicecamera != null) {
                            // Second camera fills the left frame when refresh is off.
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                            lp.leftMargin = 0;
                            layoutUtil.parent.setLayoutParams(lp);
                            if (layoutUtil.sf_video != null) {
                                layoutUtil.sf_video.setZOrderMediaOverlay(false);
                            }
                            layoutUtil.sf_video.setVisibility(View.VISIBLE);
                            layoutUtil.parent.setVisibility(View.VISIBLE);
                            videoLayout(context, layoutUtil, studentFrameWidth, studentHeight,
                                    studentWidth, studentHeight - 2 * videoMargin);
                        } else {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                            lp.leftMargin = 0;
                            layoutUtil.parent.setLayoutParams(lp);
                            if (layoutUtil.sf_video != null) {
                                layoutUtil.sf_video.setZOrderMediaOverlay(false);
                            }
                            layoutUtil.sf_video.setVisibility(View.VISIBLE);
                            layoutUtil.parent.setVisibility(View.VISIBLE);
                            videoLayout(context, layoutUtil, studentFrameWidth, studentHeight,
                                    studentWidth, studentHeight - 2 * videoMargin);
                        }
                    }
                }
            }
        }
    }


    /**
     * 老师主、辅摄像头视频的大小窗口布局
     */
    public static void setLiveSwitchDualVideo(Context context, ArrayList<VideoItemToMany> videoarray, int svWidth, int videoWidth, int videoHight, int videoMargin,
                                              boolean SwitchFull, int LiveSwitchType, OneToManyRootHolder holder) {
        // Swaps which teacher camera is large and which is the inset. LiveSwitchType 0 places the
        // pair in the right quarter, 1 at the left edge, and any other value moves nothing;
        // SwitchFull forces the main camera large.
        int studentFrameWidth;
        int studentWidth;
        int studentHeight;

        // Same frame sizing as the side arrangements; the width comparisons below rely on an
        // earlier pass having set a teacher tile to exactly this studentFrameWidth.
        studentFrameWidth = (svWidth - videoMargin * 2) / 4;
        studentWidth = studentFrameWidth - 2 * videoMargin;
        studentHeight = studentWidth * videoHight / videoWidth + 2 * videoMargin;
        VideoItemToMany maincamera = null;
        VideoItemToMany vicecamera = null;
        // Finds the role-0 items carrying each camera; when several match, the later item in the
        // list wins.
        for (int u = 0; u < videoarray.size(); u++) {
            VideoItemToMany one = videoarray.get(u);
            if (one.role == 0) {
                if (one.tk_maincamera != null) {
                    maincamera = one;
                } else if (one.tk_vicecamera != null) {
                    vicecamera = one;
                }
            }
        }
        // Reordering happens only when both cameras exist; with one camera the list and view order
        // stay as they are.
        if (maincamera != null && vicecamera != null) {
            videoarray.remove(maincamera);
            videoarray.remove(vicecamera);
            holder.rel_students.removeView(maincamera.parent);
            holder.rel_students.removeView(vicecamera.parent);
            // A camera whose current width equals the full frame width is the large one. It is
            // re-added second so that it becomes the inset on the next pass. When both width
            // checks would match, only the first is applied. When neither matches and
            // SwitchFull is false, both stay removed.
            if (maincamera.parent.getLayoutParams().width == studentFrameWidth && !SwitchFull) {
                videoarray.add(0, vicecamera);
                videoarray.add(1, maincamera);
                holder.rel_students.addView(vicecamera.parent, 0);
                holder.rel_students.addView(maincamera.parent, 1);
            } else if (vicecamera.parent.getLayoutParams().width == studentFrameWidth && !SwitchFull) {
                videoarray.add(0, maincamera);
                videoarray.add(1, vicecamera);
                holder.rel_students.addView(maincamera.parent, 0);
                holder.rel_students.addView(vicecamera.parent, 1);
            }

            // SwitchFull puts the main camera first in both the list and rel_students, so the
            // second camera, added at index 1, draws above it as the inset.
            if (SwitchFull) {
                videoarray.add(0, maincamera);
                videoarray.add(1, vicecamera);
                holder.rel_students.addView(maincamera.parent, 0);
                holder.rel_students.addView(vicecamera.parent, 1);
            }
        }

        // Positioning pass. Each camera flips size based on its own current width: a camera at
        // full frame width becomes a one-third inset, any other width becomes full frame.
        for (int u = 0; u < videoarray.size(); u++) {
            VideoItemToMany one = videoarray.get(u);
            if (one.role == 0) {
                if (one.tk_maincamera != null) {
                    // Right-quarter placement: the full tile sits at (svWidth - 2 * margin) * 3 /
                    // 4 and the inset at that plus two thirds of the frame.
                    if (LiveSwitchType == 0) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                        if (SwitchFull) {
                            lp.width = studentFrameWidth;
                            lp.height = studentHeight;
                            lp.leftMargin = (svWidth - 2 * videoMargin) * 3 / 4;
                            maincamera.parent.setLayoutParams(lp);
                            if (one.sf_video != null) {
                                one.sf_video.setZOrderMediaOverlay(false);
                            }
                            one.sf_video.setVisibility(View.VISIBLE);
                            one.parent.setVisibility(View.VISIBLE);
                            videoLayout(context, maincamera, studentFrameWidth, studentHeight,
                                    studentWidth, studentHeight - 2 * videoMargin);
                        } else {
                            // Example with frame 318 by 240 and svWidth 1280, margin 4: a full
                            // main camera becomes 106 by 80 at leftMargin 954 + 212 = 1166.
                            if (maincamera.parent.getLayoutParams().width == studentFrameWidth) {
                                lp.width = studentFrameWidth / 3;
                                lp.height = studentHeight / 3;
                                lp.leftMargin = (svWidth - 2 * videoMargin) * 3 / 4 + studentFrameWidth * 2 / 3;
                                maincamera.parent.setLayoutParams(lp);
                                if (one.sf_video != null) {
                                    one.sf_video.setZOrderMediaOverlay(true);
                                }
                                one.sf_video.setVisibility(View.VISIBLE);
                                one.parent.setVisibility(View.VISIBLE);
                                videoLayout(context, maincamera, studentFrameWidth / 3, studentHeight / 3,
                                        studentWidth / 3, (studentHeight - 2 * videoMargin) / 3);
                            } else {
                                lp.width = studentFrameWidth;
                                lp.height = studentHeight;
                                lp.leftMargin = (svWidth - 2 * videoMargin) * 3 / 4;
                                maincamera.parent.setLayoutParams(lp);
                                if (one.sf_video != null) {
                                    one.sf_video.setZOrderMediaOverlay(false);
                                }
                                one.sf_video.setVisibility(View.VISIBLE);
                                one.parent.setVisibility(View.VISIBLE);
                                videoLayout(context, maincamera, studentFrameWidth, studentHeight,
                                        studentWidth, studentHeight - 2 * videoMargin);
                            }

                        }
                    } else if (LiveSwitchType == 1) {
                        // Left-edge placement: the full tile sits at 0 and the inset at two thirds
                        // of the frame width.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                        if (SwitchFull) {
                            lp.width = studentFrameWidth;
                            lp.height = studentHeight;
                            lp.leftMargin = 0;
                            one.parent.setLayoutParams(lp);
                            if (one.sf_video != null) {
                                one.sf_video.setZOrderMediaOverlay(false);
                            }
                            one.sf_video.setVisibility(View.VISIBLE);
                            one.parent.setVisibility(View.VISIBLE);
                            videoLayout(context, one, studentFrameWidth, studentHeight,
                                    studentWidth, studentHeight - 2 * videoMargin);
                        } else {
                            // Toggle for the main camera at the left edge, with the same width
                            // test as the right-quarter branch.
                            if (maincamera.parent.getLayoutParams().width == studentFrameWidth) {
                                lp.leftMargin = studentFrameWidth * 2 / 3;
                                lp.width = studentFrameWidth / 3;
                                lp.height = studentHeight / 3;
                                if (one.sf_video != null) {
                                    one.sf_video.setZOrderMediaOverlay(true);
                                }
                                one.sf_video.setVisibility(View.VISIBLE);
                                one.parent.setVisibility(View.VISIBLE);
                                maincamera.parent.setLayoutParams(lp);
                                videoLayout(context, maincamera, studentFrameWidth / 3, studentHeight / 3,
                                        studentWidth / 3, (studentHeight - 2 * videoMargin) / 3);
                            } else {
                                lp.width = studentFrameWidth;
                                lp.height = studentHeight;
                                lp.leftMargin = 0;
                                maincamera.parent.setLayoutParams(lp);
                                if (one.sf_video != null) {
                                    one.sf_video.setZOrderMediaOverlay(false);
                                }
                                one.sf_video.setVisibility(View.VISIBLE);
                                one.parent.setVisibility(View.VISIBLE);
                                videoLayout(context, maincamera, studentFrameWidth, studentHeight,
                                        studentWidth, studentHeight - 2 * videoMargin);
                            }
                        }
                    }
                }

                // Separate check rather than an else, so one item carrying both cameras is
                // processed by both blocks in turn.
                if (one.tk_vicecamera != null) {
                    if (LiveSwitchType == 0) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                        if (SwitchFull) {
                            lp.width = studentFrameWidth / 3;
                            lp.height = studentHeight / 3;
                            lp.leftMargin = (svWidth - 2 * videoMargin) * 3 / 4 + studentFrameWidth * 2 / 3;
                            vicecamera.parent.setLayoutParams(lp);
                            if (one.sf_video != null) {
                                one.sf_video.setZOrderMediaOverlay(true);
                            }
                            one.sf_video.setVisibility(View.VISIBLE);
                            one.parent.setVisibility(View.VISIBLE);
                            videoLayout(context, vicecamera, studentFrameWidth / 3, studentHeight / 3,
                                    studentWidth / 3, (studentHeight - 2 * videoMargin) / 3);
                        } else {
                            // Second camera toggles on its own current width, independent of the
                            // main camera's test above.
                            if (vicecamera.parent.getLayoutParams().width == studentFrameWidth) {
                                lp.width = studentFrameWidth / 3;
                                lp.height = studentHeight / 3;
                                lp.leftMargin = (svWidth - 2 * videoMargin) * 3 / 4 + studentFrameWidth * 2 / 3;
                                vicecamera.parent.setLayoutParams(lp);
                                if (one.sf_video != null) {
                                    one.sf_video.setZOrderMediaOverlay(true);
                                }
                                one.sf_video.setVisibility(View.VISIBLE);
                                one.parent.setVisibility(View.VISIBLE);
                                videoLayout(context, vicecamera, studentFrameWidth / 3, studentHeight / 3,
                                        studentWidth / 3, (studentHeight - 2 * videoMargin) / 3);
                            } else {
                                lp.width = studentFrameWidth;
                                lp.height = studentHeight;
                                lp.leftMargin = (svWidth - 2 * videoMargin) * 3 / 4;
                                vicecamera.parent.setLayoutParams(lp);
                                if (one.sf_video != null) {
                                    one.sf_video.setZOrderMediaOverlay(false);
                                }
                                one.sf_video.setVisibility(View.VISIBLE);
                                one.parent.setVisibility(View.VISIBLE);
                                videoLayout(context, vicecamera, studentFrameWidth, studentHeight,
                                        studentWidth, studentHeight - 2 * videoMargin);
                            }
                        }
                    } else if (LiveSwitchType == 1) {
                        // With SwitchFull the second camera is always the inset at the left-edge
                        // position.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(studentFrameWidth, studentHeight);
                        if (SwitchFull) {
                            lp.leftMargin = studentFrameWidth * 2 / 3;
                            lp.width = studentFrameWidth / 3;
                            lp.height = studentHeight / 3;
                            vicecamera.parent.setLayoutParams(lp);
                            if (one.sf_video != null) {
                                one.sf_video.setZOrderMediaOverlay(true);
                            }
                            one.sf_video.setVisibility(View.VISIBLE);
                            one.parent.setVisibility(View.VISIBLE);
                            videoLayout(context, vicecamera, studentFrameWidth / 3, studentHeight / 3,
                                    studentWidth / 3, (studentHeight - 2 * videoMargin) / 3);
                        } else {
                            // Left-edge toggle for the second camera, mirroring the right-quarter
                            // logic.
                            if (vicecamera.parent.getLayoutParams().width == studentFrameWidth) {
                                lp.leftMargin = studentFrameWidth * 2 / 3;
                                lp.width = studentFrameWidth / 3;
                                lp.height = studentHeight / 3;
                                vicecamera.parent.setLayoutParams(lp);
                                if (one.sf_video != null) {
                                    one.sf_video.setZOrderMediaOverlay(true);
                                }
                                one.sf_video.setVisibility(View.VISIBLE);
                                one.parent.setVisibility(View.VISIBLE);
                                videoLayout(context, vicecamera, studentFrameWidth / 3, studentHeight / 3,
                                        studentWidth / 3, (studentHeight - 2 * videoMargin) / 3);
                            } else {
                                lp.width = studentFrameWidth;
                                lp.height = studentHeight;
                                lp.leftMargin = 0;
                                vicecamera.parent.setLayoutParams(lp);
                                if (one.sf_video != null) {
                                    one.sf_video.setZOrderMediaOverlay(false);
                                }
                                one.sf_video.setVisibility(View.VISIBLE);
                                one.parent.setVisibility(View.VISIBLE);
                                videoLayout(context, vicecamera, studentFrameWidth, studentHeight,
                                        studentWidth, studentHeight - 2 * videoMargin);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 有人说话的时候视频居中
     */
    public static void speakVideoDoLayout(boolean speak, Context context, ArrayList<VideoItemToMany> videoArray, int svWidth, int svHeight,
                                          int videoWidth, int videoHight, OneToManyRootHolder holder, int videoSpace, int studentCount, String id, int videoMargin) {


        // A null list returns before any view is touched; an empty list still gets the panels
        // re-anchored and the placeholder sized below.
        if (videoArray == null) return;

        // Only controls, chat, chat background and message are re-anchored; whiteboard views keep
        // their previous rules.
        RelativeLayout.LayoutParams pram_control_layout = (RelativeLayout.LayoutParams) holder.rel_control_layout.getLayoutParams();
        RelativeLayout.LayoutParams pram_lin_bottom_chat = (RelativeLayout.LayoutParams) holder.lin_bottom_chat.getLayoutParams();
        RelativeLayout.LayoutParams pram_chat_bg = (RelativeLayout.LayoutParams) holder.rlyt_chat_bg.getLayoutParams();
        RelativeLayout.LayoutParams pram_rl_message = (RelativeLayout.LayoutParams) holder.rl_message.getLayoutParams();
        removeRules(pram_control_layout);
        removeRules(pram_lin_bottom_chat);
        removeRules(pram_chat_bg);
        removeRules(pram_rl_message);
        pram_control_layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pram_control_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pram_control_layout.leftMargin = 0;
        holder.rel_control_layout.setLayoutParams(pram_control_layout);

        pram_lin_bottom_chat.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pram_lin_bottom_chat.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pram_lin_bottom_chat.leftMargin = 0;
        holder.lin_bottom_chat.setLayoutParams(pram_lin_bottom_chat);

        pram_chat_bg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pram_chat_bg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pram_chat_bg.leftMargin = 0;
        holder.rlyt_chat_bg.setLayoutParams(pram_chat_bg);

        pram_rl_message.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pram_rl_message.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pram_rl_message.leftMargin = 0;
        holder.rl_message.setLayoutParams(pram_rl_message);


        // haveTeacher marks any role-0 item. haveSelf is set when an item's peer id equals id, or
        // for every item when id is "only". id is dereferenced for each item, so it must be
        // non-null whenever the list is non-empty.
        boolean haveTeacher = false;
        boolean haveSelf = false;
        for (int i = 0; i < videoArray.size(); i++) {
            if (videoArray.get(i).role == 0) {
                haveTeacher = true;
            }
            // The "only" test makes haveSelf true whenever the list is non-empty, without needing
            // a matching peer id.
            if (videoArray.get(i).peerid.equals(id) || id.equals("only")) {
                haveSelf = true;
            }
        }

        // After the usual sort, the item whose peer id equals id is swapped to index 0 so it takes
        // the big tile; if several match, the last one ends at the front.
        if (RoomControler.isStudentVideoSequence()) {
            getSortPlayingList(videoArray);
            //有人说话的时候，排布局
            for (int i = 0; i < videoArray.size(); i++) {
                if (videoArray.get(i).peerid.equals(id)) {
                    // Swapping with index 0 moves the previous head to this position, so the
                    // sorted order is kept except for those two items.
                    Collections.swap(videoArray, 0, i);
                }
            }
        } else {
            getSortPlayingListBigRoom(videoArray);

            //有人说话的时候，排布局
            for (int i = 0; i < videoArray.size(); i++) {
                if (videoArray.get(i).peerid.equals(id)) {
                    Collections.swap(videoArray, 0, i);
                }
            }
        }


        boolean isbig;
        // The studentCount argument is ignored and recomputed from the list. Because && binds
        // tighter than ||, one is subtracted when there is a teacher and id is empty, or when
        // haveSelf is true.
        studentCount = videoArray.size();
        if (haveTeacher && TextUtils.isEmpty(id) || haveSelf) {
            studentCount--;
        }

        // Big tile width starts at two thirds of the usable width. Example, svWidth 1280, svHeight
        // 720, margin 4, 4:3 video: vWidth 1272, vHeight = 1272 * 2 * 3 / 3 / 4 = 636, svvHeight
        // 712.
        int vWidth = svWidth - videoMargin * 2;
        int vHeight = vWidth * 2 * videoHight / 3 / videoWidth;
        int svvHeight = svHeight - videoMargin * 2;
        int logicWidth;

        // isbig means two thirds of the width would be taller than the usable height; with the
        // example 636 is not above 712, so isbig is false.
        if (vHeight > svvHeight) {
            isbig = true;
        } else {
            isbig = false;
        }

        // A tall tile is sized from the height instead; otherwise two thirds of the width is used,
        // 1272 * 2 / 3 = 848 in the example.
        if (isbig) {
            logicWidth = (svHeight - 2 * 1) * videoWidth / videoHight;
        } else {
            logicWidth = vWidth * 2 / 3;
        }
        // Outer height keeps the aspect ratio of the inner area plus margins: (848 - 8) * 3 / 4 +
        // 8 = 638. Anything taller than the usable height is clamped and the width recomputed from
        // it.
        int logicHeight = (logicWidth - videoMargin * 2) * videoHight / videoWidth + videoMargin * 2;
        if (logicHeight > svvHeight) {
            logicWidth = (svvHeight - videoMargin * 2) * videoWidth / videoHight + videoMargin * 2;
            logicHeight = svvHeight;
        }
        // Outer big-tile size adds the 8 and 6 gaps back: 848 and 636 in the example.
        int bigWidth = logicWidth - videoMargin * 2 + 8;
        int bigHeight = logicHeight - videoMargin * 2 + 6;
        int cout = 2;
        int marTop = 0, marLeft = 0;
        // Height-bound tiles sit near the top; otherwise the tile is centred vertically, (720 -
        // 636) / 2 = 42 in the example.
        if (isbig) {
            marTop = videoMargin - 3;
        } else {
            marTop = (svHeight - bigHeight) / 2;
        }

        // Height-bound tiles centre the big tile plus half its width as a block; otherwise the big
        // tile starts at the left edge, margin minus half the gap.
        if (isbig) {
            marLeft = (svWidth - bigWidth - bigWidth / 2) / 2;
        } else {
            marLeft = videoMargin - 4;
        }

        int swWidth = 0;
        int swHeight = 0;
        // Columns of the small grid and small tile size, both derived from the big tile: up to 2
        // students use one column at half size, up to 8 two columns at a quarter, then 3, 4 or 5
        // columns at a sixth, eighth or tenth.
        if (studentCount <= 2) {
            cout = 1;
            // Only a teacher and no students: the big tile grows to fill the view. Example: 1272 *
            // 3 / 4 = 954 exceeds 712, so width = 712 * 4 / 3 = 949, height 711, outer 957 by 709,
            // centred at 161 and 5.
            if (haveTeacher && studentCount == 0) {
                int width = 0;
                int height = 0;

                // The add-and-subtract of twice the margin cancels, so the height-bound width is
                // just the usable height converted by the aspect ratio.
                if (vWidth * videoHight / videoWidth > svvHeight) {
                    width = svvHeight * videoWidth / videoHight + videoMargin * 2 - videoMargin * 2;
                } else {
                    width = vWidth - videoMargin * 2;
                }
                height = width * videoHight / videoWidth;
                bigWidth = width + 8;
                bigHeight = height - videoMargin * 2 + 6;
                marLeft = (svWidth - bigWidth) / 2;
                marTop = (svHeight - bigHeight) / 2;
            }

            // With the example big tile of 848 by 636, a one-column grid uses tiles of 428 by 321.
            swWidth = (bigWidth + 8) / 2;
            swHeight = (bigHeight + 6) / 2;
        } else if (studentCount <= 8) {
            // Example: five students with the big tile above give tiles of 856 / 4 = 214 by 642 /
            // 4 = 160.
            cout = 2;
            swWidth = (bigWidth + 8) / 4;
            swHeight = (bigHeight + 6) / 4;
        } else if (studentCount <= 18) {
            cout = 3;
            swWidth = (bigWidth + 8) / 6;
            swHeight = (bigHeight + 6) / 6;
        } else if (studentCount <= 24) {
            cout = 4;
            swWidth = (bigWidth + 8) / 8;
            swHeight = (bigHeight + 6) / 8;
        } else {
            // The five-column case divides the big width without adding the 8-pixel gap, unlike
            // the other cases.
            cout = 5;
            swWidth = bigWidth / 10;
            swHeight = (bigHeight + 6) / 10;
        }
        // With both a teacher and the selected item present, index 0 gets the big tile and every
        // later item goes into the small grid to its right; the placeholder is hidden.
        if (haveTeacher && haveSelf) {
            holder.speak_rl_zw.setVisibility(View.GONE);
            for (int i = 0; i < videoArray.size(); i++) {
                int width = 0;
                if (i == 0) {
                    width = bigWidth;
                } else {
                    width = swWidth;
                }
                int height = 0;
                if (i == 0) {
                    height = bigHeight;
                } else {
                    height = swHeight;
                }
                RelativeLayout.LayoutParams pram = (RelativeLayout.LayoutParams) videoArray.get(i).parent.getLayoutParams();
                pram.height = height;
                pram.width = width;
                // Centre and edge rules are removed so the margins below take effect;
                // ALIGN_PARENT_RIGHT is not removed here.
                pram.removeRule(RelativeLayout.CENTER_IN_PARENT);
                pram.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                pram.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                pram.removeRule(RelativeLayout.ALIGN_PARENT_TOP);

                if (i == 0) {

                    // A lone item is centred by rule with zero margins; otherwise the big tile
                    // uses the computed offsets.
                    if (videoArray.size() == 1) {
                        pram.leftMargin = 0;
                        pram.topMargin = 0;
                        pram.addRule(RelativeLayout.CENTER_IN_PARENT);
                    } else {
                        pram.leftMargin = marLeft;
                        pram.topMargin = marTop;
                    }
                } else {
                    // Small tiles count from index 1: row = (i - 1) / cout, column = (i - 1) %
                    // cout. Example with cout 2 and heights of 160: index 3 is row 1, column 0, so
                    // its top is 160 plus the big tile's top.
                    int marA = (i - 1) / cout * height;
                    int column = 0;
                    if (cout == 1) {
                        column = 0;
                    } else {
                        column = (i - 1) % cout;
                    }
                    // Columns start at the big tile's right edge; column 0 lands exactly there.
                    int marB = column * width + bigWidth;
                    if (column <= 0) {
                        marB = bigWidth;
                    }
                    pram.leftMargin = marB + marLeft;
                    pram.topMargin = marA + marTop;
                }
                videoArray.get(i).parent.setLayoutParams(pram);
                videoLayout(context, videoArray.get(i), width, height, width - 8, height - 6);

            }
        } else {
            // Without both teacher and selected item, the placeholder holds the big slot and every
            // list item, index 0 included, goes to the small grid. The placeholder is shown once
            // class has begun, or any time outside large-class rooms and role 4; it is never
            // hidden here.
            if (RoomSession.isClassBegin || !(RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS ||
                    TKRoomManager.getInstance().getMySelf().getRole() == 4)) {
                holder.speak_rl_zw.setVisibility(View.VISIBLE);
            }
            // Placeholder is the big tile minus the outer margins, offset down by one margin.
            RelativeLayout.LayoutParams pram = (RelativeLayout.LayoutParams) holder.speak_rl_zw.getLayoutParams();
            pram.height = bigHeight - videoMargin * 2;
            pram.width = bigWidth - videoMargin * 2;

            // With no items the placeholder is centred horizontally by the big width instead of
            // using the block offset.
            if(videoArray.size() == 0){
                pram.leftMargin = (svWidth - bigWidth) / 2;
            }else{
                pram.leftMargin = marLeft;
            }

            pram.topMargin = marTop + videoMargin;
            holder.speak_rl_zw.setLayoutParams(pram);
            // Grid indices start at 0 here, since no item occupies the big slot.
            for (int i = 0; i < videoArray.size(); i++) {
                RelativeLayout.LayoutParams pram_tt = (RelativeLayout.LayoutParams) videoArray.get(i).parent.getLayoutParams();
                pram_tt.width = swWidth;
                pram_tt.height = swHeight;


                // Row = i / cout and column = i % cout; for one column every item stacks at the
                // big tile's right edge.
                int parA = i / cout * swHeight;
                int column = 0;
                if (cout == 1) {
                    column = 0;
                } else {
                    column = i % cout;
                }
                int parB = column * swWidth + bigWidth;
                if (column <= 0) {
                    parB = bigWidth;
                }
                pram_tt.leftMargin = parB + marLeft;
                pram_tt.topMargin = parA + marTop;
                pram_tt.removeRule(RelativeLayout.CENTER_IN_PARENT);
                pram_tt.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                videoArray.get(i).parent.setLayoutParams(pram_tt);
                // Inner area is the small tile minus the 8 by 6 gaps.
                videoLayout(context, videoArray.get(i), swWidth, swHeight, swWidth - 8, swHeight - 6);
            }

        }
    }

    /**
     * Sizes one tile: the outer parent and its label take width by height, and the background,
     * group, renderer and fallback images take sf_width by sf_height. Because the parent's params
     * are rewritten here, any size a caller put in the params it set just before is replaced.
     */
    public static void videoLayout(Context context, VideoItemToMany item, int width, int height, int sf_width, int sf_height) {

        // A hidden name label is always made visible again, so labels hidden elsewhere reappear on
        // every layout pass.
        if (item.lin_name_label.getVisibility() == View.INVISIBLE || item.lin_name_label.getVisibility() == View.GONE) {
            item.lin_name_label.setVisibility(View.VISIBLE);
        }

        // The parent's own params object is edited and reapplied, keeping the margins and rules
        // the caller just set.
        RelativeLayout.LayoutParams pram_former = (RelativeLayout.LayoutParams) item.parent.getLayoutParams();
        pram_former.width = width;
        pram_former.height = height;
        item.parent.setLayoutParams(pram_former);

        // The label container matches the outer tile and loses its background on every pass.
        RelativeLayout.LayoutParams pram = (RelativeLayout.LayoutParams) item.rel_video_label.getLayoutParams();
        pram.width = width;
        pram.height = height;
        item.rel_video_label.setLayoutParams(pram);
        item.rel_video_label.setBackground(null);


        // Background and group use the base ViewGroup params type, so only width and height are
        // set on them here.
        ViewGroup.LayoutParams pram_back = item.re_background.getLayoutParams();
        pram_back.width = sf_width;
        pram_back.height = sf_height;
        item.re_background.setLayoutParams(pram_back);

        ViewGroup.LayoutParams pram_rel_rom = item.rel_group.getLayoutParams();
        pram_rel_rom.width = sf_width;
        pram_rel_rom.height = sf_height;
        item.rel_group.setLayoutParams(pram_rel_rom);

        // The renderer is only sized when the room knows the user resolved by DoubleShotUtils for
        // this item; otherwise sf_video is left as it is.
        if (TKRoomManager.getInstance().getUser(DoubleShotUtils.getInstance().getUserId(item, true)) != null) {
            if (item.sf_video == null) {
                // A missing renderer is fetched lazily by peer id from TkVideoViewCatchUtils
                // before it is sized.
                item.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(context, item.peerid);
            }

            // The renderer's params are cast to RelativeLayout params and their margins zeroed so
            // the video fills the inner area from its top-left corner.
            RelativeLayout.LayoutParams sfpram = (RelativeLayout.LayoutParams) item.sf_video.getLayoutParams();
            sfpram.width = sf_width;
            sfpram.height = sf_height;
            sfpram.topMargin = 0;
            sfpram.leftMargin = 0;
            item.sf_video.setLayoutParams(sfpram);
            // The background receives the same params object as the renderer, so the two views
            // share one instance and a later change to either affects both.
            item.re_background.setLayoutParams(sfpram);
        }

        // Fallback background and image are sized last, to the same inner area as the video.
        RelativeLayout.LayoutParams back_bg_video = (RelativeLayout.LayoutParams) item.bg_video_back.getLayoutParams();
        back_bg_video.width = sf_width;
        back_bg_video.height = sf_height;
        item.bg_video_back.setLayoutParams(back_bg_video);

        RelativeLayout.LayoutParams back_img_video = (RelativeLayout.LayoutParams) item.img_video_back.getLayoutParams();
        back_img_video.width = sf_width;
        back_img_video.height = sf_height;
        item.img_video_back.setLayoutParams(back_img_video);

    }


    /**
     * 屏幕竖切并排布局
     */
    public static void routineDoPhoneRightLayout(Context context, boolean speak, OneToManyRootHolder holder,
                                                 ArrayList<VideoItemToMany> videoArray, int svWidth, int svHeight,
                                                 int videoSpace, int videoWidth, int videoHigth, int videoMargin, int screenID) {
        // Split arrangement with the whiteboard on the left and the video column on the right. The
        // column width comes from half the available height at a fixed 4:3 ratio; the videoWidth
        // and videoHigth arguments are not used for it. screenID shifts the control bar and the
        // column.
        int studentHeight;
        int studentSpace = 0;
        int speakWidth;
        int speakHeight;
        int speakWidthF;
        int speakHeightF;
        int studentCount;

        RelativeLayout.LayoutParams paramWb = (RelativeLayout.LayoutParams) holder.rel_wb.getLayoutParams();
        RelativeLayout.LayoutParams paramWbContainer = (RelativeLayout.LayoutParams) holder.rel_wb_container.getLayoutParams();
        RelativeLayout.LayoutParams paramRlControlLayout = (RelativeLayout.LayoutParams) holder.rel_control_layout.getLayoutParams();
        RelativeLayout.LayoutParams paramLinBottomChat = (RelativeLayout.LayoutParams) holder.lin_bottom_chat.getLayoutParams();
        RelativeLayout.LayoutParams paramRlMessage = (RelativeLayout.LayoutParams) holder.rl_message.getLayoutParams();
        RelativeLayout.LayoutParams pram_shareLayout = (RelativeLayout.LayoutParams) holder.fl_share_screen.getLayoutParams();
        RelativeLayout.LayoutParams pram_rl_list = (RelativeLayout.LayoutParams) holder.vpVideolist.getLayoutParams();
        RelativeLayout.LayoutParams pram_rl_banner_dian = (RelativeLayout.LayoutParams) holder.rl_banner_dian.getLayoutParams();


        // Eight params are cleared before re-anchoring; rlyt_chat_bg is not part of this
        // arrangement and keeps its rules.
        removeRules(paramWbContainer);
        removeRules(paramWb);
        removeRules(paramRlControlLayout);
        removeRules(paramLinBottomChat);
        removeRules(paramRlMessage);
        removeRules(pram_shareLayout);
        removeRules(pram_rl_list);
        removeRules(pram_rl_banner_dian);


        paramWbContainer.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        holder.rel_wb_container.setLayoutParams(paramWbContainer);

        pram_shareLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        holder.fl_share_screen.setLayoutParams(pram_shareLayout);

        paramWb.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        holder.rel_wb.setLayoutParams(paramWb);

        // Control layer is aligned to rel_parent's top by id, pinned left and bottom, and pushed
        // right by screenID.
        paramRlControlLayout.addRule(RelativeLayout.ALIGN_TOP, holder.rel_parent.getId());
        paramRlControlLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramRlControlLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramRlControlLayout.leftMargin = screenID + 0;
        holder.rel_control_layout.setLayoutParams(paramRlControlLayout);


        // Pager and dots move to the bottom-right, under the video column.
        pram_rl_list.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pram_rl_list.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pram_rl_banner_dian.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pram_rl_banner_dian.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.vpVideolist.setLayoutParams(pram_rl_list);
        holder.rl_banner_dian.setLayoutParams(pram_rl_banner_dian);

        paramLinBottomChat.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramLinBottomChat.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.lin_bottom_chat.setLayoutParams(paramLinBottomChat);

        paramRlMessage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramRlMessage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.rl_message.setLayoutParams(paramRlMessage);

        // studentHeight here holds the vertical gap (0 in large-class rooms, 6 otherwise), not a
        // tile height; studentSpace holds the horizontal gap.
        studentSpace = RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS ? 0 : 8;
        studentHeight = RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS ? 0 : 6;

        // Speaker slot is half the usable height. Example, svHeight 720, videoSpace 0, margin 4,
        // gaps 8 and 6: speakHeightF = (720 - 16 + 6) / 2 = 355, inner height 349, speakWidth =
        // 349 * 4 / 3 + 8 = 473, inner width 465.
        speakHeightF = (svHeight - videoSpace - videoMargin * 4 + studentHeight) / 2;
        speakHeight = speakHeightF - studentHeight;
        speakWidth = speakHeight * 4 / 3 + studentSpace;
        speakWidthF = speakWidth - studentSpace;

        // Taken before the sort and includes teacher items, so the thresholds below count them.
        studentCount = videoArray.size();
        RelativeLayout.LayoutParams pram = new RelativeLayout.LayoutParams(speakWidthF, speakHeight);
        // Width left of the column; the placeholder sits at its right end. With svWidth 1280 and
        // the example, restWidth is 807 and the placeholder's leftMargin is 803 minus twice
        // screenID.
        int restWidth = svWidth - speakWidth;
        pram.leftMargin = restWidth - videoMargin - screenID * 2;
        pram.topMargin = videoMargin;
        holder.speak_rl_zw.setLayoutParams(pram);
        // Placeholder is shown for speak only outside large-class rooms and role 4; in those it
        // keeps its previous visibility.
        if (speak) {
            if (!(RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS || TKRoomManager.getInstance().getMySelf().getRole() == 4)) {
                holder.speak_rl_zw.setVisibility(View.VISIBLE);
            }
        } else {
            holder.speak_rl_zw.setVisibility(View.GONE);
        }

        // The list is reordered in place before the teacher count and offset are taken.
        if (RoomControler.isStudentVideoSequence()) {
            getSortPlayingList(videoArray);
        } else {
            getSortPlayingListBigRoom(videoArray);
        }


        // An empty list stops here after the panels and placeholder are set.
        if (videoArray.size() == 0) {
            return;
        }

        // Counts role-0 items; two of them route the second camera to a grid tile instead of the
        // speaker slot.
        int tcount = 0;
        for (int k = 0; k < videoArray.size(); k++) {
            if (videoArray.get(k).role == 0) {
                tcount++;
            }
        }
        // First-student offset, 1 when a teacher item leads the list.
        int i = 0;
        if (videoArray.get(0).role == 0) {
            i = 1;
        }
        //算布局：
        int imgW = 0;
        int imgH = 0;
        int layoutCase = 0;//0,1,2,3,4

        // Exactly one student gets a speaker-sized tile; up to four use a two-column grid at half
        // size, up to nine a three-column grid at a third. Example: three items with a leading
        // teacher give 236 by 177.
        if (studentCount == 1 + i) {
            imgW = speakWidth;
            imgH = speakHeightF;
            layoutCase = 0;
        } else if (studentCount <= 4 + i) {
            imgW = speakWidth / 2;
            imgH = speakHeightF / 2;
            layoutCase = 1;
        } else if (studentCount <= 9 + i) {
            imgW = speakWidth / 3;
            imgH = speakHeightF / 3;
            layoutCase = 2;
        } else if (studentCount <= 18) {
            // Large rooms shrink the speaker slot itself to a third or, past 18, a quarter, so
            // teacher tiles and students share one grid from the top. The 18 threshold is not
            // offset by i.
            speakWidth /= 3;
            speakHeightF /= 3;
            imgW = speakWidth;
            imgH = speakHeightF;
            layoutCase = 3;
        } else {
            speakWidth /= 4;
            speakHeightF /= 4;
            imgW = speakWidth;
            imgH = speakHeightF;
            layoutCase = 4;
        }

        // Left edge of the column; with the example and screenID 0 it is 807 - 8 - 4 = 795.
        int alsoMarginRight = restWidth - videoMargin * 2 - studentSpace / 2 - screenID * 2;


        // Teacher items are placed in the speaker slot at the top of the column; students fill the
        // grid below it or from the top.
        for (int k = 0; k < videoArray.size(); k++) {
            VideoItemToMany item = videoArray.get(k);
            if (item.role == 0) {
                // Main camera always takes the speaker slot at the column's top, at the size left
                // by the case chosen above.
                if (item.tk_maincamera != null) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(speakWidth, speakHeightF);
                    lp.topMargin = videoMargin - studentHeight / 2;
                    lp.leftMargin = alsoMarginRight;
                    item.parent.setLayoutParams(lp);
                    videoLayout(context, item, speakWidth, speakHeightF, speakWidth - studentSpace, speakHeightF - studentHeight);
                } else if (item.tk_vicecamera != null) {
                    // With two teacher items the second camera gets a grid-sized tile under the
                    // speaker slot.
                    if (tcount == 2) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgW, imgH);
                        // Tile drops below the speaker slot unless the placeholder is hidden and
                        // no teacher leads the list, in which case it goes to the top.
                        lp.topMargin = holder.speak_rl_zw.getVisibility() == View.GONE && i == 0 ? 0
                                : speakHeightF + videoMargin - studentHeight / 2;
                        lp.leftMargin = alsoMarginRight;
                        item.parent.setLayoutParams(lp);
                        videoLayout(context, item, imgW, imgH, imgW - studentSpace, imgH - studentHeight);
                    } else {
                        // A lone second camera takes the speaker slot itself.
                        if (tcount == 1) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(speakWidth, speakHeightF);
                            lp.topMargin = videoMargin - studentHeight / 2;
                            lp.leftMargin = alsoMarginRight;
                            item.parent.setLayoutParams(lp);
                            videoLayout(context, item, speakWidth, speakHeightF, speakWidth - studentSpace, speakHeightF - studentHeight);
                        } else {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgW, imgH);
                            lp.topMargin = holder.speak_rl_zw.getVisibility() == View.GONE && i == 0 ? 0
                                    : speakHeightF + videoMargin - studentHeight / 2;
                            lp.leftMargin = alsoMarginRight;
                            item.parent.setLayoutParams(lp);
                            videoLayout(context, item, imgW, imgH, imgW - studentSpace, imgH - studentHeight);
                        }
                    }
                } else {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(speakWidth, speakHeightF);
                    lp.topMargin = videoMargin - studentHeight / 2;
                    lp.leftMargin = alsoMarginRight;
                    item.parent.setLayoutParams(lp);
                    videoLayout(context, item, speakWidth, speakHeightF, speakWidth - studentSpace, speakHeightF - studentHeight);
                }
            } else {
                RelativeLayout.LayoutParams pram_Student = new RelativeLayout.LayoutParams(imgW, imgH);

                // Single student sits directly under the speaker slot, or at the top when the slot
                // is empty and hidden.
                if (layoutCase == 0) {
                    pram_Student.topMargin = holder.speak_rl_zw.getVisibility() == View.GONE && i == 0 ? 0
                            : speakHeightF + videoMargin - studentHeight / 2;
                    pram_Student.leftMargin = alsoMarginRight;
                } else if (layoutCase == 1) {
                    // Two-column grid below the slot: key = k - i, row = key / 2, column = key %
                    // 2. Example: k 2, i 1, tiles 236 by 177, slot 355 tall: top 355 + 4 - 3 =
                    // 356, left 236 + 795.
                    int addTop = holder.speak_rl_zw.getVisibility() == View.GONE && i == 0 ? 0 : speakHeightF;
                    int key = k - i;
                    pram_Student.topMargin = addTop + key / 2 * imgH + videoMargin - studentHeight / 2;
                    pram_Student.leftMargin = key % 2 * imgW + alsoMarginRight;
                } else if (layoutCase == 2) {
                    int addTop = holder.speak_rl_zw.getVisibility() == View.GONE && i == 0 ? 0 : speakHeightF;
                    int key = k - i;
                    pram_Student.topMargin = addTop + key / 3 * imgH + videoMargin - studentHeight / 2;
                    pram_Student.leftMargin = key % 3 * imgW + alsoMarginRight;
                } else if (layoutCase == 3) {
                    // In the large cases the grid starts at the top and uses k directly, so index
                    // 0, the teacher when present, takes the first cell.
                    pram_Student.topMargin = k / 3 * imgH + videoMargin - studentHeight / 2;
                    pram_Student.leftMargin = k % 3 * imgW + alsoMarginRight;
                } else if (layoutCase == 4) {
                    pram_Student.topMargin = k / 4 * imgH + videoMargin - studentHeight / 2;
                    pram_Student.leftMargin = k % 4 * imgW + alsoMarginRight;
                }
                item.parent.setLayoutParams(pram_Student);
                videoLayout(context, item, imgW, imgH, imgW - studentSpace, imgH - studentHeight);
            }
        }

    }

    /**
     * Split arrangement with the video column on the left and the whiteboard on the right; the
     * gaps are fixed at 8 and 6 and the column starts at the margin minus half the gap, with no
     * screenID offset on the tiles.
     */
    public static void routineDoPhoneLayout(Context context, boolean speak, OneToManyRootHolder holder, ArrayList<VideoItemToMany> videoArray, int width, int height,
                                            int videoSpaceLeft, int videoWidth, int videoHigth, int videoMargin, int screenID) {

        // Fixed gaps: studentHeight is the vertical gap of 6 and studentSpace the horizontal gap
        // of 8, whatever the room type.
        int studentHeight = 6;
        int studentSpace = 8;
        int speakWidth;
        int speakHeight;
        int speakWidthF;
        int speakHeightF;
        int studentCount;

        RelativeLayout.LayoutParams paramContainer = (RelativeLayout.LayoutParams) holder.rel_wb_container.getLayoutParams();
        RelativeLayout.LayoutParams paramRelWB = (RelativeLayout.LayoutParams) holder.rel_wb.getLayoutParams();
        RelativeLayout.LayoutParams paramRlControlLayout = (RelativeLayout.LayoutParams) holder.rel_control_layout.getLayoutParams();
        RelativeLayout.LayoutParams paramLinBottomChat = (RelativeLayout.LayoutParams) holder.lin_bottom_chat.getLayoutParams();
        RelativeLayout.LayoutParams paramRLMessage = (RelativeLayout.LayoutParams) holder.rl_message.getLayoutParams();
        RelativeLayout.LayoutParams pram_shareLayout = (RelativeLayout.LayoutParams) holder.fl_share_screen.getLayoutParams();
        RelativeLayout.LayoutParams pram_rl_list = (RelativeLayout.LayoutParams) holder.vpVideolist.getLayoutParams();
        RelativeLayout.LayoutParams pram_rl_banner_dian = (RelativeLayout.LayoutParams) holder.rl_banner_dian.getLayoutParams();

        removeRules(paramContainer);
        removeRules(paramRelWB);
        removeRules(paramRlControlLayout);
        removeRules(paramLinBottomChat);
        removeRules(paramRLMessage);
        removeRules(pram_shareLayout);
        removeRules(pram_rl_banner_dian);
        removeRules(pram_rl_list);

        // Whiteboard container, share screen and board move to the right edge, leaving the left
        // for the video column.
        paramContainer.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.rel_wb_container.setLayoutParams(paramContainer);

        pram_shareLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.fl_share_screen.setLayoutParams(pram_shareLayout);

        paramRelWB.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.rel_wb.setLayoutParams(paramRelWB);


        // Control layer is aligned to the whiteboard container by id and also to the parent's left
        // and bottom; its left margin pushes it past the video column.
        paramRlControlLayout.addRule(RelativeLayout.ALIGN_LEFT, holder.rel_wb_container.getId());
        paramRlControlLayout.addRule(RelativeLayout.ALIGN_TOP, holder.rel_wb_container.getId());
        paramRlControlLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramRlControlLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Left margin approximates the column width at 4:3: with height 720 and videoSpaceLeft 0
        // it is 360 / 3 * 4 = 480, plus screenID.
        paramRlControlLayout.leftMargin = ((height - videoSpaceLeft) / 2 / 3 * 4) + screenID;
        holder.rel_control_layout.setLayoutParams(paramRlControlLayout);

        pram_rl_list.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pram_rl_list.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pram_rl_banner_dian.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pram_rl_banner_dian.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        holder.vpVideolist.setLayoutParams(pram_rl_list);
        holder.rl_banner_dian.setLayoutParams(pram_rl_banner_dian);

        paramLinBottomChat.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramLinBottomChat.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.lin_bottom_chat.setLayoutParams(paramLinBottomChat);

        paramRLMessage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramRLMessage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.rl_message.setLayoutParams(paramRLMessage);

        // Same speaker slot arithmetic as the right-column arrangement; with height 720, margin 4
        // and videoSpaceLeft 0 the slot is 473 by 355.
        speakHeightF = (height - videoSpaceLeft - videoMargin * 4 + studentHeight) / 2;
        speakHeight = speakHeightF - studentHeight;
        speakWidth = speakHeight * 4 / 3 + studentSpace;
        speakWidthF = speakWidth - studentSpace;

        studentCount = videoArray.size();
        // Placeholder sits at the column's top-left corner and follows speak alone.
        RelativeLayout.LayoutParams pram = new RelativeLayout.LayoutParams(speakWidthF, speakHeight);
        pram.leftMargin = videoMargin;
        pram.topMargin = videoMargin;
        holder.speak_rl_zw.setLayoutParams(pram);
        if (speak) {
            holder.speak_rl_zw.setVisibility(View.VISIBLE);
        } else {
            holder.speak_rl_zw.setVisibility(View.GONE);
        }

        if (RoomControler.isStudentVideoSequence()) {
            getSortPlayingList(videoArray);
        } else {
            getSortPlayingListBigRoom(videoArray);
        }


        if (videoArray.size() == 0) {
            return;
        }

        int tcount = 0;
        for (int k = 0; k < videoArray.size(); k++) {
            if (videoArray.get(k).role == 0) {
                tcount++;
            }
        }

        int i = 0;
        if (videoArray.get(0).role == 0) {
            i = 1;
        }
        //算布局：
        int imgW = 0;
        int imgH = 0;
        int layoutCase = 0;//0,1,2,3,4

        // Same case thresholds as the right-column arrangement, counted on the list size taken
        // before sorting.
        if (studentCount == i + 1) {
            imgW = speakWidth;
            imgH = speakHeightF;
            layoutCase = 0;
        } else if (studentCount <= i + 4) {
            imgW = speakWidth / 2;
            imgH = speakHeightF / 2;
            layoutCase = 1;
        } else if (studentCount <= i + 9) {
            imgW = speakWidth / 3;
            imgH = speakHeightF / 3;
            layoutCase = 2;
        } else if (studentCount <= 18) {
            // Past nine students the speaker slot shrinks to a third, or a quarter past 18, so
            // teacher and students share one grid.
            speakWidth /= 3;
            speakHeightF /= 3;
            imgW = speakWidth;
            imgH = speakHeightF;
            layoutCase = 3;
        } else {
            speakWidth /= 4;
            speakHeightF /= 4;
            imgW = speakWidth;
            imgH = speakHeightF;
            layoutCase = 4;
        }


        // Teacher items take the speaker slot at the top-left; students fill the grid below or
        // from the top.
        for (int k = 0; k < videoArray.size(); k++) {
            VideoItemToMany item = videoArray.get(k);
            if (item.role == 0) {
                // Main camera at the top-left, offset by the margin minus half the gap.
                if (item.tk_maincamera != null) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(speakWidth, speakHeightF);
                    lp.leftMargin = videoMargin - studentSpace / 2;
                    lp.topMargin = videoMargin - studentHeight / 2;
                    item.parent.setLayoutParams(lp);
                    videoLayout(context, item, speakWidth, speakHeightF, speakWidth - studentSpace, speakHeightF - studentHeight);
                } else if (item.tk_vicecamera != null) {
                    // A second camera beside another teacher item is placed in the two-column grid
                    // by key, even when the chosen student layout uses three or four columns.
                    if (tcount == 2) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgW, imgH);
                        int mtt = holder.speak_rl_zw.getVisibility() == View.GONE && i == 0 ? 0 : speakHeightF;
                        int key = k - i;
                        lp.topMargin = mtt + key / 2 * imgH + videoMargin - studentHeight / 2;
                        // Example: k 1, i 1, key 0 gives column 0 and top at the slot height plus
                        // margin minus 3.
                        lp.leftMargin = key % 2 * imgW + videoMargin - studentSpace / 2;
                        item.parent.setLayoutParams(lp);
                        videoLayout(context, item, imgW, imgH, imgW - studentSpace, imgH - studentHeight);
                    } else {
                        if (tcount == 1) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(speakWidth, speakHeightF);
                            lp.leftMargin = videoMargin - studentSpace / 2;
                            lp.topMargin = videoMargin - studentHeight / 2;
                            item.parent.setLayoutParams(lp);
                            videoLayout(context, item, speakWidth, speakHeightF, speakWidth - studentSpace, speakHeightF - studentHeight);
                        } else {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgW, imgH);
                            int mtt = holder.speak_rl_zw.getVisibility() == View.GONE && i == 0 ? 0 : speakHeightF;
                            int key = k - i;
                            lp.topMargin = mtt + key / 2 * imgH + videoMargin - studentHeight / 2;
                            lp.leftMargin = key % 2 * imgW + videoMargin - studentSpace / 2;
                            item.parent.setLayoutParams(lp);
                            videoLayout(context, item, imgW, imgH, imgW - studentSpace, imgH - studentHeight);
                        }
                    }
                } else {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(speakWidth, speakHeightF);
                    lp.leftMargin = videoMargin - studentSpace / 2;
                    lp.topMargin = videoMargin - studentHeight / 2;
                    item.parent.setLayoutParams(lp);
                    videoLayout(context, item, speakWidth, speakHeightF, speakWidth - studentSpace, speakHeightF - studentHeight);
                }
            } else {
                RelativeLayout.LayoutParams pram_Student = new RelativeLayout.LayoutParams(imgW, imgH);

                // Student placement mirrors the right-column arrangement with the fixed left edge
                // of margin minus 4.
                if (layoutCase == 0) {
                    pram_Student.topMargin = holder.speak_rl_zw.getVisibility() == View.GONE && i == 0 ? 0
                            : speakHeightF + videoMargin - studentHeight / 2;
                    pram_Student.leftMargin = videoMargin - studentSpace / 2;
                } else if (layoutCase == 1) {
                    int addTop = holder.speak_rl_zw.getVisibility() == View.GONE && i == 0 ? 0 : speakHeightF;
                    int key = k - i;
                    pram_Student.topMargin = addTop + key / 2 * imgH + videoMargin - studentHeight / 2;
                    pram_Student.leftMargin = key % 2 * imgW + videoMargin - studentSpace / 2;
                } else if (layoutCase == 2) {
                    int addTop = holder.speak_rl_zw.getVisibility() == View.GONE && i == 0 ? 0 : speakHeightF;
                    int key = k - i;
                    pram_Student.topMargin = addTop + key / 3 * imgH + videoMargin - studentHeight / 2;
                    pram_Student.leftMargin = key % 3 * imgW + videoMargin - studentSpace / 2;
                } else if (layoutCase == 3) {
                    // Three- and four-column cases index by k from the top, so a leading teacher
                    // takes the first cell.
                    pram_Student.topMargin = k / 3 * imgH + videoMargin - studentHeight / 2;
                    pram_Student.leftMargin = k % 3 * imgW + videoMargin - studentSpace / 2;
                } else if (layoutCase == 4) {
                    pram_Student.topMargin = k / 4 * imgH + videoMargin - studentHeight / 2;
                    pram_Student.leftMargin = k % 4 * imgW + videoMargin - studentSpace / 2;
                }
                item.parent.setLayoutParams(pram_Student);
                videoLayout(context, item, imgW, imgH, imgW - studentSpace, imgH - studentHeight);
            }
        }
    }

    /**
     * 通过id排序
     */
    public static void getSortPlayingList(ArrayList<VideoItemToMany> lay) {
        // Null or empty lists are left unchanged. Rebuilds the order: teacher main camera first,
        // teacher second camera second, then every other item ascending by peer id through
        // PeerIDComparator.
        if (lay != null && lay.size() > 0) {
            // A local working list, synchronized though it is never shared; its contents are
            // copied back into lay at the end.
            List<VideoItemToMany> playingListStudent = Collections.synchronizedList(
                    new ArrayList<VideoItemToMany>());
            VideoItemToMany rtcSelfLayout = null;
            VideoItemToMany rtmSelfLayout = null;

            // Peer ids containing ":" are split per camera: a role-0 item with a main camera fills
            // the main slot and one with a second camera the second slot, and one with both fills
            // both. Role-0 items with neither camera are dropped.
            for (VideoItemToMany layoutItem : lay) {
                // For each slot only the last matching item survives, so earlier role-0 items with
                // the same kind of camera are dropped from the list.
                if (layoutItem.peerid.contains(":")) {
                    if (layoutItem.role == 0) {
                        if (layoutItem.tk_maincamera != null) {
                            rtmSelfLayout = layoutItem;//主要老师
                        }
                        if (layoutItem.tk_vicecamera != null) {
                            rtcSelfLayout = layoutItem;
                        }
                    } else {
                        playingListStudent.add(layoutItem);
                    }
                } else {
                    // Without ":" any role-0 item fills the main slot, replacing any earlier one.
                    if (layoutItem.role == 0) {
                        rtmSelfLayout = layoutItem;
                    } else {
                        playingListStudent.add(layoutItem);
                    }
                }
            }

            // Only the student items are sorted, ascending by peer id; the teacher slots are
            // inserted afterwards so they stay at the head.
            PeerIDComparator mCpr = new PeerIDComparator();
            mCpr.setisUp(true);
            Collections.sort(playingListStudent, mCpr);//通过id排序
            // Main teacher item goes to index 0.
            if (rtmSelfLayout != null) {
                playingListStudent.add(0, rtmSelfLayout);
            }
            // Second camera follows the main item when one leads the list, otherwise it becomes
            // the head.
            if (rtcSelfLayout != null) {
                if (playingListStudent.size() > 0 && playingListStudent.get(0).role == 0) {
                    playingListStudent.add(1, rtcSelfLayout);
                } else {
                    playingListStudent.add(0, rtcSelfLayout);
                }
            }

            // Contents are replaced only when the rebuilt list is non-empty; if every item was
            // dropped, lay keeps its original order and size.
            if (playingListStudent != null && playingListStudent.size() > 0) {
                lay.clear();
                lay.addAll(playingListStudent);
                playingListStudent.clear();
            }
        }
    }

    /**
     * 大班课中播放视频的layout需要区分老师和学生，大班课中再按id大小进行排序
     * 老师：第一顺位主讲摄像头，第二顺位辅导摄像头，第三顺位本端摄像头学生，第四顺位按ID升序排序的其他学生摄像头
     */
    public static void getSortPlayingListBigRoom(ArrayList<VideoItemToMany> lay) {
        // Same rebuild as getSortPlayingList, plus the local user's own item, when its role is 2,
        // is pulled out and placed right after the teacher items, ahead of the other sorted
        // students.
        if (lay != null && lay.size() > 0) {
            List<VideoItemToMany> playingListStudent = Collections.synchronizedList(
                    new ArrayList<VideoItemToMany>());
            VideoItemToMany rtcSelfLayout = null;
            VideoItemToMany rtmSelfLayout = null;
            VideoItemToMany rtcStudentLayout = null;

            // Splitting follows getSortPlayingList: ":" ids are split by camera, other role-0
            // items fill the main slot, and only the last match per slot survives.
            for (VideoItemToMany layoutItem : lay) {
                if (layoutItem.peerid.contains(":")) {
                    if (layoutItem.role == 0) {
                        if (layoutItem.tk_maincamera != null) {
                            rtmSelfLayout = layoutItem;//主要老师
                        }
                        if (layoutItem.tk_vicecamera != null) {
                            rtcSelfLayout = layoutItem;
                        }
                    } else {
                        // Any non-teacher item other than the local peer with role 2 joins the
                        // sorted list; that one item is held back for a fixed slot.
                        if (layoutItem.role != 2 ||
                                !layoutItem.peerid.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                            playingListStudent.add(layoutItem);
                        } else {
                            rtcStudentLayout = layoutItem;
                        }

                    }
                } else {
                    if (layoutItem.role == 0) {
                        rtmSelfLayout = layoutItem;
                    } else {
                        if (layoutItem.role != 2 ||
                                !layoutItem.peerid.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                            playingListStudent.add(layoutItem);
                        } else {
                            rtcStudentLayout = layoutItem;
                        }
                    }
                }
            }

            // Only the remaining students are sorted ascending by peer id.
            PeerIDComparator mCpr = new PeerIDComparator();
            mCpr.setisUp(true);
            Collections.sort(playingListStudent, mCpr);//通过id排序

            // Insertion order builds main, second, self, others; each missing slot lets the next
            // one move up. Example: main and self present, no second camera, gives main at 0, self
            // at 1.
            if (rtmSelfLayout != null) {
                playingListStudent.add(0, rtmSelfLayout);
                if (rtcSelfLayout != null) {
                    playingListStudent.add(1, rtcSelfLayout);
                    if (rtcStudentLayout != null) {
                        playingListStudent.add(2, rtcStudentLayout);
                    }
                } else {
                    if (rtcStudentLayout != null) {
                        playingListStudent.add(1, rtcStudentLayout);
                    }
                }
            } else {
                // Without a main teacher item, the second camera leads, followed by the self item
                // when present.
                if (rtcSelfLayout != null) {
                    playingListStudent.add(0, rtcSelfLayout);
                    if (rtcStudentLayout != null) {
                        playingListStudent.add(1, rtcStudentLayout);
                    }
                } else {
                    if (rtcStudentLayout != null) {
                        playingListStudent.add(0, rtcStudentLayout);
                    }
                }
            }

            // As in getSortPlayingList, an empty rebuilt list leaves lay untouched.
            if (playingListStudent != null && playingListStudent.size() > 0) {
                lay.clear();
                lay.addAll(playingListStudent);
                playingListStudent.clear();
            }
        }
    }

    /**
     * 顶部布局样式
     */
    public static void videoTopPadLayout(Context context, boolean speak, OneToManyRootHolder holder, ArrayList<VideoItemToMany> videoArray,
                                         int svWidth, int svHeight, int videoSpace, int videoWidth, int videoHight, int videoMargin) {
        // Top-strip arrangement: the whiteboard is centred at the bottom and videos run in one or
        // two rows along the top, with the placeholder speak_rl_zw as the first slot when someone
        // speaks.
        int studentCount;
        RelativeLayout.LayoutParams paramWb = (RelativeLayout.LayoutParams) holder.rel_wb.getLayoutParams();
        RelativeLayout.LayoutParams paramWbContainer = (RelativeLayout.LayoutParams) holder.rel_wb_container.getLayoutParams();
        RelativeLayout.LayoutParams paramRlControlLayout = (RelativeLayout.LayoutParams) holder.rel_control_layout.getLayoutParams();
        RelativeLayout.LayoutParams paramLinBottomChat = (RelativeLayout.LayoutParams) holder.lin_bottom_chat.getLayoutParams();
        RelativeLayout.LayoutParams paramRlMessage = (RelativeLayout.LayoutParams) holder.rl_message.getLayoutParams();
        RelativeLayout.LayoutParams pram_shareLayout = (RelativeLayout.LayoutParams) holder.fl_share_screen.getLayoutParams();
        RelativeLayout.LayoutParams pram_rl_list = (RelativeLayout.LayoutParams) holder.vpVideolist.getLayoutParams();
        RelativeLayout.LayoutParams pram_rl_banner_dian = (RelativeLayout.LayoutParams) holder.rl_banner_dian.getLayoutParams();

        // Params are cleared before re-anchoring; the CENTER_HORIZONTAL and CENTER_VERTICAL rules
        // added below are not in mRemoveRules, so later arrangements do not clear them.
        removeRules(paramWbContainer);
        removeRules(paramWb);
        removeRules(paramRlControlLayout);
        removeRules(paramLinBottomChat);
        removeRules(paramRlMessage);
        removeRules(pram_shareLayout);
        removeRules(pram_rl_list);
        removeRules(pram_rl_banner_dian);


        // Whiteboard container, share screen and board are centred horizontally at the bottom,
        // under the video strip.
        paramWbContainer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramWbContainer.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holder.rel_wb_container.setLayoutParams(paramWbContainer);

        pram_rl_list.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pram_rl_banner_dian.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        holder.vpVideolist.setLayoutParams(pram_rl_list);
        holder.rl_banner_dian.setLayoutParams(pram_rl_banner_dian);

        pram_shareLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pram_shareLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holder.fl_share_screen.setLayoutParams(pram_shareLayout);

        paramWb.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramWb.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holder.rel_wb.setLayoutParams(paramWb);

        // Control layer is centred vertically and pinned to the bottom, with its left margin
        // reset.
        paramRlControlLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        paramRlControlLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramRlControlLayout.leftMargin = 0;
        holder.rel_control_layout.setLayoutParams(paramRlControlLayout);

        paramLinBottomChat.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramLinBottomChat.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        holder.lin_bottom_chat.setLayoutParams(paramLinBottomChat);

        paramRlMessage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.rl_message.setLayoutParams(paramRlMessage);

        // Placeholder height is the free height above the board, less six margins, divided by 5.5.
        // Example: svHeight 720, videoSpace 0, margin 4: 696 / 5.5 = 126.5, truncated to 126;
        // width 126 * 4 / 3 = 168 for 4:3 video.
        int speakRlZwHeight = (int) ((svHeight - videoSpace - videoMargin * 6) / 5.5);
        int speakRlZwWidth = speakRlZwHeight * videoWidth / videoHight;
        // Placeholder params are cleared too, so earlier side-layout rules do not pull it away
        // from its margins.
        RelativeLayout.LayoutParams paramRlZw = (RelativeLayout.LayoutParams) holder.speak_rl_zw.getLayoutParams();
        removeRules(paramRlZw);
        // In pager mode the placeholder starts at the margin; otherwise it is centred, (1280 -
        // 168) / 2 = 556 in the example.
        if (VideoViewPagerManager.getInstance().isOpenViewPagerSelf()) {//如果采用viewpager，占位图设置一个定值
            paramRlZw.leftMargin = videoMargin;
        } else {
            paramRlZw.leftMargin = (svWidth - speakRlZwWidth) / 2;
        }
        paramRlZw.topMargin = videoMargin;

        paramRlZw.width = speakRlZwWidth;
        paramRlZw.height = speakRlZwHeight + videoMargin / 2;
        holder.speak_rl_zw.setLayoutParams(paramRlZw);
        // When someone speaks, the placeholder shows unless class has begun in a large-class room
        // or for role 4. Its image is hidden when the first entry of RoomSession.playingList is a
        // publishing role-0 user; nothing here shows it again.
        if (speak) {
            if (!(RoomSession.isClassBegin && (RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS ||
                    TKRoomManager.getInstance().getMySelf().getRole() == 4))) {
                // The shared RoomSession.playingList is read, not the list passed in, so the image
                // decision can differ from the tiles laid out here.
                if (RoomSession.playingList.size() > 0 && RoomSession.playingList.get(0).getRole() == 0 && RoomSession.playingList.get(0).getPublishState() > 0) {
                    holder.tk_iv_zhanwei.setVisibility(View.GONE);
                }
                holder.speak_rl_zw.setVisibility(View.VISIBLE);
            }
        } else {
            holder.speak_rl_zw.setVisibility(View.GONE);
        }
        // An empty list centres the placeholder by rule, except in pager mode, and returns;
        // otherwise the centre rule is removed so the margins set below apply.
        RelativeLayout.LayoutParams paramRlZw2 = (RelativeLayout.LayoutParams) holder.speak_rl_zw.getLayoutParams();
        if (videoArray.size() == 0) {
            if (!VideoViewPagerManager.getInstance().isOpenViewPagerSelf()) {
                paramRlZw2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                holder.speak_rl_zw.setLayoutParams(paramRlZw2);
            }
            return;
        } else {
            paramRlZw2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            holder.speak_rl_zw.setLayoutParams(paramRlZw2);
        }
        int numOfTeacher = videoArray.get(0).role;
        // List is reordered in place before counting and placement.
        if (RoomControler.isStudentVideoSequence()) {
            getSortPlayingList(videoArray);
        } else {
            getSortPlayingListBigRoom(videoArray);
        }
        // Slot count: when no teacher leads and someone speaks, the placeholder takes a slot, so
        // one is added.
        if (videoArray.size() > 0 && videoArray.get(0).role == 0) {
            studentCount = videoArray.size();
        } else {
            if (speak) {
                studentCount = videoArray.size() + 1;
            } else {
                studentCount = videoArray.size();
            }
        }
        // number counts only real items; it divides the row width in case 1, where studentCount
        // may include the placeholder.
        int number = videoArray.size();

        // pageNum is how many full-size slots fit with 8-pixel gaps: (1280 - 8) / 176 = 7 in the
        // example.
        int pageNum = (svWidth - videoMargin * 2) / (speakRlZwWidth + 8);
        int smallWidth = speakRlZwHeight / 2 * videoWidth / videoHight + 8;
        // pageNum2 is how many half-height tiles fit beside the placeholder: tile 63 * 4 / 3 + 8 =
        // 92, and (1280 - 168 - 4 - 8) / 92 = 11. A zero width falls back to a divisor of 100.
        int pageNum2 = (svWidth - speakRlZwWidth - 4 - videoMargin * 2) / (smallWidth == 0 ? 100 : smallWidth);
        int layoutCase = 0;//0,1,2,3
        int imgW = 0;
        int imgH = 0;
        // Up to pageNum slots keep full size (case 0); up to pageNum2 they share one row beside
        // the placeholder (case 1); beyond that two rows are used (cases 2 and 3).
        if (studentCount <= pageNum) {
            imgW = speakRlZwWidth;
            imgH = speakRlZwHeight;
            layoutCase = 0;
        } else if (studentCount > pageNum && studentCount <= pageNum2) {
            // Gap count is one less when nobody speaks. Example: number 10 while speaking gives
            // imgW = (1280 - 168 - 8 - 4 - 80) / 10 = 102, imgH 76.
            int tempNum = number;
            if (!speak) {
                tempNum = number - 1;
            }
            // Divides the width right of the placeholder among all items, so the first item in a
            // no-speak row also uses imgW.
            imgW = (svWidth - speakRlZwWidth - videoMargin * 2 - 4 - tempNum * 8) / number;
            imgH = imgW * videoHight / videoWidth;
            layoutCase = 1;
        } else if (studentCount > pageNum2) {
            // Twelve per row when pageNum2 is at most 12 and more than two rows of pageNum2 items
            // exist: 1100 / 12 - 8 = 83 in the example; otherwise pageNum2 per row, 1100 / 11 - 8
            // = 92.
            if (pageNum2 <= 12 && videoArray.size() > pageNum2 * 2) {
                imgW = (svWidth - speakRlZwWidth - videoMargin * 2 - 4) / 12 - 8;
                imgH = imgW * videoHight / videoWidth;
                layoutCase = 2;
            } else {
                imgW = (svWidth - speakRlZwWidth - videoMargin * 2 - 4) / pageNum2 - 8;
                imgH = imgW * videoHight / videoWidth;
                layoutCase = 3;
            }
        }

        // Items are placed left to right; a teacher item without a second camera keeps full
        // placeholder size in every case.
        int startLeft;
        for (int k = 0; k < videoArray.size(); k++) {
            int imgWW = 0;
            int imgHH = 0;
            boolean haveT = false;
            // haveT marks a role-0 item whose second camera is null or empty; such a tile stays
            // placeholder-sized.
            if (videoArray.get(k).role == 0 && TextUtils.isEmpty(videoArray.get(k).tk_vicecamera)) {
                haveT = true;
            }
            if (haveT) {
                imgWW = speakRlZwWidth;
                imgHH = speakRlZwHeight;
            } else {
                imgWW = imgW;
                imgHH = imgH;
            }
            // Since haveT already requires the second camera to be null or empty, this override
            // applies only when it is the empty string and the peer id contains ":", returning the
            // tile to grid size.
            if (videoArray.get(k).peerid.contains(":") && haveT && videoArray.get(k).tk_vicecamera != null) {
                imgWW = imgW;
                imgHH = imgH;
            }
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) videoArray.get(k).parent.getLayoutParams();
            // An item with no params stops the whole pass, leaving the remaining items where they
            // were.
            if (param == null) {
                return;
            }
            // Each tile is stripped of side rules and anchored to the top, so only the margins
            // below set its position.
            removeRules(param);
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            param.width = imgWW;
            param.height = imgHH;

            // Case 0 centres the whole row. Example without speak, three items at 168: startLeft =
            // (1280 - 504 - 16) / 2 = 380, item 0 at 388, item 1 at 564, a 176-pixel step.
            if (layoutCase == 0) {
                if (!speak) {
                    // startLeft is computed from imgW even for a teacher tile, which is the same
                    // width in case 0.
                    startLeft = (svWidth - imgW * studentCount - 8 * (studentCount - 1)) / 2;
                    if (k == 0) {
                        if (videoArray.get(k).role == 0 && videoArray.get(k).sf_video != null) {
                            videoArray.get(k).sf_video.setZOrderMediaOverlay(true);
                        }
                        param.leftMargin = startLeft + 8;
                    } else {
                        param.leftMargin = startLeft + (k + 1) * 8 + imgW * k;
                    }
                    // Pager mode puts every item at the margin, so they overlap and the pager
                    // presents them instead.
                    if (VideoViewPagerManager.getInstance().isOpenViewPager()) {
                        param.leftMargin = videoMargin;
                    }
                } else {
                    // While speaking, the placeholder takes the first centred slot and each item
                    // shifts one slot right: item 0 at startLeft + 176 with the example tile.
                    startLeft = (svWidth - (studentCount - 1) * 8 - imgW * studentCount) / 2;
                    RelativeLayout.LayoutParams paramZw = (RelativeLayout.LayoutParams) holder.speak_rl_zw.getLayoutParams();
                    paramZw.leftMargin = startLeft;
                    paramZw.topMargin = 6;
                    holder.speak_rl_zw.setLayoutParams(paramZw);
                    // The extra 8 is subtracted so consecutive tiles still step by the tile width
                    // plus one gap.
                    param.leftMargin = startLeft + (k + 2) * 8 + imgW * (k + 1) - 8;
                }
                param.topMargin = videoMargin;
            } else if (layoutCase == 1) {
                // Without speak, item 0 (usually the teacher) starts at the margin and the rest
                // follow a placeholder-wide first slot. Example: imgW 102, item 2 at 102 + 168 + 8
                // + 4 + 8 = 290.
                if (!speak) {
                    if (k == 0) {
                        param.leftMargin = videoMargin;
                    } else {
                        // The first slot is counted as placeholder-wide, matching a full-size
                        // teacher tile at index 0.
                        param.leftMargin = imgW * (k - 1) + speakRlZwWidth + (k - 1) * 8 + videoMargin + 8;
                    }
                } else {
                    RelativeLayout.LayoutParams paramZw = (RelativeLayout.LayoutParams) holder.speak_rl_zw.getLayoutParams();
                    paramZw.leftMargin = videoMargin;
                    paramZw.topMargin = 6;
                    holder.speak_rl_zw.setLayoutParams(paramZw);
                    param.leftMargin = speakRlZwWidth + imgW * k + k * 8 + videoMargin + 8;
                }
                param.topMargin = videoMargin;
            } else if (layoutCase == 2) {
                // Items up to index 12 fill the first row; index 13 onward start a second row one
                // tile lower, beginning just after the placeholder.
                if (k <= 12) {
                    if (!speak) {
                        if (k == 0) {
                            param.leftMargin = videoMargin;
                        } else {
                            param.leftMargin = speakRlZwWidth + k * 8 + imgW * (k - 1) + videoMargin;
                        }
                    } else {
                        RelativeLayout.LayoutParams paramZw = (RelativeLayout.LayoutParams) holder.speak_rl_zw.getLayoutParams();
                        paramZw.leftMargin = videoMargin;
                        paramZw.topMargin = videoMargin / 2;
                        holder.speak_rl_zw.setLayoutParams(paramZw);
                        param.leftMargin = speakRlZwWidth + 8 * (k + 1) + k * imgW + videoMargin;
                    }
                    param.topMargin = videoMargin;
                } else {
                    // Second row left: placeholder width plus margin plus index 13's offset of
                    // zero, so index 13 sits at 172 in the example.
                    param.leftMargin = speakRlZwWidth + videoMargin + 8 * (k - 13) + (k - 13) * imgW;
                    param.topMargin = videoMargin + imgH;
                }
            } else if (layoutCase == 3) {
                // Rows wrap at pageNum2 instead of 12; the second row starts right of the
                // placeholder.
                if (k <= pageNum2) {
                    if (!speak) {
                        if (k == 0) {
                            param.leftMargin = videoMargin;
                        } else {
                            param.leftMargin = speakRlZwWidth + k * 8 + imgW * (k - 1) + videoMargin;
                        }
                    } else {
                        RelativeLayout.LayoutParams paramZw = (RelativeLayout.LayoutParams) holder.speak_rl_zw.getLayoutParams();
                        paramZw.leftMargin = videoMargin;
                        paramZw.topMargin = 8;
                        holder.speak_rl_zw.setLayoutParams(paramZw);
                        param.leftMargin = speakRlZwWidth + 8 * (k + 1) + k * imgW + videoMargin;
                    }
                    param.topMargin = videoMargin;
                } else {
                    // Example with pageNum2 11: index 12 sits at 4 + 168 + 8 = 180, one tile below
                    // the first row.
                    param.leftMargin = videoMargin + speakRlZwWidth + 8 * (k - pageNum2) + (k - pageNum2 - 1) * imgW;
                    param.topMargin = videoMargin + imgH;
                }
            }

            videoArray.get(k).parent.setLayoutParams(param);
            // A tile detached from any parent, for example after setLiveSwitchDualVideo removed
            // it, is re-added to rel_students so it appears.
            if (videoArray.get(k).parent.getParent() == null) {
                holder.rel_students.addView(videoArray.get(k).parent);
            }
            // Inner sizes here are the tile plus 8 and 6, unlike the side arrangements, which pass
            // the tile minus the gaps.
            videoLayout(context, videoArray.get(k), haveT ? speakRlZwWidth : imgW, haveT ? speakRlZwHeight : imgH,
                    haveT ? speakRlZwWidth + 8 : imgW + 8, haveT ? speakRlZwHeight + 6 : imgH + 6);
        }
    }


    /**
     * 底部布局样式
     */
    public static void videoButtomPadLayout(Context context, boolean speak, OneToManyRootHolder holder, ArrayList<VideoItemToMany> videoArray,
                                            int width, int height, int videoSpace, int videoWidth, int videoHight, int videoMargin) {
        // Bottom-strip arrangement, mirror of videoTopPadLayout: the whiteboard is centred at the
        // top and videos run along the bottom, all rows measured up from zwTop.
        RelativeLayout.LayoutParams pram_rel_wb = (RelativeLayout.LayoutParams) holder.rel_wb.getLayoutParams();
        RelativeLayout.LayoutParams pram_rel_wb_containrt = (RelativeLayout.LayoutParams) holder.rel_wb_container.getLayoutParams();
        RelativeLayout.LayoutParams pram_rel_control_layout = (RelativeLayout.LayoutParams) holder.rel_control_layout.getLayoutParams();
        RelativeLayout.LayoutParams pram_lin_bottom_chat = (RelativeLayout.LayoutParams) holder.lin_bottom_chat.getLayoutParams();
        RelativeLayout.LayoutParams pram_rl_message = (RelativeLayout.LayoutParams) holder.rl_message.getLayoutParams();
        RelativeLayout.LayoutParams pram_shareLayout = (RelativeLayout.LayoutParams) holder.fl_share_screen.getLayoutParams();
        RelativeLayout.LayoutParams pram_rl_list = (RelativeLayout.LayoutParams) holder.vpVideolist.getLayoutParams();
        RelativeLayout.LayoutParams pram_rl_banner_dian = (RelativeLayout.LayoutParams) holder.rl_banner_dian.getLayoutParams();

        // Params are cleared before re-anchoring; the centring and ALIGN_BOTTOM rules added below
        // are not in mRemoveRules and persist into later arrangements.
        removeRules(pram_rel_wb_containrt);
        removeRules(pram_rel_wb);
        removeRules(pram_rel_control_layout);
        removeRules(pram_lin_bottom_chat);
        removeRules(pram_rl_message);
        removeRules(pram_shareLayout);
        removeRules(pram_rl_banner_dian);
        removeRules(pram_rl_list);

        // Whiteboard container, share screen and board are centred horizontally at the top.
        pram_rel_wb_containrt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pram_rel_wb_containrt.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        holder.rel_wb_container.setLayoutParams(pram_rel_wb_containrt);


        pram_rl_list.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.vpVideolist.setLayoutParams(pram_rl_list);
        pram_rl_banner_dian.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.rl_banner_dian.setLayoutParams(pram_rl_banner_dian);


        pram_shareLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pram_shareLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        holder.fl_share_screen.setLayoutParams(pram_shareLayout);


        pram_rel_wb.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pram_rel_wb.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        holder.rel_wb.setLayoutParams(pram_rel_wb);

        // Control layer is aligned to the whiteboard container's bottom by id, with its left
        // margin reset.
        pram_rel_control_layout.addRule(RelativeLayout.ALIGN_BOTTOM, holder.rel_wb_container.getId());
        pram_rel_control_layout.leftMargin = 0;
        holder.rel_control_layout.setLayoutParams(pram_rel_control_layout);

        pram_lin_bottom_chat.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pram_lin_bottom_chat.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        holder.lin_bottom_chat.setLayoutParams(pram_lin_bottom_chat);

        pram_rl_message.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.rl_message.setLayoutParams(pram_rl_message);

        // Same placeholder sizing as the top strip: 126 by 168 with height 720, videoSpace 0,
        // margin 4, 4:3 video.
        int speakRlZwHeight = (int) ((height - videoSpace - videoMargin * 6) / 5.5);
        int speakRlZwWidth = speakRlZwHeight * videoWidth / videoHight;
        RelativeLayout.LayoutParams paramRlZw = (RelativeLayout.LayoutParams) holder.speak_rl_zw.getLayoutParams();
        removeRules(paramRlZw);
        if (VideoViewPagerManager.getInstance().isOpenViewPagerSelf()) {//如果采用viewpager，占位图设置一个定值
            paramRlZw.leftMargin = videoMargin;
        } else {
            paramRlZw.leftMargin = (width - speakRlZwWidth) / 2;
        }
        // zwTop is the top of the bottom band; the placeholder sits two margins above it. Example:
        // 720 - 126 - 0 = 594, placeholder top 586.
        int zwTop = height - speakRlZwHeight - videoSpace;
        paramRlZw.topMargin = zwTop - videoMargin * 2;

        paramRlZw.width = speakRlZwWidth;
        paramRlZw.height = speakRlZwHeight;
        holder.speak_rl_zw.setLayoutParams(paramRlZw);
        // Same visibility and image rules as the top strip.
        if (speak) {
            if (!(RoomSession.isClassBegin && (RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS ||
                    TKRoomManager.getInstance().getMySelf().getRole() == 4))) {
                if (RoomSession.playingList.size() > 0 && RoomSession.playingList.get(0).getRole() == 0 && RoomSession.playingList.get(0).getPublishState() > 0) {
                    holder.tk_iv_zhanwei.setVisibility(View.GONE);
                }
                holder.speak_rl_zw.setVisibility(View.VISIBLE);
            }
        } else {
            holder.speak_rl_zw.setVisibility(View.GONE);
        }
        // Empty lists centre the placeholder and return, except in pager mode.
        RelativeLayout.LayoutParams paramRlZw2 = (RelativeLayout.LayoutParams) holder.speak_rl_zw.getLayoutParams();
        if (videoArray.size() == 0) {
            if (!VideoViewPagerManager.getInstance().isOpenViewPagerSelf()) {
                paramRlZw2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                holder.speak_rl_zw.setLayoutParams(paramRlZw2);
            }
            return;
        } else {
            paramRlZw2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            holder.speak_rl_zw.setLayoutParams(paramRlZw2);
        }
        // List is reordered in place before counting.
        if (RoomControler.isStudentVideoSequence()) {
            getSortPlayingList(videoArray);
        } else {
            getSortPlayingListBigRoom(videoArray);
        }
        int studentCount;
        // Placeholder counts as a slot when someone speaks and no teacher leads.
        if (videoArray.size() > 0 && videoArray.get(0).role == 0) {
            studentCount = videoArray.size();
        } else {
            if (speak) {
                studentCount = videoArray.size() + 1;
            } else {
                studentCount = videoArray.size();
            }
        }

        int number = videoArray.size();

        // Same slot counts as the top strip; here the half-height tile width has no zero guard in
        // the divisor.
        int pageNum = (width - videoMargin * 2) / (speakRlZwWidth + 8);
        int pageNum2 = (width - speakRlZwWidth - 4 - videoMargin * 2) / (speakRlZwHeight / 2 * videoWidth / videoHight + 8);
        int layoutCase = 0;//0,1,2,3
        int imgW = 0;
        int imgH = 0;
        // Case selection mirrors the top strip, using width instead of svWidth.
        if (studentCount <= pageNum) {
            imgW = speakRlZwWidth;
            imgH = speakRlZwHeight;
            layoutCase = 0;
        } else if (studentCount > pageNum && studentCount <= pageNum2) {

            int temp = number;
            if (!speak) {
                temp = number - 1;
            }
            // One row beside the placeholder, dividing the remaining width among all items with
            // one gap each.
            imgW = (width - speakRlZwWidth - videoMargin * 2 - 4 - 8 * temp) / number;
            imgH = imgW * videoHight / videoWidth;
            layoutCase = 1;
        } else if (studentCount > pageNum2) {
            if (pageNum2 <= 12 && videoArray.size() > pageNum2 * 2) {
                imgW = (width - speakRlZwWidth - videoMargin * 2 - 4) / 12 - 8;
                imgH = imgW * videoHight / videoWidth;
                layoutCase = 2;
            } else {
                imgW = (width - speakRlZwWidth - videoMargin * 2 - 4) / pageNum2 - 8;
                imgH = imgW * videoHight / videoWidth;
                layoutCase = 3;
            }
        }

        int startLeft;
        // Items are placed as in the top strip, with every row measured from three margins above
        // zwTop.
        for (int k = 0; k < videoArray.size(); k++) {
            int imgWW = 0;
            int imgHH = 0;
            boolean haveT = false;
            if (videoArray.get(k).role == 0 && TextUtils.isEmpty(videoArray.get(k).tk_vicecamera)) {
                haveT = true;
            }
            if (haveT) {
                imgWW = speakRlZwWidth;
                imgHH = speakRlZwHeight;
            } else {
                imgWW = imgW;
                imgHH = imgH;
            }
            if (videoArray.get(k).peerid.contains(":") && haveT && videoArray.get(k).tk_vicecamera != null) {
                imgWW = imgW;
                imgHH = imgH;
            }
            // Only ALIGN_PARENT_BOTTOM and CENTER_IN_PARENT are removed here, so other side rules
            // left from earlier arrangements stay on the tile.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) videoArray.get(k).parent.getLayoutParams();
            param.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.removeRule(RelativeLayout.CENTER_IN_PARENT);
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            param.width = imgWW;
            param.height = imgHH;

            // Case 0 centres the row, as in the top strip.
            if (layoutCase == 0) {
                if (!speak) {
                    startLeft = (width - imgW * studentCount - 8 * (studentCount - 1)) / 2;
                    if (k == 0) {
                        param.leftMargin = startLeft + 8;
                    } else {
                        param.leftMargin = startLeft + (k + 1) * 8 + imgW * k;
                    }
                    if (VideoViewPagerManager.getInstance().isOpenViewPager()) {
                        param.leftMargin = videoMargin;
                    }
                } else {
                    startLeft = (width - (studentCount - 1) * 8 - imgW * studentCount) / 2;
                    RelativeLayout.LayoutParams paramZw = (RelativeLayout.LayoutParams) holder.speak_rl_zw.getLayoutParams();
                    paramZw.leftMargin = startLeft;
                    // While speaking, the placeholder moves to the row start and to the tiles'
                    // top, one margin above its earlier position.
                    paramZw.topMargin = zwTop - 3 * videoMargin;
                    holder.speak_rl_zw.setLayoutParams(paramZw);
                    param.leftMargin = startLeft + (k + 2) * 8 + imgW * (k + 1) - 8;
                }
                // First row top: three margins above zwTop, 582 in the example.
                param.topMargin = zwTop - 3 * videoMargin;
            } else if (layoutCase == 1) {
                if (!speak) {
                    if (k == 0) {
                        param.leftMargin = videoMargin;
                    } else {
                        param.leftMargin = imgW * (k - 1) + speakRlZwWidth + (k - 1) * 8 + videoMargin + 8;
                    }
                } else {
                    RelativeLayout.LayoutParams paramZw = (RelativeLayout.LayoutParams) holder.speak_rl_zw.getLayoutParams();
                    paramZw.leftMargin = videoMargin;
                    paramZw.topMargin = zwTop - 3 * videoMargin;
                    holder.speak_rl_zw.setLayoutParams(paramZw);
                    param.leftMargin = imgW * k + speakRlZwWidth + k * 8 + videoMargin + 8;
                }
                param.topMargin = zwTop - 3 * videoMargin;
            } else if (layoutCase == 2) {
                // Index 13 onward drops one tile lower, starting just after the placeholder.
                if (k <= 12) {
                    if (!speak) {
                        if (k == 0) {
                            param.leftMargin = videoMargin;
                        } else {
                            param.leftMargin = speakRlZwWidth + k * 8 + imgW * (k - 1) + videoMargin;
                        }
                    } else {
                        RelativeLayout.LayoutParams paramZw = (RelativeLayout.LayoutParams) holder.speak_rl_zw.getLayoutParams();
                        paramZw.leftMargin = videoMargin;
                        paramZw.topMargin = zwTop - 3 * videoMargin;
                        holder.speak_rl_zw.setLayoutParams(paramZw);
                        param.leftMargin = speakRlZwWidth + 8 * (k + 1) + k * imgW + videoMargin;
                    }
                    param.topMargin = zwTop - 3 * videoMargin;
                } else {
                    param.leftMargin = speakRlZwWidth + videoMargin + 8 * (k - 13) + (k - 13) * imgW;
                    param.topMargin = zwTop - 3 * videoMargin + imgH;
                }
            } else if (layoutCase == 3) {
                // Rows wrap at pageNum2, as in the top strip.
                if (k <= pageNum2) {
                    if (!speak) {
                        if (k == 0) {
                            param.leftMargin = videoMargin;
                        } else {
                            param.leftMargin = speakRlZwWidth + k * 8 + imgW * (k - 1) + videoMargin;
                        }
                    } else {
                        RelativeLayout.LayoutParams paramZw = (RelativeLayout.LayoutParams) holder.speak_rl_zw.getLayoutParams();
                        paramZw.leftMargin = videoMargin;
                        paramZw.topMargin = zwTop - 3 * videoMargin;
                        holder.speak_rl_zw.setLayoutParams(paramZw);
                        param.leftMargin = speakRlZwWidth + 8 * (k + 1) + k * imgW + videoMargin;
                    }
                    param.topMargin = zwTop - 3 * videoMargin;
                } else {
                    // Second-row tiles sit one tile height below the first row, starting just past
                    // the placeholder.
                    param.leftMargin = videoMargin + speakRlZwWidth + 8 * (k - pageNum2) + (k - pageNum2 - 1) * imgW;
                    param.topMargin = zwTop - 3 * videoMargin + imgH;
                }
            }

            // Params are applied, detached tiles are re-added to rel_students, and videoLayout
            // then sizes the tile.
            videoArray.get(k).parent.setLayoutParams(param);
            if (videoArray.get(k).parent.getParent() == null) {
                holder.rel_students.addView(videoArray.get(k).parent);
            }
            // As in the top strip, the inner areas receive the tile size plus 8 and 6.
            videoLayout(context, videoArray.get(k), haveT ? speakRlZwWidth : imgW, haveT ? speakRlZwHeight : imgH,
                    haveT ? speakRlZwWidth + 8 : imgW + 8, haveT ? speakRlZwHeight + 6 : imgH + 6);
        }
    }
}
