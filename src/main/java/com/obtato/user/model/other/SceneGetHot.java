/*
 * Holds the hot scenes as id and name pairs. The entries are not Serializable.
 */
package com.obtato.user.model.other;

import com.obtato.user.model.BaseModel;

import java.util.List;

/**
 * The hot scenes offered as chips when asking a question.
 */
public class SceneGetHot extends BaseModel {

    /**
     * Null when the answer had no scenes.
     */
    private List<SceneEntity> scene;

    public List<SceneEntity> getScene() {
        return scene;
    }

    public static class SceneEntity {
        private int scene_id;
        private String scene_name;

        public int getScene_id() {
            return scene_id;
        }

        public String getScene_name() {
            return scene_name;
        }
    }
}
