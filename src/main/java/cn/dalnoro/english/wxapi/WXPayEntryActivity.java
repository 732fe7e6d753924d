/*
 * Starts a WeChat Pay request from an order passed in the pay extra and reports the outcome.
 * onCreate builds a PayReq from the order fields and sends it. WeChat later relaunches this
 * activity, onNewIntent hands the intent to the SDK, and onResp shows a toast for the pay result
 * and finishes. Without an order the activity sends nothing and stays open.
 */
package cn.dalnoro.english.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.mine.PayContentBean;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

/**
 * Function:     微信支付回调
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private final static String TAG = "weixin";

    private final static int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private IWXAPI api;

    private String suUrl;
    private String failUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every PayReq field except packageValue comes from this order.
        PayContentBean.ContentBean contentBean = (PayContentBean.ContentBean) getIntent().getSerializableExtra("pay");

        if (contentBean == null) {
            return;
        }

        // The API is registered with the order's app id, the same one set on the request.
        api = WXAPIFactory.createWXAPI(this, contentBean.getApp_id(), true);

        //调用支付接口
        PayReq payRequest = new PayReq();
        payRequest.appId = contentBean.getApp_id();
        payRequest.partnerId = contentBean.getPartner_id();
        payRequest.prepayId = contentBean.getPrepay_id();
        // Sign=WXPay is the fixed package value WeChat Pay expects for app payments.
        payRequest.packageValue = "Sign=WXPay";
        payRequest.nonceStr = contentBean.getNonce_str();
        payRequest.timeStamp = contentBean.getTimestamp();
        // The signature covers the other fields, so they must be sent exactly as the order gives
        // them.
        payRequest.sign = contentBean.getPay_sign();

        api.sendReq(payRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // api is set only when onCreate found an order.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled; any other type leaves the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Each code gets its own message, and every branch finishes without calling setResult,
            // so no outcome is returned to the caller.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    Toasty.normal(WXPayEntryActivity.this, "支付成功").show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toasty.normal(WXPayEntryActivity.this, "取消支付").show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    Toasty.normal(WXPayEntryActivity.this, "发送失败").show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Toasty.normal(WXPayEntryActivity.this, "发送被拒绝").show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    Toasty.normal(WXPayEntryActivity.this, "不支持错误").show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    Toasty.normal(WXPayEntryActivity.this, "一般错误").show();
                    finish();
                    break;
                default:
                    Toasty.normal(WXPayEntryActivity.this, "支付失败").show();
                    finish();
                    break;
            }
        }
    }

}
