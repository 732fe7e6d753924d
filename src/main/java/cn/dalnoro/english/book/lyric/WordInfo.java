package cn.dalnoro.english.book.lyric;

/**
 * One word of a page's transcript: when it is read (milliseconds into the page audio) and the
 * transcript offset where it ends.
 */
public class WordInfo {

    private int startMills;
    private int endMills;
    private int endOffset;

    public WordInfo() {
    }

    public int getStartMills() {
        return startMills;
    }

    public void setStartMills(int startMills) {
        this.startMills = startMills;
    }

    public int getEndMills() {
        return endMills;
    }

    public void setEndMills(int endMills) {
        this.endMills = endMills;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }
}
