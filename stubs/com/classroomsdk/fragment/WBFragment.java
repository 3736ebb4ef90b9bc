package com.classroomsdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.classroomsdk.common.ToolsType;
import com.classroomsdk.manage.WBSession;
import com.classroomsdk.manage.WhiteBoradConfig;

/**
 * Stand-in for the whiteboard SDK's WBFragment (not served): the board in the screen's board
 * container, an empty white area that draws nothing. Once it is up the board's page is finished and it shows the
 * page of its document (the blank board at first).
 */
public class WBFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout board = new FrameLayout(inflater.getContext());
        board.setBackgroundColor(Color.WHITE);
        return board;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WBSession.isPageFinish = true;
        WhiteBoradConfig.getsInstance().localChangeDoc(WhiteBoradConfig.getsInstance().getCurrentFileDoc());
    }

    /** Puts the mouse back in hand. */
    public void setDefaultTools() {
        WhiteBoradConfig.getsInstance().setToolsType(ToolsType.defaule);
    }
}
