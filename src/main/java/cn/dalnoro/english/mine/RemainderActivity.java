/*
 * Shows the user's balance and a grid of top-up amounts, starts a recharge through WeChat or
 * Alipay, and offers a contact dialog that can place a phone call. The balance is fetched from the
 * server on every resume, while the grid is filled once in onCreate from fixed options, and the
 * adapter supplies the amount and title for each recharge request. Pay opens the payment dialog,
 * and choosing a channel stores paytype and requests an order. The success callback then either
 * forwards the order content to the WeChat pay activity or runs an Alipay PayTask on a worker
 * thread, which posts its result to mHandler for a toast. Request code 100 links the call button's
 * permission request to onRequestPermissionsResult.
 */
package cn.dalnoro.english.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.RemainderMoneyBean;
import cn.dalnoro.english.data.RequestConfigRecharge;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.dialog.BaseDialog;
import cn.dalnoro.english.dialog.ContatactDialog;
import cn.dalnoro.english.dialog.PaymentDialog;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.utils.AppUtil;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.PayTask;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.orange_box.storebox.StoreBox;

/**
 * 功能：余额界面
 */
public class RemainderActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

	@BindView(R.id.tv_money)
	TextView mTvMoney;
	@BindView(R.id.rv_money)
	RecyclerView mRvMoney;

	/**
	 * Holds the grid selection; getMoney and getTitle are read from it when a channel is chosen,
	 * so the request uses whatever option is selected at that moment.
	 */
	private MoneyAdapter adapter;
	List<RemainderMoneyBean> moneyBeanList;

	private ContatactDialog contatactDialog;
	private PaymentDialog paymentDialog;
	/**
	 * -1 until a channel is chosen, then 1 for WeChat and 0 for Alipay; the recharge success
	 * callback reads it to decide which payment path to start.
	 */
	int paytype = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		transparentWithStateBar();
		setContentView(R.layout.activity_remainder);
		ButterKnife.bind(this);
		DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
		DisplayUtil.setStatusBarTheme(this, true);
		// Must be created before initListener runs, because initListener attaches its click
		// listener to this field and would throw NullPointerException on a null dialog.
		contatactDialog = new ContatactDialog(this);
		initListener();

		initRecycleView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate refreshes the shown amount each time the user
		// comes back, for example from the record page or a payment screen.
		initHttpData();
	}

	private void initHttpData() {
		UserInfoCache preferences = StoreBox.create(this, UserInfoCache.class);
		String token = preferences.accountToken();
		RequestConfigRecharge.balance(token, new OkHttpObjectCallback<MoneyBean>(this) {
			@Override
			public void onFail(int resultCode, String message) {
				logE("onFail=" + message);
			}

			@Override
			public void onSuccess(MoneyBean bean) {
				// The callback may run off the main thread, so the TextView is updated through
				// runOnUiThread; "%.2f" with a fixed locale turns a usable amount of 12.5 into
				// "12.50" with a dot separator.
				runOnUiThread(() -> mTvMoney.setText(String.format(Locale.CHINA, "%.2f",
						bean.getBalance().getUsableAmount())));


			}

			@Override
			public void onNull(String message) {
				logE("onNull=" + message);
			}
		});

	}

	private void initRecycleView() {
		moneyBeanList = new ArrayList<>();
		// Six fixed options, each pairing a display label with its numeric amount; only the first
		// passes the extra true argument.
		moneyBeanList.add(new RemainderMoneyBean("6贝壳",6,true));
		moneyBeanList.add(new RemainderMoneyBean("12贝壳",12));
		moneyBeanList.add(new RemainderMoneyBean("88贝壳",88));
		moneyBeanList.add(new RemainderMoneyBean("98贝壳",98));
		moneyBeanList.add(new RemainderMoneyBean("138贝壳",138));
		moneyBeanList.add(new RemainderMoneyBean("188贝壳",188));

		mRvMoney.setHasFixedSize(true);
		// Three columns lay the six options out in two rows of three.
		mRvMoney.setLayoutManager(new GridLayoutManager(this, 3));
		adapter = new MoneyAdapter(moneyBeanList);
		mRvMoney.setAdapter(adapter);
	}

	private void initListener() {
		contatactDialog.setOnChildClickListener(new BaseDialog.OnChildClickListener() {
			@Override
			public void onChildClick(Dialog builder, View child) {
				int id = child.getId();
				if (id == R.id.tv_call) {//拨打电话
					// With CALL_PHONE already granted the call is placed at once; otherwise
					// permission is requested with code 100 and onRequestPermissionsResult places
					// the call on grant. The dialog is dismissed in both cases.
					if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CALL_PHONE)
							== PackageManager.PERMISSION_GRANTED) {
						callPhone("4000000000");
					} else {
						ActivityCompat.requestPermissions(RemainderActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 100);
					}
					contatactDialog.dismiss();
				}
			}
		});

	}

	// 拨打电话（直接拨打电话）
	public void callPhone(String phoneNum) {
		// ACTION_CALL dials directly without the dialer's confirmation step and needs CALL_PHONE,
		// which is why both callers check or request that permission first.
		Intent intent = new Intent(Intent.ACTION_CALL);
		Uri data = Uri.parse("tel:" + phoneNum);
		intent.setData(data);
		startActivity(intent);
	}


	@OnClick(R.id.backButton)
	public void backButton() {
		finish();
	}

	@OnClick(R.id.tv_help)
	public void toHelp() {
		startActivity(new Intent(this, HelpActivity.class));
	}

	@OnClick(R.id.tv_record)
	public void toRecord() {
		startActivity(new Intent(this, RecordActivity.class));
	}

	@OnClick(R.id.tv_contact)
	public void contact() {
		contatactDialog.build();
	}

	/**
	 * 功能：充值
	 */
    @OnClick(R.id.btn_commit)
	public void Pay() {//充值
		// The payment dialog is created lazily on the first click and reused afterwards.
		if (paymentDialog==null){
			paymentDialog = new PaymentDialog(this);
		}
		paymentDialog.build();
		// The listener is set again on every click, replacing the previous one with an identical
		// handler.
		paymentDialog.setOnChildClickListener(new BaseDialog.OnChildClickListener() {
			@Override
			public void onChildClick(Dialog builder, View child) {
				int id = child.getId();
				if (id == R.id.ll_wxpay) {//微信
					// WeChat is used only when its client is installed; otherwise a toast asks for
					// it. The dialog closes either way.
					if (AppUtil.isWeixinAvilible(RemainderActivity.this)) {
						paytype = 1;
						getPayHttpData("WX_APP");
					} else {
						Toasty.normal(RemainderActivity.this, "请安装微信").show();
					}
					paymentDialog.dismiss();
				} else if (id == R.id.ll_ali) {//支付宝
					getPayHttpData("ALI_APP");
					paytype = 0;
					paymentDialog.dismiss();
				}
			}
		});
	}



	private void getPayHttpData(String channel) {
		UserInfoCache preferences = StoreBox.create(this, UserInfoCache.class);
		String token = preferences.accountToken();
		// Channel is "WX_APP" or "ALI_APP"; amount and title come from the adapter's current
		// selection.
		RequestConfigRecharge.recharge(token, channel,adapter.getMoney(),adapter.getTitle(),new OkHttpObjectCallback<PayContentBean>(this) {
			@Override
			public void onFail(int resultCode, String message) {
				showToast(message);
			}
			@Override
			public void onSuccess(PayContentBean bean) {
				runOnUiThread(() -> {
					PayContentBean.ContentBean contentBean = bean.getContent();
					// A response without content ends silently with no payment started.
					if (contentBean == null) {
						return;
					}
					if (paytype == 1) {//微信
						startActivity(new Intent(RemainderActivity.this, WXPayEntryActivity.class).
								putExtra("pay",contentBean));
					} else if (paytype == 0) {//支付宝
						final String orderInfo = contentBean.getOrder_string();
						// PayTask.payV2 blocks until the Alipay flow finishes, so it runs on a new
						// thread and hands its result map back to the main thread through mHandler
						// with what set to 1.
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								PayTask alipay = new PayTask(RemainderActivity.this);
								Map<String, String> result = alipay.payV2(orderInfo, true);
								Message msg = new Message();
								msg.what = 1;
								msg.obj = result;
								mHandler.sendMessage(msg);
							}
						};
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					}
				});
			}
			@Override
			public void onNull(String message) {
				showToast(message);
			}
		});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * handleMessage runs on the main thread where toasts can be shown.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					showToast("支付成功");
				} else {
					showToast("支付失败");
				}
			}
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 100:
				// An empty grantResults array, as when the request is interrupted, is treated like
				// a denial: a rationale dialog appears whose positive button requests the same
				// permission with code 100 again, repeating until the user grants or cancels.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					callPhone("4000000000");
				} else {
					new AlertDialog.Builder(this).setMessage("为了联系客服我们需要拨打电话权限")
							.setPositiveButton("允许", (dialog, which) -> {
								ActivityCompat.requestPermissions(RemainderActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 100);
							})
							.setNegativeButton("取消", null).create().show();
				}
				break;
		}
		// Forwarded to the base class so any other request codes still reach its handling.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
