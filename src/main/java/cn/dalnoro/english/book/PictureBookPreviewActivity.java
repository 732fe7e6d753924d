/*
 * Handles one picture book, passed in the "data" extra. Play opens the book if its unpacked copy
 * is current; otherwise it downloads first and opens the book afterwards. The download button only
 * downloads. A download first asks the server for a URL, then FileDownloader fetches the zip, and
 * its onComplete unpacks the zip over the book folder. The flags busy and playWhenReady tie these
 * asynchronous steps together, and onBookFailed is the single way back from any failure.
 */
package cn.dalnoro.english.book;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.data.book.PictureBookBean;
import cn.dalnoro.english.data.book.PictureBookDownloadUrlResponse;
import cn.dalnoro.english.data.book.RequestBookInfo;
import cn.dalnoro.english.glide.GlideUtils;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.service.FileDownloadListener;
import cn.dalnoro.english.service.FileDownloader;
import cn.dalnoro.english.utils.AppUtil;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.utils.FileStorageManager;
import cn.dalnoro.english.utils.FileUtils;
import cn.dalnoro.english.utils.StringTools;
import cn.dalnoro.english.utils.zip.ZipProgressUtil;
import cn.dalnoro.english.view.dialog.CommonNoticeBean;
import cn.dalnoro.english.view.dialog.CommonNoticeDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import net.orange_box.storebox.StoreBox;

/**
 * Cover of a free picture book with play and download. The book's zip is downloaded next to its
 * folder (<picturebook>/<id>.zip), unpacked into <picturebook>/<id>/ (version, pclist/, lyric/,
 * mp3/) and read by PictureBookPlayAsPager.
 */
public class PictureBookPreviewActivity extends BaseActivity {
    private static final String TAG = "PictureBookPreview";

    @BindView(R.id.homePageSet)
    LinearLayout homePageSet;
    @BindView(R.id.homeImageView)
    ImageView homeImageView;
    @BindView(R.id.playBookButton)
    Button playBookButton;
    @BindView(R.id.downloadBookButton)
    FrameLayout downloadBookButton;
    @BindView(R.id.downloadProgressView)
    DownloadBookProgressView downloadProgressView;

    private PictureBookBean book;
    /**
     * Taken from the intent and passed to the player unchanged.
     */
    private int from;
    private String bookPath;
    private String zipPath;

    private FileDownloader fileDownloader;
    /**
     * True from the download request until the book is unpacked or fails; further taps are
     * ignored meanwhile.
     */
    private boolean busy;
    /**
     * Set when play started the download, so the book opens once it is unpacked.
     */
    private boolean playWhenReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_book_preview);
        ButterKnife.bind(this);
        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);

        Intent intent = getIntent();
        from = intent.getIntExtra("from", 0);
        book = (PictureBookBean) intent.getSerializableExtra("data");
        // Without a book nothing can be shown or downloaded, so the screen closes before any path
        // or listener is set up.
        if (book == null) {
            showToast("无效的绘本");
            finish();
            return;
        }

        ((TextView) findViewById(R.id.activityTitleView)).setText(book.getTitle());
        GlideUtils.loadNormalPic(this, book.getImage(), homeImageView);

        // Both paths hang off the book id. For id 42 the folder is <picturebook>/42 and the zip is
        // <picturebook>/42.zip.
        bookPath = FileStorageManager.getAppPictureBookStoragePath(this) + "/" + book.getId();
        zipPath = bookPath + ".zip";

        fileDownloader = new FileDownloader();
        fileDownloader.setListener(new FileDownloadListener() {
            @Override
            public void onProgressChanged(long count, long total) {
                // Percent with long arithmetic. 3,000,000 of 12,000,000 bytes gives 25. A total of
                // 0 or less skips the update, so there is no division by zero.
                if (total > 0) {
                    downloadProgressView.setProgress((int) (count * 100 / total));
                }
            }

            @Override
            public void onComplete() {
                // A finished download goes straight on to unpacking. Success or failure is
                // reported from there.
                unzipBook();
            }

            @Override
            public void onError(Exception e) {
                Log.w(TAG, "download fail", e);
                onBookFailed("下载中断，请重试");
            }
        });

        findViewById(R.id.backButton).setOnClickListener(v -> finish());
        playBookButton.setOnClickListener(v -> {
            // An unpacked, up-to-date book opens at once. Otherwise the download starts, and
            // playWhenReady makes it open when the download ends.
            if (isDownloaded()) {
                openBook();
            } else {
                playWhenReady = true;
                checkNetAndDownload();
            }
        });
        downloadBookButton.setOnClickListener(v -> {
            // This clears playWhenReady even while a download is already running and the call
            // below returns early. A tap here therefore cancels the auto-open asked for by an
            // earlier tap on play.
            playWhenReady = false;
            checkNetAndDownload();
        });

        updateDownloadButton();
    }

    /**
     * The book counts as downloaded when its pages are unpacked and the unpacked version is not
     * older than the list's version.
     */
    private boolean isDownloaded() {
        if (!new File(bookPath + "/pclist").isDirectory()) {
            return false;
        }
        // The fallback of -1 makes a missing, empty or non-numeric version file count as out of
        // date. Example: a file reading "3" against a list version of 3 counts as downloaded,
        // while a list version of 4 forces a new download.
        int localVersion = -1;
        try (BufferedReader reader = new BufferedReader(new FileReader(bookPath + "/version"))) {
            String line = reader.readLine();
            if (!StringTools.isEmpty(line)) {
                localVersion = Integer.parseInt(line.trim());
            }
        } catch (IOException | NumberFormatException e) {
            Log.w(TAG, "fail to read version file", e);
        }
        return localVersion >= book.getVersion();
    }

    private void updateDownloadButton() {
        // The download button is hidden once the local copy is current, and shown again whenever
        // it is missing or stale.
        downloadBookButton.setVisibility(isDownloaded() ? View.GONE : View.VISIBLE);
    }

    private void checkNetAndDownload() {
        // Only one download at a time. busy stays set until the unpack succeeds or onBookFailed
        // runs.
        if (busy) {
            return;
        }
        UserInfoCache preferences = StoreBox.create(this, UserInfoCache.class);
        // The mobile-data prompt appears only when the stored setting asks for it and the device
        // is on a mobile network. Declining the prompt starts nothing, and busy stays false.
        if (preferences.isNoticeOn4G() && AppUtil.isMobileNet(this)) {
            CommonNoticeBean noticeBean = new CommonNoticeBean();
            noticeBean.setTitle("网络提醒");
            noticeBean.setContent("当前为非WiFi环境，是否使用流量下载绘本？");
            noticeBean.setBtnSureTxt("确定");
            CommonNoticeDialog dialog = new CommonNoticeDialog(this, view -> {
                // Only the confirm button starts the download.
                if (view.getId() == R.id.tv_sure) {
                    requestDownload();
                }
            }, noticeBean);
            dialog.showDialog();
        } else {
            requestDownload();
        }
    }

    private void requestDownload() {
        // busy is set before the URL request, so taps during that request are ignored too. The
        // progress bar restarts from 0.
        busy = true;
        downloadProgressView.setProgress(0);
        RequestBookInfo.pictureBookDlUrl(book.getId(), new OkHttpObjectCallback<PictureBookDownloadUrlResponse>(this) {
            @Override
            public void onSuccess(PictureBookDownloadUrlResponse response) {
                if (StringTools.isEmpty(response.downurl)) {
                    onBookFailed("无法获取绘本下载地址");
                    return;
                }
                // The server granted the book: the list marks it as authorised.
                setResult(1);
                // The zip goes to zipPath next to the book folder. The listener set in onCreate
                // takes over from here.
                fileDownloader.download(response.downurl, zipPath);
            }

            @Override
            public void onFail(int code, String msg) {
                onBookFailed(msg);
            }

            @Override
            public void onNull(String msg) {
                onBookFailed(msg);
            }
        });
    }

    /**
     * Runs on the download thread. The old pages are removed first, so a new version never mixes
     * with the previous one.
     */
    private void unzipBook() {
        FileUtils.deleteDir(new File(bookPath));
        // Unpacks into the now-empty book folder. On both success and failure the zip is deleted
        // afterwards.
        ZipProgressUtil.unzipFile(zipPath, bookPath, new ZipProgressUtil.ZipListener() {
            @Override
            public void zipStart() {
            }

            @Override
            public void zipProgress(int progress) {
            }

            @Override
            public void zipSuccess() {
                new File(zipPath).delete();
                runOnUiThread(() -> {
                    busy = false;
                    updateDownloadButton();
                    // The book is checked again after unpacking. A zip with no pclist folder, or
                    // with a version file older than the list's version, shows the error toast
                    // instead of opening.
                    if (!isDownloaded()) {
                        showToast("文件错误，请联系客服");
                    } else if (playWhenReady) {
                        openBook();
                    } else {
                        showToast("下载完成");
                    }
                });
            }

            @Override
            public void zipFail(Exception e) {
                Log.e(TAG, "unzip fail", e);
                new File(zipPath).delete();
                onBookFailed("解压失败");
            }
        });
    }

    /**
     * Called from the network callback and from the download and unpack threads. The UI reset
     * therefore runs through runOnUiThread: it clears busy so the user can retry, and zeroes the
     * progress bar.
     */
    private void onBookFailed(String message) {
        runOnUiThread(() -> {
            busy = false;
            downloadProgressView.setProgress(0);
            showToast(message);
        });
    }

    private void openBook() {
        // The player gets the book id, the unpacked folder and the "from" value from this screen's
        // intent.
        Intent intent = new Intent(this, PictureBookPlayAsPager.class);
        intent.putExtra("bookId", book.getId());
        intent.putExtra("bookPath", bookPath);
        intent.putExtra("from", from);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download left running would unpack into the folder after the screen is gone.
        if (fileDownloader != null) {
            fileDownloader.pause();
        }
    }
}
