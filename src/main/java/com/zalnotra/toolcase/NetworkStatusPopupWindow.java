/*
 * Shows a draggable popup with upload and download bitrate, packet loss and delay for the local
 * user, plus a list of other publishing users. showPopupWindow rebuilds the popup from the layout,
 * fills upAndDownNetWorkBeans with zeroed rows for the users to show, and asks TKRoomManager for
 * stream status. setUpData takes a JSON object of upload stats and the static
 * RoomSession.downListData, merges both into those rows by peer id, and writes the totals into the
 * text views. The first setUpData after a show or reset builds the list adapter and starts a
 * timer; each tick requests status for the local peer only and sets changeMySelfData, so later
 * calls refresh just the summary text. The single instance lives in a static field that dismissPop
 * clears.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.classroomsdk.common.RoomControler;
import com.zalnotra.R;
import com.zalnotra.adapter.NetworkStatusAdapter;
import com.zalnotra.entity.DownNetWorkBean;
import com.zalnotra.entity.UpAndDownNetWorkBean;
import com.zalnotra.entity.UpNetWorkBean;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.viewutils.NetworkListView;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own close/reset click handler and as the drag callback for
 * MovePopupwindowTouchListener.
 */
public class NetworkStatusPopupWindow implements View.OnClickListener,View.OnTouchListener,MovePopupwindowTouchListener.onMoveListener {
    private Activity mActivity;
    private View contentView;
    private PopupWindow mPopupWindow;
    private View mRootView;
    private boolean isShow = false;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile NetworkStatusPopupWindow instance;
    private int offsetX;
    private int offsetY;
    /**
     * False after a show or reset, so the next setUpData rebuilds the list and starts the timer;
     * each timer tick sets it true, and from then on setUpData skips the list rebuild.
     */
    private boolean changeMySelfData = false;
    private double moveX;
    private double movieY;
    private boolean isHaiping;
    private TextView tv_up_network;
    private TextView tv_down_network;
    private TextView tv_down_packet_loss_rate;
    private TextView tv_up_packet_loss_rate;
    private TextView tv_my_network_status_roomid;
    private TextView tv_down_network_delay;
    private TextView tv_up_network_delay;
    private TextView tv_no_students_on_stage;
    private LinearLayout ll_other_network_status;
    private TextView tv_reset;
    private NetworkListView rv_other_network_status;
    private ScrollView sv_network_status;
    private MovePopupwindowTouchListener movePopupwindowTouchListener;
    private NetworkStatusAdapter networkStatusAdapter;
    private ImageView network_close;
    /**
     * Last JSON passed to setUpData; upload rows are parsed from its string form.
     */
    private JSONObject upJsonObject;
    private List<DownNetWorkBean> downListData;

    /**
     * Checks outside the lock to skip locking once built, then checks again inside it so two
     * racing callers create only one instance.
     */
    public static NetworkStatusPopupWindow getInstance() {
        if (instance == null) {
            synchronized (NetworkStatusPopupWindow.class) {
                if (instance == null) {
                    instance = new NetworkStatusPopupWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Throws if a singleton already exists, guarding against a second construction while the
     * static field is set.
     */
    private NetworkStatusPopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * Needs mActivity from setViewAndActivity for the inflater and resources. showPopupWindow
     * nulls mPopupWindow first, so a fresh PopupWindow is made on each show. The move listener is
     * made once and is pointed at the new popup later in showPopupWindow.
     */
    public void initPopupWindow() {
        contentView = LayoutInflater.from(mActivity).inflate(
                R.layout.network_status_dialog_fragment, null);
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }

        mPopupWindow.setContentView(contentView);
        // A transparent background drawable, set together with the touch flags on the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setTouchable(true);
        contentView.setTag("TOOLS_DATIQI");
        // Created only on the first call; later shows reuse it and retarget it through
        // setPopupWindow and setView.
        if (movePopupwindowTouchListener == null) {
            movePopupwindowTouchListener = new MovePopupwindowTouchListener(mPopupWindow,mActivity);
            movePopupwindowTouchListener.setOnMoveListener(this);
            movePopupwindowTouchListener.setType(1);
        }
        contentView.setOnTouchListener(movePopupwindowTouchListener);
        network_close = contentView.findViewById(R.id.network_close);
        tv_up_network = contentView.findViewById(R.id.tv_up_network);
        tv_down_network = contentView.findViewById(R.id.tv_down_network);
        tv_my_network_status_roomid = contentView.findViewById(R.id.tv_my_network_status_roomid);
        tv_up_packet_loss_rate = contentView.findViewById(R.id.tv_up_packet_loss_rate);
        tv_down_packet_loss_rate = contentView.findViewById(R.id.tv_down_packet_loss_rate);
        tv_down_network_delay = contentView.findViewById(R.id.tv_down_network_delay);
        tv_up_network_delay = contentView.findViewById(R.id.tv_up_network_delay);
        ll_other_network_status = contentView.findViewById(R.id.ll_other_network_status);
        rv_other_network_status = contentView.findViewById(R.id.rv_other_network_status);
        tv_no_students_on_stage = contentView.findViewById(R.id.tv_no_students_on_stage);
        sv_network_status = contentView.findViewById(R.id.sv_network_status);
        tv_reset = contentView.findViewById(R.id.tv_reset);
        // Label text is the room id string resource followed directly by the room serial.
        tv_my_network_status_roomid.setText(mActivity.getResources().getString(R.string.room_id)
                + RoomInfo.getInstance().getSerial());
        network_close.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
    }

    /**
     * One row or fewer means the list holds at most one user, so the empty-state text is shown
     * instead. Otherwise a new adapter is built over the whole shared list each time.
     */
    private void initData(List<UpAndDownNetWorkBean> upAndDownNetWorkBeans) {
        if (upAndDownNetWorkBeans.size() <= 1) {
            rv_other_network_status.setVisibility(View.GONE);
            tv_no_students_on_stage.setVisibility(View.VISIBLE);
        } else {
            tv_no_students_on_stage.setVisibility(View.GONE);
            rv_other_network_status.setVisibility(View.VISIBLE);
            // Scrolls back to the top so a freshly built list starts at its first row.
            sv_network_status.scrollTo(0, 0);
            if (networkStatusAdapter != null) {
                networkStatusAdapter = null;
            }
            networkStatusAdapter = new NetworkStatusAdapter(mActivity, upAndDownNetWorkBeans);
            rv_other_network_status.setAdapter(networkStatusAdapter);
        }
    }

    /**
     * Must be called before showPopupWindow, which does nothing while the root view or activity is
     * null.
     */
    public void setViewAndActivity(View view, Activity activity) {
        mRootView = view;
        this.mActivity = activity;
    }

    public void setUpData(JSONObject jsonObject) {
        upJsonObject = jsonObject;
        if (upJsonObject != null) {
            // Upload rows are parsed only when the JSON text contains "videoWidth"; otherwise rows
            // keep their earlier upload values.
            if (upJsonObject.toString().contains("videoWidth")) {
                List<UpNetWorkBean> upList = UpNetWorkBean.handleUpData(upJsonObject.toString());
                // Matches rows to parsed entries by peer id. If a peer id appears more than once
                // in upList, the last match wins.
                for (int j = 0; j < upAndDownNetWorkBeans.size(); j++) {
                    for (int k = 0; k < upList.size(); k++) {
                        UpNetWorkBean upNetWorkBean = upList.get(k);
                        if (upAndDownNetWorkBeans.get(j).getPeerId().equals(upNetWorkBean.getPeerId())) {
                            upAndDownNetWorkBeans.get(j).setUpBitsPerSecond(upNetWorkBean.getBitsPerSecond());
                            upAndDownNetWorkBeans.get(j).setUpPacketsLost(upNetWorkBean.getPacketsLost());
                            upAndDownNetWorkBeans.get(j).setUpTotalPackets(upNetWorkBean.getTotalPackets());
                            upAndDownNetWorkBeans.get(j).setUpTurrentDelay(upNetWorkBean.getCurrentDelay());
                        }
                    }
                }



            }
        }
        // Download stats come from the static RoomSession list. When it is null or empty, rows
        // keep their previous download values.
        downListData = RoomSession.downListData;
        if (downListData != null && downListData.size() != 0) {
            for (int j = 0; j < upAndDownNetWorkBeans.size(); j++) {
                for (int k = 0; k < downListData.size(); k++) {
                    DownNetWorkBean downNetWorkBean = downListData.get(k);
                    if (upAndDownNetWorkBeans.get(j).getPeerId().equals(downNetWorkBean.getPeerId())) {
                        upAndDownNetWorkBeans.get(j).setDownCurrentDelay(downNetWorkBean.getCurrentDelay());
                        upAndDownNetWorkBeans.get(j).setDownBitsPerSecond(downNetWorkBean.getBitsPerSecond());
                        upAndDownNetWorkBeans.get(j).setDownPacketsLost(downNetWorkBean.getPacketsLost());
                        upAndDownNetWorkBeans.get(j).setDownTotalPackets(downNetWorkBean.getTotalPackets());
                    }
                }
            }

        }
        /*自己的向上流*/
        long delay = 0;
        long downbitspersecond = 0;
        long downpackets = 0;
        long downpacketslost = 0;
        // The local user's row feeds the upload views. Every other row adds to the download sums.
        // Upload strings are parsed as numbers; rows are seeded with "0" so parsing succeeds
        // before real stats arrive.
        for (int i = 0; i < upAndDownNetWorkBeans.size(); i++) {
            if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(upAndDownNetWorkBeans.get(i).getPeerId())) {
                tv_up_network.setText(bit2kbps(upAndDownNetWorkBeans.get(i).getUpBitsPerSecond()));
                tv_up_packet_loss_rate.setText(packetsLost(Long.parseLong(upAndDownNetWorkBeans.get(i).getUpTotalPackets()), Long.parseLong(upAndDownNetWorkBeans.get(i).getUpPacketsLost())));
                tv_up_network_delay.setText(Integer.parseInt(upAndDownNetWorkBeans.get(i).getUpTurrentDelay()) > 0 ? upAndDownNetWorkBeans.get(i).getUpTurrentDelay() + "ms" : "0ms");
            } else {
                delay += upAndDownNetWorkBeans.get(i).getDownCurrentDelay();
                downbitspersecond += upAndDownNetWorkBeans.get(i).getDownBitsPerSecond();
                // Rewritten on every other-user row with the running sum, so the text left at the
                // end shows the total across all of them.
                tv_down_network.setText(bit2kbps(downbitspersecond + ""));
                downpackets += upAndDownNetWorkBeans.get(i).getDownTotalPackets();
                downpacketslost += upAndDownNetWorkBeans.get(i).getDownPacketsLost();
            }
        }
        // Example: with three rows and other-user delays of 40 and 90, delay is 130, and 130 / 2
        // gives "65ms".
        if (upAndDownNetWorkBeans.size() > 1) {
            // average over the other users, excluding oneself
            int avgdelay = (int) (delay / (upAndDownNetWorkBeans.size() - 1));
            if (avgdelay > 0) {
                tv_down_network_delay.setText(avgdelay + "ms");
            } else {
                tv_down_network_delay.setText("0ms");
            }
            tv_down_packet_loss_rate.setText(packetsLost(downpackets, downpacketslost));
        }
        // Covers the case where a view was never written. For example, if the only row is the
        // local user, tv_down_network stays empty, so all three download views are set to zero
        // values.
        if (tv_down_network_delay != null && (tv_down_network_delay.getText().toString().isEmpty()||tv_down_network.getText().toString().isEmpty()||tv_down_packet_loss_rate.getText().toString().isEmpty())) {
            tv_down_network_delay.setText("0ms");
            tv_down_network.setText("0kbps");
            tv_down_packet_loss_rate.setText("0%");
        }



        // Runs only on the first update after a show or reset. It builds the list and starts the
        // two-second polling timer.
        if (!changeMySelfData) {
            initData(upAndDownNetWorkBeans);
            countDownTimer.start();

        }


    }
    /**
     * Any existing popup is dismissed and discarded, then rebuilt. Sizes use integer division
     * before multiplying: a 1400x900 root gives width 1400/7*5 = 1000 and height 900/10*9 = 810.
     */
    public void showPopupWindow() {
        if (mRootView != null && mActivity != null) {
            isShow = true;
            contentView = null;
            if (mPopupWindow!=null){
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
            initPopupWindow();
            getPlatformMemberList();
            mPopupWindow.setHeight(mRootView.getMeasuredHeight() / 10 * 9);
            mPopupWindow.setWidth(mRootView.getMeasuredWidth() / 7 * 5);

            movePopupwindowTouchListener.setPopupWindow(mPopupWindow,mActivity);
            movePopupwindowTouchListener.setView(mRootView);
            int[] loction = new int[2];
            mRootView.getLocationOnScreen(loction);
            int startX = loction[0];
            int startY = loction[1];

            int rootViewWidth = mRootView.getMeasuredWidth();
            int rootViewHeight = mRootView.getMeasuredHeight();
            // Spare space around the popup. It is centered horizontally (dx/2) and placed a
            // quarter of the spare height down: with dy = 90, the offset is 22.
            int dx = rootViewWidth - mPopupWindow.getWidth();
            int dy = rootViewHeight - mPopupWindow.getHeight();
            Activity at = (Activity) mActivity;
            // Showing a popup on a finishing activity is skipped.
            if (at != null && !at.isFinishing()) {
                mPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY,
                        startX + dx / 2, startY + dy / 4);
            }
            // Rows are seeded with zeros before requesting status for all streams (null argument).
            // The flag is cleared, so the resulting setUpData rebuilds the list.
            initUpAndDownNetWorkBeans();
            TKRoomManager.getInstance().getStreamStatus(null);
            changeMySelfData = false;
        }


    }
    /**
     * Shared row list. initUpAndDownNetWorkBeans rebuilds it, setUpData updates it in place, and
     * the adapter is handed the same list.
     */
    List<UpAndDownNetWorkBean> upAndDownNetWorkBeans = new ArrayList<>();

    /**
     * Clears the rows, then picks users. When RoomControler.isOnlyShowTeachersAndVideos() is true
     * and the local role is 2, it keeps publishing users of role 0, the local user if publishing,
     * and other peers' moved video items that have a non-zero role and are in Move state.
     * Otherwise it keeps every publishing user. getPlatformMemberList leaves out publish states 0
     * and 5, so the last step adds the local user in exactly those states.
     */
    private void initUpAndDownNetWorkBeans() {
        if (upAndDownNetWorkBeans != null) {
            if (upAndDownNetWorkBeans.size() != 0) {
                upAndDownNetWorkBeans.clear();
            }
        }
        if (RoomControler.isOnlyShowTeachersAndVideos()&&TKRoomManager.getInstance().getMySelf().getRole()==2) {
            for (int i = 0; i < getPlatformMemberList().size(); i++) {
                if (getPlatformMemberList().get(i).getRole()==0){
                    // Each row starts with the four string stats at "0" and the four numeric stats
                    // at 0, matching what setUpData parses and sums.
                    upAndDownNetWorkBeans.add(new UpAndDownNetWorkBean(getPlatformMemberList().get(i).getPeerId(), getPlatformMemberList().get(i).getNickName(), "0", "0", "0", "0", 0, 0, 0, 0));
                }else if (getPlatformMemberList().get(i).getRole()==2&&getPlatformMemberList().get(i).getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())){
                    upAndDownNetWorkBeans.add(new UpAndDownNetWorkBean(getPlatformMemberList().get(i).getPeerId(), getPlatformMemberList().get(i).getNickName(), "0", "0", "0", "0", 0, 0, 0, 0));
                }
            }
                if (ToolCaseMgr.getInstance().getMovedVideoItems() != null) {
                    if (ToolCaseMgr.getInstance().getMovedVideoItems().size()!=0){
                        ArrayList<VideoItemToMany> movedVideoItems = ToolCaseMgr
                                .getInstance().getMovedVideoItems();
                        for (int i = 0; i < movedVideoItems.size(); i++) {
                            if (!movedVideoItems.get(i).getPeerid().equals(TKRoomManager.getInstance().getMySelf().getPeerId())&&
                                    movedVideoItems.get(i).role != 0&&
                                    movedVideoItems.get(i).videoState==VideoItemToMany.VideoState.Move) {
                                // Moved video items carry only a peer id, so the nickname is
                                // looked up from it.
                                upAndDownNetWorkBeans.add(new UpAndDownNetWorkBean(movedVideoItems.get(i).getPeerid(), UpAndDownNetWorkBean.getNickNameToPeerId(movedVideoItems.get(i).getPeerid()), "0", "0", "0", "0", 0, 0, 0, 0));
                            }
                        }
                    }
            }
        }else {
            for (int i=0;i<getPlatformMemberList().size();i++){
                upAndDownNetWorkBeans.add(new UpAndDownNetWorkBean(getPlatformMemberList().get(i).getPeerId(), getPlatformMemberList().get(i).getNickName(), "0", "0", "0", "0", 0, 0, 0, 0));
            }
        }
        if (TKRoomManager.getInstance().getMySelf().getPublishState()== 0||
                TKRoomManager.getInstance().getMySelf().getPublishState()== 5){
            upAndDownNetWorkBeans.add(new UpAndDownNetWorkBean(TKRoomManager.getInstance().getMySelf().getPeerId(), TKRoomManager.getInstance().getMySelf().getNickName(), "0", "0", "0", "0", 0, 0, 0, 0));
        }

    }

    /**
     * Drops the static reference; the next getInstance builds a new object, while callers that
     * already hold this one can still use it.
     */
    public void resetInstance() {
        instance = null;
    }

    /**
     * The singleton is cleared only when the popup is actually showing, but the timer is cancelled
     * in either case.
     */
    public void dismissPop() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            resetInstance();
            mPopupWindow.dismiss();
        }
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    public boolean isShowing() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;
    }
    @Override
    public void onClick(View view) {
        // Close dismisses the popup. Reset stops polling, reseeds zeroed rows, clears the flag and
        // requests status for all streams, so the next setUpData rebuilds the list and restarts
        // the timer.
        if (view.getId() == R.id.network_close) {
            dismissPop();
        } else if (view.getId() == R.id.tv_reset) {
            countDownTimer.cancel();
            initUpAndDownNetWorkBeans();
            changeMySelfData=false;
            TKRoomManager.getInstance().getStreamStatus(null);
        }

    }
    /**
     * Ticks every 2000 ms until cancelled by reset, dismissPop or its own finish.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1214752192L, 2000) {//第一个参数是表示总时间,第二个参数是表示间隔时间,都是以毫秒为单位
        @Override
        public void onTick(long b) {
            //每隔countDownInterval毫秒会回调一次onTick()方法
            String[] p = new String[1];
            // Requests status for the local peer only. Setting changeMySelfData keeps the
            // resulting setUpData from rebuilding the adapter every two seconds.
            p[0] = TKRoomManager.getInstance().getMySelf().getPeerId();
            TKRoomManager.getInstance().getStreamStatus(p);
            changeMySelfData = true;

        }
        @Override
        public void onFinish() {
            // 倒计时完成时被回调
            countDownTimer.cancel();
        }
    };

    @Override
    public void onMove(int offsetX, int offsetY) {
                            // Records the latest drag offset reported by the move listener.
                            this.offsetX = offsetX;
                            this.offsetY = offsetY;
    }
    /**
     * Stores the root view and position, then delegates the actual repositioning to
     * PopupWindowTools.movePopupWindow.
     */
    public void movePopupWindow(View mRootView, double moveX, double movieY , boolean isHaiping) {
        this.mRootView = mRootView;
        this.moveX = moveX;
        this.movieY = movieY;
        this.isHaiping = isHaiping;
        PopupWindowTools.movePopupWindow(mPopupWindow,mRootView,moveX,movieY, isHaiping);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true, so it consumes every event it receives.
        return true;
    }

    /**
     * Returns "0%" unless both counts are positive. Otherwise the ratio is rounded HALF_UP to two
     * decimals, multiplied by 100 and truncated. Example: 37 lost of 1000 gives 0.037, then 0.04,
     * then "4%"; 5 of 1000 gives 0.005, then 0.01, then "1%".
     */
    public static String packetsLost(long allPackets, long packetsLost){
        if (allPackets > 0 && packetsLost >0){
            BigDecimal bigAllPackets = new BigDecimal(Double.toString(allPackets));
            BigDecimal bigPacketsLost = new BigDecimal(Double.toString(packetsLost));
            double v = bigPacketsLost.divide(bigAllPackets, 2, RoundingMode.HALF_UP).doubleValue() * 100;
            return (int) v + "%";
        }
        return "0%";
    }
    /**
     * Divides bits per second by 1024 and rounds HALF_UP to a whole number; non-positive input
     * returns 0. Example: 150000 gives 146.48, which rounds to 146.0.
     */
    public static double packetsLost(long bitspersecond){
        if (bitspersecond <= 0){
            return 0;
        }
        BigDecimal bigbitspersecond = new BigDecimal(Double.toString(bitspersecond));
        BigDecimal det = new BigDecimal(Double.toString(1024));
        double dec = bigbitspersecond.divide(det, 0, RoundingMode.HALF_UP).doubleValue();

        return dec;
    }
    /**
     * Throws NumberFormatException for non-numeric text. The double result keeps its ".0", so
     * 150000 becomes "146.0kbps".
     */
    public static String bit2kbps(String bits){
        return packetsLost(Long.parseLong(bits))+"kbps";

    }
    /**
     * Each call builds a new list from the values of TKRoomManager's user map, in map iteration
     * order. Only users whose publish state is neither 0 nor 5 are kept.
     */
    private List<RoomUser> getPlatformMemberList() {

        ArrayList<RoomUser> fullList = new ArrayList<>();
        ArrayList<RoomUser> renturnList = new ArrayList<>();


        Iterator<Map.Entry<String,RoomUser>> iterator =  TKRoomManager.getInstance().getUsers().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry enter =  iterator.next();
            fullList.add((RoomUser)enter.getValue());
        }

        for (int i = 0; i < fullList.size(); i++) {
            RoomUser user = fullList.get(i);
            if (user.getPublishState() != 0
                    && user.getPublishState() != 5) {
                renturnList.add(user);
            }
        }

        return renturnList;
    }


    // 获取有音频的人
    public static List<RoomUser> getHaveAudioMemberList() {

        ArrayList<RoomUser> fullList = new ArrayList<>();
        ArrayList<RoomUser> renturnList = new ArrayList<>();

        Iterator<Map.Entry<String,RoomUser>> iterator =  TKRoomManager.getInstance().getUsers().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry enter =  iterator.next();
            fullList.add((RoomUser)enter.getValue());
        }

        // Keeps only publish states 1 and 3, a narrower test than the one in
        // getPlatformMemberList.
        for (int i = 0; i < fullList.size(); i++) {
            RoomUser user = fullList.get(i);
            if (user.getPublishState() == 1
                    || user.getPublishState() == 3) {
                renturnList.add(user);
            }
        }

        return renturnList;
    }
}
