/*
 * Feedback screen that shows an image whose path arrives in the intent, takes a typed message and
 * sends both. A tap on the send area first uploads the image. The returned URL is then wrapped in
 * a one-element array and submitted with the text, the stored account token and the device imei.
 * The clicked flag stops a second submission from starting while one is running and is cleared
 * when either request fails or returns nothing. A successful submission closes the screen.
 */
package cn.dalnoro.english.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.HeadImageInfo;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.RequestConfigRecharge;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.glide.GlideUtils;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.utils.DisplayUtil;
import cn.dalnoro.english.utils.UIUtils;

import net.orange_box.storebox.StoreBox;

/**
 * @Description 意见反馈
 */

public class AppHelpActivity extends BaseActivity {


    @BindView(R.id.ima_show)
    ImageView mImaShow;
    @BindView(R.id.edi_content)
    EditText mEdiContent;
    @BindView(R.id.tv_contentnumm)
    TextView mTvContentNum;
    @BindView(R.id.ll_updata)
    LinearLayout mLlUpdata;
    /**
     * Guard for updata; it stays true from the first accepted tap until a request fails or returns
     * empty.
     */
    boolean clicked = false;


    private String imaPath;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transparentWithStateBar();
        setContentView(R.layout.activity_apphelp);
        ButterKnife.bind(this);
        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);
        initView();


    }

    private void initView() {
        // Sending stays disabled until the text watcher sees more than ten characters.
        mLlUpdata.setEnabled(false);
        imaPath = getIntent().getStringExtra("ima");
        type = getIntent().getStringExtra("type");
        ViewGroup.LayoutParams layoutParams = mImaShow.getLayoutParams();
        // Only "vertical" (60 by 75) and "horizontal" (142 by 80) resize the preview, each size
        // passed through UIUtils.sp2px; any other type keeps the layout's own size.
        if (type.equals("vertical")){
            layoutParams.height = UIUtils.sp2px(this, 75);
            layoutParams.width = UIUtils.sp2px(this, 60);
        }else if (type.equals("horizontal")){
            layoutParams.height = UIUtils.sp2px(this, 80);
            layoutParams.width = UIUtils.sp2px(this, 142);
        }
        mImaShow.setLayoutParams(layoutParams);
        GlideUtils.loadBannerPic(this, imaPath, mImaShow);
        mEdiContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the current length over 60, e.g. "11/60" for eleven
                // characters.
                mTvContentNum.setText(editable.length() + "/60");
                // Ten characters or fewer keeps the button greyed and disabled; at eleven it
                // switches to the active background and is enabled.
                if (editable.length() <=10){
                    mLlUpdata.setBackgroundResource(R.drawable.img_ubutton);
                    mLlUpdata.setEnabled(false);
                }else {
                    mLlUpdata.setBackgroundResource(R.drawable.img_button1);
                    mLlUpdata.setEnabled(true);
                }

            }
        });
    }

    /**
     * 上传文件
     */
    private void uploadFile() {
        RequestAccountInfo.uploadImg(imaPath, new OkHttpObjectCallback<HeadImageInfo>(this) {
            @Override
            public void onFail(int status, String errorMsg) {
                clicked = false;
                showToast("图片上传失败,请重新选择上传");
            }

            @Override
            public void onSuccess(HeadImageInfo obj) {
                String[] ima = new String[1];
                // The uploaded image's URL becomes the only entry of the image array sent with the
                // feedback.
                ima[0] = obj.getUrl();

                opinion(ima);
            }

            @Override
            public void onNull(String msg) {
                clicked = false;
                showToast("图片上传失败,请重新选择上传");
            }
        });
    }

    /**
     * 意见反馈
     */

    private void opinion(String[] ima) {
        // Token and imei come from the StoreBox-backed UserInfoCache.
        UserInfoCache userInfoCache = StoreBox.create(this, UserInfoCache.class);
        String token = userInfoCache.accountToken();
        String imei = userInfoCache.imei();
        RequestConfigRecharge.opinion(token, ima, mEdiContent.getText().toString(), imei, new OkHttpObjectCallback<PayContentBean>(this) {


            @Override
            public void onFail(int status, String errorMsg) {
                clicked = false;
                showToast("意见提交失败,请重新提交");
            }

            @Override
            public void onSuccess(PayContentBean obj) {
                // The toast and finish are posted to the UI thread; finishing ends the screen, so
                // clicked is not reset on this path.
                runOnUiThread(() -> {
                    showToast("意见反馈成功");
                    finish();
                });
            }

            @Override
            public void onNull(String msg) {
                clicked = false;
                showToast("意见提交失败,请重新提交");
            }
        });

    }

    @OnClick(R.id.backButton)
    public void backButton(){
        finish();
    }
    @OnClick(R.id.ll_updata)
    public void updata(){
        // The flag is set right after uploadFile starts the request, so later taps are ignored
        // until a failure or empty callback clears it.
        if (clicked == false){
            uploadFile();
            clicked = true;
        }

    }




}
