/*
 * Shows the room's course documents in a full-height panel anchored bottom-right, with a browse
 * mode over the whiteboard document list and a search mode that filters that list by file name.
 * onCreateView wires the views and builds the adapter through onUpdateRvCourse, which every list
 * refresh goes through: it redraws the in-use header via onUseCourse, sorts the list, feeds it to
 * the CourseAdapter and sets the empty-state panel by role and device. A row's more button opens a
 * CourseMoreRenameLayoutView overlay, and its delete and rename callbacks return here and act on
 * the document kept in moreFile. Closing the panel tells the PopupWindowClick host to close its
 * window, unless the close came from opening the add-course dialog.
 */
package com.zalnotra.ui.dialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.common.Packager;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.classroomsdk.manage.WhiteBoradManager;
import com.classroomsdk.tools.ScreenScale;
import com.classroomsdk.utils.SortFileUtil;
import com.zalnotra.R;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.adapter.CourseAdapter;
import com.zalnotra.net.CourseRequestUtil;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.view.CourseFunctionGuide;
import com.zalnotra.ui.view.CourseMoreRenameLayoutView;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.utils.TabletDeviceUtil;
import com.velmeren.room.TKRoomManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for its views, the overlay's delete/rename listener, and
 * the adapter's update listener. The adapter can therefore trigger onUseCourse as well as this
 * class.
 */
public class CourseDialog extends DialogFragment implements View.OnClickListener, CourseMoreRenameLayoutView.onCourseDelectRenameLisitener, CourseAdapter.onUpdateUseUiLisitener {


    /**
     * Host callbacks. The add path passes them on to AddCourseDialog so the host still gets close
     * and show calls after this panel is gone.
     */
    private PopupWindowClick popupWindowClick;
    /**
     * Snapshot taken by setWhiteBroadView. Each refresh in onUpdateRvCourse hands it to the
     * adapter when it is not null.
     */
    private Bitmap whiteBroad;

    public void setPopupWindowClick(PopupWindowClick popupWindowClick) {
        this.popupWindowClick = popupWindowClick;
    }

    /**
     * A single instance is reused for every show, so fields such as popupWindowClick and
     * whiteBroad outlive each view. volatile plus the double null check under the class lock lets
     * only one thread create it.
     */
    private static volatile CourseDialog mInstance;

    public static CourseDialog getInstance() {
        if (mInstance == null) {
            synchronized (CourseDialog.class) {
                if (mInstance == null) {
                    mInstance = new CourseDialog();
                }
            }
        }
        return mInstance;
    }

    private View view;
    private ConstraintLayout clCourse, cl_title1, cl_title2, clUseCourse;

    private LinearLayout llEmpty;
    private ImageView ivEmpty, ivClearSearch, ivAdd, ivSearch, ivArrow, ivUsedel1, ivUse1, ivUsedel2, ivUse2;
    private TextView tvEmpty, tvCancle, tvSearchCommit, tvSearchResult, tvUploadFile, tvUse, tvUse1, tvUse2;
    private EditText etCourse;

    private RecyclerView courseList;
    private CourseAdapter courseAdapter;
    /**
     * The list last given to onUpdateRvCourse. In browse mode it is what getDocList returned; in
     * search mode it is the filtered result. Search entry and cancel clear it.
     */
    private List<ShareDoc> classArrayList;

    private CourseMoreRenameLayoutView moreRenameLayoutView;
    /**
     * Document whose more button was tapped last. onDelectCourse and onRenameCommit read it, so
     * they depend on a more tap having set it first.
     */
    private ShareDoc moreFile;
    /**
     * Read from preferences in onActivityCreated. It is used only when the overlay is first
     * constructed.
     */
    private boolean isGuide;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Base_AlertDialog);
    }

    /**
     * hid is the screen height. It sets the window height, the panel height and the list's stretch
     * target.
     */
    private int hid, paddingTop;
    /**
     * Set true just before the add path dismisses the panel so that onDestroyView skips
     * close_window. Because the instance is reused, onCreateView resets it to false.
     */
    private boolean isIntetntAdd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tk_fragment_course_dialog, container, false);
        // The key combines a fixed prefix with the root view id, so the scaling of every inflation
        // of this layout goes under the same key.
        ScreenScale.scaleView(view, "CourseDialog" + view.getId());
        hid = ScreenScale.getScreenHeight();
        isIntetntAdd = false;
        clCourse = view.findViewById(R.id.tk_cl_course);
        clCourse.setBackgroundResource(R.color.tk_tv_course_bg);
        cl_title1 = view.findViewById(R.id.cl_title1);
        cl_title2 = view.findViewById(R.id.cl_title2);
        clUseCourse = view.findViewById(R.id.tk_cl_use_course);
        clUseCourse.setBackgroundResource(R.drawable.tk_bg_b37f59c5_6);

        llEmpty = view.findViewById(R.id.tk_ll_empty);

        ivEmpty = view.findViewById(R.id.tk_iv_empty);
        tvEmpty = view.findViewById(R.id.tk_tv_empty);

        tvUse = view.findViewById(R.id.tk_tv_use);

        ivUse1 = view.findViewById(R.id.tk_iv_use1);
        ivUsedel1 = view.findViewById(R.id.tk_iv_use_del1);
        tvUse1 = view.findViewById(R.id.tk_tv_use1);

        tvUse2 = view.findViewById(R.id.tk_tv_use2);
        ivUsedel2 = view.findViewById(R.id.tk_iv_use_del2);
        ivUse2 = view.findViewById(R.id.tk_iv_use2);

        ivArrow = view.findViewById(R.id.page_iv_arrow);

        etCourse = view.findViewById(R.id.tk_et_course);
        ivClearSearch = view.findViewById(R.id.tk_iv_course_clear_search);
        tvCancle = view.findViewById(R.id.tv_course_search_cancle);
        tvSearchCommit = view.findViewById(R.id.tv_course_search_commit);
        tvSearchResult = view.findViewById(R.id.tk_tv_course_search_result);
        ivAdd = view.findViewById(R.id.tk_iv_course_add);
        // The add button is visible only for role 0.
        ivAdd.setVisibility(TKRoomManager.getInstance().getMySelf().getRole() == 0 ? View.VISIBLE : View.GONE);
        ivSearch = view.findViewById(R.id.tk_iv_course_search);

        tvUploadFile = view.findViewById(R.id.tk_tv_upload_file);


        ivAdd.setOnClickListener(this);
        ivArrow.setOnClickListener(this);
        tvUse1.setOnClickListener(this);
        tvUse2.setOnClickListener(this);
        tvUse.setOnClickListener(this);
        ivUsedel1.setOnClickListener(this);
        ivUsedel2.setOnClickListener(this);
        ivClearSearch.setVisibility(View.GONE);
        ivClearSearch.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvSearchCommit.setOnClickListener(this);
        tvUploadFile.setOnClickListener(this);

        // The root view consumes every touch by returning true. When the more overlay is showing,
        // a touch only hides the overlay. Otherwise a touch outside clCourse closes the whole
        // panel.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (moreRenameLayoutView != null && moreRenameLayoutView.getVisibility() == View.VISIBLE) {
                    moreRenameLayoutView.setVisibility(View.GONE);
                } else {
                    if (!Tools.isInView(event, clCourse)) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        etCourse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon when text appears and hides it when the text becomes empty.
                // Visibility is changed only when it actually needs to flip.
                if (!TextUtils.isEmpty(s.toString()) && ivClearSearch.getVisibility() != View.VISIBLE) {
                    ivClearSearch.setVisibility(View.VISIBLE);
                } else {
                    if (TextUtils.isEmpty(s.toString()) && ivClearSearch.getVisibility() != View.GONE) {
                        ivClearSearch.setVisibility(View.GONE);
                    }
                }
            }
        });
        etCourse.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action hides the keyboard and runs the same search as the
                // commit button. An Enter key event is consumed so that nothing else handles it.
                // All other actions fall through with false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    KeyBoardUtil.hideKeyBoard(getContext(), etCourse);
                    onSearchClick();
                    return true;
                }
                if (event != null) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_ENTER:
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });


        courseList = view.findViewById(R.id.tk_rv_course_list);
        linearLayoutManager = new LinearLayoutManager(getContext());
        courseList.setLayoutManager(linearLayoutManager);

        courseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The position is measured in window coordinates, and the height below is worked
                // out against hid.
                int[] location = new int[2];
                courseList.getLocationInWindow(location);

                ConstraintLayout.LayoutParams layoutparams = (ConstraintLayout.LayoutParams) courseList.getLayoutParams();

                // Stretches the list from its own top down to the screen bottom; for example, with
                // hid 1080 and the list starting at y 200 in the window, the height becomes 880.
                // Set only when the height changes: setting it asks for another layout pass.
                if (layoutparams.height != hid - location[1]) {
                    layoutparams.height = hid - location[1];

                    courseList.setLayoutParams(layoutparams);
                }
            }
        });

        // Starts in browse mode. This refresh is also where courseAdapter gets created, so the
        // adapter calls after it depend on it running first.
        onEmptySwitch(false, 0);

        onUpdateRvCourse(getContext(), WhiteBoradConfig.getsInstance().getDocList(), 0);

        courseAdapter.setOnUpdateUseUiLisitener(this);


        courseAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                // Only taps on a row's more icon are handled here. Other item clicks do nothing in
                // this listener.
                if (view.getId() == R.id.tk_iv_course_more) {
                    moreFile = courseAdapter.getDocArrayList().get(position);
                    int[] location = new int[2];
                    // The row view supplies the overlay's vertical position. If no row view is
                    // found, no overlay is shown.
                    View view1 = getViewByPosition(courseList, position, (LinearLayoutManager) courseList.getLayoutManager());
                    if (view1 == null) {
                        return;
                    }
                    view1.getLocationOnScreen(location);
                    // The overlay is added to the dialog window once and later shown again by
                    // toggling visibility. onDestroyView nulls it so that a new view gets a new
                    // overlay.
                    if (moreRenameLayoutView == null) {
                        Window window = getDialog().getWindow();
                        moreRenameLayoutView = new CourseMoreRenameLayoutView(getActivity(), isGuide);
                        moreRenameLayoutView.setDelectRenameLisitener(CourseDialog.this);
                        window.addContentView(moreRenameLayoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else {
                        moreRenameLayoutView.setVisibility(View.VISIBLE);
                    }
                    // The horizontal value is the more icon's width plus 27. The vertical value is
                    // the row's top on screen.
                    moreRenameLayoutView.setDialogLayout(view1.findViewById(R.id.tk_iv_course_more).getWidth() + 27, location[1]);
                    // The name goes to the overlay without its last extension, so "notes.v2.pdf"
                    // becomes "notes.v2", and a name with no dot is passed whole. When the name is
                    // null or empty, setFilecategory is not called.
                    if (moreFile.getFilename() != null && moreFile.getFilename().length() > 0) {
                        if (moreFile.getFilename().lastIndexOf(".") >= 0) {
                            moreRenameLayoutView.setFilecategory(moreFile.getUploadthirduserid(), moreFile.getFilecategory(), moreFile.getFilename().substring(0, moreFile.getFilename().lastIndexOf(".")));
                        } else {
                            moreRenameLayoutView.setFilecategory(moreFile.getUploadthirduserid(), moreFile.getFilecategory(), moreFile.getFilename());
                        }
                    }
                }
            }
        });

        // Starts with no highlighted search key.
        courseAdapter.setSearchKey("");

        return view;
    }

    private LinearLayoutManager linearLayoutManager;

    /**
     * Maps an adapter position to a child index by subtracting the first visible position. With
     * first visible 5 and 6 children, lastItemPosition is 10, and position 7 maps to child 2.
     */
    private View getViewByPosition(RecyclerView recyclerView, int pos, LinearLayoutManager mLinearLayoutManager) {
        int firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = firstItemPosition + (recyclerView.getChildCount() - 1);

        CourseAdapter adapter = (CourseAdapter) recyclerView.getAdapter();
        // Returns null when the RecyclerView has no adapter; the caller then shows no overlay.
        if (adapter == null) {
            return null;
        }

        if (pos < firstItemPosition || pos > lastItemPosition) {
            return recyclerView.getChildAt(pos);
        } else {
            int childIndex = pos - firstItemPosition;
            return recyclerView.getChildAt(childIndex);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        ViewGroup.LayoutParams layoutparams;
        layoutparams = clCourse.getLayoutParams();
        RelativeLayout.LayoutParams relayoutparams = (RelativeLayout.LayoutParams) layoutparams;
        // The panel width is 442/1024 of the screen width, so a 2048 px screen gives 884, and the
        // height is hid. The cast requires clCourse's parent to be a RelativeLayout.
        layoutparams.width = (int) (ScreenScale.getScreenWidth() * 442 / 1024);
        layoutparams.height = hid;
        clCourse.setLayoutParams(relayoutparams);
        // The function guide is shown only while the preference flag is false and the user's role
        // is not 4.
        if (!SharePreferenceUtil.getBoolean(getActivity(), "courseFunctionGuide", false)) {
            if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
                return;
            }
            //第一次进入课件列表界面 进行功能引导显示
            ivSearch.post(new Runnable() {
                @Override
                public void run() {
                    // The guide is posted to ivSearch so that it runs after layout, when the
                    // getTop values are real. Its y is clCourse's top plus ivSearch's top within
                    // it; for example, 0 + 40 gives 40.
                    Window window = getDialog().getWindow();
                    CourseFunctionGuide courseFunctionGuide = new CourseFunctionGuide(getActivity(), clCourse.getTop() + ivSearch.getTop());
                    window.addContentView(courseFunctionGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // The guide's dismiss callback is left empty.
                    courseFunctionGuide.setOnDismisslistener(new CourseFunctionGuide.onDismisslistener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                }
            });
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The window has a transparent, undimmed background, is screen-wide and hid tall, and sits
        // at the bottom-right. Both branches of isGuide set the same size.
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.0f;
        //设置Dialog的显示位置和宽高
        isGuide = SharePreferenceUtil.getBoolean(getActivity(), "courseFunctionGuide", false);
        if (isGuide) {
            lp.width = ScreenScale.getScreenWidth();
            lp.height = hid;
        } else {
            lp.width = ScreenScale.getScreenWidth();
            lp.height = hid;
        }
        lp.windowAnimations = R.style.three_popup_animation;
        // This assignment replaces every other window flag. FLAG_NOT_TOUCH_MODAL lets touches
        // outside the window reach the windows behind it.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        window.setAttributes(lp);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Because the same instance is shown again and again, any earlier attachment is removed
        // before showing. If the transaction throws, the exception is only printed and the panel
        // is not shown.
        try {
            FragmentTransaction beginTransaction = manager.beginTransaction();
            beginTransaction.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // The dialog is dismissed only while attached to a fragment manager. The state-loss
        // variant allows dismissing after the activity has saved its state.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped because it belongs to the old window; the next more tap builds a new one.
        moreRenameLayoutView = null;
        if (popupWindowClick != null && !isIntetntAdd) {
            popupWindowClick.close_window();
        }
    }

    /**
     * Forwards to show_window when isShow is true and to close_window otherwise. Nothing happens
     * without a listener.
     */
    public void closeWindow(boolean isShow) {
        if (isShow) {
            if (popupWindowClick != null) {
                popupWindowClick.show_window();
            }
        } else {
            if (popupWindowClick != null) {
                popupWindowClick.close_window();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The add icon and the upload text both start the add flow. The flag is set before dismiss
        // so that onDestroyView leaves the host window open. The listener is handed to
        // AddCourseDialog, which is then shown on the same fragment manager.
        if (view.getId() == R.id.tk_iv_course_add || view.getId() == R.id.tk_tv_upload_file) {
            AliYunBuryingPoint.BuryingPointEvent("android_tool_002");
            AddCourseDialog.getInstance().setPopupWindowClick(popupWindowClick);
            isIntetntAdd = true;
            dismiss();
            AddCourseDialog.getInstance().show(getFragmentManager(), AddCourseDialog.class.getName());
        } else if (view.getId() == R.id.tk_iv_course_search) {
            cl_title1.setVisibility(View.GONE);
            cl_title2.setVisibility(View.VISIBLE);
            tvUse.setVisibility(View.GONE);
            clUseCourse.setVisibility(View.GONE);
            ivArrow.setVisibility(View.GONE);
            etCourse.setText("");
            classArrayList.clear();
            courseAdapter.setSearchKey("");
            onEmptySwitch(true, 1);
            onUpdateRvCourse(getContext(), classArrayList, 1);
        } else if (view.getId() == R.id.tv_course_search_cancle) {
            cl_title2.setVisibility(View.GONE);
            cl_title1.setVisibility(View.VISIBLE);
            tvUse.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
            clUseCourse.setVisibility(View.VISIBLE);
            classArrayList.clear();
            courseAdapter.setSearchKey("");
            onEmptySwitch(false, 0);
            onUpdateRvCourse(getContext(), WhiteBoradConfig.getsInstance().getDocList(), 0);
        } else if (view.getId() == R.id.tv_course_search_commit) {
            onSearchClick();
        } else if (view.getId() == R.id.tk_iv_course_clear_search) {
            etCourse.setText("");
            courseAdapter.setSearchKey("");
            ivClearSearch.setVisibility(View.GONE);
        } else if (view.getId() == R.id.page_iv_arrow || view.getId() == R.id.tk_tv_use) {
            ShareDoc currentFileDoc = WhiteBoradManager.getInstance().getCurrentFileDoc();
            ShareDoc currentMediaDoc = WhiteBoradManager.getInstance().getCurrentMediaDoc();
            if (TextUtils.isEmpty(currentFileDoc.getFilename()) && TextUtils.isEmpty(currentMediaDoc.getFilename())) {
                return;
            }
            isTop = !isTop;
            ivArrow.setImageResource(isTop ? R.drawable.tk_icon_course_xiala_default : R.drawable.tk_icon_course_up_default);
            clUseCourse.setVisibility(isTop ? View.GONE : View.VISIBLE);
        } else if (view.getId() == R.id.tk_iv_use_del1) {

            // Once class has begun, only users who can draw may clear the document.
            if (RoomSession.isClassBegin && !TKRoomManager.getInstance().getMySelf().isCanDraw()) {
                return;
            }

            ShareDoc mBlankShareDoc = WhiteBoradManager.getInstance().getmBlankShareDoc();

            // During class the blank document is published to everyone as the shown page; before
            // class it is changed locally only. The header then shows the blank document next to
            // the current media.
            if (RoomSession.isClassBegin) {
                JSONObject jsonObject = new JSONObject();
                JSONObject msg = Packager.pageSendData(mBlankShareDoc);
                if (TKRoomManager.getInstance().getMySelf().isCanDraw()) {
                    TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage", "__all", msg.toString(), true, null, null);
                }
            } else {
                WhiteBoradConfig.getsInstance().localChangeDoc(mBlankShareDoc);
            }
            onUseCourse(mBlankShareDoc, WhiteBoradManager.getInstance().getCurrentMediaDoc());
            courseAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.tk_iv_use_del2) {

            // Once class has begun, only users who can draw may stop the media.
            if (RoomSession.isClassBegin && !TKRoomManager.getInstance().getMySelf().isCanDraw()) {
                return;
            }

            // For mp4 media, sharing stops and the VideoWhiteboard message is deleted. The
            // FullScreen message is also deleted when full screen is on. Other media only stops
            // sharing. The header then keeps the document and shows empty media.
            if (Tools.isMp4(WhiteBoradManager.getInstance().getCurrentMediaDoc().getFiletype())) {
                TKRoomManager.getInstance().stopShareMedia();
                TKRoomManager.getInstance().delMsg("VideoWhiteboard", "VideoWhiteboard", "__all", null);
                JSONObject fullScreenObj = new JSONObject();
                try {
                    fullScreenObj.put("fullScreenType", "stream_media");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (RoomSession.fullScreen) {
                    TKRoomManager.getInstance().delMsg("FullScreen", "FullScreen", "__all", fullScreenObj.toString());
                }
            } else {
                TKRoomManager.getInstance().stopShareMedia();
            }
            onUseCourse(WhiteBoradManager.getInstance().getCurrentFileDoc(), new ShareDoc());
            courseAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.tk_tv_use1) {
            // The tag holds the file id set in onUseCourse. Every matching row scrolls the list to
            // the top, so the last match wins.
            for (int i = 0; i < courseAdapter.getDocArrayList().size(); i++) {
                ShareDoc shareDoc = courseAdapter.getDocArrayList().get(i);

                if (shareDoc.getFileid() == ((Long) tvUse1.getTag()).longValue()) {
                    linearLayoutManager.scrollToPositionWithOffset(i, 0);
                }
            }

        } else if (view.getId() == R.id.tk_tv_use2) {
            for (int i = 0; i < courseAdapter.getDocArrayList().size(); i++) {
                ShareDoc shareDoc = courseAdapter.getDocArrayList().get(i);

                if (shareDoc.getFileid() == ((Long) tvUse2.getTag()).longValue()) {
                    linearLayoutManager.scrollToPositionWithOffset(i, 0);
                }
            }
        }

    }


    /**
     * True while the arrow has collapsed the in-use panel.
     */
    private boolean isTop = false;


    /**
     * An empty key only hides the keyboard. Otherwise, entries whose file name does not contain
     * the key are removed from the list returned by getDocList. The match is case-sensitive.
     */
    private void onSearchClick() {
        String key = etCourse.getText().toString();
        KeyBoardUtil.hideKeyBoard(getContext(), etCourse);
        if (TextUtils.isEmpty(key))
            return;

        classArrayList = WhiteBoradConfig.getsInstance().getDocList();
        for (int i = 0; i < classArrayList.size(); i++) {
            if (!classArrayList.get(i).getFilename().contains(key)) {
                classArrayList.remove(i);
                // Steps back after each removal so that the element shifted into slot i is still
                // checked. For [a.pdf, b.ppt, ab.doc] with key "a", b.ppt is removed and ab.doc is
                // then checked at index 1.
                i--;
            }
        }

        courseAdapter.setSearchKey(key);

        onEmptySwitch(true, 2);
        onUpdateRvCourse(getContext(), classArrayList, 2);
        tvSearchResult.setVisibility(View.VISIBLE);
        // The result count is passed as the text to color inside the formatted result message.
        tvSearchResult.setText(onSetKeyColor("" + classArrayList.size()));

    }

    /**
     * Formats the result string with the current list size, then colors the first place in it
     * where key appears. For a message like "3 results" and key "3", characters 0 to 1 are
     * colored.
     */
    public SpannableString onSetKeyColor(String key) {
        String value = getString(R.string.tk_tv_course_result, classArrayList.size());
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.tk_course_state)), value.indexOf(key), value.indexOf(key) + key.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }


    /**
     * Only role 0 gets the empty-state image and text. IntentType 1, meaning search just opened,
     * hides the image. The text is the no-course message outside search and one of two search
     * messages inside it. The upload button appears only on a pad outside search. All other roles
     * hide all three views.
     */
    public void onEmptySwitch(boolean isSearch, int IntentType) {
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            ivEmpty.setImageResource(isSearch ? R.drawable.tk_cloud_search_none : R.drawable.tk_course_none);
            ivEmpty.setVisibility(isSearch && IntentType == 1 ? View.GONE : View.VISIBLE);
            tvEmpty.setText(isSearch ? (IntentType == 1 ? R.string.tk_not_search_course1 : R.string.tk_not_search_course) : R.string.tk_not_course);
            if (Tools.isPad(getContext())) {
                tvUploadFile.setVisibility(isSearch ? View.GONE : View.VISIBLE);
            } else {
                tvUploadFile.setVisibility(View.GONE);
            }
        } else {
            ivEmpty.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
            tvUploadFile.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the in-use header first, then stores the given list reference in the field before
     * sorting.
     */
    public void onUpdateRvCourse(Context context, List<ShareDoc> classArrayList, int IntentType) {
        onUseCourse(WhiteBoradManager.getInstance().getCurrentFileDoc(), WhiteBoradManager.getInstance().getCurrentMediaDoc());
        this.classArrayList = classArrayList;

        // The sorted list goes only to the parameter. The field keeps the reference that was
        // passed in, which the adapter check below compares against.
        classArrayList = SortFileUtil.getInstance().toSort(1, false, classArrayList, true);

        // A new adapter is built when none exists or when it belongs to another context. Otherwise
        // its own list is refilled with the sorted entries. The refill is skipped when the adapter
        // already holds the field's list, because clearing that list would also empty the source
        // before addAll.
        if (courseAdapter == null || courseAdapter.mContext != getContext()) {
            courseAdapter = new CourseAdapter(getContext(), classArrayList, R.layout.tk_class_course_item);
        } else {
            if (courseAdapter.getDocArrayList() != this.classArrayList) {
                courseAdapter.getDocArrayList().clear();
                courseAdapter.getDocArrayList().addAll(classArrayList);

            }
        }
        if (whiteBroad != null) {
            courseAdapter.setWhiteBroad(whiteBroad);
        }
        // The adapter is set only once per RecyclerView. A replaced adapter is not attached here.
        if (courseList != null && courseList.getAdapter() == null)
            courseList.setAdapter(courseAdapter);

        // The search result label stays visible only for search results, which use type 2.
        if (IntentType != 2) {
            if (tvSearchResult != null)
                tvSearchResult.setVisibility(View.GONE);
        }

        courseAdapter.notifyDataSetChanged();
        if (llEmpty != null) {
            // The empty panel can appear only on tablets. For role 0, and for roles 2 or 6 when
            // upload is enabled, it shows when the list has at most 1 entry in browse or none in
            // search. So a browse list with one document still shows it, while a search with one
            // hit hides it.
            if (TabletDeviceUtil.isTabletDevice(context)) {
                if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                    llEmpty.setVisibility(classArrayList.size() > (IntentType == 2 ? 0 : 1) ? View.GONE : View.VISIBLE);
                } else if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
                    llEmpty.setVisibility(View.GONE);
                } else if ((TKRoomManager.getInstance().getMySelf().getRole() == 2 ||
                        TKRoomManager.getInstance().getMySelf().getRole() == 6) && RoomControler.isShowUploadImageCourse()) {
                    llEmpty.setVisibility(classArrayList.size() > (IntentType == 2 ? 0 : 1) ? View.GONE : View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
            } else {
                llEmpty.setVisibility(View.GONE);
            }

        }
        // For role 4, the upload button is hidden whenever the empty panel is visible.
        if (llEmpty != null && llEmpty.getVisibility() == View.VISIBLE && TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            tvUploadFile.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early until the views exist. When the adapter's local file id is -1, the media is
     * treated as empty.
     */
    @Override
    public void onUseCourse(ShareDoc doc, ShareDoc media) {
        if (tvUse2 == null) {
            return;
        }

        if (courseAdapter != null && courseAdapter.getLocalfileid() == -1) {
            media = new ShareDoc();
        }

        // Counts the named items: both names empty gives 0, exactly one named gives 1, and both
        // named gives 2. For example, doc "a.pdf" with unnamed media gives 1. The count also fills
        // the header text.
        int IntentType = TextUtils.isEmpty(doc.getFilename()) ? (TextUtils.isEmpty(media.getFilename()) ? 0 : 1) : (TextUtils.isEmpty(media.getFilename()) ? 1 : 2);

        if (tvUse != null && getActivity() != null) {
            tvUse.setText(getActivity().getString(R.string.tk_course_use1, IntentType));
        }
        // With nothing in use, the panel collapses and no rows are filled.
        if (IntentType == 0) {
            ivArrow.setImageResource(R.drawable.tk_icon_xiala_default);
            clUseCourse.setVisibility(View.GONE);
            return;
        }

        tvUse2.setVisibility(IntentType == 2 ? View.VISIBLE : View.GONE);
        ivUse2.setVisibility(IntentType == 2 ? View.VISIBLE : View.GONE);
        // The first row shows the document when it is named and the media otherwise. Its tag holds
        // the file id that the row's click scrolls to.
        tvUse1.setTag(Long.valueOf(TextUtils.isEmpty(doc.getFilename()) ? media.getFileid() : doc.getFileid()));

        tvUse1.setText(TextUtils.isEmpty(doc.getFilename()) ? media.getFilename() : doc.getFilename());
        // A document with file id 0 is labeled with the share_pad string instead of its name.
        if (0 == (doc.getFileid())) {
            tvUse1.setText(R.string.share_pad);
        }
        // The first row gets the audio icon only when it shows non-mp4 media.
        ivUse1.setImageResource(TextUtils.isEmpty(doc.getFilename()) && !Tools.isMp4(media.getFiletype()) ? R.drawable.tk_ic_course_mp3_use : R.drawable.tk_ic_course_use);

        // The second row appears only when both are in use, and it always shows the media.
        if (IntentType == 2) {
            tvUse2.setTag(Long.valueOf(media.getFileid()));
            tvUse2.setText(media.getFilename());
            ivUse2.setImageResource(Tools.isMp4(media.getFiletype()) ? R.drawable.tk_ic_course_use : R.drawable.tk_ic_course_mp3_use);
        }
    }

    /**
     * Takes a bitmap snapshot of the given layout. The next onUpdateRvCourse passes it to the
     * adapter.
     */
    public void setWhiteBroadView(RelativeLayout zishiying_rel) {
        whiteBroad = ViewUtils.viewConversionBitmap(zishiying_rel);
    }

    /**
     * Implemented by the host. This class calls only close_window and show_window.
     */
    public interface PopupWindowClick {
        // 关闭窗口
        void close_window();

        //显示窗口
        void show_window();

        // 拍照
        void take_photo();

        // 从图库选
        void choose_photo();
    }

    /**
     * Creates the adapter lazily with the given context, falling back to getDocList when no list
     * is held yet. An existing adapter is returned as is; onUpdateRvCourse replaces it later if
     * its context differs from this fragment's.
     */
    public CourseAdapter getCourseAdapter(Context context) {
        if (courseAdapter == null) {
            if (classArrayList == null) {
                classArrayList = WhiteBoradConfig.getsInstance().getDocList();
            }

            courseAdapter = new CourseAdapter(context, classArrayList, R.layout.tk_class_course_item);
        }
        return courseAdapter;
    }

    @Override
    public void onDelectCourse() {
        Tools.showDialog(getActivity(), R.string.remind, getActivity().getString(R.string.sure_delect_file_media), new Tools.OnDialogClick() {
            @Override
            public void dialog_ok(Dialog dialog) {
                if (moreRenameLayoutView != null) {
                    moreRenameLayoutView.setVisibility(View.GONE);
                }
                if (moreFile.isMedia() && moreFile.getFileid() == courseAdapter.getLocalfileid()) {
                    TKRoomManager.getInstance().stopShareMedia();
                }

                if (moreFile.getFilecategory() == 1) {
                    CourseRequestUtil.getmInstance().onCancleBindCourse(RoomInfo.getInstance().getSerial(), "" + moreFile.getFileid());
                } else {
                    WhiteBoradConfig.getsInstance().delRoomFile(RoomInfo.getInstance().getSerial(), moreFile.getFileid(), moreFile.isMedia(), RoomSession.isClassBegin);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRenameCommit(String name) {
        if (!TextUtils.isEmpty(name))
            CourseRequestUtil.getmInstance().onRenameCourse(moreFile.getFileid(), name + "." + moreFile.getFiletype());
        moreRenameLayoutView.setVisibility(View.GONE);
        dismiss();
    }

    @Override
    public void onRenameUi(boolean isRename) {
        clCourse.setVisibility(isRename ? View.VISIBLE : View.GONE);
    }
}
