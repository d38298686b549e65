/*
 * Holds one page of followed sellers as a list of ListEntity rows. Each row gives the seller's id,
 * nickname, head image, city, district, constellation and a list of tags. There are no setters, so
 * an entry's fields do not change after they are filled.
 */
package com.obtato.user.model.user;

import com.obtato.user.model.BaseModel;

import java.util.List;

/**
 * One page of the sellers I follow.
 */
public class UserLikeseller extends BaseModel {

    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private int seller_id;
        private String nickname;
        private String headimg;
        private String city;
        private String district;
        private String constellation;
        private List<TagsEntity> tags;

        public int getSeller_id() {
            return seller_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getConstellation() {
            return constellation;
        }

        public List<TagsEntity> getTags() {
            return tags;
        }

        public static class TagsEntity {
            /**
             * tag_id has no getter, so callers see only tag_name and cannot tell two tags of the
             * same name apart by id.
             */
            private int tag_id;
            private String tag_name;

            public String getTag_name() {
                return tag_name;
            }
        }
    }
}
