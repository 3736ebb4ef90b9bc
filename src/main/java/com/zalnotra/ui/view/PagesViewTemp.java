/*
 * Floating, draggable page-turn bar for the shared whiteboard: it shows a "current / total"
 * counter with left and right arrows plus zoom, full-screen, remark and screenshot buttons, and
 * turns taps on them into page and zoom changes. Page state arrives through the ShowPageInterface
 * that onFinishInflate registers with SharePadMgr and WhiteBoradConfig, and through setAction;
 * both update mShowPageBean, the counter text and which arrows are enabled for the user's role.
 * Page changes are either published as room messages or applied locally, depending on whether
 * class has begun and on the user's role and properties. onTouchEvent returns true for every
 * event, so dragging moves the bar inside its parent and a short tap is hit-tested and forwarded
 * to onClickListener by hand. The collapse arrow hides and reopens the side controls with
 * frame-by-frame posted animations that share retractViewList, viewWidth, oldLeft and
 * viewAnimleft, and isShow is true while the bar is collapsed.
 */
package com.zalnotra.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.bean.ShowPageBean;
import com.classroomsdk.common.RoomControler;
import com.classroomsdk.interfaces.ShowPageInterface;
import com.classroomsdk.manage.SharePadMgr;
import com.classroomsdk.manage.WBSession;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.classroomsdk.manage.WhiteBoradManager;
import com.classroomsdk.utils.PPTRemarkUtil;
import com.zalnotra.R;
import com.zalnotra.entity.WBChangeBean;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.PageNumsPopupWindow;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.BaseClassRoomActivity;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.SignalingStatusUtil;
import com.zalnotra.utils.WhiteBoardChangeBgUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:翻页
 */

public class PagesViewTemp extends LinearLayout {
    /**
     * Copy of the last page bean from the callbacks; arrow taps edit its filedata page numbers and
     * then publish or display it, and the arrow and counter taps do nothing while it is still
     * null.
     */
    private ShowPageBean mShowPageBean;
    private Context mContext;
    /**
     * Id of the file last shown by SetShowPage. It starts as "" rather than null, so the first
     * SetShowPage goes through the comparison branch; every branch there resets the zoom buttons
     * anyway.
     */
    public String mFileId = "";
    /**
     * Last state passed to setfull; the full-screen tap requests its opposite.
     */
    private boolean isFullScreen = false;
    public ImageView iv_full, iv_left, iv_remark, iv_right, iv_large, iv_small, iv_right_arrows, page_iv_arrow, page_iv_course_screenshots;
    public TextView tv_nums;
    public LinearLayout tk_page_ll_content;
    /**
     * Toggled by the remark tap to choose between showRemark and hideRemark and the matching icon.
     */
    private boolean isShowRemark = false;
    /**
     * Page number and page count from the last SetShowPage, returned by currentWhiteBoradNum and
     * totalWhiteBoradNum; both are 0 before any page arrives.
     */
    private int mCurrPage, mPageNum;
    /**
     * Pixel gap kept between the bar and its parent's edges; dragging clamps against it and the
     * open animation never slides the bar's left margin below it.
     */
    int margin = 0;

    /**
     * Raw screen position of the previous touch event, so each ACTION_MOVE moves the bar by the
     * delta since the last event rather than since ACTION_DOWN.
     */
    private int tempRawX, tempRawY;
    private onPageViewClickLisitener onPageViewClickLisitener;
    /**
     * Left margin the bar had before collapsing, refreshed on every ACTION_UP; while expanding,
     * the bar slides left only while its margin stays above the larger of this value and margin.
     */
    private int oldLeft;
    /**
     * viewWidth is the width of the fully expanded bar: taken from the measured width on the first
     * collapse, then kept current by setVisiblityremark and SetShowPage, and used as the cap on
     * the bar's width while expanding. hideWidth1 holds the signed width change from the last
     * SetShowPage button update.
     */
    private int viewWidth, hideWidth1, hideWidth2;
    private PageNumsPopupWindow mPageNumsPopupWindow;

    public PagesViewTemp(Context context) {
        this(context, null);
    }

    public PagesViewTemp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is later cast to Activity for runOnUiThread in the page callbacks, so this view
     * has to be created with an Activity context.
     */
    public PagesViewTemp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

    }

    /**
     * Inflates the button row into this view and wires it up. initPop has to run after the
     * findViewById calls because it may hide page_iv_arrow, and retractViewList is created before
     * setonClick registers the page callbacks that add to it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaching to root makes the layout's children children of this LinearLayout; the open
        // animation later re-applies the params of this view's last child.
        LayoutInflater.from(mContext).inflate(R.layout.tk_item_pages, this, true);
        tk_page_ll_content = (LinearLayout) findViewById(R.id.tk_page_ll_content);
        iv_left = (ImageView) findViewById(R.id.page_iv_left);
        tv_nums = (TextView) findViewById(R.id.page_tv_nums);

        iv_right = (ImageView) findViewById(R.id.page_iv_right);
        page_iv_arrow = (ImageView) findViewById(R.id.page_iv_arrow);
        iv_large = (ImageView) findViewById(R.id.page_iv_large);
        iv_remark = (ImageView) findViewById(R.id.page_iv_remark);
        iv_small = (ImageView) findViewById(R.id.page_iv_small);
        iv_full = (ImageView) findViewById(R.id.page_iv_full_screen);
        iv_right_arrows = (ImageView) findViewById(R.id.iv_right_arrows);
        page_iv_course_screenshots = (ImageView) findViewById(R.id.page_iv_course_screenshots);

        retractViewList = new ArrayList<>();
        initPop();
        setonClick();
        initData();
    }

    private void initData() {
        // The edge gap is 5 units on a pad and 4 otherwise, scaled by screen width.
        margin = com.classroomsdk.tools.ScreenScale.getScaleValueByWidth(Tools.isPad(mContext) ? 5 : 4);
    }

    /**
     * Only records the state and swaps the full-screen icon; nothing else on the bar changes.
     */
    public void setfull(boolean fullscreen, boolean anim) {
        isFullScreen = fullscreen;
        if (fullscreen)
            iv_full.setImageResource(R.drawable.tk_icon_exit_screen_default);
        else
            iv_full.setImageResource(R.drawable.tk_wb_page_icon_full_screen_default);

    }

    /**
     * Counts views that finished opening in the current expand so the last one can snap the bar to
     * viewWidth; it is reset only when a collapse starts.
     */
    private int openViewCount;
    /**
     * True while the bar is collapsed: the arrow tap runs onStartAnim with the old value and then
     * flips it, and several methods change button visibility only while it is false.
     */
    private boolean isShow;
    /**
     * Set by setShowPageBean; when true, SetShowPage skips its bar-width recalculation.
     */
    private boolean isPage;
    /**
     * Controls that collapse and reopen. The left and right arrows and the collapse arrow are
     * never added to it, so they stay visible while collapsed.
     */
    private List<View> retractViewList;
    /**
     * Horizontal offset introduced by a collapse, half the width removed when the bar narrows;
     * ACTION_UP subtracts it from the left margin to get oldLeft, and it returns to 0 when an
     * expand finishes.
     */
    private int viewAnimleft;
    /**
     * Last value given to setVisiblityremark, so repeated calls with the same value return at
     * once.
     */
    private boolean remarkIsShow;

    /**
     * With isShowing false this collapses: it remembers the left margin, rebuilds the queue from
     * the controls visible right now in a fixed order, starts one frame animation per view and
     * narrows the bar after a delay. With isShowing true it replays the queue to reopen; when
     * showAnim is false each view opens in a single step.
     */
    private void onStartAnim(boolean isShowing, final boolean showAnim) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        if (!isShowing) {
            oldLeft = params.leftMargin;
            iv_right_arrows.setImageResource(R.drawable.tk_pageview_open);
            retractViewList.clear();
            openViewCount = 0;
            // Measured only on the first collapse; afterwards viewWidth changes only through
            // setVisiblityremark and SetShowPage.
            viewWidth = viewWidth == 0 ? getMeasuredWidth() : viewWidth;
            // Only controls visible right now are queued, so one already hidden, such as the zoom
            // buttons on a dynamic document, is not brought back by the expand.
            if (tv_nums.getVisibility() == VISIBLE) {
                retractViewList.add(tv_nums);
            }
            if (page_iv_arrow.getVisibility() == VISIBLE) {
                retractViewList.add(page_iv_arrow);
            }
            if (iv_large.getVisibility() == VISIBLE) {
                retractViewList.add(iv_large);
            }
            if (iv_small.getVisibility() == VISIBLE) {
                retractViewList.add(iv_small);
            }
            if (iv_full.getVisibility() == VISIBLE) {
                retractViewList.add(iv_full);
            }
            if (page_iv_course_screenshots.getVisibility() == VISIBLE) {
                retractViewList.add(page_iv_course_screenshots);
            }
            if (iv_remark.getVisibility() == VISIBLE) {
                retractViewList.add(iv_remark);
            }

            for (View view : retractViewList) {
                onRetractViewAnim(view);
            }
            // The bar itself is narrowed after 300 ms, reading the content row's width once the
            // posted per-view frames have had time to shrink it.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: a 600 px bar whose content row now measures 200 px gives
                    // viewAnimleft = (600 - 200) / 2 = 200.
                    viewAnimleft = (params.width - tk_page_ll_content.getWidth()) / 2;
                    params.width = tk_page_ll_content.getWidth();
                    // Adding the content row's left offset moves the bar so the remaining row
                    // keeps its screen position once the bar is exactly as wide as the row.
                    params.leftMargin += tk_page_ll_content.getLeft();
                    setLayoutParams(params);
                }
            }, 300);
        } else {
            // Expanding walks the queue left by the last collapse, as later changed by
            // setVisiblityremark and SetShowPage.
            iv_right_arrows.setImageResource(R.drawable.tk_pageview_retract);
            for (View view : retractViewList) {
                onOpenViewAnim(view, showAnim);
            }
        }
    }

    /*逐帧展开视图*/
    private void onOpenViewAnim(final View view, final boolean anim) {
        // One frame of reopening a collapsed control, re-posted until it is back in place. Its
        // resting left margin is 11 scaled units for tv_nums, 5 for page_iv_arrow and 20 for the
        // rest. A control hidden through a negative left margin (right margin 0) grows that margin
        // back; one hidden through a negative right margin gets its left margin at once and its
        // right margin raised to 0. Each frame also widens the bar by the same step, capped at
        // viewWidth.
        if (view.getVisibility() != VISIBLE) {
            view.setVisibility(VISIBLE);
        }
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        int rightMargin = layoutParams.rightMargin;
        // margin1 is the distance to travel: width plus resting margin when the view was pushed
        // out through its left margin, or minus its width when it was pulled in through its right
        // margin.
        int margin1 = rightMargin == 0 ? view.getMeasuredWidth() + ScreenScale.getScaleValueByWidth(view == tv_nums ? 11 : (view == page_iv_arrow ? 5 : 20)) : -view.getMeasuredWidth();
        // The step lives in the view's tag. Animated, it is a sixth of the distance unless a tag
        // left by the collapse is still set, which is then reused; not animated, it is the whole
        // distance so the view opens in one frame. Example: a 60 px icon with a 20 px resting
        // margin gives margin1 80 and a step of 80 / 6 = 13.
        if (view.getTag() == null || !anim) {
            view.setTag(Integer.valueOf(Math.abs(anim ? margin1 / 6 : margin1)));
        }
        int step = (Integer) view.getTag();
        // Alpha rises by 0.15 per animated frame, capped at 1, or jumps straight to 1 without
        // animation.
        view.setAlpha((float) (view.getAlpha() + (anim ? 0.15 : 1)) <= 1 ? (float) (view.getAlpha() + (anim ? 0.15 : 1)) : 1);
        // Left-margin case: the margin grows by the step but never past the resting value, e.g.
        // with step 13 from -60: -47, -34, -21, -8, 5, 18, then clamped at 20.
        if (margin1 > 0 && (leftMargin != ScreenScale.getScaleValueByWidth((view == tv_nums ? 11 : view == page_iv_arrow ? 5 : 20)))) {
            leftMargin = (leftMargin + step) > ScreenScale.getScaleValueByWidth(view == tv_nums ? 11 : (view == page_iv_arrow ? 5 : 20)) ? ScreenScale.getScaleValueByWidth(view == tv_nums ? 11 : (view == page_iv_arrow ? 5 : 20))
                    : leftMargin + step;
            layoutParams.leftMargin = leftMargin;
            layoutParams.rightMargin = 0;
            view.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) getLayoutParams();
            params1.width += step;
            // The bar slides left by the step to make room, but only while its left margin stays
            // above the larger of oldLeft and margin; otherwise it keeps its margin and grows to
            // the right.
            params1.leftMargin = params1.leftMargin - step > (oldLeft <= margin ? margin : oldLeft) ? params1.leftMargin - step : params1.leftMargin;
            params1.width = params1.width <= viewWidth ? params1.width : viewWidth;
            setLayoutParams(params1);
        } else {
            // Right-margin case: the view sits at its resting left margin at once while its
            // negative right margin rises by the step to 0, with the same bar growth as above.
            if (margin1 < 0 && layoutParams.rightMargin != 0 && (layoutParams.rightMargin < 0)) {
                layoutParams.leftMargin = ScreenScale.getScaleValueByWidth(view == tv_nums ? 11 : (view == page_iv_arrow ? 5 : 20));
                layoutParams.rightMargin = (layoutParams.rightMargin + step) <= 0 ? (layoutParams.rightMargin + step) : 0;
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) getLayoutParams();
                params1.width += step;
                params1.leftMargin = params1.leftMargin - step > (oldLeft <= margin ? margin : oldLeft) ? params1.leftMargin - step : params1.leftMargin;
                params1.width = params1.width <= viewWidth ? params1.width : viewWidth;
                setLayoutParams(params1);

                view.setLayoutParams(layoutParams);
            } else {
                // Nothing left to move for this view: it counts as opened and the bar widens by
                // one more step. The last view to finish snaps the bar to viewWidth in case the
                // rounded steps fell short; the tag is cleared so the next animation computes a
                // fresh step, and returning here ends this view's frame chain.
                openViewCount++;
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) getLayoutParams();
                params1.width += step;
                params1.width = params1.width <= viewWidth ? params1.width : viewWidth;
                if (openViewCount == retractViewList.size() && params1.width != viewWidth) {
                    params1.width = viewWidth;
                    // After the final width is set, a layout of the content row is requested on
                    // its own queue.
                    tk_page_ll_content.post(new Runnable() {
                        @Override
                        public void run() {
                            tk_page_ll_content.requestLayout();
                            int mTotalWidth = 0;
                            for (int i = 0; i < tk_page_ll_content.getChildCount(); i++) {
                                if (tk_page_ll_content.getChildAt(i).getVisibility() == VISIBLE) {
                                    int childMeasuredWidth = tk_page_ll_content.getChildAt(i).getMeasuredWidth();
                                    int leftMargin = ((LayoutParams) tk_page_ll_content.getChildAt(i)
                                            .getLayoutParams()).leftMargin;
                                    int rightMargin = ((LayoutParams) tk_page_ll_content.getChildAt(i)
                                            .getLayoutParams()).rightMargin;
                                    mTotalWidth += childMeasuredWidth + leftMargin + rightMargin;
                                }
                            }
                        }
                    });
                }
                // Once views finish opening the collapse offset no longer applies, so ACTION_UP
                // takes oldLeft from the plain left margin.
                viewAnimleft = 0;
                setLayoutParams(params1);
                view.setTag(null);
                view.setLayoutParams(layoutParams);
                return;
            }
        }

        // After each frame a bar sticking past the parent's right edge is pulled back: parent 1000
        // px, margin 10, width 400 and left margin 600 give 600 + 10 + 400 = 1010 > 990, so the
        // left margin becomes 1000 - 400 - 10 = 590. parentView is set by the first touch or drag;
        // until then this check is skipped.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) getLayoutParams();
        if (parentView != null && params1.leftMargin + margin + params1.width > parentView.getMeasuredWidth() - margin) {
            params1.leftMargin = (parentView.getMeasuredWidth() - params1.width - margin);
            setLayoutParams(params1);
        }

        // The next frame is posted to the UI thread instead of called directly, so each step runs
        // as its own message rather than recursing on the stack.
        post(new Runnable() {
            @Override
            public void run() {
                onOpenViewAnim(view, anim);
            }
        });
        // Re-applying the last child's own layout params makes it request a new layout, so this
        // frame's margin changes get laid out.
        getChildAt(getChildCount() - 1).setLayoutParams(getChildAt(getChildCount() - 1).getLayoutParams());
    }

    /*逐帧收起视图*/
    private void onRetractViewAnim(final View view) {
        // One frame of collapsing a control, re-posted until it is fully out. Controls whose left
        // edge lies in the left half of the expanded bar shrink their right margin toward minus
        // their width so the controls after them close the gap; the others push their left margin
        // toward minus their width while the whole bar moves right. The step is a sixth of the
        // width, kept in the tag.
        if (!retractViewList.contains(view)) {
            retractViewList.add(view);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Example: with viewWidth 600, a control at x 100 takes the right-margin path and one at x
        // 400 the left-margin path.
        int margin1 = view.getLeft() < viewWidth / 2 ? view.getWidth() : -view.getWidth();
        // An existing tag is kept, so every frame of this collapse uses the same step; a 60 px
        // icon moves 10 px per frame.
        view.setTag(view.getTag() == null ? Integer.valueOf(Math.abs(margin1 / 6)) : view.getTag());
        int v = (Integer) view.getTag();
        // Alpha drops by 0.15 per frame and is floored at 0.
        view.setAlpha((float) (view.getAlpha() - 0.15) < 0 ? 0 : (float) (view.getAlpha() - 0.15));
        if (margin1 > 0 && Math.abs(layoutParams.rightMargin - v) != 0) {
            // The right margin steps 0, -10, -20 ... and is clamped to minus the width once the
            // next step would overshoot, which is the value the stop test below looks for.
            layoutParams.rightMargin = Math.abs(layoutParams.rightMargin - v) > view.getWidth() ? -view.getWidth() : layoutParams.rightMargin - v;
        } else {
            if (margin1 < 0 && Math.abs(layoutParams.rightMargin - v) != 0) {
                layoutParams.leftMargin = Math.abs(layoutParams.leftMargin + v) > view.getWidth() ? -view.getWidth() : layoutParams.leftMargin + v;

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) getLayoutParams();
                // The bar's left margin moves right by about one step per frame, so the controls
                // on this one's right keep their place while it slides out to the left.
                layoutParams1.leftMargin += Math.abs(layoutParams.leftMargin + v) > view.getWidth() ? Math.abs(layoutParams.leftMargin + v) - view.getWidth() : v;
                setLayoutParams(layoutParams1);
            }
        }
        view.setLayoutParams(layoutParams);

        // Done when the margin that was moving has reached minus the width. page_iv_arrow becomes
        // INVISIBLE and so keeps its space in the row; the others become GONE and take none.
        // Otherwise the next frame is posted.
        if (Math.abs(layoutParams.leftMargin) == view.getWidth() || (margin1 > 0 && Math.abs(layoutParams.rightMargin) == view.getWidth())) {
            if (view == page_iv_arrow) {
                view.setVisibility(INVISIBLE);
            } else {
                view.setVisibility(GONE);
            }
            return;
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    onRetractViewAnim(view);
                }
            });
        }
    }

    /**
     * Anchors the bar to the bottom centre of its parent; the first drag removes both rules and
     * switches to absolute margins, and the collapse arrow checks for the centring rule to do the
     * same.
     */
    public void setDefaultLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.rightMargin = margin;
        setLayoutParams(layoutParams);
    }

    public void setOnPageViewClickLisitener(onPageViewClickLisitener onPageViewClickLisitener) {
        this.onPageViewClickLisitener = onPageViewClickLisitener;
    }

    public void resetLargeOrSmallView() {
        // The config's reset scale is read with false and then with true; the second call decides
        // the final button states and the scale handed to bind.
        setLargeAndSmall(WhiteBoradConfig.getsInstance().getresetLargeOrSmallscale(false));
        setLargeAndSmall(WhiteBoradConfig.getsInstance().getresetLargeOrSmallscale(true));
    }

    /**
     * Enables the zoom buttons by scale: at exactly 1.0 only the large button works, at exactly
     * 3.0 only the small one, and anything else enables both. The comparisons are exact, so 2.99
     * leaves both enabled. The scale is also passed to BaseClassRoomActivity.bind when that is
     * set.
     */
    public void setLargeAndSmall(float scale) {
        Log.e("pageview", "scale:" + scale);
        if (scale == 1.0) {
            iv_large.setEnabled(true);
            iv_small.setEnabled(false);
            iv_large.setImageResource(R.drawable.tk_wb_page_icon_large_default);
            iv_small.setImageResource(R.drawable.tk_wb_page_icon_small_disable);
        } else if (scale == 3.0) {
            iv_large.setEnabled(false);
            iv_small.setEnabled(true);
            iv_large.setImageResource(R.drawable.tk_wb_page_icon_large_disable);
            iv_small.setImageResource(R.drawable.tk_wb_page_icon_small_default);
        } else {
            iv_large.setEnabled(true);
            iv_small.setEnabled(true);
            iv_large.setImageResource(R.drawable.tk_wb_page_icon_large_default);
            iv_small.setImageResource(R.drawable.tk_wb_page_icon_small_default);
        }

        if (BaseClassRoomActivity.bind != null) {
            BaseClassRoomActivity.bind.setScale(scale);
        }
    }

    /**
     * Applies a page-state JSON action. The page object's flags enable the left arrow when a
     * previous page or step exists and the right arrow when a next one does, but only for users
     * allowed to turn pages; others just get a disabled counter and keep their arrow state. The
     * counter always shows "currentPage / totalPage", with missing numbers read as 0, and nothing
     * changes when the page object is missing.
     */
    public void setAction(String action) {
        try {
            JSONObject jsonObject = new JSONObject(action);
            JSONObject pageJsonObject = jsonObject.optJSONObject("page");
            String fileTypeMark = jsonObject.optString("fileTypeMark");
            // optString gives "" for a missing key and the text "null" for a JSON null, so both
            // end the call before anything is updated.
            if (TextUtils.isEmpty(fileTypeMark) || fileTypeMark.equals("null")) {
                return;
            }
            if (pageJsonObject != null) {
                boolean nextPage = pageJsonObject.optBoolean("nextPage");
                boolean prevPage = pageJsonObject.optBoolean("prevPage");
                boolean skipPage = pageJsonObject.optBoolean("skipPage");
                boolean addPage = pageJsonObject.optBoolean("addPage");
                boolean nextStep = pageJsonObject.optBoolean("nextStep");
                boolean prevStep = pageJsonObject.optBoolean("prevStep");
                int currentPage = pageJsonObject.optInt("currentPage");
                int totalPage = pageJsonObject.optInt("totalPage");
                // Allowed: role 0; or roles 2 and 6 that cannot draw while ALLTURNPAGE is on; or
                // anyone whose totalauthority property reads true through Tools.isTure.
                boolean canTuenPage =
                        TKRoomManager.getInstance().getMySelf().getRole() == 0
                                || (!TKRoomManager.getInstance().getMySelf().isCanDraw()
                                && (TKRoomManager.getInstance().getMySelf().getRole() == 2
                                || TKRoomManager.getInstance().getMySelf().getRole() == 6) && SignalingStatusUtil.ALLTURNPAGE)
                                || (TKRoomManager.getInstance().getMySelf().getProperties()
                                .containsKey("totalauthority")
                                && Tools.isTure(TKRoomManager.getInstance().getMySelf()
                                .getProperties().get("totalauthority")));
                if (canTuenPage) {
                    if (prevPage || prevStep) {
                        iv_left.setImageResource(R.drawable.tk_wb_page_icon_left_default);
                        iv_left.setEnabled(true);
                    } else {
                        iv_left.setImageResource(R.drawable.tk_wb_page_icon_left_disable);
                        iv_left.setEnabled(false);
                    }
                    if (nextPage || nextStep) {
                        iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_default);
                        iv_right.setEnabled(true);
                    } else {
                        iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_disable);
                        iv_right.setEnabled(false);
                    }

                    tv_nums.setEnabled(true);
                } else {
                    tv_nums.setEnabled(false);
                }
                String text = currentPage + " / " + totalPage;
                tv_nums.setText(text);

                ShareDoc shareDoc = WhiteBoradConfig.getsInstance().getCurrentFileDoc();
                // For dynamic PPT, H5 documents and SVG or GIF pages, the current ShareDoc and
                // mShowPageBean take the new numbers; taps on these types go through
                // WhiteBoradConfig.prePage and nextPage instead of editing the bean.
                if (shareDoc != null && (shareDoc.isDynamicPPT() || shareDoc.isH5Docment() || (mShowPageBean != null && (mShowPageBean.isSvg() || mShowPageBean.isGif())))) {
                    shareDoc.setCurrentPage(currentPage);
                    shareDoc.setPagenum(totalPage);
                    if (mShowPageBean != null) {
                        SharePadMgr.getInstance().mCurrentShareDoc = mShowPageBean.clone();
                        ShowPageBean.FiledataBean filedata = mShowPageBean.getFiledata();
                        if (filedata != null) {
                            filedata.setCurrpage(currentPage);
                            filedata.setPagenum(totalPage);
                        }

                        // Roles 2 and 6 redisplay the page when the room lets students turn pages
                        // and they lack totalauthority, and otherwise only refresh the doodling
                        // for it; other roles do neither.
                        if (RoomControler.isStudentCanTurnPage() && (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 6) && !(TKRoomManager.getInstance().getMySelf().getProperties().containsKey("totalauthority") && (Boolean) TKRoomManager.getInstance().getMySelf().getProperties().get("totalauthority"))) {
                            SharePadMgr.getInstance().displayPage(mShowPageBean, true);
                        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
                            SharePadMgr.getInstance().refreshDoodling(mShowPageBean);
                        }

                        // Remarks for the new page are fetched only before class begins.
                        if (!RoomSession.isClassBegin)
                            PPTRemarkUtil.getInstance().getPPTRemark(SharePadMgr.getInstance().getHost(), mShowPageBean.getFiledata().getFileid(), mShowPageBean.getFiledata().getCurrpage());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 页码弹窗
     */
    private void initPop() {
        // Role 4 loses page_iv_arrow. The popup's choice is then applied: dynamic PPT, H5, SVG and
        // GIF documents jump through WhiteBoradConfig, while other documents set the page on this
        // view's mShowPageBean, not on the bean passed in, and publish or show it.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            page_iv_arrow.setVisibility(GONE);
        }
        mPageNumsPopupWindow = new PageNumsPopupWindow(mContext);
        mPageNumsPopupWindow.SetonNumListener(new PageNumsPopupWindow.onNumListener() {
            @Override
            public void setNum(int page, ShowPageBean showPageBean) {
                if (showPageBean == null) {
                    return;
                }
                if (showPageBean.isDynamicPPT() || showPageBean.isH5Document() || showPageBean.isSvg() || showPageBean.isGif()) {
                    WhiteBoradConfig.getsInstance().skipToPageNum(page);
                } else {
                    mShowPageBean.getFiledata().setCurrpage(page);
                    RoomUser roomUser = TKRoomManager.getInstance().getMySelf();
                    // Operator precedence reads this as role 0, or role 2 with totalauthority
                    // true; only those publish a ShowPage message to "__all" once class has begun,
                    // and everyone else takes the local path through SharePadMgr and updates the
                    // current ShareDoc.
                    if (WBSession.isClassBegin && (roomUser.getRole() == 0 || roomUser.getRole() == 2 && roomUser.getProperties().containsKey("totalauthority") && (Boolean) roomUser.getProperties().get("totalauthority"))) {
                        TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage", "__all", mShowPageBean.toString(), true, null, null);
                    } else {
                        SharePadMgr.getInstance().showCourseSelectPage(mShowPageBean, false);
                        ShareDoc shareDoc = WhiteBoradManager.getInstance().getCurrentFileDoc();
                        shareDoc.setCurrentPage(mShowPageBean.getFiledata().getCurrpage());
                        WhiteBoradManager.getInstance().setCurrentFileDoc(shareDoc);
                    }
                }
            }
        });

    }

    public void setVisiblityremark(final boolean show) {
        // Adds or removes the remark button and keeps the bar's widths in step with it. The width
        // work is posted so it runs after the calls already queued on the UI thread, with the
        // measured widths they leave.
        if (remarkIsShow == show) {
            return;
        }

        remarkIsShow = show;

        // While retracted the bar width is left alone; the remark button is queued or dropped and
        // the opened width updated, so reopening restores it.
        if (iv_remark != null) {
            tk_page_ll_content.post(new Runnable() {
                @Override
                public void run() {
                    // Sum of measured widths plus horizontal margins of the visible children, the
                    // current row width before the remark button changes.
                    int mTotalWidth = 0;
                    for (int i = 0; i < tk_page_ll_content.getChildCount(); i++) {
                        if (tk_page_ll_content.getChildAt(i).getVisibility() == VISIBLE) {
                            int childMeasuredWidth = tk_page_ll_content.getChildAt(i).getMeasuredWidth();
                            int leftMargin = ((LayoutParams) tk_page_ll_content.getChildAt(i)
                                    .getLayoutParams()).leftMargin;
                            int rightMargin = ((LayoutParams) tk_page_ll_content.getChildAt(i)
                                    .getLayoutParams()).rightMargin;
                            mTotalWidth += childMeasuredWidth + leftMargin + rightMargin;
                        }
                    }
                    // Expanded case: the offset shifts by half of any gap between the stored
                    // viewWidth and the measured row.
                    if (!isShow) {
                        viewAnimleft -= (viewWidth - mTotalWidth) / 2;
                    }

                    if (show) {
                        if (!retractViewList.contains(iv_remark))
                            retractViewList.add(iv_remark);
                        if (!isShow) {
                            iv_remark.setVisibility(VISIBLE);
                            viewWidth = mTotalWidth;
                        }
                        // Example (expanded): a row measuring 400 px with a scaled button width of
                        // 46 px gives viewWidth 446 when showing; hiding measures 446 with the
                        // button still visible and subtracts 46 again.
                        viewWidth += ScreenScale.getScaleValueByWidth(46);
                    } else {
                        retractViewList.remove(iv_remark);
                        if (!isShow) {
                            iv_remark.setVisibility(GONE);
                            viewWidth = mTotalWidth;
                        }
                        viewWidth -= ScreenScale.getScaleValueByWidth(46);
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) PagesViewTemp.this.getLayoutParams();
                    // Only an expanded bar is resized here; a collapsed one keeps its width until
                    // it reopens.
                    layoutParams.width = !isShow ? viewWidth : layoutParams.width;
                    PagesViewTemp.this.setLayoutParams(layoutParams);
                }
            });
        }
    }

    public void onHidePageNumberPop() {
        if (mPageNumsPopupWindow != null)
            mPageNumsPopupWindow.dismisspop();
    }

    /**
     * Parent bounds seen at the last layout; a change triggers the proportional repositioning
     * below.
     */
    int left, top, right, bottom;

    /**
     * When the parent's bounds change, the bar is moved so it keeps the fraction of the parent's
     * free space that the last drag recorded in ratioW and ratioH. Example: a parent growing from
     * 1000 to 1400 px with a 200 px bar at ratioW 0.25 moves the left margin from 200 to 300.
     * Before any drag both ratios are 0, giving margins of 0. The change is posted so the margins
     * are set after this layout pass rather than during it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final ViewGroup viewGroup = (ViewGroup) getParent();
        if (left != viewGroup.getLeft() || top != viewGroup.getTop()
                || right != viewGroup.getRight() || bottom != viewGroup.getBottom()) {
            post(new Runnable() {
                @Override
                public void run() {
                    android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) getLayoutParams();
                    // width and height are the bar's size stored at the last drag, not its current
                    // size.
                    lp.leftMargin = (int) ((viewGroup.getRight() - viewGroup.getLeft() - width) * ratioW);
                    lp.topMargin = (int) ((viewGroup.getBottom() - viewGroup.getTop() - height) * ratioH);
                    setLayoutParams(lp);
                }
            });
        }
        left = viewGroup.getLeft();
        top = viewGroup.getTop();
        right = viewGroup.getRight();
        bottom = viewGroup.getBottom();
    }

    /**
     * Parent captured lazily on the first touch or drag; the open animation's right-edge check is
     * skipped while it is null.
     */
    private ViewGroup parentView;
    /**
     * Raw position at ACTION_DOWN, used to tell a tap from a drag on ACTION_UP.
     */
    private int downX = 0, downY = 0;

    /**
     * Returns true for every event, so drags and taps reaching the bar are handled here and taps
     * are matched to buttons by hand on ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (parentView == null) {
            parentView = (ViewGroup) getParent();
        }
        int sWidth = parentView.getWidth();// 父容器宽度
        int sHeight = parentView.getHeight();// 父容器高度
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = tempRawX = (int) event.getRawX();
                downY = tempRawY = (int) event.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                // Moves by the delta since the previous event, then clamps: parent 1000 px wide,
                // bar 300 px, margin 10 and a target left of 750 give a right edge of 1050 ≥ 990,
                // so left becomes 1000 - 300 - 10 = 690. Left and top are first raised to margin;
                // the right and bottom clamps run last and win if the bar is larger than the room
                // left.
                int dx = rawX - tempRawX;
                int dy = rawY - tempRawY;
                int dsetLeft = getLeft();
                int dsetTop = getTop();
                int dsetRight;
                int dsetBottom;
                dsetLeft = dsetLeft + dx;
                dsetTop = dsetTop + dy;
                tempRawX = rawX;
                tempRawY = rawY;
                if (dsetLeft <= margin)
                    dsetLeft = margin;
                if (dsetTop <= margin)
                    dsetTop = margin;
                dsetRight = getWidth() + dsetLeft;
                dsetBottom = getHeight() + dsetTop;
                if (dsetRight >= sWidth - margin)
                    dsetLeft = sWidth - getWidth() - margin;
                if (dsetBottom >= sHeight - margin)
                    dsetTop = sHeight - getHeight() - margin;

                // Goes through the two-int overload below, which also records the ratios onLayout
                // uses.
                setLayoutParams(dsetLeft, dsetTop);// 设置本身的在父容器中的限定参数
                break;
            case MotionEvent.ACTION_UP:
                // A release within 10 px of the press on both axes counts as a tap; the first
                // visible, enabled control under the finger, checked in this fixed order, gets the
                // click.
                if (Math.abs(event.getRawX() - downX) < 10 && Math.abs(event.getRawY() - downY) < 10) {
                    if (iv_left.getVisibility() == VISIBLE && iv_left.isEnabled()
                            && Tools.isInView(event, iv_left)) {
                        onClickListener.onClick(iv_left);
                    } else if (iv_right.getVisibility() == VISIBLE && iv_right.isEnabled()
                            && Tools.isInView(event, iv_right)) {
                        onClickListener.onClick(iv_right);
                    } else if (tv_nums.getVisibility() == VISIBLE && tv_nums.isEnabled()
                            && Tools.isInView(event, tv_nums)) {
                        onClickListener.onClick(tv_nums);
                    } else if (iv_large.getVisibility() == VISIBLE && iv_large.isEnabled()
                            && Tools.isInView(event, iv_large)) {
                        onClickListener.onClick(iv_large);
                    } else if (iv_small.getVisibility() == VISIBLE && iv_small.isEnabled()
                            && Tools.isInView(event, iv_small)) {
                        onClickListener.onClick(iv_small);
                    } else if (iv_full.getVisibility() == VISIBLE && iv_full.isEnabled()
                            && Tools.isInView(event, iv_full)) {
                        onClickListener.onClick(iv_full);
                    } else if ((iv_remark.getVisibility() == VISIBLE && iv_remark.isEnabled()
                            && Tools.isInView(event, iv_remark))) {
                        onClickListener.onClick(iv_remark);
                    } else if (iv_right_arrows.getVisibility() == VISIBLE && iv_right_arrows.isEnabled()
                            && Tools.isInView(event, iv_right_arrows)) {
                        onClickListener.onClick(iv_right_arrows);
                    } else if ((page_iv_course_screenshots.getVisibility() == VISIBLE && page_iv_course_screenshots.isEnabled()
                            && Tools.isInView(event, page_iv_course_screenshots))) {
                        onClickListener.onClick(page_iv_course_screenshots);
                    }
                }

                // After any release, oldLeft follows the bar's current left margin minus the
                // collapse offset, so a later expand slides no further left than where the bar now
                // sits.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                oldLeft = layoutParams.leftMargin - viewAnimleft;

                break;
        }
        return true;
    }

    /**
     * Bar size and its position as fractions of the parent's free space, written by
     * setLayoutParams(int, int) and read by onLayout; layoutParams holds the params last set
     * there.
     */
    int width, height;
    RelativeLayout.LayoutParams layoutParams;
    float ratioW, ratioH;

    /**
     * Places the bar at absolute margins l and t and records the ratios. Example: l 200 in a 1000
     * px parent with a 200 px bar stores ratioW = 200 / (1000 - 200) = 0.25. The bottom and centre
     * rules are removed so the margins alone decide the position.
     */
    private void setLayoutParams(int l, int t) {
        if (parentView == null) {
            parentView = (ViewGroup) getParent();
        }
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        ratioW = (float) l / (parentView.getRight() - parentView.getLeft() - width);
        ratioH = (float) t / (parentView.getBottom() - parentView.getTop() - height);
        layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(l, t, 0, 0);
        setLayoutParams(layoutParams);
    }

    public ShowPageBean getmShowPageBean() {
        return mShowPageBean;
    }

    /*设置监听事件*/
    public void setonClick() {
        // The same callback object is registered with both managers, so either can deliver page
        // updates to this view.
        SharePadMgr.getInstance().setShowPageOnclichListener(showPageInterface);
        WhiteBoradConfig.getsInstance().setShowPageInterface(showPageInterface);
    }

    /**
     * Page-state callbacks from the whiteboard managers. setShowPageBean only stores a clone and
     * the isPage flag; SetShowPage moves to the UI thread to refresh the counter, arrow states,
     * optional buttons and bar width; setViewState adjusts the right arrow for file id 0.
     */
    ShowPageInterface showPageInterface = new ShowPageInterface() {

        // Stores the latest bean and isPage. The lock is on the callback object and is shared with
        // SetShowPage, but it covers only SetShowPage's hand-off, not the UI-thread work that
        // method posts.
        @Override
        public synchronized void setShowPageBean(ShowPageBean showPageBean, boolean isPage) {
            if (showPageBean != null) {
                if (mShowPageBean == null) {
                    mShowPageBean = new ShowPageBean();
                }
                PagesViewTemp.this.isPage = isPage;
                mShowPageBean = showPageBean.clone();
            }
        }

        // Resets the zoom buttons and tracks the file id, copies the bean, writes the counter,
        // picks an arrow mode by role, adds or drops the zoom and screenshot buttons by document
        // type, recalculates the bar width unless isPage, and fetches the page's remarks. Nothing
        // happens for a null bean.
        @Override
        public synchronized void SetShowPage(final ShowPageBean showPageBean) {
            if (showPageBean != null) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every branch resets the zoom buttons; only the file id bookkeeping
                        // differs.
                        if (mFileId == null) {
                            resetLargeOrSmallView();
                            mFileId = showPageBean.getFiledata().getFileid();
                        } else {
                            if (!mFileId.equals(showPageBean.getFiledata().getFileid())) {
                                resetLargeOrSmallView();
                                mFileId = showPageBean.getFiledata().getFileid();
                            } else {
                                resetLargeOrSmallView();
                            }
                        }
                        if (mShowPageBean == null) {
                            mShowPageBean = new ShowPageBean();
                        }
                        mShowPageBean = showPageBean.clone();
                        ShowPageBean.FiledataBean filedata = mShowPageBean.getFiledata();
                        int currpage = filedata.getCurrpage();
                        int pagenum = filedata.getPagenum();
                        int curr = filedata.getPptstep();
                        int total = filedata.getSteptotal();
                        // A page count of 0 leaves the previous counter text, which
                        // initStudentCanPage(0) below then parses.
                        if (pagenum != 0) {
                            tv_nums.setText("" + currpage + " / " + pagenum);
                        }
                        mCurrPage = currpage;
                        mPageNum = pagenum;

                        RoomUser mySelf = TKRoomManager.getInstance().getMySelf();
                        // For roles 2 and 6, hidden flip buttons take precedence, then
                        // totalauthority, then candraw, which disables turning, then the room-wide
                        // ALLTURNPAGE switch. Role 0 always gets mode 0 and role 4 mode 1; other
                        // roles keep their current arrow state.
                        if (mySelf.getRole() == 2 || mySelf.getRole() == 6) {
                            if (RoomControler.isHiddenPageFlipButton()) {
                                initStudentCanPage(2);
                                // 拥有全部权限时可以翻页
                            } else if ((mySelf.getProperties().containsKey("totalauthority") && Tools.isTure(mySelf.getProperties().get("totalauthority")))) {
                                initStudentCanPage(0);
                            } else if (mySelf.getProperties().containsKey("candraw") && Tools.isTure(mySelf.getProperties().get("candraw"))) {
                                initStudentCanPage(1);
                            } else {
                                if (SignalingStatusUtil.ALLTURNPAGE)// 全体学生允许翻页
                                    initStudentCanPage(0);
                                else
                                    initStudentCanPage(1);
                            }
                        } else if (mySelf.getRole() == 0) {
                            initStudentCanPage(0);
                            // On file "0" after class has begun, role 0 keeps the right arrow
                            // enabled even on the last page, since tapping it there adds a page
                            // (see the right-arrow handler).
                            if (mShowPageBean.getFiledata().getFileid().equals("0") && RoomSession.isClassBegin) {
                                iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_default);
                                iv_right.setEnabled(true);
                            }
                        } else if (mySelf.getRole() == 4) {
                            initStudentCanPage(1);
                        }
                        // Signed width of the zoom and screenshot buttons added to or removed from
                        // the collapse queue here, 46 scaled units each; switching to a dynamic
                        // document with all three queued gives -3 × 46 scaled.
                        int pplOffset = 0;
                        // On dynamic PPT, H5, SVG and GIF pages the zoom and screenshot buttons go
                        // away. Visibility changes only while expanded; while collapsed, only the
                        // queue changes, and that carries over to the next reopen.
                        if (mShowPageBean != null && (mShowPageBean.isDynamicPPT() || mShowPageBean.isH5Document() || mShowPageBean.isSvg() || mShowPageBean.isGif())) {
                            if (isShow == false) {
                                iv_large.setVisibility(GONE);
                                page_iv_course_screenshots.setVisibility(GONE);
                                iv_small.setVisibility(GONE);
                            }
                            if (retractViewList.contains(iv_large)) {
                                retractViewList.remove(iv_large);
                                pplOffset = pplOffset - ScreenScale.getScaleValueByWidth(46);
                            }
                            if (retractViewList.contains(page_iv_course_screenshots)) {
                                retractViewList.remove(page_iv_course_screenshots);
                                pplOffset = pplOffset - ScreenScale.getScaleValueByWidth(46);
                            }
                            if (retractViewList.contains(iv_small)) {
                                retractViewList.remove(iv_small);
                                pplOffset = pplOffset - ScreenScale.getScaleValueByWidth(46);
                            }
                        } else {
                            // Other documents bring them back, the screenshot button only for role
                            // 0.
                            if (isShow == false) {
                                iv_large.setVisibility(VISIBLE);
                                if (mySelf.getRole() == 0)
                                    page_iv_course_screenshots.setVisibility(VISIBLE);
                                iv_small.setVisibility(VISIBLE);
                            }

                            if (!retractViewList.contains(iv_large)) {
                                retractViewList.add(iv_large);
                                pplOffset = pplOffset + ScreenScale.getScaleValueByWidth(46);
                            }
                            if (mySelf.getRole() == 0) {
                                if (!retractViewList.contains(page_iv_course_screenshots)) {
                                    retractViewList.add(page_iv_course_screenshots);
                                    pplOffset = pplOffset + ScreenScale.getScaleValueByWidth(46);
                                }
                            }
                            if (!retractViewList.contains(iv_small)) {
                                retractViewList.add(iv_small);
                                pplOffset = pplOffset + ScreenScale.getScaleValueByWidth(46);
                            }
                        }
                        // Width recalculation, posted so it runs with the new visibilities
                        // measured. Expanded: viewWidth becomes the measured row and viewAnimleft
                        // ends at 0. Collapsed: the bar keeps its width, viewAnimleft drops by
                        // half of hideWidth1 and viewWidth grows by hideWidth1; e.g. viewWidth 600
                        // with hideWidth1 -138 gives 462, and viewAnimleft rises by 69.
                        if (!isPage) {
                            hideWidth1 = pplOffset;
                            tk_page_ll_content.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isShow) {
                                        int mTotalWidth = 0;
                                        for (int i = 0; i < tk_page_ll_content.getChildCount(); i++) {
                                            if (tk_page_ll_content.getChildAt(i).getVisibility() == VISIBLE) {
                                                int childMeasuredWidth = tk_page_ll_content.getChildAt(i).getMeasuredWidth();
                                                int leftMargin = ((LayoutParams) tk_page_ll_content.getChildAt(i)
                                                        .getLayoutParams()).leftMargin;
                                                int rightMargin = ((LayoutParams) tk_page_ll_content.getChildAt(i)
                                                        .getLayoutParams()).rightMargin;
                                                mTotalWidth += childMeasuredWidth + leftMargin + rightMargin;
                                            }
                                        }
                                        viewAnimleft -= (viewWidth - mTotalWidth) / 2;
                                        viewWidth = mTotalWidth;
                                    }
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) PagesViewTemp.this.getLayoutParams();
                                    layoutParams.width = !isShow ? viewWidth : layoutParams.width;//实际宽度
                                    viewAnimleft -= !isShow ? viewAnimleft : hideWidth1 / 2;
                                    viewWidth = !isShow ? viewWidth : viewWidth + hideWidth1;
                                    PagesViewTemp.this.setLayoutParams(layoutParams);
                                }
                            });
                        }

                        // Remarks are fetched on every SetShowPage, while setAction fetches them
                        // only before class.
                        PPTRemarkUtil.getInstance().getPPTRemark(SharePadMgr.getInstance().getHost(), filedata.getFileid(), filedata.getCurrpage());
                    }
                });

            }
        }

        // Acts only for role 0 on file id 0: after class begins the right arrow is always enabled;
        // before that it is disabled on the last page and otherwise left as it is.
        @Override
        public void setViewState() {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareDoc shareDoc = WhiteBoradManager.getInstance().getCurrentFileDoc();
                    if (shareDoc != null && shareDoc.getFileid() == 0 && TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                        if (WBSession.isClassBegin) {

                            iv_right.setEnabled(true);
                            iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_default);
                        } else {
                            if (shareDoc.getCurrentPage() == shareDoc.getPagenum()) {
                                iv_right.setEnabled(false);
                                iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_disable);
                            }
                        }
                    }
                }
            });

        }


    };


    /**
     * Handles taps forwarded by onTouchEvent, chosen by view id. Arrows on dynamic PPT, H5, SVG
     * and GIF go through WhiteBoradConfig; on other documents they edit mShowPageBean's page and
     * either publish a ShowPage message or show the page locally, using the same role test as the
     * page popup.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.page_iv_left) {
                if (mShowPageBean != null) {
                    AliYunBuryingPoint.BuryingPointEvent("android_tool_033");
                    // Page 1 is kept from going lower by the arrow's disabled state from
                    // initStudentCanPage and setAction, which onTouchEvent checks before
                    // forwarding.
                    if (WhiteBoradConfig.getsInstance().getCurrentFileDoc().isDynamicPPT() || WhiteBoradConfig.getsInstance().getCurrentFileDoc().isH5Docment() || mShowPageBean.isSvg() || mShowPageBean.isGif()) {
                        WhiteBoradConfig.getsInstance().prePage();
                    } else {
                        resetLargeOrSmallView();
                        mShowPageBean.getFiledata().setCurrpage(mShowPageBean.getFiledata().getCurrpage() - 1);
                        RoomUser roomUser = TKRoomManager.getInstance().getMySelf();
                        if (WBSession.isClassBegin && (roomUser.getRole() == 0 || roomUser.getRole() == 2 && roomUser.getProperties().containsKey("totalauthority") && (Boolean) roomUser.getProperties().get("totalauthority"))) {
                            TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage", "__all", mShowPageBean.toString(), true, null, null);
                        } else {
                            SharePadMgr.getInstance().showCourseSelectPage(mShowPageBean, true);
                            ShareDoc shareDoc = WhiteBoradManager.getInstance().getCurrentFileDoc();
                            shareDoc.setCurrentPage
                                    (mShowPageBean.getFiledata().getCurrpage());
                            WhiteBoradManager.getInstance().setCurrentFileDoc(shareDoc);
                            WhiteBoardChangeBgUtil.studentLocalChangeWB(mShowPageBean.getFiledata().getCurrpage());
                        }
                    }
                }
            } else if (id == R.id.page_tv_nums) {
                if (mShowPageBean != null) {
                    AliYunBuryingPoint.BuryingPointEvent("android_tool_034");
                    // Opens the page-number popup anchored to the counter and page_iv_arrow, with
                    // the bar's height passed for placement.
                    mPageNumsPopupWindow.showPopPen(tv_nums, page_iv_arrow, getHeight(), mShowPageBean);
                    resetLargeOrSmallView();
                    WhiteBoardChangeBgUtil.studentLocalChangeWB(mShowPageBean.getFiledata().getCurrpage());
                }
            } else if (id == R.id.page_iv_right) {
                if (mShowPageBean != null) {
                    AliYunBuryingPoint.BuryingPointEvent("android_tool_032");
                    if (WhiteBoradConfig.getsInstance().getCurrentFileDoc().isDynamicPPT() || WhiteBoradConfig.getsInstance().getCurrentFileDoc().isH5Docment() || (mShowPageBean != null && (mShowPageBean.isSvg() || mShowPageBean.isGif()))) {
                        WhiteBoradConfig.getsInstance().nextPage();
                    } else {
                        resetLargeOrSmallView();
                        // Turning forward is refused only before class begins, on file "0", at its
                        // last page; after class begins on file "0" the page number may pass the
                        // count.
                        if (WBSession.isClassBegin || !(mShowPageBean.getFiledata().getFileid().equals("0"))
                                || mShowPageBean.getFiledata().getCurrpage() != mShowPageBean.getFiledata().getPagenum()) {
                            mShowPageBean.getFiledata().setCurrpage(mShowPageBean.getFiledata().getCurrpage() + 1);

                            RoomUser roomUser = TKRoomManager.getInstance().getMySelf();
                            if (WBSession.isClassBegin && (roomUser.getRole() == 0 || roomUser.getRole() == 2 && roomUser.getProperties().containsKey("totalauthority") && (Boolean) roomUser.getProperties().get("totalauthority"))) {
                                if (mShowPageBean.getFiledata().getFileid().equals("0") && roomUser.getRole() == 0) {
                                    Map<String, Object> currentPage = new HashMap<>();
                                    // Going past the end announces one more page: page 3 of 3
                                    // becomes page 4, and "totalPage" 4 goes to
                                    // "__allExceptAuditor" before the ShowPage message.
                                    if (mShowPageBean.getFiledata().getCurrpage() > mShowPageBean.getFiledata().getPagenum()) {
                                        currentPage.put("totalPage", mShowPageBean.getFiledata().getPagenum() + 1);
                                    } else {
                                        currentPage.put("totalPage", mShowPageBean.getFiledata().getPagenum());
                                    }
                                    currentPage.put("fileid", 0);
                                    currentPage.put("sourceInstanceId", "default");
                                    TKRoomManager.getInstance().pubMsg("WBPageCount", "WBPageCount", "__allExceptAuditor", new JSONObject(currentPage).toString(), true, null, null);
                                    // When a page is added and the background list exists, and
                                    // enterpriseCustomWhiteboard is off, a new entry numbered size
                                    // + 1 copies the type of the last entry, so the list must
                                    // already hold one; the whole list is then sent.
                                    if (!RoomControler.enterpriseCustomWhiteboard() && mShowPageBean.getFiledata().getCurrpage() > mShowPageBean.getFiledata().getPagenum() && WhiteBoardChangeBgUtil.wbChangeBean != null) {
                                        List<WBChangeBean.PageBean> pageBeans = WhiteBoardChangeBgUtil.wbChangeBean.getPage();
                                        WBChangeBean.PageBean pageBean = new WBChangeBean.PageBean();
                                        pageBean.setCurrpage(pageBeans.size() + 1);
                                        pageBean.setType(pageBeans.get(pageBeans.size() - 1).getType());
                                        pageBeans.add(pageBean);
                                        WhiteBoardChangeBgUtil.sendChangeWbBg(WhiteBoardChangeBgUtil.wbChangeBean);
                                    }
                                }
                                // The page count becomes at least the new page number, so the
                                // published bean in the example above reads 4 of 4.
                                if (mShowPageBean.getFiledata().getCurrpage() >= mShowPageBean.getFiledata().getPagenum()) {
                                    mShowPageBean.getFiledata().setPagenum(mShowPageBean.getFiledata().getCurrpage());
                                } else {
                                    mShowPageBean.getFiledata().setPagenum(mShowPageBean.getFiledata().getPagenum());
                                }
                                TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage", "__all", mShowPageBean.toString(), true, null, null);
                            } else {
                                SharePadMgr.getInstance().showCourseSelectPage(mShowPageBean, true);
                                ShareDoc shareDoc = WhiteBoradManager.getInstance().getCurrentFileDoc();
                                shareDoc.setCurrentPage(mShowPageBean.getFiledata().getCurrpage());
                                WhiteBoradManager.getInstance().setCurrentFileDoc(shareDoc);
                                WhiteBoardChangeBgUtil.studentLocalChangeWB(mShowPageBean.getFiledata().getCurrpage());
                            }
                        }
                    }
                }
            } else if (id == R.id.page_iv_large) {
                AliYunBuryingPoint.BuryingPointEvent("android_tool_035");
                // The scale is read with a second argument of false and then true; the second
                // result sets the buttons and bind. Dynamic PPT, H5, SVG and GIF pages also get an
                // explicit whiteboard enlarge.
                setLargeAndSmall(WhiteBoradConfig.getsInstance().getScale(true, false));
                setLargeAndSmall(WhiteBoradConfig.getsInstance().getScale(true, true));

                if (WhiteBoradConfig.getsInstance().getCurrentFileDoc().isDynamicPPT() || WhiteBoradConfig.getsInstance().getCurrentFileDoc().isH5Docment()) {
                    WhiteBoradConfig.getsInstance().EnlargeOrNarrowWhiteboard(true);
                } else if (mShowPageBean != null && (mShowPageBean.isSvg() || mShowPageBean.isGif())) {
                    WhiteBoradConfig.getsInstance().EnlargeOrNarrowWhiteboard(true);
                }
            } else if (id == R.id.page_iv_small) {
                AliYunBuryingPoint.BuryingPointEvent("android_tool_036");
                // Mirror of the large button: the second result decides the button states, and the
                // same document types get an explicit whiteboard narrow.
                setLargeAndSmall(WhiteBoradConfig.getsInstance().getScale(false, false));
                setLargeAndSmall(WhiteBoradConfig.getsInstance().getScale(false, true));

                if (WhiteBoradConfig.getsInstance().getCurrentFileDoc().isDynamicPPT() || WhiteBoradConfig.getsInstance().getCurrentFileDoc().isH5Docment()) {
                    WhiteBoradConfig.getsInstance().EnlargeOrNarrowWhiteboard(false);
                } else if (mShowPageBean != null && (mShowPageBean.isSvg() || mShowPageBean.isGif())) {
                    WhiteBoradConfig.getsInstance().EnlargeOrNarrowWhiteboard(false);
                }
            } else if (id == R.id.page_iv_full_screen) {
                AliYunBuryingPoint.BuryingPointEvent("android_tool_037");
                // Role 0 always toggles, other roles only while RoomSession.fullScreen is false;
                // the target is the opposite of the state last passed to setfull.
                if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                    AliYunBuryingPoint.BuryingPointEvent("android_menu_009");
                    WhiteBoradManager.getInstance().fullScreenToLc(!isFullScreen, false);
                } else {
                    if (!RoomSession.fullScreen) {
                        WhiteBoradManager.getInstance().fullScreenToLc(!isFullScreen, false);
                    }
                }
            } else if (id == R.id.page_iv_remark) {
                // Without a listener the tap does nothing, not even the icon change.
                if (onPageViewClickLisitener == null)
                    return;
                if (isShowRemark) {
                    isShowRemark = false;
                    iv_remark.setImageResource(R.drawable.tk_wb_page_icon_remark_default);
                    onPageViewClickLisitener.hideRemark();
                } else {
                    iv_remark.setImageResource(R.drawable.tk_wb_page_icon_remark_press);
                    onPageViewClickLisitener.showRemark();
                    isShowRemark = true;
                }
            } else if (id == R.id.page_iv_course_screenshots) {
                if (onPageViewClickLisitener == null) {
                    return;
                }
                onPageViewClickLisitener.onCourseScreenshots(v);
            } else if (id == R.id.iv_right_arrows) {
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) getLayoutParams();
                if (layoutParams1.getRule(RelativeLayout.CENTER_HORIZONTAL) == -1) {
                    setLayoutParams(getLeft(), getTop());
                }
                onStartAnim(isShow, true);
                if (!isShow) {
                    isShow = true;
                } else {
                    isShow = false;
                }
            }
        }
    };

    /**
     * Callbacks the host implements for the remark and screenshot buttons; taps on those buttons
     * are ignored while none is set.
     */
    public interface onPageViewClickLisitener {
        void showRemark();

        void hideRemark();

        /*课堂截图*/
        void onCourseScreenshots(View view);
    }

    /**
     * Page number from the last SetShowPage; setAction and local taps do not change it.
     */
    public int currentWhiteBoradNum() {

        return mCurrPage;
    }

    public int totalWhiteBoradNum() {
        return mPageNum;
    }

    /**
     * Mode 0 derives arrow states from the counter text, mode 1 shows both arrows disabled, and
     * mode 2 removes both arrows and page_iv_arrow. Modes 1 and 2 disable the counter, and mode 0
     * does so only for "1 / 1". Arrows become visible again only while the bar is expanded.
     */
    public void initStudentCanPage(int i) {
        if (isShow == false) {
            iv_left.setVisibility(VISIBLE);
        }
        if (isShow == false) {
            iv_right.setVisibility(VISIBLE);
        }
        if (0 == i) {

            // Expects the "current / total" text written by SetShowPage or setAction, compared as
            // trimmed text: "1 / 1" disables everything, "1 / 5" only the left arrow, "5 / 5" only
            // the right, and "3 / 5" neither.
            String[] str = tv_nums.getText().toString().split("/");
            if (str[0].trim().equals("1")) {
                if (str[1].trim().equals("1")) {
                    iv_left.setImageResource(R.drawable.tk_wb_page_icon_left_disable);
                    iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_disable);
                    iv_left.setEnabled(false);
                    iv_right.setEnabled(false);
                    tv_nums.setEnabled(false);
                } else {
                    iv_left.setImageResource(R.drawable.tk_wb_page_icon_left_disable);
                    iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_default);
                    iv_right.setEnabled(true);
                    iv_left.setEnabled(false);
                    tv_nums.setEnabled(true);
                }
            } else if (str[0].trim().equals(str[1].trim())) {
                iv_left.setImageResource(R.drawable.tk_wb_page_icon_left_default);
                iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_disable);
                iv_left.setEnabled(true);
                iv_right.setEnabled(false);
                tv_nums.setEnabled(true);
            } else {
                iv_left.setImageResource(R.drawable.tk_wb_page_icon_left_default);
                iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_default);
                iv_left.setEnabled(true);
                iv_right.setEnabled(true);
                tv_nums.setEnabled(true);
            }
        } else if (1 == i) {
            iv_left.setImageResource(R.drawable.tk_wb_page_icon_left_disable);
            iv_right.setImageResource(R.drawable.tk_wb_page_icon_right_disable);
            iv_left.setEnabled(false);
            iv_right.setEnabled(false);
            tv_nums.setEnabled(false);
        } else if (2 == i) {
            iv_left.setVisibility(GONE);
            page_iv_arrow.setVisibility(GONE);
            iv_right.setVisibility(GONE);
            iv_left.setEnabled(false);
            iv_right.setEnabled(false);
            tv_nums.setEnabled(false);
        }

    }

}
