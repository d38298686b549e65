package com.obtato.user.model.other;

import com.obtato.user.model.BaseModel;

/**
 * The scene a question was filed under, found or added by its text.
 */
public class SceneAdd extends BaseModel {
    private int scene_id;

    public int getScene_id() {
        return scene_id;
    }
}
