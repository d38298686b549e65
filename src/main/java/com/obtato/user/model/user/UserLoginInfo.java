/*
 * Carries the login response fields on top of UserInfo, which adds none of its own: the session
 * uuid, user_id as a string, profile fields, gender as an int, the user's tags reusing
 * TagsHot.ListEntity, and the chat token nested in RongyunTokenEntity. Every field is read-only
 * through getters.
 */
package com.obtato.user.model.user;

import com.obtato.user.model.other.TagsHot;

import java.io.Serializable;
import java.util.List;

/**
 * The server's login answer (password, WeChat or Weibo): the session uuid, the profile and the chat
 * token.
 */
public class UserLoginInfo extends UserInfo {
    private String uuid;
    private String user_id;
    private String nickname;
    private String headimg;
    private String telephone;
    /**
     * 1 男, 2 女, 0 unknown.
     */
    private int gender;
    private List<TagsHot.ListEntity> tags_info;
    /**
     * getRongyun_token returns this unchecked, so reading rongyun_buyer needs a null check on the
     * returned entity first.
     */
    private RongyunTokenEntity rongyun_token;

    public String getUuid() {
        return uuid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getGender() {
        return gender;
    }

    public List<TagsHot.ListEntity> getTags_info() {
        return tags_info;
    }

    public RongyunTokenEntity getRongyun_token() {
        return rongyun_token;
    }

    public static class RongyunTokenEntity implements Serializable {
        private String rongyun_buyer;

        public String getRongyun_buyer() {
            return rongyun_buyer;
        }
    }
}
