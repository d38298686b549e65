/*
 * Stand-in for the app's backend server, which can't be had: the user, login, verify, profile,
 * upload, question, answer, vote, seller (ace), tag, scene and version paths, answered from db().
 */
package com.obtato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/** The user, question and seller paths of the backend stand-in. */
final class UserRoutes {
    private static final Random RANDOM = new Random();

    static void register(final BackendServer s) {
        final JsonObject db = s.db();

        // Accounts
        s.route("/app/user/login", r -> {
            JsonObject u = find(db, "users", "username", r.param("username"));
            if (u == null || r.param("password") == null || !r.param("password").equals(str(u, "password"))) {
                throw new Reply("用户名或密码错误");
            }
            r.msg("登录成功");
            return loginExtra(s, u);
        });
        s.route("/app/user/telephoneVerify/", r -> {
            db.getAsJsonObject("verify_codes").addProperty(r.segment(), String.format("%04d", RANDOM.nextInt(10000)));
            r.msg("验证码已发送");
            return null;
        });
        s.route("/app/user/register/", r -> {
            checkCode(db, r);
            if (find(db, "users", "username", r.param("username")) != null) {
                throw new Reply("用户名已存在");
            }
            JsonObject u = new JsonObject();
            u.addProperty("user_id", s.nextId("users", "user_id"));
            u.addProperty("username", r.param("username"));
            u.addProperty("password", r.param("password"));
            u.addProperty("telephone", r.param("telephone"));
            u.addProperty("nickname", r.param("username"));
            u.addProperty("headimg", s.url() + "/img/teal.png");
            u.addProperty("gender", r.intParam("gender"));
            u.addProperty("slogan", r.param("slogan"));
            db.getAsJsonArray("users").add(u);
            db.getAsJsonObject("verify_codes").remove(r.param("telephone"));
            r.msg("注册成功");
            return null;
        });
        s.route("/app/user/forget", r -> {
            checkCode(db, r);
            if (find(db, "users", "telephone", r.param("telephone")) == null) {
                throw new Reply("该手机号未注册");
            }
            return null;
        });
        s.route("/app/user/forgetupd", r -> {
            checkCode(db, r);
            JsonObject u = find(db, "users", "telephone", r.param("telephone"));
            if (u == null) {
                throw new Reply("该手机号未注册");
            }
            u.addProperty("password", r.param("password"));
            db.getAsJsonObject("verify_codes").remove(r.param("telephone"));
            r.msg("密码已修改");
            return null;
        });
        s.route("/app/user/resetPwd", r -> {
            JsonObject u = r.needUser();
            if (!String.valueOf(r.param("old_password")).equals(str(u, "password"))) {
                throw new Reply("原密码错误");
            }
            u.addProperty("password", r.param("new_password"));
            r.msg("密码已修改");
            return null;
        });
        s.route("/app/user/edit", r -> {
            JsonObject u = r.needUser();
            setIfSent(u, "nickname", r.param("nickname"));
            setIfSent(u, "telephone", r.param("information"));
            setIfSent(u, "headimg", r.param("headimg"));
            if (r.param("gender") != null) {
                u.addProperty("gender", r.intParam("gender"));
            }
            if (r.param("tag") != null) {
                JsonArray tags = new JsonArray();
                for (String id : r.param("tag").split(";")) {
                    if (!id.trim().isEmpty()) {
                        tags.add(Integer.parseInt(id.trim()));
                    }
                }
                u.add("tags", tags);
            }
            r.msg("保存成功");
            return null;
        });
        s.route("/app/user/upload-img/", r -> {
            if (r.fileBytes() == null) {
                throw new Reply("没有收到文件");
            }
            String name = r.fileName().substring(r.fileName().replace('\\', '/').lastIndexOf('/') + 1);
            JsonObject o = new JsonObject();
            o.addProperty("pic_url", s.keepFile(name, r.fileBytes()));
            r.msg("上传成功");
            return o;
        });
        s.route("/app/wechat/authUMeng", r -> loginExtra(s, social(s, "wechat_openid", r.param("openid"), "微信用户")));
        s.route("/app/weibo/auth", r -> loginExtra(s, social(s, "weibo_uid", r.param("uid"), "微博用户")));

        // Sellers (aces)
        s.route("/app/user/sellerintroducefromuser", r -> {
            JsonObject seller = seller(s, r.intParam("seller_id"));
            JsonObject o = sellerView(s, seller);
            JsonObject u = r.user();
            o.addProperty("is_like", u != null && has(BackendServer.arr(u, "likes"), r.intParam("seller_id")) ? "yes" : "no");
            return o;
        });
        s.route("/app/user/sharesellerfromuser", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", encode(s.url() + "/share/seller/" + seller(s, r.intParam("seller_id")).get("seller_id")
                    + "?open=" + encode(String.valueOf(r.param("url")))));
            return o;
        });
        s.route("/app/user/likeseller", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : BackendServer.arr(r.needUser(), "likes")) {
                list.add(sellerView(s, seller(s, id.getAsInt())));
            }
            return listOf("list", BackendServer.page(list, r.page(), 10));
        });
        s.route("/app/ace/getlist", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("sellers")) {
                JsonObject seller = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                for (String k : new String[]{"ace_id:seller_id", "ace_name:nickname", "ace_img", "headimg", "ace_txt", "like_num"}) {
                    o.add(k.split(":")[0], seller.get(k.contains(":") ? k.split(":")[1] : k));
                }
                list.add(o);
            }
            return listOf("list", BackendServer.page(list, r.page(), 10));
        });
        s.route("/app/ace/like", r -> {
            JsonObject u = r.needUser();
            vote(BackendServer.arr(u, "likes"), seller(s, r.intParam("ace_id")), "like_num", r.intParam("ace_id"),
                    r.intParam("is_like"), "已经关注了", "还没有关注");
            r.msg(r.intParam("is_like") == 1 ? "已关注" : "已取消关注");
            return null;
        });

        // Tags and scenes
        s.route("/app/tags/hot", r -> listOf("list", db.getAsJsonArray("tags")));
        s.route("/app/tags/add", r -> named(s, "tags", "tag_id", "tag_name", r.param("tag_name")));
        s.route("/app/scene/gethot", r -> {
            JsonArray all = db.getAsJsonArray("scenes");
            return listOf("scene", r.intParam("num") < 0 ? all : BackendServer.page(all, 1, r.intParam("num")));
        });
        s.route("/app/scene/add", r -> {
            JsonObject o = new JsonObject();
            o.add("scene_id", named(s, "scenes", "scene_id", "scene_name", r.param("scene_name")).get("scene_id"));
            return o;
        });

        // Questions
        s.route("/app/task/hometask", r -> {
            JsonObject u = r.user();
            JsonArray out = new JsonArray();
            for (JsonObject t : newestFirst(db.getAsJsonArray("tasks"))) {
                if (num(t, "open") == 1 || u != null && num(t, "user_id") == num(u, "user_id")) {
                    out.add(t);
                }
            }
            JsonArray page = new JsonArray();
            for (JsonElement e : BackendServer.page(out, r.page(), 10)) {
                JsonObject t = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("task_id", t.get("task_id"));
                o.add("desc", t.get("desc"));
                o.addProperty("like_num", num(t, "like_num"));
                o.addProperty("dislike_num", num(t, "dislike_num"));
                o.addProperty("like", u != null && has(BackendServer.arr(t, "likes"), num(u, "user_id")));
                o.addProperty("dislike", u != null && has(BackendServer.arr(t, "dislikes"), num(u, "user_id")));
                JsonObject shown = null;
                for (JsonElement a : answers(s, t)) {
                    if (shown == null || "suit".equals(str(a.getAsJsonObject(), "answer_type")) && !"suit".equals(str(shown, "answer_type"))) {
                        shown = a.getAsJsonObject();
                    }
                }
                if (shown != null) {
                    JsonObject info = new JsonObject();
                    JsonObject seller = seller(s, num(shown, "seller_id"));
                    info.add("nickname", seller.get("nickname"));
                    info.add("headimg", seller.get("headimg"));
                    info.add("ace_txt", shown.get("ace_txt"));
                    info.add("ts_reason", shown.get("ts_reason"));
                    info.add("suit_img_arr", images(shown));
                    o.add("suit_info", info);
                }
                page.add(o);
            }
            return page;
        });
        s.route("/app/task/taskvote", r -> {
            JsonObject t = task(s, r.intParam("task_id"));
            String type = "dislike".equals(r.param("vote_type")) ? "dislike" : "like";
            vote(BackendServer.arr(t, type + "s"), t, type + "_num", num(r.needUser(), "user_id"), r.intParam("type_value"),
                    "已经投过票了", "还没有投票");
            return null;
        });
        s.route("/app/task/sharetask", r -> {
            JsonObject t = task(s, r.intParam("task_id"));
            JsonObject o = new JsonObject();
            o.addProperty("url", s.url() + "/share/task/" + num(t, "task_id"));
            o.add("task", t.get("desc"));
            JsonArray pics = BackendServer.arr(t, "pic_list");
            JsonArray all = answers(s, t);
            JsonArray first = all.size() > 0 ? images(all.get(0).getAsJsonObject()) : new JsonArray();
            o.addProperty("task_img", pics.size() > 0 ? pics.get(0).getAsString() : first.size() > 0 ? first.get(0).getAsString() : s.url() + "/img/pink.png");
            return o;
        });
        s.route("/app/task/taskinfo", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : BackendServer.page(answers(s, task(s, r.intParam("task_id"))), r.page(), 10)) {
                JsonObject a = e.getAsJsonObject();
                JsonObject seller = seller(s, num(a, "seller_id"));
                JsonObject o = answerView(a);
                o.add("headimg", seller.get("headimg"));
                o.add("nickname", seller.get("nickname"));
                o.add("ace_txt", a.get("ace_txt"));
                o.add("suit_img_arr", BackendServer.arr(a, "suit_img_arr"));
                list.add(o);
            }
            return listOf("suit_list", list);
        });
        s.route("/app/task/myinfo", r -> {
            JsonObject u = r.user();
            JsonArray list = new JsonArray();
            for (JsonElement e : BackendServer.page(answers(s, task(s, r.intParam("task_id"))), r.page(), 10)) {
                JsonObject a = e.getAsJsonObject();
                JsonObject seller = seller(s, num(a, "seller_id"));
                JsonObject o = answerView(a);
                o.add("answer_id", a.get("answer_id"));
                o.add("task_id", a.get("task_id"));
                JsonObject info = new JsonObject();
                info.add("nickname", seller.get("nickname"));
                info.add("headimg", seller.get("headimg"));
                info.add("grade", seller.get("grade"));
                o.add("seller_info", info);
                JsonArray imgs = BackendServer.arr(a, "suit_img_arr");
                StringBuilder joined = new StringBuilder();
                for (JsonElement img : imgs) {
                    joined.append(joined.length() > 0 ? ";" : "").append(img.getAsString());
                }
                o.addProperty("suit_img", imgs.size() > 0 ? joined.toString() : null);
                o.addProperty("like_num", num(a, "like_num"));
                o.addProperty("answer_dislike_num", num(a, "dislike_num"));
                o.addProperty("answer_like", u != null && has(BackendServer.arr(a, "likes"), num(u, "user_id")));
                o.addProperty("answer_dislike", u != null && has(BackendServer.arr(a, "dislikes"), num(u, "user_id")));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("info", listOf("suit_list", list));
            return o;
        });
        s.route("/app/task/tasktipclear", r -> {
            r.needUser();
            task(s, r.intParam("task_id")).addProperty("tip", 0);
            return null;
        });
        s.route("/app/task/taskanswervote", r -> {
            JsonObject a = s.byId("answers", "answer_id", r.intParam("answer_id"));
            if (a == null) {
                throw new Reply("回答不存在");
            }
            String type = "dislike".equals(r.param("vote_type")) ? "dislike" : "like";
            vote(BackendServer.arr(a, type + "s"), a, type + "_num", num(r.needUser(), "user_id"), r.intParam("type_value"),
                    "已经投过票了", "还没有投票");
            return null;
        });
        s.route("/app/task/refuseseller", r -> {
            r.needUser();
            JsonObject t = task(s, r.intParam("task_id"));
            seller(s, r.intParam("seller_id"));
            if (!has(BackendServer.arr(t, "refused_sellers"), r.intParam("seller_id"))) {
                BackendServer.arr(t, "refused_sellers").add(r.intParam("seller_id"));
            }
            r.msg("已拒绝该达人");
            return null;
        });
        s.route("/app/task/add", r -> {
            JsonObject u = r.needUser();
            JsonObject t = new JsonObject();
            t.addProperty("task_id", s.nextId("tasks", "task_id"));
            t.add("user_id", u.get("user_id"));
            t.addProperty("scene_id", r.intParam("scene_id"));
            t.addProperty("desc", r.param("desc"));
            t.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            t.addProperty("price_start", r.floatParam("price_start"));
            t.addProperty("price_end", r.floatParam("price_end"));
            JsonArray pics = new JsonArray();
            for (String pic : String.valueOf(r.param("pic_list")).split(";")) {
                if (!pic.isEmpty() && !"null".equals(pic)) {
                    pics.add(pic);
                }
            }
            t.add("pic_list", pics);
            t.addProperty("task_function", r.param("task_function"));
            t.addProperty("open", r.intParam("open"));
            t.addProperty("like_num", 0);
            t.addProperty("dislike_num", 0);
            t.addProperty("tip", 0);
            db.getAsJsonArray("tasks").add(t);
            r.msg("发问成功");
            return null;
        });
        s.route("/app/user/tasklist", r -> {
            JsonObject u = r.needUser();
            JsonArray list = new JsonArray();
            for (JsonObject t : newestFirst(db.getAsJsonArray("tasks"))) {
                if (num(t, "user_id") == num(u, "user_id")) {
                    JsonObject o = new JsonObject();
                    o.add("task_id", t.get("task_id"));
                    o.add("desc", t.get("desc"));
                    o.add("create_time", t.get("create_time"));
                    o.addProperty("tip", num(t, "tip"));
                    JsonObject scene = s.byId("scenes", "scene_id", num(t, "scene_id"));
                    o.add("scene", scene == null ? null : scene.deepCopy());
                    list.add(o);
                }
            }
            return listOf("list", BackendServer.page(list, r.page(), 10));
        });

        // Version
        s.route("/android/versionInformation", r -> db.getAsJsonArray("version").get(0));
    }

    private static JsonObject loginExtra(BackendServer s, JsonObject u) {
        if (str(u, "uuid") == null) {
            u.addProperty("uuid", "uuid-" + num(u, "user_id"));
        }
        JsonObject o = new JsonObject();
        o.add("uuid", u.get("uuid"));
        o.addProperty("user_id", String.valueOf(num(u, "user_id")));
        o.add("nickname", u.get("nickname"));
        o.add("headimg", u.get("headimg"));
        o.add("telephone", u.get("telephone"));
        o.addProperty("gender", num(u, "gender"));
        o.add("tags_info", tags(s, BackendServer.arr(u, "tags")));
        JsonObject token = new JsonObject();
        token.addProperty("rongyun_buyer", "token_" + num(u, "user_id"));
        o.add("rongyun_token", token);
        return o;
    }

    /** The user a WeChat openid or Weibo uid stands for, made on its first sign-in. */
    private static JsonObject social(BackendServer s, String field, String id, String nickname) throws Reply {
        if (id == null || id.isEmpty()) {
            throw new Reply("授权失败");
        }
        JsonObject u = find(s.db(), "users", field, id);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("user_id", s.nextId("users", "user_id"));
            u.addProperty("username", field + "_" + id);
            u.addProperty("nickname", nickname);
            u.addProperty("headimg", s.url() + "/img/teal.png");
            u.addProperty("telephone", "");
            u.addProperty("gender", 0);
            u.addProperty(field, id);
            s.db().getAsJsonArray("users").add(u);
        }
        return u;
    }

    private static void checkCode(JsonObject db, Req r) throws Reply {
        JsonElement code = db.getAsJsonObject("verify_codes").get(String.valueOf(r.param("telephone")));
        if (code == null || !code.getAsString().equals(r.param("verify"))) {
            throw new Reply("验证码错误");
        }
    }

    /**
     * Adds (value 1) or takes back (value 0) id's vote in list, keeping counted's numKey in step; a
     * vote already given, or one to take back that was never given, is refused and changes nothing.
     */
    private static void vote(JsonArray list, JsonObject counted, String numKey, int id, int value, String again, String none) throws Reply {
        if (value == 1) {
            if (has(list, id)) {
                throw new Reply(again);
            }
            list.add(id);
            counted.addProperty(numKey, num(counted, numKey) + 1);
        } else {
            if (!has(list, id)) {
                throw new Reply(none);
            }
            list.remove(new JsonPrimitive(id));
            counted.addProperty(numKey, num(counted, numKey) - 1);
        }
    }

    /** The entry of that name in the collection, added with the next id when missing. */
    private static JsonObject named(BackendServer s, String collection, String idField, String nameField, String name) {
        JsonObject o = find(s.db(), collection, nameField, name);
        if (o == null) {
            o = new JsonObject();
            o.addProperty(idField, s.nextId(collection, idField));
            o.addProperty(nameField, name);
            s.db().getAsJsonArray(collection).add(o);
        }
        return o;
    }

    private static JsonObject task(BackendServer s, int id) throws Reply {
        JsonObject t = s.byId("tasks", "task_id", id);
        if (t == null) {
            throw new Reply("问题不存在");
        }
        return t;
    }

    private static JsonObject seller(BackendServer s, int id) throws Reply {
        JsonObject seller = s.byId("sellers", "seller_id", id);
        if (seller == null) {
            throw new Reply("达人不存在");
        }
        return seller;
    }

    /** The seller's fields with its tags spelled out. */
    private static JsonObject sellerView(BackendServer s, JsonObject seller) {
        JsonObject o = seller.deepCopy();
        o.add("tags", tags(s, BackendServer.arr(seller, "tags")));
        return o;
    }

    /** The answers to the task, minus those of the sellers its asker refused, oldest first. */
    private static JsonArray answers(BackendServer s, JsonObject t) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.db().getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "task_id") == num(t, "task_id") && !has(BackendServer.arr(t, "refused_sellers"), num(a, "seller_id"))) {
                out.add(a);
            }
        }
        return out;
    }

    private static JsonObject answerView(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"suit_id", "seller_id", "answer_type", "ts_reason", "img_str", "audio_str", "video_str", "video_cover_img"}) {
            o.add(k, a.get(k));
        }
        return o;
    }

    /** The pictures an answer shows: its suit's images, its image, or its video's cover. */
    private static JsonArray images(JsonObject a) {
        JsonArray out = new JsonArray();
        if ("suit".equals(str(a, "answer_type"))) {
            out.addAll(BackendServer.arr(a, "suit_img_arr"));
        } else if ("img".equals(str(a, "answer_type"))) {
            out.add(a.get("img_str"));
        } else if ("video".equals(str(a, "answer_type"))) {
            out.add(a.get("video_cover_img"));
        }
        return out;
    }

    private static JsonArray tags(BackendServer s, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject tag = s.byId("tags", "tag_id", id.getAsInt());
            if (tag != null) {
                out.add(tag.deepCopy());
            }
        }
        return out;
    }

    private static List<JsonObject> newestFirst(JsonArray tasks) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement t : tasks) {
            out.add(t.getAsJsonObject());
        }
        out.sort((a, b) -> num(b, "task_id") - num(a, "task_id"));
        return out;
    }

    private static JsonObject listOf(String key, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }

    private static JsonObject find(JsonObject db, String collection, String field, String value) {
        for (JsonElement e : db.getAsJsonArray(collection)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean has(JsonArray a, int v) {
        return a.contains(new JsonPrimitive(v));
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static void setIfSent(JsonObject o, String k, String v) {
        if (v != null) {
            o.addProperty(k, v);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
