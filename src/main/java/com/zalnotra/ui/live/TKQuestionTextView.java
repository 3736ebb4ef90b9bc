/*
 * Renders question text as a TextView whose first line is indented, leaving room for content drawn
 * before it. One overload indents by a fixed 22 dp. Another also turns URLs into clickable links,
 * using a lazily created HttpTextView, and enables link clicks. A third waits until a given label
 * has been laid out and indents by that label's width plus 4 dp.
 */
package com.zalnotra.ui.live;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.classroomsdk.common.RoomControler;
import com.classroomsdk.utils.TKLog;
import com.zalnotra.tools.HttpTextView;
import com.zalnotra.tools.KeyBoardUtil;

public class TKQuestionTextView extends AppCompatTextView {

    private Context mContext;
    private HttpTextView htv;

    public TKQuestionTextView(Context context) {
        this(context, null);
    }

    public TKQuestionTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TKQuestionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setQuestionText(String content) {

        SpannableString ss = new SpannableString(content);
        // LeadingMarginSpan.Standard indents only the first line by 22 dp; later lines start at
        // the left edge.
        LeadingMarginSpan what = new LeadingMarginSpan.Standard(KeyBoardUtil.dp2px(mContext, 22), 0);
        ss.setSpan(what, 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setText(ss);

    }

    public void setQuestionText(int type, String content) {

        SpannableStringBuilder ss = new SpannableStringBuilder(content);
        // For any other type, URLs are always turned into links.
        if (type == 2 || type == 98) {    // 这两种类型仅在允许发送链接时识别链接
            if (RoomControler.isAllowedSendChatUrl()) {
                ss = formatUrlContent(content);
            }
        } else {
            ss = formatUrlContent(content);
        }
        LeadingMarginSpan what = new LeadingMarginSpan.Standard(KeyBoardUtil.dp2px(mContext, 22), 0);
        ss.setSpan(what, 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        setText(ss);
        // Without LinkMovementMethod the link spans would show but not respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());

    }

    private SpannableStringBuilder formatUrlContent(String content) {

        // The HttpTextView is created once and reused by every later call.
        if (htv == null) {
            htv = new HttpTextView(mContext);
        }
        return htv.recognUrl(content);

    }

    public void setQuestionText(final TextView label, final String content) {

        // Posting defers the work until the label has been measured, since its width is still zero
        // before its first layout.
        label.post(new Runnable() {
            @Override
            public void run() {
                SpannableString ss = new SpannableString(content);
                TKLog.d("goyw", "label :" + label.getWidth());
                // The indent matches the label's width plus a 4 dp gap, so the text's first line
                // starts just past the label.
                LeadingMarginSpan what = new LeadingMarginSpan.Standard(label.getWidth() + KeyBoardUtil.dp2px(mContext, 4), 0);
                ss.setSpan(what, 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                setText(ss);

            }
        });
    }

}
