/*
 * Holds the title, body and confirm-button text for a notice dialog, plus whether a touch outside
 * may close it.
 */
package cn.dalnoro.english.view.dialog;

public class CommonNoticeBean {
    private String title;
    private String content;
    private String btnSureTxt;
    /**
     * Defaults to true when never set.
     */
    private boolean cancelOutside = true;

    public String getTitle() {
        // Null strings come back as empty, so the text views are never handed null.
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBtnSureTxt() {
        return btnSureTxt == null ? "" : btnSureTxt;
    }

    public void setBtnSureTxt(String btnSureTxt) {
        this.btnSureTxt = btnSureTxt;
    }

    public boolean isCancelOutside() {
        return cancelOutside;
    }

    public void setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
    }
}
