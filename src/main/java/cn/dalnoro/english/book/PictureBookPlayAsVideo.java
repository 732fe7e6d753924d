/*
 * Plays a picture book as one video, using a local file when the book's stored version is current
 * and otherwise streaming through a caching HTTP proxy rooted in the book's directory. onCreate
 * checks the intent extras, builds the player and calls dispatchResource, which picks either
 * preparePlayerWithLocalFile or checkNetAndPlayOnline. The online path may first ask before using
 * mobile data, then rewrites the version file, deletes old .mp4 files, fetches the download URL
 * and prepares the player on the UI thread. The int playerState is shared by the player listener,
 * the click handlers, the progress ticker, the network listener and the lifecycle methods. A
 * connectivity receiver, registered in onStart and removed in onStop, pauses streaming when the
 * device switches to mobile data.
 */
package cn.dalnoro.english.book;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.data.book.PictureBookDownloadUrlResponse;
import cn.dalnoro.english.data.book.RequestBookInfo;
import cn.dalnoro.english.data.kid.RequestKidInfo;
import cn.dalnoro.english.okhttp.AuthFailListener;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.service.NetworkStatusListener;
import cn.dalnoro.english.service.NetworkStatusMonitor;
import cn.dalnoro.english.utils.AppUtil;
import cn.dalnoro.english.utils.CacheProxyFactory;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.utils.FileStorageManager;
import cn.dalnoro.english.utils.OnAuthFail;
import cn.dalnoro.english.utils.StringTools;
import cn.dalnoro.english.utils.ToastUtils;
import cn.dalnoro.english.view.dialog.CommonNoticeBean;
import cn.dalnoro.english.view.dialog.CommonNoticeDialog;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.orange_box.storebox.StoreBox;

import okhttp3.OkHttpClient;

public class PictureBookPlayAsVideo extends AppCompatActivity implements AuthFailListener {
    private final static String TAG = "PictureBookPlayAsVideo";

    @BindView(R.id.playerView)
    PlayerView playerView;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;
    @BindView(R.id.semiTransparentView)
    FrameLayout semiTransparentView;
    @BindView(R.id.playButton)
    Button playButton;
    @BindView(R.id.topPanel)
    RelativeLayout topPanel;
    @BindView(R.id.activityTitleView)
    TextView activityTitleView;
    @BindView(R.id.timeBar)
    SeekBar timeBar;

    /**
     * bookId -1 marks a missing id. version defaults to -1 and is compared with the local version
     * file. from == 1 makes finishing reopen the book list.
     */
    private int bookId, from, version;
    /**
     * Built as the storage path plus "/" plus bookId; it holds the version file and the video, and
     * it is the proxy's cache root.
     */
    private String rootPath;
    private UserInfoCache preferences;
    private OkHttpClient okHttpClient;
    private HttpProxyCacheServer proxy;

    private NetworkStatusMonitor networkStatusMonitor;

    private SimpleExoPlayer player;
    /**
     * 0 means idle, buffering or any other state; 1 means ready and playing; 2 means paused
     * (playWhenReady false); 3 means ended.
     */
    private int playerState;
    /**
     * True while streaming. It decides whether buffering shows the spinner and whether a switch to
     * mobile data pauses playback.
     */
    private boolean isPlayingWithoutCache = true;
    /**
     * Created in onResume and disposed in onPause, so the ticker runs only while the screen is in
     * the foreground.
     */
    private Disposable playerMonitorDisposable;

    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book_play_as_video);
        ButterKnife.bind(this);
        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#000000"));
        DisplayUtil.setStatusBarTheme(this, false);
        // Keeps the display awake for the length of the video.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 获取并校验传递参数
        Intent intent = getIntent();
        this.from = intent.getIntExtra("from", 0);
        this.bookId = intent.getIntExtra("bookId", -1);
        // Returning here leaves player null, which is why onDestroy checks it before releasing.
        if (bookId == -1) {
            ToastUtils.showToast(this, "无效的绘本ID");
            finishOnFrom();
            return;
        }
        // With no version extra, version stays -1. A version file that cannot be read also leaves
        // localVersion at -1, and -1 < -1 is false, so the local file is still chosen.
        this.version = intent.getIntExtra("version", -1);
        activityTitleView.setText(intent.getStringExtra("bookTitle"));

        // 获取用户设置
        preferences = StoreBox.create(this, UserInfoCache.class);

        // 初始化播放器
        initPlayerView();

        // 首先判断是否存在该绘本目录，以及比较版本号一致
        this.rootPath = FileStorageManager.getAppPictureBookStoragePath(this) + "/" + bookId;
        // dispatchResource and updateStudy do not depend on each other; the study report goes out
        // whichever source is played.
        dispatchResource();

        // 更新学习
        updateStudy();
    }

    // 播放器相关

    private void dispatchResource() {
        // A missing book directory, a missing version file, an outdated version, or anything but
        // exactly one .mp4 file all lead to the online path.
        File bookDir = new File(rootPath);
        if (!bookDir.exists() || !bookDir.isDirectory()) {
            // 直接开始播放在线资源，由于不知道文件名称，无法使用本地缓存模式
            checkNetAndPlayOnline();
            return;
        }
        File versionFile = new File(rootPath + "/version");
        if (versionFile.exists() && versionFile.isFile()) {
            // 获取本地版本号
            int localVersion = -1;
            // An I/O error or a non-numeric first line is only logged and leaves localVersion at
            // -1.
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(versionFile))) {
                String versionStr = bufferedReader.readLine();
                if (!StringTools.isEmpty(versionStr)) {
                    try {
                        localVersion = Integer.parseInt(versionStr);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "fail to parse version", e);
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "fail to read version file", e);
            }
            // With a local version of 2 and an intent version of 3, the book streams. With 3 and
            // 3, the code looks for a local .mp4.
            if (localVersion < version) {
                checkNetAndPlayOnline();
            } else {
                // 仅当本地恰好有一个视频文件时播放本地文件
                File[] videoFiles = bookDir.listFiles(file -> (file.getName().endsWith(".mp4")));
                if (videoFiles != null) {
                    // Zero or several .mp4 files fall back to streaming, and the online path then
                    // deletes them.
                    if (videoFiles.length == 1) {
                        preparePlayerWithLocalFile(videoFiles[0].getAbsolutePath());
                    } else {
                        checkNetAndPlayOnline();
                    }
                } else {
                    checkNetAndPlayOnline();
                }
            }
        } else {
            checkNetAndPlayOnline();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initPlayerView() {
        // 创建新的媒体播放器
        player = ExoPlayerFactory.newSimpleInstance(this);
        player.addListener(new Player.EventListener() {
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // When playWhenReady is false, the state is always 2, whatever playbackState is,
                // so a pause during buffering still counts as paused.
                if (playWhenReady) {
                    // Only STATE_READY hides the spinner, so it stays up until playback can
                    // actually proceed.
                    if (playbackState == Player.STATE_READY) {
                        playerState = 1;
                        loadingView.setVisibility(View.GONE);
                    } else if (playbackState == Player.STATE_IDLE) {
                        playerState = 0;
                    } else if (playbackState == Player.STATE_BUFFERING) {
                        playerState = 0;
                        // Local files never show the spinner while buffering, since
                        // isPlayingWithoutCache is false for them.
                        if (isPlayingWithoutCache) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    } else if (playbackState == Player.STATE_ENDED) {
                        // Showing the overlay and panel at the end brings back playButton, which
                        // then acts as replay.
                        topPanel.setVisibility(View.VISIBLE);
                        semiTransparentView.setVisibility(View.VISIBLE);
                        playerState = 3;
                    } else {
                        playerState = 0;
                    }
                } else {
                    playerState = 2;
                }
            }
        });
        playerView.setPlayer(player);
        // A tap pauses only while playing (state 1); taps in any other state do nothing.
        playerView.setOnClickListener((View v) -> {
            if (playerState == 1) {
                player.setPlayWhenReady(false);
                semiTransparentView.setVisibility(View.VISIBLE);
                topPanel.setVisibility(View.VISIBLE);
            }
        });
        playButton.setOnClickListener((View v) -> {
            semiTransparentView.setVisibility(View.GONE);
            topPanel.setVisibility(View.GONE);
            // From the ended state (3), the player seeks to 0 so that resuming restarts the video.
            if (playerState == 3) {
                player.seekTo(0);
            }
            player.setPlayWhenReady(true);
        });
        // The bar only displays progress; monitorPlayerProgress sets its value and the user cannot
        // drag it.
        timeBar.setEnabled(false);
    }

    private void preparePlayerWithLocalFile(String cachedFilePath) {
        Log.w(TAG, "using cached file");
        String userAgent = Util.getUserAgent(this, "dalnoro.english");
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
        MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse("file://" + cachedFilePath));
        // Clearing the flag suppresses the buffering spinner and the mobile-network pause for
        // local playback.
        isPlayingWithoutCache = false;
        playWithSource(videoSource);
    }

    private void checkNetAndPlayOnline() {
        // Asks only when the preference is on and the device is on mobile data. Cancel leaves the
        // screen through finishOnFrom, and confirm continues to the download.
        if (preferences.isNoticeOn4G() && AppUtil.isMobileNet(this)) {
            CommonNoticeBean noticeBean = new CommonNoticeBean();
            noticeBean.setTitle("网络提醒");
            noticeBean.setContent("当前为非WiFi环境，是否使用流量观看视频？");
            noticeBean.setBtnSureTxt("确定");
            CommonNoticeDialog dialog = new CommonNoticeDialog(this, new View.OnClickListener() {
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_cancel:
                            finishOnFrom();
                            break;
                        case R.id.tv_sure:
                            cleanAndGetDownloadLinkThenPlay();
                            break;
                        default:
                            break;
                    }
                }
            }, noticeBean);
            dialog.showDialog();
        } else {
            cleanAndGetDownloadLinkThenPlay();
        }
    }

    private void preparePlayerOnline(String videoUrl) {
        okHttpClient = new OkHttpClient();
        // The proxy caches into rootPath and returns a local URL that serves the remote video
        // while storing it.
        proxy = CacheProxyFactory.getProxy(this, rootPath);
        String proxyUrl = proxy.getProxyUrl(videoUrl);

        // OkHttp performs the network reads, wrapped by DefaultDataSourceFactory, which also
        // handles non-network URIs.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, new OkHttpDataSourceFactory(okHttpClient, "dalnoro.english"));
        MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(proxyUrl));
        isPlayingWithoutCache = true;
        // This runs from the download-link callback, so the player is prepared on the UI thread;
        // a screen destroyed before the link came shuts the proxy down there instead.
        runOnUiThread(() -> {
            if (isDestroyed()) {
                proxy.shutdown();
                return;
            }
            playWithSource(videoSource);
        });
    }

    private void playWithSource(MediaSource mediaSource) {
        // prepare loads the source and setPlayWhenReady starts playback as soon as the player
        // reaches STATE_READY.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }

    private void cleanAndGetDownloadLinkThenPlay() {
        // 删除原有文件
        File bookDir = new File(rootPath);
        if (!bookDir.exists()) {
            // A failed mkdirs is only logged; the check below then skips writing the version file
            // and deleting files.
            if (!bookDir.mkdirs()) {
                Log.e(TAG, "fail to mkdir");
            }
        }
        if (bookDir.exists() && bookDir.isDirectory()) {
            // 更新或创建清单文件
            try (FileWriter fileWriter = new FileWriter(rootPath + "/version");) {
                fileWriter.write(String.valueOf(version));
            } catch (IOException e) {
                Log.e(TAG, "fail to write version file", e);
            }
            // 防止播放异常出现，执行I/O操作尝试删除文件
            File[] videoFiles = bookDir.listFiles(file -> (file.getName().endsWith(".mp4")));
            if (videoFiles != null && videoFiles.length > 0) {
                for (File videoFile : videoFiles) {
                    if (!videoFile.delete()) {
                        Log.e(TAG, "fail to delete file: " + videoFile.getName());
                    }
                }
            }
        }
        // 获取下载链接
        RequestBookInfo.pictureBookDlUrl(bookId, new OkHttpObjectCallback<PictureBookDownloadUrlResponse>(this) {
            @Override
            public void onSuccess(PictureBookDownloadUrlResponse pictureBookDownloadUrl) {
                preparePlayerOnline(pictureBookDownloadUrl.downurl);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToastOnUiThread(PictureBookPlayAsVideo.this, msg);
            }

            @Override
            public void onNull(String msg) {
                ToastUtils.showToastOnUiThread(PictureBookPlayAsVideo.this, msg);
            }
        });
    }

    private void monitorPlayerProgress() {
        // Ticks every 200 ms and runs the body on the main thread, skipping each tick unless
        // playerState is 1.
        playerMonitorDisposable = Observable.interval(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers
                .mainThread()).subscribe(result -> {
            if (playerState != 1) {
                return;
            }
            long duration = player == null ? 0 : player.getDuration();
            long position = player == null ? 0 : player.getCurrentPosition();
            // Gives a percentage. For example, position 30000 with duration 120000 gives
            // 30000*100/120000 = 25.
            long timeProgress = Math.round((position + 0.0) * 100 / duration);
            timeBar.setProgress((int) timeProgress);
        });
    }

    // 公共

    public void finishActivity(View view) {
        // The View parameter is unused; the method only delegates to finishOnFrom.
        finishOnFrom();
    }

    /**
     * 根据From值，结束当前页面
     */
    private void finishOnFrom() {
        // from == 1 starts PictureBookListActivity before finishing, so the user lands on the
        // list.
        if (from == 1) {
            startActivity(new Intent(this, PictureBookListActivity.class));
        }
        finish();
    }

    private void updateStudy() {
        // Reported once per onCreate with type "PICTUREBOOK"; only a failure is shown to the user.
        RequestKidInfo.kidStudy("PICTUREBOOK", this.bookId, new OkHttpStringCallback(this) {

            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showToastOnUiThread(PictureBookPlayAsVideo.this, "学习进度更新失败");
                Log.w(TAG, msg);
            }

            @Override
            public void onNull(String msg) {

            }
        });
    }

    // 生命周期

    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new monitor is made on each start, matching the unregister in onStop.
        networkStatusMonitor = new NetworkStatusMonitor();
        networkStatusMonitor.setListener(new NetworkStatusListener() {
            @Override
            public void onNetUnavailable() {
                Log.w(TAG, "onNetUnavailable");
            }

            @Override
            public void onNetChangeToMobile() {
                Log.w(TAG, "onNetChangeToMobile");
                // These three checks let the prompt appear only while a streamed video is actually
                // playing.
                if (PictureBookPlayAsVideo.this.player == null) {
                    return;
                }
                if (PictureBookPlayAsVideo.this.playerState != 1) {
                    return;
                }
                if (!PictureBookPlayAsVideo.this.isPlayingWithoutCache) {
                    return;
                }
                // The preference is read again here, so a change made since onCreate takes effect.
                UserInfoCache preferences = StoreBox.create(PictureBookPlayAsVideo.this, UserInfoCache.class);
                if (preferences.isNoticeOn4G()) {
                    // The video pauses with state 2 before the dialog shows. Confirm resumes it
                    // and sets state 1, and cancel leaves the screen.
                    PictureBookPlayAsVideo.this.player.setPlayWhenReady(false);
                    PictureBookPlayAsVideo.this.playerState = 2;
                    CommonNoticeBean noticeBean = new CommonNoticeBean();
                    noticeBean.setTitle("网络提醒");
                    noticeBean.setContent("当前为非WiFi环境，是否使用流量继续观看视频？");
                    noticeBean.setBtnSureTxt("确定");
                    CommonNoticeDialog dialog = new CommonNoticeDialog(PictureBookPlayAsVideo.this, new View.OnClickListener() {
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_cancel:
                                    finishOnFrom();
                                    break;
                                case R.id.tv_sure:
                                    PictureBookPlayAsVideo.this.player.setPlayWhenReady(true);
                                    PictureBookPlayAsVideo.this.playerState = 1;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, noticeBean);
                    dialog.showDialog();
                }

            }

            @Override
            public void onNetChangeToWifi() {
                Log.w(TAG, "onNetChangeToWifi");
            }
        });
        registerReceiver(networkStatusMonitor, filter);
    }

    public void onResume() {
        super.onResume();
        // The ticker restarts on every resume because onPause disposes it.
        monitorPlayerProgress();
    }

    public void onPause() {
        super.onPause();
        // Pauses only when playing, but always shows the panel and overlay, so playButton is
        // visible on return.
        if (playerState == 1) {
            player.setPlayWhenReady(false);
            playerState = 2;
        }
        topPanel.setVisibility(View.VISIBLE);
        semiTransparentView.setVisibility(View.VISIBLE);
        if (playerMonitorDisposable != null) {
            playerMonitorDisposable.dispose();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        unregisterReceiver(networkStatusMonitor);
    }

    public void onDestroy() {
        super.onDestroy();
        // 无效绘本ID时播放器未创建
        if (player != null) {
            // The player and the proxy, if they were created, are released when the screen is
            // destroyed.
            player.release();
        }
        if (proxy != null) {
            proxy.shutdown();
        }
    }

    @Override
    public void onAuthFail() {
        // Auth failures from the request callbacks go to the shared OnAuthFail handling.
        OnAuthFail.onAuthFail(this);
    }
}
