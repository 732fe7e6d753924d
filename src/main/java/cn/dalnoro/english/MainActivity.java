/*
 * Tab host screen that builds its tabs from parallel constant arrays, syncs the stored account
 * profile from the server, copies a bundled lesson archive into course storage on first run,
 * requests runtime permissions and offers an app update. onCreate runs these in order: initView,
 * checkLoginInfo (which also seeds the download state and copies the lesson),
 * requestAppPermissions, then checkAppUpdate. Account data is shared with other screens through
 * the UserInfoCache store, and download state through a bean kept in preferences. Results from the
 * login, add-child and bind screens come back through onActivityResult, and the instance is
 * exposed statically through getInstance.
 */
package cn.dalnoro.english;

import android.Manifest;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import cn.dalnoro.english.auth.AddChildActivity;
import cn.dalnoro.english.auth.LoginActivity;
import cn.dalnoro.english.data.AccountCacheBean;
import cn.dalnoro.english.data.AppVersion;
import cn.dalnoro.english.data.DownloadListStateBean;
import cn.dalnoro.english.data.KidBeanList;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.data.VersionResultResponse;
import cn.dalnoro.english.event.AccountInfoChangedEvent;
import cn.dalnoro.english.okhttp.AuthFailListener;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpUtils;
import cn.dalnoro.english.service.FileDownloadListener;
import cn.dalnoro.english.service.FileDownloader;
import cn.dalnoro.english.utils.AppUtil;
import cn.dalnoro.english.utils.Constant;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.utils.FileStorageManager;
import cn.dalnoro.english.utils.FileUtils;
import cn.dalnoro.english.utils.OnAuthFail;
import cn.dalnoro.english.utils.PreferenceUtils;
import cn.dalnoro.english.view.dialog.CommonNoticeBean;
import cn.dalnoro.english.view.dialog.CommonNoticeDialog;
import cn.dalnoro.english.view.dialog.VersionUpdateDialog;
import cn.dalnoro.english.view.dialog.VersionUpdateProcessDialog;

import com.tbruyelle.rxpermissions2.RxPermissions;

import es.dmoral.toasty.Toasty;

import io.reactivex.functions.Consumer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import net.orange_box.storebox.StoreBox;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements AuthFailListener {


    /**
     * Request codes that onActivityResult tells apart; BIND_CODE is used for the add-child screen
     * opened after an empty kid list.
     */
    private static final int LOGIN_CODE = 9990;
    private static final int REQUEST_ADD_CHILD = 100;

    private LayoutInflater mInflater;

    private boolean islogin = false;

    private static MainActivity mainActivity;
    private static final int BIND_CODE = 9991;
    /**
     * Zero means no pending back press; otherwise it holds the time of the last press that showed
     * the exit hint.
     */
    private long lastClickTime = 0l;
    private Object readPermision;

    /**
     * Returns the instance set in initView, or null once that instance is destroyed and none has
     * replaced it.
     */
    public static MainActivity getInstance() {
        return mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //判断顶部白色主题
        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);
        initView();
        checkLoginInfo(false);
        requestAppPermissions();
        checkAppUpdate();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed main activity is not kept; a newer one may already have taken its place.
        if (mainActivity == this)
            mainActivity = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        islogin = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w("main","onActivityResult");
        // Any RESULT_OK result closes this screen before the request code is looked at, so the
        // branches below only see other result codes.
        if(resultCode==RESULT_OK){
            finish();
            return;
        }
        // After login the account profile is fetched again and the kid list is checked.
        if (requestCode == LOGIN_CODE) {
            islogin = true;
            checkLoginInfo(false);
            next();
            return;
        } else if (requestCode == BIND_CODE) {
            checkLoginInfo(false);
            return;
        }
        // Result code 1 from the add-child screen switches to tab index 1.
        if (requestCode == REQUEST_ADD_CHILD && resultCode == 1) {
            mTabHost.setCurrentTab(1);
        }
    }

    /**
     * Loads the kid list for the stored token; only when it is null or empty is the add-child
     * screen opened, under BIND_CODE, so its result re-runs the account sync. Failures and null
     * responses are ignored.
     */
    private void next() {
        RequestAccountInfo.kids(
                StoreBox.create(this, UserInfoCache.class).accountToken(),
                new OkHttpObjectCallback<KidBeanList>(this) {
                    @Override
                    public void onFail(int errorCode, String error) {

                    }

                    @Override
                    public void onSuccess(KidBeanList kidBeanList) {
                        if (null == kidBeanList.getKids() || kidBeanList.getKids().size() <= 0) {
                            // The screen start is posted through runOnUiThread rather than run in
                            // the callback itself.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(MainActivity.this, AddChildActivity.class);
                                    startActivityForResult(intent, BIND_CODE);
                                }
                            });

                        }
                    }

                    @Override
                    public void onNull(String error) {

                    }
                });
    }

    private void initView() {
        mainActivity = this;
        mTabHost = getTabHost();
        mInflater = LayoutInflater.from(this);
        // The tab class array sets the count, so the text and selector arrays read with the same
        // index must be at least as long.
        int count = Constant.ConValue.mTabClassArray.length;
        for (int i = 0; i < count; i++) {
            mTabHost.getTabWidget().setDividerDrawable(null);
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(Constant.ConValue.mTabTextArray[i]).setIndicator(getTabItemView(i))
                    .setContent(getTabItemIntent(i));
            mTabHost.addTab(tabSpec);
            // Set on every pass; each call replaces the previous listener, leaving one identical
            // listener in place.
            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    Log.e(MainActivity.class.getName(), tabId);
                    // The tab whose id is 发现 is only shown once a child has been added; otherwise
                    // the host falls back to tab 0 and opens the add-child screen.
                    if ("发现".equals(tabId)) {
                        if (!EduApplication.getEduApplication().checkIsAddChild()) {
                            mTabHost.setCurrentTab(0);
                            Intent intent = new Intent(MainActivity.this, AddChildActivity.class);
                            startActivityForResult(intent, REQUEST_ADD_CHILD);
                        }
                    }

                }
            });

        }
    }

    private TabHost mTabHost;
    private DownloadListStateBean downloadListStateBean;

    /**
     * Copies the bundled 111.zip asset into the course storage folder 111 once, guarded by the
     * isfirst preference. On success it clears the flag, marks entry 0 of the download state list
     * as downloaded and writes a version marker file next to the archive. It runs both from
     * checkLoginInfo and after permissions are granted; the flag makes the second call a no-op.
     */
    private void initLessonA() {
        try {
            if (PreferenceUtils.getInstance().getBoolean("isfirst", true)) {
                String basePath = FileStorageManager.getAppCourseStoragePath(MainActivity.this) + "/111/";
                File file = new File(basePath + "111.zip");
                File baseDir = new File(basePath);
                InputStream open = null;
                FileOutputStream fileOutputStream = null;
                BufferedWriter bw = null;
                if (!baseDir.exists()) {
                    baseDir.mkdirs();
                }
                // An archive already on disk counts as copied: only the flag and download state
                // are updated, and no version file is written.
                if (file.exists()) {
                    PreferenceUtils.getInstance().putBoolean("isfirst", false);
                    DownloadListStateBean stateBean = (DownloadListStateBean) PreferenceUtils.getInstance().readBean(MainActivity.this, "dalnoro", "downloadState");
                    stateBean.getList()[0] = true;
                    PreferenceUtils.getInstance().writeBean(MainActivity.this, "dalnoro", "downloadState", stateBean);
                    return;
                }
                try {
                    open = getAssets().open("111.zip");
                    fileOutputStream = new FileOutputStream(file);
                    // Copied in 1024-byte chunks; read returns -1 at the end of the asset.
                    byte[] bytes = new byte[1024];
                    int length = 0;
                    while ((length = open.read(bytes)) != -1) {
                        fileOutputStream.write(bytes, 0, length);
                    }
                    fileOutputStream.flush();
                    PreferenceUtils.getInstance().putBoolean("isfirst", false);
                    DownloadListStateBean stateBean = (DownloadListStateBean) PreferenceUtils.getInstance().readBean(MainActivity.this, "dalnoro", "downloadState");
                    stateBean.getList()[0] = true;
                    PreferenceUtils.getInstance().writeBean(MainActivity.this, "dalnoro", "downloadState", stateBean);
                    bw = new BufferedWriter(new FileWriter(basePath + "/version"));
                    bw.write("18");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A copy that stopped partway is removed, so the next launch copies it again.
                    if (PreferenceUtils.getInstance().getBoolean("isfirst", true))
                        file.delete();
                } finally {
                    // The three streams are closed separately, each only if it was opened, so a
                    // failure at any step still releases the earlier ones.
                    try {
                        if (open != null)
                            open.close();
                        if (fileOutputStream != null)
                            fileOutputStream.close();
                        if (bw != null)
                            bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Inflates one tab indicator and sets its icon from the selector array at the same index.
     */
    private View getTabItemView(int index) {
        View view = mInflater.inflate(R.layout.item_tab_view, null);
        ImageView iconView = view.findViewById(R.id.image_icon);
        if (iconView != null) {
            iconView.setImageResource(Constant.ConValue.mSelectors[index]);
        }
        return view;
    }

    private Intent getTabItemIntent(int index) {
        return new Intent(this, Constant.ConValue.mTabClassArray[index]);
    }

    /**
     * Makes sure a download state bean exists in preferences, writing a fresh one the first time
     * and caching the stored one otherwise, then copies the lesson archive and fetches the account
     * profile. A successful fetch sets the first-init flag to true, a failure or null response
     * sets it to false.
     */
    private void checkLoginInfo(boolean checkSilient) {

        final UserInfoCache preferences = StoreBox.create(this, UserInfoCache.class);
        if (PreferenceUtils.getInstance().readBean(MainActivity.this, "dalnoro", "downloadState") == null) {
            PreferenceUtils.getInstance().writeBean(this, "dalnoro", "downloadState", new DownloadListStateBean());
        } else {
            downloadListStateBean = (DownloadListStateBean) PreferenceUtils.getInstance().readBean(MainActivity.this, "dalnoro", "downloadState");
        }
        initLessonA();
        RequestAccountInfo.accountInfo(preferences.accountToken(), new OkHttpObjectCallback<AccountCacheBean>(MainActivity.this) {
            @Override
            public void onFail(int errorCode, String error) {
                preferences.setFistInit(false);
            }

            @Override
            public void onSuccess(AccountCacheBean accountCacheBean) {
                preferences.setFistInit(true);
                // Profile fields are copied only when info is present, but the change event below
                // is posted on every success so listeners reload the cache either way.
                if (null != accountCacheBean.getInfo()) {
                    preferences.setAccountId(String.valueOf(accountCacheBean.getInfo().getId()));    //用户id
                    preferences.setAccount(String.valueOf(accountCacheBean.getInfo().getAccount()));    //用户Acount
                    preferences.setUserPhone(accountCacheBean.getInfo().getMobile());       //用户电话
                    preferences.setUserNickName(String.valueOf(accountCacheBean.getInfo().getNickname()));   //昵称
                    preferences.setSex(String.valueOf(accountCacheBean.getInfo().getSex()));   //性别
                    preferences.setAvatar(String.valueOf(accountCacheBean.getInfo().getAvatar()));
                    preferences.setWxOpenId((accountCacheBean.getInfo().getOpenId()));
                    preferences.setFistInit(true);
                    preferences.setShareImage(String.valueOf(accountCacheBean.getInfo().getShareImage()));
                }
                EventBus.getDefault().post(new AccountInfoChangedEvent());
            }

            @Override
            public void onNull(String error) {
                // A null response is treated the same as a failure.
                onFail(0, error);
            }
        });

    }

    private void jumpToPhoneLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, LOGIN_CODE);
    }

    @Override
    public void onAuthFail() {
        OnAuthFail.onAuthFail(this);
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses at most 1000 ms apart: a press at 5000 then 5800 gives 800 and
        // exits, while 5000 then 6200 gives 1200, shows the hint again and restarts the window at
        // 6200.
        long currentTimeMillis = System.currentTimeMillis();
        if (lastClickTime == 0) {
            lastClickTime = currentTimeMillis;
            Toasty.normal(this, "再按一次退出").show();
        } else {
            if (currentTimeMillis - lastClickTime <= 1000) {
                finish();
                // Besides this screen, clearTop is also given the activity so the rest of the app
                // stack is closed.
                EduApplication.clearTop(this);
            } else {
                Toasty.normal(this, "再按一次退出").show();
                lastClickTime = currentTimeMillis;
            }

        }
    }


    public void requestAppPermissions() {
        RxPermissions rxPermissions = new RxPermissions(MainActivity.this);
        // RxPermissions emits a single true only when all four permissions are granted; any denial
        // gives false.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            initLessonA();

                        } else {
                            CommonNoticeBean cnb = new CommonNoticeBean();
                            cnb.setTitle("授权提醒");
                            cnb.setContent("请给予相关权限授权，以便继续访问APP内容");
                            cnb.setBtnSureTxt("确定");
                            cnb.setCancelOutside(false);
                            // Both dialog buttons request the permissions again, so the user keeps
                            // being asked until every permission is granted.
                            new CommonNoticeDialog(MainActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.tv_cancel:
                                        case R.id.tv_sure:
                                            requestAppPermissions();
                                            break;
                                    }
                                }
                            }, cnb).showDialog();
                        }
                    }
                });
    }

    public void setCurrentTab(int index) {
        mTabHost.setCurrentTab(index);
    }

    /**
     * Empties the APK folder, then posts an empty body to the config endpoint and compares the
     * installed version code with the server's, parsed as an int. For example an installed 17
     * against a server 18 shows the update dialog; equal or lower server values show nothing, and
     * a value that fails to parse is caught below.
     */
    public void checkAppUpdate() {
        FileUtils.clearDir(FileStorageManager.getApkStoragePath(this));
        OkHttpUtils.postBodyAsync("https://api.app.example/api/config/android", new HashMap<String, Object>(), new OkHttpObjectCallback<VersionResultResponse>(new AuthFailListener() {
            @Override
            public void onAuthFail() {

            }
        }) {
            @Override
            public void onFail(int errorCode, String error) {

            }

            @Override
            public void onSuccess(VersionResultResponse result) {

                if (null != result.getApk()) {
                    AppVersion appVersion = result.getApk();
                    int versionCode;
                    try {
                        versionCode = AppUtil.getVersionCode(getApplicationContext());
                        if (versionCode < Integer.parseInt(appVersion.getVersionCode())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog(MainActivity.this, appVersion, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            FileDownloader fileDownloader = new FileDownloader();
                                            // The target path is the APK folder plus apk, the
                                            // version name and .apk, which is also the path handed
                                            // to the installer on completion.
                                            String fileName = FileStorageManager.getApkStoragePath(MainActivity.this) + "apk" + appVersion.getVersionName() + ".apk";

                                            final VersionUpdateProcessDialog versionUpdateProcessDialog = new VersionUpdateProcessDialog(MainActivity.this, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The progress dialog's button pauses the download;
                                                    // the dialog itself is left open.
                                                    fileDownloader.pause();
                                                }
                                            });
                                            versionUpdateProcessDialog.showDialog();

                                            fileDownloader.setListener(new FileDownloadListener() {

                                                @Override
                                                public void onError(Exception e) {
                                                    versionUpdateProcessDialog.dismissDialog();
                                                }

                                                @Override
                                                public void onProgressChanged(final long currentSize, final long totalSize) {
                                                    // Progress arrives from the downloader and is posted
                                                    // to the UI thread before touching the dialog.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            versionUpdateProcessDialog.setCircleProgress(currentSize, totalSize);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onComplete() {
                                                    versionUpdateProcessDialog.dismissDialog();
                                                    AppUtil.installApk(getApplicationContext(), fileName);
                                                }
                                            });
                                            fileDownloader.download(appVersion.getFileUrl(), fileName);
                                        }
                                    });
                                    versionUpdateDialog.showDialog();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                }

            }

            @Override
            public void onNull(String error) {

            }
        });
    }



}
