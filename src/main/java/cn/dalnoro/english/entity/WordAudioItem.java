package cn.dalnoro.english.entity;

/**
 * One word card: the word shown, and its audio and image file names inside the book's folder.
 */
public class WordAudioItem {
    public String word;
    public String audioName;
    public String imageName;

    public WordAudioItem(String word, String audioName, String imageName) {
        this.word = word;
        this.audioName = audioName;
        this.imageName = imageName;
    }
}
