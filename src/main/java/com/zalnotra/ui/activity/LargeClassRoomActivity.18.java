package com.zalnotra.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import com.classroomsdk.Config;
import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.classroomsdk.manage.SharePadMgr;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.classroomsdk.manage.WhiteBoradManager;
import com.classroomsdk.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.entity.ChatData;
import com.zalnotra.entity.ChatRoomUserAttributeBean;
import com.zalnotra.entity.PageBean;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomDeviceSet;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.TimerPopupWindw;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.live.TKLiveWjDialog;
import com.zalnotra.ui.view.LargeClassLiveView;
import com.zalnotra.utils.ActivityManagerUtil;
import com.zalnotra.utils.SignalingStatusUtil;
import com.zalnotra.utils.WhiteBoardChangeBgUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.google.gson.Gson;
import com.velmeren.room.TKRoomManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements View.OnClickListener, IWBStateCallBack,
        CompoundButton.OnCheckedChangeListener, CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
        MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout
        , SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint,
        ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {

    public OneToManyRootHolder mRootHolder;  //root  里边的view
    private AllActionUtils allActionUtils;
    private TKLiveWjDialog liveWjDialog;
    private boolean isFinshThisActivity = true;
    private Gson gson;
    private boolean isSign;
    private String signJson;
    private long signTs;
    private String fileId = "";

    private ArrayList<VideoItemToMany> videoItems = new ArrayList<VideoItemToMany>();
    private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<VideoItemToMany>();

    private String room_code = "";
    private String room_code_del = "";
    private int statuetype = 0;
    private List<ChatData.LiveFormData> liveFormDataList = new ArrayList<ChatData.LiveFormData>();
    public static boolean isRefresh = true;
    private LargeClassLiveView largeClassLiveView;

    public  static  boolean LiveHideVideo = true;



    /**
     * 普通消息返回
     *
     * @param name           原始信令名称
     * @param ts             服务器时间戳
     * @param data           对应的数据
     * @param inList         是否为历史消息
     */

    @Override
    public void onRemotePubMsg(String fromID, String name, long ts, Object data, boolean inList, String associatedMsgID) {
        String s = null;
        if (null != data) {
            if (data instanceof String) {
                s = (String) data;
            }else if (data instanceof Map) {
                s = new JSONObject((Map) data).toString();
            }
        }
        Log.e("pubmsg","name:"+name+"     strdata:"+ s );
        switch (name) {
            case "BigRoom":
                acceptSignalingBigRoom();
                break;
            case "FullScreen":
                acceptSignalingFullScreen(ts, s, inList);
                break;
            case "OnlyAudioRoom":
                acceptSignalingOnlyAudioRoom(inList);
                break;
            case "ClassBegin":
                acceptSignalingClassBegin(inList);
                titleBarView.onStopTime();
                if (largeClassLiveView != null && largeClassLiveView.getVisibility() == View.VISIBLE && ActivityManagerUtil.getInstance().getCurrentActivityName(LargeClassRoomActivity.this).equals(LargeClassRoomActivity.class.getName())){
                    largeClassLiveView.setOnClickClassBegin(true);
                    largeClassLiveView.onPlayLive(RoomInfo.getInstance().getLiveRtmp(), true);
                    largeClassLiveView.onClassOver(false);
                }
                break;
            case "UpdateTime":
                if(Tools.isPad(LargeClassRoomActivity.this) && (!RoomSession.isClassBegin) && titleBarView != null && RoomInfo.getInstance().starttime > RoomOperation.serviceTime
                        && TKRoomManager.getInstance().getMySelf().getRole() == 0){
                    titleBarView.onStartNoInClassTime(RoomOperation.serviceTime);
                }
                acceptSignalingUpdateTime();
                if(TimerPopupWindw.getInstance().isShow()){
                    if(TimerPopupWindw.isUpdateTime){
                        TimerPopupWindw.getInstance().updateTime(ts);
                    }
                }
                // Replays the sign-in saved from history on every time update; isSign is never
                // cleared here, so this repeats on each "UpdateTime".
                if(isSign){
                    acceptSignalingInitSignIn(signJson, signTs, true);
                }
                break;
            case "EveryoneBanChat":
                acceptSignalingEveryoneBanChat(ts, inList);
                break;
            case "VideoChangeSize":
                acceptSignalingVideoChangeSize(s);
                break;
            case "videoDraghandle":
                acceptSignalingVideoDraghandle(s, inList);
                break;
            case "StreamFailure":
                acceptSignalingStreamFailure(s);
                break;
            case "doubleClickVideo":
                acceptSignalingDoubleClickVideo(s);
                break;

            case "ShowPage"://翻页信令（翻文档，白板，同步文档）

                // Toasts fire only for a teacher (role 0) when the page change came from someone
                // else; messages with no associated sender, or the teacher's own, skip the toast
                // and leave fileId unchanged.
                if (!TextUtils.isEmpty(associatedMsgID) && TKRoomManager.getInstance().getMySelf().getRole() == 0 && !associatedMsgID.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                    // fileId remembers the file shown when the last foreign page change arrived,
                    // so an unchanged file reads as a page turn and a changed one as a courseware
                    // switch.
                    if (fileId.equals(pagesViewTemp.mFileId)) {
                        if(TKRoomManager.getInstance().getUser(associatedMsgID) != null
                                && TKRoomManager.getInstance().getUser(associatedMsgID).getRole()==1){
                            TKToast.showToast(getApplicationContext(), getString(R.string.tk_assistant_showpage));
                        }
                    } else {
                        if (TKRoomManager.getInstance().getUser(associatedMsgID) != null && TKRoomManager.getInstance().getUser(associatedMsgID).getRole()==1){
                            TKToast.showToast(getApplicationContext(), getString(R.string.tk_assistant_cut_courseware));
                        }
                    }

                    if(TKRoomManager.getInstance().getUser(associatedMsgID) != null
                            && TKRoomManager.getInstance().getUser(associatedMsgID).getRole()==2) {
                        TKToast.showToast(getApplicationContext(),getResources().getString(R.string.tk_student_showpage,TKRoomManager.getInstance().getUser(associatedMsgID).getNickName()));
                    }

                    // Updated after the toasts, so the next comparison is made against this
                    // message's file.
                    fileId = pagesViewTemp.mFileId;
                }
                pagesViewTemp.onHidePageNumberPop();
                if (gson == null) {
                    gson = new Gson();
                }
                // A fileid that fails to parse as an integer stays 0, so the page is treated like
                // the plain whiteboard (fileid 0) and gets the page-number background rather than
                // a cleared one.
                int fileid = 0;
                try{
                    fileid = Integer.parseInt(gson.fromJson(s, PageBean.class).getFiledata().getFileid());
                }catch(NumberFormatException e){
                    e.printStackTrace();
                }
                // Any real document (non-zero fileid), or a custom enterprise whiteboard, clears
                // the native whiteboard background so the document shows without the generated
                // page background.
                if(com.classroomsdk.common.RoomControler.enterpriseCustomWhiteboard() || fileid != 0) {
                    mRootHolder.wb_protogenesis.setBackgroundResource(0);
                }else {
                    // Reached only when fileid is 0 and no custom enterprise whiteboard is set;
                    // currpage must parse as an integer here, because a NumberFormatException from
                    // this line is not caught.
                    WhiteBoardChangeBgUtil.ShowPageNum(Integer.parseInt(gson.fromJson(s,PageBean.class).getFiledata().getCurrpage()));
                    WhiteBoardChangeBgUtil.changeBg(mRootHolder.wb_protogenesis,null);
                }
                // Every page change resets the board zoom to 1.0.
                bind.setScale(1.0f);
                break;
            case "InitSignIn":
                // Role 4 users get no sign-in and no questionnaire, and return stops the whole
                // handler, not only the switch.
                if(TKRoomManager.getInstance().getMySelf().getRole() == 4){
                    return;
                }
                // History messages are only stored; the latest one is replayed from the
                // "UpdateTime" branch once server time is known, so the sign-in countdown can be
                // computed against it.
                if(inList){
                    isSign = true;
                    signJson = s;
                    signTs = ts;
                }else {
                    acceptSignalingInitSignIn(s, ts, inList);
                }
                break;
            case "QuestionnaireIn":
                if(TKRoomManager.getInstance().getMySelf().getRole() == 4){
                    return;
                }
                acceptSignalingQuestionnaireIn(s, associatedMsgID, inList, ts);
                break;
            case "LiveRoomNoticeInform":
                acceptSignalingLiveRoomNoticeInform(s, inList);
                break;
            case "AssemblyDisband":
                // Return rather than break: nothing else in this handler runs for role -1 or for a
                // room whose parent serial equals its own serial.
                if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
                    return;
                }
                if ((RoomInfo.getInstance().parentSerial != null && RoomInfo.getInstance().parentSerial.equals(RoomInfo.getInstance().getSerial())) ) {
                    return;
                }
                // Only students (role 2) follow a disband; statuetype and isFinshThisActivity are
                // set before the parentSerial check, so they change even when the early return
                // below is taken.
                if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
                    statuetype = 1;
                    isFinshThisActivity = false;

                    if (StringUtils.isEmpty(RoomInfo.getInstance().parentSerial)) {
                        return;
                    }
                    room_code = RoomInfo.getInstance().parentSerial;
                    room_code_del = RoomInfo.getInstance().getSerial();
                    // The parent room serial, the current serial and the nickname are saved under
                    // "RoomNuberAndNick" before leaving, so the parent room can be rejoined with
                    // them.
                    SharedPreferences sharedPreferences = getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("userName", TKRoomManager.getInstance().getMySelf().getNickName());
                    editor.putString("parentSerial", room_code);
                    editor.putString("serial", room_code_del);
                    editor.commit();
                    // The value 1 is passed as it stands; its meaning lies in RoomDeviceSet.
                    RoomDeviceSet.getmInstance().setBigOrSmallClass(1);

                    // The actual disband handling waits 1000 ms after this message; the Handler is
                    // bound to the looper of the thread running this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            acceptAssemblyDisbandMsg();
                        }
                    }, 1000);
                }
                break;
            case "videoLoop":
                acceptVideoLoop(s, inList);
                break;
            case "MainPeopleExchangeVideo":
                accepMainPeopleExchangeVideo(s);
                break;
            case "MiniBlackBoard_upload":
            case "MiniBlackBoard_upload_Student":
                StringBuilder sb = new StringBuilder();
                try {
                    JSONObject msgobj = new JSONObject(s);
                    String path = msgobj.getString("swfpath");
                    // A swfpath such as "a/b.jpg" becomes REQUEST_HEADERS + doc server + "a/b" +
                    // "-1." + "jpg"; only the text before the first dot and between the first and
                    // second dots is used, so "a.b.c" loses ".c".
                    if (path.contains(".")) {
                        String pathsub = path.split("\\.")[0];
                        String pathsub2 = path.split("\\.")[1];
                        sb.append(Config.REQUEST_HEADERS).append(SharePadMgr.getInstance().getDocServerAddr()).append(pathsub).append("-1.").append(pathsub2);
                    }
                    // With no dot in the path the builder stays empty and an empty background
                    // address is passed on.
                    ToolCaseMgr.getInstance().setSmallWhiteBoardBg(sb.toString(), fromID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "ChangeWbBg":
                WhiteBoardChangeBgUtil.changeBg(mRootHolder.wb_protogenesis, s);
                break;
            case "switchLayout":
                pagesViewTemp.onHidePageNumberPop();
                acceptSwitchLayout(s, inList);
                break;
            case "allTurnPage":
                // Role 2 and role 6 are the users whose own page turning is switched on or off;
                // role 0 only syncs the "all turn page" toggle state.
                if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optBoolean("allTurnPage")) {
                            if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
                                // With whole-class page turning enabled, a user with no draw
                                // right, or with "totalauthority" set, gets initStudentCanPage(0);
                                // one who can draw but lacks totalauthority gets 1. When it is
                                // disabled every such user gets 1.
                                if (!TKRoomManager.getInstance().getMySelf().getProperties().containsKey("candraw") ||
                                        !Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("candraw"))) {
                                    SignalingStatusUtil.ALLTURNPAGE = true;
                                    pagesViewTemp.initStudentCanPage(0);
                                } else if (TKRoomManager.getInstance().getMySelf().getProperties().containsKey("totalauthority") &&
                                        Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("totalauthority"))) {
                                    SignalingStatusUtil.ALLTURNPAGE = true;
                                    pagesViewTemp.initStudentCanPage(0);
                                } else {
                                    SignalingStatusUtil.ALLTURNPAGE = true;
                                    pagesViewTemp.initStudentCanPage(1);
                                }
                            }
                            TKToast.customToastTop(LargeClassRoomActivity.this, getString(R.string.turn_the_page));
                        } else {
                            SignalingStatusUtil.ALLTURNPAGE = false;
                            TKToast.customToastTop(LargeClassRoomActivity.this, getString(R.string.no_flipping));
                            pagesViewTemp.initStudentCanPage(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        boolean isAllPage = jsonObject.optBoolean("allTurnPage");
                        if (isAllPage){
                            allActionUtils.setAllTurnPageState(true);
                        }else {
                            allActionUtils.setAllTurnPageState(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "allMute":
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getBoolean throws when "allMute" is missing, so such a message shows no
                    // toast at all.
                    if (jsonObject.getBoolean("allMute")) {
                        TKToast.customToastTop(LargeClassRoomActivity.this, getString(R.string.open_all_microphone));
                    } else {
                        TKToast.customToastTop(LargeClassRoomActivity.this, getString(R.string.close_all_microphone));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "FileRename":
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optLong returns 0 when "fileid" is missing, which would rename any document
                    // whose id is 0.
                    long id = jsonObject.optLong("fileid");
                    String name1 = jsonObject.optString("filename");
                    // Only the first doc with a matching id in the list is renamed; the current
                    // file and media docs are checked separately since they can be other objects.
                    for (ShareDoc shareDoc : WhiteBoradConfig.getsInstance().getDocList()) {
                        if (shareDoc.getFileid() == id) {
                            shareDoc.setFilename(name1);
                            break;
                        }
                    }
                    if (WhiteBoradManager.getInstance().getCurrentFileDoc().getFileid() == id) {
                        WhiteBoradManager.getInstance().getCurrentFileDoc().setFilename(name1);
                    }
                    if (WhiteBoradManager.getInstance().getCurrentMediaDoc().getFileid() == id) {
                        WhiteBoradManager.getInstance().getCurrentMediaDoc().setFilename(name1);
                    }
                    CourseDialog.getInstance().onUpdateRvCourse(LargeClassRoomActivity.this, WhiteBoradConfig.getsInstance().getDocList(), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "LiveSwitchDualVideo":


                // Dual-video switching and hiding happen only on tablets; phones ignore both
                // messages.
                if(Tools.isPad(LargeClassRoomActivity.this)){
                    OnetoManyLayoutUtil.setLiveSwitchDualVideo(LargeClassRoomActivity.this, notMoveVideoItems, mScreenValueWidth, wid_ratio, hid_ratio, allMargin,false, mLayoutState, mRootHolder);

                    setLiveSwitchDualVideo();

                    // A static flag, so the change is seen by every user of
                    // LargeClassRoomActivity.isRefresh.
                    isRefresh = false;

                }
                break;

            case "LiveHideVideo":
                if(!Tools.isPad(LargeClassRoomActivity.this)){
                    return;
                }
                // Teacher tiles narrower than a quarter of the screen width minus both margins
                // count as small; e.g. a 1920 px screen with allMargin 20 gives (1920 - 40) / 4 =
                // 470 px.
                int widthNumerator = 4 ;
                int viewWidth =  (mScreenValueWidth - allMargin * 2) / widthNumerator;
                for (int i = 0; i < videoItems.size(); i++) {
                    VideoItemToMany holder = videoItems.get(i);

                    // Only teacher tiles (role 0) that hold a main or second camera are handled.
                    if (holder.role != 0 || (holder.tk_maincamera == null && holder.tk_vicecamera == null)) {//只处理老师
                        continue;
                    }

                    // Small teacher tiles are hidden and dropped from the media overlay layer;
                    // LiveHideVideo false then keeps them hidden on a later dual-video switch.
                    if( holder.parent.getLayoutParams().width < viewWidth){

                        if(holder.sf_video!=null){
                            holder.sf_video.setZOrderMediaOverlay(false);
                        }
                        holder.sf_video.setVisibility(View.GONE);
                        holder.parent.setVisibility(View.GONE);
                    }
                }
                // Static and never set back to true in this class, so later switches keep small
                // tiles hidden.
                LiveHideVideo = false;
                break;
        }
    }

    /**
     * Reapplies teacher tile visibility after a dual-video layout change: small tiles go to the
     * overlay layer and follow LiveHideVideo, full-size tiles are always shown below the overlay.
     */
    private void setLiveSwitchDualVideo() {

        int widthNumerator = 4 ;

       int viewWidth =  (mScreenValueWidth - allMargin * 2) / widthNumerator;
        for (int i = 0; i < videoItems.size(); i++) {
            VideoItemToMany holder = videoItems.get(i);

            if (holder.role != 0 || (holder.tk_maincamera == null && holder.tk_vicecamera == null)) {//只处理老师
                continue;
            }

            // Same quarter-width threshold as the "LiveHideVideo" branch, so the two branches
            // agree on which tiles are small.
            if( holder.parent.getLayoutParams().width  < viewWidth){
                if(holder.sf_video!=null){
                    holder.sf_video.setZOrderMediaOverlay(true);
                }
                if(LiveHideVideo) {
                    holder.sf_video.setVisibility(View.VISIBLE);
                    holder.parent.setVisibility(View.VISIBLE);
                }else {
                    holder.sf_video.setVisibility(View.GONE);
                    holder.parent.setVisibility(View.GONE);
                }
            }

            if(holder.parent.getLayoutParams().width  >= viewWidth){
                if(holder.sf_video!=null){
                    holder.sf_video.setZOrderMediaOverlay(false);
                }
                holder.sf_video.setVisibility(View.VISIBLE);
                holder.parent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Slides a video tile sideways by value px over time ms; a tile aligned to the parent's left
     * edge moves left (negative), any other moves right.
     */
    private void videoRetract(VideoItemToMany vh, int value, int time) {
        RelativeLayout.LayoutParams videoRllp = (RelativeLayout.LayoutParams) vh.parent.getLayoutParams();
        if (vh.sf_video != null) {
            vh.sf_video.setZOrderMediaOverlay(false);
        }
        // getRule returns RelativeLayout.TRUE only when ALIGN_PARENT_LEFT is set on the tile.
        if (videoRllp.getRule(RelativeLayout.ALIGN_PARENT_LEFT) == RelativeLayout.TRUE) {
            value = -value;
        }
        ObjectAnimator objAnimator = ObjectAnimator.ofFloat(vh.parent, "translationX", value);
        objAnimator.setDuration((long) time);
        objAnimator.start();
    }

    /**
     * Slides the tile back to its laid-out position and brings the video surface back to the
     * overlay layer.
     */
    private void videoShow(VideoItemToMany vh, long time) {
        ObjectAnimator objAnimator = ObjectAnimator.ofFloat(vh.parent, "translationX", 0);
        objAnimator.setDuration(time);
        if (vh.sf_video != null) {
            // The surface is taken out and re-added at index 0 so it sits behind the tile's other
            // children.
            vh.rel_group.removeView(vh.sf_video);
            vh.rel_group.addView(vh.sf_video, 0);
            vh.sf_video.setZOrderMediaOverlay(true);
        }
        objAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objAnimator.start();
    }


    /**
     * Handles questionnaire signals: "pub" and "repub" open a form once per id and number, "end"
     * closes the open one live only, and "result" shows results.
     */
    private void acceptSignalingQuestionnaireIn(String str, String formPeerid, boolean inlist, long time) {
        TKLog.d("wjlog", " str : " + str + " formPeerid： " + formPeerid);
        try {
            JSONObject tsasStartObj = new JSONObject(str);
            ChatData.LiveFormData formData = new ChatData.LiveFormData();
            formData.setFormId(tsasStartObj.optString("id"));
            formData.setFormNum(tsasStartObj.optString("form_number"));
            ChatRoomUserAttributeBean bean = new ChatRoomUserAttributeBean(tsasStartObj.optString("fromNickname"), formPeerid, tsasStartObj.optInt("fromRole"));
            if (tsasStartObj.has("action")) {
                String action = tsasStartObj.getString("action");
                // Unknown actions keep -1 and match no case, so they are ignored.
                int actionType = -1;
                switch (action) {
                    case "pub":
                        actionType = 0;
                        break;
                    case "repub":
                        actionType = 1;
                        break;
                    case "end":
                        actionType = 2;
                        break;
                    case "result":
                        actionType = 3;
                        break;
                }
                switch (actionType) {
                    case 0:
                    case 1:
                        // Relies on LiveFormData equality; a repeated push, or a "repub" of a form
                        // already seen, is dropped. The list only grows.
                        if (liveFormDataList.contains(formData)) { //过滤重复推送的问卷
                            return;
                        }
                        liveFormDataList.add(formData);
                        if (inlist) {
                            // Historical forms are replayed only when the room keeps historical
                            // messages; they are still added to the list either way, which blocks
                            // a later live repeat.
                            if (com.classroomsdk.common.RoomControler.isRetainHistoricalMsg()) {
                                handleHistoryQuestionnaire(bean, formData, time);
                            }
                        }else {
                            pubQuestionnaire(bean, formData);
                        }
                        break;
                    case 2:
                        // An "end" from history is ignored, so replaying old messages does not
                        // close a dialog.
                        if (inlist) {
                            return;
                        }
                        if (liveWjDialog != null) {
                            liveWjDialog.endQuestionnaire();
                        }
                        break;
                    case 3:
                        // While another form's dialog is open, a result for a different id is not
                        // shown; with no open dialog, or one with no form id, any result is shown.
                        if (liveWjDialog != null && liveWjDialog.isShowing() && !TextUtils.isEmpty(liveWjDialog.getFormId())) {
                            if (liveWjDialog.getFormId().equals(tsasStartObj.optString("id"))) {
                                showQuestionnaireDialog(tsasStartObj.optString("id"), tsasStartObj.optString("form_number"));
                            }
                        } else {
                            showQuestionnaireDialog(tsasStartObj.optString("id"), tsasStartObj.optString("form_number"));
                        }
                        break;

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
