/*
 * Binds one ListView row per remote peer to that peer's download statistics from an
 * UpAndDownNetWorkBean. getView reuses a recycled row when one is passed and inflates one
 * otherwise. It then writes all four fields every time, so a reused row never shows a previous
 * peer's values. Each number is formatted here: the rate becomes whole kbps, the loss becomes a
 * two-decimal percentage, and the delay becomes milliseconds that are never negative.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.entity.UpAndDownNetWorkBean;

import java.util.List;
import java.util.Locale;

/**
 * The network state of the others on stage: each one's name, speed, loss and delay of what comes from them.
 */
public class NetworkStatusAdapter extends BaseAdapter {

    private final Context context;
    /**
     * This is the caller's list itself, not a copy, so count and rows always reflect its current
     * contents.
     */
    private final List<UpAndDownNetWorkBean> list;

    public NetworkStatusAdapter(Context context, List<UpAndDownNetWorkBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every field below must be set on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tk_item_network_status, parent, false);
        }
        UpAndDownNetWorkBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_network_name)).setText(bean.getNickName());
        ((TextView) convertView.findViewById(R.id.tv_network_speed)).setText(bean.getDownBitsPerSecond() / 1024 + "kbps");
        // When total is zero the percentage is never computed, because the float division would
        // otherwise print "NaN%" or "Infinity%".
        long total = bean.getDownTotalPackets();
        ((TextView) convertView.findViewById(R.id.tv_network_loss)).setText(total == 0 ? "0%"
                : String.format(Locale.US, "%.2f%%", bean.getDownPacketsLost() * 100f / total));
        ((TextView) convertView.findViewById(R.id.tv_network_delay)).setText(Math.max(0, bean.getDownCurrentDelay()) + "ms");
        return convertView;
    }
}
