/*
 * Application class that sets up shared libraries at start and keeps a static registry of
 * activities. onCreate stores the instance in a static field, configures Umeng, the image picker
 * and the X5 web kernel, then registers itself for activity lifecycle callbacks. Those callbacks
 * add each created activity to allActivityList and drop it on destroy, which lets clearTop finish
 * them all at once. getUserAccount lazily builds one shared UserInfoCache from the stored
 * application instance, so it only works after onCreate has run.
 */
package cn.dalnoro.english;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.glide.GlideImageLoader;
import cn.dalnoro.english.utils.StringTools;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.List;

import net.orange_box.storebox.StoreBox;

public class EduApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until onCreate runs; getUserAccount passes it to StoreBox, so it must be set first.
     */
    private static EduApplication eduApplication;

    public static EduApplication getEduApplication() {
        return eduApplication;
    }

    /**
     * Holds activities between their onActivityCreated and onActivityDestroyed callbacks; static,
     * so it lives as long as the process.
     */
    private static List<Activity> allActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so any code in the setup below that reaches getEduApplication or
        // getUserAccount sees the instance.
        EduApplication.eduApplication = this;
        initUMENG();

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        // Single-image mode with a circular crop; the focus frame and the saved output are both
        // cropSize pixels square, dp_300 converted for the screen density.
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);
        int cropSize = getResources().getDimensionPixelSize(R.dimen.dp_300);
        imagePicker.setFocusWidth(cropSize);
        imagePicker.setFocusHeight(cropSize);
        imagePicker.setOutPutX(cropSize);
        imagePicker.setOutPutY(cropSize);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //设置预下载x5内核（非Wi-Fi）
        QbSdk.setDownloadWithoutWifi(true);
        //x5內核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);

        // Registered at the end of onCreate; every activity created from then on is added to
        // allActivityList.
        registerActivityLifecycleCallbacks(this);

    }

    private void initUMENG() {
        String channel = "default";
        try {
            ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo(
                    this.getPackageName(),
                    PackageManager.GET_META_DATA);
            // The channel comes from the UMENG_CHANNEL manifest meta-data; it stays "default" only
            // when the package lookup throws.
            channel = applicationInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("EduApplication", "fail to retrieve channel name", e);
        }
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Umeng records page views automatically instead of needing manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.w("application", "onActivity created: " + activity.getLocalClassName());
        allActivityList.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.w("application", "onActivity destroyed: " + activity.getLocalClassName());
        allActivityList.remove(activity);
    }

    public static void clearTop(Context context) {
        Log.w("application", "finish size: " + allActivityList.size());
        // Null or destroyed entries are skipped and the rest are told to finish; the list is then
        // emptied at once rather than waiting for each onActivityDestroyed.
        for (Activity activity : allActivityList) {
            if (activity == null || activity.isDestroyed()) {
                continue;
            }
            Log.w("application", "finishing: " + activity.getLocalClassName());
            activity.finish();
        }
        allActivityList.clear();
        ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // After finishing the activities, asks the system to kill this package's background
        // processes.
        activityMgr.killBackgroundProcesses(context.getPackageName());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, before onCreate, so classes from
        // secondary dex files can be loaded.
        MultiDex.install(this);
    }

    public static String getToken() {
        // Token read from the shared cache; see getUserAccount for when that cache exists.
        return getUserAccount().accountToken();
    }

    private static UserInfoCache userInfoCache = null;

    /**
     * Double-checked lock: the first caller builds the StoreBox proxy under the class lock, and
     * later calls return the same one without locking.
     */
    public static UserInfoCache getUserAccount() {
        if (userInfoCache == null) {
            synchronized (EduApplication.class) {
                if (userInfoCache == null) {
                    userInfoCache = StoreBox.create(getEduApplication(), UserInfoCache.class);
                }
            }
        }
        return userInfoCache;
    }

    public boolean checkIsAddChild() {
        // True only when both the selected kid's nickname and head URL are cached; if either is
        // missing, no child counts as added.
        if (StringTools.isEmpty(getUserAccount().selectedKidNickName()) || StringTools.isEmpty(getUserAccount().selectedKidHeadUrl())) {
            return false;
        } else {
            return true;
        }
    }
}
