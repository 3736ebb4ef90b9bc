/*
 * Single answer row in the live Q&A list: it inflates its layout into itself and fills in the
 * content, the author name and the formatted creation time from a TKLiveAnswerModel.
 */
package com.zalnotra.ui.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.tools.HttpTextView;
import com.zalnotra.ui.live.model.TKLiveAnswerModel;
import com.zalnotra.utils.DataUtil;

/**
 * 回答问题列表单行Item
 */
public class TKLiveAnswerView extends RelativeLayout {

    private Context mContext;

    //内容，名称，时间
    TextView answerDateTv;
    HttpTextView answerContentTv;
    TextView answerNameTv;

    public TKLiveAnswerView(Context context) {
        this(context, null);
    }

    public TKLiveAnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TKLiveAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Inflating with this view as root attaches the item's views directly, so findViewById
        // works right after.
        View.inflate(mContext, R.layout.tk_layout_live_answer_item, this);
        answerContentTv = findViewById(R.id.tv_answer_item_content);
        answerNameTv = findViewById(R.id.tv_answer_item_name);
        answerDateTv = findViewById(R.id.tv_answer_item_date);
    }


    public void setLiveAnswerData(TKLiveAnswerModel entity) {
        // A null model is ignored, leaving whatever the row showed before.
        if (entity != null ){
            answerContentTv.setUrlText(entity.getContent());
            answerNameTv.setText(entity.getUserName());
            answerDateTv.setText(DataUtil.formatDate(entity.getCreateTime()));
        }
    }
}
