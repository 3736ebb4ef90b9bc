/*
 * Shows a modal consent dialog that the user has to answer before going on. onCreateView inflates
 * the layout and blocks both outside taps and the back key. initView then binds two panels, and
 * initData fills in the consent text for the current locale. The first panel holds the agreement
 * text, with two tappable titles, plus agree and disagree buttons. Disagreeing swaps to the second
 * panel, where the user can either quit the host activity or go back; agreeing stores a true
 * "agree" flag in shared preferences and dismisses the dialog.
 */
package com.online.course.fragment;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.classroomsdk.tools.ScreenScale;
import com.zalnotra.utils.SharePreferenceUtil;
import com.online.course.R;
import com.online.course.activity.WebViewActivityForPuls;
import com.online.course.view.MaxHeightScrollView;

import java.util.Locale;

public class ServiceAgreementDialogFragment extends DialogFragment implements View.OnClickListener {
    private View view;

    private TextView agree,disAgree;

    /**
     * cl1 holds the agreement text and the first pair of buttons, and cl2 holds the "you need to
     * agree" prompt; onClick toggles between them by swapping their visibility.
     */
    private ConstraintLayout tk_service_cl1,tk_service_cl2;
    private TextView tk_service_out_app,tk_service_to_agree;
    private TextView tkServiceContent2,tk_service_content5;
    private SpannableString spannableString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tk_service_agreement_dialog_fragment, container);
        // Together with the key listener below, this leaves the dialog's own buttons as the only
        // way to close it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Returning true for KEYCODE_BACK consumes both the down and up events, so back does
        // nothing; any other key returns false and keeps its default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode==KeyEvent.KEYCODE_BACK) {//监听返回键
                    return true;
                }
                return false;
            }
        });

        initView();
        return view;
    }

    private void initView() {
        tk_service_cl1 = view.findViewById(R.id.tk_service_cl1);
        agree = view.findViewById(R.id.tk_service_agree);
        disAgree = view.findViewById(R.id.tk_service_disagree);
        tkServiceContent2 = (TextView) view.findViewById(R.id.tk_service_content2);


        // The field is static, so this cap applies to every MaxHeightScrollView in the process,
        // not only this dialog; for example, a screen 1920 pixels high gives 640.
        MaxHeightScrollView.mMaxHeight = getWindowHeight() /3;

        agree.setOnClickListener(this);
        disAgree.setOnClickListener(this);

        tk_service_cl2 = view.findViewById(R.id.tk_service_cl2);
        tk_service_out_app = view.findViewById(R.id.tk_service_out_app);
        tk_service_to_agree = view.findViewById(R.id.tk_service_to_agree);
        tk_service_content5 = view.findViewById(R.id.tk_service_content5);

        tk_service_out_app.setOnClickListener(this);
        tk_service_to_agree.setOnClickListener(this);

        // initData runs last because it writes into tkServiceContent2 and tk_service_content5, so
        // both views must already be bound.
        initData();
    }

    private int getWindowHeight(){

        return ScreenScale.getScreenHeight();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tk_service_agree){
            dismiss();

            // The flag is written only on this path; disagreeing or quitting leaves it as it was.
            SharePreferenceUtil.putBoolean(getActivity(), "agree", true);

        }else if (view.getId() == R.id.tk_service_disagree){
            // Disagreeing does not close the dialog, it only swaps to the second panel.
            tk_service_cl1.setVisibility(View.GONE);
            tk_service_cl2.setVisibility(View.VISIBLE);
        }
        else if (view.getId() == R.id.tk_service_out_app){
            // Quitting ends the host activity as well, not just the dialog.
            dismiss();
            getActivity().finish();
        }else if (view.getId() == R.id.tk_service_to_agree){
            tk_service_cl1.setVisibility(View.VISIBLE);
            tk_service_cl2.setVisibility(View.GONE);
        }

    }



    private void initData() {
        String userAgreementStr = null;
        String  privacyPolicyStr = null;
        Locale locale = Locale.getDefault();

        // The Traditional test must come first, because "zh_CN_#Hant" also contains "zh_CN" and
        // would otherwise get Simplified text. Any locale that matches neither test, such as
        // zh_HK, gets English.
        if (locale.toString().contains("zh_TW") || locale.toString().contains("zh_CN_#Hant")){
            userAgreementStr = "《用戶協議》";
            privacyPolicyStr = "《隱私政策》";
            // Each title appears twice in the text, but only its first occurrence receives spans
            // below.
            spannableString = new SpannableString("歡迎您使用"+"樣例學Plus"+"！我們非常重視您的個人信息和隱私保護，特別提示您閱讀並充分理解"+userAgreementStr+"&"+privacyPolicyStr+"各條款。如您同意"+userAgreementStr+"及"+privacyPolicyStr+"，請您點擊“同意”開始使用我們的產品和服務，我們將盡全力保護您的個人信息安全。");
        }else if (locale.toString().contains("zh_CN")){
            userAgreementStr = "《用户协议》";
            privacyPolicyStr = "《隐私政策》";
            spannableString = new SpannableString("欢迎您使用"+"样例学Plus"+"！我们非常重视您的个人信息和隐私保护，特别提示您阅读并充分理解"+userAgreementStr+"&"+privacyPolicyStr+"各条款。如您同意"+userAgreementStr+"及"+privacyPolicyStr+"，请您点击“同意”开始使用我们的产品和服务，我们将尽全力保护您的个人信息安全。");
        }else {
            userAgreementStr = "\"User Agreement\"";
            privacyPolicyStr = "\"Privacy Policy\"";
            spannableString = new SpannableString("Welcome to use "+"Demo-Class Plus"+"! We attach great importance to the protection of your personal information and privacy, and we especially remind you to read " +
                    "and fully " +
                    "understand " +
                    "the terms of the "+userAgreementStr+" and "+privacyPolicyStr+".If you agree to the "+userAgreementStr+" and "+privacyPolicyStr+", please click \"Agree\" to start using our products and services," +
                    " and we " +
                    "will do " +
                    "our best to protect the security of your personal information.");
        }


        // Opens the web page with type "1"; the offsets below attach it to the first user
        // agreement title.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 在这里处理点击事件

                Intent intent=new Intent(getActivity(), WebViewActivityForPuls.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }

            // super is not called, so ClickableSpan's default link colour and underline are
            // skipped and the colour comes from the ForegroundColorSpan instead.
            @Override
            public void updateDrawState(TextPaint ds) {
                // 可以设置文本的样式，如改变颜色、下划线等
                ds.setUnderlineText(false); // 去掉下划线
            }
        };


        // The offsets are hard-coded character positions in spannableString. In both Chinese
        // texts, 5 greeting characters, the 7-character app name and 31 more characters come
        // before the first title, so the six-character bracketed title runs from 43 to 49. Any
        // change to the wording means these offsets must be recomputed.
        if (locale.toString().contains("zh_TW") || locale.toString().contains("zh_CN_#Hant")) {
            spannableString.setSpan(clickableSpan1,43, 49, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.colorPrimary));  // 设置字体颜色
            spannableString.setSpan(foregroundColorSpan, 43, 49, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }else if (locale.toString().contains("zh_CN")) {
            spannableString.setSpan(clickableSpan1,43, 49, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.colorPrimary));  // 设置字体颜色
            spannableString.setSpan(foregroundColorSpan, 43, 49, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }else {
            // In the English text, "User Agreement" with its quotes is 16 characters long, hence
            // 194 to 210.
            spannableString.setSpan(clickableSpan1,194, 210, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.colorPrimary));  // 设置字体颜色
            spannableString.setSpan(foregroundColorSpan, 194, 210, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }


        // Same as the first span but with type "2", placed on the privacy policy title.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 在这里处理点击事件

                Intent intent=new Intent(getActivity(), WebViewActivityForPuls.class);
                intent.putExtra("type", "2");
                startActivity(intent);



            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // 可以设置文本的样式，如改变颜色、下划线等
                ds.setUnderlineText(false); // 去掉下划线
            }
        };

        if (locale.toString().contains("zh_TW") || locale.toString().contains("zh_CN_#Hant")) {
            // The Chinese privacy title starts at 50, one past the "&" at 49, and is again six
            // characters long.
            spannableString.setSpan(clickableSpan2,50, 56, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.colorPrimary));  // 设置字体颜色
            spannableString.setSpan(foregroundColorSpan, 50, 56, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }else if (locale.toString().contains("zh_CN")) {
            spannableString.setSpan(clickableSpan2,50, 56, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.colorPrimary));  // 设置字体颜色
            spannableString.setSpan(foregroundColorSpan, 50, 56, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }else {
            // This starts 5 characters after 210 to step over " and ", then spans the 16-character
            // quoted "Privacy Policy".
            spannableString.setSpan(clickableSpan2,215, 231, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.colorPrimary));  // 设置字体颜色
            spannableString.setSpan(foregroundColorSpan, 215, 231, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }


        tkServiceContent2.setText(spannableString);
        // 设置文本视图可以接受点击事件
        tkServiceContent2.setMovementMethod(LinkMovementMethod.getInstance());


        // This uses the same locale order as above, so the prompt always matches the language of
        // the agreement text.
        if (locale.toString().contains("zh_TW") || locale.toString().contains("zh_CN_#Hant")) {
            tk_service_content5.setText("您需要同意《用戶協議》&《隱私政策》才能繼續使用我們的App哦～");
        }else if (locale.toString().contains("zh_CN")) {
            tk_service_content5.setText("您需要同意《用户协议》&《隐私政策》才能继续使用我们的App哦～");
        }else {
            // The English branch reuses the title variables, while the Chinese branches write the
            // titles inline.
            tk_service_content5.setText("You need to agree to the "+userAgreementStr+" and "+privacyPolicyStr+" to continue using our App～");
        }

    }

}
