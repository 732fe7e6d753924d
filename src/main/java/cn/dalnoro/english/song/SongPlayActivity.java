/*
 * Full-screen song player: it takes a song list and start position from the launching intent,
 * fetches each song's playback link from the server and plays it with ExoPlayer, either from a
 * file already in the song cache directory or streamed through an HttpProxyCacheServer. The
 * playerState field, set mostly by the player listener, is shared by the play button, the seek
 * bar, the 200 ms progress ticker, the lifecycle callbacks and the network listener, and each of
 * them uses it to decide what it may do. Each song change, including the first one in onCreate,
 * runs initControlPanel, then getDownloadLinkAndPlay, then updateStudy, and list navigation wraps
 * around at both ends. The ticker and the auto-hide timer live between onResume and onPause, and
 * the network receiver lives between onStart and onStop. Favorite toggling and study reporting are
 * server calls, each guarded by a flag so that only one of each is in flight.
 */
package cn.dalnoro.english.song;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.data.kid.RequestKidInfo;
import cn.dalnoro.english.data.song.RequestSongInfo;
import cn.dalnoro.english.data.song.SongBean;
import cn.dalnoro.english.data.song.SongUrlResponse;
import cn.dalnoro.english.okhttp.AuthFailListener;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.service.NetworkStatusListener;
import cn.dalnoro.english.service.NetworkStatusMonitor;
import cn.dalnoro.english.utils.CacheProxyFactory;
import cn.dalnoro.english.utils.FileStorageManager;
import cn.dalnoro.english.utils.OnAuthFail;
import cn.dalnoro.english.utils.ToastUtils;
import cn.dalnoro.english.utils.UrlUtil;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.orange_box.storebox.StoreBox;

import okhttp3.OkHttpClient;

public class SongPlayActivity extends AppCompatActivity implements AuthFailListener {
    private static final String TAG = "SongPlayActivity";

    @BindView(R.id.playerView)
    PlayerView playerView;
    @BindView(R.id.timeBar)
    SeekBar timeBar;
    @BindView(R.id.playButton)
    ImageView playButton;
    @BindView(R.id.nextButton)
    ImageView nextButton;
    @BindView(R.id.previousButton)
    ImageView previousButton;
    @BindView(R.id.processedLenView)
    TextView processedLenView;
    @BindView(R.id.totalLenView)
    TextView totalLenView;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.collectArea)
    ImageView collectArea;
    @BindView(R.id.topControlPanel)
    RelativeLayout topControlPanel;
    @BindView(R.id.bottomControlPanel)
    LinearLayout bottomControlPanel;

    private Disposable playerMonitorDisposable;
    private Disposable autoHideControlPanelDisposable;
    /**
     * The player listener, the buttons, the lifecycle methods and the network dialog all write
     * this value. The ticker moves the bar only in state 1, and the seek bar refuses to seek in
     * state 0.
     */
    private int playerState; // 0：等待加载，1：播放中，2：暂停，3：播放完成
    private SimpleExoPlayer player;
    private OkHttpClient okHttpClient;
    /**
     * Both come from the intent. selectedPos must stay inside songList's bounds, and the previous
     * and next methods keep it there by wrapping.
     */
    ArrayList<SongBean> songList;
    int selectedPos;
    /**
     * Only the value 1 changes behavior: finishOnFrom then reopens SongListActivity before
     * finishing.
     */
    private int from; // 1: listing

    /**
     * True while the user drags the seek bar, so the progress ticker leaves the bar and the
     * elapsed label alone until the drag ends.
     */
    private boolean userTouchBar = false;

    private String songRootCachePath;
    private HttpProxyCacheServer proxy;
    private NetworkStatusMonitor networkStatusMonitor;
    /**
     * False only while playing a cached local file. When true, buffering shows the spinner and a
     * switch to mobile data may pause playback. It starts true because nothing has been prepared
     * yet.
     */
    private boolean isPlayingWithoutCache = true;
    private UserInfoCache preferences;
    /**
     * Set while a study-progress report is in flight. A report requested in the meantime is
     * dropped, not queued.
     */
    private boolean lockReq = false;
    /**
     * Set while a favorite toggle is in flight. Further taps get a toast until the server answers.
     */
    boolean lockCollect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which the window
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_song_play);

        // Binds the annotated view fields. It must come before any method below touches them.
        ButterKnife.bind(this);
        // keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        // Missing extras fall back to 0, so from takes the plain finish path and playback starts
        // at the first song.
        from = intent.getIntExtra("from", 0);
        selectedPos = intent.getIntExtra("selectedPos", 0);
        // The list must be present and non-empty, because it is indexed with selectedPos below
        // without a size check.
        songList = intent.getParcelableArrayListExtra("songList");
        songRootCachePath = FileStorageManager.getAppSongCachePath(this);
        preferences = StoreBox.create(this, UserInfoCache.class);

        // initPlayerView must run before getDownloadLinkAndPlay, because the link callback calls
        // preparePlayer, which uses the player, the HTTP client and the proxy created there.
        initControlPanel();
        initPlayerView();
        getDownloadLinkAndPlay(songList.get(selectedPos).id);
        updateStudy();
        //init collect area click
        collectArea.setOnClickListener(view -> favorItem());
    }

    /**
     * Clears the previous song's title, favorite icon, elapsed label and bar before the new link
     * arrives. The total-length label is refreshed only when the player reports READY.
     */
    private void initControlPanel() {
        titleView.setText(songList.get(selectedPos).title);
        if (songList.get(selectedPos).collect){
            collectArea.setImageResource(R.mipmap.icon_collected2);
        }else {
            collectArea.setImageResource(R.mipmap.icon_uncollect2);
        }
        processedLenView.setText("0:00");
        timeBar.setProgress(0);
    }

    private void initPlayerView() {
        // init player view components
        player = ExoPlayerFactory.newSimpleInstance(this);
        // Maps ExoPlayer callbacks onto playerState. Any callback with playWhenReady false means
        // paused (2), READY means playing (1), IDLE and BUFFERING mean waiting (0), and ENDED
        // means finished (3).
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playWhenReady){
                    if (playbackState == Player.STATE_READY){
                        // playing normally
                        Log.w(TAG, "player playing");
                        playerState = 1;
                        // Splits milliseconds into minutes and leftover seconds. For 185000 ms,
                        // min is 3 and sec is (185000 - 180000) / 1000 = 5, shown as 3:05.
                        long totalDur = player.getDuration();
                        long min = totalDur / 1000 / 60;
                        long sec = (totalDur - min * 60 * 1000) / 1000;
                        totalLenView.setText(String.format(Locale.CHINA,
                                "%d:%02d", min, sec));
                        playButton.setImageResource(R.mipmap.icon_stop);
                        loadingView.setVisibility(View.GONE);
                    }else if (playbackState == Player.STATE_IDLE){
                        playerState = 0;
                    }else if (playbackState == Player.STATE_BUFFERING){
                        // loading, attention here
                        playerState = 0;
                        // A cached local file is playing when this is false, so the spinner is
                        // shown only for streamed playback.
                        if (isPlayingWithoutCache){
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }else if (playbackState == Player.STATE_ENDED){
                        // play completed
                        playerState = 3;
                        playButton.setImageResource(R.mipmap.icon_playg);
                        // A finished song moves on to the next one, wrapping to the first after
                        // the last, so the list keeps playing.
                        playNextSong();
                    }else {
                        playerState = 0;
                    }
                }else{
                    playerState = 2;
                }
            }
        });
        playerView.setPlayer(player);
        // Tapping the video toggles both panels together. Showing them restarts the six-second
        // auto-hide countdown.
        playerView.setOnClickListener(view -> {
            // show or hide control panel
            if (topControlPanel.getVisibility() == View.GONE){
                topControlPanel.setVisibility(View.VISIBLE);
                bottomControlPanel.setVisibility(View.VISIBLE);
                reInitAutoHideBehavior();
            }else{
                topControlPanel.setVisibility(View.GONE);
                bottomControlPanel.setVisibility(View.GONE);
            }
        });
        timeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the ticker from moving the bar under the finger, and restarts auto-hide so
                // the panels stay up while dragging.
                userTouchBar = true;
                reInitAutoHideBehavior();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.w(TAG, "onStopTrackingTouch");
                // Seeks only after the player has left the waiting state 0. Otherwise the drag is
                // discarded, and the ticker overwrites the bar once playback runs.
                if (player != null && playerState != 0){
                    userTouchBar = true;
                    int progress = seekBar.getProgress();
                    // Treats the bar as a 0–100 percentage of the duration: progress 25 on a
                    // 200000 ms song seeks to 50000 ms.
                    long seekPosition = Math.round((progress + 0.0) / 100 * player.getDuration());
                    Log.w(TAG, "seek to position: " + seekPosition);
                    player.seekTo(seekPosition);
                    // Playback resumes after the seek, even if the song was paused or had ended.
                    player.setPlayWhenReady(true);
                    userTouchBar = false;
                }else {
                    userTouchBar = false;
                }
            }
        });

        // Every streamed source uses this client. The proxy comes from CacheProxyFactory with the
        // song cache directory.
        okHttpClient = new OkHttpClient();
        proxy = CacheProxyFactory.getProxy(this, songRootCachePath);
    }

    /**
     * Disposing the old timer first means only the latest interaction counts, so the panels hide
     * six seconds after the last call, not the first.
     */
    private void reInitAutoHideBehavior(){
        Log.w(TAG, "reInitAutoHideBehavior");
        if (autoHideControlPanelDisposable != null){
            autoHideControlPanelDisposable.dispose();
        }
        // Observable.timer emits on RxJava's computation scheduler, so the emission is moved to
        // the main thread before the views are touched.
        autoHideControlPanelDisposable = Observable.timer(6, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    topControlPanel.setVisibility(View.GONE);
                    bottomControlPanel.setVisibility(View.GONE);
                });
    }

    /**
     * Picks a source for a resolved link. If a file with the name UrlUtil derives from the link is
     * in the song cache directory, it is played locally with no network check. Otherwise the song
     * streams through the proxy, with a confirmation dialog first when the mobile-data notice is
     * on and the active network is mobile.
     */
    final void preparePlayer(String linkUrl) {
        String videoName = UrlUtil.getVideoName(linkUrl);
        String cachedFilePath = songRootCachePath + "/" + videoName;
        File cacheFile = new File(cachedFilePath);
        if (cacheFile.exists()) {
            Log.w(TAG, "using cached file");
            // last successfully cached file
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, "dalnoro.english"));
            MediaSource cachedSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse("file://" + cacheFile.getAbsolutePath()));

            // Marks playback as local, so buffering shows no spinner and a switch to mobile data
            // does not pause it.
            isPlayingWithoutCache = false;
            playWithSource(cachedSource);
        } else {
            // cache not found, play online
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Playback starts without asking when there is no active network, when the network is
            // not mobile, or when the notice is turned off.
            if (preferences.isNoticeOn4G() && networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                CommonNoticeBean bean = new CommonNoticeBean();
                bean.setTitle("网络提醒");
                bean.setContent("当前为非WiFi环境，是否使用流量观看视频？");
                bean.setBtnSureTxt("确定");
                new CommonNoticeDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                // Declining leaves the screen rather than staying on a player with
                                // nothing loaded.
                                finishOnFrom();
                                break;
                            case R.id.tv_sure:
                                playOnlineSource(linkUrl);
                                break;
                        }
                    }
                }, bean).showDialog();
            }else {
                playOnlineSource(linkUrl);
            }
        }
    }

    /**
     * Plays the proxy's URL instead of the raw link. DefaultDataSourceFactory wraps the OkHttp
     * factory, so http URIs go through OkHttp while file URIs are read locally.
     */
    private void playOnlineSource(String linkUrl){
        String proxyUrl = proxy.getProxyUrl(linkUrl);

        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                new OkHttpDataSourceFactory(okHttpClient, "dalnoro.english"));
        MediaSource onlineSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(proxyUrl));

        // Marks the stream so buffering shows the spinner and a move to mobile data can pause it.
        isPlayingWithoutCache = true;
        playWithSource(onlineSource);
    }

    /**
     * prepare replaces any source loaded before. setPlayWhenReady(true) starts playback once
     * enough is buffered, and the listener then reports state 1.
     */
    private void playWithSource(MediaSource mediaSource) {
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }

    /**
     * Asks the server for songId's playback link. A failure or an empty reply only shows a toast,
     * and the player stays stopped on the new song's screen.
     */
    private void getDownloadLinkAndPlay(long songId) {
        RequestSongInfo.getSongDownloadUrl(songId, new OkHttpObjectCallback<SongUrlResponse>(this) {
            @Override
            public void onFail(int code, String errMsg) {
                ToastUtils.showToastOnUiThread(SongPlayActivity.this, errMsg);
            }

            @Override
            public void onSuccess(SongUrlResponse songUrlResponse) {
                // The HTTP callback may arrive off the main thread, while the player and views
                // must be used on the UI thread. A link that comes after another song was picked
                // is dropped.
                runOnUiThread(()-> {
                    if (songList.get(selectedPos).id == songId) {
                        preparePlayer(songUrlResponse.url);
                    }
                });
            }

            @Override
            public void onNull(String errMsg) {
                ToastUtils.showToastOnUiThread(SongPlayActivity.this, errMsg);
            }
        });
    }

    /**
     * Acts on playerState. State 1 pauses and shows the play icon at once. State 2 resumes, and
     * the listener later restores state 1 and the pause icon. State 3 restarts from zero. In state
     * 0 the call only restarts the auto-hide timer.
     */
    public void playOrPausePlayer(View view){
        if (playerState == 1){
            player.setPlayWhenReady(false);
            playerState = 2;
            playButton.setImageResource(R.mipmap.icon_playg);
        } else if (playerState == 2){
            player.setPlayWhenReady(true);
        } else if (playerState == 3){
            // play from the beginning
            player.seekTo(0);
            player.setPlayWhenReady(true);
        }
        reInitAutoHideBehavior();
    }

    /**
     * Every 200 ms on the main thread, while playing and not dragging, writes the elapsed time and
     * the bar percentage. At 50000 of 200000 ms it shows 0:50 and sets the bar to 25. It starts in
     * onResume and is disposed in onPause, so it runs only while the screen is in the foreground.
     */
    private void monitorPlayerProgress() {
        playerMonitorDisposable = Observable.interval(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (playerState == 1){
                        if (userTouchBar){
                            return;
                        }
                        long duration = player == null ? 0 : player.getDuration();
                        long now = player == null ? 0 : player.getCurrentPosition();
                        long min = now / 1000 / 60;
                        long sec = (now - min * 60 * 1000) / 1000;
                        processedLenView.setText(String.format(Locale.CHINA,
                                "%d:%02d", min, sec));

                        long percent = Math.round((now + 0.0) * 100 / duration);
                        timeBar.setProgress((int)percent);
                    }
                });
    }

    /**
     * Registers a fresh network receiver each time the screen becomes visible. onStop unregisters
     * it, so the two calls must stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkStatusMonitor = new NetworkStatusMonitor();
        networkStatusMonitor.setListener(new NetworkStatusListener() {
            @Override
            public void onNetChangeToMobile() {
                Log.w(TAG, "onNetChangeToMobile");
                // Only a running stream is interrupted. Paused, waiting or cached playback ignores
                // the change.
                if (player != null && playerState == 1 && isPlayingWithoutCache){
                    // Reads the preference again, so a setting changed since onCreate is honored.
                    UserInfoCache cache = StoreBox.create(SongPlayActivity.this, UserInfoCache.class);
                    if (cache.isNoticeOn4G()){
                        // Pauses before asking. Confirming resumes and sets state 1 directly, and
                        // cancelling leaves the screen.
                        player.setPlayWhenReady(false);
                        playerState = 2;

                        CommonNoticeBean bean = new CommonNoticeBean();
                        bean.setTitle("网络提醒");
                        bean.setContent("当前为非WiFi环境，是否使用流量继续观看视频？");
                        bean.setBtnSureTxt("确定");
                        new CommonNoticeDialog(SongPlayActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    case R.id.tv_cancel:
                                        finishOnFrom();
                                        break;
                                    case R.id.tv_sure:
                                        player.setPlayWhenReady(true);
                                        playerState = 1;
                                        break;
                                }
                            }
                        }, bean).showDialog();
                    }
                }
            }
            @Override
            public void onNetChangeToWifi() {
                Log.w(TAG, "onNetChangeToWifi");
            }
            @Override
            public void onNetUnavailable() {
                Log.w(TAG, "onNetUnavailable");
            }
        });

        registerReceiver(networkStatusMonitor, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        monitorPlayerProgress();
        // 来电话了或者屏幕关闭后的返回
        if ((playerState == 2 || playerState == 3) && player != null){
            topControlPanel.setVisibility(View.VISIBLE);
            bottomControlPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 来电话了或者屏幕关闭
        if (player != null && playerState == 1){
            player.setPlayWhenReady(false);
            playButton.setImageResource(R.mipmap.icon_playg);
            playerState = 2;
        }
        topControlPanel.setVisibility(View.GONE);
        bottomControlPanel.setVisibility(View.GONE);

        if (playerMonitorDisposable != null) {
            playerMonitorDisposable.dispose();
        }
        if (autoHideControlPanelDisposable != null){
            autoHideControlPanelDisposable.dispose();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(networkStatusMonitor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release resources
        player.stop();
        player.release();
        proxy.shutdown();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishOnFrom();
    }

    public void finishActivity(View view){
        finishOnFrom();
    }

    /**
     * The shared exit for back, the close button and a declined network dialog. When from is 1,
     * the song list screen is started again before this one finishes.
     */
    private void finishOnFrom(){
        if (from == 1){
            // 从列表页面进入时，重建列表页面
            startActivity(new Intent(this, SongListActivity.class));
            finish();
        }else {
            finish();
        }
    }

    /**
     * Steps back with wrap-around: from position 0 in a five-song list it moves to 4. Stopping the
     * player first keeps the old song silent while the new link is fetched.
     */
    public void playPreviousSong(View view){
        if (selectedPos - 1 < 0){
            selectedPos = songList.size() - 1;
        }else{
            selectedPos--;
        }
        if (player != null){
            player.stop();
        }
        initControlPanel();
        getDownloadLinkAndPlay(songList.get(selectedPos).id);
        updateStudy();
        reInitAutoHideBehavior();
    }

    public void playNextSong(View view){
        playNextSong();
        reInitAutoHideBehavior();
    }

    /**
     * Steps forward with wrap-around: position 4 of five goes to 0. The next button and the end of
     * a song both call it, and it then follows the same stop, reset, fetch and report steps as
     * playPreviousSong.
     */
    public void playNextSong(){
        if (selectedPos + 1 >= songList.size()){
            selectedPos = 0;
        }else{
            selectedPos++;
        }
        if (player != null){
            player.stop();
        }
        initControlPanel();
        getDownloadLinkAndPlay(songList.get(selectedPos).id);
        updateStudy();
    }

    /**
     * Reports the current song as studied. The synchronized check-and-set keeps a single report in
     * flight, and every outcome clears the flag, so a song chosen while a report is pending is not
     * reported.
     */
    private void updateStudy(){
        synchronized (this){
            if (lockReq){
                return;
            }else{
                lockReq = true;
            }
        }
        RequestKidInfo.kidStudy("KIDSONG", songList.get(selectedPos).id, new OkHttpStringCallback(this) {
            @Override
            public void onFail(int code, String errMsg) {
                ToastUtils.showToastOnUiThread(SongPlayActivity.this, "学习进度更新失败");
                Log.w(TAG, errMsg);
                lockReq = false;
            }

            @Override
            public void onSuccess(String response) {
                lockReq = false;
            }

            @Override
            public void onNull(String errMsg) {
                ToastUtils.showToastOnUiThread(SongPlayActivity.this, "学习进度更新失败");
                Log.w(TAG, errMsg);
                lockReq = false;
            }
        });
    }

    @Override
    public void onAuthFail() {
        OnAuthFail.onAuthFail(this);
    }

    /**
     * Sends the server the opposite of the current song's local favorite flag.
     */
    private void favorItem(){
        // disallow frequent actions from users
        if (lockCollect){
            ToastUtils.showToast(this, "请不要频繁操作");
            return;
        }else{
            lockCollect = true;
        }
        // Captures the position so the result applies to the song that was tapped, even if the
        // user has moved to another song meanwhile.
        final int favPos = selectedPos;
        RequestKidInfo.favor("KIDSONG", songList.get(favPos).id, !songList.get(favPos).collect,
                new OkHttpStringCallback(this) {
            @Override
            public void onFail(int code, String errMsg) {
                lockCollect =false;
                ToastUtils.showToastOnUiThread(SongPlayActivity.this, errMsg);
            }

            @Override
            public void onSuccess(String response) {
                lockCollect = false;

                // The local flag flips only after the server confirms, so a failure leaves both
                // the icon and the list unchanged.
                songList.get(favPos).collect = !songList.get(favPos).collect;
                if (songList.get(favPos).collect){
                    ToastUtils.showToastOnUiThread(SongPlayActivity.this, "已收藏");
                }else {
                    ToastUtils.showToastOnUiThread(SongPlayActivity.this, "已取消收藏");
                }

                // The icon is redrawn only if that song is still on screen. Otherwise
                // initControlPanel shows the updated flag when the user comes back to it.
                if (favPos == selectedPos){
                    SongPlayActivity.this.runOnUiThread(() -> {
                        if (songList.get(favPos).collect){
                            collectArea.setImageResource(R.mipmap.icon_collected2);
                        }else {
                            collectArea.setImageResource(R.mipmap.icon_uncollect2);
                        }
                    });
                }
            }

            @Override
            public void onNull(String errMsg) {
                lockCollect = false;
                ToastUtils.showToastOnUiThread(SongPlayActivity.this, errMsg);
            }
        });
    }
}
