/*
 * BaseModel subtype carrying a single int, total_tips, which stays 0 until its setter runs.
 */
package com.obtato.user.model.task;

import com.obtato.user.model.BaseModel;

public class TaskTotalTips extends BaseModel {
    private int total_tips;

    public int getTotal_tips() {
        return total_tips;
    }

    public void setTotal_tips(int total_tips) {
        this.total_tips = total_tips;
    }
}
