/*
 * Arranges video tiles across the pages of a ViewPager, six per page, and plays video only for
 * tiles on the page in view while stopping the rest. One shared instance comes from getInstance;
 * setOpenViewPager(true) and initVideoViewPager, with a TKBaseActivity context, must run before
 * the adapter exists, after which addView, removeVideo and the rebuild methods place tiles into
 * the adapter's per-page root layouts. PageNummap holds the last slot used on each page, mlist
 * holds the tiles in placement order, and rl_banner_dian holds one dot per page. Methods that
 * change the layout lock on the class object, and onPageSelected moves playback to the newly shown
 * page.
 */
package com.zalnotra.ui.view.videoViewPage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnotra.R;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.HashMap;

import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

public class VideoViewPagerManager implements ViewPager.OnPageChangeListener {

    /**
     * Index of the page in view. Only onPageSelected changes it, and addView, onPlayVideo and
     * onPageSelected compare page indexes against it to decide between playVideo and unPlayVideo.
     */
    private int mCurrent = 0;
    /**
     * Kept by reference from initVideoViewPager, so removeVideo and onDestory change the caller's
     * list too. Its order is the placement order that onReAdddAllView and removeVideo replay.
     */
    private ArrayList<VideoItemToMany> mlist;
    private static VideoViewPagerManager mInstance;
    /**
     * Size of one grid cell with its gaps, set by onMeasureView. A drawn tile is a cell minus
     * marginNewWid and marginNewHid.
     */
    private int stuWidth, stuHeight;
    private LinearLayout rl_banner_dian;
    private VideoViewPagerAdapater videoViewPagerAdapater;
    private Context mContext;
    private ViewPager mViewPager;
    /**
     * Master switch. While false, initVideoViewPager records only the context and margin, and
     * notifyViewPagerAdapter does nothing.
     */
    private boolean isOpenViewPager;
    private int wid_ratio, hid_ratio, allMargin;
    /**
     * Adapter maps use the page index followed by this suffix as the key, e.g. "0PAGER_KEY" for
     * the first page.
     */
    public static final String PAGER_KEY = "PAGER_KEY";
    public static final String PLACEHOLDER_KEY = "PLACEHOLDER_KEY";
    /**
     * PageNummap keys are this prefix plus the page index, e.g. "PAGER_NUM_KEY1". Values are this
     * prefix plus the last slot used, e.g. "PAGER_NUM_KEY3", and the number is read back by
     * stripping the prefix.
     */
    public static final String PAGER_NUM_KEY = "PAGER_NUM_KEY";
    /**
     * Tiles per page. The page-count formulas below also use a literal 6, so both have to stay
     * equal.
     */
    public static final int pageNumber = 6;
    private int marginNewWid, marginNewHid, toolBarHeight;
    /**
     * Last slot used per page. A missing key or an empty value means no slot on that page has been
     * used yet.
     */
    private HashMap<String, String> PageNummap = new HashMap<>();
    /**
     * List read only by the isOpenViewPager family of checks. It is replaced wholesale by
     * setVideoViewList.
     */
    private ArrayList<VideoItemToMany> videoItemToManies = new ArrayList<>();

    /**
     * A second construction throws, so the instance can only come from getInstance, which checks
     * again inside a lock on the class object.
     */
    private VideoViewPagerManager() {
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static VideoViewPagerManager getInstance() {
        if (mInstance == null) {
            synchronized (VideoViewPagerManager.class) {
                if (mInstance == null) {
                    mInstance = new VideoViewPagerManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The context is cast to TKBaseActivity, so any other Context throws ClassCastException.
     */
    public void initVideoViewPager(Context mContext, ViewPager mViewPager,
                                   LinearLayout rl_banner_dian, ArrayList<VideoItemToMany> mlist, int wid_ratio, int hid_ratio, int toolBarHeight) {
        this.mContext = mContext;
        // allMargin is read before the open check, so it is stored even when the pager stays
        // closed.
        allMargin = ((TKBaseActivity) this.mContext).allMargin;
        if (!isOpenViewPager) {
            return;
        }
        this.videoViewPagerAdapater = new VideoViewPagerAdapater(mContext, mlist);
        this.mlist = mlist;
        this.wid_ratio = wid_ratio;
        this.rl_banner_dian = rl_banner_dian;
        this.hid_ratio = hid_ratio;
        this.toolBarHeight = toolBarHeight;
        // Runs only after the ratios, toolBarHeight and context are stored, because the
        // measurement reads all of them.
        onMeasureView();
        this.mViewPager = mViewPager;
        // Keeps up to four pages on each side of the current one alive, so their root layouts stay
        // in the adapter maps while they are off screen.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(videoViewPagerAdapater);
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * On phones, cells form three columns and two rows per page. With a screen height of 1080,
     * toolBarHeight 80, allMargin 10 and ratios 4:3, the steps give (1000/2 - 40) = 460, 460/3*4 =
     * 612, then (612 + 8)/3 = 206 for stuWidth and 198*3/4 + 6 = 154 for stuHeight. On pads, cells
     * form a single row of six.
     */
    public void onMeasureView() {
        marginNewWid = 8;
        marginNewHid = 6;
        if (Tools.isPad(mContext)) {
            // Layout states 5 and 6 on a pad take away the width of a side column first. That
            // column's width h comes from a height of (screen height - toolbar - 6 margins)/5.5,
            // scaled by wid_ratio/hid_ratio.
            if (((TKBaseActivity)mContext).mLayoutState == 5||((TKBaseActivity)mContext).mLayoutState == 6){
                int mW=(int) ((ScreenScale.getScreenHeight() - toolBarHeight - allMargin*6) / 5.5);
                int h=mW*wid_ratio/hid_ratio;
                stuWidth=(ScreenScale.getScreenWidth() - allMargin*4+marginNewWid-h)/6;
                stuHeight=(stuWidth-marginNewWid)*hid_ratio/wid_ratio+marginNewHid;
            }else{
                // Other pad layouts take away a quarter of the width left after two margins. For
                // example, a width of 2048 with allMargin 10 gives (2016 - 507)/6 = 251.
                stuWidth = (ScreenScale.getScreenWidth() - allMargin * 4 + marginNewWid - (ScreenScale.getScreenWidth() - (allMargin + allMargin)) / 4) / 6;
                stuHeight = (stuWidth - marginNewWid) * hid_ratio / wid_ratio + marginNewHid;
            }
        } else {
            stuWidth = (((ScreenScale.getScreenHeight()-((TKBaseActivity)mContext).toolBarHeight) / 2 - allMargin-allMargin-2* allMargin )/ 3 *4+ 2* allMargin-2* allMargin+marginNewWid) / 3;
            stuHeight = (stuWidth - marginNewWid) * hid_ratio / wid_ratio + marginNewHid;
        }
    }

    /**
     * Page counts are ceil(n/6) with a minimum of 1, so 7 tiles give 2 pages and 6 give 1. The
     * adapter refreshes only when mlist and mSize give different counts. When mlist gives fewer
     * pages, the cached layouts of page index count are dropped first. For example, count 1 and
     * tempvalue 2 remove the "1PAGER_KEY" and "1PLACEHOLDER_KEY" entries.
     */
    public void notifyViewPagerAdapter(int mSize) {
        synchronized (VideoViewPagerManager.class){
            if (!isOpenViewPager){
                return;
            }
            if (videoViewPagerAdapater != null) {
                int count = 1;
                if (mlist.size() > pageNumber) {
                    count = mlist.size() % 6 == 0 ? mlist.size() / 6 : mlist.size() / 6 + 1;
                }
                int tempvalue = 1;
                if (mSize > pageNumber) {
                    tempvalue = mSize % pageNumber == 0 ? mSize / pageNumber : (mSize / pageNumber) + 1;
                }
                if (count == tempvalue) {
                    return;
                }

                if (count < tempvalue) {
                    videoViewPagerAdapater.getVideoRootMap().remove(count + PAGER_KEY);
                    videoViewPagerAdapater.getVideoMap().remove(count + PAGER_KEY);
                    videoViewPagerAdapater.getPlaceRootMap().remove(count + PLACEHOLDER_KEY);
                }
                videoViewPagerAdapater.notifyDataSetChanged();
                onCreateDian();
            }
        }
    }


    /**
     * Finds the page whose video root directly contains mVideoRoot, scanning pages in order and
     * skipping those without a root. The stream plays only if that page is mCurrent and is stopped
     * by serverId otherwise.
     */
    public void onPlayVideo(String uid, RelativeLayout mVideoRoot, String serverId, SurfaceViewRenderer videoView) {
        for (int i = 0; i < videoViewPagerAdapater.getCount(); i++) {
            RelativeLayout mRootLayout = (RelativeLayout) videoViewPagerAdapater.getVideoMap().get(i + PAGER_KEY);
            if (mRootLayout != null) {
                if (mRootLayout == mVideoRoot.getParent()) {
                    if (i == mCurrent) {
                        TKRoomManager.getInstance().playVideo(uid, videoView, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                    } else {
                        TKRoomManager.getInstance().unPlayVideo(serverId);
                    }
                    return;
                } else {
                    if (mRootLayout == mVideoRoot.getParent()) {
                        if (i == videoViewPagerAdapater.getCount() - 1) {
                            TKRoomManager.getInstance().unPlayVideo(serverId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts the tile into the first page that has room, so each call fills at most one slot. If
     * every page is full, nothing is added.
     */
    public void addView(VideoItemToMany videoItemToMany) {
        synchronized (VideoViewPagerManager.class){
            // A tile in default state is detached from any previous parent first, because a view
            // can have only one parent when it is added below.
            if (videoItemToMany.videoState == VideoItemToMany.VideoState.defult) {
                TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItemToMany.parent);
            }
            for (int i = 0; i < videoViewPagerAdapater.getCount(); i++) {
                RelativeLayout mRootLayout = (RelativeLayout) videoViewPagerAdapater.getVideoMap().get(i + PAGER_KEY);
                RelativeLayout rl_video_placeholder = (RelativeLayout) videoViewPagerAdapater.getPlaceRootMap().get(i + PLACEHOLDER_KEY);
                // Pages not yet created by the pager get their layouts built through
                // instantiateItem, so they can be filled before they are ever shown.
                if (mRootLayout == null) {
                    videoViewPagerAdapater.instantiateItem(mViewPager, i);
                    mRootLayout = (RelativeLayout) videoViewPagerAdapater.getVideoMap().get(i + PAGER_KEY);
                    rl_video_placeholder = (RelativeLayout) videoViewPagerAdapater.getPlaceRootMap().get(i + PLACEHOLDER_KEY);
                    videoViewPagerAdapater.notifyDataSetChanged();
                }
                if (mRootLayout.getChildCount() < pageNumber) {
                    String pageValue = PageNummap.get(PAGER_NUM_KEY + i);
                    // A recorded last slot of 5 means the page's slots are used up even when fewer
                    // than six views remain in it. For example, "PAGER_NUM_KEY5" parses to 5 and
                    // the page is skipped.
                    if (!TextUtils.isEmpty(pageValue) && Integer.parseInt(pageValue.substring(PAGER_NUM_KEY.length())) == (pageNumber - 1)) {
                        continue;
                    }
                    String serverId = null;
                    String userId = videoItemToMany.peerid;
                    // A peerid of "u:s" splits at the first colon into userId "u" and serverId
                    // "s". Without a colon, serverId stays null and the single-argument playVideo
                    // overload is used.
                    if (videoItemToMany.peerid.contains(":")) {
                        userId = videoItemToMany.peerid.substring(0, videoItemToMany.peerid.indexOf(":"));
                        serverId = videoItemToMany.peerid.substring(videoItemToMany.peerid.indexOf(":") + 1, videoItemToMany.peerid.length());
                    }

                    if (TKRoomManager.getInstance().getMySelf().getRole() != 0) {
                        if (videoItemToMany.role != 0)  {
                            if (((OneToManyActivity) videoItemToMany.parent.getContext()).isAudioIsolation) {
                                if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
                                    TKRoomManager.getInstance().unPlayAudio(userId);
                                }
                            }
                        }
                    }
                    if (i != mCurrent) {
                        TKRoomManager.getInstance().unPlayVideo(userId, serverId);
                    } else {
                        if (TextUtils.isEmpty(serverId)) {
                            TKRoomManager.getInstance().playVideo(userId, videoItemToMany.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                        } else {
                            TKRoomManager.getInstance().playVideo(userId, videoItemToMany.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, serverId);
                        }
                    }
                    // The page and slot stored on the tile are what removeVideo later reads to
                    // decide what to tear down.
                    videoItemToMany.page = i;

                    //根据该页记录的最后位置得出新视频的位置
                    if (!TextUtils.isEmpty(pageValue)) {
                        videoItemToMany.number = Integer.parseInt(pageValue.substring(PAGER_NUM_KEY.length())) + 1;

                    } else {
                        videoItemToMany.number = 0;
                    }

                    // The slot number goes into the view tag, and removeVideo parses it to find
                    // the tiles at or after a removed slot.
                    videoItemToMany.parent.setTag(videoItemToMany.number);

                    //往placeholdRoot中添加占位图
                    ImageView placeholder = new ImageView(mContext);
                    placeholder.setScaleType(ImageView.ScaleType.CENTER);
                    placeholder.setBackgroundResource(Tools.isPad(mContext) ? R.drawable.bg_corners : R.drawable.tk_bg_corners10);
                    // Added hidden and sized like a tile, so each slot has a placeholder at the
                    // same child index as its slot.
                    rl_video_placeholder.addView(placeholder);
                    placeholder.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) placeholder.getLayoutParams();
                    layoutParams1.width = stuWidth - marginNewWid;
                    layoutParams1.height = stuHeight - marginNewHid;
                    // On a pad the placeholders sit in a single row like the tiles. Elsewhere, with
                    // three columns, number % 3 picks the column and number / 3 picks the
                    // row. For example, number 4 lands in column 1, row 1.
                    layoutParams1.leftMargin = allMargin + stuWidth * (Tools.isPad(mContext) ? videoItemToMany.number : videoItemToMany.number % 3);
                    // The top margin recomputes stuHeight from stuWidth with the same formula as
                    // onMeasureView, plus half the vertical gap.
                    layoutParams1.topMargin = ((stuWidth - marginNewWid) * hid_ratio / wid_ratio + marginNewHid) * (Tools.isPad(mContext) ? 0 : videoItemToMany.number / 3) + marginNewHid / 2;
                    placeholder.setPadding(10, 10, 10, 10);
                    placeholder.setLayoutParams(layoutParams1);

                    // The counter is recorded before the early break below, so a non-default tile
                    // still uses up its slot.
                    PageNummap.put(PAGER_NUM_KEY + i, PAGER_NUM_KEY + videoItemToMany.number);
                    // A tile in a non-default state does not join the page. Only its placeholder
                    // is shown in the slot.
                    if (videoItemToMany.videoState != VideoItemToMany.VideoState.defult) {
                        placeholder.setVisibility(View.VISIBLE);
                        break;
                    }

                    mRootLayout.addView(videoItemToMany.parent);
                    OnetoManyLayoutUtil.videoLayout(mContext, videoItemToMany, stuWidth, stuHeight, layoutParams1.width, layoutParams1.height);
                    RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) videoItemToMany.parent.getLayoutParams();
                    // The same cell grid as the placeholder, shifted back by half the gap, so the
                    // tile and its placeholder line up.
                    ll.leftMargin = Tools.isPad(mContext) ? stuWidth * videoItemToMany.number + allMargin - marginNewWid / 2
                            : stuWidth * (videoItemToMany.number % 3) + allMargin - marginNewWid / 2;
                    ll.topMargin = Tools.isPad(mContext) ? allMargin - marginNewHid / 2
                            : stuHeight * (videoItemToMany.number / 3);
                    videoItemToMany.parent.setLayoutParams(ll);
                    break;
                }
            }
        }
    }

    /**
     * Moves every tile out of the page roots into removeRoot, or just detaches them if removeRoot
     * is null. It also empties the placeholders and slot counters, so a later addView starts again
     * at slot 0.
     */
    public void onRemoveAllView(RelativeLayout removeRoot) {
        synchronized (VideoViewPagerManager.class){
            PageNummap.clear();//以前的方式显示的viewpager  要清空纪录的位置；
            for (int i = 0; i < videoViewPagerAdapater.getCount(); i++) {
                RelativeLayout mRootLayout = (RelativeLayout) videoViewPagerAdapater.getVideoMap().get(i + PAGER_KEY);
                if (mRootLayout != null) {
                    int count = mRootLayout.getChildCount();
                    // Always takes child 0, because each removal shifts the remaining children
                    // down one index.
                    for (int j = 0; j < count; j++) {
                        View view = mRootLayout.getChildAt(0);
                        mRootLayout.removeView(view);
                        if (null != removeRoot) {
                            removeRoot.addView(view);
                        }
                    }
                    RelativeLayout rl_video_placeholder = (RelativeLayout) videoViewPagerAdapater.getPlaceRootMap().get(i + PLACEHOLDER_KEY);
                    // Any page that has a video root is expected to have a placeholder root as
                    // well, since this one is used without a null check.
                    rl_video_placeholder.removeAllViews();
                }
            }
        }
    }

    /**
     * Empties every page and then replays addView for each item of mlist in order. Slots are
     * renumbered from 0, so list position n ends up on page n/6.
     */
    public void onReAdddAllView() {
        synchronized (VideoViewPagerManager.class){
            PageNummap.clear();
            if(videoViewPagerAdapater==null){
                return;
            }
            for (int i = 0; i < videoViewPagerAdapater.getCount(); i++) {
                RelativeLayout mRootLayout = (RelativeLayout) videoViewPagerAdapater.getVideoMap().get(i + PAGER_KEY);
                if (mRootLayout != null) {
                    mRootLayout.removeAllViews();
                }
                RelativeLayout rl_video_placeholder = (RelativeLayout) videoViewPagerAdapater.getPlaceRootMap().get(i + PLACEHOLDER_KEY);
                if (rl_video_placeholder != null) {
                    rl_video_placeholder.removeAllViews();
                }
            }
            for (int i = 0; i < mlist.size(); i++) {
                addView(mlist.get(i));
            }
        }
    }

    /**
     * Reattaches a tile to a known page without assigning a new slot. Its position comes from
     * videoItemToMany.number, while the number argument only selects which placeholder to hide.
     */
    public void addView(VideoItemToMany videoItemToMany, int page, int number) {
        synchronized (VideoViewPagerManager.class){
            RelativeLayout mRootLayout = (RelativeLayout) videoViewPagerAdapater.getVideoMap().get(page + PAGER_KEY);
            RelativeLayout rl_video_placeholder = (RelativeLayout) videoViewPagerAdapater.getPlaceRootMap().get(page + PLACEHOLDER_KEY);
            if (mRootLayout == null) {
                return;
            }
            if (mRootLayout.getChildCount() < pageNumber) {
                // The attach is posted to run later on the root's message queue, so its conditions
                // are checked again at run time. It happens only if the tile is still in default
                // state, the layout state is neither 2 nor 3, the pager is still open, and the
                // tile still has a parent to be taken from.
                mRootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoItemToMany.videoState == VideoItemToMany.VideoState.defult
                                && ((TKBaseActivity) mContext).mLayoutState != 3
                                && ((TKBaseActivity) mContext).mLayoutState != 2
                                && VideoViewPagerManager.this.isOpenViewPager()
                                && videoItemToMany.parent.getParent() != null) {
                            TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItemToMany.parent);
                            mRootLayout.addView(videoItemToMany.parent);
                        }
                    }
                });
                String userId = videoItemToMany.peerid;
                if (videoItemToMany.peerid.contains(":")) {
                    userId = videoItemToMany.peerid.substring(0, videoItemToMany.peerid.indexOf(":"));
                }
                if (((OneToManyActivity) videoItemToMany.parent.getContext()).isAudioIsolation) {
                    if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
                        TKRoomManager.getInstance().unPlayAudio(userId);
                    }
                }
                if (rl_video_placeholder.getChildAt(number) != null) {
                    rl_video_placeholder.getChildAt(number).setVisibility(View.GONE);
                }
                OnetoManyLayoutUtil.videoLayout(mContext, videoItemToMany, stuWidth, stuHeight, stuWidth - marginNewWid, stuHeight - marginNewHid);
                RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) videoItemToMany.parent.getLayoutParams();
                ll.leftMargin = Tools.isPad(mContext) ? stuWidth * videoItemToMany.number + allMargin - marginNewWid / 2
                        : stuWidth * (videoItemToMany.number % 3) + allMargin - marginNewWid / 2;
                ll.topMargin = Tools.isPad(mContext) ? allMargin - marginNewHid / 2
                        : stuHeight * (videoItemToMany.number / 3);
                videoItemToMany.parent.setLayoutParams(ll);
            }
        }
    }

    /**
     * isShow is passed directly to setVisibility, so it must be one of View.VISIBLE, INVISIBLE or
     * GONE. A missing page or slot is ignored.
     */
    public void onShowPlaceView(int page, int childNumber, int isShow) {
        RelativeLayout rl_video_placeholder = (RelativeLayout) videoViewPagerAdapater.getPlaceRootMap().get(page + PLACEHOLDER_KEY);
        if (rl_video_placeholder != null) {
            if (rl_video_placeholder.getChildAt(childNumber) != null) {
                rl_video_placeholder.getChildAt(childNumber).setVisibility(isShow);
            }
        }
    }

    /**
     * Removes a tile by tearing down its slot and every later slot, then refilling them by
     * replaying addView. For example, with 8 tiles, removing the one at page 0, slot 2 sets that
     * page's counter to 1 and clears page 0 slots 2 to 5 and all of page 1. It then re-adds list
     * positions 2 to 6 into page 0 slots 2 to 5 and page 1 slot 0.
     */
    public void removeVideo(VideoItemToMany videoItemToMany) {
        synchronized (VideoViewPagerManager.class){
            if (videoItemToMany.number != -1) {
                // Moving the counter back one slot makes the next addView on this page reuse the
                // removed slot.
                PageNummap.put(PAGER_NUM_KEY + videoItemToMany.page, PAGER_NUM_KEY + (videoItemToMany.number - 1));
            }
            for (int k = videoItemToMany.page; k < videoViewPagerAdapater.getCount(); k++) {
                // On the tile's own page, only slots from its number onward are cleared. On later
                // pages the threshold is 0, so every tagged tile goes.
                int i = k == videoItemToMany.page ? videoItemToMany.number : 0;
                if (k != videoItemToMany.page) {
                    PageNummap.put(PAGER_NUM_KEY + k, "");
                }
                // A slot number of -1 means the tile was never placed in a slot, so no page is
                // cleared.
                if (i == -1) {
                    break;
                }
                for (int j = 0; j < pageNumber; j++) {
                    RelativeLayout videoRoot1 = (RelativeLayout) videoViewPagerAdapater.getVideoMap().get(k + PAGER_KEY);

                    RelativeLayout mPlaceRootLayout = (RelativeLayout) videoViewPagerAdapater.getPlaceRootMap().get(k + PLACEHOLDER_KEY);
                    if (videoRoot1 != null) {
                        if ((videoRoot1.getChildAt(j) != null) && (videoRoot1.getChildAt(j).getTag() != null)) {
                            // After each removal j is stepped back, because the following children
                            // shift into index j.
                            if (Integer.parseInt(videoRoot1.getChildAt(j).getTag().toString()) >= i) {
                                videoRoot1.removeView(videoRoot1.getChildAt(j));
                                // On the tile's own page, the placeholder at index i is removed
                                // each time, since later placeholders keep shifting into that
                                // index.
                                View viewPa = mPlaceRootLayout.getChildAt(k == videoItemToMany.page ? i : j);
                                if (viewPa != null) {
                                    mPlaceRootLayout.removeViewAt(k == videoItemToMany.page ? i : j);
                                }
                                j--;
                            }
                        } else {
                            View viewPa = mPlaceRootLayout.getChildAt(k == videoItemToMany.page ? i : j);
                            if (viewPa != null) {
                                mPlaceRootLayout.removeViewAt(k == videoItemToMany.page ? i : j);
                                j--;
                            }
                        }
                    }
                }
            }

            //检查是否可以更新viewpager
            int tempcount = 1;
            // Page counts are taken before and after removing the item from mlist. If a page
            // disappears, the cached layouts of the now out-of-range page index are dropped before
            // the adapter refreshes.
            if (mlist.size() > pageNumber) {
                tempcount = mlist.size() % 6 == 0 ? mlist.size() / 6 : mlist.size() / 6 + 1;
            }

            int position = mlist.indexOf(videoItemToMany);
            mlist.remove(videoItemToMany);
            int count = 1;
            if (mlist.size() > pageNumber) {
                count = mlist.size() % 6 == 0 ? mlist.size() / 6 : mlist.size() / 6 + 1;
            }
            if (count != tempcount) {
                if (count < tempcount) {
                    videoViewPagerAdapater.getVideoRootMap().remove(count + PAGER_KEY);
                    videoViewPagerAdapater.getVideoMap().remove(count + PAGER_KEY);
                    videoViewPagerAdapater.getPlaceRootMap().remove(count + PLACEHOLDER_KEY);
                }
                videoViewPagerAdapater.notifyDataSetChanged();
                onCreateDian();
            }

            // Items from the removed one's former list position onward are re-added so they fill
            // the cleared slots in list order.
            if (position < mlist.size() && videoItemToMany.number != -1) {
                for (int i = position; i < mlist.size(); i++) {
                    if (i >= 0) {
                        addView(mlist.get(i));
                    }
                }
            }
        }
    }

    /**
     * Shows one dot per page, but none when there is only one page. For example, 13 tiles give 3
     * dots and 6 tiles give 0.
     */
    public void onCreateDian() {
        int count = 1;
        if (mlist.size() > pageNumber) {
            count = mlist.size() % 6 == 0 ? mlist.size() / 6 : mlist.size() / 6 + 1;
        }
        if (count == 1) {
            count = 0;
        }
        int banDianCount = rl_banner_dian.getChildCount();
        if (banDianCount > count) {
            // Extra dots are taken from the front. Missing dots are appended, and the selected
            // drawable goes on the first one only when the row starts empty.
            for (int i = 0; i < banDianCount - count; i++) {
                rl_banner_dian.removeView(rl_banner_dian.getChildAt(0));
            }
        } else {
            for (int i = 0; i < count - banDianCount; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(rl_banner_dian.getChildCount() == 0 ? R.drawable.bg_9_fff_9 : R.drawable.bg_4_fff_9);
                rl_banner_dian.addView(imageView);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                // Layout states 5 and 6 use 10-unit dots and the other states use 28-unit dots.
                // The top margin places the dots below one tile row on a pad and two rows on a
                // phone.
                if (((TKBaseActivity)mContext).mLayoutState == 5||((TKBaseActivity)mContext).mLayoutState == 6) {
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ScreenScale.getScaleValueByWidth(10), ScreenScale.getScaleValueByWidth(10));
                    mParams.topMargin = Tools.isPad(mContext) ? stuWidth * hid_ratio / wid_ratio + 5 : (stuWidth * hid_ratio / wid_ratio * 2 + 5);
                    imageView.setLayoutParams(mParams);
                }else{
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ScreenScale.getScaleValueByWidth(28), ScreenScale.getScaleValueByWidth(28));
                    mParams.topMargin = Tools.isPad(mContext) ? stuWidth * hid_ratio / wid_ratio + 5 : (stuWidth * hid_ratio / wid_ratio * 2 + 5);
                    imageView.setLayoutParams(mParams);
                }

            }
        }
    }

    /**
     * Clears the slot counters, empties the shared tile list, destroys the adapter and drops the
     * shared instance, so the next getInstance builds a fresh manager.
     */
    public void onDestory() {
        PageNummap.clear();
        if(mlist!=null) {
            this.mlist.clear();
        }
        this.mlist=null;
        if(videoViewPagerAdapater!=null) {
            this.videoViewPagerAdapater.onDestory();
        }
        this.videoViewPagerAdapater=null;
        mInstance = null;
    }


    /**
     * Returns the live list itself, so callers share it with this manager.
     */
    public ArrayList<VideoItemToMany> getMlist() {
        return mlist;
    }

    public int getmCurrent() {
        return mCurrent;
    }

    public int getStuWidth() {
        return stuWidth;
    }

    /**
     * Returns the raw switch, without the pad single-page check that isOpenViewPager applies.
     */
    public boolean isOpenViewPagerSelf() {
        return isOpenViewPager;
    }


    //平板上视频数未超过一页且布局为5或6时不使用viewpager
    public boolean isOpenViewPager() {
        // The one-page limit is 7 instead of 6 when the first item has role 0 and either a
        // non-empty tk_maincamera or an empty tk_vicecamera. For example, 7 such items still count
        // as one page and return false in layout states 5 and 6.
        if (mContext != null && Tools.isPad(mContext)) {
            if (videoItemToManies.size() <=
                    ((videoItemToManies.size() > 0 && videoItemToManies.get(0).role == 0
                            && (!TextUtils.isEmpty(videoItemToManies.get(0).tk_maincamera) || TextUtils.isEmpty(videoItemToManies.get(0).tk_vicecamera))) ? pageNumber + 1 : pageNumber ) ){
                if (((TKBaseActivity)mContext).mLayoutState == 5||((TKBaseActivity)mContext).mLayoutState == 6){
                    return false;
                }
                return isOpenViewPager;
            }
            return isOpenViewPager;
        }
        return isOpenViewPager;
    }

    /**
     * Applies the same limit to the given mSize instead of the list size. There is no pad check
     * here, so phones in layout states 5 or 6 also get false.
     */
    public boolean isOpenViewpagerUserleft(int mSize, VideoItemToMany videoItemToMany) {
        if (mSize <= ((videoItemToManies.size() > 0 && videoItemToManies.get(0).role == 0 && (!TextUtils.isEmpty(videoItemToManies.get(0).tk_maincamera) || TextUtils.isEmpty(videoItemToManies.get(0).tk_vicecamera))) ? pageNumber + 1 : pageNumber)) {
            if (((TKBaseActivity)mContext).mLayoutState == 5||((TKBaseActivity)mContext).mLayoutState == 6){
                return false;
            }
            return isOpenViewPager;
        } else {
            return isOpenViewPager;
        }
    }

    /**
     * Checks the list size plus one, i.e. whether the list still fits one page after one more tile
     * is added.
     */
    public boolean isOpenViewpagerAdd() {
        if (mContext != null && Tools.isPad(mContext)) {
            if (videoItemToManies.size() + 1 <=
                    ((videoItemToManies.size() > 0 && videoItemToManies.get(0).role == 0
                            && (!TextUtils.isEmpty(videoItemToManies.get(0).tk_maincamera) || TextUtils.isEmpty(videoItemToManies.get(0).tk_vicecamera))) ? pageNumber + 1 : pageNumber ) ){
                if (((TKBaseActivity)mContext).mLayoutState == 5||((TKBaseActivity)mContext).mLayoutState == 6){
                    return false;
                }
                return isOpenViewPager;
            }
            return isOpenViewPager;
        }
        return isOpenViewPager;
    }

    /**
     * Applies the same test as isOpenViewPager(), but with the layout state given by the caller
     * instead of the one read from the activity.
     */
    public boolean isOpenViewPager(int mLayoutState) {
        if (mContext != null && Tools.isPad(mContext)) {
            if (videoItemToManies.size() <=
                    ((videoItemToManies.size() > 0 && videoItemToManies.get(0).role == 0
                            && (!TextUtils.isEmpty(videoItemToManies.get(0).tk_maincamera) || TextUtils.isEmpty(videoItemToManies.get(0).tk_vicecamera))) ? pageNumber + 1 : pageNumber ) ){
                if (mLayoutState == 5||mLayoutState == 6){
                    return false;
                }
                return isOpenViewPager;
            }
            return isOpenViewPager;
        }
        return isOpenViewPager;
    }

    /**
     * Applies the same test as isOpenViewPager().
     */
    public boolean isOpenViewPagerTopDown() {
        if (mContext != null&&Tools.isPad(mContext)) {
            if (videoItemToManies.size() <=
                    ((videoItemToManies.size() > 0 && videoItemToManies.get(0).role == 0
                            && (!TextUtils.isEmpty(videoItemToManies.get(0).tk_maincamera) || TextUtils.isEmpty(videoItemToManies.get(0).tk_vicecamera))) ? pageNumber + 1 : pageNumber ) ){
                if (((TKBaseActivity)mContext).mLayoutState == 5||((TKBaseActivity)mContext).mLayoutState == 6){
                    return false;
                }
                return isOpenViewPager;
            }
            return isOpenViewPager;
        }
        return isOpenViewPager;
    }

    public void setOpenViewPager(boolean openViewPager) {
        isOpenViewPager = openViewPager;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Stops default-state streams on the old page, plays them on the new one, and moves the
     * highlighted dot. The page ranges come from list positions, so this relies on mlist order
     * matching page placement.
     */
    @Override
    public void onPageSelected(int page) {

        // The last root is looked up under key size()-1, which assumes the roots are keyed by
        // consecutive indexes from 0. If that view has not been measured yet, the adapter is asked
        // to refresh.
        if (((View) videoViewPagerAdapater.getVideoRootMap().get(videoViewPagerAdapater.getVideoRootMap().size() - 1 + PAGER_KEY)).getMeasuredWidth() == 0
                || ((View) videoViewPagerAdapater.getVideoRootMap().get(videoViewPagerAdapater.getVideoRootMap().size() - 1 + PAGER_KEY)).getMeasuredHeight() == 0) {

            videoViewPagerAdapater.notifyDataSetChanged();
        }

        int currentStartItem = mCurrent * pageNumber;
        // The range is the half-open interval of list positions on the old page. For example, page
        // 1 with 8 items covers positions 6 and 7.
        int currentEndItem = mlist.size() > (mCurrent + 1) * pageNumber ? (mCurrent + 1) * pageNumber : mlist.size();

        while (currentStartItem < currentEndItem) {
            if (mlist.get(currentStartItem).videoState == VideoItemToMany.VideoState.defult) {
                TKRoomManager.getInstance().unPlayVideo(mlist.get(currentStartItem).peerid, DoubleShotUtils.getInstance().getUserId(mlist.get(currentStartItem), false));
            }
            ++currentStartItem;
        }

        mCurrent = page;

        currentStartItem = mCurrent * pageNumber;
        currentEndItem = mlist.size() > (mCurrent + 1) * pageNumber ? (mCurrent + 1) * pageNumber : mlist.size();
        while (currentStartItem < currentEndItem) {
            if (mlist.get(currentStartItem).videoState == VideoItemToMany.VideoState.defult) {
                // The part of peerid before the first colon is used to look up the user. The
                // stream is played only when that user's publish state is 2 or 3.
                String serverId = mlist.get(currentStartItem).peerid;
                if (serverId.indexOf(":") != -1) {
                    serverId = serverId.substring(0, serverId.indexOf(":"));
                }
                RoomUser roomUser = TKRoomManager.getInstance().getUser(serverId);
                if (roomUser != null) {
                    if ((roomUser.getPublishState() == 2) || (roomUser.getPublishState() == 3)) {
                        TKRoomManager.getInstance().playVideo(mlist.get(currentStartItem).peerid, mlist.get(currentStartItem).sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                    }
                }

            }
            ++currentStartItem;
        }

        for (int i = 0; i < rl_banner_dian.getChildCount(); i++) {
            ImageView view = (ImageView) rl_banner_dian.getChildAt(i);
            view.setImageResource(i == mCurrent ? R.drawable.bg_9_fff_9 : R.drawable.bg_4_fff_9);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Stores the reference that the isOpenViewPager checks read. Later changes to the caller's
     * list are seen here.
     */
    public void setVideoViewList(
            ArrayList<VideoItemToMany> videoViewList) {
        this.videoItemToManies = videoViewList;
    }
}
