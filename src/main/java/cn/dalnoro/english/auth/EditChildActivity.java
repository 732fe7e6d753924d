/*
 * Edits an existing child profile. onCreate parses a KidBean from the JSON in the "childInfo"
 * intent extra and prefills the nickname, birthday, avatar and sex. The user can then change them
 * through a date picker, two sex toggles and an image picker; the chosen image is uploaded to
 * obtain an avatar URL. Each change passes the result of isInputValid to updateButtonStatus for
 * bindSet. Tapping bindSet runs doEdit, which validates again and sends updateKid with the kid's
 * id. On success it saves the new nickname and avatar to the UserInfoCache store, sets result 1
 * and finishes.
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
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.HeadImageInfo;
import cn.dalnoro.english.data.KidBean;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.dialog.CalendarDialog;
import cn.dalnoro.english.dialog.PictureSelectDialog;
import cn.dalnoro.english.glide.GlideUtils;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.orange_box.storebox.StoreBox;

public class EditChildActivity extends BaseActivity implements DatePicker.OnYearMonthDayPickListener {

    @BindView(R.id.bindSet)
    View bindSet;
    @BindView(R.id.childNickNameEditText)
    EditText childNickNameEditText;
    @BindView(R.id.childBirthDayEditText)
    EditText childBirthDayEditText;
    @BindView(R.id.girlImageView)
    ImageView girlImageView;
    @BindView(R.id.girlImageViewTag)
    TextView girlImageViewTag;
    @BindView(R.id.boyImageView)
    ImageView boyImageView;
    @BindView(R.id.boyImageViewTag)
    TextView boyImageViewTag;
    /**
     * Kid parsed from the intent; doEdit takes the id it sends to updateKid from this object.
     */
    private KidBean childInfo;

    @BindView(R.id.headIcon)
    ImageView headIcon;

    /**
     * -1 means no sex has been chosen yet. The girl controls set 0 and the boy controls set 1, and
     * any other value fails validation.
     */
    private int sex = -1;
    /**
     * Stays null until an existing avatar is prefilled or an upload succeeds. While it is empty,
     * isInputValid returns false.
     */
    String childHeadUrl=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transparentWithStateBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_child);
        ButterKnife.bind(this);
        bindButtonClickListener(bindSet, view -> {
            doEdit();
        });
        bindButtonClickStatus(bindSet, childNickNameEditText, childBirthDayEditText);
        childNickNameEditText.setText("");
        childBirthDayEditText.setText("");
        // The birthday field cannot take focus, so no keyboard opens. Its text is set only through
        // the date picker opened by the click listener below.
        childBirthDayEditText.setCursorVisible(true);
        childBirthDayEditText.setFocusable(false);
        childBirthDayEditText.setFocusableInTouchMode(false);
        // The avatar stays hidden unless a child is passed in, in which case it is shown further
        // down.
        headIcon.setVisibility(View.GONE);
        //日期选择处理
        childBirthDayEditText.setOnClickListener(view -> {
            showDateDialog();
        });

        childInfo = JSON.parseObject(getIntent().getStringExtra("childInfo"), KidBean.class);
        if (null != childInfo) {
            try {
                // The birthday is held as epoch milliseconds. If formatting fails, the method
                // returns before the nickname, avatar and sex are filled in.
                String dateOfBirth = CalendarDialog.sdf.format(new Date(childInfo.getBirthday()));
                childBirthDayEditText.setText(dateOfBirth);
            } catch (Exception e) {
                showToast("时间转换发生错误,请重新输入");
                return;
            }

            childNickNameEditText.setText(childInfo.getNickname());
            childHeadUrl=childInfo.getAvatar();
            headIcon.setVisibility(View.VISIBLE);
            GlideUtils.loadCircleAvatar(this,childInfo.getAvatar(),headIcon);
            // Any sex value other than 1 selects the girl option, so sex is 0 or 1 once a child
            // has been loaded.
            if (childInfo.getSex() == 1) {
                onClickSex1();
            } else {
                onClickSex0();
            }


        }
    }

    /**
     * Opens a date picker that ends at today and starts in 1980. It is positioned on the date
     * already in the field, or on today if the field is empty or cannot be parsed.
     */
    private void showDateDialog() {
        //获取已经设置的时间
        String text = childBirthDayEditText.getText().toString();
        //最大值
        Calendar calendarMax = Calendar.getInstance();
        //定位值
        Calendar calendarLoc = Calendar.getInstance();
        if (!TextUtils.isEmpty(text)) {
            //设置好定位时间
            try {
                Date parse = CalendarDialog.sdf.parse(text);
                calendarLoc.setTime(parse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(false);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 20));
        //设置最大值
        picker.setRangeEnd(calendarMax.get(Calendar.YEAR), calendarMax.get(Calendar.MONTH) + 1, calendarMax.get(Calendar.DAY_OF_MONTH));
        //设置一个较早的时间
        picker.setRangeStart(1980, 1, 0);
        // Calendar months start at 0, so both the range end and the selected month add 1 for the
        // picker: a March date reads 2 and is passed as 3.
        logE("" + calendarLoc.get(Calendar.MONTH));
        //日历选择的默认值
        picker.setSelectedItem(calendarLoc.get(Calendar.YEAR), calendarLoc.get(Calendar.MONTH) + 1, calendarLoc.get(Calendar.DAY_OF_MONTH));
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(this);
        // While the user scrolls, the title is rewritten as year-month-day, taking the two parts
        // not being wheeled from the picker's current selection.
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    @Override
    public void onDatePicked(String year, String month, String day) {
        // Joins the picked parts with dashes and rechecks the form, since a date may be the last
        // missing input.
        childBirthDayEditText.setText(year + "-" + month + "-" + day);
        updateButtonStatus(bindSet, isInputValid());
    }

    /**
     * Selects girl (sex 0): the girl icon and label are highlighted and the boy ones greyed.
     * onClickSex1 does the reverse, and onCreate calls both to show a loaded child's sex.
     */
    @OnClick({R.id.girlImageView, R.id.girlImageViewTag})
    public void onClickSex0() {
        sex = 0;
        girlImageView.setImageResource(R.drawable.icon_girled);
        boyImageView.setImageResource(R.drawable.icon_boyg56x56);
        girlImageViewTag.setTextColor(Color.BLACK);
        boyImageViewTag.setTextColor(Color.parseColor("#B4B4B4"));
        updateButtonStatus(bindSet, isInputValid());
    }

    @OnClick({R.id.boyImageView, R.id.boyImageViewTag})
    public void onClickSex1() {
        sex = 1;
        girlImageView.setImageResource(R.drawable.icon_girlg56x56);
        boyImageView.setImageResource(R.drawable.icon_boyed56x56);
        girlImageViewTag.setTextColor(Color.parseColor("#B4B4B4"));
        boyImageViewTag.setTextColor(Color.BLACK);
        updateButtonStatus(bindSet, isInputValid());
    }

    @OnClick(R.id.headIcon)
    public  void onClickHeadImage(){
        // Both choices open the same grid activity with request code 3330, and only the camera
        // path adds the TAKE extra, so onActivityResult handles them alike.
        new PictureSelectDialog.Builder(this)
                .setOnListener(new PictureSelectDialog.OnListener() {
                    @Override
                    public void selectPhoto() {
                        Intent intent = new Intent(EditChildActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, 3330);
                    }

                    @Override
                    public void takePhoto() {
                        Intent intent = new Intent(EditChildActivity.this, ImageGridActivity.class)
                                .putExtra("TAKE", true);
                        startActivityForResult(intent, 3330);
                    }
                }).setGravity(Gravity.BOTTOM).setAnimStyle(R.style.DialogBottomAnim).show();
    }

    @OnClick(R.id.closeButton)
    public void onCloseButton() {
        finish();
    }

    //图片选择结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry picked items are handled; any other result code is ignored
        // without a message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data!=null&&requestCode== 3330) {
                ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first selected image is uploaded.
                String imagePath = imageItems.get(0).path;
                RequestAccountInfo.uploadImg(imagePath, new OkHttpObjectCallback<HeadImageInfo>(this) {
                    @Override
                    public void onFail(int errCode, String errMessage) {
                        showToast("头像上传失败,请重新选择上传");
                    }

                    @Override
                    public void onSuccess(HeadImageInfo headImageInfo) {
                        // UI work is posted with runOnUiThread so it runs on the main thread
                        // whichever thread delivers the callback. childHeadUrl is set before
                        // revalidating so that the new avatar counts.
                        runOnUiThread(() -> {
                            GlideUtils.loadCircleAvatar(EditChildActivity.this,headImageInfo.getUrl(),headIcon);
                            childHeadUrl=headImageInfo.getUrl();
                            updateButtonStatus(bindSet, isInputValid());
                        });
                    }

                    @Override
                    public void onNull(String errMessage) {
                        showToast("头像上传失败,请重新选择上传");
                    }
                });
            } else {
                showToast("没有数据");
            }
        }

    }

    /**
     * Checks, in order: the avatar URL, the trimmed nickname, a birthday that CalendarDialog.sdf
     * can parse, and sex being 0 or 1. It logs the first failure and returns false.
     */
    @Override
    protected boolean isInputValid() {
        if (TextUtils.isEmpty(childHeadUrl)){
            logE("头像为空");
            return false;
        }
        String childName = childNickNameEditText.getText().toString().trim();
        String dateOfBirth = childBirthDayEditText.getText().toString();
        if (TextUtils.isEmpty(childName)) {
            logE("昵称为空");
            return false;
        }
        try {
            // Only whether the text parses matters here; the parsed time is discarded, and doEdit
            // parses the text again.
            CalendarDialog.sdf.parse(dateOfBirth).getTime();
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

    //处理绑定事件
    final void doEdit() {
        // Detaching the listener stops repeat submissions while the request runs; onFail attaches
        // doEdit again.
        bindSet.setOnClickListener(null);
        UserInfoCache userInfoCache = StoreBox.create(this, UserInfoCache.class);
        String name = childNickNameEditText.getText().toString().trim();
        String dateOfBirth = childBirthDayEditText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("昵称不能为空,也不能为全空格");
            // Puts the trimmed value back, so a name made only of spaces clears the field.
            childNickNameEditText.setText(name);
            return;
        } else if (name.length() > 32) {
            showToast("昵称不能超过32个字符");
            return;
        }
        long timeOfBirth;
        try {
            timeOfBirth = CalendarDialog.sdf.parse(dateOfBirth).getTime();
        } catch (Exception e) {
            showToast("时间转换发生错误,请重新选择");
            return;
        }
        if (sex != 0 && sex != 1) {
            showToast("请选择宝宝的性别");
            return;
        }
        //修改
        RequestAccountInfo.updateKid(childInfo.getId(), name, timeOfBirth, sex, childHeadUrl, new OkHttpStringCallback(this) {
            @Override
            public void onFail(int errCode, String errMessage) {
                showToast(errMessage);
                // The listener is attached again on the main thread so the button works after a
                // failed update.
                runOnUiThread(() -> bindButtonClickListener(bindSet, v -> doEdit()));

            }

            @Override
            public void onSuccess(String result) {
                showToastAndFinish("修改成功");
                //保存kid信息
                userInfoCache.setSelectedKidNickName(name);
                // The saved nickname and avatar URL are the values just sent to the server, not
                // those originally loaded.
                userInfoCache.setSelectedKidHeadUrl(childHeadUrl);
                // Result code 1 is set before finishing so that it reaches the caller's
                // onActivityResult.
                setResult(1);
                finish();
            }

            @Override
            public void onNull(String errMessage) {
                // A null response is treated as a failure with code 0, which also restores the
                // button.
                onFail(0, errMessage);
            }
        });

    }
}
