/*
 * Shows a drop-down list of 18 language names below an anchor view, highlights the entry held in
 * currentString, and reports a tap through PopupWindowListener. A tap updates currentString, calls
 * onSelectLanguage and then dismisses the window. That dismissal fires onDismiss, which forwards
 * onDisMiss, so the listener sees the selection before the close. The window and adapter are built
 * once in the constructor and reused by every showPop.
 */
package com.zalnotra.ui.synchronousediting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;

public class LanguageOptionPopupWindow implements PopupWindow.OnDismissListener {
    private Context mContext;
    private PopupWindow popupWindow;
    private ListView listView;
    private int currentNum = 1; //当前选中位置
    /**
     * Each row is compared with this value by string equality to choose the highlight. It starts
     * as the first entry.
     */
    private String currentString = ""; //当前选中语言
    private int nums = 1;  //总数量
    private PageAdapter adapter;
    public  PopupWindowListener listener;
    /**
     * The order of this array sets both the row order and the position passed to onSelectLanguage.
     */
    String[] languages = new String[]{"Textile","C","C++","CSS","Go","HTML","Java","Javascript","Markdown","Pascal","Perl","PHP","Python","R","Ruby","Rust","SQL","Swift"};


    @Override
    public void onDismiss() {
        // Runs on every dismissal: a tap, a touch outside the window, or dismissPop.
        if (listener!=null)
            listener.onDisMiss();
    }

    public interface PopupWindowListener{
        /**
         * PopupWindow消失时
         */
        void onDisMiss();
        /**
         * 语言选中时
         * @param language 选中的语言
         * @param position 选中的位置
         */
        void onSelectLanguage(String language, int position);
    }

    public void setListener(PopupWindowListener listener) {
        this.listener = listener;
    }

    public LanguageOptionPopupWindow(Context mContext) {
        this.mContext = mContext;
        currentString = languages[0];
        initView();
    }

    private void initView(){
        View pop = LayoutInflater.from(mContext).inflate(R.layout.tk_layout_language_option, null,false);
        listView = (ListView) pop.findViewById(R.id.page_listview);
        adapter = new PageAdapter();
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        if (popupWindow ==null)
            popupWindow = new PopupWindow(mContext);
        popupWindow.setContentView(pop);
        popupWindow.setWidth(KeyBoardUtil.dp2px(mContext, 148));
        popupWindow.setHeight(KeyBoardUtil.dp2px(mContext, 225));
        // A background drawable combined with setOutsideTouchable lets a touch outside the window
        // close it. Setting the window focusable lets it take key input.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(this);
    }
    /**
     * 展示PopupWindow
     * @param anchor PopupWindow展示的基准位置
     * @param selectLanguage 当前选中的语言
     */
    public void showPop(View anchor, String selectLanguage){
        if (popupWindow != null){
            // A null or empty selectLanguage keeps the previous choice.
            if (!TextUtils.isEmpty(selectLanguage)){
                currentString = selectLanguage;
            }
            // Redraws the rows so the highlight matches currentString before the window appears.
            adapter.notifyDataSetChanged();
            // Centers the window under the anchor. For example, a 200 px anchor and a 296 px
            // window give an x offset of 100 − 148 = −48. The −10 y offset lifts the window 10 px
            // onto the anchor.
            int XOffset = anchor.getWidth()/2;
            int popWidth = popupWindow.getWidth();
            popupWindow.showAsDropDown(anchor, XOffset-popWidth/2, -10);
            listView.setSelection(currentNum-2);
        }
    }

    /**
     * 关闭PopupWindow
     */
    public void dismissPop(){
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    class PageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return languages.length;
        }
        @Override
        public Object getItem(int position) {
            return languages[position];
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // Only a freshly inflated row gets a new holder and is scaled. A recycled row reuses
            // its tag, so scaleView is never applied to the same view twice.
            if (view == null){
                view = LayoutInflater.from(mContext).inflate(R.layout.tk_item_page_list_tv,null,false);
                holder = new ViewHolder();
                holder.tv_num = (TextView) view.findViewById(R.id.page_list_tv);
                ScreenScale.scaleView(view,"PageNumAdapter");
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_num.setText(languages[position]);
            // If currentString matches no language in the list, every row stays white.
            if (currentString.equals(languages[position])){
                holder.tv_num.setTextColor(mContext.getResources().getColor(R.color.color_ff3997F8));
            }else {
                holder.tv_num.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // The click listener is replaced on each bind, so a recycled row reports its current
            // position rather than the one it was first built for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentString is set before the callback, so the highlight is already right
                    // the next time the window is shown.
                    currentString = languages[position];
                    if (listener != null)
                        listener.onSelectLanguage(currentString, position);
                    dismissPop();
                }
            });
            return view;
        }

        class ViewHolder{
            TextView tv_num;
        }
    }
}
