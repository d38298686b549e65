/*
 * Sends the question requests: each method posts its arguments as snake_case form fields to one
 * TaskUrl address and names, through a Gson TypeToken, the class the server envelope's extra is
 * read into. The calls are independent and asynchronous, sharing only the inherited httpAccess, so
 * the caller's NetWorkCallback is the one place an answer arrives. Integer arguments are always
 * sent, while postAsyn in HttpAccess leaves a null String out of the form, so the server sees a
 * missing field rather than the text null.
 */
package com.obtato.user.api.netXutils.ApiImpls;

import com.google.gson.reflect.TypeToken;
import com.obtato.user.api.netXutils.ApiResContent;
import com.obtato.user.api.netXutils.Apis.BaseApi;
import com.obtato.user.api.netXutils.NetWorkCallback;
import com.obtato.user.api.netXutils.urls.TaskUrl;
import com.obtato.user.model.task.TaskAnswerVote;
import com.obtato.user.model.task.TaskInfo;
import com.obtato.user.model.task.TaskMyInfo;
import com.obtato.user.model.task.TaskRefuseSeller;
import com.obtato.user.model.task.TaskShareTask;
import com.obtato.user.model.task.TaskTipclear;
import com.obtato.user.model.task.TaskVote;

import org.json.JSONArray;

/**
 * Client for the question endpoints: the feed, votes, sharing, answers and asking.
 */
public class TaskImpl implements BaseApi {

    /**
     * The extra is an org.json.JSONArray of TaskHomeTask objects.
     */
    public void taskHomeTask(String uuid, int page, NetWorkCallback callback) {
        // The anonymous TypeToken subclass keeps the JSONArray type argument at runtime;
        // HttpAccess.parse checks that argument and reads such answers with org.json instead of
        // Gson, which is why extra arrives as a JSONArray rather than a list of models.
        httpAccess.postAsyn(TaskUrl.Url_taskHomeTask, new TypeToken<ApiResContent<JSONArray>>() {
        }.getType(), callback, "uuid", uuid, "page", page);
    }

    /**
     * voteType "like" or "dislike"; typeValue 1 votes, 0 takes the vote back.
     */
    public void taskTaskVote(String uuid, String voteType, int typeValue, int taskId, NetWorkCallback callback) {
        httpAccess.postAsyn(TaskUrl.Url_taskTaskVote, new TypeToken<ApiResContent<TaskVote>>() {
        }.getType(), callback, "uuid", uuid, "vote_type", voteType, "type_value", typeValue, "task_id", taskId);
    }

    public void taskShareTask(int taskId, NetWorkCallback callback) {
        // Only the task id is posted, with no uuid, so the request is the same whoever shares.
        httpAccess.postAsyn(TaskUrl.Url_taskShareTask, new TypeToken<ApiResContent<TaskShareTask>>() {
        }.getType(), callback, "task_id", taskId);
    }

    /**
     * The page goes with the id so one address serves the question and each further page of it; no
     * uuid is sent.
     */
    public void taskTaskInfo(int taskId, int page, NetWorkCallback callback) {
        httpAccess.postAsyn(TaskUrl.Url_taskTaskInfo, new TypeToken<ApiResContent<TaskInfo>>() {
        }.getType(), callback, "task_id", taskId, "page", page);
    }

    /**
     * Unlike taskTaskInfo this also posts the uuid, tying the answer to the logged-in user.
     */
    public void taskMyInfo(String uuid, int taskId, int page, NetWorkCallback callback) {
        httpAccess.postAsyn(TaskUrl.Url_taskMyInfo, new TypeToken<ApiResContent<TaskMyInfo>>() {
        }.getType(), callback, "uuid", uuid, "task_id", taskId, "page", page);
    }

    public void taskTaskTipClear(String uuid, int taskId, NetWorkCallback callback) {
        httpAccess.postAsyn(TaskUrl.Url_taskTaskTipClear, new TypeToken<ApiResContent<TaskTipclear>>() {
        }.getType(), callback, "uuid", uuid, "task_id", taskId);
    }

    /**
     * Same shape as taskTaskVote but keyed on answer_id, so the vote lands on one answer rather
     * than on the question.
     */
    public void taskTaskAnswerVote(String uuid, String voteType, int typeValue, int answerId, NetWorkCallback callback) {
        httpAccess.postAsyn(TaskUrl.Url_taskTaskAnswerVote, new TypeToken<ApiResContent<TaskAnswerVote>>() {
        }.getType(), callback, "uuid", uuid, "vote_type", voteType, "type_value", typeValue, "answer_id", answerId);
    }

    public void taskRefuseSeller(String uuid, int sellerId, int taskId, NetWorkCallback callback) {
        httpAccess.postAsyn(TaskUrl.Url_taskRefuseSeller, new TypeToken<ApiResContent<TaskRefuseSeller>>() {
        }.getType(), callback, "uuid", uuid, "seller_id", sellerId, "task_id", taskId);
    }

    /**
     * picList is the uploaded picture URLs, each followed by ';'; open 1 public, 0 not.
     */
    public void TaskAdd(String uuid, String sceneId, float priceStart, float priceEnd, String desc, String picList, String taskFunction, int open, NetWorkCallback callback) {
        // Object as the type argument lets Gson read extra into whatever plain structure the JSON
        // holds (maps, lists, strings, doubles), so callers mostly look at isSuccess and msg. The
        // floats pass through String.valueOf, so a price of 20 is sent as "20.0".
        httpAccess.postAsyn(TaskUrl.Url_taskAdd, new TypeToken<ApiResContent<Object>>() {
        }.getType(), callback, "uuid", uuid, "scene_id", sceneId, "price_start", priceStart, "price_end", priceEnd,
                "desc", desc, "pic_list", picList, "task_function", taskFunction, "open", open);
    }
}
