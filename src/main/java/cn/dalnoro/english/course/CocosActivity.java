/*
 * Shows one unpacked lesson from the "path" extra in a WebView. The JavaScript object named by
 * JS_BRIDGE_NAME is bound to HostJsScope, and the local Http server is started. The handler,
 * exposed through getHandler, receives "toScore" and "endScore" events. These start recording,
 * after the microphone permission check, and stop it. Each finished recording arrives as a
 * RecordStatusEvent and its path is kept, and playRecord replays that file. Leaving the screen
 * stops recording and playback, and destroying it frees the WebView and drops pending messages.
 */
package cn.dalnoro.english.course;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.event.RecordStatusEvent;
import cn.dalnoro.english.service.AudioPlayControl;
import cn.dalnoro.english.service.AudioRecordControl;
import cn.dalnoro.english.utils.FileUtils;
import cn.dalnoro.english.utils.StringTools;
import cn.dalnoro.english.webview.Http;
import cn.dalnoro.english.webview.HttpContextManager;
import cn.dalnoro.english.webview.js.CustomChromeClient;
import cn.dalnoro.english.webview.js.HostJsScope;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays one unzipped lesson: its index page ("path") in a WebView whose JavaScript reaches
 * HostJsScope as window.HostApp. The local server (webview/Http) serves the app's web assets to
 * the page. toScore records the child, endScore stops, and playRecord plays the last recording.
 */
public class CocosActivity extends BaseActivity {
    /**
     * Name of the HostJsScope object on the lesson page.
     */
    private static final String JS_BRIDGE_NAME = "HostApp";
    /**
     * Matched in onRequestPermissionsResult to find the microphone request.
     */
    private static final int REQUEST_RECORD_AUDIO = 100;

    /**
     * Id of the lesson shown last; HostJsScope.getCourseId hands it to the page.
     */
    public static long courseItemId = -1;

    private WebView webView;
    /**
     * The last finished recording, or null before the first one.
     */
    private String recordPath;

    /**
     * Bound to the main looper, so recording starts and stops on the main thread. Only what == 1
     * is handled, with the event name taken from the "EventType" string in the message data. Any
     * other event name is ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                return;
            }
            String eventType = msg.getData().getString("EventType");
            if ("toScore".equals(eventType)) {
                startRecord();
            } else if ("endScore".equals(eventType)) {
                // "endScore" stops the recorder. The finished file comes back later as a
                // RecordStatusEvent.
                AudioRecordControl.getInstance().stopRecord();
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cocos);

        String path = getIntent().getStringExtra("path");
        // Set before the path check, so courseItemId holds this intent's id, or -1, even when the
        // screen closes right away.
        courseItemId = getIntent().getLongExtra("courseItemId", -1);
        if (StringTools.isEmpty(path)) {
            showToast("课程文件不存在");
            finish();
            return;
        }

        // The activity is registered and the local server started before the page is loaded below.
        HttpContextManager.setCurrentActivity(this);
        Http.startInstance();

        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new CustomChromeClient(JS_BRIDGE_NAME, HostJsScope.class));
        webView.loadUrl("file://" + path);
    }

    public Handler getHandler() {
        return handler;
    }

    private void startRecord() {
        // Without the microphone permission, the permission is requested and nothing is recorded.
        // A later grant doesn't start recording by itself; the next "toScore" does.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            return;
        }
        // Playback is released first, so the player is stopped before the recorder starts.
        AudioPlayControl.getInstance().release();
        AudioRecordControl.getInstance().startRecord(this);
    }

    /**
     * Plays the last recording and returns its length in milliseconds (whole seconds), 0 when
     * there is none.
     */
    public long playRecord() {
        // Before the first finished recording there is nothing to play, and the page gets 0.
        if (StringTools.isEmpty(recordPath)) {
            return 0;
        }
        AudioPlayControl.getInstance().release();
        AudioPlayControl.getInstance().startPlayAudio(this, recordPath);
        // Seconds are turned into milliseconds: a 3-second file returns 3000.
        return FileUtils.getWavTime(recordPath) * 1000;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordStatusEvent(RecordStatusEvent event) {
        // Only the recorder's end carries a file; the player's end has none.
        if (!StringTools.isEmpty(event.getWavPath())) {
            recordPath = event.getWavPath();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            showToast("需要录音权限才能跟读");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the lesson's own page history and leaves the screen only when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        // Leaving the screen stops any recording and playback, so neither keeps running in the
        // background.
        AudioRecordControl.getInstance().stopRecord();
        AudioPlayControl.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued events so none start recording after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
            // Nulling the field makes the null checks in the other callbacks skip the destroyed
            // view.
            webView = null;
        }
    }
}
