/*
 * Builds a grid of lettered answer choices inside a FrameLayout and turns the user's selection
 * into JSON messages for the room. The constructors inflate the layout and fill the shared
 * answerList, which the AnswerAdapter shows. For role 0, ADD and DELETE entries at the end of the
 * list grow or shrink the option count between MIN and MAX, and teacherPublishAnswer sends the
 * options and chosen right indices. For roles 2, 6 and 98, studentCommitAnswer sends the checked
 * options, with a diff against the previous commit kept in actions. clear() resets the count, the
 * diff state and the button so the view can be used again.
 */
package com.zalnotra.toolcase.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.classroomsdk.bean.AnswerBean;
import com.zalnotra.R;
import com.zalnotra.adapter.AnswerAdapter;
import com.zalnotra.room.RoomSession;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishAnswerView extends FrameLayout implements AnswerAdapter.CheckBoxCallBack, View.OnClickListener {
    Context context;
    /**
     * Holds the option beans, followed by the ADD and DELETE entries when initData adds them. The
     * field initializer runs before any constructor body, so setContentView never sees it null.
     */
    private List<AnswerBean> answerList = new ArrayList<>();
    private AnswerAdapter answerAdapter;
    private GridView gridView;
    private TextView tvAnswerPreinstallOrMy;
    private TextView tvAnswerButton;
    /**
     * Gives each option its letter by index, so answerNum may not go above its 14 entries.
     */
    public final static String[] answerNames = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};
    public final static int MAX = 8;
    private static final int MIN = 2;
    private final String strAdd = "ADD";
    private final String strDel = "DELETE";
    /**
     * False until the first commit; after that each commit sends modify 1 and actions as a diff.
     */
    private boolean isChangeAnswer = false;
    private StringBuffer lastAnswer;
    /**
     * Maps the index (as a string) of each option checked at the last commit to -1; it is null
     * before the first commit.
     */
    private Map<String, Integer> actions;
    private int answerNum = 4;
    private String questionId;
    /**
     * Only read by isSingleSelect: a value of 1 or less makes the grid single-select for every
     * role but 0.
     */
    private int rightAnswerSize = 1;
    private JSONArray rightOptions;

    public PublishAnswerView(Context context) {
        super(context);
        this.context = context;
        setContentView();
    }

    public PublishAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setContentView();
    }

    public PublishAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setContentView();
    }

    public PublishAnswerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setContentView();
    }

    public void setRightAnswerSize(int rightAnswerSize) {
        this.rightAnswerSize = rightAnswerSize;
        if(answerAdapter != null)
            this.answerAdapter.setSingleSelect(isSingleSelect());
    }

    private boolean isSingleSelect() {
        // Role 0 always gets multi-select, whatever rightAnswerSize holds.
        return TKRoomManager.getInstance().getMySelf().getRole() != 0
                && rightAnswerSize <= 1;
    }

    public void setRightOptions(JSONArray rightOptions) {
        this.rightOptions = rightOptions;
    }

    public void setAnswerList(List<AnswerBean> answerList) {
        // A null list is ignored and the current list is kept.
        if(answerList != null)
            this.answerList = answerList;
    }

    private void setContentView() {
        // Inflates with this view as the parent, so the layout's views become children of this
        // FrameLayout.
        View rootView = View.inflate(context, R.layout.tk_answer_publish, this);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        tvAnswerPreinstallOrMy = (TextView) rootView.findViewById(R.id.answer_preinstall_or_my);
        // The field is always null at this point because each constructor calls this method once.
        if(answerAdapter==null){
            answerAdapter = new AnswerAdapter(context);
        }
        answerAdapter.setData(answerList);
        gridView.setAdapter(answerAdapter);
        answerAdapter.setCallBack(PublishAnswerView.this);

        // Role 4 gets an empty label and, further down, no button at all.
        if (4 == TKRoomManager.getInstance().getMySelf().getRole()) {
            tvAnswerPreinstallOrMy.setText("");
        } else {
            tvAnswerPreinstallOrMy.setText(context.getString(R.string.answer_preinstall));
        }

        tvAnswerButton = (TextView) rootView.findViewById(R.id.tv_answer_button);
        tvAnswerButton.setOnClickListener(this);
        // Role 0 sees the release text and reaches teacherPublishAnswer from onClick; every other
        // role sees the commit text.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            tvAnswerButton.setText(context.getText(R.string.answer_release));
        } else {
            tvAnswerButton.setText(context.getText(R.string.answer_commit));
        }
        if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            tvAnswerButton.setVisibility(View.GONE);
        }
        // Fills answerList last, after the adapter and the labels are set up.
        initData(false, answerNum);
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void initData(boolean increase, int answerNum) {
        // The count must be between 0 and answerNames.length, or the loop below throws.
        this.answerNum = answerNum;
        answerList.clear();
        for (int a = 0; a < this.answerNum; a++) {
            answerList.add(new AnswerBean(answerNames[a], false));
        }
        // ADD and DELETE are appended only when increase is false and the role is neither 4 nor 2.
        // With four options the list becomes A, B, C, D, ADD, DELETE.
        if (!increase && 4 != TKRoomManager.getInstance().getMySelf().getRole()
                && 2 != TKRoomManager.getInstance().getMySelf().getRole()) {
            answerList.add(new AnswerBean(strAdd, false));
            answerList.add(new AnswerBean(strDel, false));
        }
    }

    public void studentStartAnswer() {
        tvAnswerPreinstallOrMy.setVisibility(View.GONE);
        tvAnswerButton.setTextColor(context.getColor(R.color.white));
        tvAnswerButton.setBackground(context.getDrawable(R.drawable.tk_shape_btn_answer_bg));
        tvAnswerButton.setText(context.getString(R.string.answer_commit));
        tvAnswerButton.setClickable(true);
        // At most five columns, so a sixth item starts a second row; getGridHeight depends on
        // that.
        gridView.setNumColumns(Math.min(answerList.size(), 5));
        answerAdapter.setCheckable(true);
        answerAdapter.clear();
        answerAdapter.setData(answerList);
        answerAdapter.notifyDataSetChanged();
    }

    public int getGridHeight() {

        // More than five items means a second row, so the extra height is one item height plus the
        // vertical spacing. Five items or fewer returns 0.
        if (answerAdapter.getCount() > 5) {
            int heightPixels = answerAdapter.getItemHeight() + gridView.getVerticalSpacing();
            return heightPixels;
        } else {
            return 0;
        }
    }

    public void onDismiss() {
        answerAdapter.setCheckable(true);

    }

    @Override
    public void checkedChangeCallBack(CompoundButton buttonView, boolean isChecked) {
        // The button's tag holds its adapter position, which points to either an option or one of
        // the ADD and DELETE entries.
        String name = ((AnswerBean) answerAdapter.getItem((Integer) buttonView.getTag())).getName();
        if (name.equals(strAdd)) {
            addNum();
        } else if (name.equals(strDel)) {
            deleteNum();
        } else {
            // Refreshes the label with the current selection, for example "A,C" after the prefix.
            tvAnswerPreinstallOrMy.setText(getAnswer(answerAdapter.getList()));
            if (isChecked) {
                for (AnswerBean b : answerAdapter.getList()) {
                    boolean checked = b.isChecked();
                }
                setRightAnswerSize(rightAnswerSize);
            }
        }
        // In single-select mode the whole grid is redrawn after each change.
        if(isSingleSelect()) {
            answerAdapter.notifyDataSetChanged();
        }
    }

    public void addNum() {
        // Works on the adapter's list, which is expected to end with ADD and DELETE while below
        // MAX.
        List<AnswerBean> answerList = answerAdapter.getList();
        int size = answerList.size();
        if (answerNum + 1 <= MAX) {
            answerNum++;
            if (answerList.size() > 0) {
                // Inserts the next letter just before ADD. With A to D plus the two entries, size
                // is 6, so "E" goes in at index 4.
                answerList.add(size - 2, new AnswerBean(answerNames[size - 2], false));
                // When the count reaches MAX, ADD has moved to index size-1, so it is removed and
                // only DELETE is left. From 7 options (size 9), "H" goes in at 7, ADD shifts to 8
                // and is removed.
                if (answerNum == MAX) {
                    answerList.remove(size - 1);
                }
                answerAdapter.notifyDataSetChanged();
            }
        }
    }

    public void deleteNum() {
        List<AnswerBean> answerList = answerAdapter.getList();
        if (answerNum - 1 >= MIN) {
            answerNum--;
            // The count is already decremented here. Coming down from MAX the list is 8 options
            // plus DELETE, so index size-2 ("H") is removed. Otherwise it is options plus ADD and
            // DELETE, so index size-3 removes the last option; for example, 5 options drop "E".
            answerList.remove(answerList.size() - (answerNum == MAX - 1 ? 2 : 3));

            if (answerNum == MAX - 1) {
                // Puts ADD back in front of DELETE once the count is below MAX again.
                answerList.add(answerList.size() - 1, new AnswerBean(strAdd, false));
            }
            answerAdapter.notifyDataSetChanged();
            tvAnswerPreinstallOrMy.setText(getAnswer(answerList));

        }
    }


    private String getAnswer(List<AnswerBean> answerList) {
        if (answerList != null) {
            StringBuilder answer = new StringBuilder();
            int count = 0;
            boolean isSelect = false;
            // Roles 2, 98 and 6 get the "my answer" prefix; all other roles get the "right answer"
            // prefix.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 2
                    || TKRoomManager.getInstance().getMySelf().getRole() == 98
                    || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
                answer.append(context.getString(R.string.answer_my));
            } else {
                answer.append(context.getString(R.string.answer_right));
            }
            for (int i = 0; i < answerList.size(); i++) {
                if(answerList.get(i).isChecked()) {
                    if(count == 0) {
                        answer.append("" + answerList.get(i).getName());
                    }else {
                        answer.append("," + answerList.get(i).getName());
                    }
                    count++;
                    isSelect = true;
                }
            }
            // With nothing checked only a prompt string is returned, without the prefix. A null
            // list returns null.
            if(isSelect) {
                return answer.toString();
            }else {
                if (TKRoomManager.getInstance().getMySelf().getRole() == 2
                        || TKRoomManager.getInstance().getMySelf().getRole() == 98
                        || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
                    return context.getString(R.string.answer_my);
                } else {
                    return context.getString(R.string.answer_preinstall);
                }
            }
        }
        return null;

    }

    @Override
    public void onClick(View v) {
        // Role -1 ignores every click.
        if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            return;
        }
        if (v.getId() == R.id.tv_answer_button) {
            // Roles 2, 6 and 98 commit only when at least one option is checked.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 2
                    || TKRoomManager.getInstance().getMySelf().getRole() == 6
                    || TKRoomManager.getInstance().getMySelf().getRole() == 98) {
                if (isSelectAnswer()) {
                    studentCommitAnswer();
                }
            } else if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                if (isSelectAnswer()) {
                    teacherPublishAnswer();
                } else {
                    // For role 0 with nothing checked, the label asks for a selection and nothing
                    // is published.
                    if (context != null)
                        tvAnswerPreinstallOrMy.setText(context.getString(R.string.answer_lastone));
                }

            }
        }
    }

    private void studentCommitAnswer() {
        if (lastAnswer == null) {
            lastAnswer = new StringBuffer();
        }
        // Reuses the buffer: it is cleared, then filled with the prefix and the checked names
        // without separators, for example prefix plus "AC".
        lastAnswer.setLength(0);
        lastAnswer.append(context.getString(R.string.answer_my));
        for (int i = 0; i < answerAdapter.getList().size(); i++) {
            if (answerAdapter.getList().get(i).isChecked()) {
                lastAnswer.append(answerAdapter.getList().get(i).getName());
            }
        }
        AnswerPopupWindow.getInstance().setLastMyAnswer(lastAnswer);
        org.json.JSONObject object = new org.json.JSONObject();
        org.json.JSONObject action = new org.json.JSONObject();
        JSONArray options = new JSONArray();
        try {
            // The options list holds one hasChose flag per adapter entry. The action object holds
            // only changes: on the first commit each checked index maps to 1; after that a newly
            // checked index maps to 1, a newly unchecked one maps to -1, and an index that stays
            // checked is left out. For example, A and C first give {"0":1,"2":1}; then A and B
            // give {"1":1,"2":-1}.
            for (int i = 0; i < answerAdapter.getList().size(); i++) {
                options.put(new org.json.JSONObject().put("hasChose", answerAdapter.getList().get(i).isChecked()));
                if (actions == null) {
                    if (answerAdapter.getList().get(i).isChecked()) {
                        action.put(i + "", 1);
                    }
                } else {
                    if (actions.containsKey(i + "")) {
                        if (answerAdapter.getList().get(i).isChecked()) {
                            action.remove(i + "");
                        } else {
                            action.put(i + "", -1);
                        }
                    } else {
                        if (answerAdapter.getList().get(i).isChecked()) {
                            action.put(i + "", 1);
                        }
                    }
                }
            }

            object.put("options", options);
            object.put("actions", action);
            if (isChangeAnswer) {
                object.put("modify", 1);
            } else {
                object.put("modify", 0);
            }
            object.put("stuName", TKRoomManager.getInstance().getMySelf().getNickName());
            object.put("quesID", questionId);
            // Compares the selection against rightOptions as set through setRightOptions.
            object.put("isRight", isRight() ? 1 : 0);
            Map<String, Object> testmap = new HashMap<>();
            testmap.put("type", "count");
            testmap.put("write2DB", true);
            if (isChangeAnswer) {
                testmap.put("modify", 1);
            } else {
                testmap.put("modify", 0);
            }
            testmap.put("actions", action);
            // The room's serial property forms the message id "Question_" plus serial.
            String roomid = TKRoomManager.getInstance().getRoomProperties().optString("serial");

            TKRoomManager.getInstance().pubMsg("AnswerCommit", "Question_" + roomid
                    , "__none", object.toString(), false, "Question", null, testmap);

            // Sets up the next commit as a modification and locks the grid until something makes
            // it checkable again, such as onDismiss or studentStartAnswer.
            isChangeAnswer = true;
            answerAdapter.setCheckable(false);
            if (actions == null) {
                actions = new HashMap<>();
            } else {
                actions.clear();
            }

            // Records the current selection so the next commit can send a diff.
            for (int i = 0; i < answerAdapter.getList().size(); i++) {
                if (answerAdapter.getList().get(i).isChecked()) {
                    actions.put(i + "", -1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The button goes to the submitted style and stops taking clicks, even if a JSONException
        // stopped the message above.
        tvAnswerButton.setText(context.getString(R.string.submitted));
        tvAnswerButton.setTextColor(context.getColor(R.color.color_848493));
        tvAnswerButton.setBackground(context.getDrawable(R.drawable.bg_babdc1_23));
        tvAnswerButton.setClickable(false);

    }

    public void teacherPublishAnswer() {
        String roomid = TKRoomManager.getInstance().getRoomProperties().optString("serial");

        org.json.JSONObject showQuestionData = new org.json.JSONObject();
        JSONArray options = new JSONArray();
        JSONArray rightOptions = new JSONArray();
        JSONArray result = new JSONArray();
        // Leaves the trailing entries out of the options. Below MAX the list ends with ADD and
        // DELETE, so two are skipped; at MAX only DELETE is left, so one is skipped.
        int addNum = 1;
        if (answerAdapter.getList().size() > 2) {
            String name = answerAdapter.getList().get(answerAdapter.getList().size() - 2).getName();
            if (name.equals(strAdd)) {
                addNum = 2;

            }
        }
        try {
            for (int i = 0; i < answerAdapter.getList().size() - addNum; i++) {
                options.put(new org.json.JSONObject().put("hasChose", answerAdapter.getList().get(i).isChecked()));
                if (answerAdapter.getList().get(i).isChecked()) {
                    // Right options are sent as the indices of the checked entries, and result
                    // gets one 0 for each option.
                    rightOptions.put(i);
                }

                result.put(0);
            }
            org.json.JSONObject state = new org.json.JSONObject();
            state.put("options", options);
            state.put("result", result);

            // setStateData puts the rightOptions field into the state, not the local array built
            // above.
            setStateData(state);
            showQuestionData.put("options", options);
            showQuestionData.put("action", "start");
            showQuestionData.put("rightOptions", rightOptions);
            // Each publish makes a new question id from the current time in milliseconds.
            questionId = "ques_" + System.currentTimeMillis();
            showQuestionData.put("quesID", questionId);
            showQuestionData.put("state", state);
            Map<String, Object> mapPush = new HashMap<>();
            mapPush.put("userId", TKRoomManager.getInstance().getMySelf().getPeerId());
            mapPush.put("roomId", roomid);
            mapPush.put("answerId", questionId);
            mapPush.put("role", (TKRoomManager.getInstance().getMySelf().getRole()));
            mapPush.put("write2DB", true);

            // During class the question is sent to the room. Otherwise AnswerPopupWindow receives
            // the data along with the current time.
            if (RoomSession.isClassBegin) {
                TKRoomManager.getInstance().pubMsg("Question", "Question_" + roomid
                        , "__allExceptAuditor", showQuestionData.toString(), true, "ClassBegin", null, mapPush);
            } else {
                AnswerPopupWindow.getInstance().setStartData(showQuestionData, System.currentTimeMillis());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setStateData(org.json.JSONObject state) throws JSONException {
        // Fills a fixed initial running state: statistics page, no results yet, one detail page,
        // and the current user as owner.
        state.put("show", true);
        state.put("questionState", "RUNNING");

        org.json.JSONObject page = new org.json.JSONObject();

        page.put("index", "STATISTICS");
        page.put("data", new org.json.JSONObject());
        state.put("page", page);
        state.put("hasPub", false);
        state.put("ansTime", 0);
        state.put("resultNum", 0);
        state.put("rightOptions", rightOptions);
        state.put("detailData", new JSONArray());
        state.put("resizeInfo", new org.json.JSONObject().put("width", 5.2).put("height", 3.26));
        state.put("detailPageInfo", new org.json.JSONObject().put("current", 1).put("total", 1));
        state.put("hintShow", false);
        state.put("role", TKRoomManager.getInstance().getMySelf().getRole());
        org.json.JSONObject owner = new org.json.JSONObject();
        setOwnerData(owner);
        state.put("owner", owner);
        org.json.JSONObject event = new org.json.JSONObject();
        event.put("type", "roompubmsg");
        event.put("message", new org.json.JSONObject());
        state.put("event", event);
    }

    private void setOwnerData(org.json.JSONObject owner) throws JSONException {
        owner.put("id", TKRoomManager.getInstance().getMySelf().getPeerId());
        owner.put("watchStatus", 0);
        owner.put("role", TKRoomManager.getInstance().getMySelf().getRole());
        owner.put("nickname", TKRoomManager.getInstance().getMySelf().getNickName());
        owner.put("publishstate", TKRoomManager.getInstance().getMySelf().getPublishState());
        owner.put("hasvideo", TKRoomManager.getInstance().getMySelf().isHasVideo());
        owner.put("hasaudio", TKRoomManager.getInstance().getMySelf().isHasAudio());
        owner.put("raisehand", false);
        owner.put("giftnumber", 0);
        owner.put("candraw", TKRoomManager.getInstance().getMySelf().isCanDraw());
        owner.put("disablevideo", TKRoomManager.getInstance().getMySelf().isDisableVideo());
        owner.put("disableaudio", TKRoomManager.getInstance().getMySelf().isDisableAudio());
        // Takes primaryColor from the user's properties and falls back to the constant when the
        // key is absent.
        String primaryColor = TKRoomManager.getInstance().getMySelf().getProperties().containsKey("primaryColor") ? (String) TKRoomManager.getInstance().getMySelf().getProperties().get("primaryColor") : "#00000000";
        owner.put("pointerstate", false);
        owner.put("disablechat", false);
        owner.put("primaryColor", primaryColor);
        owner.put("systemversion", "");
        owner.put("version", "");
        owner.put("appType", "");
        owner.put("codeVersion", "");
        // getString throws JSONException if the room has no "servername", which stops the whole
        // publish.
        owner.put("servername", TKRoomManager.getInstance().getRoomProperties().getString("servername"));
        owner.put("tk_ip", "");
        owner.put("tk_area", "");
        owner.put("tk_carrier", "");
    }

    public boolean isRight() {
        boolean isRight = false;
        // Returns false when no right options were given. Otherwise the number of checked options
        // must equal the number of right indices, and every right index must be checked. For
        // example, right [0,2] matches A and C, but A, B and C fails on the count.
        if (rightOptions != null) {
            int trueNum = 0;
            for (int i = 0; i < answerAdapter.getList().size(); i++) {
                if (answerList.get(i).isChecked()) {
                    trueNum++;
                }
            }

            if (rightOptions.length() == trueNum && trueNum > 0 && rightOptions.length() > 0) {
                for (int i = 0; i < rightOptions.length(); i++) {
                    try {
                        int index = rightOptions.getInt(i);
                        if (answerAdapter.getList().get(index).isChecked()) {
                            isRight = true;
                        } else {
                            isRight = false;
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                isRight = false;
            }
        }
        return isRight;
    }

    public boolean isSelectAnswer() {
        // True as soon as any entry is checked.
        List<AnswerBean> answerList = answerAdapter.getList();
        for (int i = 0; i < answerList.size(); i++) {
            if (answerList.get(i).isChecked()) {
                return true;
            }
        }

        return false;
    }

    public void clear() {
        lastAnswer = null;
        // Goes back to four options plus ADD and DELETE where the role allows them, the same as
        // construction.
        answerNum = 4;
        initData(false, answerNum);
        answerAdapter.setData(answerList);
        answerAdapter.clear();
        // Dropping actions and isChangeAnswer makes the next commit send the full selection with
        // modify 0.
        actions = null;
        isChangeAnswer = false;
        tvAnswerButton.setTextColor(context.getColor(R.color.white));
        tvAnswerButton.setBackground(context.getDrawable(R.drawable.tk_shape_btn_answer_bg));
        tvAnswerButton.setClickable(true);
        if (4 == TKRoomManager.getInstance().getMySelf().getRole()) {
            tvAnswerPreinstallOrMy.setText("");
        } else {
            tvAnswerPreinstallOrMy.setText(context.getString(R.string.answer_preinstall));
        }
    }
}
