/*
 * Inflates a full-overlay view with two states, the menu and the rename box, and reports the
 * user's choices through one listener. setDialogLayout places the view and resets it to the menu
 * state. setFilecategory decides whether rename is offered and fills in the name. onClick switches
 * states or closes the overlay. Only cancel or a tap outside hides the overlay itself; delete and
 * commit leave its visibility to the listener.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;

/**
 * The "more" menu of a courseware row, laid over the course list: delete the file (a file of the company's library is
 * taken off the room instead), or rename it (the user's own uploads).
 */
public class CourseMoreRenameLayoutView extends FrameLayout implements View.OnClickListener {

    public interface onCourseDelectRenameLisitener {
        void onDelectCourse();

        void onRenameCommit(String name);

        /** false while the rename box shows (the course list steps aside), true when it is gone. */
        void onRenameUi(boolean isRename);
    }

    /**
     * Optional, and every callback is null-checked. Without it, taps still switch states but
     * nothing is deleted or renamed.
     */
    private onCourseDelectRenameLisitener lisitener;
    private final View menu;
    private final View renameBox;
    private final EditText renameEdit;
    private final TextView renameItem;

    public CourseMoreRenameLayoutView(Context context, boolean isGuide) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tk_layout_course_more_rename, this, true);
        menu = findViewById(R.id.ll_course_more_menu);
        renameBox = findViewById(R.id.ll_course_rename);
        renameEdit = findViewById(R.id.et_course_rename);
        renameItem = findViewById(R.id.tv_course_more_rename);
        renameItem.setOnClickListener(this);
        findViewById(R.id.tv_course_more_delete).setOnClickListener(this);
        findViewById(R.id.tv_course_rename_commit).setOnClickListener(this);
        findViewById(R.id.tv_course_rename_cancel).setOnClickListener(this);
        // A tap on the overlay outside the menu arrives with v == this and closes the overlay, the
        // same way cancel does.
        setOnClickListener(this);
    }

    public void setDelectRenameLisitener(onCourseDelectRenameLisitener lisitener) {
        this.lisitener = lisitener;
    }

    /** Puts the menu beside the row: right, its distance from the right edge; y, the row's top on the screen. */
    public void setDialogLayout(int right, int y) {
        // The cast requires the menu's layout params to be FrameLayout.LayoutParams, the class
        // that LayoutParams names here.
        LayoutParams lp = (LayoutParams) menu.getLayoutParams();
        lp.rightMargin = right;
        lp.topMargin = y;
        menu.setLayoutParams(lp);
        menu.setVisibility(VISIBLE);
        // Each opening starts in the menu state and hides any rename box left over from the last
        // time.
        renameBox.setVisibility(GONE);
    }

    /** The row's file: who uploaded it, its category (1: the company's library) and its name without the type. */
    public void setFilecategory(String uploadUserId, int filecategory, String name) {
        // A null uploader counts as not the user's own; the check compares against the local
        // user's peer id.
        boolean own = uploadUserId != null && uploadUserId.equals(TKRoomManager.getInstance().getMySelf().getPeerId());
        // Rename shows only for the user's own files outside category 1. For example, an own
        // upload with category 0 shows it, while category 1 hides it even when the file is the
        // user's own.
        renameItem.setVisibility(filecategory != 1 && own ? VISIBLE : GONE);
        renameEdit.setText(name);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_course_more_delete) {
            if (lisitener != null) {
                lisitener.onDelectCourse();
            }
        } else if (id == R.id.tv_course_more_rename) {
            menu.setVisibility(GONE);
            renameBox.setVisibility(VISIBLE);
            // Puts the caret at the end of the filled-in name.
            renameEdit.setSelection(renameEdit.getText().length());
            if (lisitener != null) {
                lisitener.onRenameUi(false);
            }
        } else if (id == R.id.tv_course_rename_commit) {
            KeyBoardUtil.hideKeyBoard(getContext(), renameEdit);
            if (lisitener != null) {
                // onRenameUi(true) fires before onRenameCommit, so listeners see the list restored
                // before they get the new name. The name is trimmed, so an entry of only spaces
                // arrives as an empty string.
                lisitener.onRenameUi(true);
                lisitener.onRenameCommit(renameEdit.getText().toString().trim());
            }
        } else if (id == R.id.tv_course_rename_cancel || v == this) {
            KeyBoardUtil.hideKeyBoard(getContext(), renameEdit);
            // Reports onRenameUi(true) only when the rename box was open, so the list is told to
            // come back only if it had stepped aside.
            if (renameBox.getVisibility() == VISIBLE && lisitener != null) {
                lisitener.onRenameUi(true);
            }
            setVisibility(GONE);
        }
    }
}
