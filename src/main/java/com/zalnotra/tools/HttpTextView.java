/*
 * Turns plain text into spanned text whose web addresses carry URLSpans, and makes those spans
 * respond to taps.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text view whose web addresses open when tapped (chat lines, questions and answers).
 */
public class HttpTextView extends AppCompatTextView {
    private static final Pattern URL = Pattern.compile(
            "((https?|ftp)://|www\\.)[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-.,@?^=%&:/~+#]*[\\w\\-@?^=%&/~+#])?",
            Pattern.CASE_INSENSITIVE);

    public HttpTextView(Context context) {
        super(context);
    }

    public HttpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the text with its addresses as links. */
    public void setUrlText(String text) {
        setText(recognUrl(text));
        // Without LinkMovementMethod the spans would show, but taps on them would not open
        // anything.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** The text with each web address made a link ("www." ones open as http). */
    public SpannableStringBuilder recognUrl(String text) {
        // Null becomes empty text, and adding spans never changes the characters, so the matcher's
        // positions stay valid.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Matcher matcher = URL.matcher(builder);
        while (matcher.find()) {
            String url = matcher.group();
            if (url.toLowerCase().startsWith("www.")) {
                url = "http://" + url;
            }
            builder.setSpan(new URLSpan(url), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
