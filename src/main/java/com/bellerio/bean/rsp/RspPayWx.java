/*
 * Maps a payment-order response. payOrder holds the signed parameter set of one app payment order,
 * and every value is kept as a string exactly as received. Gson fills the fields through
 * @SerializedName keys, so renaming a Java field does not change the JSON it reads or writes.
 */
package com.bellerio.bean.rsp;

import com.google.gson.annotations.SerializedName;

public class RspPayWx {

    public PayOrder payOrder;


    public static class PayOrder {

        /**
         * The annotation maps the lowercase JSON key appid onto the underscore field. The field
         * name plays no part in the JSON.
         */
        @SerializedName("appid")
        private String app_id;
        @SerializedName("noncestr")
        private String nonce_str;

        /**
         * Because package is a Java keyword, the field is named packageX. Only this annotation
         * ties it to the package key.
         */
        @SerializedName("package")
        private String packageX;
        @SerializedName("partnerid")
        private String partner_id;
        @SerializedName("prepayid")
        private String prepay_id;
        /**
         * The server-computed signature arrives under the key sign.
         */
        @SerializedName("sign")
        private String pay_sign;
        /**
         * The timestamp stays a string rather than a number, so its text passes on unchanged.
         */
        @SerializedName("timestamp")
        private String time_stamp;

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getPay_sign() {
            return pay_sign;
        }

        public void setPay_sign(String pay_sign) {
            this.pay_sign = pay_sign;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }

        public String getPartner_id() {
            return partner_id;
        }

        public void setPartner_id(String partner_id) {
            this.partner_id = partner_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public void setNonce_str(String nonce_str) {
            this.nonce_str = nonce_str;
        }

        public String getTime_stamp() {
            return time_stamp;
        }

        public void setTime_stamp(String time_stamp) {
            this.time_stamp = time_stamp;
        }
    }
}
