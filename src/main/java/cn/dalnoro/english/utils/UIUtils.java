package cn.dalnoro.english.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Toast;

import cn.dalnoro.english.EduApplication;
import cn.dalnoro.english.auth.LoginActivity;

public class UIUtils {

    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Logged in means a token is stored (a guest has one too).
     */
    public static boolean isLogin() {
        return !StringTools.isEmpty(EduApplication.getToken());
    }

    /**
     * As isLogin(); when not logged in, optionally says so and opens the login screen with the
     * caller's bundle (under "bundle"), which tells the login screen where it came from.
     */
    public static boolean isLogin(Context context, Bundle bundle, boolean toLogin, boolean showTip) {
        if (isLogin()) {
            return true;
        }
        if (showTip) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        }
        if (toLogin) {
            Intent intent = new Intent(context, LoginActivity.class);
            if (bundle != null) {
                intent.putExtra("bundle", bundle);
            }
            context.startActivity(intent);
        }
        return false;
    }
}
