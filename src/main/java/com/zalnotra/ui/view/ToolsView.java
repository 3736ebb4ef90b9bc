/*
 * A floating, collapsible whiteboard toolbar: it lets the user pick the active tool (mouse,
 * finger, pen, text, shape or eraser), writes that choice into WhiteBoradConfig and the static
 * fields of GlobalToolsType, and opens a settings popup for pen, text, shape and eraser. Every
 * touch goes through onTouchEvent, which turns a short tap into onClick on the icon under the
 * finger and otherwise drags the bar by rewriting its RelativeLayout margins. The drag position is
 * kept as a fraction of the parent's free space so that onLayout can place the bar again when the
 * parent's bounds change. Collapsing runs self-reposting step animations that slide and fade out
 * every icon except the active one; expanding runs them in reverse. showTools and the SharePadMgr
 * mouse callback reset the tool, and role checks on TKRoomManager decide which icons appear and
 * whether the choice is broadcast to the room.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.classroomsdk.common.GlobalToolsType;
import com.classroomsdk.common.ToolsFormType;
import com.classroomsdk.common.ToolsPenType;
import com.classroomsdk.common.ToolsType;
import com.classroomsdk.manage.SharePadMgr;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.zalnotra.R;
import com.zalnotra.customcolor.CustomPickerPopupWindow;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.ToolsEraserPopupWindow;
import com.zalnotra.toolcase.ToolsFontPopupWindow;
import com.zalnotra.toolcase.ToolsFormPopupWindow;
import com.zalnotra.toolcase.ToolsPenPopupWindow;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must sit directly inside a RelativeLayout, because its own layout params are cast to
 * RelativeLayout.LayoutParams in several methods.
 */
public class ToolsView extends LinearLayout {

    /**
     * Made visible in initData only for roles 2 and 98; otherwise it stays GONE.
     */
    public ImageView iv_finger;

    public ImageView iv_default;
    public ImageView iv_pen;
    public ImageView iv_font;
    public ImageView iv_form;
    public ImageView iv_eraser;
    public ImageView iv_top_arrow;


    public LinearLayout tools_form_all;

    /**
     * True while the bar is expanded. onClick sets it to false on the arrow tap and back to true
     * when any icon is tapped in the collapsed state; the mouse callback reads it.
     */
    private boolean isShow = true;

    private ToolsPenPopupWindow mtoolsPenPopupWindow;
    private ToolsFormPopupWindow mtoolsFormPopupWindow;
    private ToolsFontPopupWindow mtoolsFontPopupWindow;
    private ToolsEraserPopupWindow mtoolsEraserPopupWindow;

    /**
     * The active tool. onStartAnim leaves this tool's icon in place when collapsing, so the
     * collapsed bar still shows the current tool.
     */
    private ToolsType mToolsType = ToolsType.defaule;

    /**
     * Drawable id last reported by the pen popup through setSelectedResource; 0 means
     * changeToolsType falls back to the standard selected pen icon. shapeResource works the same
     * way for the shape popup.
     */
    private int penResource = 0;
    private int shapeResource = 0;
    /**
     * Scaled gap, 5 units on a tablet and 4 otherwise. It is the default right margin and the
     * minimum distance kept from every parent edge while dragging.
     */
    int margin = 0;
    public View view_line;
    /**
     * Mirrors whether iv_finger was shown in initData, so the animations skip the finger icon when
     * it is hidden.
     */
    private boolean isIvFinger;

    public View getView_line() {
        return view_line;
    }

    /**
     * Called only from selectToolDefault, and only when the local user's role is 2.
     */
    public interface OnSelectToolListener {
        void onSelectToolDefault();
    }

    public OnSelectedToolsListener onSelectedToolsListener;

    /**
     * Called from sendToolType with the flag given there: true when the mouse tool is chosen and
     * false for the other tools.
     */
    public interface OnSelectedToolsListener {
        void onSeledted(boolean isDrag);
    }

    public void setOnSelectToolListener(OnSelectToolListener listener) {
        this.listener = listener;
    }

    public void setOnSelectedToolsListener(OnSelectedToolsListener onSelectedToolsListener) {
        this.onSelectedToolsListener = onSelectedToolsListener;
    }

    OnSelectToolListener listener;

    /**
     * Registered with SharePadMgr in initData. It switches the tool when the shared pad reports a
     * mouse selection change; if the bar is collapsed, it also replaces the single visible icon.
     */
    SharePadMgr.SelectMouseListener mSelectMouseListener = new SharePadMgr.SelectMouseListener() {

        @Override
        public void selectMouse(boolean isSelectMouse) {
            // Mouse selected: switch to the default tool. If the bar is collapsed and the mouse
            // icon is not the one showing, the mouse icon is restored to its normal top offset and
            // full alpha, and every other icon is hidden.
            if (isSelectMouse) {
                selectToolDefault();
                if (!isShow && iv_default.getVisibility() != VISIBLE) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv_default.getLayoutParams();
                    linearParams.topMargin = ScreenScale.getScaleValueByWidth(9);
                    iv_default.setLayoutParams(linearParams);

                    iv_default.setAlpha(1f);
                    iv_default.setVisibility(VISIBLE);
                    iv_finger.setVisibility(GONE);
                    iv_pen.setVisibility(GONE);
                    iv_font.setVisibility(GONE);
                    iv_form.setVisibility(GONE);
                    iv_eraser.setVisibility(GONE);
                }
            } else {
                // Same swap for the pen icon when the bar is collapsed. It is done before
                // selecting the pen so the shown icon matches the new tool.
                if (!isShow && iv_pen.getVisibility() != VISIBLE) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv_pen.getLayoutParams();
                    linearParams.topMargin = ScreenScale.getScaleValueByWidth(9);
                    iv_pen.setLayoutParams(linearParams);

                    iv_pen.setAlpha(1f);
                    iv_pen.setVisibility(VISIBLE);
                    iv_finger.setVisibility(GONE);
                    iv_default.setVisibility(GONE);
                    iv_font.setVisibility(GONE);
                    iv_form.setVisibility(GONE);
                    iv_eraser.setVisibility(GONE);
                }
                // setToolPenColor relies on the pen popup built in initPop, so this callback
                // assumes inflation has finished; initData only registers it after initPop.
                selectToolPen();
                setToolPenColor();
            }
        }
    };

    /**
     * Order matters: onTouchEvent hit-tests icons in this order and the first one that contains
     * the tap receives it.
     */
    private ArrayList<ImageView> iv_arr;

    public ToolsView(Context context) {
        this(context, null);
    }

    public ToolsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context mContext;

    /**
     * All children and popups are created in onFinishInflate, so this view only works when
     * inflated from XML, where the framework calls that method.
     */
    public ToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Attaches the toolbar layout directly under this LinearLayout, so the icon views become
        // this view's own children.
        LayoutInflater.from(mContext).inflate(R.layout.tk_item_tools, this,
                true);

        tools_form_all = (LinearLayout) findViewById(R.id.ll_tools_all);

        iv_default = (ImageView) findViewById(R.id.tool_default);
        iv_finger = (ImageView) findViewById(R.id.tool_finger);
        iv_pen = (ImageView) findViewById(R.id.tools_pen);
        iv_font = (ImageView) findViewById(R.id.tools_font);
        iv_form = (ImageView) findViewById(R.id.tools_form);
        iv_eraser = (ImageView) findViewById(R.id.tools_eraser);
        iv_top_arrow = (ImageView) findViewById(R.id.iv_top_arrows);
        view_line = findViewById(R.id.view_line);
        iv_arr = new ArrayList<>(Arrays.asList(iv_default, iv_finger, iv_pen, iv_font, iv_form, iv_eraser, iv_top_arrow));

        // Starts hidden. showToolsView returns early only when the bar is already VISIBLE, so the
        // first call with istrue true can go on to show it.
        setVisibility(INVISIBLE);
        initData();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Parent bounds from the previous onLayout, used to detect a parent resize. They start at 0,
     * so the first layout always counts as a change.
     */
    int left, top, right, bottom;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        //显隐状态下，布局大小有变化，使位置按照铆合点
        final ViewGroup viewGroup = (ViewGroup) getParent();
        // When the parent's bounds change, the margins are rebuilt from ratioW and ratioH, the
        // position saved by the last drag. Example: free width 800 and ratioW 0.5, then the free
        // width grows to 1000, so leftMargin becomes 500. Before any drag both ratios are 0, which
        // gives zero left and top margins.
        if (left != viewGroup.getLeft() || top != viewGroup.getTop() || right != viewGroup.getRight() || bottom != viewGroup.getBottom()) {
            // Posted so the new layout params are applied after this layout pass instead of inside
            // it.
            post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                    params.leftMargin = (int) ((viewGroup.getRight() - viewGroup.getLeft() - width) * ratioW);
                    params.topMargin = (int) ((viewGroup.getBottom() - viewGroup.getTop() - height) * ratioH);
                    ToolsView.this.setLayoutParams(params);
                }
            });
        }
        left = viewGroup.getLeft();
        top = viewGroup.getTop();
        right = viewGroup.getRight();
        bottom = viewGroup.getBottom();
    }

    private void initData() {
        // The margin uses the classroomsdk ScreenScale, while the icons below use this app's
        // ScreenScale.
        margin = com.classroomsdk.tools.ScreenScale.getScaleValueByWidth(Tools.isPad(mContext) ? 5 : 4);
        initPop();
        for (ImageView iv : iv_arr)
            ScreenScale.scaleView(iv);
        // For role 2, room settings can hide the mouse and shape icons and choose whether the bar
        // starts on the mouse or the pen tool.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {

            if (RoomControler.isHiddenMouse()) {
                iv_default.setVisibility(View.GONE);
            }
            if (RoomControler.isHiddenShapeTool()) {
                iv_form.setVisibility(View.GONE);
            }

            if (RoomControler.isSelectMouse()) {
                selectToolDefault();
            } else {
                selectToolPen();
            }
        }
        // The finger tool is offered only to roles 2 and 98.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2 ||
                TKRoomManager.getInstance().getMySelf().getRole() == 98) {
            isIvFinger = true;
            iv_finger.setVisibility(VISIBLE);
        } else {
            iv_finger.setVisibility(GONE);
            isIvFinger = false;
        }
        SharePadMgr.getInstance().setSelectMouseListener(mSelectMouseListener);
    }

    private int toolsViewWidth;
    private int toolsViewHeight;

    public int getToolsViewHeight() {
        return toolsViewHeight;
    }

    public int getToolsViewWidth() {
        return toolsViewWidth;
    }

    private ViewGroup parentView;

    /**
     * Shows the bar unless the user's role is negative or 6 (the bar is then made GONE), the class
     * has not begun, or the bar is already visible.
     */
    private void showToolsView() {

        if (TKRoomManager.getInstance().getMySelf().getRole() < 0 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
            setVisibility(View.GONE);
            return;
        }

        if (!RoomSession.isClassBegin)
            return;

        if (this.getVisibility() == View.VISIBLE)
            return;

        parentViewWidth = ((ViewGroup) getParent()).getWidth();

        // Both saved margins being 0 means no earlier position was recorded, so the bar is
        // anchored to the parent's right edge, centred vertically.
        if (lastShowTop == 0 && lastShowLeft == 0) {
            setDefaultLayout();
        }

        // Measured size is captured here for getToolsViewWidth and getToolsViewHeight; it reflects
        // the last measure pass before the bar became visible.
        toolsViewWidth = getMeasuredWidth();
        toolsViewHeight = getMeasuredHeight();
        WhiteBoradConfig.getsInstance().setToolsType(mToolsType);

        setVisibility(View.VISIBLE);
    }

    private int lastShowLeft;
    private int lastShowTop;

    /**
     * Shows or hides the bar. If the bar is not visible yet, it first picks the pen tool when the
     * room is not in mouse mode and class has begun, and the mouse tool otherwise.
     */
    public void showTools(boolean istrue) {

        if (getVisibility() != View.VISIBLE) {
            if (!RoomControler.isSelectMouse() && RoomSession.isClassBegin) {
                selectToolPen();
            } else {
                selectToolDefault();
            }
        }

        if (istrue) {
            showToolsView();
        } else {
            dismissToolsView();
        }

        // Both branches clear the whiteboard's hide-draw flag, so after this call drawing is never
        // hidden, whatever the tool.
        if (mToolsType == ToolsType.defaule) {
            WhiteBoradConfig.getsInstance().setHideDraw(false);
        } else {

            WhiteBoradConfig.getsInstance().setHideDraw(false);
        }
    }

    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Uses align rules rather than margins. The drag and collapse code removes these rules again
     * before switching to absolute left and top margins.
     */
    private void setDefaultLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = margin;
        this.setLayoutParams(layoutParams);
    }

    /**
     * Hides the bar, keeps its margins so showToolsView can skip the default anchoring next time,
     * resets the tool with the same rule as showTools, and closes every popup.
     */
    private void dismissToolsView() {

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lastShowLeft = lp.leftMargin;
        lastShowTop = lp.topMargin;
        setVisibility(View.GONE);
        if (!RoomControler.isSelectMouse() && RoomSession.isClassBegin) {
            selectToolPen();
        } else {
            selectToolDefault();
        }
        dismissPop();
    }

    /**
     * Each null check covers a popup that initPop has not created yet. Pen, text and shape also
     * clear their default colour selection before closing, and the shared custom colour picker is
     * closed if it is open.
     */
    public void dismissPop() {
        if (mtoolsPenPopupWindow != null) {
            mtoolsPenPopupWindow.cleanDefaultColor();
            mtoolsPenPopupWindow.dismisspop();
        }
        if (mtoolsFontPopupWindow != null) {
            mtoolsFontPopupWindow.colorSelectorView.cleanDefaultColor();
            mtoolsFontPopupWindow.dismisspop();
        }
        if (mtoolsFormPopupWindow != null) {
            mtoolsFormPopupWindow.colorSelectorView.cleanDefaultColor();
            mtoolsFormPopupWindow.dismisspop();
        }
        if (mtoolsEraserPopupWindow != null) {
            mtoolsEraserPopupWindow.dismisspop();
        }
        if (CustomPickerPopupWindow.getInstance().isShowing()) {
            CustomPickerPopupWindow.getInstance().dismiss();
        }
    }

    /**
     * Starts the per-icon animations. Collapsing walks the icons top to bottom and expanding walks
     * them bottom to top; the active tool's icon, and the finger icon when it is not offered, are
     * never animated.
     */
    private void onStartAnim(boolean isShow) {

        if (!isShow) {
            view_line.setVisibility(GONE);
            if (mToolsType != ToolsType.defaule) {
                onRetractViewAnim(iv_default);
            }
            if (isIvFinger && mToolsType != ToolsType.finger) {
                onRetractViewAnim(iv_finger);
            }
            if (mToolsType != ToolsType.pen) {
                onRetractViewAnim(iv_pen);
            }
            if (mToolsType != ToolsType.font) {
                onRetractViewAnim(iv_font);
            }
            if (mToolsType != ToolsType.form) {
                onRetractViewAnim(iv_form);
            }
            if (mToolsType != ToolsType.eraser) {
                onRetractViewAnim(iv_eraser);
            }
            onRetractViewAnim(iv_top_arrow);
        } else {
            // Reset here so onOpenViewAnim can start the upward slide of the whole bar at most
            // once per expansion.
            isParentViewTopMargin = false;
            view_line.setVisibility(VISIBLE);
            if (mToolsType != ToolsType.eraser) {
                onOpenViewAnim(iv_eraser);
            }
            if (mToolsType != ToolsType.font) {
                onOpenViewAnim(iv_font);
            }
            if (mToolsType != ToolsType.form) {
                onOpenViewAnim(iv_form);
            }
            if (mToolsType != ToolsType.pen) {
                onOpenViewAnim(iv_pen);
            }
            if (isIvFinger && mToolsType != ToolsType.finger) {
                onOpenViewAnim(iv_finger);
            }
            if (mToolsType != ToolsType.defaule) {
                onOpenViewAnim(iv_default);
            }
            onOpenViewAnim(iv_top_arrow);
        }
    }

    /**
     * Retract step for one icon, reposted every 6 ms. Each step lowers topMargin by a fixed amount
     * and alpha by 0.15 until distance drops to 0 or below; then the icon becomes GONE and its
     * stored step is cleared. Example: top 209, scaled offset 9, so distance 200 and step 33;
     * topMargin goes from 9 to -24, then to -57, and so on, and alpha reaches 0 after seven steps.
     */
    private void onRetractViewAnim(final View view) {
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) view.getLayoutParams();
        // For the mouse icon, the travel runs until its bottom (top plus height) reaches the bar's
        // top edge. For the other icons, it runs until their top is back at the scaled 9-unit
        // offset.
        int distance = view.getTop() - (view == iv_default ? -params1.height : ScreenScale.getScaleValueByWidth(9));
        // The step is fixed on the first call and kept in the view's tag, so later calls reuse it
        // even though distance shrinks. The tag must stay an Integer for the cast below.
        if (view.getTag() == null) {
            view.setTag(distance / 6);
        }
        if (distance > 0) {
            int _dx = (int) view.getTag();
            // When less than one step remains beyond the icon's own height, the icon turns
            // INVISIBLE; it keeps its layout slot until the final GONE.
            if (distance - _dx - params1.height < _dx) {
                view.setVisibility(View.INVISIBLE);
            }
            // Takes the smaller of topMargin minus the step and distance, so in the usual case the
            // icon is pulled up by one step.
            params1.topMargin = params1.topMargin - _dx < distance ? params1.topMargin - _dx : distance;
            view.setLayoutParams(params1);
            float alpha = (float) (view.getAlpha() - 0.15);
            view.setAlpha(alpha < 0 ? 0 : alpha);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRetractViewAnim(view);
                }
            }, 6);
        } else {
            // Clearing the tag lets the next animation on this icon compute a fresh step.
            view.setVisibility(View.GONE);
            view.setTag(null);
        }
    }

    /**
     * Expand step for one icon: topMargin rises toward the scaled 9-unit offset and alpha rises by
     * 0.15 per step, reposted with post until the offset is reached. Example: topMargin -200 with
     * offset 9 gives a step of 25, so the margin runs -175, -150, …, 0, and the last step adds
     * only the remaining 9.
     */
    private void onOpenViewAnim(final View view) {
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) view.getLayoutParams();
        int distance = params1.topMargin;
        if (view.getTag() == null) {
            view.setTag(Math.abs(distance / 8));
        }
        // Distance is reused to hold the remaining travel, so the last step is trimmed and the
        // margin lands exactly on the offset.
        if (distance < ScreenScale.getScaleValueByWidth(9)) {
            distance = ScreenScale.getScaleValueByWidth(9) - distance;
            int _dx = (int) view.getTag();
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.INVISIBLE);
            }
            float alpha = (float) (view.getAlpha() + 0.15);
            view.setAlpha(alpha > 1 ? 1 : alpha);
            params1.topMargin += distance < _dx ? distance : _dx;
            view.setLayoutParams(params1);
            // If the growing bar reaches the bottom of the parent, the whole bar starts sliding up
            // once. parentView is set only after the first touch, so before that this step is
            // skipped.
            if (parentView != null && getBottom() == parentView.getMeasuredHeight() && !isParentViewTopMargin) {
                isParentViewTopMargin = true;
                onParentViewTopMargin();
            }
            if (view.getVisibility() == View.INVISIBLE)
                view.setVisibility(View.VISIBLE);
            this.post(new Runnable() {
                @Override
                public void run() {
                    onOpenViewAnim(view);
                }
            });
        } else {
            if (view.getVisibility() == View.GONE)
                view.setVisibility(View.VISIBLE);
            // Clears the stored step so a later retract computes its own.
            view.setTag(null);
        }
    }

    /**
     * Guards onParentViewTopMargin so that only one slide-up loop runs per expansion.
     */
    private boolean isParentViewTopMargin;

    /**
     * Moves the bar's topMargin up by a tenth of (parent measured height minus viewHeight) every
     * 10 ms, until it equals that difference, the margin at which the fully expanded bar fits.
     * Example: parent 1000 and viewHeight 600 give a target of 400 and a step of 40, so the margin
     * runs 560, 520, 480, 440, 400 and then stops.
     */
    private void onParentViewTopMargin() {
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) getLayoutParams();
        params1.topMargin = params1.topMargin - (parentView.getMeasuredHeight() - viewHeight) / 10 < parentView.getMeasuredHeight() - viewHeight ? parentView.getMeasuredHeight() - viewHeight : params1.topMargin - (parentView.getMeasuredHeight() - viewHeight) / 10;
        this.setLayoutParams(params1);
        if (params1.topMargin == parentView.getMeasuredHeight() - viewHeight) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onParentViewTopMargin();
            }
        }, 10);
    }

    /**
     * The single place that records the active tool. It updates this view, WhiteBoradConfig and
     * GlobalToolsType together, then redraws every icon so that only the chosen one shows its
     * selected image.
     */
    private void changeToolsType(ToolsType _ToolsType) {

        mToolsType = _ToolsType;
        WhiteBoradConfig.getsInstance().setToolsType(_ToolsType);
        GlobalToolsType.global_type = _ToolsType;
        iv_default.setImageResource(R.drawable.tk_tools_mouse_default);
        iv_finger.setImageResource(R.drawable.purple_finger_default);
        iv_pen.setImageResource(R.drawable.tk_tools_pen_default);
        iv_font.setImageResource(R.drawable.tk_tools_text_default);
        iv_form.setImageResource(R.drawable.tk_tools_juxing_default);
        iv_eraser.setImageResource(R.drawable.tk_tools_xiangpi_default);

        switch (_ToolsType) {
            case defaule:
                iv_default.setImageResource(R.drawable.tk_tools_mouse_selected);
                break;
            case finger:
                iv_finger.setImageResource(R.drawable.purple_finger_press);
                break;
            case pen:
                // The pen and shape icons show the variant last picked in their popup when one was
                // reported, and the standard selected image otherwise.
                if (penResource == 0) {
                    iv_pen.setImageResource(R.drawable.tk_tools_pen_selected);
                } else {
                    iv_pen.setImageResource(penResource);
                }
                break;
            case eraser:
                iv_eraser.setImageResource(R.drawable.tk_tools_xiangpi_selected);
                break;
            case form:
                if (shapeResource == 0) {
                    iv_form.setImageResource(R.drawable.tk_tools_juxing_selected);
                } else {
                    iv_form.setImageResource(shapeResource);
                }
                break;
            case font:
                iv_font.setImageResource(R.drawable.tk_tools_text_selected);
                break;
            default:
                break;
        }

    }

    /**
     * The mouse tool hides the whiteboard's top layer for dynamic PPT and H5 documents and shows
     * it for other documents. It expects getCurrentFileDoc to return a document.
     */
    public void selectToolDefault() {

        changeToolsType(ToolsType.defaule);
        if (WhiteBoradConfig.getsInstance().getCurrentFileDoc().isDynamicPPT() || WhiteBoradConfig.getsInstance().getCurrentFileDoc().isH5Docment()) {
            WhiteBoradConfig.getsInstance().setVisibilityTop(false);
        } else {
            WhiteBoradConfig.getsInstance().setVisibilityTop(true);
        }
        // OnSelectToolListener is notified only for role 2.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
            if (listener != null) {
                listener.onSelectToolDefault();
            }
        }
    }

    private void selectToolFinger() {
        changeToolsType(ToolsType.finger);
        WhiteBoradConfig.getsInstance().setHideDraw(false);
        WhiteBoradConfig.getsInstance().setVisibilityTop(true);
    }

    public void selectToolPen() {
        changeToolsType(ToolsType.pen);
        WhiteBoradConfig.getsInstance().setVisibilityTop(true);
        WhiteBoradConfig.getsInstance().setHideDraw(false);
    }

    /**
     * Works from the local user's "primaryColor" property. If the pen popup has not changed
     * colour, that property colour is adopted locally. If it has, and the pen is active with a
     * different colour, the popup's colour becomes the global pen colour and is written back to
     * the property for "__all". Color.parseColor throws IllegalArgumentException for strings it
     * cannot parse.
     */
    public void setToolPenColor() {
        ConcurrentHashMap<String, Object> teacherProperty = TKRoomManager.getInstance().getMySelf().getProperties();
        if (teacherProperty.containsKey("primaryColor")) {
            if (!mtoolsPenPopupWindow.isChangeColor) {
                GlobalToolsType.global_pencolor = Color.parseColor((String) teacherProperty.get("primaryColor"));
                WhiteBoradConfig.getsInstance().setmToolsPenColor(Color.parseColor((String) teacherProperty.get("primaryColor")));
            } else if (mToolsType == ToolsType.pen && !mtoolsPenPopupWindow.selectedColorString.equals(teacherProperty.get("primaryColor"))) {
                // This branch updates only GlobalToolsType, not WhiteBoradConfig, before
                // publishing the popup's colour as the user property.
                GlobalToolsType.global_pencolor = Color.parseColor(mtoolsPenPopupWindow.selectedColorString);
                TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__all", "primaryColor", mtoolsPenPopupWindow.selectedColorString);
            }
        }
    }

    /**
     * Always forwards the flag to the local listener. Only for role 0 is it also published to the
     * room as a "whiteboardMarkTool" message carrying the flag as "selectMouse".
     */
    public void sendToolType(boolean isDraw) {
        if (onSelectedToolsListener != null)
            onSelectedToolsListener.onSeledted(isDraw);
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            JSONObject message = new JSONObject();
            try {
                message.put("sourceInstanceId", "default");
                message.put("selectMouse", isDraw);
                TKRoomManager.getInstance().pubMsg("whiteboardMarkTool", "whiteboardMarkTool", "__all",
                        message.toString(), true, null, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the pen popup to its defaults and forgets the pen icon it reported, so the next pen
     * selection shows the standard icon. setDefaultShape does the same for shapes.
     */
    private void setDefaultPen() {
        if (mtoolsPenPopupWindow != null) {
            mtoolsPenPopupWindow.setDefault();
            penResource = 0;
        }
    }

    private void setDefaultShape() {
        if (mtoolsFormPopupWindow != null) {
            mtoolsFormPopupWindow.setDefault();
            shapeResource = 0;
        }
    }

    /**
     * Builds the four settings popups once. Every callback writes the setting both to
     * WhiteBoradConfig and to the matching static field of GlobalToolsType, which keeps the two in
     * step.
     */
    private void initPop() {
        mtoolsPenPopupWindow = new ToolsPenPopupWindow(mContext, true, true, 1);
        mtoolsPenPopupWindow.SetOnToolsListener(new ToolsPenPopupWindow.onToolsPenListener() {

            @Override
            public void SelectedPen(ToolsPenType pentype) {
                WhiteBoradConfig.getsInstance().setmToolsPenType(pentype);
                GlobalToolsType.global_pentype = pentype;
            }

            @Override
            public void SelectedColor(String pencolor) {
                WhiteBoradConfig.getsInstance().setmToolsPenColor(Color.parseColor(pencolor));
                GlobalToolsType.global_pencolor = Color.parseColor(pencolor);
                // A pen colour picked in the popup is also published as the user's "primaryColor"
                // to everyone.
                changeUserColor(pencolor);
            }

            @Override
            public void SeekBarProgress(int progess) {
                WhiteBoradConfig.getsInstance().setmToolsPenProgress(progess);
                GlobalToolsType.global_pensize = progess;
            }

            @Override
            public void setSelectedResource(int red) {
                // Remembered so changeToolsType can show this icon whenever the pen is selected
                // again.
                iv_pen.setImageResource(red);
                penResource = red;
            }

        });
        mtoolsFontPopupWindow = new ToolsFontPopupWindow(mContext, true);
        mtoolsFontPopupWindow.SetOnToolsListener(new ToolsFontPopupWindow.onToolsPenListener() {

            @Override
            public void SelectedColor(int fontcolor) {
                WhiteBoradConfig.getsInstance().setmToolsFontColor(fontcolor);
                GlobalToolsType.global_fontcolor = fontcolor;
            }

            @Override
            public void SeekBarProgress(int progess) {
                WhiteBoradConfig.getsInstance().setmToolsFontSize(progess);
                GlobalToolsType.global_fontsize = progess;
            }

        });
        mtoolsFormPopupWindow = new ToolsFormPopupWindow(mContext);
        mtoolsFormPopupWindow.SetOnToolsListener(new ToolsFormPopupWindow.onToolsFormListener() {

            @Override
            public void SelectedForm(ToolsFormType formtype) {
                WhiteBoradConfig.getsInstance().setmToolsFormType(formtype);
                GlobalToolsType.global_formtype = formtype;
            }

            @Override
            public void SelectedColor(int formcolor) {
                WhiteBoradConfig.getsInstance().setmToolsFormColor(formcolor);
                GlobalToolsType.global_formcolor = formcolor;
            }

            @Override
            public void SeekBarProgress(int progess) {
                WhiteBoradConfig.getsInstance().setmToolsFormWidth(progess);
                GlobalToolsType.global_formsize = progess;
            }

            @Override
            public void setSelectedResource(int red) {
                iv_form.setImageResource(red);
                shapeResource = red;
            }
        });
        mtoolsEraserPopupWindow = new ToolsEraserPopupWindow(mContext, true);
        mtoolsEraserPopupWindow.SetonToolsListener(new ToolsEraserPopupWindow.onToolsListener() {
            @Override
            public void SeekBarSize(int progess) {
                WhiteBoradConfig.getsInstance().setmToolsEraserWidth(progess);
                GlobalToolsType.global_erasersize = progess;
            }
        });
    }

    /**
     * Publishes the colour string unchanged as the "primaryColor" property to "__all".
     */
    private void changeUserColor(String color) {
        TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__all", "primaryColor", color);
    }

    /**
     * Tap and drag tracking shared by the ACTION_DOWN, ACTION_MOVE and ACTION_UP cases of
     * onTouchEvent.
     */
    private int tempRawX = 0;
    private int tempRawY = 0;
    private long startClickTime = 0;

    /**
     * Reached only from onTouchEvent, with an icon from iv_arr. When the bar is collapsed, a tap
     * on any icon other than the mouse only expands the bar without changing the tool; the mouse
     * tap selects first and then expands.
     */
    private void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tool_default) {
            AliYunBuryingPoint.BuryingPointEvent("android_tool_039");
            selectToolDefault();
            sendToolType(true);
            if (!isShow) {
                isShow = true;
                onStartAnim(isShow);
            }

        } else if (id == R.id.tool_finger) {
            // In the collapsed state the finger icon only expands the bar; in the expanded state
            // it selects the finger tool.
            if (!isShow) {
                isShow = true;
                onStartAnim(isShow);
            } else {

                selectToolFinger();
                sendToolType(false);
            }

        } else if (id == R.id.tools_pen) {

            if (mtoolsPenPopupWindow != null) {
                if (!isShow) {
                    isShow = true;
                    onStartAnim(isShow);
                } else {
                    AliYunBuryingPoint.BuryingPointEvent("android_tool_041");
                    selectToolPen();
                    if (RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_ONE_TO_ONE) {
                        mtoolsPenPopupWindow.showPopPen(iv_pen, getWidth(), null, getLeft());
                    } else {
                        mtoolsPenPopupWindow.showPopPen(iv_pen, getWidth(), null, getLeft());
                    }
                    sendToolType(false);
                    // Choosing the pen clears the remembered shape variant. The text and eraser
                    // tools clear both pen and shape, and the shape tool clears only the pen.
                    setDefaultShape();
                }
            }

        } else if (id == R.id.tools_font) {

            if (mtoolsFontPopupWindow != null) {
                if (!isShow) {
                    isShow = true;
                    onStartAnim(isShow);
                } else {
                    AliYunBuryingPoint.BuryingPointEvent("android_tool_042");
                    changeToolsType(ToolsType.font);
                    WhiteBoradConfig.getsInstance().setVisibilityTop(true);
                    WhiteBoradConfig.getsInstance().setHideDraw(false);
                    if (RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_ONE_TO_ONE) {
                        mtoolsFontPopupWindow.showPopPen(iv_font, getWidth(), getLeft());
                    } else {
                        mtoolsFontPopupWindow.showPopPen(iv_font, getWidth(), getLeft());
                    }
                    setDefaultPen();
                    setDefaultShape();
                }
            }
            // Unlike the pen branch, this send sits outside the inner check, so it also runs when
            // the tap only expanded the bar; the shape and eraser branches do the same.
            sendToolType(false);

        } else if (id == R.id.tools_form) {

            if (mtoolsFormPopupWindow != null) {
                if (!isShow) {
                    isShow = true;
                    onStartAnim(isShow);
                } else {
                    AliYunBuryingPoint.BuryingPointEvent("android_tool_043");
                    changeToolsType(ToolsType.form);
                    WhiteBoradConfig.getsInstance().setVisibilityTop(true);
                    WhiteBoradConfig.getsInstance().setHideDraw(false);
                    if (RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_ONE_TO_ONE) {
                        mtoolsFormPopupWindow.showPopPen(iv_form, getWidth(), getLeft());
                    } else {
                        mtoolsFormPopupWindow.showPopPen(iv_form, getWidth(), getLeft());
                    }
                    setDefaultPen();
                }
            }
            sendToolType(false);

        } else if (id == R.id.tools_eraser) {

            if (mtoolsEraserPopupWindow != null) {
                if (!isShow) {
                    isShow = true;
                    onStartAnim(isShow);
                } else {
                    AliYunBuryingPoint.BuryingPointEvent("android_tool_044");
                    changeToolsType(ToolsType.eraser);
                    // The eraser hides the whiteboard's top layer, while pen, text, shape and
                    // finger show it.
                    WhiteBoradConfig.getsInstance().setVisibilityTop(false);
                    WhiteBoradConfig.getsInstance().setHideDraw(false);
                    if (RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_ONE_TO_ONE) {
                        mtoolsEraserPopupWindow.showPopPen(iv_eraser, getWidth(), getLeft());
                    } else {
                        mtoolsEraserPopupWindow.showPopPen(iv_eraser, getWidth(), getLeft());
                    }
                    setDefaultPen();
                    setDefaultShape();
                }

            }
            sendToolType(false);

        } else if (id == R.id.iv_top_arrows || id == R.id.tools_top) {
            // Collapse: the expanded height is stored for onParentViewTopMargin, and the align
            // rules are swapped for absolute margins at the current position, so the bar stays in
            // place while its icons shrink.
            if (isShow) {
                isShow = false;
                viewHeight = getMeasuredHeight();
                RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams) getLayoutParams();
                pm.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                pm.removeRule(RelativeLayout.CENTER_VERTICAL);
                pm.setMargins(getLeft(), getTop(), 0, 0);
                this.setLayoutParams(pm);
                onStartAnim(isShow);
            }
        }
    }

    /**
     * Height of the fully expanded bar, taken when it collapses; onParentViewTopMargin uses it to
     * compute the margin at which the re-expanded bar fits.
     */
    private int viewHeight;

    /**
     * Hit test in screen coordinates against the icon's on-screen rectangle; points on the edges
     * count as inside.
     */
    private boolean inRangeOfView(View v, MotionEvent ev) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getRawX() < x) {
            return false;
        }
        if (ev.getRawX() > (x + v.getWidth())) {
            return false;
        }
        if (ev.getRawY() < y) {
            return false;
        }
        if (ev.getRawY() > (y + v.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * Consumes every event it receives, so the bar gets the whole gesture. The parent is cached on
     * the first touch and later used by the animations as well.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (parentView == null)
            parentView = (ViewGroup) getParent();
        int pw = parentView.getWidth();
        int ph = parentView.getHeight();
        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Stores the press point and time; the later cases compare against them, and the
                // move case also advances them after each step.
                startClickTime = System.currentTimeMillis();
                tempRawX = (int) event.getRawX();
                tempRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float offsetX = Math.abs(event.getRawX() - tempRawX);
                float offsetY = Math.abs(event.getRawY() - tempRawY);
                // A tap is movement under 5 px on both axes and a press shorter than 200 ms.
                // Example: down at (300, 500) and up at (303, 502) after 150 ms dispatches onClick
                // to the first icon hit.
                if (offsetX < 5 && offsetY < 5) {
                    long clickDuration = System.currentTimeMillis() - startClickTime;
                    Log.d("Yi", "ACTION_UP clickDuration" + clickDuration);
                    if (clickDuration < 200) {
                        for (ImageView iv : iv_arr) {
                            if (inRangeOfView(iv, event)) {
                                onClick(iv);
                                break;
                            }
                        }
                    }
                }
                // releasing also applies the last drag offset
            case MotionEvent.ACTION_MOVE:
                Log.d("Yi", "ACTION_MOVE ");
                // The offset since the last handled event, added to the current position.
                final int dx = rawX - tempRawX;
                final int dy = rawY - tempRawY;
                int left = getLeft() + dx;
                int top = getTop() + dy;
                // Advancing the reference point makes each move event apply only its own
                // increment.
                tempRawX = rawX;
                tempRawY = rawY;
                // Clamps the position so the bar keeps margin from every parent edge. Example:
                // parent width 1080, bar width 120 and margin 8 limit left to the range 8 to 952.
                left = left <= margin ? margin : left;
                top = top <= margin ? margin : top;
                if (left + getWidth() >= pw - margin) {
                    left = pw - getWidth() - margin;
                }
                if (top + getHeight() >= ph - margin) {
                    top = ph - getHeight() - margin;
                }
                setLayoutParams(left, top);
                break;
        }
        return true;
    }

    /**
     * Measured size and fractional position from the last drag; onLayout reads them to place the
     * bar again after a parent resize.
     */
    int width, height;
    float ratioW, ratioH;

    /**
     * Applies a dragged position as absolute margins after removing the align rules, and saves it
     * as a fraction of the parent's free space. Example: parent width 1000, bar width 200 and left
     * 400 give ratioW 0.5.
     */
    private void setLayoutParams(int left, int top) {
        if (parentView == null)
            parentView = (ViewGroup) getParent();
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        ratioW = left / (float) (parentView.getRight() - parentView.getLeft() - width);
        ratioH = top / (float) (parentView.getBottom() - parentView.getTop() - height);
        layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(left, top, 0, 0);
        this.setLayoutParams(layoutParams);
    }

    private int parentViewHeight;

    private int parentViewWidth;

}
