/*
 * Wraps one InfoEntity, a flat record that puts order identity, buyer contact, shipping, price,
 * coupon and payment-signing values side by side. Every accessor only stores or returns its field,
 * so the class checks no relations between values and derives none. Amounts and times stay text,
 * and five fields are typed Object so that they can hold a value of any type. A reader must fill
 * and interpret each field itself.
 */
package com.obtato.user.model.order;

import com.obtato.user.model.BaseModel;

public class OrderGoPay extends BaseModel {

    /**
     * Null until setInfo is called; getInfo returns the same InfoEntity reference, so edits
     * through it change this object.
     */
    private InfoEntity info;

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public InfoEntity getInfo() {
        return info;
    }

    /**
     * Nested static record with one private field per value and a plain getter/setter pair for
     * each, including nonce_str, which is declared further down.
     */
    public static class InfoEntity {

        /**
         * order_id and id are independent fields; nothing here keeps them equal, so setting one
         * leaves the other at its default of 0.
         */
        private int order_id;
        private int id;
        private String order_number;
        private String order_status;
        private String ship_status;
        /**
         * user_id and seller_id are ints here, while OrderList.ListEntity holds seller_id as a
         * String, so moving the value between the two types needs a conversion.
         */
        private int user_id;
        private int seller_id;
        private String get_uname;
        private String user_remark;
        private String user_mobile;
        private String user_address;
        private String pay_type;
        /**
         * All four price fields are text, and nothing links them: setting total_price "100.00" and
         * coupon_price "10.00" does not make amount_price "90.00". Any arithmetic must be done by
         * the caller.
         */
        private String total_price;
        private String amount_price;
        private String active_price;
        private String coupon_price;
        private String active_type;
        /**
         * The int coupon_code_id and the text coupon_str are set separately, and no code checks
         * that they match.
         */
        private int coupon_code_id;
        private String coupon_str;
        private String ship_company;
        private String ship_number;
        /**
         * The Object-typed fields (ship_time, cps_from, return_reason, return_numbers,
         * pay_platform_number) accept any value, null included. Their getters return Object, so
         * callers must check the runtime type before casting.
         */
        private Object ship_time;
        private int unit_num;
        /**
         * Times are kept as strings with no parsing, so ordering or comparing them depends on the
         * format the caller supplied.
         */
        private String create_time;
        private String update_time;
        private String finish_time;
        private String pay_time;
        private Object cps_from;
        private String is_return;
        private Object return_reason;
        private Object return_numbers;
        private String is_comment;
        private Object pay_platform_number;
        private String agree_cancel;
        /**
         * Int status that defaults to 0 when never set.
         */
        private int withdraw_status;
        private String notify_url;
        private String suit_name;
        private String body;
        /**
         * sign_type and sign are stored verbatim; this class neither computes sign from the other
         * fields nor checks it, so a changed field does not change sign.
         */
        private String sign_type;
        private String sign;
        private String str;
        private String prepay_id;
        /**
         * Separate from create_time and the other time fields; setting one never updates another.
         */
        private String timestamp;

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }

        /**
         * Each setter below assigns its argument unchanged and rejects no value, whether null,
         * empty, negative or 0.
         */
        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public void setShip_status(String ship_status) {
            this.ship_status = ship_status;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setSeller_id(int seller_id) {
            this.seller_id = seller_id;
        }

        public void setGet_uname(String get_uname) {
            this.get_uname = get_uname;
        }

        public void setUser_remark(String user_remark) {
            this.user_remark = user_remark;
        }

        public void setUser_mobile(String user_mobile) {
            this.user_mobile = user_mobile;
        }

        public void setUser_address(String user_address) {
            this.user_address = user_address;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public void setAmount_price(String amount_price) {
            this.amount_price = amount_price;
        }

        public void setActive_price(String active_price) {
            this.active_price = active_price;
        }

        public void setCoupon_price(String coupon_price) {
            this.coupon_price = coupon_price;
        }

        public void setActive_type(String active_type) {
            this.active_type = active_type;
        }

        public void setCoupon_code_id(int coupon_code_id) {
            this.coupon_code_id = coupon_code_id;
        }

        public void setCoupon_str(String coupon_str) {
            this.coupon_str = coupon_str;
        }

        public void setShip_company(String ship_company) {
            this.ship_company = ship_company;
        }

        public void setShip_number(String ship_number) {
            this.ship_number = ship_number;
        }

        public void setShip_time(Object ship_time) {
            this.ship_time = ship_time;
        }

        public void setUnit_num(int unit_num) {
            this.unit_num = unit_num;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public void setCps_from(Object cps_from) {
            this.cps_from = cps_from;
        }

        public void setIs_return(String is_return) {
            this.is_return = is_return;
        }

        public void setReturn_reason(Object return_reason) {
            this.return_reason = return_reason;
        }

        public void setReturn_numbers(Object return_numbers) {
            this.return_numbers = return_numbers;
        }

        public void setIs_comment(String is_comment) {
            this.is_comment = is_comment;
        }

        public void setPay_platform_number(Object pay_platform_number) {
            this.pay_platform_number = pay_platform_number;
        }

        public void setAgree_cancel(String agree_cancel) {
            this.agree_cancel = agree_cancel;
        }

        public void setWithdraw_status(int withdraw_status) {
            this.withdraw_status = withdraw_status;
        }

        public void setNotify_url(String notify_url) {
            this.notify_url = notify_url;
        }

        public void setSuit_name(String suit_name) {
            this.suit_name = suit_name;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setSign_type(String sign_type) {
            this.sign_type = sign_type;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        /**
         * Each getter returns the field as stored; for reference fields this is the same object
         * the setter received, not a copy.
         */
        public int getOrder_id() {
            return order_id;
        }

        public int getId() {
            return id;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getShip_status() {
            return ship_status;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getSeller_id() {
            return seller_id;
        }

        public String getGet_uname() {
            return get_uname;
        }

        public String getUser_remark() {
            return user_remark;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public String getUser_address() {
            return user_address;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getAmount_price() {
            return amount_price;
        }

        public String getActive_price() {
            return active_price;
        }

        public String getCoupon_price() {
            return coupon_price;
        }

        public String getActive_type() {
            return active_type;
        }

        public int getCoupon_code_id() {
            return coupon_code_id;
        }

        public String getCoupon_str() {
            return coupon_str;
        }

        public String getShip_company() {
            return ship_company;
        }

        public String getShip_number() {
            return ship_number;
        }

        public Object getShip_time() {
            return ship_time;
        }

        public int getUnit_num() {
            return unit_num;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public Object getCps_from() {
            return cps_from;
        }

        public String getIs_return() {
            return is_return;
        }

        public Object getReturn_reason() {
            return return_reason;
        }

        public Object getReturn_numbers() {
            return return_numbers;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public Object getPay_platform_number() {
            return pay_platform_number;
        }

        public String getAgree_cancel() {
            return agree_cancel;
        }

        public int getWithdraw_status() {
            return withdraw_status;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getSuit_name() {
            return suit_name;
        }

        public String getBody() {
            return body;
        }

        public String getSign_type() {
            return sign_type;
        }

        public String getSign() {
            return sign;
        }

        /**
         * Reads a field declared below its accessors; Java allows members in any order, and with
         * no initializer the field starts as null.
         */
        public String getNonce_str() {
            return nonce_str;
        }

        public void setNonce_str(String nonce_str) {
            this.nonce_str = nonce_str;
        }

        /**
         * Placed after its accessors; moving the declaration does not change behaviour, because it
         * has no initializer.
         */
        private String nonce_str;

        /**
         * prepay_id and timestamp, like sign and nonce_str, are plain stored strings with nothing
         * here tying them to the other fields.
         */
        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
