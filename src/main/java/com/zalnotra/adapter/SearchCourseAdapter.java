/*
 * Binds search results from a cloud course list. Beans whose type is "fileinfo" are files, shown
 * with a preview picked by filetype, a name and a size; any other bean is a folder, shown with a
 * folder icon, its file count and an open arrow. mp4 and document previews are loaded with Glide
 * from Config.REQUEST_HEADERS, the doc server address and a path derived from the bean, followed
 * by the bean's tailor query or a fixed crop query. onSetKeyColor highlights the search key in
 * names, and setShowCb or setAllCb decide whether the selection views show.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.classroomsdk.Config;
import com.classroomsdk.manage.SharePadMgr;
import com.zalnotra.R;
import com.zalnotra.entity.SearchCourseBean;
import com.online.course.util.FileUtils;
import com.zalnotra.ui.activity.TKBaseActivity;

import java.util.List;

public class SearchCourseAdapter extends BaseRecyclerViewAdapter<SearchCourseBean> {

    public static final String FILETYPE = "fileinfo";
    /**
     * Controls both selection views on every row at the next bind.
     */
    private boolean isShowCb = false;
    private boolean osShowCb = false;
    private String searchKey;

    public SearchCourseAdapter(Context mContext, List<SearchCourseBean> mList, int layoutID) {
        super(mContext, mList, layoutID);
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, SearchCourseBean itemBean, int position) {
        // Rows are recycled, so the default preview is set first; any case that loads nothing
        // keeps it.
        holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_cloud_course_file_default);
        if (itemBean.getType().equals(FILETYPE)) {
            switch (itemBean.getFiletype()) {
                case "mp3":
                    holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_cloud_course_mp3);
                    break;
                case "mp4":
                    String imgurl = "?imageMogr2/gravity/center/crop/276x160";
                    // The cast requires the context to be a TKBaseActivity; Glide is skipped once
                    // it is destroyed. The thumbnail name is the swf path up to its first dot plus
                    // "-1.jpg", e.g. "a/clip.mp4" becomes "a/clip-1.jpg".
                    if (itemBean.getDownloadpath().contains(".") && !((TKBaseActivity) mContext).isDestroyed()) {
                        String downloadpath = itemBean.getSwfpath().split("\\.")[0] + "-1." +
                                "jpg";
                        Glide.with(mContext).load(Config.REQUEST_HEADERS + SharePadMgr.getInstance().getDocServerAddr() + downloadpath + (!TextUtils.isEmpty(itemBean.getTailor()) ? "?" + itemBean.getTailor() : imgurl)).into(holder.getImageView(R.id.tk_iv_course_pre));
                    }
                    break;
                case "zip":
                    holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_cloud_zip);
                    break;
                default:
                    // fileprop 2 shows the pptx icon, then a thumbnail from the download path:
                    // "x/deck.pptx" becomes "x/deck-1.jpg".
                    if (itemBean.getFileprop() == 2) {
                        holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_cloud_pptx);
                        if (itemBean.getDownloadpath().contains(".") && !((TKBaseActivity) mContext).isDestroyed()) {
                            String swfpath = itemBean.getDownloadpath().split("\\.")[0] + "-1." +
                                    "jpg";
                            Glide.with(mContext).load(Config.REQUEST_HEADERS + SharePadMgr.getInstance().getDocServerAddr() + swfpath + (!TextUtils.isEmpty(itemBean.getTailor()) ? "?" + itemBean.getTailor() : "?imageMogr2/gravity/center/crop/276x160")).into(holder.getImageView(R.id.tk_iv_course_pre));
                        }
                    } else {
                        // Other files keep the swf path's second dot segment as the extension:
                        // "doc/page.png" becomes "doc/page-1.png"; segments after a second dot are
                        // dropped.
                        if (itemBean.getSwfpath().contains(".") && !((TKBaseActivity) mContext).isDestroyed()) {
                            String swfPath = itemBean.getSwfpath().split("\\.")[0] + "-1." +
                                    itemBean.getSwfpath().split("\\.")[1];
                            Glide.with(mContext).load(Config.REQUEST_HEADERS + SharePadMgr.getInstance().getDocServerAddr() + swfPath + (!TextUtils.isEmpty(itemBean.getTailor()) ? "?" + itemBean.getTailor() : "?imageMogr2/gravity/center/crop/276x160")).into(holder.getImageView(R.id.tk_iv_course_pre));
                        }
                    }
                    break;
            }
            // Names are highlighted only when a search key is set.
            holder.getTextView(R.id.tk_tv_course_name).setText(TextUtils.isEmpty(searchKey) ? itemBean.getName() : onSetKeyColor(itemBean.getName()));
            holder.getTextView(R.id.tk_tv_file_size).setText(FileUtils.getFileSizeDescription(itemBean.getSize()));
            holder.getImageView(R.id.tk_iv_cloud_open_folder).setVisibility(View.GONE);
        } else {
            holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_cloud_disk_folder);
            holder.getImageView(R.id.tk_iv_cloud_open_folder).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tk_tv_course_name).setText(TextUtils.isEmpty(searchKey) ? itemBean.getTitle() : onSetKeyColor(itemBean.getTitle()));
            holder.getTextView(R.id.tk_tv_file_size).setText(mContext.getString(R.string.tk_cloud_file_count, itemBean.getFileCount()));
        }
        holder.getView(R.id.iv_select_course).setVisibility(isShowCb ? View.VISIBLE : View.GONE);
        holder.getView(R.id.rl_cb_course).setVisibility(isShowCb ? View.VISIBLE : View.GONE);
        ((ImageView) holder.getView(R.id.iv_select_course)).setSelected(itemBean.isSelect());
        holder.getTextView(R.id.tk_tv_file_time).setText(itemBean.getUploadtime());
    }

    public void setShowCb(boolean isShowCb) {
        this.isShowCb = isShowCb;
    }

    /**
     * Also forces the selection views to show.
     */
    public void setAllCb(boolean osShowCb) {
        this.osShowCb = osShowCb;
        this.isShowCb = true;
    }

    public SpannableString onSetKeyColor(String text) {
        // Case-sensitive, and only the first match is colored: for "math notes" with key "notes"
        // the span covers indexes 5 to 10.
        if (!text.contains(searchKey)) return new SpannableString(text);
        SpannableString sp1 = new SpannableString(text);
        sp1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.tk_course_state)), text.indexOf(searchKey), text.indexOf(searchKey) + searchKey.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp1;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
