/*
 * Settings screen that shows the app version, the bound phone, the WeChat binding state, a 4G
 * notice switch and the cache size, and handles logout, cache clearing, phone binding and WeChat
 * binding or unbinding. renderInfo reads the stored user preferences and rebuilds both the
 * displayed state and the click listeners, so it is called from onCreate, onResume,
 * onActivityResult and after each change to keep the screen in step with what is stored. Logout
 * clears the stored account fields, calls EduApplication.clearTop and opens LoginActivity.
 */
package cn.dalnoro.english.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.EduApplication;
import cn.dalnoro.english.R;
import cn.dalnoro.english.SwitchButton;
import cn.dalnoro.english.auth.BindPhoneActivity;
import cn.dalnoro.english.auth.LoginActivity;
import cn.dalnoro.english.data.DownloadListStateBean;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.utils.AppUtil;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.utils.FileUtils;
import cn.dalnoro.english.utils.PreferenceUtils;
import cn.dalnoro.english.utils.StringTools;
import cn.dalnoro.english.view.dialog.CommonNoticeBean;
import cn.dalnoro.english.view.dialog.CommonNoticeDialog;
import cn.dalnoro.english.wxapi.WXEntryActivity;
import cn.dalnoro.english.wxapi.WxConfig;

import net.orange_box.storebox.StoreBox;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

	@BindView(R.id.versionTextView)
	TextView versionTextView;
	@BindView(R.id.phoneTextView)
	TextView phoneTextView;
	@BindView(R.id.loginOutSet)
	View loginOutSet;
	@BindView(R.id.wxBindSet)
	View wxBindSet;
	@BindView(R.id.wxBindSwitchButton)
	SwitchButton wxBindSwitchButton;
	@BindView(R.id.phoneBindSet)
	View phoneBindSet;
	@BindView(R.id.phoneBindTag)
	View phoneBindTag;
	@BindView(R.id.isNoticeOn4G)
	SwitchButton isNoticeOn4G;
	@BindView(R.id.tv_cleannum)
	TextView mTvCleanNum;

	/**
	 * Request codes for startActivityForResult; onActivityResult does not check them and
	 * re-renders after any returned activity.
	 */
	public static final int RQ_EditPhone = 4001;
	public static final int RQ_WXLogin = 5001;


	private static final String TAG = "SettingActivity";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		transparentWithStateBar();
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);
		DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
		DisplayUtil.setStatusBarTheme(this, true);

		// The background swaps to the pressed image on ACTION_DOWN and back on ACTION_UP, and only
		// ACTION_UP logs out; returning true consumes every event of the gesture.
		loginOutSet.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					loginOutSet.setBackgroundResource(R.drawable.img_button2);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					loginOutSet.setBackgroundResource(R.drawable.img_button1);
					doLogout();
				}
				return true;
			}
		});

		renderInfo();
		// Shows the cache size text reported by FileUtils when the screen opens; clean updates it
		// again after clearing.
		mTvCleanNum.setText(FileUtils.getTotalCacheSize(this));
	}

	/**
	 * Each call removes a switch's listener, sets its state from preferences, then attaches the
	 * listener again, so a render leaves one current listener per control. Toggling the 4G switch
	 * saves the new state and calls renderInfo again.
	 */
	final void renderInfo() {
		UserInfoCache preferences = StoreBox.create(this, UserInfoCache.class);

		//是否允许4G推送
		isNoticeOn4G.setUserClickListener(null);
		isNoticeOn4G.setSelected(preferences.isNoticeOn4G());
		isNoticeOn4G.setUserClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preferences.setNoticeOn4G(isNoticeOn4G.isSelected());
				renderInfo();
			}
		});

		versionTextView.setText(AppUtil.getVerName(this));
		String phone = preferences.userPhone();

		// Cleared first so that, once a phone is bound, the row no longer opens BindPhoneActivity.
		phoneBindSet.setOnClickListener(null);
		if (TextUtils.isEmpty(phone)) {
			phoneTextView.setText("去绑定");
			phoneBindTag.setVisibility(View.VISIBLE);
			phoneBindSet.setOnClickListener(v -> startActivityForResult(new Intent(this, BindPhoneActivity.class), RQ_EditPhone));
		} else {
			phoneTextView.setText(phone);
			phoneBindTag.setVisibility(View.INVISIBLE);
		}

		// A tourist account without a phone gets no WeChat row at all.
		if (preferences.asTourist() && StringTools.isEmpty(phone)) {
			wxBindSet.setVisibility(View.GONE);
		} else {
			wxBindSet.setVisibility(View.VISIBLE);
			wxBindSwitchButton.setUserClickListener(null);
			// Three states: no openId shows the switch off at full opacity and a click starts
			// bindWx; an openId with no phone shows it on, disabled and dimmed with no listener;
			// an openId with a phone shows it on and enabled, and a click unbinds on the server.
			if (TextUtils.isEmpty(preferences.wxOpenId())) {
				wxBindSwitchButton.setSelected(false);
				updateWxBindSwitchButton(false);
				wxBindSwitchButton.setUserClickListener(v -> bindWx());
			} else {
				wxBindSwitchButton.setSelected(true);
				if (TextUtils.isEmpty(phone)) {
					wxBindSwitchButton.setEnabled(false);
					updateWxBindSwitchButton(true);
				} else {
					wxBindSwitchButton.setEnabled(true);
					updateWxBindSwitchButton(false);
					wxBindSwitchButton.setUserClickListener(v -> RequestAccountInfo.wxUnbinding(preferences.accountToken(), new OkHttpStringCallback(SettingActivity.this) {
						@Override
						public void onFail(int resultCode, String message) {
							showToast(message);
						}

						@Override
						public void onSuccess(String message) {
							// On a successful unbind the stored openId is emptied before
							// re-rendering, so the next render takes the unbound branch.
							preferences.setWxOpenId("");
							showToast("解绑成功！");
							runOnUiThread(() -> {
								renderInfo();
							});
						}

						@Override
						public void onNull(String message) {
							// An empty response is reported like a failure with code 400, which
							// shows its message as a toast.
							onFail(400, message);
						}
					}));
				}
			}

		}
	}

	/**
	 * Dimming sets the view alpha to 0.4 and the background drawable alpha to (int)(255 * 0.4) =
	 * 102; undimming restores 1 and 255.
	 */
	private void updateWxBindSwitchButton(boolean dimmed) {
		if (dimmed) {
			wxBindSwitchButton.setAlpha(0.4f);
			if (wxBindSwitchButton.getBackground() != null) { // avoid npe
				wxBindSwitchButton.getBackground().setAlpha((int) (255 * 0.4f));
			}
		} else {
			wxBindSwitchButton.setAlpha(1f);
			if (wxBindSwitchButton.getBackground() != null) { // avoid npe
				wxBindSwitchButton.getBackground().setAlpha(255);
			}
		}
	}

	private void bindWx() {
		// Marks that the WeChat flow was started; checkWxBind resets the flag on the next resume.
		isClickWxLogin = true;
		Intent intent = new Intent(this, WXEntryActivity.class);
		// The operation extra tells WXEntryActivity to bind instead of logging in.
		intent.putExtra("operation", WxConfig.DO_WX_BIND);//操作 2:绑定
		startActivityForResult(intent, RQ_WXLogin);
	}

	@OnClick(R.id.backButton)
	public void backButton() {
		finish();
	}

	@OnClick(R.id.noticeFor4G)
	public void noticeFor4G() {

	}

	@OnClick(R.id.tv_clean)
	public void clean() {
		CommonNoticeBean bean = new CommonNoticeBean();
		bean.setTitle("清除缓存");
		bean.setContent("确认要清除所有缓存吗？");
		bean.setBtnSureTxt("确定");

		new CommonNoticeDialog(SettingActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the confirm button clears anything; cancel does nothing here.
				switch (v.getId()) {
					case R.id.tv_sure:
						FileUtils.clearAllCache(SettingActivity.this);
						mTvCleanNum.setText(FileUtils.getTotalCacheSize(SettingActivity.this));

						/**修改数据*/
						PreferenceUtils.getInstance();
						// After the files are deleted, every saved download flag is set to false
						// and written back, so the stored download state no longer marks anything
						// as downloaded.
						DownloadListStateBean downloadState = (DownloadListStateBean) PreferenceUtils.readBean(SettingActivity.this, "dalnoro", "downloadState");
						for (int i = 0; i < downloadState.getList().length; i++) {
							downloadState.getList()[i] = false;
						}
						PreferenceUtils.getInstance();
						PreferenceUtils.writeBean(SettingActivity.this, "dalnoro", "downloadState", downloadState);

						// Posts a Boolean true on the default EventBus for any subscribers waiting
						// on Boolean events.
						EventBus.getDefault().post(new Boolean(true));
						break;
					case R.id.tv_cancel:
						break;
				}
			}
		}, bean).showDialog();
	}

	@OnClick(R.id.cleanStudy)
	public void cleanStudy() {

	}


	private void doLogout() {
		Log.w(TAG, "doLogout");
		UserInfoCache preferences = StoreBox.create(this, UserInfoCache.class);
		// Ten stored account and child fields are reset to empty strings so no session data
		// survives logout.
		preferences.setAccountId("");
		preferences.setAccountToken("");
		preferences.setUserPhone("");
		preferences.setUserNickName("");
		preferences.setAvatar("");
		preferences.setAccount("");
		preferences.setWxOpenId("");
		preferences.setWxAccessToken("");
		preferences.setSelectedKidHeadUrl("");
		preferences.setSelectedKidNickName("");

		// The activity stack is cleared first, then LoginActivity opens with autoPullUpMain set to
		// true.
		EduApplication.clearTop(this);

		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("autoPullUpMain", true);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-renders for every request code and result, so a bound phone or WeChat account shows
		// up on return.
		renderInfo();
	}

	@Override
	public void onBackPressed() {
		// Back only closes this screen.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs before renderInfo, so a pending WeChat flag is reset before the screen is redrawn
		// from preferences.
		checkWxBind();
		renderInfo();
	}

	private boolean isClickWxLogin = false;

	private void checkWxBind() {
		if (isClickWxLogin) {
			isClickWxLogin = false;
			UserInfoCache pref = StoreBox.create(this, UserInfoCache.class);
		}

	}

}
