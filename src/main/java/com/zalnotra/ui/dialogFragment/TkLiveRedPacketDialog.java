/*
 * Shows a red packet in one of two states, closed with an open button or opened with its records,
 * on one shared dialog instance. The caller sets the packet's fields through the chained setters
 * and shows it. Every onStart then calls onReStart, which empties the records and, when asked to
 * open on the records, requests them. Both that request and the open button's grab answer through
 * onSuccess, which switches to the records, fills the list and count, and tells the listener the
 * packet's status.
 */
package com.zalnotra.ui.dialogFragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.adapter.RedpacketRecordAdapter;
import com.zalnotra.entity.RedpacketRecordBean;
import com.zalnotra.net.RedpacketRequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A red packet sent in the live room: who sent it and the blessing; opening it grabs a share, then shows who got how
 * many. The new state of the packet goes back to the chat line that announced it.
 */
public class TkLiveRedPacketDialog extends DialogFragment implements View.OnClickListener, RedpacketRequestUtil.onResponseCall {

    public interface OnCallBackListener {
        void onCallRedState(String redId, int stat);
    }

    private static TkLiveRedPacketDialog mInstance;

    private String redpacketId;
    private String blessing;
    private String redUser;
    /**
     * Role 0 adds the teacher mark after the sender's name.
     */
    private int redUserRole;
    /**
     * Set true by every successful answer, and false only through onOpenDetail.
     */
    private boolean isOpenDetail;
    private OnCallBackListener onCallBackListener;

    /**
     * Cleared and refilled in place, never replaced, so it stays the list instance handed to the
     * adapter.
     */
    private final List<RedpacketRecordBean> records = new ArrayList<>();
    /**
     * 0 until an answer arrives, then the total count reported with it.
     */
    private int receivedNum;
    private RedpacketRecordAdapter adapter;
    private View ll_redpacket_closed;
    private View ll_redpacket_detail;
    private TextView tv_redpacket_from;
    private TextView tv_redpacket_blessing;
    private TextView tv_redpacket_received;

    /**
     * One instance serves every packet: each setter overwrites the previous packet's value.
     */
    public static synchronized TkLiveRedPacketDialog getInstance() {
        if (mInstance == null) {
            mInstance = new TkLiveRedPacketDialog();
        }
        return mInstance;
    }

    /**
     * The setters return the dialog so they chain before showing; setOnCallBackListener returns
     * nothing and ends a chain.
     */
    public TkLiveRedPacketDialog setRedpacketId(String redpacketId) {
        this.redpacketId = redpacketId;
        return this;
    }

    public TkLiveRedPacketDialog setBlessing(String blessing) {
        this.blessing = blessing;
        return this;
    }

    public TkLiveRedPacketDialog setRedUser(String redUser) {
        this.redUser = redUser;
        return this;
    }

    public TkLiveRedPacketDialog setRedUserRole(int redUserRole) {
        this.redUserRole = redUserRole;
        return this;
    }

    /** Opens on the records (true) or on the closed packet (false). */
    public TkLiveRedPacketDialog onOpenDetail(boolean isOpenDetail) {
        this.isOpenDetail = isOpenDetail;
        return this;
    }

    public void setOnCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    /** Shows the packet it was just given, while showing. */
    public void onReStart() {
        // The previous packet's records are cleared first, so they never show under a new packet
        // while its answer is pending.
        records.clear();
        receivedNum = 0;
        showState();
        // Opening on the closed packet requests nothing; records come only after the open button.
        if (isOpenDetail) {
            RedpacketRequestUtil.getmInstance().setOnResponseCall(this).onRequestRedpacketDetail(redpacketId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Base_AlertDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tk_dialog_live_red_packet, container, false);
        ll_redpacket_closed = view.findViewById(R.id.ll_redpacket_closed);
        ll_redpacket_detail = view.findViewById(R.id.ll_redpacket_detail);
        tv_redpacket_from = view.findViewById(R.id.tv_redpacket_from);
        tv_redpacket_blessing = view.findViewById(R.id.tv_redpacket_blessing);
        tv_redpacket_received = view.findViewById(R.id.tv_redpacket_received);
        RecyclerView rv = view.findViewById(R.id.rv_redpacket_records);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RedpacketRecordAdapter(getActivity(), records, R.layout.tk_item_redpacket_record);
        rv.setAdapter(adapter);
        view.findViewById(R.id.tv_redpacket_open).setOnClickListener(this);
        view.findViewById(R.id.iv_redpacket_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Refreshes from the current fields on every start, including when the dialog returns from
        // the background.
        onReStart();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_redpacket_open) {
            // Grabs a share; a success lands in onSuccess like a detail answer, and a failure in
            // onFailure.
            RedpacketRequestUtil.getmInstance().setOnResponseCall(this).onRequestRedpacket(redpacketId);
        } else if (v.getId() == R.id.iv_redpacket_close) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSuccess(List<RedpacketRecordBean> list, int totalCount, int status) {
        // Any successful answer switches to the records, whether it came from the open button or
        // the detail request.
        isOpenDetail = true;
        records.clear();
        records.addAll(list);
        receivedNum = totalCount;
        showState();
        if (onCallBackListener != null) {
            // The listener gets the packet id together with the status reported in the answer, so
            // the chat line can show the packet's new state.
            onCallBackListener.onCallRedState(redpacketId, status);
        }
    }

    @Override
    public void onFailure(String msg) {
    }

    private void showState() {
        // Reached from onReStart and from answers arriving later, either of which may come when
        // there is no view; then nothing is touched.
        if (getView() == null) {
            return;
        }
        // A missing sender becomes an empty name, so for role 0 a null sender shows only the
        // teacher mark.
        String from = redUser == null ? "" : redUser;
        if (redUserRole == 0) {
            from = from + getString(R.string.tk_redpacket_teacher);
        }
        tv_redpacket_from.setText(getString(R.string.tk_redpacket_from, from));
        tv_redpacket_blessing.setText(blessing);
        tv_redpacket_received.setText(getString(R.string.tk_redpacket_received, receivedNum));
        // Exactly one of the two parts shows, chosen by isOpenDetail.
        ll_redpacket_closed.setVisibility(isOpenDetail ? View.GONE : View.VISIBLE);
        ll_redpacket_detail.setVisibility(isOpenDetail ? View.VISIBLE : View.GONE);
        // The records changed in place, so the adapter is told to redraw all of it.
        adapter.notifyDataSetChanged();
    }
}
