/*
 * Splash screen that waits half a second after each resume, then opens the login screen when no
 * account token is stored or the main screen otherwise, and closes itself. The delayed step is
 * posted in onResume and removed in onPause, so it only runs while this screen stays in front.
 */
package cn.dalnoro.english;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import cn.dalnoro.english.auth.LoginActivity;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.utils.StringTools;

import net.orange_box.storebox.StoreBox;

public class FlashActivity extends AppCompatActivity {

    private final Handler handler = new Handler();
    private final Runnable runnable = () -> next();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        //判断顶部白色主题
        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);
        // A launch that lands on top of an existing task closes here, before the first-init flag
        // is cleared.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        StoreBox.create(this, UserInfoCache.class).setFistInit(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(runnable, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted again on resume, so a user who leaves within the delay is not sent on.
        handler.removeCallbacks(runnable);
    }

    /**
     * 进行下一步操作
     */
    private void next() {
        String accountToken = StoreBox.create(this, UserInfoCache.class).accountToken();
        if (StringTools.isEmpty(accountToken)) {
            Intent intent = new Intent(this, LoginActivity.class);
            // Extra read by the login screen under the key autoPullUpMain.
            intent.putExtra("autoPullUpMain", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        // Finishing before the transition override lets the fade cover leaving this screen as well
        // as opening the next.
        finish();
        //淡出淡入效果
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    /**
     * Back closes the splash without opening either screen; onPause then drops the pending step.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
