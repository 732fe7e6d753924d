/*
 * Screen for adding a child: the user enters a nickname, picks a birthday on a date wheel, chooses
 * girl or boy, and uploads a head image. The date, sex and upload handlers each recompute the
 * submit view's state through isInputValid. The image picker returns to onActivityResult, which
 * uploads the first image and keeps the returned URL in childHeadUrl. doBind checks the inputs
 * again and sends them to the server, then caches the new child as the selected one and finishes
 * with result code 1. An optional "bundle" extra carries a type that shapes the result intent and
 * the back behaviour.
 */
package cn.dalnoro.english.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.MainActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.HeadImageInfo;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.dialog.CalendarDialog;
import cn.dalnoro.english.dialog.PictureSelectDialog;
import cn.dalnoro.english.glide.GlideUtils;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.Calendar;

import net.orange_box.storebox.StoreBox;

public class AddChildActivity extends BaseActivity implements DatePicker.OnYearMonthDayPickListener{
    @BindView(R.id.bindSet)
    View bindSet;
    @BindView(R.id.childBirthDayEditText)
    EditText childBirthDayEditText;
    @BindView(R.id.childNickNameEditText)
    EditText childNickNameEditText;
    @BindView(R.id.girlImageView)
    ImageView girlImageView;
    @BindView(R.id.girlImageViewTag)
    TextView girlImageViewTag;
    @BindView(R.id.boyImageView)
    ImageView boyImageView;
    @BindView(R.id.boyImageViewTag)
    TextView boyImageViewTag;

    private int sex = -1;//-1未操作,0女孩,1男孩 0:女,1:男
    @BindView(R.id.headIcon)
    ImageView headIcon;
    /**
     * Server URL of the uploaded head image; it stays null until an upload succeeds, and
     * isInputValid rejects the form while it is empty.
     */
    String childHeadUrl = null;

    /**
     * Read once in onCreate; it is an empty string when the caller passed no type, so later checks
     * never see null.
     */
    String type;
    /**
     * Kept after onCreate so the success callback in doBind can read "position" from it.
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transparentWithStateBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_child);
        ButterKnife.bind(this);

        // A missing extra is replaced with an empty Bundle, so type falls back to "" and bundle is
        // never null later on.
        bundle = getIntent().getBundleExtra("bundle");
        if(bundle==null){
            bundle = new Bundle();
        }
        type = bundle.getString("type","");

        // The submit view calls doBind; doBind removes this listener while its request is in
        // flight and restores it only on failure.
        bindButtonClickListener(bindSet, view -> this.doBind());
        bindButtonClickStatus(bindSet, childNickNameEditText, childBirthDayEditText);
        childNickNameEditText.setText("");
        childBirthDayEditText.setText("");

        // The birthday field takes no focus, so no keyboard appears and its text can only come
        // from onDatePicked; a tap opens the picker instead.
        childBirthDayEditText.setCursorVisible(true);
        childBirthDayEditText.setFocusable(false);
        childBirthDayEditText.setFocusableInTouchMode(false);

        childBirthDayEditText.setOnClickListener(view -> {
            showDateDialog();
        });
        // Hidden until an upload succeeds and onActivityResult shows the loaded avatar.
        headIcon.setVisibility(View.GONE);
    }

    private void showDateDialog(){
        // The wheels start at the date already in the field, or at today when the field is empty
        // or fails to parse with CalendarDialog.sdf.
        String birthDayText = childBirthDayEditText.getText().toString();

        Calendar end = Calendar.getInstance();

        Calendar cd = Calendar.getInstance();
        if(!TextUtils.isEmpty(birthDayText)){
            try {
                cd.setTime(CalendarDialog.sdf.parse(birthDayText));
            } catch (Exception e) {
                e.printStackTrace();
                //TODO 时间格式化异常
            }
        }

        DatePicker datePicker = new DatePicker(this);
        datePicker.setCanceledOnTouchOutside(false);
        datePicker.setUseWeight(true);
        datePicker.setTopPadding(ConvertUtils.toPx(this, 20));
        // Calendar months count from 0, so they are shifted by one for the picker: on 15 March,
        // today gives month 2, which is passed as 3. The latest selectable day is today.
        datePicker.setRangeEnd(end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DATE));
        datePicker.setRangeStart(1980, 1, 0);
        logE(""+cd.get(Calendar.MONTH));
        datePicker.setSelectedItem(cd.get(Calendar.YEAR), cd.get(Calendar.MONTH) + 1, cd.get(Calendar.DATE));
        datePicker.setResetWhileWheel(false);
        datePicker.setOnDatePickListener(this);
        // While the wheels move, the title shows the tentative date as year-month-day, combining
        // the wheeled value with the other two current selections.
        datePicker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                datePicker.setTitleText(year + "-" + datePicker.getSelectedMonth() + "-" + datePicker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                datePicker.setTitleText(datePicker.getSelectedYear() + "-" + month + "-" + datePicker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                datePicker.setTitleText(datePicker.getSelectedYear() + "-" + datePicker.getSelectedMonth() + "-" + day);
            }
        });

        datePicker.show();
    }

    @Override
    public void onDatePicked(String year, String month, String day) {
        // This text must parse with CalendarDialog.sdf, or isInputValid rejects it
        // and the button stays disabled.
        childBirthDayEditText.setText(year + "-" + month + "-" + day);
        updateButtonStatus(bindSet, isInputValid());
    }

    @OnClick({R.id.girlImageView, R.id.girlImageViewTag})
    public void onClickSex0() {
        // Both the girl image and its label land here; the chosen icon and black text mark the
        // choice, the other option is greyed, then the button state is refreshed.
        sex = 0;
        girlImageView.setImageResource(R.drawable.icon_girled);
        boyImageView.setImageResource(R.drawable.icon_boyg56x56);
        girlImageViewTag.setTextColor(Color.BLACK);
        boyImageViewTag.setTextColor(Color.parseColor("#B4B4B4"));
        updateButtonStatus(bindSet, isInputValid());
    }

    @OnClick({R.id.boyImageView, R.id.boyImageViewTag})
    public void onClickSex1() {
        // Mirror of onClickSex0 for the boy option.
        sex = 1;
        girlImageView.setImageResource(R.drawable.icon_girlg56x56);
        boyImageView.setImageResource(R.drawable.icon_boyed56x56);
        girlImageViewTag.setTextColor(Color.parseColor("#B4B4B4"));
        boyImageViewTag.setTextColor(Color.BLACK);
        updateButtonStatus(bindSet, isInputValid());
    }

    @OnClick({R.id.headIconSet})
    public void onClickHeadImage() {
        PictureSelectDialog.Builder builder = new PictureSelectDialog.Builder(this);
        // Choosing a photo and taking one both open the image grid under request code 3330 and
        // differ only in the "TAKE" extra, so onActivityResult handles them the same way.
        builder.setOnListener(new PictureSelectDialog.OnListener() {

            @Override
            public void selectPhoto() {
                Intent intent = new Intent(AddChildActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, 3330);
            }

            @Override
            public void takePhoto() {
                Intent intent = new Intent(AddChildActivity.this, ImageGridActivity.class).putExtra("TAKE", true);
                startActivityForResult(intent, 3330);
            }
        });
        builder.setGravity(Gravity.BOTTOM);
        builder.setAnimStyle(R.style.DialogBottomAnim);
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result that carries items is handled; any other result code is ignored
        // without a message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 3330) {

                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first picked image is uploaded; on success the avatar, childHeadUrl and
                // button state are updated through runOnUiThread, so views are touched on the UI
                // thread.
                RequestAccountInfo.uploadImg(images.get(0).path, new OkHttpObjectCallback<HeadImageInfo>(this){

                    @Override
                    public void onFail(int errno, String errmsg) {
                        // A failed or empty upload leaves childHeadUrl unchanged, so any earlier
                        // image is still the one that will be submitted.
                        showToast("头像上传失败,请重新选择上传");
                    }

                    @Override
                    public void onSuccess(HeadImageInfo object) {
                        runOnUiThread(()->{
                            GlideUtils.loadCircleAvatar(AddChildActivity.this,object.getUrl(),headIcon);
                            headIcon.setVisibility(View.VISIBLE);
                            childHeadUrl = object.getUrl();
                            updateButtonStatus(bindSet, isInputValid());
                        });
                    }

                    @Override
                    public void onNull(String msg) {
                        showToast("头像上传失败,请重新选择上传");
                    }
                });

            } else {
                showToast("没有数据");
            }
        }
    }

    @Override
    protected boolean isInputValid() {
        // Checks run in the order head image, nickname, birthday, sex, and the first failure logs
        // and returns false; the nickname is trimmed, so spaces alone count as empty.
        if(TextUtils.isEmpty(childHeadUrl)){
            logE("头像为空");
            return false;
        }
        String nickNameText = childNickNameEditText.getText().toString().trim();
        String birthDayText = childBirthDayEditText.getText().toString();

        if (TextUtils.isEmpty(nickNameText)) {
            logE("昵称为空");
            return false;
        }

        try {
            // Only tests that the text parses; the parsed time is discarded.
            CalendarDialog.sdf.parse(birthDayText).getTime();
        } catch (Exception e) {
            logE("日期格式化失败");
            return false;
        }

        if (sex != 0 && sex != 1) {
            logE("未选择性别");
            return false;
        }
        return true;
    }

    final void doBind() {
        logE("====doBind===");
        // Disabling the view and dropping its listener before any check keeps a second tap from
        // sending a second request; only onFail puts them back.
        bindSet.setEnabled(false);
        bindSet.setOnClickListener(null);//TODO 重复点击

        UserInfoCache userInfoCache = StoreBox.create(this, UserInfoCache.class);

        String nick = childNickNameEditText.getText().toString().trim();
        String birthDay = childBirthDayEditText.getText().toString();

        // The trimmed value is written back, so a field holding only spaces is cleared.
        if(TextUtils.isEmpty(nick)){
            showToast("昵称不能为空,也不能为全空格");
            childNickNameEditText.setText(nick);
            return;
        }
        // Length is counted in UTF-16 chars after trimming: 32 are accepted and 33 are refused.
        if(nick.length()>32){
            showToast("昵称不能超过32个字符");
            return;
        }

        long birthDayTime = 0L;
        try {
            // The birthday is sent as the epoch milliseconds of the parsed date.
            birthDayTime = CalendarDialog.sdf.parse(birthDay).getTime();
        } catch (Exception e) {
            showToast("时间转换发生错误,请重新选择");
            return;
        }

        if (sex != 0 && sex != 1) {
            showToast("请选择宝宝的性别");
            return;
        }

        // 数据都没有问题,请求添加宝宝
        RequestAccountInfo.addKid(nick, birthDayTime, sex, childHeadUrl, new OkHttpStringCallback(this) {
            @Override
            public void onFail(int errno, String errmsg) {
                showToast(errmsg);
                //重新设置按钮点击
                runOnUiThread(() -> {
                    bindButtonClickListener(bindSet, view -> doBind());
                    bindSet.setEnabled(true);
                });
            }

            @Override
            public void onSuccess(String object) {
                showToast("添加成功");

                // The new child becomes the selected one in the StoreBox-backed cache before this
                // screen closes.
                userInfoCache.setSelectedKidNickName(nick);
                userInfoCache.setSelectedKidHeadUrl(childHeadUrl);

                Intent intent = new Intent();
                // The result echoes type; for "pictureDetail" it also passes the position from the
                // incoming bundle, which is 0 when absent, and the caller receives result code 1.
                if(!TextUtils.isEmpty(type)){
                    intent.putExtra("type",type);
                    if(type.equals("pictureDetail")){
                        intent.putExtra("position",bundle.getInt("position",0));
                    }
                }
                setResult(1,intent);
                finish();
            }

            @Override
            public void onNull(String msg) {
                // An empty response is handled like a failure, so the message is shown and the
                // submit button is enabled again.
                onFail(0, msg);
            }
        });
    }

    @OnClick(R.id.closeButton)
    public void onCloseButton() {
        // Routed through onBackPressed so the close button also gets the tab switch for the "mine"
        // type.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When opened from "mine", going back switches the main activity to tab 0. This runs after
        // super.onBackPressed, and only while a main activity is there (a restarted process may
        // bring this screen back first).
        if(!TextUtils.isEmpty(type)&&type.equals("mine")&&MainActivity.getInstance()!=null){
            MainActivity.getInstance().setCurrentTab(0);
        }
    }
}
