package com.obtato.user.model.order;

import com.obtato.user.model.BaseModel;

/**
 * The order just created: its number and pay type, which the payment goes on with.
 */
public class OrderCreate extends BaseModel {

    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    public static class InfoEntity {
        private String order_number;
        private String pay_type;

        public String getOrder_number() {
            return order_number;
        }

        public String getPay_type() {
            return pay_type;
        }
    }
}
