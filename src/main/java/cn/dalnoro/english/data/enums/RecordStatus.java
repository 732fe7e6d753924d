package cn.dalnoro.english.data.enums;

/**
 * Recording and playback states; constants keep their spelling as written.
 */
public enum RecordStatus {
    // 正常状态
    Nomal,
    // 已经准备好
    Ready,
    // 录音中
    Recoarding,
    Loding,
    // 播放中
    Play,
    // 完成
    Over,
}
