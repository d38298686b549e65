package com.obtato.user.model;

/**
 * The whole answer of an image upload; extra holds the URL of the stored picture.
 */
public class UploadImgModel extends BaseModel {
    private String res;
    private String msg;
    private ExtraEntity extra;

    public ExtraEntity getExtra() {
        return extra;
    }

    public static class ExtraEntity {
        private String pic_url;

        public String getPic_url() {
            return pic_url;
        }
    }
}
