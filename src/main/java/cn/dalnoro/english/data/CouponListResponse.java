package cn.dalnoro.english.data;

import java.util.List;

/**
 * Reply of couponsList: the coupons of the requested tab.
 */
public class CouponListResponse {

    private List<AccountCouponBean> list;

    public List<AccountCouponBean> getList() {
        return list;
    }

    public void setList(List<AccountCouponBean> list) {
        this.list = list;
    }
}
