/*
 * Shows one course package as a horizontal row of lesson tiles, and lets the user buy a lesson,
 * download its zip, unzip it and open it in CocosActivity. onCreate reads the package id.
 * requestCourseInfo then fetches the price and builds the purchase item, and its success calls
 * getCourseListInfo, which fills mData and redraws the tiles through the adapter. A tile tap
 * passes the unlock and purchase checks, then either opens an unzipped copy or calls
 * requestDownload, which fetches a URL, writes a version file and starts FileDownloader. The
 * downloader's listener reports progress back into mData through onItemCallBack. The shared state
 * is the current download slot (position, URL, target path), the clickAble gate, a per-position
 * completion array persisted under "downloadState", and three preference keys that carry an
 * unfinished download across visits.
 */
package cn.dalnoro.english.course;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.auth.BuyItem;
import cn.dalnoro.english.auth.BuyResourceActivity;
import cn.dalnoro.english.data.CourseBean;
import cn.dalnoro.english.data.CourseBeanResponse;
import cn.dalnoro.english.data.CourseDownloadUrlResponse;
import cn.dalnoro.english.data.DownloadListStateBean;
import cn.dalnoro.english.data.RequestConfigCourse;
import cn.dalnoro.english.data.UnitBean;
import cn.dalnoro.english.data.UnitInfoResponse;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.service.FileDownloadListener;
import cn.dalnoro.english.service.FileDownloader;
import cn.dalnoro.english.service.NetworkStatusListener;
import cn.dalnoro.english.service.NetworkStatusMonitor;
import cn.dalnoro.english.utils.AppUtil;
import cn.dalnoro.english.utils.FileStorageManager;
import cn.dalnoro.english.utils.FileUtils;
import cn.dalnoro.english.utils.PreferenceUtils;
import cn.dalnoro.english.utils.StringTools;
import cn.dalnoro.english.utils.UIUtils;
import cn.dalnoro.english.utils.zip.ZipProgressUtil;
import cn.dalnoro.english.view.CircleProgressBar;
import cn.dalnoro.english.view.MyHorizontalScrollView;
import cn.dalnoro.english.view.SpacesItemDecoration;
import cn.dalnoro.english.view.dialog.CommonNoticeBean;
import cn.dalnoro.english.view.dialog.CommonNoticeDialog;

import com.lzy.imagepicker.util.Utils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.orange_box.storebox.StoreBox;

/**
 * 课包详情列表
 */
public class CourseListActivity extends BaseActivity {

    /**
     * Log tag shared by every log call in this activity.
     */
    private final String TAG = "CourseListActivity";

    /**
     * Preference keys for an unfinished download's tile position, URL and zip path.
     * backPauseDownload writes them when leaving with an active download, and getCourseListInfo
     * reads and removes them once, on the first list load of the next visit.
     */
    private final String DOWNLOADING_LETTER_POS_KEY = "DOWNLOADING_LETTER_POS_KEY";
    private final String DOWNLOADING_LETTER_URL_KEY = "DOWNLOADING_LETTER_URL_KEY";
    private final String DOWNLOADING_LETTER_FILE_KEY = "DOWNLOADING_LETTER_FILE_KEY";

    /**
     * Request code for the purchase screen. onActivityResult ignores any result that does not
     * carry this code.
     */
    private static final int RQ_BUY_RESOURCE = 2002;

    @BindView(R.id.backButton)
    ImageView backButton;

    /**
     * Background layer. It never scrolls from touch, because initView swallows its touches, and it
     * only follows svList at a fifth of the list's offset.
     */
    @BindView(R.id.sv_main)
    HorizontalScrollView svMain;
    /**
     * Decorative layers that svList's scroll listener shifts by a third of the list offset, in
     * opposite directions, for a parallax effect.
     */
    @BindView(R.id.rl_duck)
    RelativeLayout rlDuck;
    @BindView(R.id.rl_ripple)
    RelativeLayout rlRipple;

    /**
     * Scroll view wrapping the tile row. Its scroll callback is the single driver of the
     * background and parallax layers.
     */
    @BindView(R.id.sv_list)
    MyHorizontalScrollView svList;
    @BindView(R.id.rv_horizontal)
    RecyclerView rvHorizontal;

    /**
     * Plain buy button, shown when there is no real discount. btnBuySales is the discounted
     * variant with price, original price and savings text.
     */
    @BindView(R.id.btnBuyNormal)
    Button btnBuyNormal;

    @BindView(R.id.btnBuySales)
    FrameLayout btnBuySales;

    /**
     * The three price labels that buyButtonOnCourseInfo fills; they are only meaningful while
     * btnBuySales is visible.
     */
    @BindView(R.id.originalMoneyTextView)
    TextView originalMoneyTextView;
    @BindView(R.id.priceTextView)
    TextView priceTextView;
    @BindView(R.id.salesTextView)
    TextView salesTextView;

    /**
     * Press-down and press-up animations played on the back arrow by its touch listener.
     */
    private Animation animationUp;
    private Animation animationDown;

    /**
     * Connectivity receiver, created and registered anew in each onStart and unregistered in
     * onStop, so it exists only while the screen is started.
     */
    private NetworkStatusMonitor networkStatusMonitor;

    /**
     * Adapter bound to mData; every visible change to a lesson's download state goes through
     * notifyDataSetChanged on it.
     */
    private CommonAdapter<CourseBean> adapter;

    /**
     * The single downloader for this screen. Its status (DOWNLOADING, PAUSED, NET_INTERRUPT)
     * decides what the pause, network and back handlers do. The listener is kept in a field and
     * attached once in initFileDownloader.
     */
    private FileDownloader fileDownloader;
    private FileDownloadListener fileDownloadListener;

    /**
     * Index in mData of the lesson being downloaded, or -1 when none. It is also used as the index
     * into the persisted "downloadState" array, so the two must stay aligned with the tile order.
     */
    int downloadingLetterPos = -1;
    /**
     * URL and full zip path of the current download, kept so that resume calls can restart the
     * same transfer after a pause, a network change or a return visit.
     */
    private String downloadingUrl;
    private String downloadingToFilePath;
    /**
     * Makes the resume-previous-download check in getCourseListInfo run only on the first
     * successful list load, not on refreshes after a purchase.
     */
    private boolean firstInActivity = true;
    /**
     * True from onPause pausing a download until onResume resumes it.
     */
    private boolean pausedOnLeave;

    /**
     * -1 means the launching intent carried no id; onCreate then finishes the screen before any
     * request is made.
     */
    private int courseId = -1;
    /**
     * buyItem stays null when the package price is 0 or less, and purchase taps then only show a
     * toast.
     */
    private UnitBean courseInfo;
    private BuyItem buyItem;

    /**
     * Gate against repeated taps. A tile tap that gets through closes it, and it is reopened by
     * the paths that end the action: lock and purchase checks, request failures, dialog cancels,
     * download completion or error, and course launch or unzip failure.
     */
    boolean clickAble = true;//避免多次点击

    /**
     * Lessons in display order. The adapter position doubles as the index into the letter image
     * arrays and the persisted completion array.
     */
    private List<CourseBean> mData = new ArrayList<>();

    /**
     * Order matters here: ButterKnife.bind must run before initView, because initView attaches
     * listeners and the adapter to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        transparentWithStateBar();
        setContentView(R.layout.activity_course_list);

        ButterKnife.bind(this);

        initView();

        // The package id comes from the launching intent; -1 is the fallback when the extra is
        // absent.
        Intent intent = getIntent();
        if (intent != null) {
            courseId = intent.getIntExtra("courseId", -1);
        }

        // An invalid id ends the screen here, and the return also skips the info request and
        // downloader setup.
        if (courseId == -1) {
            showToast("课包ID不合法");
            finish();
            return;
        }
        requestCourseInfo();

        initFileDownloader();
    }

    /**
     * Fetches the package info first, because the lesson list request only starts from this
     * success path. Failures and empty responses just show a toast, so the list stays empty.
     */
    private void requestCourseInfo() {
        RequestConfigCourse.getCourseInfo(courseId, new OkHttpObjectCallback<UnitInfoResponse>(this) {
            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(UnitInfoResponse back) {
                if (back == null || back.getInfo() == null) {
                    showToast("无法获取课程信息");
                    return;
                }
                // The purchase item is built only for a positive price; for example, price 30
                // yields a "UNIT" item for this package, while price 0 leaves buyItem null.
                courseInfo = back.getInfo();
                if (courseInfo.getPrice() > 0) {
                    buyItem = new BuyItem("UNIT", courseInfo.getId(), courseInfo.getPrice(), courseInfo.getTitle(), courseInfo.getDescribe());
                }
                // Loads the lessons with diffUI true so the tiles are redrawn once the data
                // arrives.
                getCourseListInfo(true);
            }

            @Override
            public void onNull(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Chooses between the plain and discounted buy buttons. The plain one is used when the
     * original price is unset (0 or less) or equal to the current price; otherwise the discounted
     * one is shown with its three labels.
     */
    private void buyButtonOnCourseInfo() {
        if (courseInfo == null) {
            return;
        }
        if (courseInfo.getOriginalPrice() <= 0 || courseInfo.getOriginalPrice() == courseInfo.getPrice()) {
            btnBuyNormal.setVisibility(View.VISIBLE);
            btnBuySales.setVisibility(View.GONE);
        } else {
            btnBuyNormal.setVisibility(View.GONE);
            btnBuySales.setVisibility(View.VISIBLE);

            // 现价
            int price = new BigDecimal(String.valueOf(courseInfo.getPrice())).multiply(new BigDecimal("100")).intValue();
            // 原价
            int originalPrice = new BigDecimal(String.valueOf(courseInfo.getOriginalPrice())).multiply(new BigDecimal("100")).intValue();

            // Whole-number prices get integer text: price 30, original 50 shows "30贝壳", "原价50贝壳"
            // and saves 20. Any fraction on either side switches both to two decimals: 9.9 and
            // 19.9 give "9.90", "19.90" and a saving of 10.00.
            if (price % 100 == 0 && originalPrice % 100 == 0) {
                priceTextView.setText(String.format(Locale.CHINA, "%d贝壳", (int) courseInfo.getPrice()));
                originalMoneyTextView.setText(String.format(Locale.CHINA, "原价%d贝壳", (int) courseInfo.getOriginalPrice()));
                // Strikes through the original price while keeping anti-aliasing, since setFlags
                // replaces all paint flags.
                originalMoneyTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // The saving is also computed from string-built BigDecimals, so 19.9 minus 9.9 is
                // exactly 10 rather than a float approximation.
                BigDecimal b = new BigDecimal(String.valueOf(courseInfo.getOriginalPrice())).subtract(new BigDecimal(String.valueOf(courseInfo.getPrice())));
                salesTextView.setText(String.format(Locale.CHINA, "立省%d贝壳", b.intValue()));
            } else {
                priceTextView.setText(String.format(Locale.CHINA, "%.2f贝壳", courseInfo.getPrice()));
                originalMoneyTextView.setText(String.format(Locale.CHINA, "原价%.2f贝壳", courseInfo.getOriginalPrice()));
                originalMoneyTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                BigDecimal b = new BigDecimal(String.valueOf(courseInfo.getOriginalPrice())).subtract(new BigDecimal(String.valueOf(courseInfo.getPrice())));
                salesTextView.setText(String.format(Locale.CHINA, "立省%.2f贝壳", b.doubleValue()));
            }
        }
    }

    /**
     * Registers a fresh connectivity receiver on every start; onStop unregisters it, so network
     * reactions happen only while the screen is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.w(TAG, "onStart");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkStatusMonitor = new NetworkStatusMonitor();
        networkStatusMonitor.setListener(new NetworkStatusListener() {
            @Override
            public void onNetChangeToMobile() {
                Log.w(TAG, "onNetChangeToMobile");
                // Switching to mobile data matters only for an active or network-interrupted
                // download, and only when the user's preference asks for a warning on mobile data.
                // The download is paused before the question is asked.
                if (fileDownloader.getStatus() == FileDownloader.Status.DOWNLOADING || fileDownloader.getStatus() == FileDownloader.Status.NET_INTERRUPT) {
                    UserInfoCache preferences = StoreBox.create(CourseListActivity.this, UserInfoCache.class);
                    if (preferences.isNoticeOn4G()) {
                        fileDownloader.pause();
                        CommonNoticeBean noticeBean = new CommonNoticeBean();
                        noticeBean.setTitle("网络提醒");
                        noticeBean.setContent("当前为非WiFi环境，是否使用流量继续下载课程？");
                        noticeBean.setBtnSureTxt("确定");
                        CommonNoticeDialog dialog = new CommonNoticeDialog(CourseListActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.tv_sure:
                                        // Confirming restarts the same transfer from the stored
                                        // URL and zip path.
                                        fileDownloader.resume(downloadingUrl, downloadingToFilePath);
                                        break;
                                    case R.id.tv_cancel:
                                        // Declining leaves the download paused, reopens taps,
                                        // clears the slot's persisted completion flag and removes
                                        // the tile's progress ring. It indexes with
                                        // downloadingLetterPos, which the active download set.
                                        clickAble = true;

                                        DownloadListStateBean downloadListStateBean = (DownloadListStateBean) PreferenceUtils.getInstance().readBean(CourseListActivity.this, "dalnoro", "downloadState");
                                        downloadListStateBean.getList()[downloadingLetterPos] = false;
                                        PreferenceUtils.getInstance().writeBean(CourseListActivity.this, "dalnoro", "downloadState", downloadListStateBean);
                                        mData.get(downloadingLetterPos).setOnDownLoad(false);
                                        adapter.notifyDataSetChanged();
                                        break;
                                }
                            }
                        }, noticeBean);
                        dialog.showDialog();
                    }
                }
            }

            @Override
            public void onNetChangeToWifi() {
                Log.w(TAG, "onNetChangeToWifi");
                // On Wi-Fi, a paused download prompts before resuming, while a network-interrupted
                // one resumes at once. The two checks are independent, and showing the dialog does
                // not change the PAUSED status, so at most one branch acts.
                if (fileDownloader.getStatus() == FileDownloader.Status.PAUSED) {
                    CommonNoticeBean noticeBean = new CommonNoticeBean();
                    noticeBean.setTitle("网络提醒");
                    noticeBean.setContent("已经切换为WiFi环境，是否继续下载课程？");
                    noticeBean.setBtnSureTxt("确定");
                    CommonNoticeDialog dialog = new CommonNoticeDialog(CourseListActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_sure:
                                    fileDownloader.resume(downloadingUrl, downloadingToFilePath);
                                    break;
                                case R.id.tv_cancel:
                                    clickAble = true;
                                    break;
                            }
                        }
                    }, noticeBean);
                    dialog.showDialog();
                }
                if (fileDownloader.getStatus() == FileDownloader.Status.NET_INTERRUPT) {
                    fileDownloader.resume(downloadingUrl, downloadingToFilePath);
                }
            }

            @Override
            public void onNetUnavailable() {
                Log.w(TAG, "onNetUnavailable");
            }
        });
        registerReceiver(networkStatusMonitor, filter);

        // Hides the status bar each time the screen starts; any failure is only logged.
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This pairs with onPause. A download paused on leaving the screen resumes on return while
        // a slot is recorded. One the user declined to continue on mobile data stays paused.
        if (pausedOnLeave && downloadingLetterPos != -1 && fileDownloader.getStatus() == FileDownloader.Status.PAUSED) {
            fileDownloader.resume(downloadingUrl, downloadingToFilePath);
        }
        // Cleared on every resume, so a later pause starts from a clean flag whether or not a
        // resume happened.
        pausedOnLeave = false;
    }

    /**
     * Leaving the screen pauses an active download and marks it for onResume. The slot's persisted
     * completion flag is set false, so a partly written zip is treated as incomplete and
     * re-downloaded by a tap instead of opened.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (fileDownloader.getStatus() == FileDownloader.Status.DOWNLOADING) {
            fileDownloader.pause();
            pausedOnLeave = true;

            Log.w(TAG, "start to change download state on position: " + downloadingLetterPos);
            DownloadListStateBean downloadListStateBean = (DownloadListStateBean) PreferenceUtils.getInstance().readBean(this, "dalnoro", "downloadState");
            downloadListStateBean.getList()[downloadingLetterPos] = false;
            PreferenceUtils.getInstance().writeBean(this, "dalnoro", "downloadState", downloadListStateBean);
        }
    }

    /**
     * Pairs with the registration in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(networkStatusMonitor);
    }

    /**
     * Wires animations, the tile adapter, the horizontal layout and the parallax scrolling; this
     * runs once from onCreate.
     */
    private void initView() {
        animationDown = AnimationUtils.loadAnimation(this, R.anim.ani_press_down);
        animationUp = AnimationUtils.loadAnimation(this, R.anim.ani_press_up);
        // Returning false lets the touch continue, so the @OnClick handler still receives the
        // click after the animation starts.
        backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        backButton.startAnimation(animationDown);
                        break;
                    case MotionEvent.ACTION_UP:
                        backButton.startAnimation(animationUp);
                        break;
                }
                return false;
            }
        });

        // Binds one tile. Because rows are recycled, every branch below resets size, background,
        // letter image and lock visibility rather than relying on earlier state.
        adapter = new CommonAdapter<CourseBean>(this, R.layout.item_course_list, mData) {

            @Override
            protected void convert(ViewHolder holder, final CourseBean bean, final int position) {
                RelativeLayout rl_item = holder.getView(R.id.rl_item);
                RelativeLayout rl_course_item = holder.getView(R.id.rl_course);
                LinearLayout ll_lock = holder.getView(R.id.ll_lock);
                ImageView letterView = holder.getView(R.id.tv_name);
                CircleProgressBar progressBar = holder.getView(R.id.pro_download);
                // The circular progress ring is shown only while the bean is flagged as
                // downloading, and shows that bean's stored percentage.
                if (bean.isOnDownLoad()) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(bean.getProgress());
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                // The letter image is chosen by position from the 26-entry arrays, which covers
                // positions 0 to 25.
                letterView.setImageResource(list_letter_not[position]);
                // Storage layout per lesson: <course storage>/<id>/<id>.zip, with the version file
                // and the unzip folder in the same directory.
                final String path = FileStorageManager.getAppCourseStoragePath(CourseListActivity.this) + "/" + bean.getId();
                final String file_name = bean.getId() + ".zip";
                final String file_full_path = path + "/" + file_name;
                final File file = new File(file_full_path);

                // A lesson gets the large "on" tile (110dp frame, 70dp letter, lock hidden) only
                // when it is bought, unlocked, its zip exists, its persisted completion flag is
                // true and it is not downloading. Every other case uses the small 80dp tile with a
                // 50dp letter.
                if (bean.isAuth() && bean.isUnlock()) {
                    if (file.exists()) {
                        DownloadListStateBean downloadListStateBean = (DownloadListStateBean) PreferenceUtils.getInstance().readBean(CourseListActivity.this, "dalnoro", "downloadState");
                        if (downloadListStateBean.getList()[position]) {
                            if (bean.isOnDownLoad()) {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dp2px(mContext, 80), Utils.dp2px(mContext, 80));
                                params.addRule(RelativeLayout.CENTER_VERTICAL);
                                rl_course_item.setLayoutParams(params);
                                rl_course_item.setBackgroundResource(R.drawable.icon_course_item_bg_not);
                                ViewGroup.LayoutParams letter_not = letterView.getLayoutParams();
                                letter_not.width = Utils.dp2px(mContext, 50);
                                letter_not.height = Utils.dp2px(mContext, 50);
                                letterView.setLayoutParams(letter_not);
                                letterView.setImageResource(list_letter_not[position]);
                                // INVISIBLE here, unlike GONE for finished tiles, keeps the lock's
                                // space in the small layout.
                                ll_lock.setVisibility(View.INVISIBLE);
                            } else {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dp2px(mContext, 110), Utils.dp2px(mContext, 110));
                                params.addRule(RelativeLayout.CENTER_VERTICAL);
                                rl_course_item.setLayoutParams(params);
                                rl_course_item.setBackgroundResource(R.drawable.icon_course_item_bg_on);
                                ViewGroup.LayoutParams letter_on = letterView.getLayoutParams();
                                letter_on.width = Utils.dp2px(mContext, 70);
                                letter_on.height = Utils.dp2px(mContext, 70);
                                letterView.setLayoutParams(letter_on);
                                letterView.setImageResource(list_letter_on[position]);
                                ll_lock.setVisibility(View.GONE);
                            }
                        } else {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dp2px(mContext, 80), Utils.dp2px(mContext, 80));
                            params.addRule(RelativeLayout.CENTER_VERTICAL);
                            rl_course_item.setLayoutParams(params);
                            rl_course_item.setBackgroundResource(R.drawable.icon_course_item_bg_not);
                            ViewGroup.LayoutParams letter_not = letterView.getLayoutParams();
                            letter_not.width = Utils.dp2px(mContext, 50);
                            letter_not.height = Utils.dp2px(mContext, 50);
                            letterView.setLayoutParams(letter_not);
                            letterView.setImageResource(list_letter_not[position]);
                            ll_lock.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dp2px(mContext, 80), Utils.dp2px(mContext, 80));
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        rl_course_item.setLayoutParams(params);
                        rl_course_item.setBackgroundResource(R.drawable.icon_course_item_bg_not);
                        ViewGroup.LayoutParams letter_not = letterView.getLayoutParams();
                        letter_not.width = Utils.dp2px(mContext, 50);
                        letter_not.height = Utils.dp2px(mContext, 50);
                        letterView.setLayoutParams(letter_not);
                        letterView.setImageResource(list_letter_not[position]);
                        ll_lock.setVisibility(View.INVISIBLE);
                    }
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dp2px(mContext, 80), Utils.dp2px(mContext, 80));
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    rl_course_item.setLayoutParams(params);
                    rl_course_item.setBackgroundResource(R.drawable.icon_course_item_bg_not);
                    ViewGroup.LayoutParams letter_not = letterView.getLayoutParams();
                    letter_not.width = Utils.dp2px(mContext, 50);
                    letter_not.height = Utils.dp2px(mContext, 50);
                    letterView.setLayoutParams(letter_not);
                    letterView.setImageResource(list_letter_not[position]);
                    // Only lessons that are locked or not bought show the lock icon.
                    ll_lock.setVisibility(View.VISIBLE);
                }

                // Tap order: gate, unlock check, purchase check, in-progress check, then open,
                // update or download. The earlier checks reopen the gate themselves before
                // returning.
                rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!clickAble) {
                            return;
                        }
                        clickAble = false;

                        // A locked lesson only shows a hint and frees the gate.
                        if (!bean.isUnlock()) {
                            Toasty.normal(mContext, "学完前面课程才可继续哦").show();
                            clickAble = true;
                            return;
                        }

                        // An unbought lesson opens the purchase screen for the whole package when
                        // buyItem exists. The gate is freed right away, since the result comes
                        // back through onActivityResult.
                        if (!bean.isAuth()) {
                            if (buyItem == null) {
                                showToast("无法获取购买信息");
                                clickAble = true;
                                return;
                            }
                            Intent intent = new Intent(mContext, BuyResourceActivity.class);
                            intent.putExtra("buyItem", buyItem);
                            startActivityForResult(intent, RQ_BUY_RESOURCE);
                            clickAble = true;
                            return;
                        }

                        // A tile already downloading only shows a wait message.
                        if (bean.isOnDownLoad()) {
                            Toasty.normal(mContext, "正在下载，请稍后操作").show();
                            return;
                        }
                        // An existing zip counts as finished only if the persisted flag for this
                        // position is true; otherwise it is treated as partial and downloaded
                        // again.
                        if (file.exists()) {
                            DownloadListStateBean downloadListStateBean = (DownloadListStateBean) PreferenceUtils.getInstance().readBean(CourseListActivity.this, "dalnoro", "downloadState");
                            if (downloadListStateBean.getList()[position]) {
                                // -1 marks a version file that is missing, empty or unreadable. Such a
                                // course is opened as it is, without an update prompt.
                                int version = -1;
                                // Reads the version that downloadCourseAndSaveVersion wrote next
                                // to the zip; only the first line is used, trimmed.
                                try {
                                    BufferedReader bufferedReader = new BufferedReader(new FileReader(path + "/" + "version"));
                                    try {
                                        String line = bufferedReader.readLine();
                                        if (line != null) {
                                            version = Integer.parseInt(line.trim());
                                        }
                                    } finally {
                                        bufferedReader.close();
                                    }
                                } catch (IOException | NumberFormatException ex) {
                                    Log.w(TAG, "fail to read version file", ex);
                                }
                                // An update is offered only when the stored version is known and
                                // older than the server's: stored 2 and server 3 prompts, while
                                // stored 3 and server 3, or an unreadable file, opens directly.
                                if (version != -1 && version < bean.getVersion()) {
                                    CommonNoticeBean noticeBean = new CommonNoticeBean();
                                    noticeBean.setTitle("版本更新提醒");
                                    noticeBean.setContent("发现新的课程版本，是否立即下载");
                                    noticeBean.setBtnSureTxt("确定");
                                    CommonNoticeDialog dialog = new CommonNoticeDialog(CourseListActivity.this, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            switch (v.getId()) {
                                                case R.id.tv_sure:
                                                    try {
                                                        // The whole lesson folder is deleted before the new
                                                        // download. Otherwise goPlayAndUnzipIfNeed would
                                                        // find the old unzipped index and play stale content
                                                        // instead of unzipping the new zip.
                                                        FileUtils.deleteDir(new File(path));
                                                    } catch (Exception e) {
                                                        Log.w(TAG, "clean files error", e);
                                                    }
                                                    requestDownload(position, bean, path, file_name);
                                                    break;
                                                case R.id.tv_cancel:
                                                    // Declining the update opens the copy already on
                                                    // disk.
                                                    goPlayAndUnzipIfNeed(bean.getId(), true);
                                                    break;
                                            }
                                        }
                                    }, noticeBean);
                                    dialog.showDialog();
                                } else {
                                    goPlayAndUnzipIfNeed(bean.getId(), true);
                                }
                            } else {
                                // Zip present but not marked complete: fetch it again.
                                requestDownload(position, bean, path, file_name);
                            }
                        } else {
                            requestDownload(position, bean, path, file_name);
                        }
                    }
                });
            }
        };

        // Tiles run left to right with a 30sp gap from the item decoration.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHorizontal.setLayoutManager(manager);
        rvHorizontal.addItemDecoration(new SpacesItemDecoration(UIUtils.sp2px(this, 30)));
        rvHorizontal.setAdapter(adapter);

        // Parallax: for a list offset of l = 300, the background scrolls to 60 while the duck and
        // ripple layers shift by 100 each, in opposite directions, each adjusted by its own x
        // position.
        svList.setOnScrollListener(new MyHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                svMain.scrollTo(l / 5, t);
                rlDuck.scrollTo((int) (-rlDuck.getX() + UIUtils.sp2px(CourseListActivity.this, 0) - l / 3), 0);
                rlRipple.scrollTo((int) (-rlRipple.getX() + l / 3), 0);
            }
        });

        // Consuming every touch keeps the background from being dragged on its own; it only moves
        // with the list.
        svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Letter images for small tiles, indexed by tile position.
     */
    private int[] list_letter_not = {
            R.drawable.icon_letter_not_1,
            R.drawable.icon_letter_not_2,
            R.drawable.icon_letter_not_3,
            R.drawable.icon_letter_not_4,
            R.drawable.icon_letter_not_5,
            R.drawable.icon_letter_not_6,
            R.drawable.icon_letter_not_7,
            R.drawable.icon_letter_not_8,
            R.drawable.icon_letter_not_9,
            R.drawable.icon_letter_not_10,
            R.drawable.icon_letter_not_11,
            R.drawable.icon_letter_not_12,
            R.drawable.icon_letter_not_13,
            R.drawable.icon_letter_not_14,
            R.drawable.icon_letter_not_15,
            R.drawable.icon_letter_not_16,
            R.drawable.icon_letter_not_17,
            R.drawable.icon_letter_not_18,
            R.drawable.icon_letter_not_19,
            R.drawable.icon_letter_not_20,
            R.drawable.icon_letter_not_21,
            R.drawable.icon_letter_not_22,
            R.drawable.icon_letter_not_23,
            R.drawable.icon_letter_not_24,
            R.drawable.icon_letter_not_25,
            R.drawable.icon_letter_not_26
    };

    /**
     * Letter images for the large, ready-to-open tiles, indexed the same way.
     */
    private int[] list_letter_on = {
            R.drawable.icon_letter_on_1,
            R.drawable.icon_letter_on_2,
            R.drawable.icon_letter_on_3,
            R.drawable.icon_letter_on_4,
            R.drawable.icon_letter_on_5,
            R.drawable.icon_letter_on_6,
            R.drawable.icon_letter_on_7,
            R.drawable.icon_letter_on_8,
            R.drawable.icon_letter_on_9,
            R.drawable.icon_letter_on_10,
            R.drawable.icon_letter_on_11,
            R.drawable.icon_letter_on_12,
            R.drawable.icon_letter_on_13,
            R.drawable.icon_letter_on_14,
            R.drawable.icon_letter_on_15,
            R.drawable.icon_letter_on_16,
            R.drawable.icon_letter_on_17,
            R.drawable.icon_letter_on_18,
            R.drawable.icon_letter_on_19,
            R.drawable.icon_letter_on_20,
            R.drawable.icon_letter_on_21,
            R.drawable.icon_letter_on_22,
            R.drawable.icon_letter_on_23,
            R.drawable.icon_letter_on_24,
            R.drawable.icon_letter_on_25,
            R.drawable.icon_letter_on_26
    };

    private String[] list_letter = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * 获取课程包列表信息
     */
    private void getCourseListInfo(boolean diffUI) {
        // Loads the lessons and replaces mData. diffUI asks for a redraw. On the first call this
        // also handles a download left unfinished on the previous visit.
        Log.w(TAG, "requesting letter data");
        final UserInfoCache preferences = StoreBox.create(this, UserInfoCache.class);
        RequestConfigCourse.getCourseList(courseId, new OkHttpObjectCallback<CourseBeanResponse>(this) {
            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(final CourseBeanResponse bean) {
                // Posted to the UI thread because it replaces mData and touches views and dialogs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty response clears the tiles and skips the buy buttons and
                        // resume check.
                        if (bean == null || bean.getLessons() == null || bean.getLessons().size() <= 0) {
                            mData.clear();
                            adapter.notifyDataSetChanged();
                            return;
                        }

                        // Same lock as onItemCallBack, so list replacement and progress writes do
                        // not interleave.
                        synchronized (CourseListActivity.this) {
                            mData.clear();
                            mData.addAll(bean.getLessons());
                        }

                        // Redraw is skipped while a download runs. The new beans lack the progress
                        // flag, and the next progress callback sets it on the fresh bean and
                        // redraws.
                        if (fileDownloader.getStatus() != FileDownloader.Status.DOWNLOADING && diffUI) {
                            adapter.notifyDataSetChanged();
                        }

                        // If the last lesson is already bought, both buy buttons are hidden;
                        // otherwise the price decides which one shows.
                        if (bean.getLessons().get(bean.getLessons().size() -1).isAuth()) {
                            btnBuyNormal.setVisibility(View.GONE);
                            btnBuySales.setVisibility(View.GONE);
                        } else {
                            buyButtonOnCourseInfo();
                        }

                        // 只在刚开始进入时生效
                        if (!firstInActivity) {
                            return;
                        }

                        firstInActivity = false;
                        // All three saved values must be present to offer a resume; any missing
                        // one ends the check.
                        downloadingLetterPos = PreferenceUtils.getInstance().getInt(DOWNLOADING_LETTER_POS_KEY, -1);
                        downloadingUrl = PreferenceUtils.getInstance().getString(DOWNLOADING_LETTER_URL_KEY, "");
                        downloadingToFilePath = PreferenceUtils.getInstance().getString(DOWNLOADING_LETTER_FILE_KEY, "");

                        if (downloadingLetterPos == -1 || StringTools.isEmpty(downloadingUrl) || StringTools.isEmpty(downloadingToFilePath)) {
                            return;
                        }

                        // The saved slot is removed before asking, so the prompt appears at most
                        // once even if it is declined or the screen closes.
                        cleanDownloadingPreference();

                        // The two dialogs differ only in wording. The plain one is used on Wi-Fi
                        // or when mobile data warnings are off; the other mentions using mobile
                        // data.
                        if (AppUtil.isWifi(CourseListActivity.this) || !preferences.isNoticeOn4G()) {
                            CommonNoticeBean noticeBean = new CommonNoticeBean();
                            noticeBean.setTitle("下载提醒");
                            noticeBean.setContent("上次下载未完成，是否继续下载课程？");
                            noticeBean.setBtnSureTxt("确定");
                            CommonNoticeDialog dialog = new CommonNoticeDialog(CourseListActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.tv_sure:
                                            // Accepting locks taps and resumes the saved transfer;
                                            // downloadingLetterPos keeps the restored index, so
                                            // progress lands on that tile.
                                            clickAble = false;
                                            resumeDownload(downloadingUrl, downloadingToFilePath);
                                            break;
                                        case R.id.tv_cancel:
                                            clickAble = true;
                                            // Declining drops the restored slot, so later
                                            // progress, error and resume handling does not address
                                            // that tile.
                                            downloadingLetterPos = -1;
                                            break;
                                    }
                                }
                            }, noticeBean);
                            dialog.showDialog();
                        } else {
                            CommonNoticeBean noticeBean = new CommonNoticeBean();
                            noticeBean.setTitle("下载提醒");
                            noticeBean.setContent("上次下载未完成，是否使用流量继续下载课程？");
                            noticeBean.setBtnSureTxt("确定");
                            CommonNoticeDialog dialog = new CommonNoticeDialog(CourseListActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.tv_sure:
                                            clickAble = false;
                                            resumeDownload(downloadingUrl, downloadingToFilePath);
                                            break;
                                        case R.id.tv_cancel:
                                            clickAble = true;
                                            downloadingLetterPos = -1;
                                            break;
                                    }
                                }
                            }, noticeBean);
                            dialog.showDialog();
                        }
                    }
                });
            }

            @Override
            public void onNull(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Removes all three resume keys together, so a partial set is never left behind.
     */
    private void cleanDownloadingPreference() {
        PreferenceUtils.getInstance().remove(DOWNLOADING_LETTER_POS_KEY);
        PreferenceUtils.getInstance().remove(DOWNLOADING_LETTER_URL_KEY);
        PreferenceUtils.getInstance().remove(DOWNLOADING_LETTER_FILE_KEY);
    }

    /**
     * Leaving while the downloader is active, paused or interrupted saves the slot for a resume
     * offer on the next visit, then closes the screen.
     */
    @OnClick(R.id.backButton)
    public void Back() {
        Log.w(TAG, "back pressed");
        if (fileDownloader.getStatus() == FileDownloader.Status.DOWNLOADING || fileDownloader.getStatus() == FileDownloader.Status.PAUSED || fileDownloader.getStatus() == FileDownloader.Status.NET_INTERRUPT) {
            Log.w(TAG, "fetch has active downloads, requesting to pause");
            backPauseDownload();
        }
        finish();
    }

    /**
     * Same saving rule as Back for the system back key.
     */
    @Override
    public void onBackPressed() {
        if (fileDownloader.getStatus() == FileDownloader.Status.DOWNLOADING || fileDownloader.getStatus() == FileDownloader.Status.PAUSED||fileDownloader.getStatus() == FileDownloader.Status.NET_INTERRUPT) {
            backPauseDownload();
        }
        super.onBackPressed();
        finish();
    }

    /**
     * 离开时保存下载状态，重新回来时提示继续下载
     */
    private void backPauseDownload() {
        // If no slot is set, position -1 is saved, and the next visit's check then skips the
        // prompt.
        PreferenceUtils.getInstance().putInt(DOWNLOADING_LETTER_POS_KEY, downloadingLetterPos);
        PreferenceUtils.getInstance().putString(DOWNLOADING_LETTER_URL_KEY, downloadingUrl);
        PreferenceUtils.getInstance().putString(DOWNLOADING_LETTER_FILE_KEY, downloadingToFilePath);
    }

    /**
     * Purchase from the package buy buttons. A null buyItem, which a non-positive price leaves,
     * only shows a toast.
     */
    public void toBuyCourse(View view) {
        if (buyItem == null) {
            showToast("无法获取课程信息");
            clickAble = true;
            return;
        }
        // Started for a result, as a list item's purchase is, so that a purchase refreshes the list.
        Intent intent = new Intent(this, BuyResourceActivity.class);
        intent.putExtra("buyItem", buyItem);
        startActivityForResult(intent, RQ_BUY_RESOURCE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the purchase screen refreshes the list. The tiles are redrawn
        // with the bought lessons, and the buy buttons are updated.
        if (requestCode != RQ_BUY_RESOURCE || resultCode != 1) {
            return;
        }
        // diffUI true forces the redraw after a purchase.
        getCourseListInfo(true);
    }

    /**
     * Creates the downloader and attaches one listener. The listener's UI work is posted with
     * runOnUiThread, and the slot fields it reads are set by the code that started the download.
     */
    private void initFileDownloader() {
        fileDownloader = new FileDownloader();
        fileDownloadListener = new FileDownloadListener() {
            @Override
            public void onError(Exception e) {
                Log.w(TAG, "error", e);
                // A failed download frees clicks again, and its item no longer shows as downloading,
                // so a tap can start it again.
                clickAble = true;
                runOnUiThread(() -> {
                    Toasty.normal(CourseListActivity.this, "下载中断").show();
                    if (downloadingLetterPos != -1) {
                        mData.get(downloadingLetterPos).setOnDownLoad(false);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onProgressChanged(long soFarBytes, long totalBytes) {
                // Percent is rounded: 512 of 2048 bytes gives 25, and 2040 of 2048 gives 100. When
                // soFar equals total the update is skipped, because onComplete draws the final
                // state.
                final int percent = (int) Math.round((soFarBytes + 0.0) / totalBytes * 100.0);
                if (soFarBytes != totalBytes) {
                    runOnUiThread(() -> onItemCallBack(downloadingLetterPos, true, percent));
                }
            }

            @Override
            public void onComplete() {
                Log.w(TAG, "onComplete");
                // Completion reopens taps and marks the slot complete in the persisted array, so
                // the tile becomes the large "on" tile and a tap opens it.
                clickAble = true;
                DownloadListStateBean downloadListStateBean = (DownloadListStateBean) PreferenceUtils.getInstance().readBean(CourseListActivity.this, "dalnoro", "downloadState");
                downloadListStateBean.getList()[downloadingLetterPos] = true;
                PreferenceUtils.getInstance().writeBean(CourseListActivity.this, "dalnoro", "downloadState", downloadListStateBean);
                // Progress 100 with downloading false takes the completion branch of
                // onItemCallBack, which also clears the slot index.
                runOnUiThread(() -> onItemCallBack(downloadingLetterPos, false, 100));
            }
        };
        fileDownloader.setListener(fileDownloadListener);
    }

    /**
     * 请求课程下载地址
     */
    private void requestDownload(final int position, final CourseBean bean, final String filePath, final String fileName) {
        final UserInfoCache preferences = StoreBox.create(this, UserInfoCache.class);
        RequestConfigCourse.getCourseDownLoadUrl(bean.getId(), new OkHttpObjectCallback<CourseDownloadUrlResponse>(this) {
            @Override
            public void onFail(int code, String msg) {
                clickAble = true;
                showToast(msg);
            }

            @Override
            public void onSuccess(CourseDownloadUrlResponse response) {
                // An empty URL ends the request with a message, and clicks are freed again.
                if (StringTools.isEmpty(response.getUrl())) {
                    clickAble = true;
                    showToast("无法获取下载地址");
                    return;
                }
                // Full zip path, the same one convert checks with file.exists; it is stored so
                // pause and resume target the same file.
                final String fileFullPath = filePath + "/" + fileName;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AppUtil.isWifi(CourseListActivity.this)) {
                            downloadCourseAndSaveVersion(response.getUrl(), filePath, fileName, bean.getVersion());
                            downloadingLetterPos = position;
                            downloadingUrl = response.getUrl();
                            downloadingToFilePath = fileFullPath;
                        } else {
                            if (preferences.isNoticeOn4G()) {
                                CommonNoticeBean noticeBean = new CommonNoticeBean();
                                noticeBean.setTitle("网络提醒");
                                noticeBean.setContent("当前为非WiFi环境，是否使用流量下载课程？");
                                noticeBean.setBtnSureTxt("确定");
                                CommonNoticeDialog dialog = new CommonNoticeDialog(CourseListActivity.this, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.tv_sure:
                                                downloadCourseAndSaveVersion(response.getUrl(), filePath, fileName, bean.getVersion());
                                                downloadingLetterPos = position;
                                                downloadingUrl = response.getUrl();
                                                downloadingToFilePath = fileFullPath;
                                                break;
                                            case R.id.tv_cancel:
                                                // Declining mobile data starts nothing and only
                                                // reopens taps.
                                                clickAble = true;
                                                break;
                                        }
                                    }
                                }, noticeBean);
                                dialog.showDialog();
                            } else {
                                downloadCourseAndSaveVersion(response.getUrl(), filePath, fileName, bean.getVersion());
                                downloadingLetterPos = position;
                                downloadingUrl = response.getUrl();
                                downloadingToFilePath = fileFullPath;
                            }
                        }
                    }
                });
            }

            @Override
            public void onNull(String msg) {
                clickAble = true;
                showToast(msg);
            }
        });
    }

    /**
     * Starts a fresh transfer; resumeDownload is the counterpart for a paused one.
     */
    private void downloadFile(String url, String toFilePath) {
        fileDownloader.download(url, toFilePath);
    }

    /**
     * The version file is written before the zip is fetched, creating the lesson folder if needed.
     * If writing fails, a toast is shown but the download still starts; a later read then yields
     * -1 and no update prompt.
     */
    private void downloadCourseAndSaveVersion(String url, String filePath, String fileName, int version) {
        File f = new File(filePath);
        if (!f.exists()) {
            f.mkdirs();
        }
        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(filePath + "/" + "version"));
            try {
                bufferedWriter.write(String.valueOf(version));
            } finally {
                bufferedWriter.close();
            }
        } catch (IOException ex) {
            showToast("无法保存版本号");
            Log.e(TAG, "fail to write version", ex);
        }
        downloadFile(url, filePath + "/" + fileName);
    }

    /**
     * Continues a transfer from its stored URL and zip path.
     */
    private void resumeDownload(String url, String toFilePath) {
        Log.w(TAG, "resumeDownload");
        fileDownloader.resume(url, toFilePath);
    }

    /**
     * 跳转播放或解压缩
     */
    public void goPlayAndUnzipIfNeed(final long id, final boolean toPlay) {
        Log.w(TAG, "course item id: " + id);
        final String unzipPath = FileStorageManager.getAppCourseStoragePath(this) + "/" + id + "/unzip/";
        final String indexPath = FileStorageManager.findCourseIndexFile(unzipPath);
        // An existing unzipped index skips extraction entirely, which is why an update deletes the
        // folder first.
        if (!StringTools.isEmpty(indexPath)) {
            if (toPlay) {
                Intent intent = new Intent(this, CocosActivity.class);
                Log.w(TAG, "file path: " + indexPath);
                intent.putExtra("path", indexPath);
                intent.putExtra("courseItemId", id);
                startActivity(intent);
            }
            clickAble = true;
        } else {
            try {
                Toasty.normal(this, "解压中，请稍候").show();
                // Listener callbacks post toasts with runOnUiThread; start and progress are
                // ignored.
                ZipProgressUtil.unzipFile(FileStorageManager.getAppCourseStoragePath(this) + "/" + id + "/" + id + ".zip", unzipPath, new ZipProgressUtil.ZipListener() {
                    @Override
                    public void zipStart() {
                    }

                    @Override
                    public void zipProgress(int progress) {
                    }

                    @Override
                    public void zipSuccess() {
                        if (toPlay) {
                            // The index is searched again after extraction; a zip without one
                            // shows a file error and reopens taps.
                            final String path = FileStorageManager.findCourseIndexFile(unzipPath);
                            if (StringTools.isEmpty(path)) {
                                runOnUiThread(() -> Toasty.normal(CourseListActivity.this, "文件错误，请联系客服").show());
                                clickAble = true;
                                return;
                            }
                            runOnUiThread(() -> Toasty.normal(CourseListActivity.this, "正在启动课程").show());
                            Intent intent = new Intent(CourseListActivity.this, CocosActivity.class);
                            Log.w(TAG, "file path: " + path);
                            intent.putExtra("path", path);
                            intent.putExtra("courseItemId", id);
                            startActivity(intent);
                        } else {
                            runOnUiThread(() -> Toasty.normal(CourseListActivity.this, "解压成功").show());
                        }
                        clickAble = true;
                    }

                    @Override
                    public void zipFail(Exception e) {
                        Log.e(TAG, "unzip fail", e);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.normal(CourseListActivity.this, "解压失败").show();
                                clickAble = true;
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Toasty.normal(this, "解压失败").show();
                clickAble = true;
            }
        }
    }

    /**
     * 改变布局显示及后台缓存的数据
     *
     * @param pos         改变位置
     * @param downloading 是否是下载中
     * @param progressNum 下载进度
     */
    public void onItemCallBack(int pos, boolean downloading, int progressNum) {
        // Two modes. Completion (not downloading, 100) clears the slot and marks the bean
        // finished. Any other call is a progress update for pos.
        if (!downloading && progressNum == 100) {
            downloadingLetterPos = -1;
            synchronized (CourseListActivity.this) {
                mData.get(pos).setOnDownLoad(false);
                mData.get(pos).setProgress(100);
            }
            adapter.notifyDataSetChanged();
        } else {
            // Progress updates are dropped when no slot is set, when the list is empty (for
            // example during a refresh) or when the percentage is unchanged, so repeated reports
            // such as 25 then 25 cause one redraw.
            if (pos == -1) {
                return;
            }
            if (mData.size() <= 0) {
                return;
            }
            if (progressNum == mData.get(pos).getProgress()) {
                return;
            }
            synchronized (CourseListActivity.this) {
                // Setting the downloading flag here also restores it on beans that a list refresh
                // replaced mid-download.
                mData.get(pos).setOnDownLoad(true);
                mData.get(pos).setProgress(progressNum);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
