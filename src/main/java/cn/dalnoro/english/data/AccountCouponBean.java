package cn.dalnoro.english.data;

import java.io.Serializable;

/**
 * One coupon of the account. type is "COUPON" (num is an amount in yuan) or "SALE" (num is a
 * discount, 8.5 meaning 85%). Travels back from the picker in the "coupon" extra.
 */
public class AccountCouponBean implements Serializable {

    private long id;
    private String title;
    private String type;
    private double num;
    /**
     * Epoch milliseconds.
     */
    private long endTime;

    public AccountCouponBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
