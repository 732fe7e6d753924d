/*
 * Parsed form of the rechargelist reply. RecordActivity shows each record's title, signed amount
 * and creation time.
 */
package cn.dalnoro.english.mine;

import java.util.List;

/**
 * Reply of rechargelist: one page of recharge records, newest first.
 */
public class RecordBean {

    /**
     * Null when the reply has no list; RecordActivity then uses an empty list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String title;
        /**
         * Yuan paid.
         */
        private double amount;
        /**
         * Payment channel of the order, as sent to recharge.
         */
        private String channel;
        /**
         * Epoch milliseconds.
         */
        private long createTime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * RecordActivity prints this with an explicit sign and two decimals, so 6 shows as
         * "+6.00".
         */
        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        /**
         * RecordActivity turns this into text through TimeUtil.
         */
        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
