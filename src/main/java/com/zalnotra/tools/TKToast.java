/*
 * Shows Android toasts in several forms: plain text from a string or resource, a black rounded
 * text box centred or placed near the top, an icon-and-text box, and a box kept on screen by a
 * countdown. Only the showToast overloads and customToastOnce pass their toast through hook, and
 * only on API 25 (N_MR1). There, hook uses reflection fields resolved once in the static block to
 * wrap the toast's internal handler in SafelyHandlerWarpper. showToast(Context,String) and
 * customToastOnce each keep one static toast that is reused across calls. They also share oldMsg,
 * oneTime and twoTime, so a call to either one changes how the other treats a repeated message.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotra.R;

import java.lang.reflect.Field;

public class TKToast {
    /**
     * Single text toast reused by showToast(Context,String); it is created on that method's first
     * call with that call's context and is never replaced.
     */
    private static Toast toast;
    /**
     * Millisecond timestamps from System.currentTimeMillis(), written by both
     * showToast(Context,String) and customToastOnce; a repeat of oldMsg is shown again only when
     * twoTime minus oneTime is positive.
     */
    private static long oneTime;
    private static long twoTime;
    /**
     * Last message text stored by either reusing method; it starts null, so msg.equals(oldMsg) is
     * false until a different-text branch has stored a value.
     */
    private static String oldMsg;
    /**
     * Single custom-view toast reused by customToastOnce; later calls replace the text of its
     * TextView instead of building a new toast.
     */
    private static Toast toastOnce;


    /**
     * Reflective handle to Toast's private mTN object; it stays null unless the static block ran
     * on API 25 and the lookup succeeded.
     */
    private static Field sField_TN;

    /**
     * Handle to the mHandler field declared on mTN's type; hook reads it and then overwrites it
     * with the wrapper.
     */
    private static Field sField_TN_Handler;

    static {
        // Resolved only on API 25, the one level on which hook is called; any lookup failure is
        // swallowed and leaves the fields null.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                sField_TN = Toast.class.getDeclaredField("mTN");
                sField_TN.setAccessible(true);
                // The declared type of mTN is taken from the field itself, so mHandler is looked
                // up on that inner class without naming it.
                sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
                sField_TN_Handler.setAccessible(true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the toast's TN object, takes its current Handler and replaces it with a
     * SafelyHandlerWarpper around it. If the fields are null or reflection fails, the exception is
     * swallowed and the toast keeps its original handler.
     */
    private static void hook(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWarpper(preHandler));
        } catch (Exception e) {}
    }

    /**
     * Handler that forwards each message to the wrapped handler's handleMessage and prints any
     * Exception it raises instead of rethrowing it; Errors still propagate. It is built with the
     * no-argument Handler constructor, so it binds to the looper of the thread that calls hook.
     */
    private static class SafelyHandlerWarpper extends Handler {

        private Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                impl.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Null context shows nothing. An Activity that is finishing, destroyed or windowless is
     * skipped, while any other Context shows without that check. A new toast is built on each
     * call.
     */
    public static void showToast(Context context, CharSequence text, int duration){
        if (context!=null){
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed() || activity.getWindow() == null) {
                    return;
                }
            }
            Toast toast = Toast.makeText(context, text, duration);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1){
                hook(toast);
            }
            toast.show();
        }
    }

    public static void showToast(Context context, int resId, int duration){
        if (context!=null){
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed() || activity.getWindow() == null) {
                    return;
                }
            }
            // The text is read from the context's resources before the toast is built, so an
            // unknown resId throws here.
            Toast toast = Toast.makeText(context, context.getResources().getText(resId), duration);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1){
                hook(toast);
            }
            toast.show();
        }
    }

    /**
     * Short-duration shortcut for the resource-id overload.
     */
    public static void showToast(Context context, int resId){
        showToast(context,resId,Toast.LENGTH_SHORT);
    }

    /**
     * 若弹出内容一致 间隔大于一定时间弹出
     * 若弹出内容不一致 立即弹出
     */
    public static void showToast(Context context,String msg){
        // The first call builds the shared toast with this context; later calls reuse it, even
        // when they pass another context.
        if(toast==null){
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1){
                hook(toast);
            }
            toast.show();
            oneTime = System.currentTimeMillis();
        }else{
            twoTime = System.currentTimeMillis();
            // Same text as last time: the toast is shown again only if the clock moved forward
            // since oneTime. Different text: oldMsg is updated, the shared toast's text is
            // replaced, and it is shown at once.
            if(msg.equals(oldMsg)){
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            }else{
                oldMsg = msg;
                toast.setText(msg);
                toast.show();
            }
        }
        // Carries twoTime forward as the base for the next call's comparison.
        oneTime = twoTime;
    }


    /**
     * Precondition: context is an Activity or null, since it is cast before the liveness check.
     * Builds a fresh white-on-black text view with 6-pixel rounded corners and shows it centred
     * for the short duration (0 is Toast.LENGTH_SHORT); hook is not applied.
     */
    public static void customToast(Context context, String msg){
        Activity activity = (Activity) context;
        if(activity!=null && !activity.isFinishing() && !activity.isDestroyed() && activity.getWindow() != null){
            Toast toast = new Toast(context);
            TextView textView = new TextView(context);
            textView.setText(msg);
            textView.setTextColor(Color.WHITE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.BLACK);
            drawable.setCornerRadius(6);
            textView.setBackground(drawable);
            textView.setTextSize(15);
            textView.setPadding(30, 20, 50, 20);
            toast.setView(textView);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(0);
            toast.show();
        }
    }


    /**
     * duration is both the toast duration and the countdown length in milliseconds. The timer
     * shows the same toast again every 1000 ms and cancels it when the countdown ends, so 5000
     * keeps it up for about five seconds with about five show calls.
     */
    public static void customToastFiveSecond(Context context, String msg,int duration){
        Activity activity = (Activity) context;
        if(activity!=null && !activity.isFinishing() && !activity.isDestroyed() && activity.getWindow() != null) {
            Toast toast = new Toast(context);
            TextView textView = new TextView(context);
            textView.setText(msg);
            textView.setTextColor(Color.WHITE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.BLACK);
            drawable.setCornerRadius(6);
            textView.setBackground(drawable);
            textView.setTextSize(15);
            textView.setPadding(30, 20, 50, 20);
            toast.setView(textView);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            CountDownTimer countDownTimer = new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    toast.show();
                }

                @Override
                public void onFinish() {
                    // Removes the toast once the countdown completes.
                    toast.cancel();
                    this.cancel();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Same repeat rules and shared timestamps as showToast(Context,String), but with the centred
     * custom view. The toast and its TextView are built once with the first caller's context, and
     * later calls only change the text and show it again.
     */
    public static void customToastOnce(Context context, String msg){
        Activity activity = (Activity) context;
        if(activity!=null && !activity.isFinishing() && !activity.isDestroyed() && activity.getWindow() != null){
            if(toastOnce==null){
                TextView textView = new TextView(context);
                textView.setText(msg);
                textView.setTextColor(Color.WHITE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.BLACK);
                drawable.setCornerRadius(6);
                textView.setBackground(drawable);
                textView.setTextSize(15);
                textView.setPadding(30, 20, 50, 20);
                toastOnce = new Toast(context);
                toastOnce.setView(textView);
                toastOnce.setGravity(Gravity.CENTER, 0, 0);
                toastOnce.setDuration(0);
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    hook(toastOnce);
                }
                toastOnce.show();
                oneTime = System.currentTimeMillis();
            }else{
                twoTime = System.currentTimeMillis();
                if(msg.equals(oldMsg)){
                    if (twoTime - oneTime > 0) {
                        toastOnce.show();
                    }
                }else{
                    oldMsg = msg;
                    // getView returns the TextView set when toastOnce was built, so the cast holds
                    // as long as toastOnce is only created in this method.
                    TextView t = (TextView) toastOnce.getView();
                    t.setText(msg);
                    toastOnce.show();
                }
            }
            oneTime = twoTime;
        }
    }

    /**
     * Only null is rejected: any Context works here, with no Activity check. The toast is pinned
     * to the top, shifted down by top pixels.
     */
    public static void customToastTop(Context context, String msg){
        if(context == null ) return;
        Toast toast = new Toast(context);
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.BLACK);
        drawable.setCornerRadius(6);
        textView.setBackground(drawable);
        textView.setTextSize(15);
        // Offset = screen width / 7 * 3 / 4 * 0.5, truncated to int, plus KeyBoardUtil.dp2px of
        // 30; a 1080-pixel width gives 57 plus that amount.
        int top = (int) (ScreenScale.getScreenWidth() / 7 * 3 / 4 * 0.5) + KeyBoardUtil.dp2px(context,30);
        textView.setPadding(50, 20, 50, 20);
        toast.setView(textView);
        toast.setGravity(Gravity.TOP, 0, top);
        toast.setDuration(0);
        toast.show();
    }


    public static void customImageToast(Context context, String msg){
        Activity activity = (Activity) context;
        if(activity!=null && !activity.isFinishing() && !activity.isDestroyed() && activity.getWindow() != null) {
            Toast toast = new Toast(context);
            TextView textView = new TextView(context);
            textView.setText(msg);
            textView.setTextColor(Color.WHITE);
            // The background comes from a drawable resource instead of the GradientDrawable used
            // by the other text toasts.
            textView.setBackgroundResource(R.drawable.tk_round_toast_black);
            textView.setTextSize(15);
            textView.setPadding(32, 32, 32, 32);
            Drawable drawable = context.getResources().getDrawable(R.drawable.tk_ic_message);
            // setCompoundDrawables draws nothing for a drawable without bounds, so its minimum
            // size is set first; the icon sits left of the text with 24 pixels between them.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(24);
            toast.setView(textView);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(0);
            toast.show();
        }
    }

    /**
     * drawable is a resource id, not a Drawable. The layout is inflated with no parent and must
     * contain iv_icon_tk_toast and tv_msg_tk_toast; the toast is shown centred for
     * Toast.LENGTH_LONG.
     */
    public static void showImageToast(Context context, String msg,int drawable) {
        Activity activity = (Activity) context;
        if(activity!=null && !activity.isFinishing() && !activity.isDestroyed() && activity.getWindow() != null) {
            Toast toast = new Toast(context);
            View inflate = LayoutInflater.from(context).inflate(R.layout.tk_layout_toast_view, null);
            ImageView tkToastIcon = inflate.findViewById(R.id.iv_icon_tk_toast);
            TextView tkToastMessage = inflate.findViewById(R.id.tv_msg_tk_toast);

            tkToastIcon.setImageResource(drawable);
            tkToastMessage.setText(msg);

            toast.setView(inflate);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
