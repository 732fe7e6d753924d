/*
 * Shows the signed-in parent's account page: name, ID and avatar read from the cached
 * UserInfoCache, a horizontal row of the parent's kids fetched from the server, and a vertical
 * menu whose balance entry is filled in by a balance request. onResume drives every refresh, so
 * the data is reloaded each time the screen comes back to the front. Tapping a kid tile either
 * adds a kid or, through ChildSetDialog, edits or switches the selected kid. The add and edit
 * screens are started for a result, and onActivityResult reloads the part they may have changed.
 * Leaving with back needs two presses within one second.
 */
package cn.dalnoro.english.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.EduApplication;
import cn.dalnoro.english.R;
import cn.dalnoro.english.auth.AddChildActivity;
import cn.dalnoro.english.auth.EditChildActivity;
import cn.dalnoro.english.behavior.TypeAdapter;
import cn.dalnoro.english.data.KidBean;
import cn.dalnoro.english.data.KidBeanList;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.RequestConfigRecharge;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.dialog.ChildSetDialog;
import cn.dalnoro.english.dialog.ChildSetEvent;
import cn.dalnoro.english.event.AccountInfoChangedEvent;
import cn.dalnoro.english.glide.GlideUtils;
import cn.dalnoro.english.mine.invite.InviteActivity;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.utils.ChildInfoChangedEvent;
import cn.dalnoro.english.utils.StringTools;
import cn.dalnoro.english.utils.UIUtils;

import com.alibaba.fastjson.JSON;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.orange_box.storebox.StoreBox;

/**
 * Acts as its own listener: ChildIconAdapter is built with this activity as its third argument,
 * and ChildSetDialog gets it as its second.
 */
public class MineActivity extends BaseActivity implements OnChildItemClickListener, ChildSetEvent, ActivityCompat.OnRequestPermissionsResultCallback {

    @BindView(R.id.childrenSet)
    RecyclerView childrenSet;
    /**
     * Adapter for menuList; it is built once in onCreate, and getBalance notifies it after
     * changing the balance label.
     */
    TypeAdapter adapter;
    @BindView(R.id.userNameTextView)
    TextView userNameTextView;
    @BindView(R.id.userHeadImageView)
    ImageView userHeadImageView;
    @BindView(R.id.userIdTextView)
    TextView userIdTextView;
    @BindView(R.id.list)
    RecyclerView recyclerView;

    /**
     * Menu entries in display order; getBalance edits the balance entry in place, so this same
     * list object must stay bound to adapter.
     */
    List<MenuInfo> menuList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // Binding must follow setContentView, since the views it looks up come from that layout.
        ButterKnife.bind(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        childrenSet.setLayoutManager(linearLayoutManager);
        // getBalance finds this entry by comparing labels, so this label text and the one in
        // getBalance must stay identical.
        menuList.add(new MenuInfo(R.drawable.icon_remainder, "我的余额", RemainderActivity.class));
        menuList.add(new MenuInfo(R.drawable.icon_kecheng, "已购课程", PurchasedListActivity.class));
        menuList.add(new MenuInfo(R.drawable.icon_quan, "我的优惠券", CouponActivity.class));
        menuList.add(new MenuInfo(R.drawable.icon_jiang, "推荐有奖", InviteActivity.class));
        menuList.add(new MenuInfo(R.drawable.icon_setting, "设置", SettingActivity.class));
        adapter = new TypeAdapter(MineActivity.this, menuList, false);
        LinearLayoutManager menuLayoutManager = new LinearLayoutManager(MineActivity.this);
        menuLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(menuLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleItemDecoration(this));

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Carries type "mine" into the login check below.
        Bundle bundle = new Bundle();
        bundle.putString("type", "mine");
        //初始化
        if (!UIUtils.isLogin()) {
            // Logged-out state: fill the header from whatever is cached, and give the kid row an
            // empty ChildIconAdapter so no earlier kids stay shown.
            onAccountInfoChangedEvent(null);
            ChildIconAdapter childIconAdapter = new ChildIconAdapter(this, new ArrayList<>(), this);
            childrenSet.setAdapter(childIconAdapter);
        }

        // When this check passes, the header, kid list and balance are all refreshed; the kid list
        // and balance come from network calls, the header from the cache.
        if (UIUtils.isLogin(this, bundle, true, true)) {
            onAccountInfoChangedEvent(null);
            onChildInfoChangedEvent(new ChildInfoChangedEvent());
            getBalance();
        }


    }


    /**
     * Requests the balance with the cached account token; failures and empty replies are only
     * logged, leaving the balance entry's small label as it was.
     */
    private void getBalance() {
        RequestConfigRecharge.balance(StoreBox.create(this, UserInfoCache.class).accountToken(), new OkHttpObjectCallback<MoneyBean>(this) {
            @Override
            public void onFail(int code, String msg) {
                logE("onFail=" + msg);
            }

            @Override
            public void onSuccess(MoneyBean moneyBean) {
                runOnUiThread(() -> {
                    for (int i = 0; i < menuList.size(); i++) {
                        if (menuList.get(i).getLabel().equals("我的余额")) {
                            // Formats the usable amount to two decimals, e.g. 12.5 becomes
                            // "12.50"; the adapter is told to redraw once for each matching entry.
                            menuList.get(i).setSmallLabel(String.format(Locale.CHINA, "%.2f", moneyBean.getBalance().getUsableAmount()));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onNull(String desc) {
                logE("onNull=" + desc);
            }
        });
    }


    @Override
    public void onAccountInfoChangedEvent(AccountInfoChangedEvent event) {
        UserInfoCache userInfoCache = StoreBox.create(this, UserInfoCache.class);
        String userName = userInfoCache.userNickName();
        String phone = userInfoCache.userPhone();
        // The shown name falls back from nickname to phone to the not-logged-in text.
        if (!StringTools.isEmpty(userName)) {
            this.userNameTextView.setText(userName);
        } else if (!StringTools.isEmpty(phone)) {
            userNameTextView.setText(phone);
        } else {
            this.userNameTextView.setText("未登录");
        }
        // With no cached account ID, the ID view keeps its previous text.
        if (!StringTools.isEmpty(userInfoCache.accountId())) {
            userIdTextView.setText(String.format(Locale.CHINA, "ID: %s (复制)", userInfoCache.accountId()));
        }
        String avatar = userInfoCache.getAvatar();

        // An empty avatar URL shows the bundled parent icon; otherwise GlideUtils.loadCircleAvatar
        // loads the URL into the view.
        if (StringTools.isEmpty(avatar)) {
            userHeadImageView.setImageResource(R.drawable.icon_parent);
        } else {
            GlideUtils.loadCircleAvatar(this, avatar, userHeadImageView);
        }
    }

    @Override
    public void onChildInfoChangedEvent(ChildInfoChangedEvent event) {
        UserInfoCache userInfoCache = StoreBox.create(this, UserInfoCache.class);

        RequestAccountInfo.kids(userInfoCache.accountToken(), new OkHttpObjectCallback<KidBeanList>(this) {
            @Override
            public void onFail(int code, String msg) {
                logE("onFail=" + msg);
            }

            @Override
            public void onSuccess(KidBeanList kidBeanList) {
                runOnUiThread(() -> {
                    // Asked before ChildIconAdapter appends its "add" tile to the list.
                    List<KidBean> kids = kidBeanList.getKids() == null ? new ArrayList<>() : kidBeanList.getKids();
                    boolean noKid = kids.isEmpty();
                    ChildIconAdapter childIconAdapter = new ChildIconAdapter(MineActivity.this, kids, MineActivity.this);
                    childrenSet.setAdapter(childIconAdapter);
                    // With no kids, the user is sent straight to AddChildActivity, carrying the
                    // same type "mine" bundle that onResume builds.
                    if (noKid) {
                        Toasty.normal(MineActivity.this, "您还没有添加宝宝").show();
                        Intent addChild = new Intent(MineActivity.this, AddChildActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "mine");
                        addChild.putExtra("bundle", bundle);
                        startActivityForResult(addChild, 9990);
                    }
                });
            }

            @Override
            public void onNull(String desc) {
                logE("onNull=" + desc);
            }
        });
    }


    @Override
    public void onClickChildItem(int position, KidBean bean, ImageView headerImageView) {
        // The add tile, marked by isNewAddFunc, opens AddChildActivity; onActivityResult reloads
        // the kid list under RQ_AddChildInfo.
        if (bean.isNewAddFunc()) {
            //add bean
            Intent addChild = new Intent(MineActivity.this, AddChildActivity.class);
            startActivityForResult(addChild, RQ_AddChildInfo);
            return;
        }
        // Any other tile opens ChildSetDialog for that kid.
        ChildSetDialog.show(MineActivity.this, this, bean);
    }

    @Override
    public void onEdit(KidBean childInfo) {
        Intent editChildInfo = new Intent(MineActivity.this, EditChildActivity.class);
        // The kid is passed as a fastjson JSON string under "childInfo"; the result under
        // RQ_EditChildInfo reloads the kid list.
        editChildInfo.putExtra("childInfo", JSON.toJSONString(childInfo));
        startActivityForResult(editChildInfo, RQ_EditChildInfo);
    }


    @Override
    public void onSelect(KidBean childInfo) {
        UserInfoCache userInfoCache = StoreBox.create(this, UserInfoCache.class);
        String accountToken = userInfoCache.accountToken();
        logE("childInfo.getId()=" + childInfo.getId());
        // Asks the server to make this kid the selected one; a failure or an empty reply shows its
        // message as a toast.
        RequestAccountInfo.switchKid(accountToken, childInfo.getId(), new OkHttpStringCallback(this) {
            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(String s) {
                logE(s);
                // After a successful switch the list is reloaded and the selected child's name
                // and avatar are cached. On failure nothing local changes.
                onChildInfoChangedEvent(new ChildInfoChangedEvent());
                userInfoCache.setSelectedKidNickName(childInfo.getNickname());
                userInfoCache.setSelectedKidHeadUrl(childInfo.getAvatar());

            }

            @Override
            public void onNull(String desc) {
                showToast(desc);
            }
        });
    }

    /**
     * These request codes are matched in onActivityResult, so each must stay distinct from the
     * others and from IMAGE_PICKER.
     */
    public static final int RQ_EditChildInfo = 3331;
    public static final int RQ_EditMyInfo = 3333;
    public static final int RQ_AddChildInfo = 3334;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the kid list or header is reloaded even if the started
        // screen was cancelled.
        if (requestCode == RQ_EditChildInfo || requestCode == RQ_AddChildInfo) {
            onChildInfoChangedEvent(new ChildInfoChangedEvent());
        } else if (requestCode == RQ_EditMyInfo) {
            onAccountInfoChangedEvent(null);
        }
    }


    @OnClick(R.id.userInfoSet)
    public void jumpEditMyInfoActivity() {
        Intent editMyInfo = new Intent(MineActivity.this, EditMyInfoActivity.class);
        startActivityForResult(editMyInfo, RQ_EditMyInfo);
    }


    @OnClick(R.id.userIdTextView)
    public void copyAccountId() {
        UserInfoCache userInfoCache = StoreBox.create(this, UserInfoCache.class);
        // Copies the raw account ID, without the "ID:" text shown in the view; nothing happens
        // when no ID is cached.
        if (!StringTools.isEmpty(userInfoCache.accountId())) {
            ClipboardManager cm = (ClipboardManager) MineActivity.this.getSystemService(CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("", userInfoCache.accountId());
            cm.setPrimaryClip(mClipData);
            Toasty.normal(this, "已复制到剪切板").show();
        }
    }

    public static final int IMAGE_PICKER = 3330;
    private long lastClickTime = 0;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if ((lastClickTime != 0) && (currentTime - lastClickTime <= 1000)) {
            finish();
            EduApplication.clearTop(this);
        } else {
            showToast("再按一次退出");
            lastClickTime = currentTime;
        }
    }

    public void forbidHiddenClick(View view) {
    }

    CountDownTimer countDownTimer ;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled only if one was assigned.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }
}
