package cn.dalnoro.english.entity;

import java.util.List;

/**
 * One word-card book: its cover, its folder under assets/words/ and its cards in order.
 */
public class WordAudioBook {
    public WordAudioCover cover;
    public String dirName;
    public List<WordAudioItem> content;
}
