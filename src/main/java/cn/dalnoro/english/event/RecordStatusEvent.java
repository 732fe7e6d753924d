package cn.dalnoro.english.event;

import cn.dalnoro.english.data.enums.RecordStatus;

/**
 * EventBus event of the recorder and the player: the new status, the seconds recorded so far
 * (while recording) and the finished WAV file (when a recording is over).
 */
public class RecordStatusEvent {

    private RecordStatus status;
    private int progress;
    private String wavPath;

    public RecordStatusEvent(RecordStatus status) {
        this.status = status;
    }

    public RecordStatusEvent(RecordStatus status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    public RecordStatusEvent(RecordStatus status, String wavPath) {
        this.status = status;
        this.wavPath = wavPath;
    }

    public RecordStatus getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getWavPath() {
        return wavPath;
    }
}
