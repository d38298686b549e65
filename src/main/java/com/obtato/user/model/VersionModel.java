package com.obtato.user.model;

/**
 * The latest app version code from the server, plus the local flag whether the user was told of it.
 */
public class VersionModel extends BaseModel {
    private int version;
    private boolean isNotify;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isNotify() {
        return isNotify;
    }

    public void setIsNotify(boolean isNotify) {
        this.isNotify = isNotify;
    }
}
