package cn.dalnoro.english.entity;

/**
 * A book's cover: its title word and the drawable shown for it.
 */
public class WordAudioCover {
    public String word;
    public int imageRes;

    public WordAudioCover(String word, int imageRes) {
        this.word = word;
        this.imageRes = imageRes;
    }
}
