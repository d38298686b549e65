/*
 * Holds one page of questions as a list of ListEntity rows: each has an id, text, a creation time
 * kept as a string, an unseen-answer count in tip, and a scene with an id and a name. Only tip has
 * a setter, which makes it the one field a caller can change in place.
 */
package com.obtato.user.model.task;

import com.obtato.user.model.BaseModel;

import java.util.ArrayList;

/**
 * One page of my questions, each with its scene and the count of unseen answers (tip).
 */
public class TaskMyList extends BaseModel {

    private ArrayList<ListEntity> list;

    public ArrayList<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private int task_id;
        private String desc;
        private String create_time;
        private int tip;
        private SceneEntity scene;

        public int getTask_id() {
            return task_id;
        }

        public String getDesc() {
            return desc;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getTip() {
            return tip;
        }

        public void setTip(int tip) {
            this.tip = tip;
        }

        public SceneEntity getScene() {
            return scene;
        }

        public static class SceneEntity {
            /**
             * scene_id has no getter, so only scene_name is reachable from outside this class.
             */
            private int scene_id;
            private String scene_name;

            public String getScene_name() {
                return scene_name;
            }
        }
    }
}
