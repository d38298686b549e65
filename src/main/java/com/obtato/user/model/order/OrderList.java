/*
 * Holds a page of order summaries together with a message_count, and each summary is a ListEntity
 * of plain fields behind matching getters and setters. Setters assign their arguments directly and
 * getters return them unchanged, so list and its entries are shared with the caller. Unlike the
 * other nested list entries, ListEntity here implements Serializable itself. A list of these
 * entries can therefore be serialized along with the outer object, provided the List
 * implementation is serializable.
 */
package com.obtato.user.model.order;

import com.obtato.user.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class OrderList extends BaseModel {

    /**
     * Int count that defaults to 0 when never set, so a missing value reads the same as zero;
     * nothing ties it to the size of list.
     */
    private int message_count;
    /**
     * Null until setList is called; an empty list and an unset one are distinct states for
     * readers.
     */
    private List<ListEntity> list;

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public int getMessage_count() {
        return message_count;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Implements Serializable directly rather than through BaseModel, which lets these entries be
     * written out when the enclosing OrderList is serialized.
     */
    public static class ListEntity implements Serializable {

        private int order_id;
        private String order_number;
        /**
         * total_price and amount_price are text; no numeric check or relation between them is
         * enforced here.
         */
        private String total_price;
        private String amount_price;
        private String ship_status;
        private int unit_num;
        private String order_status;
        private String agree_cancel;
        private String pay_type;
        private String create_time;
        private String is_comment;
        private String suit_name;
        /**
         * suit_id, suit_status and change_status are ints that default to 0 when never set.
         */
        private int suit_id;
        private String suit_img;
        private int suit_status;
        private int change_status;

        /**
         * These accessors come before the seller_id field they use; Java resolves members
         * regardless of their order in the class.
         */
        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        /**
         * A String here, whereas OrderGoPay.InfoEntity stores seller_id as an int, so moving the
         * value between the two types needs an explicit conversion.
         */
        private String seller_id;

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public void setAmount_price(String amount_price) {
            this.amount_price = amount_price;
        }

        public void setShip_status(String ship_status) {
            this.ship_status = ship_status;
        }

        public void setUnit_num(int unit_num) {
            this.unit_num = unit_num;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public void setAgree_cancel(String agree_cancel) {
            this.agree_cancel = agree_cancel;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setIs_comment(String is_comment) {
            this.is_comment = is_comment;
        }

        public void setSuit_name(String suit_name) {
            this.suit_name = suit_name;
        }

        public void setSuit_id(int suit_id) {
            this.suit_id = suit_id;
        }

        public void setSuit_img(String suit_img) {
            this.suit_img = suit_img;
        }

        public void setSuit_status(int suit_status) {
            this.suit_status = suit_status;
        }

        public void setChange_status(int change_status) {
            this.change_status = change_status;
        }

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getAmount_price() {
            return amount_price;
        }

        public String getShip_status() {
            return ship_status;
        }

        public int getUnit_num() {
            return unit_num;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getAgree_cancel() {
            return agree_cancel;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public String getSuit_name() {
            return suit_name;
        }

        public int getSuit_id() {
            return suit_id;
        }

        public String getSuit_img() {
            return suit_img;
        }

        public int getSuit_status() {
            return suit_status;
        }

        public int getChange_status() {
            return change_status;
        }
    }
}
