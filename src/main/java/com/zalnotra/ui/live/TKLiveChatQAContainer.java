/*
 * Two-tab panel that switches between a chat area supplied by the caller and a Q&A area holding
 * its own TKLiveQAView. mCurrentType records the active tab, and setBtnStyle swaps the tab
 * backgrounds and which container is visible. A dot on the Q&A tab appears only while the chat tab
 * is active and is cleared when the Q&A tab opens. Besides direct calls, the dot is driven by
 * broadcasts that are registered only while the view is attached.
 */
package com.zalnotra.ui.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.tools.ScreenScale;

public class TKLiveChatQAContainer extends LinearLayout {
    /**
     * Tab identifiers kept in mCurrentType; any other value is still recorded but leaves the views
     * unchanged.
     */
    private static final int STYLE_CHAT = 0;
    private static final int STYLE_QA = 1;

    private Context mContext;

    private RelativeLayout mQaTitleRl;
    private ImageView mQaDotIv;
    private TextView mChatBtn, mQABtn;
    private RelativeLayout mChatRl, mQARl;

    private TKLiveQAView qaView;

    private int mCurrentType = STYLE_CHAT;

    private LiveChatQaReceiver mReceiver;
    /**
     * Broadcast actions that show or hide the Q&A dot; they are only received while this view is
     * attached.
     */
    public static final String TYPE_LIVE_DOT_SHOW="com.velmeren.plus.live.dot.show";
    public static final String TYPE_LIVE_DOT_HIDE="com.velmeren.plus.live.dot.hide";

    public TKLiveChatQAContainer(Context context) {
        this(context, null);
    }

    public TKLiveChatQAContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TKLiveChatQAContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initListener();
        ScreenScale.scaleView(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        View.inflate(mContext, R.layout.tk_layout_live_chat_qa_container, this);
        mChatBtn = findViewById(R.id.btn_live_chat_title);
        mQABtn = findViewById(R.id.btn_live_qa_title);

        mChatRl = findViewById(R.id.rl_live_chat_container);
        mQARl = findViewById(R.id.rl_live_qa_container);

        mQaTitleRl = findViewById(R.id.rl_live_qa_title);
        mQaDotIv = findViewById(R.id.iv_live_qa_dot);

        // Chat is the starting tab, so all the views used by setBtnStyle must be found before this
        // call.
        setBtnStyle(STYLE_CHAT);

        // The Q&A view is built here at construction, while the chat view waits for setChatView.
        setQAView();
    }

    /**
     * 设置分栏切换按钮状态
     * @param styleChat 聊天/问答分栏
     */
    private void setBtnStyle(int styleChat) {
        // Set before the switch because hideLiveQaDot checks it: in the QA case the dot clears
        // only once mCurrentType is already STYLE_QA.
        mCurrentType = styleChat;
        switch (styleChat){
            case STYLE_CHAT:
                mChatBtn.setBackgroundColor(Color.TRANSPARENT);
                // The active tab gets a transparent background and the inactive tab the
                // translucent colour.
                mQaTitleRl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_1affffff));
                mChatRl.setVisibility(VISIBLE);
                mQARl.setVisibility(GONE);
                break;
            case STYLE_QA:
                mQaTitleRl.setBackgroundColor(Color.TRANSPARENT);
                mChatBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_1affffff));
                mQARl.setVisibility(VISIBLE);
                mChatRl.setVisibility(GONE);
                hideLiveQaDot();
                break;
            default:
                break;
        }
    }

    private void initListener() {
        mChatBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtnStyle(STYLE_CHAT);
            }
        });

        // The Q&A tab listens on its whole title row rather than on mQABtn, so a tap anywhere on
        // the row switches tabs.
        mQaTitleRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtnStyle(STYLE_QA);
            }
        });
    }

    /**
     * 设置聊天窗口视图
     * @param view 聊天视图
     */
    public void setChatView(ViewGroup view) {
        // Only the first view is added; later calls are ignored while the container already has a
        // child.
        if (mChatRl != null && mChatRl.getChildCount() == 0) {
            mChatRl.addView(view);
        }
    }

    /**
     * 设置问答视图
     */
    private void setQAView() {
        // Reuses the existing view and adds it only to an empty container, so repeated calls do
        // not duplicate it.
        if (qaView == null) {
            qaView = new TKLiveQAView(mContext);
        }
        if (mQARl != null && mQARl.getChildCount() == 0) {
            mQARl.addView(qaView);
        }
    }

    /**
     * 显示问答dot
     */
    public void showLiveQaDot() {
        // The dot appears only during chat and only from INVISIBLE; a GONE dot is left as it is.
        if (mCurrentType == STYLE_CHAT && mQaDotIv.getVisibility() == View.INVISIBLE) {
            mQaDotIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏问答dot
     */
    public void hideLiveQaDot() {
        // A hide request during chat is ignored, so the dot stays until the user opens the Q&A
        // tab.
        if (mCurrentType == STYLE_QA && mQaDotIv.getVisibility() == View.VISIBLE) {
            mQaDotIv.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiver != null){
            mContext.unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver is registered on each attach, paired with the unregister in
        // onDetachedFromWindow.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TYPE_LIVE_DOT_SHOW);
        intentFilter.addAction(TYPE_LIVE_DOT_HIDE);

        mReceiver = new LiveChatQaReceiver();
        mContext.registerReceiver(mReceiver,intentFilter);
    }

    class LiveChatQaReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Actions other than the two dot actions are ignored.
            switch (action){
                case TYPE_LIVE_DOT_SHOW:
                    showLiveQaDot();
                    break;
                case TYPE_LIVE_DOT_HIDE:
                    hideLiveQaDot();
                    break;
                default:
                    break;
            }

        }
    }
}
