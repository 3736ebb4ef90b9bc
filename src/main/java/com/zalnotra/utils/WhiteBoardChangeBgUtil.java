/*
 * Keeps the whiteboard background for each page in shared static state and either publishes it to
 * the room or applies it to a view. On the publishing side, pubMsgChangeBg turns a 0-5 position
 * into a type string, builds or edits the page list and sends it as JSON through sendChangeWbBg.
 * On the receiving side, changeBg parses the message, removes duplicate pages, sorts them, picks
 * the entry for mCurrpage and sets the matching color or drawable. ShowPageNum must set mCurrpage
 * before either path runs, and changeBg must store a view before studentLocalChangeWB can restyle
 * it.
 */
package com.zalnotra.utils;

import android.text.TextUtils;
import android.view.View;

import com.zalnotra.R;
import com.zalnotra.entity.WBChangeBean;
import com.zalnotra.room.RoomSession;
import com.google.gson.Gson;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WhiteBoardChangeBgUtil {
    /**
     * Current page number, set only by ShowPageNum; pages are 1-based (page n is read at index
     * n-1), and -1 means no page has been reported yet.
     */
    public static int mCurrpage = -1;
    /**
     * Index 0-5 of the background last applied, in the same order as the positions taken by
     * pubMsgChangeBg; clearData resets it to -1, and so does beforeClassChangeBg once class has
     * begun.
     */
    public static int whiteBoardPosition = -1;
    /**
     * Last parsed background message; pubMsgChangeBg edits its pages in place and republishes the
     * whole object.
     */
    public static WBChangeBean wbChangeBean;
    /**
     * View stored by changeBg so that studentLocalChangeWB can restyle it later; it stays null
     * until changeBg has run.
     */
    private static View viewBgs;

    /**
     * Any position outside 0..5 keeps the default "white" type.
     */
    public static void pubMsgChangeBg(int position) {//老师切换背景pub
        String whiteBoardType = "white";

        if (0 == position) {

            whiteBoardType = "white";

        } else if (1 == position) {

            whiteBoardType = "black";

        } else if (2 == position) {

            whiteBoardType = "green";

        } else if (3 == position) {

            whiteBoardType = "coordinate";

        } else if (4 == position) {

            whiteBoardType = "english";

        } else if (5 == position) {

            whiteBoardType = "matts";

        }
        // Only entries whose currpage equals mCurrpage are retyped; if none match, the bean is
        // republished unchanged, and every page is always sent, not just the current one.
        if (wbChangeBean != null && wbChangeBean.getPage() != null && wbChangeBean.getPage().size() != 0) {//当前有背景数据处理
            for (int i = 0; i < wbChangeBean.getPage().size(); i++) {
                if (wbChangeBean.getPage().get(i).getCurrpage() == mCurrpage) {
                    wbChangeBean.getPage().get(i).setType(whiteBoardType);
                }
            }
            sendChangeWbBg(wbChangeBean);
        }else{//当前没有背景数据的处理
            // With no stored data, page 1 or an unknown page (-1) needs just one entry, for page
            // 1.
            if (mCurrpage == 1 || mCurrpage==-1) {//处理如果只有自己进入教室然后切换背景的情况
                WBChangeBean wBChangeBean = new WBChangeBean();
                ArrayList<WBChangeBean.PageBean> pageBeanList = new ArrayList<>();
                WBChangeBean.PageBean pageBean = new WBChangeBean.PageBean();
                pageBean.setType(whiteBoardType);
                pageBean.setCurrpage(1);
                pageBeanList.add(pageBean);
                wBChangeBean.setPage(pageBeanList);
                sendChangeWbBg(wBChangeBean);
            }else {//切换背景之前如果页面不是这个之处理办法
                WBChangeBean wBChangeBean = new WBChangeBean();
                ArrayList<WBChangeBean.PageBean> pageBeanList = new ArrayList<>();
                // Builds white entries for pages 1..mCurrpage-1. For example, mCurrpage 3 gives
                // pages 1 and 2, both white.
                for (int i = 0; i < mCurrpage - 1; i++) {
                    WBChangeBean.PageBean pageBean = new WBChangeBean.PageBean();
                    pageBean.setType("white");
                    pageBean.setCurrpage(i + 1);
                    pageBeanList.add(pageBean);
                }
                // Appends the entry for mCurrpage, page 3 in the example, carrying the chosen
                // whiteBoardType.
                WBChangeBean.PageBean pageBean = new WBChangeBean.PageBean();
                pageBean.setType(whiteBoardType);
                pageBean.setCurrpage(mCurrpage);
                pageBeanList.add(pageBean);
                wBChangeBean.setPage(pageBeanList);
                sendChangeWbBg(wBChangeBean);
            }
        }
    }

    /**
     * Applies the background locally and publishes nothing; position 3 uses the tian drawable and
     * position 5 the coordinate drawable, the same mapping changeBg uses for "coordinate" and
     * "matts". Out-of-range positions leave the background as it is.
     */
    public static void beforeClassChangeBg(int position, View viewBgs) {//上课前改变背景

        if (position == 0) {

            viewBgs.setBackgroundResource(R.color.white);

        } else if (1 == position) {

            viewBgs.setBackgroundResource(R.color.black);

        } else if (2 == position) {

            viewBgs.setBackgroundResource(R.color.color_185443);

        } else if (3 == position) {

            viewBgs.setBackgroundResource(R.drawable.whiteboard_type_tian);

        } else if (4 == position) {

            viewBgs.setBackgroundResource(R.drawable.whiteboard_type_en);

        } else if (5 == position) {

            viewBgs.setBackgroundResource(R.drawable.whiteboard_type_coordinate);

        }
        //已上课时重置当前背景位置
        if (RoomSession.isClassBegin) {
            whiteBoardPosition = -1;
        }
    }

    /**
     * Edits the given list in place and returns that same list, so callers may ignore the result.
     * Collections.sort relies on PageBean's own natural ordering, which decides the final order.
     */
    public static List<WBChangeBean.PageBean> removeDuplicate(List<WBChangeBean.PageBean> list) {//去除重复的页数数据
        for (int i = 0; i < list.size() ; i++) {
            for (int j = 0; j < list.size(); j++) {
                if (i != j) {
                    if (list.get(i).getCurrpage() == list.get(j).getCurrpage()) {
                        list.remove(list.get(j));
                    }
                }
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * An empty or null msg keeps the stored wbChangeBean, so this call can reapply the stored
     * state to a view, for example after the page changes.
     */
    public static void changeBg(View view, String msg) {

        viewBgs = view;

        if (!TextUtils.isEmpty(msg)) {

            wbChangeBean = getMsgData(msg);

            // The dedup result is not reassigned because removeDuplicate edits the bean's own
            // list.
            if (wbChangeBean.getPage() != null)
                removeDuplicate(wbChangeBean.getPage());

        }


        String type = "white";

        if (wbChangeBean != null && wbChangeBean.getPage() != null && wbChangeBean.getPage().size() > 0) {

            // Page lookup goes by list position: mCurrpage 0 reads the first entry, and 1..size
            // reads index mCurrpage-1. An unknown page (-1) or one past the end falls back to the
            // last entry; for example, with 3 entries and mCurrpage 5 it reads index 2.
            if (-1 != mCurrpage && wbChangeBean!=null && mCurrpage <= wbChangeBean.getPage().size()) {

                if (mCurrpage == 0){
                    type = wbChangeBean.getPage().get(0).getType();
                }else {
                    type = wbChangeBean.getPage().get(mCurrpage - 1).getType();
                }

            } else {

                type = wbChangeBean.getPage().get(wbChangeBean.getPage().size() - 1).getType();

            }

        } else {
            type = "white";
        }

        // An unknown type matches no branch, so both the background and whiteBoardPosition stay
        // unchanged.
        if ("white".equals(type)) {

            view.setBackgroundResource(R.color.white);

            whiteBoardPosition = 0;

        } else if ("black".equals(type)) {

            view.setBackgroundResource(R.color.black);

            whiteBoardPosition = 1;

        } else if ("green".equals(type)) {

            view.setBackgroundResource(R.color.color_185443);

            whiteBoardPosition = 2;

        } else if ("coordinate".equals(type)) {

            view.setBackgroundResource(R.drawable.whiteboard_type_tian);

            whiteBoardPosition = 3;

        } else if ("english".equals(type)) {

            view.setBackgroundResource(R.drawable.whiteboard_type_en);

            whiteBoardPosition = 4;

        } else if ("matts".equals(type)) {

            view.setBackgroundResource(R.drawable.whiteboard_type_coordinate);

            whiteBoardPosition = 5;

        }

    }

    /**
     * A new Gson is created on each call; malformed JSON throws Gson's JsonSyntaxException, which
     * passes up through changeBg to its caller.
     */
    private static WBChangeBean getMsgData(String msg) {//解析背景消息数据

        Gson gson = new Gson();

        WBChangeBean wbChangeBean = gson.fromJson(msg, WBChangeBean.class);

        return wbChangeBean;

    }

    /**
     * Only setter of mCurrpage; call it before pubMsgChangeBg or changeBg so they target the right
     * page.
     */
    public static void ShowPageNum(int currpage) {
        mCurrpage = currpage;
    }

    /**
     * Leaves mCurrpage and the stored view untouched; only the message data and the applied index
     * are cleared.
     */
    public static void clearData() {
        wbChangeBean = null;

        whiteBoardPosition = -1;

    }

    /**
     * 发送切换背景的消息
     *
     * @param changeBean 各页的背景数据
     */
    public static void sendChangeWbBg(WBChangeBean changeBean) {
        Gson gson = new Gson();
        String msg = gson.toJson(changeBean);
        // Any exception from pubMsg is printed and swallowed, so the caller is never told that
        // publishing failed.
        try {
            TKRoomManager.getInstance().pubMsg("ChangeWbBg", "ChangeWbBg", "__all", msg, true, "ClassBegin", "ClassBegin");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Local restyle only, with nothing published; it is a no-op until changeBg has stored a view
     * or while no page data exists.
     */
    public static void studentLocalChangeWB(int currpage) {//学生自己切换页的时候调用方法设置背景颜色

        if (viewBgs == null) return;

        if (wbChangeBean != null && (wbChangeBean.getPage() != null && wbChangeBean.getPage().size() > 0)) {

            String type = "white";

             // If currpage is past the end of the list, the type stays "white"; page 1 reads index
             // 0.
             if (wbChangeBean != null && wbChangeBean.getPage() != null && wbChangeBean.getPage().size() > 0 && currpage <= wbChangeBean.getPage().size()) {

                 type = wbChangeBean.getPage().get(currpage -1 ).getType();

             }

            if ("white".equals(type)) {

                viewBgs.setBackgroundResource(R.color.white);

                whiteBoardPosition = 0;

            } else if ("black".equals(type)) {

                viewBgs.setBackgroundResource(R.color.black);

                whiteBoardPosition = 1;

            } else if ("green".equals(type)) {

                viewBgs.setBackgroundResource(R.color.color_185443);

                whiteBoardPosition = 2;

            } else if ("coordinate".equals(type)) {

                viewBgs.setBackgroundResource(R.drawable.whiteboard_type_tian);

                whiteBoardPosition = 3;

            } else if ("english".equals(type)) {

                viewBgs.setBackgroundResource(R.drawable.whiteboard_type_en);

                whiteBoardPosition = 4;

            } else if ("matts".equals(type)) {

                viewBgs.setBackgroundResource(R.drawable.whiteboard_type_coordinate);

                whiteBoardPosition = 5;

            }

        }
    }

}
