/*
 * Positions the video tiles of a classroom screen and the panels around them (whiteboard
 * container, share screen, control bar, chat, message list, pager) by rewriting RelativeLayout
 * parameters. A caller passes a mode, the holder of the root views, the shared list of video items
 * and screen metrics to reSetLayout, which stores them in fields and dispatches to one layout
 * routine; the routines read those fields, so reSetLayout must run first. Most routines strip
 * earlier alignment rules, sort the item list in place so role-0 camera tiles come first, derive
 * tile sizes from screen size, margin and aspect ratio, then size each tile's inner views through
 * videoLayout. hideView, ShowView and onCreateDian adjust visibility and the row of ImageViews in
 * rl_banner_dian outside that flow.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnotra.R;
import com.zalnotra.comparator.PeerIDComparator;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.activity.OneToOneActivity;
import com.zalnotra.ui.activity.TKBaseActivity;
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
 * The routines shown never add children to this view itself; every addView and setLayoutParams
 * call targets views reached through mRootHolder or through the items in notMoveVideoItems.
 */
public class TKVideoGroup extends RelativeLayout {
	/**
	 * Items per page; onCreateDian divides the item count by this to get the number of ImageViews
	 * kept in rl_banner_dian.
	 */
	public static final int pageNumber = 6;

	/**
	 * Rules cleared by removeRules. ALIGN_TOP, ALIGN_LEFT, ALIGN_BOTTOM, CENTER_HORIZONTAL and
	 * CENTER_VERTICAL are not in this set, so an anchor of that kind added by one mode stays on
	 * the params until some code removes it by name.
	 */
	private int[] mRemoveRules = new int[] {
		    RelativeLayout.ALIGN_PARENT_LEFT,
		    RelativeLayout.ALIGN_PARENT_TOP,
		    RelativeLayout.ALIGN_PARENT_RIGHT,
		    RelativeLayout.ALIGN_PARENT_BOTTOM,
		    RelativeLayout.CENTER_IN_PARENT,
		};
	/**
	 * Set by reSetLayout; speakVideoDoLayout swaps the item whose peerid equals this value to
	 * index 0, and the value "only" also counts as having that item.
	 */
	private String pID;
	/**
	 * Decides whether speak_rl_zw is shown, and in the top and bottom pad layouts whether it takes
	 * a slot in the row of tiles.
	 */
	private boolean isShowZhanwei;
	private OneToManyRootHolder mRootHolder;
	/**
	 * Written by initVideoListData: the number of role-0 items in the list.
	 */
	private int teacherVideoNum = 0;
	/**
	 * Kept as an int (0 or 1) rather than a boolean because the layout formulas add and subtract
	 * it directly, e.g. number - isContainTeacher gives a student's column.
	 */
	private int isContainTeacher = 0;
	private int videoSize = 0;
	/**
	 * isRefresh and mLayoutState are read only by setLiveSwitchDualVideo; the pad routines consult
	 * the static LargeClassRoomActivity.isRefresh instead.
	 */
	private boolean isRefresh;
	private int mLayoutState;
	/**
	 * The same ArrayList instance the caller passed to reSetLayout; the sort methods clear and
	 * refill it, so any reordering is visible to the caller.
	 */
	private ArrayList<VideoItemToMany> notMoveVideoItems;
	private Context context;
	private int screenHeight = 0;
	private int screenWidth = 0;
	private int toolBarHeight = 0;
	/**
	 * Status bar height from reSetLayout; pad routines subtract it once from the student row's
	 * top, phone routines subtract twice its value from right-side offsets.
	 */
	private int heightStatusBar;
	/**
	 * Per-side padding; most formulas subtract allMargin * 2 to turn a tile's outer size into the
	 * size of its inner views.
	 */
	private int allMargin = 0;
	/**
	 * Aspect ratio pair used as width = height * wid_ratio / hid_ratio and height = width *
	 * hid_ratio / wid_ratio.
	 */
	private int wid_ratio = 0;
	private int hid_ratio = 0;
	/**
	 * Cell sizes from the phone layouts; onCreateDian reads stuWidth later to place its images, so
	 * its value is the one left by the last phone layout.
	 */
	private int stuWidth = 0;
	private int stuHeight = 0;

	/**
	 * Results of the last pad layout, shared between videoToRightPad or videoToNormalPad and
	 * measureVideo; they keep their values between calls.
	 */
	int videoWidth = 0;
	int videoHeight = 0;
	int stuVideoWidth = 0;
	int stuvideoHeight = 0;
	int studentsHeight = 0;
	/**
	 * Tier chosen by measureVideo and the phone routines; videoToTopPad and videoToBottomPad
	 * declare a local uiType that hides this field.
	 */
	int uiType = 0;
	/**
	 * Gap subtracted from cell sizes in uiType 1 to 3: 8 when allMargin is at least 12, 0 when
	 * allMargin is 0, otherwise 4.
	 */
	int marginNewWid = 0;
	int marginNewHid = 0;
	/**
	 * Width left over when few student tiles fit in one row; half of it is added to each first-row
	 * offset in uiType 0, centring that row.
	 */
	int margin = 0;

	/*
	 * type of layoutParams 
	 */
	private LayoutParams rel_wb_containerLayoutParams;
	/**
	 * LayoutParams here is RelativeLayout.LayoutParams, inherited from the superclass. These
	 * fields hold the live params objects taken by removeOtherGroupLayout and stay null until that
	 * method first runs.
	 */
	private LayoutParams rel_wb_layoutparams;
	private LayoutParams relControlLayout;
	private LayoutParams linBottomChatLayoutParams;
	private LayoutParams chat_bgLayoutParams;
	private LayoutParams rlMessageLayoutParams;
	private LayoutParams videoParams;
	private LayoutParams vpVideolistLayoutParams;
	private LayoutParams dianPageparams;

	public TKVideoGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// All three constructors end here, so context is always the one this view was created
		// with.
		this.init(context);
	}

	public TKVideoGroup(Context context) {
		this(context, null);
	}

	public TKVideoGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		// Used for the activity-type checks, renderer lookup in videoLayout, ImageView creation
		// and the TKBaseActivity cast in onCreateDian.
		this.context = context;

	}

	private void initVideoListData(List<VideoItemToMany> user) {
		// The counters are reset before the null check, so a null list leaves all three at zero
		// rather than at the last list's values.
		this.teacherVideoNum = 0;
		this.isContainTeacher = 0;
		this.videoSize = 0;
		if (user == null) return;
		this.videoSize = user.size();
		for (int i = 0; i < videoSize; i++) {
			if (user.get(i).role == 0) {
				teacherVideoNum++;
				// isContainTeacher becomes 1 only when index 0 holds a role-0 item; roles [0, 0,
				// 2] give teacherVideoNum 2, isContainTeacher 1, while [2, 0] give 1 and 0.
				if (i == 0) {
					isContainTeacher = 1;
				}
			}
		}
	}

	//Relative rules
	public void removeRules(RelativeLayout.LayoutParams layoutParams) {
		// Clearing all five lets the caller add only the rules the new mode needs; removing a rule
		// that was never set leaves the params unchanged.
		for (int i = 0; i < mRemoveRules.length; i++) {
			layoutParams.removeRule(mRemoveRules[i]);
		}
	}

	public void hideView(OneToManyRootHolder mRootHolder, int videoWidth, int videoHeight) {
		if (mRootHolder == null) {
			return;
		}

		// The chat background is cleared except in large-class rooms or for role 4, the same
		// condition videoToRightPad uses for the chat margins.
		if (!((RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS) || (TKRoomManager.getInstance().getMySelf().getRole() == 4))) {
			mRootHolder.lin_bottom_chat.setBackground(null);
		}
		mRootHolder.rel_wb_container.setVisibility(View.INVISIBLE);
		mRootHolder.rel_wb.setVisibility(View.INVISIBLE);
		mRootHolder.speak_rl_zw.setVisibility(View.GONE);
		// Only roles 2 and 6 lose cb_choose_photo; role 0 is excluded by the outer check.
		if ((TKRoomManager.getInstance().getMySelf().getRole() != 0)) {
			if ((TKRoomManager.getInstance().getMySelf().getRole() == 2) || (TKRoomManager.getInstance().getMySelf().getRole() == 6)) {
				mRootHolder.rel_tool_bar.cb_choose_photo.setVisibility(View.GONE);
			}

		}

		// rel_students is resized to the size passed in; the cast requires its params to be
		// RelativeLayout.LayoutParams or a ClassCastException is thrown.
		LayoutParams layoutParams = (LayoutParams) mRootHolder.rel_students.getLayoutParams();
		layoutParams.width = videoWidth;
		layoutParams.height = videoHeight;
		mRootHolder.rel_students.setLayoutParams(layoutParams);

		// hideView and ShowView both end with this call, so toggling between them leaves the
		// self-video profile in the same state either way.
		VideoProfileUtil.setSelfVideoChangeDefult();
	}

	public void ShowView(OneToManyRootHolder mRootHolder) {
		if (mRootHolder == null) return;
		if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
			mRootHolder.rel_tool_bar.cb_file_person_media_list.setVisibility(View.VISIBLE);
			// cb_tool_case only turns visible once the class has begun; before that its visibility
			// is left as it was.
			if (RoomSession.isClassBegin) {
				mRootHolder.rel_tool_bar.cb_tool_case.setVisibility(View.VISIBLE);

			}
		}
		// For roles 4 and 6 speak_rl_zw is visible only before class begins; for every role after
		// it begins, and for other roles at any time, it is hidden.
		if (((TKRoomManager.getInstance().getMySelf().getRole() == 4) || (TKRoomManager.getInstance().getMySelf().getRole() == 6))
				&& !RoomSession.isClassBegin) {
			mRootHolder.speak_rl_zw.setVisibility(View.VISIBLE);
		} else {
			mRootHolder.speak_rl_zw.setVisibility(View.GONE);
		}

		if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
			boolean canupload = false;//是否有上传图片权限
			// A "canupload" entry in the user's properties overrides the room-wide setting from
			// RoomControler; the room setting is used only when the key is absent.
			if (TKRoomManager.getInstance().getMySelf().getProperties().containsKey("canupload")) {
				canupload = Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("canupload"));
			} else {
				canupload = RoomControler.isShowUploadImageCourse();
			}
			// This only makes cb_choose_photo visible; if canupload is false its current
			// visibility is kept.
			if (canupload) {
				mRootHolder.rel_tool_bar.cb_choose_photo.setVisibility(View.VISIBLE);
			}
		}

		mRootHolder.rel_wb_container.setVisibility(View.VISIBLE);
		mRootHolder.rel_wb.setVisibility(View.VISIBLE);

		VideoProfileUtil.setSelfVideoChangeDefult();
	}

	/*
	 *	video move to right pad 
	 * 
	 */

	public void videoToRightPad() {

		// Must run first: it loads every LayoutParams field used below and strips old alignment
		// rules; before its first call those fields are null.
		removeOtherGroupLayout(mRootHolder, true);
		// wb_containe
		rel_wb_containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mRootHolder.rel_wb_container.setLayoutParams(rel_wb_containerLayoutParams);
		// shareScreen

		videoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mRootHolder.fl_share_screen.setLayoutParams(videoParams);

		// wb
		rel_wb_layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mRootHolder.rel_wb.setLayoutParams(rel_wb_layoutparams);

		// controlLayout
		relControlLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relControlLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRootHolder.rel_control_layout.setLayoutParams(relControlLayout);

		vpVideolistLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dianPageparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		mRootHolder.vpVideolist.setLayoutParams(vpVideolistLayoutParams);
		mRootHolder.rl_banner_dian.setLayoutParams(dianPageparams);

		// Chat margins are applied only outside large-class rooms and for roles other than 4, the
		// same condition under which hideView clears the chat background.
		if (!((RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS) || (TKRoomManager.getInstance().getMySelf().getRole() == 4))) {
			linBottomChatLayoutParams.bottomMargin = linBottomChatLayoutParams.rightMargin = allMargin;
		}

		linBottomChatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		linBottomChatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRootHolder.lin_bottom_chat.setLayoutParams(linBottomChatLayoutParams);

		chat_bgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		chat_bgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRootHolder.rlyt_chat_bg.setLayoutParams(chat_bgLayoutParams);

		rlMessageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlMessageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRootHolder.rl_message.setLayoutParams(rlMessageLayoutParams);

		// Posted so it runs after the current layout pass. Removing the view and re-adding it at
		// index -1 appends it as the last child, so it draws above its siblings; in large-class
		// rooms it is removed and not added back.
		mRootHolder.rel_parent.post(new Runnable() {
			@Override
			public void run() {
				mRootHolder.rel_parent.removeView(mRootHolder.rel_control_layout);
				if (RoomInfo.getInstance().getRoomType() != TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS) {
					mRootHolder.rel_parent.addView(mRootHolder.rel_control_layout, -1);
				}
			}
		});

		// With screenWidth 1920, allMargin 8 and a 4:3 ratio: videoWidth = 1904 / 4 = 476,
		// videoHeight = (476 - 16) * 3 / 4 + 16 = 361.
		videoWidth = (screenWidth - allMargin * 2) / 4;
		videoHeight = (videoWidth - allMargin * 2) * hid_ratio / wid_ratio + allMargin * 2;

		// Student row height derives from the whiteboard width, not the screen: with rel_wb width
		// 1424 and allMargin 8, (1440 / 4 - 16) * 3 / 4 + 16 = 274.
		studentsHeight = ((rel_wb_layoutparams.width + allMargin * 2) / 4 - allMargin * 2) * hid_ratio / wid_ratio + allMargin * 2;

		// Zeroed so measureVideo starts from a clean state; margin stays 0 unless measureVideo
		// finds few student tiles.
		stuVideoWidth = 0;
		stuvideoHeight = 0;
		margin = 0;

		// allMargin 12 or more gives 8 (12 / 4 = 3), allMargin 0 gives 0, allMargin 1 to 11 gives
		// 4.
		marginNewWid = ((allMargin / 4) >= 3 ? 8 : (allMargin == 0 ? 0 : 4));
		marginNewHid = marginNewWid;

		// speak_rl_zw takes the role-0 slot: the right quarter, inset by allMargin on the top and
		// left.
		LayoutParams layoutParams = new LayoutParams((videoWidth - allMargin * 2), (videoHeight - allMargin * 2));
		layoutParams.leftMargin = allMargin + (screenWidth - allMargin * 2) * 3 / 4;
		layoutParams.topMargin = allMargin;
		mRootHolder.speak_rl_zw.setLayoutParams(layoutParams);

		// Hidden when isShowZhanwei is false or the role is 98 or 6; otherwise shown unless the
		// room is large-class, the role is 4 and class has not begun, in which case visibility is
		// left unchanged.
		if (!isShowZhanwei || TKRoomManager.getInstance().getMySelf().getRole() == 98 || TKRoomManager.getInstance().getMySelf().getRole() == 6)  {
			mRootHolder.speak_rl_zw.setVisibility(View.GONE);
		} else {
			if ((RoomInfo.getInstance().getRoomType() != TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS)
					|| ((TKRoomManager.getInstance().getMySelf().getRole() != 4) || RoomSession.isClassBegin)) {
				mRootHolder.speak_rl_zw.setVisibility(View.VISIBLE);
			}
		}

		if (RoomControler.isStudentVideoSequence()) {
			getSortPlayingList();
		} else {
			getSortPlayingListBigRoom();
		}
		// With no items only the panels and speak_rl_zw are placed; tile sizing needs at least one
		// item.
		if (notMoveVideoItems.size() == 0) return;
		initVideoListData(this.notMoveVideoItems);
		// measureVideo reads videoSize, teacherVideoNum and isContainTeacher from
		// initVideoListData and videoWidth, studentsHeight and marginNewWid from above, so this
		// order is required.
		measureVideo();

		for (int i = 0; i < notMoveVideoItems.size(); i++) {
			final VideoItemToMany item = notMoveVideoItems.get(i);

			if (item.role != 0) {
				// With two role-0 tiles the vice camera sits at index 1 after sorting, so
				// subtracting 1 keeps the first student in column 0; number - isContainTeacher is
				// the student's column.
				int number = (teacherVideoNum == 2 ? i - 1 : i);
				LayoutParams params = new LayoutParams(stuVideoWidth, stuvideoHeight);
				// Columns 0 to 4 relative to isContainTeacher share the bottom row. With
				// isContainTeacher 1, stuVideoWidth 236 and uiType 1, the item at number 3 gets
				// leftMargin 236 * 2 + 1 + (allMargin - marginNewWid / 2).
				if (number <= isContainTeacher + 4) {
					params.topMargin = screenHeight - heightStatusBar - studentsHeight - (allMargin * 2);
					params.leftMargin = stuVideoWidth * (number - this.isContainTeacher) + 1
							+ (uiType != 0 ? (allMargin - marginNewWid / 2) : margin / 2);
				} else if (number <= isContainTeacher + 7) {
					params.topMargin = screenHeight - heightStatusBar - studentsHeight - (allMargin * 2);
					params.leftMargin = stuVideoWidth * (number - this.isContainTeacher) + 1 + (allMargin - marginNewWid / 2);
				} else if (number < 16 + isContainTeacher) {
					if (uiType == 3) {
						params.topMargin = screenHeight - heightStatusBar - studentsHeight + (number > 12 ? stuvideoHeight : 0) - (allMargin * 2);
						params.leftMargin = stuVideoWidth * (number - this.isContainTeacher - (number > 12 ? 12 : 0)) + 1
								+ (allMargin - marginNewWid / 2);
					} else {
						params.topMargin = screenHeight - heightStatusBar - studentsHeight + stuvideoHeight - (allMargin * 2);
						params.leftMargin = stuVideoWidth * (number - this.isContainTeacher - 8) + 1 + (allMargin - marginNewWid / 2);
					}
				} else {
					// Beyond 16 + isContainTeacher tiles go to the second row with the column
					// offset by 12.
					params.topMargin = screenHeight - heightStatusBar - studentsHeight + stuvideoHeight - (allMargin * 2);
					params.leftMargin = stuVideoWidth * (number - this.isContainTeacher - 12) + 1 + (allMargin - marginNewWid / 2);
				}
				item.parent.setLayoutParams(params);

				// Inner views are inset by allMargin on both sides in uiType 0 and by marginNewWid
				// / marginNewHid in the denser tiers.
				videoLayout(item, stuVideoWidth, stuvideoHeight, stuVideoWidth - (uiType == 0 ? (allMargin * 2) : (marginNewWid)),
						stuvideoHeight - (uiType == 0 ? (allMargin * 2) : (marginNewHid)));
			} else {
				// In OneToManyActivity a role-0 item always gets one full tile at the right
				// quarter; for activity types other than these two, role-0 tiles are not
				// repositioned here.
				if (context instanceof OneToManyActivity) {
					LayoutParams params = new LayoutParams(videoWidth, videoHeight);
					params.leftMargin = (screenWidth - allMargin * 2) * 3 / 4;
					item.parent.setLayoutParams(params);
					videoLayout(item, videoWidth, videoHeight, videoWidth - allMargin * 2, videoHeight - allMargin * 2);
				} else if (context instanceof LargeClassRoomActivity) {
					// The static flag selects which camera becomes the small inset when two role-0
					// tiles exist: the vice camera when set, the main camera when not.
					if (LargeClassRoomActivity.isRefresh) {
						if (item.tk_maincamera != null) {
							setTeacherLayout(item, videoWidth, videoHeight, videoWidth, videoHeight,
									videoWidth - allMargin * 2, videoHeight - allMargin * 2,
									(screenWidth - allMargin * 2) * 3 / 4, false);
						} else if (item.tk_vicecamera != null) {
							if (teacherVideoNum == 1) {
								setTeacherLayout(item, videoWidth, videoHeight,
										videoWidth, videoHeight,
										videoWidth - allMargin * 2, videoHeight - allMargin * 2,
										(screenWidth - allMargin * 2) * 3 / 4, false);
							} else {
								// The inset is a third of a tile placed in its right third: with
								// videoWidth 476 it is 158 wide at an extra offset of 317.
								setTeacherLayout(item, videoWidth / 3, videoHeight / 3,
										videoWidth / 3, videoHeight / 3,
										(videoWidth - allMargin * 2) / 3, (videoHeight - allMargin * 2) / 3,
										(screenWidth - allMargin * 2) * 3 / 4 + (videoWidth * 2 / 3), true);
							}
						} else {
							setTeacherLayout(item, videoWidth, videoHeight,
									videoWidth, videoHeight,
									videoWidth - allMargin * 2, videoHeight - allMargin * 2,
									(screenWidth - allMargin * 2) * 3 / 4, false);
						}
					} else {
						if (item.tk_maincamera != null) {
							if (teacherVideoNum == 1) {
								setTeacherLayout(item, videoWidth, videoHeight, videoWidth, videoHeight,
										videoWidth - allMargin * 2, videoHeight - allMargin * 2,
										(screenWidth - allMargin * 2) * 3 / 4, false);
							} else {
								setTeacherLayout(item, videoWidth / 3, videoHeight / 3, videoWidth / 3, videoHeight / 3,
										(videoWidth - allMargin * 2) / 3, (videoHeight - allMargin * 2) / 3,
										(screenWidth - allMargin * 2) * 3 / 4 + (videoWidth * 2 / 3), true);
							}

						} else if (item.tk_vicecamera != null) {
							setTeacherLayout(item, videoWidth, videoHeight,
									videoWidth, videoHeight,
									videoWidth - allMargin * 2, videoHeight - allMargin * 2,
									(screenWidth - allMargin * 2) * 3 / 4, false);
						} else {
							setTeacherLayout(item, videoWidth, videoHeight,
									videoWidth, videoHeight,
									videoWidth - allMargin * 2, videoHeight - allMargin * 2,
									(screenWidth - allMargin * 2) * 3 / 4, false);
						}

					}
				}
			}
		}
	}

	/**
	 * When truw is true the chat background is set by activity type and rlyt_chat_bg's rules are
	 * also stripped; when false both are left as they were.
	 */
	private void removeOtherGroupLayout(OneToManyRootHolder mRootHolder, boolean truw) {
		// getLayoutParams returns the view's own params object, so editing these fields and
		// passing them back through setLayoutParams reapplies them and requests a new layout.
		rel_wb_containerLayoutParams = (LayoutParams) mRootHolder.rel_wb_container.getLayoutParams();
		rel_wb_layoutparams = (LayoutParams) mRootHolder.rel_wb.getLayoutParams();
		relControlLayout = (LayoutParams) mRootHolder.rel_control_layout.getLayoutParams();
		linBottomChatLayoutParams = (LayoutParams) mRootHolder.lin_bottom_chat.getLayoutParams();
		chat_bgLayoutParams = (LayoutParams) mRootHolder.rlyt_chat_bg.getLayoutParams();
		rlMessageLayoutParams = (LayoutParams) mRootHolder.rl_message.getLayoutParams();
		videoParams = (LayoutParams) mRootHolder.fl_share_screen.getLayoutParams();
		vpVideolistLayoutParams = (LayoutParams) mRootHolder.vpVideolist.getLayoutParams();
		dianPageparams = (LayoutParams) mRootHolder.rl_banner_dian.getLayoutParams();

		if (truw) {
			if ((context instanceof OneToOneActivity) || (context instanceof OneToManyActivity)) {
				mRootHolder.lin_bottom_chat.setBackgroundResource(R.drawable.bg_30_000_10);
			} else {
				mRootHolder.lin_bottom_chat.setBackgroundResource(R.drawable.bg_30_000_0);
			}
		}

		removeRules(rel_wb_containerLayoutParams);
		removeRules(rel_wb_layoutparams);
		removeRules(relControlLayout);
		removeRules(linBottomChatLayoutParams);
		removeRules(rlMessageLayoutParams);
		if (truw) {
			removeRules(chat_bgLayoutParams);
		}
		removeRules(videoParams);
		removeRules(vpVideolistLayoutParams);
		removeRules(dianPageparams);
	}

	/**
	 * Chooses how many student tiles share a row and their size. The two-role-0 branch allows one
	 * more tile per tier because the vice camera is counted in videoSize but not placed in the
	 * student row.
	 */
	private void measureVideo() {
		if (this.teacherVideoNum == 2) {

			// uiType 0 makes student tiles the full row height, studentsHeight, with width from
			// the aspect ratio.
			if (videoSize <= isContainTeacher + 5) {
				uiType = 0;
				stuVideoWidth = (studentsHeight - allMargin * 2) * wid_ratio / hid_ratio + allMargin * 2;
				stuvideoHeight = studentsHeight;

			} else if (videoSize > isContainTeacher + 5 && videoSize <= isContainTeacher + 9) {
				uiType = 1;
				// Example with one role-0 tile first and videoSize 7: 7 > 5 and 7 <= 9 gives
				// uiType 1 in the else branch below; stuVideoWidth = (1920 - 32 - 476 + 4) / 6 =
				// 236 and stuvideoHeight = 232 * 3 / 4 + 4 = 178.
				stuVideoWidth = ((screenWidth - allMargin * 4 - videoWidth + marginNewWid) / (videoSize - isContainTeacher - 1));
				stuvideoHeight = ((stuVideoWidth - marginNewWid) * hid_ratio / wid_ratio) + marginNewHid;
			} else if (9 < videoSize + isContainTeacher && (videoSize - isContainTeacher - 1) < 18) {
				uiType = 2;
				stuVideoWidth = ((screenWidth - allMargin * 4 - videoWidth + marginNewWid) / 8);
				stuvideoHeight = ((stuVideoWidth - marginNewWid) * hid_ratio / wid_ratio) + marginNewHid;
			} else {
				uiType = 3;
				stuVideoWidth = ((screenWidth - allMargin * 4 - videoWidth + marginNewWid) / 12);
				stuvideoHeight = ((stuVideoWidth - marginNewWid) * hid_ratio / wid_ratio) + marginNewHid;
			}

			// This condition uses the fixed bound 6 rather than isContainTeacher, so margin is
			// computed whenever videoSize is at most 6 in this branch.
			if (videoSize <= 1 + 5) {
				margin = screenWidth - ((videoSize - isContainTeacher - 1) * stuVideoWidth) - videoWidth - allMargin * 2;
			}

		} else {
			// Single-role-0 tiers: up to 4 students stay full height, up to 8 share one row, then
			// 8 per row, then 12 per row.
			if (videoSize <= isContainTeacher + 4) {
				uiType = 0;
				stuVideoWidth = (studentsHeight - allMargin * 2) * wid_ratio / hid_ratio + allMargin * 2;
				stuvideoHeight = studentsHeight;

			} else if (videoSize > isContainTeacher + 4 && (videoSize) <= isContainTeacher + 8) {
				uiType = 1;
				stuVideoWidth = ((screenWidth - allMargin * 4 - videoWidth + marginNewWid) / (videoSize - isContainTeacher));
				stuvideoHeight = ((stuVideoWidth - marginNewWid) * hid_ratio / wid_ratio) + marginNewHid;
			} else if (8 < videoSize + isContainTeacher && (videoSize - isContainTeacher) < 17) {
				uiType = 2;
				stuVideoWidth = ((screenWidth - allMargin * 4 - videoWidth + marginNewWid) / 8);
				stuvideoHeight = ((stuVideoWidth - marginNewWid) * hid_ratio / wid_ratio) + marginNewHid;
			} else {
				uiType = 3;
				stuVideoWidth = ((screenWidth - allMargin * 4 - videoWidth + marginNewWid) / 12);
				stuvideoHeight = ((stuVideoWidth - marginNewWid) * hid_ratio / wid_ratio) + marginNewHid;
			}

			// margin is the width not covered by the student tiles, the role-0 tile and the outer
			// padding; it is used only while at most 4 students are shown.
			if (videoSize - isContainTeacher <= 4) {
				margin = screenWidth - ((videoSize - isContainTeacher) * stuVideoWidth) - videoWidth - allMargin * 2;
			}

		}
	}

	/**
	 * Mirror of videoToRightPad: whiteboard to the right, the role-0 column on the left at offset
	 * 0, and student tiles shifted right by videoWidth.
	 */
	public void videoToNormalPad() {
		removeOtherGroupLayout(mRootHolder, true);
		rel_wb_containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRootHolder.rel_wb_container.setLayoutParams(rel_wb_containerLayoutParams);

		videoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRootHolder.fl_share_screen.setLayoutParams(videoParams);

		rel_wb_layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRootHolder.rel_wb.setLayoutParams(rel_wb_layoutparams);
		//control_layout
		relControlLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relControlLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRootHolder.rel_control_layout.setLayoutParams(relControlLayout);
		//chat
		linBottomChatLayoutParams.leftMargin = allMargin;
		linBottomChatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		linBottomChatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRootHolder.lin_bottom_chat.setLayoutParams(linBottomChatLayoutParams);
		//course
		vpVideolistLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dianPageparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		mRootHolder.vpVideolist.setLayoutParams(vpVideolistLayoutParams);
		mRootHolder.rl_banner_dian.setLayoutParams(dianPageparams);
		//
		chat_bgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		chat_bgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRootHolder.rlyt_chat_bg.setLayoutParams(chat_bgLayoutParams);

		rlMessageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlMessageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRootHolder.rl_message.setLayoutParams(rlMessageLayoutParams);

		// Only when the control layout is a child of rel_parent is it moved to child index 4,
		// which fixes its drawing order among rel_parent's children; later children draw above
		// earlier ones.
		if (mRootHolder.rel_control_layout.getParent() == mRootHolder.rel_parent) {
			mRootHolder.rel_parent.removeView(mRootHolder.rel_control_layout);
			mRootHolder.rel_parent.addView(mRootHolder.rel_control_layout, 4);
		}

		videoWidth = (screenWidth - allMargin * 2) / 4;
		videoHeight = (videoWidth - allMargin * 2) * hid_ratio / wid_ratio + allMargin * 2;

		studentsHeight = ((rel_wb_layoutparams.width + allMargin * 2) / 4 - allMargin * 2) * hid_ratio / wid_ratio + allMargin * 2;

		stuVideoWidth = 0;
		stuvideoHeight = 0;
		margin = 0;

		marginNewWid = ((allMargin / 4) >= 3 ? 8 : (allMargin == 0 ? 0 : 4));
		marginNewHid = marginNewWid;

		if (RoomControler.isStudentVideoSequence()) {
			getSortPlayingList();
		} else {
			getSortPlayingListBigRoom();
		}

		// speak_rl_zw sits at the top-left corner, inset by allMargin, where the role-0 tile goes
		// in this mode.
		LayoutParams layoutParams = new LayoutParams(videoWidth - allMargin * 2, videoHeight - allMargin * 2);
		layoutParams.leftMargin = layoutParams.topMargin = allMargin;
		mRootHolder.speak_rl_zw.setLayoutParams(layoutParams);
		// Unlike the right-pad mode, visibility here depends only on isShowZhanwei, not on role,
		// room type or class state.
		if ((isShowZhanwei)) {
			mRootHolder.speak_rl_zw.setVisibility(View.VISIBLE);
		} else {
			mRootHolder.speak_rl_zw.setVisibility(View.GONE);
		}

		// The list is sorted before this check, unlike videoToRightPad which returns first and
		// sorts after.
		if (this.notMoveVideoItems.size() == 0) {
			return;
		}
		initVideoListData(this.notMoveVideoItems);
		measureVideo();
		for (int i = 0; i < notMoveVideoItems.size(); i++) {
			final VideoItemToMany item = notMoveVideoItems.get(i);

			if (item.role != 0) {
				LayoutParams params = new LayoutParams(stuVideoWidth, stuvideoHeight);
				int number = (teacherVideoNum == 2 ? i - 1 : i);

				if (number <= isContainTeacher + 4) {
					params.topMargin = screenHeight - heightStatusBar - studentsHeight - (allMargin * 2);
					// Same column maths as the right-pad mode plus videoWidth to clear the left
					// column and a 2-pixel offset instead of 1.
					params.leftMargin = videoWidth + stuVideoWidth * (number - this.isContainTeacher) + 2
							+ (uiType != 0 ? (allMargin - marginNewWid / 2) : margin / 2);
				} else if (number <= isContainTeacher + 7) {
					params.topMargin = screenHeight - heightStatusBar - studentsHeight - (allMargin * 2);
					params.leftMargin = videoWidth + stuVideoWidth * (number - this.isContainTeacher) + 2 + (allMargin - marginNewWid / 2);

				} else if (number < 16 + isContainTeacher) {
					if (uiType == 3) {
						params.topMargin = screenHeight - heightStatusBar - studentsHeight + (number > 12 ? stuvideoHeight : 0) - (allMargin * 2);
						params.leftMargin = videoWidth + stuVideoWidth * (number - this.isContainTeacher - (number > 12 ? 12 : 0)) + 1
								+ (allMargin - marginNewWid / 2);
					} else {
						params.topMargin = screenHeight - heightStatusBar - studentsHeight + stuvideoHeight - (allMargin * 2);
						params.leftMargin = videoWidth + stuVideoWidth * (number - this.isContainTeacher - 8) + 2 + (allMargin - marginNewWid / 2);
					}
				} else {
					params.topMargin = screenHeight - heightStatusBar - studentsHeight + stuvideoHeight - (allMargin * 2);
					params.leftMargin = videoWidth + stuVideoWidth * (number - this.isContainTeacher - 12) + 2 + (allMargin - marginNewWid / 2);
				}
				item.parent.setLayoutParams(params);

				videoLayout(item, stuVideoWidth, stuvideoHeight, stuVideoWidth - (uiType == 0 ? (allMargin * 2) : (marginNewWid)),
						stuvideoHeight - (uiType == 0 ? (allMargin * 2) : (marginNewHid)));

			} else {
				if (context instanceof OneToManyActivity) {
					LayoutParams params = new LayoutParams(videoWidth, videoHeight);
					// The role-0 tile sits at the left edge in this mode.
					params.leftMargin = 0;
					item.parent.setLayoutParams(params);
					videoLayout(item, videoWidth, videoHeight, videoWidth - allMargin * 2, videoHeight - allMargin * 2);
				} else if (context instanceof LargeClassRoomActivity) {
					if (LargeClassRoomActivity.isRefresh) {
						if (item.tk_maincamera != null) {
							setTeacherLayout(item, videoWidth, videoHeight,
									videoWidth, videoHeight,
									videoWidth - allMargin * 2, videoHeight - allMargin * 2,
									0, false);
						} else if (item.tk_vicecamera != null) {
							// Two calls run in sequence: the first makes the vice camera an inset,
							// and when only one role-0 tile exists the second replaces that with a
							// full tile at 0, so the inset survives only with two.
							setTeacherLayout(item, videoWidth, videoHeight,
									videoWidth / 3, videoHeight / 3,
									(videoWidth - allMargin * 2) / 3, (videoHeight - allMargin * 2) / 3,
									(videoWidth * 2 / 3), true);

							if (teacherVideoNum == 1) {
								setTeacherLayout(item, videoWidth, videoHeight,
										videoWidth, videoHeight,
										videoWidth - allMargin * 2, videoHeight - allMargin * 2,
										0, false);
							}
						} else {
							setTeacherLayout(item, videoWidth, videoHeight,
									videoWidth, videoHeight,
									videoWidth - allMargin * 2, videoHeight - allMargin * 2,
									0, false);
						}
					} else {
						// When the flag is unset the main camera becomes the inset instead, again
						// reverted to a full tile when it is the only role-0 item.
						if (item.tk_maincamera != null) {
							setTeacherLayout(item, videoWidth, videoHeight,
									videoWidth / 3, videoHeight / 3,
									(videoWidth - allMargin * 2) / 3, (videoHeight - allMargin * 2) / 3,
									(videoWidth * 2 / 3), true);

							if (teacherVideoNum == 1) {
								setTeacherLayout(item, videoWidth, videoHeight,
										videoWidth, videoHeight,
										videoWidth - allMargin * 2, videoHeight - allMargin * 2,
										0, false);
							}
						} else if (item.tk_vicecamera != null) {
							setTeacherLayout(item, videoWidth, videoHeight,
									videoWidth, videoHeight,
									videoWidth - allMargin * 2, videoHeight - allMargin * 2,
									0, false);
						} else {
							setTeacherLayout(item, videoWidth, videoHeight,
									videoWidth, videoHeight,
									videoWidth - allMargin * 2, videoHeight - allMargin * 2,
									0, false);
						}
					}

				}
			}
		}
	}

	/**
	 * This places a teacher tile at leftmar. istop raises its video surface above overlapping
	 * media, which is used for the small inset camera. The null check guards the z-order and
	 * visibility calls, which are skipped while sf_video is null.
	 */
	private void setTeacherLayout(VideoItemToMany item, int w, int h, int subw, int subh, int videoW, int videoH, int leftmar, boolean istop) {
		LayoutParams params = new LayoutParams(w, h);
		params.leftMargin = leftmar;
		item.parent.setLayoutParams(params);
		if (item.sf_video != null) {
			item.sf_video.setZOrderMediaOverlay(istop);
			item.sf_video.setVisibility(View.VISIBLE);
		}

		// videoLayout below resets the parent's size to subw and subh, so those values, not w and
		// h, decide the tile's final size; they differ only where w and subw are passed
		// differently.
		item.parent.setVisibility(View.VISIBLE);
		videoLayout(item, subw, subh, videoW, videoH);
	}

	public void setLiveSwitchDualVideo() { //直播切频双流
		// Same formulas as videoWidth and videoHeight in the pad layouts, so 1920 wide with
		// allMargin 8 and 4:3 gives 476 by 361; the inset is a third, 158 by 120.
		int width = (screenWidth-(allMargin*2))/4;
		int height = (width-(allMargin*2))*hid_ratio/wid_ratio+allMargin*2;

		VideoItemToMany vice = null;
		VideoItemToMany main = null;
		// If several role-0 items carry the same camera field, the last one found is used.
		for (int i = 0; i < notMoveVideoItems.size(); i++) {
			final VideoItemToMany item = notMoveVideoItems.get(i);
			if (item.role == 0) {
				if (item.tk_maincamera != null) {
					main = item;
				} else if (item.tk_vicecamera != null) {
					vice = item;
				}
			}
		}

		// Reordering happens only when both cameras exist; with one camera the list and view order
		// are left alone.
		if (main != null && vice != null) {
			notMoveVideoItems.remove(main);
			notMoveVideoItems.remove(vice);
			mRootHolder.rel_students.removeView(main.parent);
			mRootHolder.rel_students.removeView(vice.parent);
			// The list and the view children are changed together so that indexes stay in step. In
			// every other case, main-then-vice is restored.
			if (main.parent.getLayoutParams().width == width&&!isRefresh) {
				notMoveVideoItems.add(0, vice);
				notMoveVideoItems.add(1, main);
				mRootHolder.rel_students.addView(vice.parent,0);
				mRootHolder.rel_students.addView(main.parent,1);
			} else if (!isRefresh) {
				notMoveVideoItems.add(0, main);
				notMoveVideoItems.add(1, vice);
				mRootHolder.rel_students.addView(main.parent,0);
				mRootHolder.rel_students.addView(vice.parent,1);
			}
			if (isRefresh) {
				notMoveVideoItems.add(0, main);
				notMoveVideoItems.add(1, vice);
				mRootHolder.rel_students.addView(main.parent,0);
				mRootHolder.rel_students.addView(vice.parent,1);
			}
		}

		// Second pass lays out role-0 tiles only; student tiles are not touched in this mode.
		for (int i = 0; i < notMoveVideoItems.size(); i++) {
			final VideoItemToMany item = notMoveVideoItems.get(i);
			if (item.role == 0) {
				if (item.tk_maincamera != null) {
					// mLayoutState 0 places the role-0 column at the right quarter, 1 at the left
					// edge; any other value leaves these tiles unchanged.
					if (mLayoutState == 0) {
						if (isRefresh) {
							setTeacherLayout(item, width, height,
									width, height,
									width - allMargin * 2, height - allMargin * 2,
									(screenWidth - allMargin * 2) * 3 / 4, false);
						} else {
							// Non-refresh calls swap roles: a main tile that was full width (476)
							// shrinks to the 158-wide inset, and one that was not becomes full
							// again.
							if (main.parent.getLayoutParams().width == width) { //双流不能小image
								setTeacherLayout(item, width/3, height/3,
										width/3, height/3,
										(width - allMargin * 2) / 3, (height - allMargin * 2) / 3,
										(screenWidth - allMargin * 2) * 3 / 4 + (width * 2 / 3), true);
							} else {
								setTeacherLayout(item, width, height,
										width, height,
										width - allMargin * 2, height - allMargin * 2,
										(screenWidth - allMargin * 2) * 3 / 4, false);
							}

						}
					} else if (mLayoutState == 1) {
						if (isRefresh) {
							setTeacherLayout(item, width, height,
									width, height,
									width - allMargin * 2, height - allMargin * 2,
									0, false);
						} else {
							if (main.parent.getLayoutParams().width == width) {//双流不能小image
								setTeacherLayout(main, width/3, height/3,
										width/3, height/3,
										(width - allMargin * 2) / 3, (height - allMargin * 2) / 3,
										(width * 2 / 3), true);
							} else {
								setTeacherLayout(main, width, height,
										width, height,
										width - allMargin * 2, height - allMargin * 2,
										0, false);
							}

						}
					}
				}
				if (item.tk_vicecamera != null) {
					if (mLayoutState == 0) {
						if (isRefresh) {
							setTeacherLayout(vice, width/3, height/3,
									width/3, height/3,
									(width - allMargin * 2) / 3, (height - allMargin * 2) / 3,
									(screenWidth - allMargin * 2) * 3 / 4 + (width * 2 / 3), true);
						} else {
							// The vice camera follows the same toggle: full width now means it
							// becomes the inset, otherwise it becomes the full tile, so the two
							// cameras trade places on each call.
							if (vice.parent.getLayoutParams().width == width) {//双流不能大image
								setTeacherLayout(vice, width/3, height/3,
										width/3, height/3,
										(width - allMargin * 2) / 3, (height - allMargin * 2) / 3,
										(screenWidth - allMargin * 2) * 3 / 4 + (width * 2 / 3), true);
							} else {
								setTeacherLayout(vice, width, height,
										width, height,
										width - allMargin * 2, height - allMargin * 2,
										(screenWidth - allMargin * 2) * 3 / 4, false);
							}
						}
					} else if (mLayoutState == 1) {
						if (isRefresh) {
							// With isRefresh set the vice camera is always the inset and the main
							// camera always full size, regardless of previous widths.
							setTeacherLayout(vice, width/3, height/3,
									width/3, height/3,
									(width - allMargin * 2) / 3, (height - allMargin * 2) / 3,
									width*2 / 3, true);
						} else {
							if (vice.parent.getLayoutParams().width == width) {//双流不能大image
								setTeacherLayout(vice, width/3, height/3,
										width/3, height/3,
										(width - allMargin * 2) / 3, (height - allMargin * 2) / 3,
										width*2 / 3, true);
							} else {
								setTeacherLayout(vice, width, height,
										width, height,
										width - allMargin * 2, height - allMargin * 2,
										0, false);
							}
						}
					}
				}
			}
		}
	}

	public void speakVideoDoLayout() { //双流布局
		// A null list returns before any params are read; an empty list still repositions the
		// panels and lays out speak_rl_zw.
		if(notMoveVideoItems ==null){
			return;
		}
		// The four panels are pinned to the bottom-left with zero left margin before the tiles are
		// placed.
		LayoutParams controlParams = (LayoutParams) mRootHolder.rel_control_layout.getLayoutParams();
		LayoutParams listParams = (LayoutParams) mRootHolder.lin_bottom_chat.getLayoutParams();
		LayoutParams bg_params = (LayoutParams) mRootHolder.rlyt_chat_bg.getLayoutParams();
		LayoutParams msgParams = (LayoutParams) mRootHolder.rl_message.getLayoutParams();

		removeRules(controlParams);
		removeRules(listParams);
		removeRules(bg_params);
		removeRules(msgParams);

		controlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		controlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		controlParams.leftMargin = 0;
		mRootHolder.rel_control_layout.setLayoutParams(controlParams);

		listParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		listParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		listParams.leftMargin = 0;
		mRootHolder.lin_bottom_chat.setLayoutParams(listParams);

		bg_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bg_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bg_params.leftMargin = 0;
		mRootHolder.rlyt_chat_bg.setLayoutParams(bg_params);

		msgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		msgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		msgParams.leftMargin = 0;
		mRootHolder.rl_message.setLayoutParams(msgParams);

		boolean haveTeacherVideo = false;
		boolean havePeerIdVideo = false;
		// haveTeacherVideo is true if any item has role 0; havePeerIdVideo if any peerid equals
		// pID or pID is "only".
		for (int i = 0; i < notMoveVideoItems.size(); i++) {
			if (notMoveVideoItems.get(i).role == 0) {
				haveTeacherVideo = true;
			}
			if (notMoveVideoItems.get(i).peerid.equals(pID) || pID.equals("only")) {
				havePeerIdVideo = true;
			}
		}

		// After either sort, the item whose peerid equals pID is swapped into index 0, the large
		// main slot; the displaced item moves to that item's old index.
		if (RoomControler.isStudentVideoSequence()) {
			getSortPlayingList();
			for (int i = 0; i < notMoveVideoItems.size(); i++) {
				if (notMoveVideoItems.get(i).peerid.equals(pID)) {
					Collections.swap(notMoveVideoItems, 0, i);
				}
			}
		} else {
			getSortPlayingListBigRoom();
			for (int i = 0; i < notMoveVideoItems.size(); i++) {
				if (notMoveVideoItems.get(i).peerid.equals(pID)) {
					Collections.swap(notMoveVideoItems, 0, i);
				}
			}
		}

		//学生视频数量
		int studentVideoCnt = notMoveVideoItems.size() - (haveTeacherVideo ? 1 : 0);

		// checkOverScreenHeight
		boolean isOverScreenHeight = false;
		// Checks whether a main tile two thirds of the usable width would be taller than the
		// usable height. At 1920 by 1080 with allMargin 8 and 4:3: 1904 * 2 * 3 / 3 / 4 = 952,
		// below 1064, so it is false.
		if ((((screenWidth - allMargin * 2)) * 2 * hid_ratio / 3 / wid_ratio > screenHeight - allMargin * 2)) {
			isOverScreenHeight = true;
		} else {
			isOverScreenHeight = false;
		}
		// Continuing the example: mainVideoWidth = 1904 * 2 / 3 = 1269 and mainVideoHeight = 1253
		// * 3 / 4 + 16 = 955.
		int mainVideoWidth = isOverScreenHeight ? (screenWidth - 2) * wid_ratio / hid_ratio : (screenWidth - (allMargin * 2)) * 2 / 3;
		int mainVideoHeight = (mainVideoWidth - (allMargin * 2)) * hid_ratio / wid_ratio + (allMargin * 2);
		// Clamps the main tile to the usable height and recomputes its width from the ratio,
		// keeping the aspect.
		if (mainVideoHeight > screenHeight - allMargin * 2) {
			mainVideoHeight = screenHeight - (allMargin * 2);
			mainVideoWidth = (mainVideoHeight - allMargin * 2) * wid_ratio / hid_ratio + allMargin * 2;
		}

		// layout main layout in center
		int marginTop = isOverScreenHeight ? 0 : (screenHeight - mainVideoHeight) / 2;
		int marginLeft = isOverScreenHeight ? (((screenWidth - mainVideoWidth) - (mainVideoWidth / 2)) / 2) : 0;

		int overVideoWidth = 0;
		int overVideoHeight = 0;

		int videoColumn = 0;

		// Tiers: up to 2 students in 1 column at half the main size, up to 8 in 2 columns at a
		// quarter, up to 18 in 3 at a sixth, up to 24 in 4 at an eighth, else 5 at a tenth.
		if (studentVideoCnt <= 2) {
			if (haveTeacherVideo && studentVideoCnt == 0) {

				// With a role-0 item and no students the main tile fills the usable width, or the
				// usable height when the width would be too tall, and is centred on both axes.
				mainVideoWidth = (((screenWidth - (allMargin * 2)) * hid_ratio / wid_ratio) > (screenHeight - allMargin * 2)) ?
						(screenHeight - allMargin * 2) * wid_ratio / hid_ratio + allMargin * 2
						: screenWidth - allMargin * 2;

				mainVideoHeight = (mainVideoWidth - (allMargin * 2)) * hid_ratio / wid_ratio + (allMargin * 2);
				marginLeft = (screenWidth - mainVideoWidth) / 2 - allMargin;
				marginTop = (screenHeight - mainVideoHeight) / 2 - allMargin;
			}
			overVideoWidth = (mainVideoWidth / 2);
			overVideoHeight = (mainVideoHeight / 2);
			videoColumn = 1;
		} else if (studentVideoCnt <= 8) {
			overVideoWidth = (mainVideoWidth / 4);
			overVideoHeight = (mainVideoHeight / 4);
			videoColumn = 2;
		} else if (studentVideoCnt <= 18) {
			overVideoWidth = (mainVideoWidth / 6);
			overVideoHeight = (mainVideoHeight / 6);
			videoColumn = 3;
		} else if(studentVideoCnt <= 24){
			overVideoWidth = (mainVideoWidth / 8);
			overVideoHeight = (mainVideoHeight / 8);
			videoColumn = 4;
		}else{
			overVideoWidth = (mainVideoWidth / 10);
			overVideoHeight = (mainVideoHeight / 10);
			videoColumn = 5;
		}

		// When both a role-0 item and the pID item exist, speak_rl_zw is hidden and index 0 takes
		// the main slot.
		if (haveTeacherVideo && havePeerIdVideo) {
			mRootHolder.speak_rl_zw.setVisibility(View.GONE);
			for (int i = 0; i < notMoveVideoItems.size(); i++) {
				int fillWidth = i == 0 ? mainVideoWidth : overVideoWidth;
				int fillHeight = i == 0 ? mainVideoHeight : overVideoHeight;

				LayoutParams params = (LayoutParams) (notMoveVideoItems.get(i).parent.getLayoutParams());
				params.height = fillHeight;
				params.width = fillWidth;
				params.removeRule(RelativeLayout.CENTER_IN_PARENT);
				params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);

				if (i == 0) {
					// A single item is centred with CENTER_IN_PARENT and zero margins instead of
					// the computed offsets.
					if (notMoveVideoItems.size() == 1) {
						params.leftMargin = params.topMargin = 0;
						params.addRule(RelativeLayout.CENTER_IN_PARENT);
					} else {
						params.leftMargin = marginLeft;
						params.topMargin = marginTop;
					}
				} else {
					// Grid after the main tile: with 2 columns, 317 by 238 cells and marginTop 62,
					// the item at i = 4 (number 3) lands at row 1, column 1: left 1269 + 317 =
					// 1586, top 238 + 62 = 300.
					int number = i - 1;
					int rows = (number) / videoColumn;
					int rowbH = rows * fillHeight;
					int colX = videoColumn == 1 ? 0 : (number) % videoColumn;
					int leftMar = mainVideoWidth + fillWidth * colX;
					if (colX <= 0) {
						leftMar = mainVideoWidth;
					}
					leftMar += marginLeft;
					rowbH += marginTop;
					params.leftMargin = leftMar;
					params.topMargin = rowbH;
				}
				notMoveVideoItems.get(i).parent.setLayoutParams(params);

				VideoItemToMany item = notMoveVideoItems.get(i);
				videoLayout(item, fillWidth, fillHeight, fillWidth - (allMargin * 2), fillHeight - (allMargin * 2));
			}

		} else {
			// && binds tighter than ||, so speak_rl_zw turns visible once class has begun, or
			// before that when the room is not large-class and the role is not 4; otherwise its
			// visibility is unchanged.
			if (RoomSession.isClassBegin
					|| (RoomInfo.getInstance().getRoomType() != TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS)
					&& TKRoomManager.getInstance().getMySelf().getRole() != 4) {
				mRootHolder.speak_rl_zw.setVisibility(View.VISIBLE);
			}
			LayoutParams params = (LayoutParams) mRootHolder.speak_rl_zw.getLayoutParams();
			params.height = mainVideoHeight - (allMargin * 2);
			params.width = mainVideoWidth - (allMargin * 2);

			// With no items speak_rl_zw is centred horizontally; otherwise it takes the main slot
			// at marginLeft.
			if (notMoveVideoItems.size() == 0) {
				params.leftMargin = (screenWidth - mainVideoWidth) / 2;
			} else {
				params.leftMargin = marginLeft;
			}
			params.topMargin = allMargin + marginTop;
			mRootHolder.speak_rl_zw.setLayoutParams(params);

			// Here every item, index 0 included, goes into the side grid, because speak_rl_zw
			// holds the main slot.
			for (int i = 0; i < notMoveVideoItems.size(); i++) {
				LayoutParams params2 = (LayoutParams) (notMoveVideoItems.get(i).parent.getLayoutParams());
				params2.width = overVideoWidth;
				params2.height = overVideoHeight;

				int rowbH = ((i) / videoColumn) * overVideoHeight;
				int colX = videoColumn == 1 ? 0 : (i) % videoColumn;
				int leftMar = mainVideoWidth + (overVideoWidth * colX);
				if (colX <= 0) {
					leftMar = mainVideoWidth;
				}
				leftMar += marginLeft;
				rowbH += marginTop;

				params2.leftMargin = leftMar;
				params2.topMargin = rowbH;

				params2.removeRule(RelativeLayout.CENTER_IN_PARENT);
				params2.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				notMoveVideoItems.get(i).parent.setLayoutParams(params2);

				VideoItemToMany item = notMoveVideoItems.get(i);

				videoLayout(item, overVideoWidth, overVideoHeight, overVideoWidth - (allMargin * 2), overVideoHeight - (allMargin * 2));
			}
		}

	}

	/**
	 * set layout of video
	 * 
	 * @param item
	 *            the video item to lay out
	 * @param width
	 *            parent`s width
	 * @param height
	 *            parent`s height
	 * @param subWidth
	 *            rel_group`s width
	 * @param subHeight
	 *            rel_group`s height
	 */
	public void videoLayout(VideoItemToMany item, int width, int height, int subWidth, int subHeight) {
		// The name label is forced visible on every layout pass, whatever state it was left in.
		if (item.lin_name_label.getVisibility() == View.INVISIBLE || item.lin_name_label.getVisibility() == View.GONE) {
			item.lin_name_label.setVisibility(View.VISIBLE);
		}
		LayoutParams params;
		//parent  param
		params = (LayoutParams) item.parent.getLayoutParams();
		params.width = width;
		params.height = height;
		item.parent.setLayoutParams(params);

		//rel_video_label param
		params = (LayoutParams) item.rel_video_label.getLayoutParams();
		params.width = width;
		params.height = height;
		item.rel_video_label.setLayoutParams(params);
		item.rel_video_label.setBackground(null);

		//re_background param
		ViewGroup.LayoutParams re_backparams;
		re_backparams = item.re_background.getLayoutParams();
		re_backparams.width = subWidth;
		re_backparams.height = subHeight;
		item.re_background.setLayoutParams(re_backparams);

		//rel_group param
		ViewGroup.LayoutParams rel_grouparams;
		rel_grouparams = item.rel_group.getLayoutParams();
		rel_grouparams.width = subWidth;
		rel_grouparams.height = subHeight;
		item.rel_group.setLayoutParams(rel_grouparams);

		// The renderer is sized only when the room manager knows the user id for this item; a
		// missing renderer is fetched from the view cache once and kept on the item.
		if (TKRoomManager.getInstance().getUser(DoubleShotUtils.getInstance().getUserId(item, true)) != null) {
			if (item.sf_video == null) {
				item.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(context, item.peerid);
			}
			//sf_video param
			ViewGroup.LayoutParams sf_videoparams = (LayoutParams) item.sf_video.getLayoutParams();
			sf_videoparams.width = subWidth;
			sf_videoparams.height = subHeight;
			((LayoutParams) sf_videoparams).topMargin = 0;
			((LayoutParams) sf_videoparams).leftMargin = 0;
			item.sf_video.setLayoutParams(sf_videoparams);
			// re_background is given the same params object as sf_video, so the two views share it
			// and a later change to one's params also applies to the other.
			item.re_background.setLayoutParams(sf_videoparams);
		}

		//bg_video_back param
		params = (LayoutParams) item.bg_video_back.getLayoutParams();
		params.width = subWidth;
		params.height = subHeight;
		item.bg_video_back.setLayoutParams(params);

		//img_video_back param
		params = (LayoutParams) item.img_video_back.getLayoutParams();
		params.width = subWidth;
		params.height = subHeight;
		item.img_video_back.setLayoutParams(params);
	}

	/**
	 * Phone mode with the video column on the right: whiteboard left, role-0 tile at the top of
	 * the column, student cells in a grid below it.
	 */
	public void videoToRightPhone() {

		removeOtherGroupLayout(mRootHolder, false);
		// wb_containe
		rel_wb_containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mRootHolder.rel_wb_container.setLayoutParams(rel_wb_containerLayoutParams);
		// shareScreen
		videoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mRootHolder.fl_share_screen.setLayoutParams(videoParams);

		// wb
		rel_wb_layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mRootHolder.rel_wb.setLayoutParams(rel_wb_layoutparams);

		// controlLayout
		relControlLayout.addRule(RelativeLayout.ALIGN_TOP, mRootHolder.rel_parent.getId());
		relControlLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relControlLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relControlLayout.leftMargin = 0 + heightStatusBar;
		mRootHolder.rel_control_layout.setLayoutParams(relControlLayout);

		vpVideolistLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		vpVideolistLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dianPageparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dianPageparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		mRootHolder.vpVideolist.setLayoutParams(vpVideolistLayoutParams);
		mRootHolder.rl_banner_dian.setLayoutParams(dianPageparams);

		// chat
		linBottomChatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		linBottomChatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRootHolder.lin_bottom_chat.setLayoutParams(linBottomChatLayoutParams);
		rlMessageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlMessageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRootHolder.rl_message.setLayoutParams(rlMessageLayoutParams);

		int wid;

		// Column tile uses a fixed 4:3 factor, not wid_ratio and hid_ratio: screenHeight 720,
		// toolBarHeight 80 and allMargin 4 give hid = 320 - 8 = 312 and wid = 304 * 4 / 3 + 8 =
		// 413.
		int hid = (screenHeight - toolBarHeight) / 2 - (allMargin * 2);
		wid = (hid - (allMargin * 2)) * 4 / 3 + (allMargin * 2);
		this.stuWidth = 0;
		this.stuHeight = 0;
		int itemCount = this.notMoveVideoItems.size();
		LayoutParams speakRlZwLayoutParams = new LayoutParams(wid - allMargin * 2, hid - allMargin * 2);
		// speak_rl_zw goes at the top of the right column, offset left of the screen edge by
		// allMargin, the tile width and twice the status bar height.
		speakRlZwLayoutParams.leftMargin = screenWidth - allMargin - wid - heightStatusBar * 2;
		speakRlZwLayoutParams.topMargin = allMargin;
		this.mRootHolder.speak_rl_zw.setLayoutParams(speakRlZwLayoutParams);
		if (isShowZhanwei) {
			// When isShowZhanwei is set it is made visible only outside large-class rooms and for
			// roles other than 4; otherwise its visibility is unchanged.
			if ((RoomInfo.getInstance().getRoomType() != TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS) && (TKRoomManager.getInstance().getMySelf().getRole() != 4)) {
				mRootHolder.speak_rl_zw.setVisibility(View.VISIBLE);
			}
		} else {
			mRootHolder.speak_rl_zw.setVisibility(View.GONE);
		}

		if (RoomControler.isStudentVideoSequence()) {
			getSortPlayingList();
		} else {
			getSortPlayingListBigRoom();
		}
		if (this.notMoveVideoItems.size() == 0) return;

		// A local count hides the field, and isContainTeacher is set directly, so this mode never
		// calls initVideoListData and the fields teacherVideoNum and videoSize keep older values.
		int teacherVideoNum = 0;
		for (int i = 0; i < notMoveVideoItems.size(); i++) {
			if (notMoveVideoItems.get(i).role == 0) {
				teacherVideoNum++;
			}
		}

		if (notMoveVideoItems.get(0).role == 0) {
			isContainTeacher = 1;
		} else {
			isContainTeacher = 0;
		}

		int videoMargin = 0;
		int videoMarginHid = 0;
		// videoMargin follows the marginNewWid rule (8, 0 or 4); videoMarginHid is 6 when
		// videoMargin is 8 and 3 otherwise, including when allMargin is 0.
		if ((allMargin / 4) >= 3) {
			videoMargin = 8;
		} else if ((allMargin == 0)) {
			videoMargin = 0;
		} else {
			videoMargin = 4;
		}
		if (videoMargin == 8) {
			videoMarginHid = 6;
		} else {
			videoMarginHid = 3;
		}

		// the teacher tile shrinks to a grid cell in the dense layouts, the grid origin stays at wid
		int teacherWid = wid;
		// Tiers by item count: one student or fewer fills the column (uiType 0), up to 4 use 2
		// columns, more than isContainTeacher + 9 use 3 or 4 columns with the role-0 tile shrunk
		// to a cell, the rest 3 columns.
		if (itemCount == isContainTeacher + 1) {
			this.stuWidth = wid;
			this.stuHeight = hid;
			uiType = 0;
		} else if (itemCount <= isContainTeacher + 4) {

			this.stuWidth = (wid - allMargin * 2 - videoMargin) / 2 + videoMargin;
			this.stuHeight = (hid - allMargin * 2 - videoMarginHid) / 2 + videoMarginHid;
			uiType = 1;
		} else if (itemCount > isContainTeacher + 9) {
			if (itemCount <= 18) {
				// Example with allMargin 4 (videoMargin 4, videoMarginHid 3) and 6 items including
				// one role-0: uiType 2 in the else branch gives stuWidth = (413 - 8 - 8) / 3 + 4 =
				// 136 and stuHeight = (312 - 8 - 6) / 3 + 3 = 102.
				this.stuWidth = (wid - allMargin * 2 - videoMargin * 3) / 3 + videoMargin;
				this.stuHeight = (hid - allMargin * 2 - videoMarginHid * 3) / 3 + videoMarginHid;
				teacherWid = stuWidth;
				hid = stuHeight;
				uiType = 3;
			} else {
				this.stuWidth = (wid - allMargin * 2 - videoMargin * 4) / 4 + videoMargin;
				this.stuHeight = (hid - allMargin * 2 - videoMarginHid * 4) / 4 + videoMarginHid;
				teacherWid = stuWidth;
				hid = stuHeight;
				uiType = 4;
			}

		} else {
			this.stuWidth = (wid - allMargin * 2 - videoMargin * 2) / 3 + videoMargin;
			this.stuHeight = (hid - allMargin * 2 - videoMarginHid * 2) / 3 + videoMarginHid;
			uiType = 2;
		}

		for (int i = 0; i < this.notMoveVideoItems.size(); i++) {
			final VideoItemToMany item = this.notMoveVideoItems.get(i);
			if (item.role == 0) {
				if (item.tk_maincamera != null) {
					LayoutParams params = new LayoutParams(teacherWid, hid);
					// In uiType 0 to 2 the role-0 tile is inset by allMargin * 2; in the grid
					// tiers by half the cell gap plus allMargin, lining it up with the cells.
					params.leftMargin = screenWidth - wid - (uiType <= 2 ? allMargin * 2 : (videoMargin / 2 + allMargin)) - heightStatusBar * 2;
					item.parent.setLayoutParams(params);

					videoLayout(item, teacherWid, hid,
							teacherWid - (uiType <= 2 ? allMargin * 2 : videoMargin),
							hid - (uiType <= 2 ? allMargin * 2 : videoMarginHid));
				} else if (item.tk_vicecamera != null) {

					if (teacherVideoNum == 2) {
						LayoutParams params = new LayoutParams(stuWidth, stuHeight);
						// With two role-0 tiles the vice camera fills grid cell 0 below the main
						// tile in tiers 0 to 2, which the student offsets (i - isContainTeacher)
						// leave free since vice sits at index 1; in tiers 3 and 4 it takes the
						// cell beside the main tile.
						params.topMargin = (uiType <= 2
								&& (mRootHolder.speak_rl_zw.getVisibility() != View.GONE || this.isContainTeacher != 0) ? hid : 0);
						params.leftMargin = screenWidth - wid - (uiType <= 2 ? allMargin * 2 : (videoMargin / 2 + allMargin)) - heightStatusBar * 2
								+ (uiType <= 2 ? 0 : stuWidth);
						item.parent.setLayoutParams(params);

						videoLayout(item, stuWidth, stuHeight,
								stuWidth - (uiType == 0 ? allMargin * 2 : videoMargin),
								stuHeight - (uiType == 0 ? allMargin * 2 : videoMarginHid));
					} else {
						if (teacherVideoNum == 1) {
							LayoutParams params = new LayoutParams(teacherWid, hid);
							params.leftMargin = screenWidth - wid - (uiType <= 2 ? allMargin * 2 : (videoMargin / 2 + allMargin)) - heightStatusBar * 2;
							item.parent.setLayoutParams(params);

							videoLayout(item, teacherWid, hid,
									teacherWid - (uiType <= 2 ? allMargin * 2 : videoMargin),
									hid - (uiType <= 2 ? allMargin * 2 : videoMarginHid));
						} else {
							LayoutParams params = new LayoutParams(stuWidth, stuHeight);
							// With no role-0 count of 1 or 2, the vice camera is placed like a
							// single student, right-aligned under the top tile.
							params.topMargin = (mRootHolder.speak_rl_zw.getVisibility() != View.GONE || this.isContainTeacher != 0) ? hid : 0;
							params.leftMargin = screenWidth - stuWidth - allMargin * 2 - heightStatusBar * 2;
							item.parent.setLayoutParams(params);

							videoLayout(item, stuWidth, stuHeight,
									stuWidth - (uiType == 0 ? allMargin * 2 : videoMargin),
									stuHeight - (uiType == 0 ? allMargin * 2 : videoMarginHid));
						}
					}

				} else {
					LayoutParams params = new LayoutParams(teacherWid, hid);
					params.leftMargin = screenWidth - wid - (uiType <= 2 ? allMargin * 2 : (videoMargin / 2 + allMargin)) - heightStatusBar * 2;
					item.parent.setLayoutParams(params);

					videoLayout(item, teacherWid, hid,
							teacherWid - (uiType <= 2 ? allMargin * 2 : videoMargin),
							hid - (uiType <= 2 ? allMargin * 2 : videoMarginHid));
				}
			} else {
				LayoutParams params = new LayoutParams(stuWidth, stuHeight);
				switch (uiType) {
				case 0:
					// topMargin is hid when speak_rl_zw is not GONE or index 0 is role-0, keeping
					// the first row below the top tile; otherwise the grid starts at 0.
					params.topMargin = (mRootHolder.speak_rl_zw.getVisibility() != View.GONE || this.isContainTeacher != 0) ? hid : 0;
					params.leftMargin = screenWidth - wid - allMargin * 2 - heightStatusBar * 2;
					break;
				case 1:
					params.topMargin = (mRootHolder.speak_rl_zw.getVisibility() != View.GONE || this.isContainTeacher != 0) ? hid : 0;
					// Two columns: the student at i = 4 with isContainTeacher 1 is at row 3 / 2 =
					// 1, column 3 % 2 = 1.
					params.topMargin += (i - this.isContainTeacher) / 2 * stuHeight;
					params.leftMargin = screenWidth - wid + (i - this.isContainTeacher) % 2 * stuWidth - allMargin - videoMargin / 2 - heightStatusBar * 2;
					break;
				case 2:
					params.topMargin = (mRootHolder.speak_rl_zw.getVisibility() != View.GONE || this.isContainTeacher != 0) ? hid : 0;
					params.topMargin += (i - this.isContainTeacher) / 3 * stuHeight;
					params.leftMargin = screenWidth - wid + (i - this.isContainTeacher) % 3 * stuWidth - allMargin - videoMargin / 2 - heightStatusBar * 2;
					break;
				case 3:
					// In tiers 3 and 4 the role-0 tile is cell 0, so students use i directly: i =
					// 5 with 3 columns is at row 1, column 2.
					params.topMargin = (i / 3) * stuHeight;
					params.leftMargin = screenWidth - wid + (i % 3) * stuWidth - allMargin - videoMargin / 2 - heightStatusBar * 2;
					break;
				case 4:
					params.topMargin = (i / 4) * stuHeight;
					params.leftMargin = screenWidth - wid + (i % 4) * stuWidth - allMargin - videoMargin / 2 - heightStatusBar * 2;
					break;
				}
				item.parent.setLayoutParams(params);

				videoLayout(item, stuWidth, stuHeight,
						stuWidth - (uiType == 0 ? allMargin * 2 : videoMargin),
						stuHeight - (uiType == 0 ? allMargin * 2 : videoMarginHid));
			}
		}
	}

	/**
	 * Phone mode with the video column on the left; sizes and tiers mirror videoToRightPhone but
	 * offsets start from allMargin instead of the right edge.
	 */
	public void videoToNormalPhone() {

		removeOtherGroupLayout(mRootHolder, false);
		//wb_containe
		rel_wb_containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRootHolder.rel_wb_container.setLayoutParams(rel_wb_containerLayoutParams);

		//shareScreen
		videoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRootHolder.fl_share_screen.setLayoutParams(videoParams);

		//wb
		rel_wb_layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRootHolder.rel_wb.setLayoutParams(rel_wb_layoutparams);

		//controlLayout
		int controlLeftMargin = (screenHeight - (toolBarHeight)) / 2 / 3 * 4;
		relControlLayout.addRule(RelativeLayout.ALIGN_LEFT, mRootHolder.rel_wb_container.getId());
		relControlLayout.addRule(RelativeLayout.ALIGN_TOP, mRootHolder.rel_wb_container.getId());
		relControlLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relControlLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relControlLayout.leftMargin = controlLeftMargin + heightStatusBar;
		mRootHolder.rel_control_layout.setLayoutParams(relControlLayout);

		vpVideolistLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		vpVideolistLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		dianPageparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dianPageparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		mRootHolder.vpVideolist.setLayoutParams(vpVideolistLayoutParams);
		mRootHolder.rl_banner_dian.setLayoutParams(dianPageparams);

		//chat
		linBottomChatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		linBottomChatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRootHolder.lin_bottom_chat.setLayoutParams(linBottomChatLayoutParams);

		rlMessageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlMessageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRootHolder.rl_message.setLayoutParams(rlMessageLayoutParams);

		int wid;
		int hid = (screenHeight - (toolBarHeight)) / 2 - (allMargin * 2);
		wid = (hid - (allMargin * 2)) * 4 / 3 + (allMargin * 2);
		this.stuWidth = 0;
		this.stuHeight = 0;

		LayoutParams speakRlZwLayoutParams = new LayoutParams(wid - allMargin * 2, hid - allMargin * 2);
		speakRlZwLayoutParams.leftMargin = speakRlZwLayoutParams.topMargin = this.allMargin;
		this.mRootHolder.speak_rl_zw.setLayoutParams(speakRlZwLayoutParams);
		if (isShowZhanwei) {
			mRootHolder.speak_rl_zw.setVisibility(View.VISIBLE);
		} else {
			mRootHolder.speak_rl_zw.setVisibility(View.GONE);
		}

		if (RoomControler.isStudentVideoSequence()) {
			getSortPlayingList();
		} else {
			getSortPlayingListBigRoom();
		}
		if (this.notMoveVideoItems.size() == 0) return;
		// Unlike the right-phone mode, this fills the counter fields through initVideoListData, so
		// videoSize and teacherVideoNum below are current.
		initVideoListData(this.notMoveVideoItems);

		int videoMargin = 0;
		int videoMarginHid = 0;
		if ((allMargin / 4) >= 3) {
			videoMargin = 8;
		} else if ((allMargin == 0)) {
			videoMargin = 0;
		} else {
			videoMargin = 4;
		}
		if (videoMargin == 8) {
			videoMarginHid = 6;
		} else {
			videoMarginHid = 3;
		}

		// Same tiers as the right-phone mode but checked in a different order; tiers 3 and 4
		// replace wid and hid with the cell size, so the role-0 tile becomes a grid cell at
		// leftMargin allMargin.
		if (this.videoSize == isContainTeacher + 1) {
			this.stuWidth = wid;
			this.stuHeight = hid;
			uiType = 0;
		} else if (videoSize <= isContainTeacher + 4) {
			this.stuWidth = (wid - allMargin * 2 - videoMargin) / 2 + videoMargin;
			this.stuHeight = (hid - allMargin * 2 - videoMarginHid) / 2 + videoMarginHid;
			uiType = 1;
		} else if (videoSize <= isContainTeacher + 9) {
			this.stuWidth = (wid - allMargin * 2 - videoMargin * 2) / 3 + videoMargin;
			this.stuHeight = (hid - allMargin * 2 - videoMarginHid * 2) / 3 + videoMarginHid;
			uiType = 2;
		} else if (videoSize <= 18) {
			this.stuWidth = (wid - allMargin * 2 - videoMargin * 3) / 3 + videoMargin;
			this.stuHeight = (hid - allMargin * 2 - videoMarginHid * 3) / 3 + videoMarginHid;
			wid = stuWidth;
			hid = stuHeight;
			uiType = 3;
		} else {
			this.stuWidth = (wid - allMargin * 2 - videoMargin * 4) / 4 + videoMargin;
			this.stuHeight = (hid - allMargin * 2 - videoMarginHid * 4) / 4 + videoMarginHid;
			wid = stuWidth;
			hid = stuHeight;
			uiType = 4;
		}

		for (int i = 0; i < this.notMoveVideoItems.size(); i++) {
			final VideoItemToMany item = this.notMoveVideoItems.get(i);
			if (item.role == 0) {
				if (item.tk_maincamera != null) {
					LayoutParams params = new LayoutParams(wid, hid);
					params.leftMargin = (uiType <= 2 ? 0 : allMargin);
					item.parent.setLayoutParams(params);

					videoLayout(item, wid, hid,
							wid - (uiType <= 2 ? allMargin * 2 : videoMargin),
							hid - (uiType <= 2 ? allMargin * 2 : videoMarginHid));

				} else if (item.tk_vicecamera != null) {
					if (this.teacherVideoNum == 2) {
						LayoutParams params = new LayoutParams(stuWidth, stuHeight);
						// The vice camera always uses the two-column offsets (/ 2, % 2) in this
						// branch, whatever uiType is.
						params.topMargin = (mRootHolder.speak_rl_zw.getVisibility() != View.GONE || this.isContainTeacher != 0) ? hid : 0;
						params.topMargin += (i - this.isContainTeacher) / 2 * stuHeight;
						params.leftMargin = allMargin + (i - this.isContainTeacher) % 2 * stuWidth - videoMargin / 2;
						item.parent.setLayoutParams(params);

						videoLayout(item, stuWidth, stuHeight,
								stuWidth - (uiType == 0 ? allMargin * 2 : videoMargin),
								stuHeight - (uiType == 0 ? allMargin * 2 : videoMarginHid));

					} else {
						if (teacherVideoNum == 1) {
							LayoutParams params = new LayoutParams(wid, hid);
							params.leftMargin = (uiType <= 2 ? 0 : allMargin);
							item.parent.setLayoutParams(params);

							videoLayout(item, wid, hid,
									wid - (uiType <= 2 ? allMargin * 2 : videoMargin),
									hid - (uiType <= 2 ? allMargin * 2 : videoMarginHid));

						} else {
							LayoutParams params = new LayoutParams(stuWidth, stuHeight);
							params.topMargin = (mRootHolder.speak_rl_zw.getVisibility() != View.GONE || this.isContainTeacher != 0) ? hid : 0;
							params.topMargin += (i - this.isContainTeacher) / 2 * stuHeight;
							params.leftMargin = allMargin + (i - this.isContainTeacher) % 2 * stuWidth - videoMargin / 2;
							item.parent.setLayoutParams(params);

							videoLayout(item, stuWidth, stuHeight,
									stuWidth - (uiType == 0 ? allMargin * 2 : videoMargin),
									stuHeight - (uiType == 0 ? allMargin * 2 : videoMarginHid));
						}
					}
				} else {
					LayoutParams params = new LayoutParams(wid, hid);
					params.leftMargin = (uiType <= 2 ? 0 : allMargin);
					item.parent.setLayoutParams(params);

					videoLayout(item, wid, hid,
							wid - (uiType <= 2 ? allMargin * 2 : videoMargin),
							hid - (uiType <= 2 ? allMargin * 2 : videoMarginHid));
				}
			} else {
				LayoutParams params = new LayoutParams(this.stuWidth, this.stuHeight);
				switch (uiType) {
				case 0:
					// A single student fills the column below the top tile at left offset 0.
					params.topMargin = (mRootHolder.speak_rl_zw.getVisibility() != View.GONE || this.isContainTeacher != 0) ? hid : 0;
					params.leftMargin = 0;
					break;
				case 1:
					params.topMargin = (mRootHolder.speak_rl_zw.getVisibility() != View.GONE || this.isContainTeacher != 0) ? hid : 0;
					params.topMargin += (i - this.isContainTeacher) / 2 * stuHeight;
					params.leftMargin = allMargin + (i - this.isContainTeacher) % 2 * stuWidth - videoMargin / 2;
					break;
				case 2:
					params.topMargin = (mRootHolder.speak_rl_zw.getVisibility() != View.GONE || this.isContainTeacher != 0) ? hid : 0;
					params.topMargin += (i - this.isContainTeacher) / 3 * stuHeight;
					params.leftMargin = allMargin + (i - this.isContainTeacher) % 3 * stuWidth - videoMargin / 2;
					break;
				case 3:
					params.topMargin = (i / 3) * stuHeight;
					// The + videoMargin / 2 and - videoMargin / 2 cancel, so the offset is
					// allMargin + column * stuWidth; column 2 with stuWidth 136 and allMargin 4
					// gives 276.
					params.leftMargin = allMargin + (i % 3) * stuWidth + videoMargin / 2 - videoMargin / 2;
					break;
				case 4:
					params.topMargin = (i / 4) * stuHeight;
					params.leftMargin = allMargin + (i % 4) * stuWidth + videoMargin / 2 - videoMargin / 2;
					break;
				}
				item.parent.setLayoutParams(params);

				videoLayout(item, this.stuWidth, this.stuHeight,
						this.stuWidth - (uiType == 0 ? allMargin * 2 : videoMargin),
						this.stuHeight - (uiType == 0 ? allMargin * 2 : videoMarginHid));
			}
		}
	}

	/** 
	 * sorts the playing list: teacher cameras first, then the others by peer id
	 */
	public void getSortPlayingList() {
		// A null or empty list returns unchanged.
		if (notMoveVideoItems == null || notMoveVideoItems.size() <= 0) return;
		List<VideoItemToMany> sortlist = Collections.synchronizedList(new ArrayList<VideoItemToMany>());
		VideoItemToMany main = null;
		VideoItemToMany vice = null;

		for (VideoItemToMany item : notMoveVideoItems) {
			// Items whose peerid contains ":" are split by camera field into main and vice; a
			// role-0 item without ":" is always taken as main. When several qualify, the last wins
			// and the earlier ones are not put back into the list.
			if (item.peerid.contains(":")) {
				if (item.role == 0) {
					if (item.tk_maincamera != null) main = item;
					if (item.tk_vicecamera != null) vice = item;
				} else {
					sortlist.add(item);
				}
			} else {
				if (item.role == 0) {
					main = item;
				} else {
					sortlist.add(item);
				}
			}
		}
		// Non-role-0 items are ordered by PeerIDComparator with setisUp(true).
		PeerIDComparator comparator = new PeerIDComparator();
		comparator.setisUp(true);
		Collections.sort(sortlist, comparator);

		if (main != null) {
			sortlist.add(0, main);
		}
		// The vice camera goes right after a role-0 item at index 0, otherwise to the front,
		// giving main, vice, then the sorted rest.
		if (vice != null) {
			if (sortlist.size() > 0 && sortlist.get(0).role == 0) {
				sortlist.add(1, vice);
			} else {
				sortlist.add(0, vice);
			}
		}

		// The list is cleared and refilled rather than replaced, so the caller's reference from
		// reSetLayout sees the new order.
		if (sortlist != null && sortlist.size() > 0) {
			notMoveVideoItems.clear();
			notMoveVideoItems.addAll(sortlist);
			sortlist.clear();
		}
	}

	public void getSortPlayingListBigRoom() {
		if (notMoveVideoItems == null || notMoveVideoItems.size() <= 0) return;
		List<VideoItemToMany> sortlist = Collections.synchronizedList(new ArrayList<VideoItemToMany>());
		VideoItemToMany main = null;
		VideoItemToMany vice = null;
		VideoItemToMany host = null;
		for (VideoItemToMany item : notMoveVideoItems) {
			if (item.peerid.contains(":")) {
				if (item.role == 0) {
					if (item.tk_maincamera != null) main = item;
					if (item.tk_vicecamera != null) vice = item;
				} else {
					// Besides the camera tiles, the item for the local user is pulled out when its
					// role is 2, so it can be placed right after the camera tiles.
					if (item.role == 2 && item.peerid.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
						host = item;
					} else {
						sortlist.add(item);
					}
				}
			} else {
				if (item.role == 0) {
					main = item;
				} else {
					if (item.role == 2 && item.peerid.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
						host = item;
					} else {
						sortlist.add(item);
					}
				}
			}
		}

		PeerIDComparator comparator = new PeerIDComparator();
		comparator.setisUp(true);
		Collections.sort(sortlist, comparator);

		// Resulting order is main, vice, own item, then the sorted rest, with missing entries
		// skipped: no main and no vice gives own item first.
		if (main != null) {
			sortlist.add(0, main);
			if (vice != null) {
				sortlist.add(1, vice);
				if (host != null) {
					sortlist.add(2, host);
				}
			} else {
				if (host != null) {
					sortlist.add(1, host);
				}
			}
		} else {
			if (vice != null) {
				sortlist.add(0, vice);
				if (host != null) {
					sortlist.add(1, host);
				}
			} else {
				if (host != null) {
					sortlist.add(0, host);
				}
			}
		}

		if (sortlist != null && sortlist.size() > 0) {
			notMoveVideoItems.clear();
			notMoveVideoItems.addAll(sortlist);
			sortlist.clear();
		}
	}

	/*
	 * videos in a row above the whiteboard
	 */
	public void videoToTopPad() {

		// Pad mode with one row of tiles across the top and the whiteboard pinned to the bottom
		// centre.
		removeOtherGroupLayout(mRootHolder, false);
		rel_wb_containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rel_wb_containerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mRootHolder.rel_wb_container.setLayoutParams(rel_wb_containerLayoutParams);

		vpVideolistLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		dianPageparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		mRootHolder.vpVideolist.setLayoutParams(vpVideolistLayoutParams);
		mRootHolder.rl_banner_dian.setLayoutParams(dianPageparams);

		videoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		videoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mRootHolder.fl_share_screen.setLayoutParams(videoParams);

		rel_wb_layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rel_wb_layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mRootHolder.rel_wb.setLayoutParams(rel_wb_layoutparams);

		relControlLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		relControlLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relControlLayout.leftMargin = 0;
		mRootHolder.rel_control_layout.setLayoutParams(relControlLayout);

		linBottomChatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		linBottomChatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mRootHolder.lin_bottom_chat.setLayoutParams(linBottomChatLayoutParams);
		rlMessageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRootHolder.rl_message.setLayoutParams(rlMessageLayoutParams);

		// Tile height is one 5.5th of the height left after the tool bar and six margins:
		// screenHeight 1200, toolBarHeight 90 and allMargin 10 give 1050 / 5.5 = 190, and 4:3
		// gives wid 253.
		int hid = (int) ((screenHeight - (toolBarHeight + allMargin * 6)) / 5.5);
		int wid = hid * wid_ratio / hid_ratio;

		RelativeLayout.LayoutParams speakRlZwLayout = (LayoutParams) this.mRootHolder.speak_rl_zw.getLayoutParams();
		this.removeRules(speakRlZwLayout);

		// speak_rl_zw is centred unless the self view pager is open, in which case it starts at
		// allMargin.
		speakRlZwLayout.leftMargin = VideoViewPagerManager.getInstance().isOpenViewPagerSelf() ? allMargin : (screenWidth - wid) / 2;
		speakRlZwLayout.topMargin = this.allMargin;

		speakRlZwLayout.width = wid;
		speakRlZwLayout.height = hid + speakRlZwLayout.topMargin / 2;
		this.mRootHolder.speak_rl_zw.setLayoutParams(speakRlZwLayout);

		if (isShowZhanwei) {
			// speak_rl_zw is shown before class begins, or after when the room is not large-class
			// and the role is not 4; tk_iv_zhanwei is hidden when the first playing user has role
			// 0 and a publish state above 0.
			if (!RoomSession.isClassBegin || (RoomInfo.getInstance().getRoomType() != TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS && TKRoomManager.getInstance().getMySelf().getRole() != 4)) {
				if (RoomSession.playingList.size() > 0 && RoomSession.playingList.get(0).getRole() == 0
						&& RoomSession.playingList.get(0).getPublishState() > 0) {
					//判断主讲老师
					mRootHolder.tk_iv_zhanwei.setVisibility(View.GONE);
				}
				mRootHolder.speak_rl_zw.setVisibility(View.VISIBLE);
			}
		} else {
			mRootHolder.speak_rl_zw.setVisibility(View.GONE);
		}

		speakRlZwLayout = (LayoutParams) this.mRootHolder.speak_rl_zw.getLayoutParams();

		// With no items speak_rl_zw is centred by rule, unless the self view pager is open, and
		// nothing else is laid out.
		if (this.notMoveVideoItems.size() == 0) {
			if (!VideoViewPagerManager.getInstance().isOpenViewPagerSelf()) {
				speakRlZwLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
				this.mRootHolder.speak_rl_zw.setLayoutParams(speakRlZwLayout);
			}
			return;
		}

		speakRlZwLayout.removeRule(RelativeLayout.CENTER_HORIZONTAL);
		this.mRootHolder.speak_rl_zw.setLayoutParams(speakRlZwLayout);

		if (RoomControler.isStudentVideoSequence()) {
			getSortPlayingList();
		} else {
			getSortPlayingListBigRoom();
		}

		initVideoListData(this.notMoveVideoItems);

		// speak_rl_zw counts as a slot only when the list does not start with a role-0 item and
		// isShowZhanwei is set; 3 students and no role-0 tile then give videoNumber 4.
		int videoNumber = (notMoveVideoItems.size() > 0 && notMoveVideoItems.get(0).role == 0 ? notMoveVideoItems
				.size() : (isShowZhanwei ? notMoveVideoItems.size() + 1 : notMoveVideoItems.size()));
		int uiType = 0;
		// lineMax1 is how many full tiles fit: 1980 / 257 = 7 at width 2000. lineMax2 is how many
		// half-height tiles fit beside one full tile: w = 95 * 4 / 3 = 126, (2000 - 253 - 2 - 20)
		// / 130 = 13.
		int lineMax1 = (screenWidth - allMargin * 2) / (wid + 4);
		int w = hid / 2 * wid_ratio / hid_ratio;
		int lineMax2 = (screenWidth - wid - 2 - allMargin * 2) / (w + 4);

		int itemW = 0, itemH = 0;

		if (videoNumber <= lineMax1) {
			uiType = 0;
			itemW = wid;
			itemH = hid;
		} else if (videoNumber > lineMax1 && videoNumber <= lineMax2) {
			uiType = 1;
			// Tier 1 keeps the first tile full size and shares the rest of the width among
			// videoSize tiles, minus 4 pixels per gap.
			itemW = (screenWidth - wid - allMargin * 2 - 2 - (isShowZhanwei ? videoSize : videoSize - 1) * 4) / videoSize;
			itemH = itemW * hid_ratio / wid_ratio;
		} else if (videoNumber > lineMax2) {
			// Two rows of 12 narrow tiles are used when lineMax2 is at most 12 and the items would
			// fill more than two lines of lineMax2; otherwise tiles shrink to fit lineMax2 per
			// line.
			if (lineMax2 <= 12 && this.notMoveVideoItems.size() > lineMax2 * 2) {
				uiType = 2;
				itemW = (this.screenWidth - wid - allMargin * 2 - 2) / 12 - 4;
				itemH = itemW * hid_ratio / wid_ratio;
			} else {
				uiType = 3;
				itemW = (this.screenWidth - wid - allMargin * 2 - 2) / lineMax2 - 4;
				itemH = itemW * hid_ratio / wid_ratio;
			}
		}

		for (int i = 0; i < this.notMoveVideoItems.size(); i++) {
			VideoItemToMany item = this.notMoveVideoItems.get(i);

			// bo marks a role-0 item whose tk_vicecamera is null or empty; such a tile keeps the
			// full wid by hid size, all others use itemW by itemH.
			boolean bo = (this.notMoveVideoItems.get(i).role == 0 && TextUtils.isEmpty(notMoveVideoItems.get(i).tk_vicecamera));

			int customW = (bo ? wid : itemW);
			int customH = (bo ? hid : itemH);

			// With ":" in the peerid and an empty but non-null tk_vicecamera the item is sized as
			// a small tile; videoLayout below resizes from bo alone, which sets the final parent
			// size.
			if (notMoveVideoItems.get(i).peerid.contains(":") && bo && notMoveVideoItems.get(i).tk_vicecamera != null) {
				customW = itemW;
				customH = itemH;
			}

			LayoutParams para = (LayoutParams) item.parent.getLayoutParams();

			// A tile without params ends the whole loop, so later items are not laid out on this
			// pass.
			if (para == null) return;

			removeRules(para);

			para.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			para.width = customW;
			para.height = customH;
			switch (uiType) {
			case 0:
				// Without speak_rl_zw the row is centred: 3 full tiles of 253 span 767 including
				// gaps, so startX = (2000 - 767) / 2 = 616 and the tile at i = 1 starts at 616 + 8
				// + 253 = 877.
				if (!isShowZhanwei) {
					int maxWH = customW * videoNumber + (videoNumber - 1) * 4;
					int startX = (screenWidth - maxWH) / 2;
					if (i == 0) {
						// The first role-0 tile's video surface is raised above other media
						// surfaces.
						if (item.role == 0 && item.sf_video != null) {
							item.sf_video.setZOrderMediaOverlay(true);
						}
						para.leftMargin = startX;
					} else {
						para.leftMargin = startX + (i + 1) * 4 + itemW * i;
					}

					// With the view pager open the computed offset is replaced by allMargin.
					if (VideoViewPagerManager.getInstance().isOpenViewPager()) {
						para.leftMargin = allMargin;
					}
				} else {
					// With speak_rl_zw shown it is placed at startX in the row and every tile is
					// shifted one slot right to make room.
					int startX = (screenWidth - (videoNumber - 1) * 4 - customW * videoNumber) / 2;
					LayoutParams speakRlZwLayout1 = (LayoutParams) this.mRootHolder.speak_rl_zw.getLayoutParams();
					speakRlZwLayout1.leftMargin = startX;
					speakRlZwLayout1.topMargin = 6;
					this.mRootHolder.speak_rl_zw.setLayoutParams(speakRlZwLayout1);
					para.leftMargin = startX + (i + 2) * 4 + itemW * (i + 1) - 4;
				}

				para.topMargin = allMargin;
				break;
			case 1:
				if (!isShowZhanwei) {
					// Tier 1 without speak_rl_zw: index 0 stays at allMargin and each later tile
					// follows the full-width first tile plus i - 1 smaller tiles and 4-pixel gaps.
					int leftMargin = itemW * (i - 1) + wid + (i - 1) * 4;
					if (i == 0) {
						para.leftMargin = allMargin;
					} else {
						para.leftMargin = leftMargin + allMargin + 4;
					}
				} else {
					LayoutParams speakRlZwLayout1 = (LayoutParams) this.mRootHolder.speak_rl_zw.getLayoutParams();
					speakRlZwLayout1.leftMargin = allMargin;
					speakRlZwLayout1.topMargin = 6;
					this.mRootHolder.speak_rl_zw.setLayoutParams(speakRlZwLayout1);
					para.leftMargin = wid + itemW * i + i * 4 + allMargin + 4;
				}

				para.topMargin = allMargin;
				break;
			case 2:
				// Tier 2 puts indexes 0 to 12 on the first line and continues at index 13 on a
				// second line one itemH lower, starting just after the full-width slot.
				if (i <= 12) {
					int leftMargin = itemW * (i - 1) + wid + 4 * i;
					if (!isShowZhanwei) {
						if (i == 0) {
							para.leftMargin = allMargin;
						} else {
							para.leftMargin = leftMargin + allMargin;
						}
					} else {
						int i2 = i + 1;
						LayoutParams speakRlZwLayout1 = (LayoutParams) this.mRootHolder.speak_rl_zw.getLayoutParams();
						speakRlZwLayout1.leftMargin = allMargin;
						speakRlZwLayout1.topMargin = allMargin / 2;
						this.mRootHolder.speak_rl_zw.setLayoutParams(speakRlZwLayout1);
						para.leftMargin = wid + itemW * (i2 - 1) + i2 * 4 + allMargin;
					}

					para.topMargin = allMargin;
				} else {
					int j = i - 13;
					para.leftMargin = wid + allMargin + 4 * j + j * itemW;
					para.topMargin = allMargin + itemH;
				}
				break;
			case 3:
				// Tier 3 wraps after index lineMax2 onto a second line one itemH lower.
				if (i <= lineMax2) {
					int leftMargin = wid + itemW * (i - 1) + 4 * i;
					if (!isShowZhanwei) {
						if (i == 0) {
							para.leftMargin = allMargin;
						} else {
							para.leftMargin = leftMargin + allMargin;
						}
					} else {
						int i2 = i + 1;
						LayoutParams speakRlZwLayout1 = (LayoutParams) this.mRootHolder.speak_rl_zw.getLayoutParams();
						speakRlZwLayout1.leftMargin = allMargin;
						speakRlZwLayout1.topMargin = 4;
						this.mRootHolder.speak_rl_zw.setLayoutParams(speakRlZwLayout1);

						para.leftMargin = wid + itemW * (i2 - 1) * 1 + i2 * 4 + allMargin;
					}

					para.topMargin = allMargin;
				} else {
					int j = i - lineMax2;
					para.leftMargin = allMargin + wid * 1 + 4 * j + (j - 1) * itemW;
					para.topMargin = allMargin + itemH * 1;
				}
				break;
			}

			this.notMoveVideoItems.get(i).parent.setLayoutParams(para);

			// A tile view that has no parent yet is attached to rel_students so the params take
			// effect.
			if ((this.notMoveVideoItems.get(i).parent.getParent() == null)) {
				this.mRootHolder.rel_students.addView(this.notMoveVideoItems.get(i).parent);
			}

			// Inner views are passed a size 4 wider and 6 taller than the parent.
			videoLayout(this.notMoveVideoItems.get(i), (bo ? wid : itemW), (bo ? hid : itemH),
					(bo ? wid + 4 : itemW + 4),
					(bo ? hid + 6 : itemH + 6));

		}
	}

	/*
	 * videos in a row below the whiteboard
	 */
	public void videoToBottomPad() {
		// Mirror of videoToTopPad: the whiteboard is pinned to the top centre and the tile row
		// sits near the bottom, above the tool bar.
		removeOtherGroupLayout(mRootHolder, false);
		rel_wb_containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rel_wb_containerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mRootHolder.rel_wb_container.setLayoutParams(rel_wb_containerLayoutParams);

		vpVideolistLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRootHolder.vpVideolist.setLayoutParams(vpVideolistLayoutParams);
		dianPageparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRootHolder.rl_banner_dian.setLayoutParams(dianPageparams);

		videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		videoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mRootHolder.fl_share_screen.setLayoutParams(videoParams);

		rel_wb_layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rel_wb_layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mRootHolder.rel_wb.setLayoutParams(rel_wb_layoutparams);

		// The control layout is aligned to the whiteboard container's bottom edge instead of the
		// parent's.
		relControlLayout.addRule(RelativeLayout.ALIGN_BOTTOM, mRootHolder.rel_wb_container.getId());
		relControlLayout.leftMargin = 0;
		mRootHolder.rel_control_layout.setLayoutParams(relControlLayout);

		linBottomChatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		linBottomChatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mRootHolder.lin_bottom_chat.setLayoutParams(linBottomChatLayoutParams);
		rlMessageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRootHolder.rl_message.setLayoutParams(rlMessageLayoutParams);

		int hid = (int) ((screenHeight - (toolBarHeight + allMargin * 6)) / 5.5);
		int wid = hid * wid_ratio / hid_ratio;

		RelativeLayout.LayoutParams para = (LayoutParams) this.mRootHolder.speak_rl_zw.getLayoutParams();
		this.removeRules(para);

		para.leftMargin = VideoViewPagerManager.getInstance().isOpenViewPagerSelf() ? allMargin : (screenWidth - wid) / 2;

		// speak_rl_zw sits one tile height, the tool bar and two margins above the bottom; with
		// 1200, 190, 90 and 10 that is 900.
		para.topMargin = (screenHeight - hid - toolBarHeight - allMargin * 2);

		para.width = wid;
		para.height = hid;
		this.mRootHolder.speak_rl_zw.setLayoutParams(para);

		if (isShowZhanwei) {
			if (!RoomSession.isClassBegin || (RoomInfo.getInstance().getRoomType() != TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS && TKRoomManager.getInstance().getMySelf().getRole() != 4)) {
				if (RoomSession.playingList.size() > 0 && RoomSession.playingList.get(0).getRole() == 0
						&& RoomSession.playingList.get(0).getPublishState() > 0) {
					//判断主讲老师
					mRootHolder.tk_iv_zhanwei.setVisibility(View.GONE);
				}
				mRootHolder.speak_rl_zw.setVisibility(View.VISIBLE);
			}
		} else {
			mRootHolder.speak_rl_zw.setVisibility(View.GONE);
		}

		para = (LayoutParams) this.mRootHolder.speak_rl_zw.getLayoutParams();

		if (this.notMoveVideoItems.size() == 0) {
			if (!VideoViewPagerManager.getInstance().isOpenViewPagerSelf()) {
				para.addRule(RelativeLayout.CENTER_HORIZONTAL);
				this.mRootHolder.speak_rl_zw.setLayoutParams(para);
			}
			return;
		}

		para.removeRule(RelativeLayout.CENTER_HORIZONTAL);
		this.mRootHolder.speak_rl_zw.setLayoutParams(para);

		if (RoomControler.isStudentVideoSequence()) {
			getSortPlayingList();
		} else {
			getSortPlayingListBigRoom();
		}

		initVideoListData(this.notMoveVideoItems);

		int videoNumber = (notMoveVideoItems.size() > 0 && notMoveVideoItems.get(0).role == 0 ? notMoveVideoItems
				.size() : (isShowZhanwei ? notMoveVideoItems.size() + 1 : notMoveVideoItems.size()));
		int uiType = 0;
		int lineMax1 = (screenWidth - allMargin * 2) / (wid + 4);
		int w = hid / 2 * wid_ratio / hid_ratio;
		int lineMax2 = (screenWidth - wid - 2 - allMargin * 2) / (w + 4);

		int itemW = 0, itemH = 0;
		if (videoNumber <= lineMax1) {
			uiType = 0;
			itemW = wid;
			itemH = hid;
		} else if (videoNumber > lineMax1 && videoNumber <= lineMax2) {
			uiType = 1;
			itemW = (screenWidth - wid - allMargin * 2 - 2 - (isShowZhanwei ? videoSize : videoSize - 1) * 4) / videoSize;
			itemH = itemW * hid_ratio / wid_ratio;
		} else if (videoNumber > lineMax2) {
			if (lineMax2 <= 12 && this.notMoveVideoItems.size() > lineMax2 * 2) {
				uiType = 2;
				itemW = (this.screenWidth - wid - allMargin * 2 - 2) / 12 - 4;
				itemH = itemW * hid_ratio / wid_ratio;
			} else {
				uiType = 3;
				itemW = (this.screenWidth - wid - allMargin * 2 - 2) / lineMax2 - 4;
				itemH = itemW * hid_ratio / wid_ratio;
			}
		}

		for (int i = 0; i < this.notMoveVideoItems.size(); i++) {
			VideoItemToMany item = this.notMoveVideoItems.get(i);

			boolean bo = (this.notMoveVideoItems.get(i).role == 0 && TextUtils.isEmpty(notMoveVideoItems.get(i).tk_vicecamera));

			int customW = (bo ? wid : itemW);
			int customH = (bo ? hid : itemH);

			if (notMoveVideoItems.get(i).peerid.contains(":") && bo && notMoveVideoItems.get(i).tk_vicecamera != null) {
				customW = itemW;
				customH = itemH;
			}

			LayoutParams layoutParams = (LayoutParams) item.parent.getLayoutParams();

			// Only ALIGN_PARENT_BOTTOM and CENTER_IN_PARENT are removed here, not the full
			// removeRules set; params are used without a null check, unlike the top mode.
			layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.width = customW;
			layoutParams.height = customH;
			switch (uiType) {
			case 0:
				if (!isShowZhanwei) {
					int maxWH = customW * videoNumber + (videoNumber - 1) * 4;
					int startX = (screenWidth - maxWH) / 2;
					if (i == 0) {
						layoutParams.leftMargin = startX;
					} else {
						layoutParams.leftMargin = startX + (i + 1) * 4 + itemW * i;
					}

					if (VideoViewPagerManager.getInstance().isOpenViewPager()) {
						layoutParams.leftMargin = allMargin;
					}
				} else {
					int startX = (screenWidth - (videoNumber - 1) * 4 - customW * videoNumber) / 2;
					LayoutParams speakRlZwLayout1 = (LayoutParams) this.mRootHolder.speak_rl_zw.getLayoutParams();
					speakRlZwLayout1.leftMargin = startX;
					speakRlZwLayout1.topMargin = screenHeight - hid - toolBarHeight - allMargin * 3;
					this.mRootHolder.speak_rl_zw.setLayoutParams(speakRlZwLayout1);

					layoutParams.leftMargin = startX + (i + 2) * 4 + itemW * (i + 1) - 4;
				}

				// Tiles sit one margin higher than speak_rl_zw's first position: with 1200, 190,
				// 90 and 10 the top is 890.
				layoutParams.topMargin = screenHeight - hid - toolBarHeight - allMargin * 3;
				break;
			case 1:
				if (!isShowZhanwei) {
					int leftMargin = itemW * (i - 1) + wid + (i - 1) * 4;
					if (i == 0) {
						layoutParams.leftMargin = allMargin;
					} else {
						layoutParams.leftMargin = leftMargin + allMargin + 4;
					}
				} else {
					LayoutParams speakRlZwLayout1 = (LayoutParams) this.mRootHolder.speak_rl_zw.getLayoutParams();
					speakRlZwLayout1.leftMargin = allMargin;
					speakRlZwLayout1.topMargin = screenHeight - hid - toolBarHeight - allMargin * 3;
					this.mRootHolder.speak_rl_zw.setLayoutParams(speakRlZwLayout1);

					layoutParams.leftMargin = wid + itemW * i + i * 4 + allMargin + 4;
				}

				layoutParams.topMargin = screenHeight - hid - toolBarHeight - allMargin * 3;

				break;
			case 2:
				if (i <= 12) {
					int leftMargin = itemW * (i - 1) + wid + 4 * i;
					if (!isShowZhanwei) {
						if (i == 0) {
							layoutParams.leftMargin = allMargin;
						} else {
							layoutParams.leftMargin = leftMargin + allMargin;
						}
					} else {
						int i2 = i + 1;
						LayoutParams speakRlZwLayout1 = (LayoutParams) this.mRootHolder.speak_rl_zw.getLayoutParams();
						speakRlZwLayout1.leftMargin = allMargin;
						speakRlZwLayout1.topMargin = screenHeight - hid - toolBarHeight - allMargin * 3;
						this.mRootHolder.speak_rl_zw.setLayoutParams(speakRlZwLayout1);

						layoutParams.leftMargin = wid + itemW * (i2 - 1) + i2 * 4 + allMargin;
					}

					layoutParams.topMargin = screenHeight - hid - toolBarHeight - allMargin * 3;
				} else {
					int j = i - 13;
					layoutParams.leftMargin = wid + allMargin + 4 * j + j * itemW;
					// Second-line tiles sit one itemH below the first line, extending downward.
					layoutParams.topMargin = screenHeight - hid - toolBarHeight - allMargin * 3 + itemH;
				}
				break;
			case 3:
				if (i <= lineMax2) {
					int leftMargin = wid + itemW * (i - 1) + 4 * i;
					if (!isShowZhanwei) {
						if (i == 0) {
							layoutParams.leftMargin = allMargin;
						} else {
							layoutParams.leftMargin = leftMargin + allMargin;
						}
					} else {
						int i2 = i + 1;
						LayoutParams speakRlZwLayout1 = (LayoutParams) this.mRootHolder.speak_rl_zw.getLayoutParams();
						speakRlZwLayout1.leftMargin = allMargin;
						speakRlZwLayout1.topMargin = screenHeight - hid - toolBarHeight - allMargin * 3;
						this.mRootHolder.speak_rl_zw.setLayoutParams(speakRlZwLayout1);

						layoutParams.leftMargin = wid + itemW * (i2 - 1) * 1 + i2 * 4 + allMargin;
					}

					layoutParams.topMargin = screenHeight - hid - toolBarHeight - allMargin * 3;
				} else {
					int j = i - lineMax2;
					layoutParams.leftMargin = allMargin + wid * 1 + 4 * j + (j - 1) * itemW;
					layoutParams.topMargin = screenHeight - hid - toolBarHeight - allMargin * 3 + itemH * 1;
				}
				break;
			}

			this.notMoveVideoItems.get(i).parent.setLayoutParams(layoutParams);

			if ((this.notMoveVideoItems.get(i).parent.getParent() == null)) {
				this.mRootHolder.rel_students.addView(this.notMoveVideoItems.get(i).parent);
			}

			videoLayout(this.notMoveVideoItems.get(i), (bo ? wid : itemW), (bo ? hid : itemH),
					(bo ? wid + 4 : itemW + 4),
					(bo ? hid + 6 : itemH + 6));

		}
	}

	private void setSpeakRlZwLayout(OneToManyRootHolder mRootHolder, List<VideoItemToMany> notMoveVideoItems, boolean isShowZhanwei,
			int leftMargin, int topMargin, int wid, int hid) {
		// Applies the speak_rl_zw steps used in the top and bottom pad modes with the offsets and
		// size passed in: clear rules, set size and visibility, then centre it only when the list
		// is empty.
		LayoutParams speakRlZwLayout = (LayoutParams) mRootHolder.speak_rl_zw.getLayoutParams();
		this.removeRules(speakRlZwLayout);
		speakRlZwLayout.leftMargin = leftMargin;
		speakRlZwLayout.topMargin = topMargin;

		speakRlZwLayout.width = wid;
		speakRlZwLayout.height = hid;
		mRootHolder.speak_rl_zw.setLayoutParams(speakRlZwLayout);

		if (isShowZhanwei) {
			if (!RoomSession.isClassBegin || (RoomInfo.getInstance().getRoomType() != TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS && TKRoomManager.getInstance().getMySelf().getRole() != 4)) {
				if (RoomSession.playingList.size() > 0 && RoomSession.playingList.get(0).getRole() == 0
						&& RoomSession.playingList.get(0).getPublishState() > 0) {
					//判断主讲老师
					mRootHolder.tk_iv_zhanwei.setVisibility(View.GONE);
				}
				mRootHolder.speak_rl_zw.setVisibility(View.VISIBLE);
			}
		} else {
			mRootHolder.speak_rl_zw.setVisibility(View.GONE);
		}

		speakRlZwLayout = (LayoutParams) mRootHolder.speak_rl_zw.getLayoutParams();

		if (notMoveVideoItems.size() == 0) {
			if (!VideoViewPagerManager.getInstance().isOpenViewPagerSelf()) {
				speakRlZwLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mRootHolder.speak_rl_zw.setLayoutParams(speakRlZwLayout);
			}
		} else {
			speakRlZwLayout.removeRule(RelativeLayout.CENTER_HORIZONTAL);
			mRootHolder.speak_rl_zw.setLayoutParams(speakRlZwLayout);
		}
	}

	public void reSetLayout(VideoLayoutTransform style, boolean isShowZhanwei, OneToManyRootHolder mRootHolder,
			ArrayList<VideoItemToMany> notMoveVideoItems, int screenWidth, int screenHeight, int statusHeight, int wid_ratio, int hid_ratio, int allMargin) {
		// Fills the unspecified arguments with "" for pID, false for isRefresh and 0 for
		// mLayoutState and toolBarHeight.
		this.reSetLayout(style, isShowZhanwei, mRootHolder, notMoveVideoItems, screenWidth, screenHeight, statusHeight, wid_ratio, hid_ratio, allMargin, "", false, 0, 0);
	}

	public void reSetLayout(VideoLayoutTransform style, OneToManyRootHolder mRootHolder, ArrayList<VideoItemToMany> notMoveVideoItems,
			int screenWidth, int wid_ratio, int hid_ratio, int allMargin, boolean isRefresh, int mLayoutState) {
		// Passes 0 for screenHeight and status bar height; setLiveSwitchDualVideo reads only
		// screenWidth, the ratios, allMargin, isRefresh and mLayoutState, all supplied here.
		this.reSetLayout(style, false, mRootHolder, notMoveVideoItems, screenWidth, 0, 0, wid_ratio, hid_ratio, allMargin, "", isRefresh, mLayoutState, 0);
	}

	public void reSetLayout(VideoLayoutTransform style, boolean isShowZhanwei, OneToManyRootHolder mRootHolder, int screenWidth, int screenHeight,
			ArrayList<VideoItemToMany> notMoveVideoItems, int headbarHeight, int allMargin, int statusHeight) {
		// Passes 0 for both ratios; the phone layouts compute their tiles from a fixed 4:3 factor
		// and do not read them.
		this.reSetLayout(style, isShowZhanwei, mRootHolder, notMoveVideoItems, screenWidth, screenHeight, statusHeight, 0, 0, allMargin, "", false, 0, headbarHeight);
	}

	public void reSetLayout(VideoLayoutTransform style, boolean isShowZhanwei, OneToManyRootHolder mRootHolder,
			ArrayList<VideoItemToMany> notMoveVideoItems, int screenHeight, int headbarHeight, int allMargin, int statusHeight) {
		this.reSetLayout(style, isShowZhanwei, mRootHolder, notMoveVideoItems, 0, screenHeight, statusHeight, 0, 0, allMargin, "", false, 0, headbarHeight);
	}

	public void reSetLayout(VideoLayoutTransform style, OneToManyRootHolder mRootHolder, ArrayList<VideoItemToMany> notMoveVideoItems, int screenWidth,
			int screenHeight, int wid_ratio, int hid_ratio, String pID, int allMargin) {
		this.reSetLayout(style, false, mRootHolder, notMoveVideoItems, screenWidth, screenHeight, 0, wid_ratio, hid_ratio, allMargin, pID, false, 0, 0);
	}

	public void reSetLayout(VideoLayoutTransform style, boolean isShowZhanwei, OneToManyRootHolder mRootHolder,
			ArrayList<VideoItemToMany> notMoveVideoItems, int screenWidth, int screenHeight, int statusHeight, int wid_ratio, int hid_ratio, int allMargin, String pID,
			boolean isRefresh, int mLayoutState, int headbarHeight) {
		// Every argument overwrites the matching field before dispatch, including zeros from the
		// shorter overloads, so no value from an earlier call carries over into these fields.
		this.isShowZhanwei = isShowZhanwei;
		this.mRootHolder = mRootHolder;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.notMoveVideoItems = notMoveVideoItems;
		this.wid_ratio = wid_ratio;
		this.hid_ratio = hid_ratio;
		this.allMargin = allMargin;
		this.heightStatusBar = statusHeight;
		this.pID = pID;
		this.isRefresh = isRefresh;
		this.mLayoutState = mLayoutState;
		this.toolBarHeight = headbarHeight;

		// Exactly one layout routine runs per call; the default branch does nothing.
		switch (style) {
		case LAYOUT_PHONE_NORMAL:
			videoToNormalPhone();
			break;
		case LAYOUT_PAD_NORMAL:
			videoToNormalPad();
			break;
		case LAYOUT_PHONE_RIGHT:
			videoToRightPhone();
			break;
		case LAYOUT_PAD_RIGHT:
			videoToRightPad();
			break;
		case LAYOUT_DOUBLE:
			speakVideoDoLayout();
			break;
		case LAYOUT_LIVE_VIDEO:
			setLiveSwitchDualVideo();
			break;
		case LAYOUT_VIDEO_TOP:
			videoToTopPad();
			break;
		case LAYOUT_VIDEO_BOTTOM:
			videoToBottomPad();
			break;
		default:
			break;
		}
	}

	public void onCreateDian() {
		int pageCount;
		// Page count is the item count divided by pageNumber, rounded up: 13 items give 2 + 1 = 3,
		// 6 items give 1.
		if (notMoveVideoItems.size() > pageNumber) {
			if (notMoveVideoItems.size() % pageNumber == 0) {
				pageCount = notMoveVideoItems.size() / pageNumber;
			} else {
				pageCount = notMoveVideoItems.size() / pageNumber + 1;
			}
		} else {
			pageCount = 1;
		}

		// A single page needs no images, so the count drops to 0 and all existing images are
		// removed.
		if (pageCount == 1) {
			pageCount = 0;
		}
		int childCount = mRootHolder.rl_banner_dian.getChildCount();
		if (childCount > pageCount) {
			// Surplus images are removed from the front, one getChildAt(0) at a time, until the
			// count matches.
			for (int i = 0; i < childCount - pageCount; i++) {
				mRootHolder.rl_banner_dian.removeView(mRootHolder.rl_banner_dian.getChildAt(0));
			}
		} else {
			for (int i = 0; i < pageCount - childCount; i++) {

				ImageView dianImages = new ImageView(context);
				// The first image added to an empty row gets bg_9_fff_9, every later one
				// bg_4_fff_9, whatever the current page is.
				dianImages.setImageResource(mRootHolder.rl_banner_dian.getChildCount() == 0 ? R.drawable.bg_9_fff_9 : R.drawable.bg_4_fff_9);
				mRootHolder.rl_banner_dian.addView(dianImages);
				dianImages.setScaleType(ImageView.ScaleType.CENTER);
				// The context is cast to TKBaseActivity, so a context of any other type throws
				// ClassCastException here; layout states 5 and 6 get 10-unit images, others 28.
				if((((TKBaseActivity)context).mLayoutState == 5) ||(((TKBaseActivity)context).mLayoutState == 6)){
					LinearLayout.LayoutParams dianImageP = new LinearLayout.LayoutParams(ScreenScale.getScaleValueByWidth(10), ScreenScale.getScaleValueByWidth(10));
					// The top margin is one tile height on a pad and two on a phone, plus 5:
					// stuWidth 136 at 4:3 gives 102, so 209 on a phone.
					dianImageP.topMargin = (Tools.isPad(context) ? (stuWidth * hid_ratio / wid_ratio) : ((stuWidth * hid_ratio / wid_ratio) * 2)) + 5;
					dianImages.setLayoutParams(dianImageP);
				}else{
					LinearLayout.LayoutParams dianImageP = new LinearLayout.LayoutParams(ScreenScale.getScaleValueByWidth(28), ScreenScale.getScaleValueByWidth(28));
					dianImageP.topMargin = (Tools.isPad(context) ? (stuWidth * hid_ratio / wid_ratio) : ((stuWidth * hid_ratio / wid_ratio) * 2)) + 5;
					dianImages.setLayoutParams(dianImageP);
				}
			}
		}
	}

	/**
	 * Mode passed to reSetLayout; each constant maps to one layout routine in its switch.
	 */
	public enum VideoLayoutTransform {
		LAYOUT_PHONE_RIGHT, LAYOUT_PAD_RIGHT, LAYOUT_PHONE_NORMAL, LAYOUT_PAD_NORMAL, LAYOUT_DOUBLE, LAYOUT_LIVE_VIDEO,
		LAYOUT_VIDEO_TOP, LAYOUT_VIDEO_BOTTOM
	}
}
