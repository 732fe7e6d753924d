/*
 * Holds invite figures as plain getters and setters. The date is text and is not parsed here.
 * Counts are ints that read 0 when absent.
 */
package cn.dalnoro.english.data;

/**
 * Invite figures: since when invites count, how many friends signed up, and the coupons earned.
 */
public class RecommendInfoResponse {

    /**
     * Stored as sent; any formatting is up to the caller.
     */
    private String startDate;
    private int accountCount;
    private int couponCount;
    /**
     * Yuan.
     */
    private int couponSumAmount;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getAccountCount() {
        return accountCount;
    }

    public void setAccountCount(int accountCount) {
        this.accountCount = accountCount;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public int getCouponSumAmount() {
        return couponSumAmount;
    }

    public void setCouponSumAmount(int couponSumAmount) {
        this.couponSumAmount = couponSumAmount;
    }
}
