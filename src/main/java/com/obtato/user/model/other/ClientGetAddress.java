/*
 * Holds the user's delivery addresses. Each address stores province, city and area both as ids and
 * as names, side by side; nothing here checks that they agree. Only ListEntity is Serializable;
 * the outer list holder is not.
 */
package com.obtato.user.model.other;

import com.obtato.user.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses.
 */
public class ClientGetAddress extends BaseModel {

    /**
     * Null when the answer had no addresses.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Serializable itself, since it travels as the "Address" broadcast extra.
     */
    public static class ListEntity implements Serializable {
        /**
         * An int that reads 0 when absent, as do the three region ids below.
         */
        private int a_id;
        /**
         * "1" for the default address, else "0".
         */
        private String is_default;
        /**
         * The receiver's name and phone are kept apart from the address text in detail.
         */
        private String get_uname;
        private String mobile;
        private int province_id;
        private int city_id;
        private int area_id;
        private String province_name;
        private String city_name;
        private String area_name;
        /**
         * The street part only; a full address is built from the three region names plus this.
         */
        private String detail;

        public int getA_id() {
            return a_id;
        }

        public String getIs_default() {
            return is_default;
        }

        public String getGet_uname() {
            return get_uname;
        }

        public String getMobile() {
            return mobile;
        }

        public int getProvince_id() {
            return province_id;
        }

        public int getCity_id() {
            return city_id;
        }

        public int getArea_id() {
            return area_id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getDetail() {
            return detail;
        }
    }
}
