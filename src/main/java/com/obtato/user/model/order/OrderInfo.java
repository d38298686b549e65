/*
 * Holds one order's detail: order number, seller, receiver name, address and phone, pay type,
 * creation and shipping data, and the units bought. Every value is read-only, and all times and
 * prices stay strings. The unit type nests in OrderInfo itself, not in InfoEntity, and is separate
 * from the suit detail's unit class of the same name. Neither class here is Serializable.
 */
package com.obtato.user.model.order;

import com.obtato.user.model.BaseModel;

import java.util.List;

/**
 * 订单详情: address, payment, shipping and the units bought.
 */
public class OrderInfo extends BaseModel {

    /**
     * Null when the answer lacked it, so getInfo().getX() needs a null check first.
     */
    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    public static class InfoEntity {
        private String order_number;
        /**
         * An int that reads 0 when absent.
         */
        private int seller_id;
        private String get_uname;
        private String user_address;
        private String user_mobile;
        /**
         * "1" Alipay, "2" WeChat.
         */
        private String pay_type;
        private String create_time;
        private String ship_company;
        private String ship_number;
        private String ship_time;
        /**
         * Null when the answer had no units.
         */
        private List<UnitListEntity> unit_list;

        public String getOrder_number() {
            return order_number;
        }

        public int getSeller_id() {
            return seller_id;
        }

        public String getGet_uname() {
            return get_uname;
        }

        public String getUser_address() {
            return user_address;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getShip_company() {
            return ship_company;
        }

        public String getShip_number() {
            return ship_number;
        }

        public String getShip_time() {
            return ship_time;
        }

        public List<UnitListEntity> getUnit_list() {
            return unit_list;
        }
    }

    /**
     * Holds only a name, cover image and price as text for each unit bought.
     */
    public static class UnitListEntity {
        private String suit_unit_name;
        private String suit_cover_img;
        private String price;

        public String getSuit_unit_name() {
            return suit_unit_name;
        }

        public String getSuit_cover_img() {
            return suit_cover_img;
        }

        public String getPrice() {
            return price;
        }
    }
}
