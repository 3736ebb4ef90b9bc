/*
 * Fills a red-packet record row from its bean: user name, packet count followed by the piece
 * string, and creation time formatted by DataUtil as "MM-dd HH:mm".
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.view.View;

import com.zalnotra.R;
import com.zalnotra.entity.RedpacketRecordBean;
import com.zalnotra.utils.DataUtil;

import java.util.List;

public class RedpacketRecordAdapter extends BaseRecyclerViewAdapter<RedpacketRecordBean> {
    public RedpacketRecordAdapter(Context mContext, List<RedpacketRecordBean> mList, int layoutID) {
        super(mContext, mList, layoutID);
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, RedpacketRecordBean itemBean, int position) {
        holder.getTextView(R.id.tk_redpacket_user).setText(itemBean.getUserName());
        holder.getTextView(R.id.tk_redpacket_number).setText(itemBean.getPacketNum() + mContext.getString(R.string.tk_piece));
        holder.getTextView(R.id.tk_redpacket_time).setText(DataUtil.onFormatDate("MM-dd HH:mm", itemBean.getCreatTime()));
        // Shows the divider only on the last row; with 5 records only position 4 shows it.
        holder.getView(R.id.view_line1).setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
    }
}
