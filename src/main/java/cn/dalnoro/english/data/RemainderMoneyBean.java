package cn.dalnoro.english.data;

/**
 * One recharge option: the shells it gives (label), its price in yuan, and whether it is the
 * chosen one.
 */
public class RemainderMoneyBean {

    private String beikeNum;
    private int monerNum;
    private boolean checkd;

    public RemainderMoneyBean(String beikeNum, int monerNum) {
        this(beikeNum, monerNum, false);
    }

    public RemainderMoneyBean(String beikeNum, int monerNum, boolean checkd) {
        this.beikeNum = beikeNum;
        this.monerNum = monerNum;
        this.checkd = checkd;
    }

    public String getBeikeNum() {
        return beikeNum;
    }

    public int getMonerNum() {
        return monerNum;
    }

    public boolean isCheckd() {
        return checkd;
    }

    public void setCheckd(boolean checkd) {
        this.checkd = checkd;
    }
}
