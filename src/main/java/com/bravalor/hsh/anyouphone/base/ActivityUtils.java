/*
 * Static helpers that start or finish activities with transition animations from app resources,
 * plus a fade-in for one view. Each start helper first calls the start method and then calls
 * overridePendingTransition on the same Activity, since Android applies that override only right
 * after a start or finish call. convertActivity turns a Context into an Activity, or into null. On
 * null the intent still starts without the custom animation, except in ActivityForResult, which
 * then starts nothing.
 */
package com.bravalor.hsh.anyouphone.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.bravalor.hsh.anyouphone.LoginActivity;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.utils.LogUtils;

public class ActivityUtils {
    /**
     * Holds only the fade built by the latest showGuangGao call; each call replaces it.
     */
    private static AlphaAnimation start_anima;

    // 广告图片的出现效果
    public static void showGuangGao(View view) {
        // Opacity runs from 0.3 to 1.0 over 3000 ms, so the view is already partly visible on the
        // first frame.
        start_anima = new AlphaAnimation(0.3f, 1.0f);
        start_anima.setDuration(3000);// 动画时间
        view.startAnimation(start_anima);
        start_anima.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }


            @Override
            public void onAnimationRepeat(Animation animation) {

            }


            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    /**
     * 直接打开新的activity
     */
    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Goes through startActivityFromBottom, so this overload slides up from the bottom instead
        // of using the right-to-left slide of startActivity(Context, Intent).
        startActivityFromBottom(context, intent);
    }

    public static Activity convertActivity(Context context) {
        Activity activity = null;
        try {
            // A non-Activity context, such as the application context, makes this cast throw
            // ClassCastException. It is caught and logged, so callers get null instead of a crash.
            activity = (Activity) context;
        } catch (Exception e) {
            LogUtils.PST(e);
            LogUtils.DebugLog("ActivityUtils.convertActivity err: " + e.toString());
        }
        return activity;
    }

    public static void finishActivity(Activity activity) {
        if (activity != null) {
            // finish comes first because the transition override must follow it to take effect; a
            // null activity is ignored.
            activity.finish();
            // 设置退出时向底部滑出的动画
            activity.overridePendingTransition(R.anim.no_anim1, R.anim.push_bottom_out);

        }
    }

    public static void startLoginActivity(Context context, int LoginPoint) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("LoginPoint", LoginPoint);
        // CLEAR_TOP closes activities above an existing LoginActivity in the task instead of
        // stacking a second one; LoginPoint travels as an int extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityFromBottom(context, intent);
    }

    public static void startLoginActivity(Context context) {
        // This overload skips the launch when the caller already is LoginActivity, and it sets no
        // extra or flag.
        if (!(context instanceof LoginActivity)) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityFromBottom(context, intent);
        }
    }

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
        // Conversion comes after the start call, so only the animation is skipped for a
        // non-Activity context.
        Activity activity = convertActivity(context);
        if (activity != null) {
            // 设置要即将进入的activity从右至左进入的动画
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim1);
        }
    }

    public static void startSendMessage(Context context, Intent intent, String message) {
        // sms_body is the extra that messaging apps read as prefilled text; the caller's intent
        // decides which app opens.
        intent.putExtra("sms_body", message);
        context.startActivity(intent);
        Activity activity = convertActivity(context);
        if (activity != null) {
            // 设置要即将进入的activity从右至左进入的动画
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.no_anim1);
        }
    }

    public static void startActivityFromBottom(Context context, Intent intent) {
        context.startActivity(intent);
        Activity activity = convertActivity(context);
        if (activity != null) {
            // 设置要即将进入的activity从底部进入的动画
            activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.no_anim1);
        }
    }

    public static void ActivityForResult(Context context, Intent intent, int requestCode) {
        // With a non-Activity context nothing is started. requestCode is the request code handed
        // back to that activity's onActivityResult.
        Activity activity = convertActivity(context);
        if (activity != null) {
            // startActivityForResult exists only on Activity, which is why the conversion must
            // succeed before anything starts.
            activity.startActivityForResult(intent, requestCode);
            // 设置要即将进入的activity从底部进入的动画
            activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.no_anim1);
        }
    }
}
