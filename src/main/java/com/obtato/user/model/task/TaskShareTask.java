package com.obtato.user.model.task;

import com.obtato.user.model.BaseModel;

/**
 * What sharing a question shows: the page url, the question text and an image.
 */
public class TaskShareTask extends BaseModel {
    private String url;
    private String task;
    private String task_img;

    public String getUrl() {
        return url;
    }

    public String getTask() {
        return task;
    }

    public String getTask_img() {
        return task_img;
    }
}
