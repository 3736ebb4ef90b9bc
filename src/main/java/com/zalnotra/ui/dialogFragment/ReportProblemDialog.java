/*
 * Shows a modal problem-report dialog that loads a list of selectable problems from the room
 * server. The user ticks problems and may type free text; for role 0, the user may also pick a
 * room member to report about; the dialog then posts a work order. The constructor sizes the
 * window, then calls initData to start the question request and initView to build the views and
 * the two-column grid adapter; the question callback later fills list and may narrow the window.
 * The commit button calls commitReportRequest and then dismiss, which clears the form, so the
 * request snapshots the form first and its failure callback restores it and reopens the dialog. A
 * successful submit blocks show() for sixty seconds through checkIsCanShow.
 */
package com.zalnotra.ui.dialogFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classroomsdk.Config;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.zalnotra.R;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.adapter.ReportProblemAdapter;
import com.zalnotra.adapter.ReportStudentsAdapter;
import com.zalnotra.entity.ReportProblemBean;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.tools.GetSystenLanguageUtil;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.loopj.android.http.RequestParams;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for the two report-type tabs and the student selector, and as item
 * listener for the student dropdown adapter.
 */
public class ReportProblemDialog extends Dialog implements View.OnClickListener, BaseRecyclerViewAdapter.OnItemClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    private EditText editText;
    private ReportProblemAdapter adapter;
    private GridLayoutManager questionLaymag;
    /**
     * Question ids of ticked problems, handed to ReportProblemAdapter with list; this dialog
     * clears it in dismiss, refills it on submit failure and sends it as questionid.
     */
    private List<String> selectList;
    /**
     * Problems parsed from the workOrderQuestion response in server order; empty until that
     * callback runs, so the grid starts blank.
     */
    private List<ReportProblemBean> list;
    /**
     * Dropdown rows rebuilt on every open: each bean's questionId holds a member peer id and its
     * title the nickname. Null until the first open.
     */
    private List<ReportProblemBean> reportStumBeans;
    /**
     * Set false for sixty seconds after a successful submit; while false, show() only toasts.
     */
    private boolean checkIsCanShow = true;
    private RelativeLayout layout1;
    private ImageView ivtype1, ivtype2, ivStudent;
    private TextView tvType1, tvType2, tvStudent;
    private CardView cvStudentList;
    private RecyclerView rvStudentList;
    private ReportStudentsAdapter reportStudentsAdapter;

    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index into reportStumBeans of the chosen member, or -1 for none.
     */
    private int stuSelect = -1;
    private LocationManager locationManager;
    private String locationProvider;
    private Context mContext;
    private String country;
    private String city;
    private LinearLayoutManager rvStuLaymag;

    public final static int LOCATION_CODE = 1005;

    public ReportProblemDialog(Context context) {
        this(context, R.style.ReportDialogStyle);
    }

    public ReportProblemDialog(Context mContext, int themeId) {
        super(mContext, themeId);
        this.mContext = mContext;
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Height is 550/768 of the screen height, times 1.2 when Tools.isPad is false, and width
        // keeps a 600:475 ratio. For a 768-pixel screen: a pad gets 550 high and 694 wide,
        // otherwise 660 high and 833 wide. The integer division runs before the double factor.
        int ph = (int) (ScreenScale.getScreenHeight() * 550 / 768 * (Tools.isPad(mContext) ? 1d : 1.2));
        params.width = ph * 600 / 475;
        params.height = ph;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
        setCanceledOnTouchOutside(false);
        // The question callback uses adapter, recyclerView and questionLaymag, which initView
        // creates, so it depends on arriving after this constructor finishes.
        initData();
        initView();
    }

    private void initData() {
        selectList = new ArrayList<>();
        list = new ArrayList<>();
        // The response is read as a result code plus a data array of objects carrying questionid
        // and title.
        String url = Config.REQUEST_HEADERS + RoomVariable.host + ":" + RoomVariable.port
                + "/ClientAPI/workOrderQuestion";
        String languageType = GetSystenLanguageUtil.getSysytemLanguage(mContext);
        RequestParams params = new RequestParams();

        // Maps the system language to the lang parameter: zh-CN to zh, zh-TW to zh-TW, ko-CN or
        // ko-KR to ko, anything else to en. An empty language sends no lang at all; checks use
        // contains, so the first matching branch wins.
        if (!TextUtils.isEmpty(languageType)) {
            if (languageType.contains("zh-CN")) {
                params.put("lang", "zh");
            } else if (languageType.contains("zh-TW")) {
                params.put("lang", "zh-TW");
            } else if (languageType.contains("ko-CN") || languageType.contains("ko-KR")) {
                params.put("lang", "ko");
            } else {
                params.put("lang", "en");
            }
        }

        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int code, JSONObject object) {
                try {
                    int resultCode = object.getInt("result");
                    // A non-zero result, a request failure or a parse error leaves the grid empty
                    // without any message.
                    if (resultCode == 0) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        ReportProblemBean bean;
                        int maxIndex = 0;
                        int maxLength = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            bean = new ReportProblemBean();
                            bean.setCheck(false);
                            bean.setQuestionId(jsonObject.getString("questionid"));
                            bean.setTitle(jsonObject.getString("title"));

                            // Keeps the index of the longest title, the first one on ties since
                            // the test is strict, so its cell can be measured after layout.
                            if (maxLength < bean.getTitle().length()) {
                                maxLength = bean.getTitle().length();
                                maxIndex = i;
                            }

                            list.add(bean);
                        }
                        adapter.notifyDataSetChanged();

                        final int finalMaxIndex = maxIndex;
                        // Posted so it runs after the grid has laid out the new items; only then
                        // does the longest cell have a measured width.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // If that cell is not laid out, for example because it lies beyond
                                // the visible rows, the window keeps its size.
                                if (questionLaymag.findViewByPosition(finalMaxIndex) != null) {

                                    int itemWidth = questionLaymag.findViewByPosition(finalMaxIndex).findViewById(R.id.tv_content).getMeasuredWidth();
                                    if (itemWidth == 0) return;

                                    Window win = ReportProblemDialog.this.getWindow();
                                    WindowManager.LayoutParams params = win.getAttributes();
                                    // Shrinks the dialog so that two of the widest cells plus a
                                    // fixed allowance (90 or 110 sp, through KeyBoardUtil.sp2px)
                                    // fill the grid. Example: grid 800 px, widest cell 250 px,
                                    // allowance 110 px gives surplus 190, so the dialog loses 190
                                    // px; a negative surplus widens it.
                                    int surplus = recyclerView.getMeasuredWidth() - (itemWidth * 2 + KeyBoardUtil.sp2px(mContext, Tools.isPad(mContext) ? 90 : 110));
                                    params.width -= surplus;
                                    win.setAttributes(params);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(int code, Throwable error, JSONObject content) {

            }
        });
    }

    @Override
    public void show() {
        // Blocked during the sixty-second cooldown that follows a successful submit.
        if (checkIsCanShow) {
            super.show();
        } else {
            TKToast.showToast(mContext.getApplicationContext(), mContext.getString(R.string.repeat_operation_message));
        }
    }

    private void initView() {
        rootView = View.inflate(mContext, R.layout.dialog_problem_report, null);
        setContentView(rootView);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        editText = rootView.findViewById(R.id.et_other_content);
        layout1 = rootView.findViewById(R.id.rl_tea_contorl);
        ivtype1 = rootView.findViewById(R.id.iv_select_type1);
        ivtype2 = rootView.findViewById(R.id.iv_select_type2);
        tvType1 = rootView.findViewById(R.id.tv_select_type1);
        tvType2 = rootView.findViewById(R.id.tv_select_type2);
        NestedScrollView nestedScrollView = findViewById(R.id.scrollView);
        // Any scroll closes an open student dropdown, whose margins were computed from the arrow's
        // unscrolled position.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (cvStudentList.getVisibility() == View.VISIBLE) {
                    cvStudentList.setVisibility(View.GONE);
                    ivStudent.setImageResource(R.drawable.tk_iv_report_down);
                }
            }
        });
        tvStudent = rootView.findViewById(R.id.tv_report_tudents);
        ivStudent = rootView.findViewById(R.id.iv_report_tudents);
        cvStudentList = rootView.findViewById(R.id.cv_student_list);
        rvStudentList = rootView.findViewById(R.id.rv_student_list);

        // Role 0 gets the two report-type tabs (first selected) and the student picker wiring;
        // roles 2, 98, 6 and 4 lose the free-text box; other roles keep the default layout.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            ivtype1.setSelected(true);
            rvStuLaymag = new LinearLayoutManager(mContext);
            rvStudentList.setLayoutManager(rvStuLaymag);
            layout1.setVisibility(View.VISIBLE);
            ivtype1.setOnClickListener(this);
            tvType1.setOnClickListener(this);
            ivtype2.setOnClickListener(this);
            tvType2.setOnClickListener(this);
            tvStudent.setOnClickListener(this);
            ivStudent.setOnClickListener(this);
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2
                || TKRoomManager.getInstance().getMySelf().getRole() == 98
                || TKRoomManager.getInstance().getMySelf().getRole() == 6
                || TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            editText.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires at least one ticked problem or some typed text; when the student picker
                // is showing, which happens only on the second tab, a member must also be chosen.
                if (selectList.size() <= 0 && TextUtils.isEmpty(editText.getText().toString())) {
                    TKToast.showToast(mContext.getApplicationContext(), mContext.getString(R.string.please_add_the_problem));
                } else {
                    if (tvStudent.getVisibility() == View.VISIBLE && stuSelect < 0) {
                        TKToast.showToast(mContext.getApplicationContext(), mContext.getString(R.string.tk_report_select_stu));
                        return;
                    }
                    // Submits before dismissing, because dismiss clears the text, ticks and
                    // stuSelect that commitReportRequest reads.
                    commitReportRequest();
                    dismiss();
                }
            }
        });


        // Two columns; the width adjustment in initData assumes exactly two cells per row.
        questionLaymag = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(questionLaymag);
        adapter = new ReportProblemAdapter(mContext);
        // list and selectList are handed over here and again in dismiss; the dialog refreshes with
        // notifyDataSetChanged after changing them.
        adapter.setData(list, selectList);
        recyclerView.setAdapter(adapter);
    }

    private void commitReportRequest() {
        // Sends room serial, company id, ticked question ids, reporter peer id, role and nickname,
        // room details, optional text and, when chosen, the reported member.
        String url = Config.REQUEST_HEADERS + RoomVariable.host + ":" + RoomVariable.port + "/ClientAPI/subWorkOrder";
        String content = editText.getText().toString();
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("questionid", selectList);
        params.put("companyid", RoomInfo.getInstance().getCompanyid());
        // Roles 0 and 4 send their own details as teaInfo; roles 2, 98 and 6 send the first role-0
        // user found as teaInfo (omitted if none) and themselves as stuInfo.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0
                || TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            params.put("teaInfo", getUserJson(TKRoomManager.getInstance().getMySelf()));
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2
                || TKRoomManager.getInstance().getMySelf().getRole() == 98
                || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
            if (TKRoomManager.getInstance().getUsers().size() > 0) {
                for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
                    if (user.getRole() == 0) {
                        params.put("teaInfo", getUserJson(user));
                        break;
                    }
                }
            }
            params.put("stuInfo", getUserJson(TKRoomManager.getInstance().getMySelf()));
        }
        params.put("roomInfo", getRoomJson());

        // A chosen dropdown member adds studentUserid and that member's details as stuInfo, looked
        // up by the stored peer id.
        if (stuSelect >= 0) {
            params.put("studentUserid", reportStumBeans.get(stuSelect).getQuestionId());
            params.put("stuInfo", getUserJson(TKRoomManager.getInstance().getUser(reportStumBeans.get(stuSelect).getQuestionId())));
        }
        //添加参数-- 提问人peerid
        params.put("userid", TKRoomManager.getInstance().getMySelf().getPeerId());
        //添加参数-- 提问人role
        params.put("subRole", TKRoomManager.getInstance().getMySelf().getRole());
        //添加参数-- 发送人的昵称
        params.put("nickname", TKRoomManager.getInstance().getMySelf().getNickName());

        // Content is left out entirely rather than sent empty.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        // Snapshots taken before dismiss wipes the form; the failure callback restores from them.
        // selectList is copied because dismiss clears that same list object.
        final String typedText = content;
        final List<String> ticked = new ArrayList<>(selectList);
        final int picked = stuSelect;
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int code, JSONObject content) {
                try {
                    int resultCode = content.getInt("result");
                    // Only a zero result shows the confirmation and starts the cooldown; other
                    // results and parse errors stay silent.
                    if (resultCode == 0) {
                        TKToast.showToast(mContext.getApplicationContext(), mContext.getString(R.string.tk_report_commit_msg));
                        checkIsCanShow = false;
                        // A plain thread sleeps sixty seconds and then re-enables show(); an
                        // interrupt ends the wait early and still re-enables it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(60000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                checkIsCanShow = true;
                            }
                        }).start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(int code, Throwable error, JSONObject content) {
                TKToast.showToast(mContext.getApplicationContext(), mContext.getString(R.string.request_failed));
                // Stops after the toast when the host activity is gone, since a dialog cannot be
                // shown without a live window.
                if (((Activity) mContext).isDestroyed()) {
                    return;
                }
                // Reopen the dialog with the typed text, the ticked problems and the chosen member
                // so the report can be sent again.
                editText.setText(typedText);
                // Adds the ids back into the list dismiss emptied and re-ticks the matching beans,
                // so grid marks and selection agree.
                selectList.addAll(ticked);
                for (ReportProblemBean bean : list) {
                    bean.setCheck(ticked.contains(bean.getQuestionId()));
                }
                adapter.notifyDataSetChanged();
                // Returns to the second tab and reselects by index into reportStumBeans, which
                // still holds the rows from the last dropdown open.
                if (picked >= 0) {
                    onTabUi(false);
                    stuSelect = picked;
                    tvStudent.setText(reportStumBeans.get(picked).getTitle());
                }
                // Goes through the overridden show, so the cooldown flag still applies.
                show();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // A press outside the dropdown and both of its toggles closes the dropdown; the event is
        // still dispatched normally either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (cvStudentList.getVisibility() == View.VISIBLE) {
                if (!Tools.isInView(ev, cvStudentList) && !Tools.isInView(ev, tvStudent) && !Tools.isInView(ev, ivStudent)) {
                    cvStudentList.setVisibility(View.GONE);
                    ivStudent.setImageResource(R.drawable.tk_iv_report_down);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void dismiss() {

        // Role 0 returns to the first tab and drops the chosen member; other roles never set one.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            onTabUi(true);
            tvStudent.setText(mContext.getString(R.string.tk_report_select_stu));
            stuSelect = -1;
        }
        // Resets scroll, text, dropdown, ticks and selectList so every opening starts blank; the
        // submit failure path refills from its snapshots afterwards.
        NestedScrollView nestedScrollView = findViewById(R.id.scrollView);
        nestedScrollView.scrollTo(0, 0);
        editText.setText("");
        editText.clearFocus();
        if (cvStudentList.getVisibility() == View.VISIBLE) {
            cvStudentList.setVisibility(View.GONE);
            ivStudent.setImageResource(R.drawable.tk_iv_report_down);
        }
        for (ReportProblemBean bean : list) {
            bean.setCheck(false);
        }
        selectList.clear();

        adapter.setData(list, selectList);
        adapter.notifyDataSetChanged();
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Builds the user block sent as teaInfo or stuInfo: nickname, role, peer id as userid,
     * deviceModel read from the properties map, system version, area and IP.
     */
    private JSONObject getUserJson(RoomUser user) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickName", user.getNickName());
            jsonObject.put("role", user.getRole());
            jsonObject.put("userid", user.getPeerId());
            jsonObject.put("deviceModel", (String) user.getProperties().get("deviceModel"));
            jsonObject.put("systemversion", user.getSystemVersion());
            jsonObject.put("tk_area", user.getTkArea());
            jsonObject.put("tk_ip", user.getTkIp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Room block sent as roomInfo; roomid repeats the room serial.
     */
    private JSONObject getRoomJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomid", RoomInfo.getInstance().getSerial());
            jsonObject.put("roomname", RoomInfo.getInstance().getRoomName());
            jsonObject.put("roomtype", RoomInfo.getInstance().getRoomType());
            jsonObject.put("starttime", RoomInfo.getInstance().starttime);
            jsonObject.put("endtime", RoomInfo.getInstance().getEndtime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View v, int position) {
        // Ignores the placeholder row, whose id is empty.
        if (TextUtils.isEmpty(reportStumBeans.get(position).getQuestionId())) return;

        // Tapping the chosen row clears the choice; tapping another unticks the old row first.
        // Example: with stuSelect 2, tapping 5 unticks row 2 and ticks 5; tapping 5 again sets -1
        // and restores the prompt text.
        if (stuSelect == position) {
            stuSelect = -1;
        } else {
            if (stuSelect >= 0) {
                reportStumBeans.get(stuSelect).setCheck(false);
                reportStudentsAdapter.notifyItemChanged(stuSelect);
            }
            stuSelect = position;
        }
        tvStudent.setText(stuSelect >= 0 ? reportStumBeans.get(position).getTitle() : mContext.getString(R.string.tk_report_select_stu));
        reportStumBeans.get(position).setCheck(stuSelect != -1);
        reportStudentsAdapter.notifyItemChanged(position);
    }

    @Override
    public void onClick(View v) {
        // Arrow or label toggles the dropdown.
        if (v.getId() == ivStudent.getId() || v.getId() == tvStudent.getId()) {
            if (cvStudentList.getVisibility() == View.GONE) {
                // Refreshes the member list and keeps everyone whose role is not 1; rows are
                // ticked where stuSelect equals the member-list index.
                if (reportStumBeans == null) reportStumBeans = new ArrayList<>();
                reportStumBeans.clear();

                RoomSession.getInstance().getMemberList();

                for (int i = 0; i < RoomSession.memberList.size(); i++) {
                    if (RoomSession.memberList.get(i).getRole() != 1)
                        reportStumBeans.add(new ReportProblemBean(RoomSession.memberList.get(i).getPeerId(), RoomSession.memberList.get(i).getNickName(), stuSelect == i));
                }

                // With no eligible members, a single placeholder row with an empty id is shown,
                // which onItemClick refuses.
                if (reportStumBeans.size() == 0) {
                    reportStumBeans.add(new ReportProblemBean("", mContext.getString(R.string.tk_report_notstu), false));
                }

                // A fresh adapter on every open, which is why the item listener is attached again
                // at the end of this branch.
                reportStudentsAdapter = new ReportStudentsAdapter(mContext, reportStumBeans, R.layout.tk_item_report_user);
                rvStudentList.setAdapter(reportStudentsAdapter);
                // INVISIBLE rather than VISIBLE so the card gets measured before the posted
                // runnable moves it into place.
                cvStudentList.setVisibility(View.INVISIBLE);

                // Position the list below the arrow once it has been measured
                cvStudentList.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cvStudentList.getLayoutParams();
                        // Caps the card at 304/551 of the dialog height, for example 304 px in a
                        // 551-px dialog; leftMargin aligns the card's right edge with the arrow's,
                        // topMargin puts it under the arrow, both offset by the scroll view and
                        // half of 19 dp.
                        if (cvStudentList.getMeasuredHeight() > rootView.getHeight() * 304 / 551) {
                            params.height = rootView.getHeight() * 304 / 551;
                        }
                        params.leftMargin = (ivStudent.getRight() - cvStudentList.getMeasuredWidth()) + findViewById(R.id.scrollView).getLeft() + KeyBoardUtil.dp2px(getContext(), 19) / 2;
                        params.topMargin = ivStudent.getBottom() + findViewById(R.id.scrollView).getTop() + KeyBoardUtil.dp2px(getContext(), 19) / 2;
                        cvStudentList.setLayoutParams(params);

                        cvStudentList.setVisibility(View.VISIBLE);
                        if (stuSelect >= 0) {
                            // Brings the chosen row into view; rvStuLaymag is created only for
                            // role 0, the only role whose selector has listeners.
                            rvStuLaymag.scrollToPosition(stuSelect);
                        }
                    }
                });

                reportStudentsAdapter.setOnItemClickListener(this);
            } else {
                cvStudentList.setVisibility(View.GONE);
            }
            ivStudent.setImageResource(cvStudentList.getVisibility() == View.VISIBLE ? R.drawable.tk_iv_report_up : R.drawable.tk_iv_report_down);
        } else if (v.getId() == ivtype1.getId() || v.getId() == tvType1.getId()) {
            // Leaving the second tab clears any chosen member, since the picker hides there.
            if (ivStudent.getVisibility() == View.VISIBLE) {
                stuSelect = -1;
                tvStudent.setText(mContext.getString(R.string.tk_report_select_stu));
            }
            onTabUi(true);
        } else if (v.getId() == ivtype2.getId() || v.getId() == tvType2.getId()) {
            onTabUi(false);
        }
    }

    /**
     * Shows the student picker only on the second tab, marks the chosen tab selected and swaps the
     * two text colours.
     */
    private void onTabUi(boolean isType1) {
        ivStudent.setVisibility(isType1 ? View.GONE : View.VISIBLE);
        tvStudent.setVisibility(!isType1 ? View.VISIBLE : View.GONE);
        ivtype2.setSelected(!isType1);
        ivtype1.setSelected(isType1);
        tvType1.setTextColor(getContext().getColor(isType1 ? R.color.tk_report_type2 : R.color.tk_report_type1));
        tvType2.setTextColor(getContext().getColor(isType1 ? R.color.tk_report_type1 : R.color.tk_report_type2));
    }
}
