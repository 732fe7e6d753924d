/*
 * Shows a bottom dialog for composing a reply from text, one picture and one voice clip, all kept
 * in a ForumReply draft that the dialog edits in place. Every edit writes into the draft and then
 * calls updateView, which enables the reply button only while at least one of the three parts is
 * non-empty. Clicks on the record view step it through its recording states. RecordStatusEvent
 * posts received over EventBus carry progress and the finished file path back into the view and
 * the draft. Sending is left to the listener given to setReplyClickListener, and setForumReply
 * must be called before the dialog is created for a draft to be restored.
 */
package cn.dalnoro.english.view.dialog;

import android.app.Dialog;
import android.media.AudioRecord;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalnoro.english.R;
import cn.dalnoro.english.data.ForumReply;
import cn.dalnoro.english.data.enums.RecordStatus;
import cn.dalnoro.english.event.RecordStatusEvent;
import cn.dalnoro.english.glide.GlideUtils;
import cn.dalnoro.english.service.AudioPlayControl;
import cn.dalnoro.english.service.AudioRecordControl;
import cn.dalnoro.english.utils.FileStorageManager;
import cn.dalnoro.english.utils.ImageUtil;
import cn.dalnoro.english.utils.KeyboardUtils;
import cn.dalnoro.english.utils.StringTools;
import cn.dalnoro.english.widget.RecordView;

import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.OnCompressListener;

public class ReplyDialogFragment extends DialogFragment {
    @BindView(R.id.et_input)
    EditText et_input;

    @BindView(R.id.recordView)
    RecordView recordView;

    @BindView(R.id.tv_record_delete)
    TextView tv_record_delete;

    @BindView(R.id.bt_reply)
    TextView bt_reply;


    @BindView(R.id.iv_image)
    ImageView iv_image;
    /**
     * Called with the clicked view when the reply button is pressed; this class never sends the
     * reply itself.
     */
    private View.OnClickListener replyClickListener;
    /**
     * The draft being edited. The object the caller passes to setForumReply is changed directly,
     * so the caller reads the result from that same object.
     */
    ForumReply forumReply;

    private Dialog dialog;
    private LayoutInflater inflater;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // dialog's views exist.
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_reply_layout, null);
        // The BindView fields stay null until this call, so it has to come before any use of them
        // below.
        ButterKnife.bind(this, view);
        dialog = DialogUtil.createBottomDialog(getContext(), view, true);
        // No draft was supplied before the dialog was built, so an empty one is used and initView
        // restores nothing.
        if (forumReply == null) {
            forumReply = new ForumReply();
        }
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole text is copied on every change, so the draft always matches the field;
                // the setText call in initView also passes through here.
                forumReply.setContext(s.toString());
                updateView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the voice path can leave the reply empty, so updateView runs again and may
        // disable the button. A link from an earlier upload of the voice goes with it.
        tv_record_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_record_delete.setVisibility(View.GONE);
                forumReply.setVoiceFileLocalPath("");
                forumReply.setVideoUrl(null);
                recordView.clear();
                // Stops any playback, which may be of the clip being deleted.
                AudioPlayControl.getInstance().release();
                updateView();
            }
        });
        // initView fills the views from a supplied draft before updateView sets the button state
        // for it.
        initView();
        updateView();
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the dialog refocuses the input and reopens the
        // keyboard.
        showInput();
    }

    public void showInput() {
        // The field is made focusable first, since requestFocus has no effect on a view that
        // cannot take focus.
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();
        KeyboardUtils.showKeyboard(et_input);
    }

    private void updateView() {
        // Example: with no text and no voice but an image path, the first test fails and the
        // button is enabled; clearing the image then makes all three empty and disables it again.
        if (StringTools.isEmpty(forumReply.getImageLocalPath()) && StringTools.isEmpty(forumReply.getContext()) && StringTools.isEmpty(forumReply.getVoiceFileLocalPath())) {
            bt_reply.setEnabled(false);
        } else {
            bt_reply.setEnabled(true);
        }
    }

    private void initView() {
        // Only non-empty parts of the draft are shown; the voice also brings back its stored
        // duration and the delete control.
        if (!StringTools.isEmpty(forumReply.getContext())) {
            et_input.setText(forumReply.getContext());
        }
        if (!StringTools.isEmpty(forumReply.getImageLocalPath())) {
            GlideUtils.loadNormalPic(getContext(), forumReply.getImageLocalPath(), iv_image);
        }
        if (!StringTools.isEmpty(forumReply.getVoiceFileLocalPath())) {
            recordView.setRecordOverPath(forumReply.getVoiceTime(),forumReply.getVoiceFileLocalPath());
            tv_record_delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each click moves the record view one step: Nomal goes to Ready once the microphone check
     * passes, Ready starts recording, Recoarding stops it and waits in Loding, Over starts
     * playback of the recorded file, and Play stops it. In Loding and any other state the click
     * does nothing, and leaving Loding depends on an Over event reaching
     * onRecordStatusChangedEvent.
     */
    @OnClick(R.id.recordView)
    void recordView() {
        switch (recordView.getRecordStatus()) {
            case Nomal:
                if (checkAudioPermission()) {
                    recordView.setRecordStatus(RecordStatus.Ready);
                }
                break;
            case Ready:
                recordView.setRecordStatus(RecordStatus.Recoarding);
                AudioRecordControl.getInstance().startRecord(getContext());
                break;
            case Recoarding:
                AudioRecordControl.getInstance().stopRecord();
                recordView.setRecordStatus(RecordStatus.Loding);
                break;
            case Play:
                // Reuses onPause to stop playback; because the status is Play there, it also posts
                // Over, which returns the view to Over through onRecordStatusChangedEvent.
                onPause();
                break;
            case Over:
                recordView.setRecordStatus(RecordStatus.Play);
                AudioPlayControl.getInstance().startPlayAudio(getContext(), recordView.getRecordPath());
                break;
            default:
                break;
        }
    }

    // Permission is taken as granted if a test recording actually enters the recording state (3)
    private boolean checkAudioPermission() {
        // The probe recorder is stopped (when it initialized) and released in finally, even if
        // startRecording threw. Any exception returns false.
        AudioRecord audioRecord = AudioRecordControl.getInstance().getAudioRecord();
        boolean isGranted = false;
        try {
            audioRecord.startRecording();
            isGranted = audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
            }
            audioRecord.release();
        }
        return isGranted;
    }

    @OnClick(R.id.bt_reply)
    void bt_reply(View view) {
        // With no listener set, the click is ignored.
        if (replyClickListener != null) {
            replyClickListener.onClick(view);
        }
    }

    @OnClick(R.id.iv_image)
    void iv_image(View view) {
        // The keyboard is hidden before the picture dialog opens over this one.
        KeyboardUtils.hideKeyboard(et_input);
        ImageDialogFragment imageDialogFragment = new ImageDialogFragment();
        // The picture dialog is told about an existing picture only when the draft has an image
        // path.
        if (!StringTools.isEmpty(forumReply.getImageLocalPath())) {
            imageDialogFragment.setHasImage(true);
        }
        imageDialogFragment.setCallbackClickListener(new ImageDialogFragment.OnCallBackListener() {
            @Override
            public void onPhotoBack(ArrayList<ImageItem> images) {
                // Only the first picked image is used. It is compressed into the app's image
                // cache; on success the compressed file is stored, and on failure the original
                // path is stored instead, so a picked image reaches the draft either way.
                ImageUtil.compress(getContext(), images.get(0).path, FileStorageManager.getAppImageCachePath(getContext()), new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        updateImage(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        updateImage(images.get(0).path);
                    }
                });
            }

            @Override
            public void onDeletePhoto() {
                // The placeholder icon replaces the picture, and both the local path and any
                // uploaded link are cleared before the button state is rechecked.
                GlideUtils.loadNormalPic(getContext(), R.mipmap.icon_picture, iv_image);
                forumReply.setImageLocalPath("");
                forumReply.setImageUrl(null);
                updateView();
            }
        });
        imageDialogFragment.showNow(getFragmentManager(), null);
    }

    /**
     * Stores the path in the draft, loads it into the image view and rechecks the reply button.
     */
    public void updateImage(String path) {
        forumReply.setImageLocalPath(path);
        GlideUtils.loadNormalPic(getContext(), forumReply.getImageLocalPath(), iv_image);
        updateView();
    }

    public void setReplyClickListener(View.OnClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    /**
     * Takes effect only if called before onCreateDialog, which is where initView reads the draft.
     */
    public void setForumReply(ForumReply forumReply) {
        this.forumReply = forumReply;
    }

    /**
     * Any recording or playback is stopped whenever the dialog pauses. If the view was playing, an
     * Over event is posted so the subscriber below moves the view back to Over.
     */
    @Override
    public void onPause() {
        super.onPause();
        AudioRecordControl.getInstance().stopRecord();
        AudioPlayControl.getInstance().release();
        if (recordView.getRecordStatus() == RecordStatus.Play) {
            EventBus.getDefault().post(new RecordStatusEvent(RecordStatus.Over));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The recorder and player are torn down together with the views, since the handler that
        // updates those views stops receiving events at unregister.
        AudioRecordControl.getInstance().destroyRecord();
        AudioPlayControl.getInstance().release();
        Log.e("ReplyDialogFragment", "ReplyDialogFragment:onDestroyView");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordStatusChangedEvent(RecordStatusEvent event) {
        // Recoarding events only move the progress bar. An Over event with a file path saves the
        // clip into the draft; Over has no break, so it then falls into default, and every event
        // other than Recoarding sets the view's status.
        switch (event.getStatus()) {
            case Recoarding:
                recordView.setProgress(event.getProgress());
                break;
            case Over:
                if (!StringTools.isEmpty(event.getWavPath())) {
                    recordView.setRecordPath(event.getWavPath());
                    tv_record_delete.setVisibility(View.VISIBLE);
                    // The duration is read from the record view after setRecordPath has given it
                    // the new file.
                    forumReply.setVoiceTime((int) recordView.getAudioDuration());
                    forumReply.setVoiceFileLocalPath(event.getWavPath());
                    updateView();
                }
            default:
                recordView.setRecordStatus(event.getStatus());
                break;
        }
    }




    /**
     * Adds the fragment with commitAllowingStateLoss rather than committing at once, so the call
     * succeeds even after the host has saved its state, and the dialog appears when the
     * transaction runs.
     */
    @Override
    public void showNow(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
