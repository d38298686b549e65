/*
 * Question endpoint addresses used by TaskImpl: each is the inherited url base plus a path under
 * /app/task, and every TaskImpl method reads exactly one of these constants, so a new request
 * there needs its own constant here.
 */
package com.obtato.user.api.netXutils.urls;

/**
 * 问题接口地址
 */
public class TaskUrl extends BaseUrl {
    public static final String Url_taskHomeTask = url + "/app/task/hometask";
    public static final String Url_taskTaskVote = url + "/app/task/taskvote";
    public static final String Url_taskShareTask = url + "/app/task/sharetask";
    public static final String Url_taskTaskInfo = url + "/app/task/taskinfo";
    public static final String Url_taskMyInfo = url + "/app/task/myinfo";
    public static final String Url_taskTaskTipClear = url + "/app/task/tasktipclear";
    public static final String Url_taskTaskAnswerVote = url + "/app/task/taskanswervote";
    public static final String Url_taskRefuseSeller = url + "/app/task/refuseseller";
    public static final String Url_taskAdd = url + "/app/task/add";
}
