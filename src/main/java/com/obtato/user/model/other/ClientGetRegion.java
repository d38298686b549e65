package com.obtato.user.model.other;

import com.obtato.user.model.BaseModel;

import java.util.ArrayList;

/**
 * The regions under one parent region (provinces under 0, then cities, then areas).
 */
public class ClientGetRegion extends BaseModel {

    private ArrayList<ListEntity> list;

    public ArrayList<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private int region_id;
        private String region_name;

        public int getRegion_id() {
            return region_id;
        }

        public String getRegion_name() {
            return region_name;
        }
    }
}
