/*
 * Builds page views lazily and caches them by key, so each page is created once and added back
 * whenever the pager asks for it. The page count comes from the list size and
 * VideoViewPagerManager.pageNumber. The maps are exposed so other code can reach each page's
 * layers by position. getItemPosition makes the pager rebuild its pages on every
 * notifyDataSetChanged, and that rebuild reuses the cached views.
 */
package com.zalnotra.ui.view.videoViewPage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalnotra.ui.holder.VideoItemToMany;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pages of the students' videos, six to a page. Each page is a root holding a layer of placeholders and, over it,
 * the layer the video tiles go in; the three are kept by page ("0PAGER_KEY", "0PLACEHOLDER_KEY", ...) so the manager
 * can fill a page before it is shown.
 */
public class VideoViewPagerAdapater extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<VideoItemToMany> mList;
    /**
     * Entries stay held after destroyItem takes a page out of the pager, until onDestory clears
     * them.
     */
    private final HashMap<String, View> videoRootMap = new HashMap<>();
    private final HashMap<String, View> videoMap = new HashMap<>();
    private final HashMap<String, View> placeRootMap = new HashMap<>();

    public VideoViewPagerAdapater(Context context, ArrayList<VideoItemToMany> list) {
        mContext = context;
        mList = list;
    }

    /** The page roots, by i + PAGER_KEY. */
    public HashMap<String, View> getVideoRootMap() {
        return videoRootMap;
    }

    /** The video layers, by i + PAGER_KEY. */
    public HashMap<String, View> getVideoMap() {
        return videoMap;
    }

    /** The placeholder layers, by i + PLACEHOLDER_KEY. */
    public HashMap<String, View> getPlaceRootMap() {
        return placeRootMap;
    }

    @Override
    public int getCount() {
        int size = mList.size();
        int page = VideoViewPagerManager.pageNumber;
        // The count is size / page rounded up, with at least one page even for an empty list. For
        // example, at 6 a page, 13 videos give 2 + 1 = 3 pages, 12 give 2, 6 give 1, and 0 give 1.
        return size > page ? (size % page == 0 ? size / page : size / page + 1) : 1;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String key = position + VideoViewPagerManager.PAGER_KEY;
        View root = videoRootMap.get(key);
        if (root == null) {
            RelativeLayout pageRoot = new RelativeLayout(mContext);
            RelativeLayout placeholder = new RelativeLayout(mContext);
            RelativeLayout videos = new RelativeLayout(mContext);
            // The placeholder layer is added first, so the video layer draws above it.
            pageRoot.addView(placeholder, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageRoot.addView(videos, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoRootMap.put(key, pageRoot);
            videoMap.put(key, videos);
            placeRootMap.put(position + VideoViewPagerManager.PLACEHOLDER_KEY, placeholder);
            root = pageRoot;
        }
        // A cached root is added only when it has no parent; one that still has a parent is
        // returned without being added again.
        if (root.getParent() == null) {
            container.addView(root);
        }
        return root;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; the cached page stays for reuse.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
        // while the cached roots keep their tiles.
        return POSITION_NONE;
    }

    /** Lets go of the pages. */
    public void onDestory() {
        // After clearing, the next instantiateItem builds fresh pages.
        videoRootMap.clear();
        videoMap.clear();
        placeRootMap.clear();
    }
}
