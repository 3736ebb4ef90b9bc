/*
 * Shows a small popup with a two-column grid of six whiteboard background choices and marks the
 * chosen one. The two-argument constructor inflates the layout. It then runs initView to find the
 * RecyclerView and initData to build the list and adapter, so that order matters. Clicking an item
 * moves the mark to that item and reports its position to the listener given to the constructor.
 * changeBgChecked re-derives the mark from the background type of the current page held in
 * WhiteBoardChangeBgUtil. The popup opens above an anchor view and closes through closeThisPop.
 */
package com.zalnotra.toolcase;

import android.content.Context;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalnotra.R;
import com.zalnotra.adapter.WhiteBoardBgChangeAdapter;
import com.zalnotra.entity.WhiteBoardChangeBean;
import com.zalnotra.utils.WhiteBoardChangeBgUtil;

import java.util.ArrayList;

public class WhiteBoardBgChangePopupWindow extends PopupWindow {

    private Context mContext;
	private WhiteBoardTypeListener whiteBoardTypeListener;

    private GridLayoutManager gridLayoutManager;
    private WhiteBoardBgChangeAdapter whiteBoardBgChangeAdapter;
    private ArrayList<WhiteBoardChangeBean> arrayList;
    private View view;

    private RecyclerView rv_white_board;

    /**
     * Shared instance built lazily by getInstance through the no-argument constructor, which sets
     * no context, listener or content view.
     */
    private static volatile WhiteBoardBgChangePopupWindow instance;
    
    /**
     * Throws once an instance exists, so only the first getInstance call can build an object this
     * way.
     */
    private WhiteBoardBgChangePopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * Double-checked locking: the volatile field makes the reference written inside the lock
     * visible to threads that skip the lock.
     */
    public static WhiteBoardBgChangePopupWindow getInstance() {
        if (instance == null) {
            synchronized (WhiteBoardBgChangePopupWindow.class) {
                if (instance == null) {
                    instance = new WhiteBoardBgChangePopupWindow();
                }
            }
        }
        return instance;
    }

	/**
	 * The content view must be set before initView, which looks up the RecyclerView inside it, and
	 * initView must run before initData uses that RecyclerView.
	 */
	public WhiteBoardBgChangePopupWindow(Context mContext, WhiteBoardTypeListener whiteBoardTypeListener) {
		this.mContext = mContext;
		this.whiteBoardTypeListener = whiteBoardTypeListener;
        view = LayoutInflater.from(mContext).inflate(
                R.layout.popup_whiteboard, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
		setOutsideTouchable(true);
        initView();
        initData();
    }
    
    private void initView() {
        rv_white_board = view.findViewById(R.id.rv_white_board);
    }

    private void initData() {
        // The layout manager is created only while no adapter exists; when called from the
        // constructor both are still null.
        if (whiteBoardBgChangeAdapter == null){
            gridLayoutManager = new GridLayoutManager(mContext, 2);
        }
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_white_board.setLayoutManager(gridLayoutManager);
        
        if (arrayList != null) {
        	arrayList = null;
        }
        arrayList = new ArrayList<WhiteBoardChangeBean>();
        WhiteBoardChangeBean whiteBoardChangeBean = new WhiteBoardChangeBean(R.drawable.whiteboardtype_ffffff_2, mContext.getString(R.string.whiteboard_type_whtie), "white", false);
        WhiteBoardChangeBean whiteBoardChangeBean2 = new WhiteBoardChangeBean(R.drawable.whiteboardtype_black, mContext.getString(R.string.whiteboard_type_black), "black", false);
        WhiteBoardChangeBean whiteBoardChangeBean3 = new WhiteBoardChangeBean(R.drawable.whiteboardtype_ff185443_2, mContext.getString(R.string.whiteboard_type_green), "green", false);
        WhiteBoardChangeBean whiteBoardChangeBean4 = new WhiteBoardChangeBean(R.drawable.whiteboardtype_tian, mContext.getString(R.string.whiteboard_type_tian), "coordinate", false);
        WhiteBoardChangeBean whiteBoardChangeBean5 = new WhiteBoardChangeBean(R.drawable.whiteboardtype_en, mContext.getString(R.string.whiteboard_type_en), "english", false);
        WhiteBoardChangeBean whiteBoardChangeBean6 = new WhiteBoardChangeBean(R.drawable.whiteboardtype_coordinate, mContext.getString(R.string.whiteboard_type_coordinate), "matts", false);

        arrayList.add(whiteBoardChangeBean);
        arrayList.add(whiteBoardChangeBean2);
        arrayList.add(whiteBoardChangeBean3);
        arrayList.add(whiteBoardChangeBean4);
        arrayList.add(whiteBoardChangeBean5);
        arrayList.add(whiteBoardChangeBean6);
        // whiteBoardPosition indexes the six-item list in the order added, so it must be 0 to 5.
        // With -1 (nothing stored) the first item, white, is marked.
        if(WhiteBoardChangeBgUtil.whiteBoardPosition != -1){
            arrayList.get(WhiteBoardChangeBgUtil.whiteBoardPosition).setWhiteBoardSelect(true);
        } else {
            arrayList.get(0).setWhiteBoardSelect(true);
        }
        if (whiteBoardBgChangeAdapter == null){
            // The adapter is an anonymous subclass whose itemClick clears every mark and sets the
            // clicked one. For example, position 2 leaves only green marked. It then redraws the
            // grid before passing the index to the listener.
            whiteBoardBgChangeAdapter = new WhiteBoardBgChangeAdapter(mContext, arrayList) {

				@Override
				public void itemClick(int position) {

					for(int i = 0; i < arrayList.size(); i ++){
						arrayList.get(i).setWhiteBoardSelect(false);
						arrayList.get(position).setWhiteBoardSelect(true);
					}

					whiteBoardBgChangeAdapter.notifyDataSetChanged();
					whiteBoardTypeListener.WhiteBoardTypeSelected(position);
				}

			};
        }
        rv_white_board.setAdapter(whiteBoardBgChangeAdapter);
    }

    public void showWhiteBoardBgChangePopupWindow(View view) {
		// measure(0, 0) measures with unspecified size, so the measured width and height exist
		// before the popup is shown.
		getContentView().measure(0, 0);
        // Example: content 300 wide and anchor 60 wide give xoff -240, moving the popup left by
        // the content width less the anchor width. Content 200 high and anchor 40 high give yoff
        // -240, lifting it by both heights so it sits above the anchor rather than below it.
        int xoff = -getContentView().getMeasuredWidth() + view.getWidth();
		int yoff = -(getContentView().getMeasuredHeight() + view.getHeight());
        // Only an object built with the two-argument constructor has a context and is shown.
        if (mContext != null){
            PopupWindowCompat.showAsDropDown(this, view, xoff, yoff, 0x800003);
        }
    }
    
    /**
     * Defaults to white and treats mCurrpage as a 1-based page number. With 3 pages, mCurrpage 2
     * reads index 1. mCurrpage 4 equals size plus one, so the last page, index 2, is used instead.
     * With no pages or mCurrpage -1, white stays. A type that matches no item leaves nothing
     * marked.
     */
    public void changeBgChecked() {
    	String bgType = "white";
    	if (WhiteBoardChangeBgUtil.wbChangeBean != null && WhiteBoardChangeBgUtil.wbChangeBean.getPage() != null && WhiteBoardChangeBgUtil.wbChangeBean.getPage().size() > 0) {
            if (WhiteBoardChangeBgUtil.mCurrpage != -1 && WhiteBoardChangeBgUtil.wbChangeBean.getPage().size() >= WhiteBoardChangeBgUtil.mCurrpage - 1) {
                if (WhiteBoardChangeBgUtil.wbChangeBean.getPage().size() == WhiteBoardChangeBgUtil.mCurrpage - 1) {
                    bgType = WhiteBoardChangeBgUtil.wbChangeBean.getPage().get(WhiteBoardChangeBgUtil.wbChangeBean.getPage().size() - 1).getType();
                } else {
                    bgType = WhiteBoardChangeBgUtil.wbChangeBean.getPage().get(WhiteBoardChangeBgUtil.mCurrpage - 1).getType();
                }
            }
    	}
    	for(int i = 0; i < arrayList.size(); i ++){
            arrayList.get(i).setWhiteBoardSelect(false);
            if(bgType.equals(arrayList.get(i).getWhiteBoardType())){
                arrayList.get(i).setWhiteBoardSelect(true);
            }
		}
		whiteBoardBgChangeAdapter.notifyDataSetChanged();
	}

    /**
     * The position is an index into the six-item list, in the order the items were added.
     */
    public interface WhiteBoardTypeListener{
    	void WhiteBoardTypeSelected(int position);
    }

	/**
	 * Dismisses only while showing, so calling it on a closed popup does nothing.
	 */
	public void closeThisPop() {
		if (this.isShowing()) {
			this.dismiss();
		}
	}

}
