/*
 * Holds one stage's transcript and its word list as parsed from the lyric JSON, along with a read
 * position that is kept only in memory.
 */
package cn.dalnoro.english.book.lyric;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class StageInfo {

    private String transcript;
    private List<WordInfo> words;
    /**
     * The read position is left out of JSON in both directions, so every freshly loaded StageInfo
     * starts at 0 and the position is never written out.
     */
    @JSONField(serialize = false, deserialize = false)
    private int readPos = 0;

    public StageInfo() {
    }

    public String getTranscript() {
        return transcript;
    }

    public void setTranscript(String transcript) {
        this.transcript = transcript;
    }

    public List<WordInfo> getWords() {
        return words;
    }

    public void setWords(List<WordInfo> words) {
        this.words = words;
    }

    public int getReadPos() {
        return readPos;
    }

    public void setReadPos(int readPos) {
        this.readPos = readPos;
    }
}
