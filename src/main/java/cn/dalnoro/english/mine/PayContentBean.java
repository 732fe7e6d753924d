/*
 * Holds the payment data the server returns for an order: a product ID, a bill number, and a
 * nested ContentBean of payment and result fields. Both classes are plain getters and setters and
 * implement Serializable, so the whole object can travel in an Intent or Bundle as one extra.
 */
package cn.dalnoro.english.mine;

import java.io.Serializable;

/**
 * 支付后台返回的签名
 */
public class PayContentBean implements Serializable {

    private String productId;
    /**
     * May be null if the reply carried no content; getContent returns it unchanged, unlike the
     * null-to-empty getters inside ContentBean.
     */
    private ContentBean content;
    private String billNo;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Every String getter returns "" in place of null, so callers can use the values without null
     * checks; the int fields read 0 when never set.
     */
    public static class ContentBean implements Serializable {
        /**
         * resultCode and result_code are separate fields with separate getters and setters;
         * setting one leaves the other unchanged.
         */
        private int resultCode;
        private String errMsg;
        private String prepay_id;
        private String result_msg;
        private String partner_id;
        private String err_detail;
        private int result_code;
        private String id;
        /**
         * The underscore field names carry over into the accessor names, e.g. getNonce_str and
         * setNonce_str.
         */
        private String nonce_str;
        private String app_id;
        private String pay_sign;
        private String timestamp;
        private String order_string;


        public String getNonce_str() {
            return nonce_str == null ? "" : nonce_str;
        }

        public void setNonce_str(String nonce_str) {
            this.nonce_str = nonce_str;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public String getErrMsg() {
            return errMsg == null ? "" : errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public String getPrepay_id() {
            return prepay_id == null ? "" : prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }

        public String getResult_msg() {
            return result_msg == null ? "" : result_msg;
        }

        public void setResult_msg(String result_msg) {
            this.result_msg = result_msg;
        }

        public String getPartner_id() {
            return partner_id == null ? "" : partner_id;
        }

        public void setPartner_id(String partner_id) {
            this.partner_id = partner_id;
        }

        public String getErr_detail() {
            return err_detail == null ? "" : err_detail;
        }

        public void setErr_detail(String err_detail) {
            this.err_detail = err_detail;
        }

        public int getResult_code() {
            return result_code;
        }

        public void setResult_code(int result_code) {
            this.result_code = result_code;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }


        public String getApp_id() {
            return app_id == null ? "" : app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getPay_sign() {
            return pay_sign == null ? "" : pay_sign;
        }

        public void setPay_sign(String pay_sign) {
            this.pay_sign = pay_sign;
        }

        public String getTimestamp() {
            return timestamp == null ? "" : timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Like the other String getters, returns "" rather than null when no value was set.
         */
        public String getOrder_string() {
            return order_string == null ? "" : order_string;
        }

        public void setOrder_string(String order_string) {
            this.order_string = order_string;
        }
    }
}
