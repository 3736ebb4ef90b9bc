/*
 * Turns live-room notifications into calls on abstract question-and-answer hooks that subclasses
 * implement. While attached, the fragment observes NotificationCenter ids 7 and 11 and moves each
 * notification onto the UI thread. Id 7 is checked for a "disableQuestion" property change on the
 * local user. Id 11 carries signalling: messages named "questionAnswer" are parsed as JSON with
 * type, questionId and data fields, and each is dispatched by type to setAllData, setAnswerData,
 * setPublishData or setUnPublishData. Subclasses supply the layout and the initView, initData and
 * initListener steps, which onViewCreated runs in that order.
 */
package com.zalnotra.ui.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.utils.NotificationCenter;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.live.model.TKLiveAnswerModel;
import com.zalnotra.ui.live.model.TKQADataModel;
import com.zalnotra.utils.TKJsonUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName TKBaseQAFragment
 * @Description 基本的问答Fragment
 */
public abstract class TKBaseQAFragment extends Fragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Bundle key under which a subclass stores its tab type, one of the TYPE_ constants below.
     */
    protected static final String KEY_ARG_PARAM = "key_arg_param";

    /**
     * Tab type strings; TKMyQuestionFragment compares its stored type against these to choose its
     * layout and which pushed updates it accepts.
     */
    public static final String TYPE_ALL_QUESTION = "type_all_question";//所有问题
    public static final String TYPE_MY_QUESTION = "type_my_question";//我的问题
    public static final String TYPE_PUBLISHED_QUESTION = "type_published_question";//已发布的问题

    /**
     * Root view, inflated once and reused by later onCreateView calls, so widgets and list state
     * bound to it survive view recreation.
     */
    protected View mView;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is tied to attach and detach, so notifications arrive only while an
        // activity is present; didReceivedNotification calls getActivity() without a null check.
        NotificationCenter.getInstance().addObserver(this, 11);
        NotificationCenter.getInstance().addObserver(this, 7);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A single removeObserver(this) drops both registrations made in onAttach.
        NotificationCenter.getInstance().removeObserver(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), container, false);
        } else {
            // On reuse, the retained view may still sit in its previous container, and adding a
            // view that already has a parent throws IllegalStateException, so it is detached
            // first.
            ViewParent parent = mView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(mView);
            }
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView binds the widgets that initData and initListener then use.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests through the shared HttpHelp instance once the fragment is
        // destroyed.
        HttpHelp.getInstance().cancel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is the host activity; TKMyQuestionFragment casts it to Activity to build its
        // input popup.
        mContext = getActivity();
    }

    public abstract void initData();


    /**
     * 获取对应的layoutId
     *
     * @return
     */
    protected abstract int getLayoutId();


    @Override
    public void didReceivedNotification(final int id, final Object... args) {
        // A null argument array is dropped before the index-based casts below.
        if (args == null) {
            return;
        }
        // Every hook below runs inside this Runnable on the main thread, so subclasses may touch
        // views directly.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (id) {
                    // Id 7 carries a RoomUser, a property map and a String, in that order.
                    case 7:
                        //用户属性改变
                        RoomUser roomUser = (RoomUser) args[0];
                        Map<String, Object> tmpPeerPro = (Map<String, Object>) args[1];
                        String type = (String) args[2];
                        onUserPropertyChanged(roomUser, tmpPeerPro, type);
                        break;
                    // Id 11 carries six values in fixed order: sender id, signalling name,
                    // timestamp, payload, a cache flag and an id. A different order or type makes
                    // these casts throw ClassCastException, and the (long) cast needs a Long at
                    // index 2.
                    case 11:
                        //收到信令
                        String fromId = (String) args[0];
                        String name = (String) args[1];
                        long timestamp = (long) args[2];
                        Object msg = args[3];
                        boolean inList = (boolean) args[4];
                        String id = (String) args[5];
                        onRemotePubMsg(fromId, name, timestamp, msg, inList, id);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void onUserPropertyChanged(RoomUser userPeer, Map<String, Object> propertyMap, String fromId) {
        // Only the "disableQuestion" property is handled; Tools.isTure turns its stored value into
        // a boolean.
        if (propertyMap.containsKey("disableQuestion")) {
            boolean  disable = Tools.isTure(propertyMap.get("disableQuestion"));
            boolean isTeacherOrAssistant = userPeer.getRole() == 0 || userPeer.getRole() == 1;
            // Applies only when the changed user is the local user with a role other than 0 or 1.
            // For example, a local user with role 2 who receives disableQuestion true gets
            // setDisableQuestion(true), while the same change on another peer is ignored.
            if (!isTeacherOrAssistant
                    && TKRoomManager.getInstance().getMySelf().getPeerId().equals(userPeer.getPeerId())) {
                setDisableQuestion(disable);
            }
        }
    }

    protected abstract void setDisableQuestion(boolean disable);

    /**
     * @param fromId      发送者的id
     * @param name        信令key
     * @param timestamp   timestamp
     * @param msg         信令内容
     * @param isCatchData 是否缓存
     * @param id          id
     */
    private void onRemotePubMsg(String fromId, String name, long timestamp, Object msg,
                                boolean isCatchData, String id) {
        //接收到信令
        String tmpMsg = null;
        // Normalises the payload to a JSON string: a String passes through, a Map is serialised
        // through JSONObject, and any other type leaves tmpMsg null, which acceptSignalingQA
        // ignores.
        if (msg != null) {
            if (msg instanceof String) {
                tmpMsg = (String) msg;
            } else if (msg instanceof Map) {
                JSONObject json = new JSONObject((Map) msg);
                tmpMsg = json.toString();
            }
        }

        // Only the "questionAnswer" signalling name is routed; other names are dropped here.
        if (name.equals("questionAnswer")) {
            //问答信令
            acceptSignalingQA(tmpMsg);
        }
    }

    /**
     * 接收到问答的信令
     *
     * @param msg
     */
    private void acceptSignalingQA(String msg) {
        String type = "";
        String questionId = "";
        JSONObject jsonData = null;
        // A null message is ignored; a malformed payload is caught here and only logged.
        if (msg == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.has("type")) {
                type = jsonObject.getString("type");
            }
            if (jsonObject.has("questionId")) {
                questionId = jsonObject.getString("questionId");
            }
            if (jsonObject.has("data")) {
                jsonData = jsonObject.getJSONObject("data");
            }
            // A message without a "data" object is dropped even when type and questionId are
            // present. A missing type stays "" and falls to the default branch.
            if (jsonData == null) {
                return;
            }
            switch (type) {
                case "question":
                    //我的问题、所有问题
                    if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
                        setAllData(TKJsonUtil.jsonToBean(jsonData.toString(), TKQADataModel.class));
                    }
                    break;
                case "answer":
                    //答复、我的问题
                    setAnswerData(questionId, TKJsonUtil.jsonToBean(jsonData.toString(), TKLiveAnswerModel.class));
                    break;
                case "publish":
                    //标为公开、已公开
                    setPublishData(questionId, TKJsonUtil.jsonToBean(jsonData.toString(), TKQADataModel.class));
                    break;
                case "unPublish":
                    //标为私密、已公开、我的问题
                    setUnPublishData(questionId, TKJsonUtil.jsonToBean(jsonData.toString(), TKQADataModel.class));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected abstract void initListener();

    protected abstract void initView();

    protected abstract void setAllData(TKQADataModel tkqaDataModel);

    protected abstract void setAnswerData(String questionId, TKLiveAnswerModel tkLiveAnswerModel);

    protected abstract void setUnPublishData(String questionId, TKQADataModel tkqaDataModel);

    protected abstract void setPublishData(String questionId, TKQADataModel tkqaDataModel);
}
