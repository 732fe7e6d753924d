/*
 * Records microphone audio as 16 kHz mono 16-bit PCM into a cache file, converts it to WAV, and
 * reports progress and the end on the default EventBus. startRecord creates the AudioRecord on
 * first use, then starts two RxJava flows. One, on an io thread, reads into temp.pcm until the
 * status leaves STATUS_START and then releases the device. The other is a one-second interval that
 * posts the elapsed seconds and calls stopRecord at the limit. stopRecord and destroyRecord end
 * the read loop from another thread through the volatile status field. Only a plain stop leaves
 * status at STATUS_STOP, so only then does release convert the PCM to WAV; the Over event with the
 * WAV path is posted either way.
 */
package cn.dalnoro.english.service;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import cn.dalnoro.english.data.enums.RecordStatus;
import cn.dalnoro.english.event.RecordStatusEvent;
import cn.dalnoro.english.utils.FileStorageManager;
import cn.dalnoro.english.utils.FileUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AudioRecordControl {
    /**
     * The recording limit in seconds: the timer in startRecord stops at this tick.
     */
    private final int recordDefaultTime = 20;

    /**
     * Only STATUS_START keeps writeDataToFile reading; any other value ends its loop.
     */
    public enum Status {
        //未开始 录音 销毁
        STATUS_STOP, STATUS_START, STATUS_DESTORY
    }

    // 音频输入-麦克风
    private final static int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    // 采用频率
    private final static int AUDIO_SAMPLE_RATE = 16000;
    // 声道 单声道
    private final static int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    // 编码
    private final static int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    // 音频录制
    private AudioRecord audioRecord;

    private static AudioRecordControl defaultInstance;

    // 录音文件
    private String pcmFileName;
    /**
     * Both paths are set only in startRecord while audioRecord is null, so every recording reuses
     * the same two file names in the record cache directory.
     */
    private String wavFileName;
    // 缓存区
    private int bufferSizeInBytes = 0;
    // 录音状态
    private volatile Status status = Status.STATUS_STOP;


    /**
     * startRecord does nothing while this flow exists and is not disposed, which keeps a second
     * call from starting a second read loop.
     */
    private Disposable recordDisposable;
    /**
     * The one-second timer; stopRecord and destroyRecord dispose it to end the ticks.
     */
    private Disposable stopDisposable;

    private AudioRecordControl() {
    }

    public static AudioRecordControl getInstance() {
        if (defaultInstance == null) {
            synchronized (AudioRecordControl.class) {
                if (defaultInstance == null) {
                    defaultInstance = new AudioRecordControl();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 创建录音对象
     *
     * @param audioSource         AudioSource
     * @param sampleRateInHz      Hz
     * @param channelConfig       Channel config
     * @param audioFormat         Audio format
     **/
    public void createAudio(String fileName, int audioSource, int sampleRateInHz,
                            int channelConfig, int audioFormat) {
        // 获得缓冲区字节大小
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        // The minimum buffer size becomes both the AudioRecord buffer and the size of each read in
        // writeDataToFile.
        audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
    }

    public void createDefaultAudio() {
        // 获得缓冲区字节大小
        bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE,
                AUDIO_CHANNEL, AUDIO_ENCODING);
        // Uses the class constants: microphone, 16000 Hz, mono, 16-bit PCM.
        audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE,
                AUDIO_CHANNEL, AUDIO_ENCODING, bufferSizeInBytes);
    }

    /**
     * Returns a new AudioRecord with the default settings rather than the stored one, and
     * overwrites bufferSizeInBytes as it does so.
     */
    public AudioRecord getAudioRecord() {
        // 获得缓冲区字节大小
        bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE,
                AUDIO_CHANNEL, AUDIO_ENCODING);

        return new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE,
                AUDIO_CHANNEL, AUDIO_ENCODING, bufferSizeInBytes);
    }

    // 开始录音
    public void startRecord(Context context) {
        // The paths and the device are set up only when no AudioRecord exists, which is the case
        // on first use and after release has set the field back to null.
        if (audioRecord == null) {
            pcmFileName = FileStorageManager.getAppRecordCachePath(context) + "temp.pcm";
            wavFileName = FileStorageManager.getAppRecordCachePath(context) + "temp.wav";
            createDefaultAudio();
        }

        if (recordDisposable == null || recordDisposable.isDisposed()) {
            // Runs on an io thread. The first doOnNext blocks in writeDataToFile until status
            // leaves START; only then does the second one convert and release, so the Over event
            // always follows the WAV conversion.
            recordDisposable = Flowable.just(1).subscribeOn(Schedulers.io())
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    })
                    .doOnNext(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            // Status is set on the io thread just before recording begins, so a
                            // stopRecord call made before this point still sees STATUS_STOP and
                            // does nothing.
                            status = Status.STATUS_START;
                            // 将采集的音频数据写到临时文件
                            audioRecord.startRecording();
                            writeDataToFile(pcmFileName);
                        }
                    })
                    .doOnNext(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            // Runs only after writeDataToFile has returned and closed the PCM
                            // file; release then nulls audioRecord, so the next startRecord builds
                            // a new device.
                            release();
                            EventBus.getDefault().post(new RecordStatusEvent(RecordStatus.Over, wavFileName));
                        }
                    }).subscribe();

            // Flowable.interval emits 0 after the first second, 1 after the second, and so on.
            // With the limit of 20, stopRecord is called on the tick with value 20, about 21
            // seconds in.
            stopDisposable = Flowable.interval(1, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    Log.d("AudioRecorder", "===Time===:" + aLong);
                    // Posts the elapsed tick count with each Recoarding event.
                    EventBus.getDefault().post(new RecordStatusEvent(RecordStatus.Recoarding, aLong.intValue()));
                    if (aLong >= recordDefaultTime) {
                         stopRecord();
                    }
                }
            });
        }
    }

    // 停止录音
    public void stopRecord() {
        Log.d("AudioRecorder", "===stopRecord===");
        // Only a recording in progress is stopped; a second call, or one after the timer has
        // already stopped it, does nothing, so both the timer and a caller can call this.
        if (status == Status.STATUS_START) {
            // Setting STATUS_STOP ends the read loop and also marks the PCM file for WAV
            // conversion in release.
            status = Status.STATUS_STOP;
            audioRecord.stop();
            stopDisposable.dispose();
        }
    }

    // 销毁录音
    public void destroyRecord() {

        Log.d("AudioRecorder", "===stopRecord===");
        if (status == Status.STATUS_START) {
            audioRecord.stop();
            stopDisposable.dispose();
        }
        // Set even when nothing was recording; like STATUS_STOP, it ends the loop in
        // writeDataToFile.
        status = Status.STATUS_DESTORY;
    }

    // 释放设备
    public void release() {
        Log.d("AudioRecorder", "===release===");
        try {
            // After destroyRecord the status is STATUS_DESTORY, so the PCM file is left
            // unconverted.
            if (status == Status.STATUS_STOP) {
                FileUtils.makePCMFileToWAVFile(pcmFileName, wavFileName, true);
            }
        } catch (IllegalStateException e) {
            throw new IllegalStateException(e.getMessage());
        }

        // The field is null after an earlier release, so a second call does not release the device
        // twice.
        if (audioRecord != null) {
            audioRecord.release();// 释放资源
            audioRecord = null;
        }
    }

    /**
     * 将录制音频数据写到临时文件
     */
    private void writeDataToFile(String tempFileName) {
        // One read fills at most the minimum buffer size. At 16000 Hz with 2 bytes per mono
        // sample, the file grows by 32000 bytes per second of audio.
        byte[] audiodata = new byte[bufferSizeInBytes];
        FileOutputStream fos = null;

        try {
            File file = new File(tempFileName);
            if (file.exists()) {
                file.delete(); // 如果文件存在先把它删除
            }

            // 获取父目录
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                // 如果父路径不存在 先递归创建父路径下的所有文件夹
                boolean mkdirs = parentFile.mkdirs();
                // The file then cannot be opened: as below, the loop reads and drops the data until
                // the recording is stopped, so nothing is recorded for this session.
                if (!mkdirs) {
                    Log.e("AudioRecorder", "cannot create " + parentFile);
                }
            }
            fos = new FileOutputStream(file);
        } catch (IllegalStateException e) {
            Log.e("AudioRecorder", e.getMessage());
            throw new IllegalStateException(e.getMessage());
        } catch (FileNotFoundException e) {
            Log.e("AudioRecorder", e.getMessage());
        }

        // Runs until another thread changes status through stopRecord or destroyRecord.
        while (status == Status.STATUS_START) {
            // read blocks until data arrives; a zero or negative result, which is an error code,
            // writes nothing and the loop reads again while status stays START.
            int readSize = audioRecord.read(audiodata, 0, bufferSizeInBytes);

            if (readSize > 0 && fos!=null) {
                try {
                    fos.write(audiodata, 0, readSize);
                } catch (IOException e) {
                    Log.e("AudioRecorder", e.getMessage());
                }
            }
        }
        // The stream is closed only after the loop ends, so the PCM file is complete before
        // release converts it.
        if (fos != null) {
            try {
                fos.close();// 关闭写入流
            } catch (IOException e) {
                Log.e("AudioRecorder", e.getMessage());
            }
        }
    }

    public Status getStatus() {
        return this.status;
    }

    public int getRecordDefaultTime() {
        return recordDefaultTime;
    }
}
