/*
 * Lets the user edit their nickname and avatar. The nickname field is filled from the
 * UserInfoCache store. A picked image is uploaded, and its URL is written to that same store,
 * which updateUI reads on each resume to redraw the avatar. Saving can start from the save view,
 * the back button or the system back key. Each path trims and validates the nickname, then sends
 * it with the cached avatar to the account request. Only a successful reply updates the cache,
 * sets result 1 and closes the screen.
 */
package cn.dalnoro.english.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.BaseActivity;
import cn.dalnoro.english.R;
import cn.dalnoro.english.data.HeadImageInfo;
import cn.dalnoro.english.data.RequestAccountInfo;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.dialog.PictureSelectDialog;
import cn.dalnoro.english.glide.GlideUtils;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.utils.DisplayUtil;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;

import net.orange_box.storebox.StoreBox;

public class EditMyInfoActivity extends BaseActivity {

    @BindView(R.id.saveNickNameSet)
    View saveNickNameSet;
    @BindView(R.id.nickNameEditText)
    EditText nickNameEditText;
    @BindView(R.id.userHeadImageView)
    ImageView userHeadImageView;

    /**
     * One request code serves both the take-photo and select-photo launches, so onActivityResult
     * handles both the same way.
     */
    public static final int IMAGE_PICKER = 3330;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transparentWithStateBar();
        setContentView(R.layout.activity_edit_nick_name);
        ButterKnife.bind(this);

        DisplayUtil.setStatusBarBackground(this, Color.parseColor("#FFFFFF"));
        DisplayUtil.setStatusBarTheme(this, true);

        // The save view runs the same doSaveNickName as the back button.
        bindButtonClickListener(saveNickNameSet, v -> doSaveNickName());
        bindButtonClickStatus(saveNickNameSet, nickNameEditText);
        nickNameEditText.setText(StoreBox.create(this, UserInfoCache.class).userNickName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the avatar from the cache on every resume, including the return from the picker.
        // The nickname is filled once in onCreate, so unsaved text in the field stays.
        updateUI();
    }

    private void updateUI() {
        // Runs on the UI thread so the upload callback can call it from any thread.
        // TextUtils.isEmpty treats a null avatar like an empty one, so both fall back to the
        // icon_parent drawable.
        runOnUiThread(() -> {
            UserInfoCache preferences = StoreBox.create(this, UserInfoCache.class);
            if (TextUtils.isEmpty(preferences.getAvatar())) {
                GlideUtils.loadCircleAvatar(this, R.drawable.icon_parent, userHeadImageView);
            } else {
                GlideUtils.loadCircleAvatar(this, preferences.getAvatar(), userHeadImageView);
            }
        });
    }

    @OnClick(R.id.backButton)
    public void backButton() {
        // Leaving goes through a save, so the screen closes only when validation passes and the
        // request succeeds. Otherwise it stays open and shows a toast.
        doSaveNickName();
    }

    @OnClick(R.id.delNickNameTag)
    public void delNickNameTag() {
        // Only clears the field; saving right after is rejected by the empty check in
        // doSaveNickName.
        nickNameEditText.setText("");
    }

    private void doSaveNickName() {
        showToast("正在保存个人信息!");

        // Token and avatar are read from the cache at call time, so an avatar uploaded earlier on
        // this screen is sent with the nickname.
        UserInfoCache preferences = StoreBox.create(this, UserInfoCache.class);

        final String token = preferences.accountToken();
        final String avatar = preferences.getAvatar();
        final String nickname = nickNameEditText.getText().toString().trim();
        // Writes the trimmed text back so the field shows what will be sent, e.g. "  Tom " becomes
        // "Tom".
        nickNameEditText.setText(nickname);

        // After trimming, a name made only of spaces is empty here and is rejected before any
        // request.
        if (TextUtils.isEmpty(nickname)) {
            showToast("昵称不能为空,也不能为全空格");
            return;
        }

        // length() counts UTF-16 units, so 32 units pass and 33 are rejected.
        if (nickname.length() > 32) {
            showToast("昵称不能超过32个字符");
            return;
        }

        RequestAccountInfo.updateAccount(token, nickname, avatar, new OkHttpStringCallback(this) {
            @Override
            public void onSuccess(String json) {
                // The cache changes only after the server accepts. A failure leaves both cached
                // values as they were and keeps the screen open.
                preferences.setUserNickName(nickname);
                preferences.setAvatar(avatar);

                showToast("保存成功");
                // Result code 1 is returned to the caller before the screen closes.
                setResult(1);
                finish();
            }

            @Override
            public void onFail(int code, String message) {
                // Fail and null replies show the message they receive and keep the screen open.
                showToast(message);
            }

            @Override
            public void onNull(String message) {
                showToast(message);
            }
        });

    }

    @OnClick(R.id.editHeadImgSet)
    public void editHeadImgSet() {
        PictureSelectDialog.Builder builder = new PictureSelectDialog.Builder(EditMyInfoActivity.this)
                .setOnListener(new PictureSelectDialog.OnListener() {
                    @Override
                    public void takePhoto() {
                        // Opens the same picker activity as selectPhoto, with the "TAKE" extra set
                        // to true.
                        Intent intent = new Intent(EditMyInfoActivity.this, ImageGridActivity.class).putExtra("TAKE", true);
                        startActivityForResult(intent, IMAGE_PICKER);
                    }

                    @Override
                    public void selectPhoto() {
                        Intent intent = new Intent(EditMyInfoActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, IMAGE_PICKER);
                    }
                });
        // The dialog opens at the bottom of the screen using the DialogBottomAnim style.
        builder.setGravity(Gravity.BOTTOM)
                .setAnimStyle(R.style.DialogBottomAnim)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as a cancel, is ignored without a message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == IMAGE_PICKER) {
                // Only the first picked image is uploaded.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                RequestAccountInfo.uploadImg(images.get(0).path, new OkHttpObjectCallback<HeadImageInfo>(this) {
                    @Override
                    public void onSuccess(HeadImageInfo imageInfo) {
                        // Once the screen has saved and closed, the account keeps the avatar it was
                        // saved with, and so does the cache.
                        if (isFinishing())
                            return;
                        UserInfoCache preferences = StoreBox.create(EditMyInfoActivity.this, UserInfoCache.class);
                        // Stores the uploaded URL; doSaveNickName later sends this cached value
                        // along with the nickname.
                        preferences.setAvatar(imageInfo.getUrl());
                        updateUI();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // On failure the cached avatar and the shown image stay as they were.
                        showToast("头像上传失败,请重新选择上传");
                    }

                    @Override
                    public void onNull(String message) {
                        showToast("头像上传失败,请重新选择上传");
                    }
                });
            } else {
                // Reached when the items result code arrives with no data or with a different
                // request code.
                showToast("没有数据");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same save-then-close path as the back button.
        backButton();
    }
}
