/*
 * Stand-in for the app's backend server, which can't be had: the shop paths (suits, favourites,
 * orders, payment strings, comments, coupons, addresses and regions), answered from db().
 */
package com.obtato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** The shop module of the backend stand-in; its state lives in the db() collections named below. */
final class ShopRoutes {
    /** Rows per page of the suit lists and of the order list. */
    static final int SUIT_PAGE = 10, ORDER_PAGE = 5;

    private ShopRoutes() {
    }

    static void register(final BackendServer s) {
        registerSuits(s);
        registerOrders(s);
        registerCoupons(s);
        registerAddresses(s);
    }

    // ---- suits and favourites ----

    private static void registerSuits(final BackendServer s) {
        s.route("/app/suit/get", r -> {
            JsonObject suit = suit(s, r.intParam("suit_id"));
            JsonObject u = r.user();
            JsonObject o = copy(suit, "suit_id", "name", "desc", "bright_point", "rubbish", "unit_list", "recommend_goods");
            StringBuilder imgs = new StringBuilder();
            for (JsonElement img : suit.getAsJsonArray("suit_imgs")) {
                imgs.append(imgs.length() > 0 ? ";" : "").append(img.getAsString());
            }
            o.addProperty("suit_img", imgs.toString());
            o.addProperty("is_like", u != null && favourite(s, uid(u), suit) != null ? "yes" : "no");
            JsonObject seller = s.byId("sellers", "seller_id", suit.get("seller_id").getAsInt());
            JsonObject so = copy(seller, "seller_id", "nickname", "headimg");
            so.addProperty("grade", seller.has("grade") ? seller.get("grade").getAsInt() : 0);
            o.add("seller", so);
            JsonArray tags = new JsonArray();
            for (JsonElement id : suit.getAsJsonArray("tag_ids")) {
                JsonObject t = s.byId("tags", "tag_id", id.getAsInt());
                if (t != null) {
                    tags.add(copy(t, "tag_id", "tag_name"));
                }
            }
            o.add("tags_info", tags);
            return obj("suit", o);
        });
        s.route("/app/suit/favourite", r -> {
            JsonObject u = r.needUser();
            JsonObject suit = suit(s, r.intParam("suit_id"));
            JsonObject fav = favourite(s, uid(u), suit);
            int likes = suit.get("like_num").getAsInt();
            if (r.intParam("is_like") == 1) {
                if (fav == null) {
                    all(s, "suit_favourites").add(obj("user_id", uid(u), "suit_id", suit.get("suit_id")));
                    suit.addProperty("like_num", likes + 1);
                }
                r.msg("收藏成功");
            } else {
                if (fav != null) {
                    all(s, "suit_favourites").remove(fav);
                    suit.addProperty("like_num", Math.max(0, likes - 1));
                }
                r.msg("已取消收藏");
            }
            return new JsonObject();
        });
        s.route("/app/suit/usergetsuitlistbysellerid", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject suit : each(s, "suits")) {
                if (suit.get("seller_id").getAsInt() == r.intParam("seller_id")) {
                    JsonObject row = suitRow(s, suit);
                    row.addProperty("comment_count", commentCount(s, suit));
                    rows.add(row);
                }
            }
            return obj("suits", BackendServer.page(rows, r.page(), SUIT_PAGE));
        });
        s.route("/app/suit/favouritesuitlist", r -> {
            JsonObject u = r.needUser();
            JsonArray rows = new JsonArray();
            List<JsonObject> favs = each(s, "suit_favourites");
            Collections.reverse(favs);
            for (JsonObject fav : favs) {
                JsonObject suit = s.byId("suits", "suit_id", fav.get("suit_id").getAsInt());
                if (fav.get("user_id").getAsInt() == uid(u) && suit != null) {
                    JsonObject row = suitRow(s, suit);
                    row.add("view_num", suit.get("view_num"));
                    row.addProperty("is_like", "yes");
                    row.add("status", suit.get("status"));
                    row.add("bright_point", suit.get("bright_point"));
                    row.addProperty("buy_count", buyCount(s, suit));
                    rows.add(row);
                }
            }
            return obj("list", BackendServer.page(rows, r.page(), SUIT_PAGE));
        });
    }

    private static JsonObject suit(BackendServer s, int id) throws Reply {
        JsonObject suit = s.byId("suits", "suit_id", id);
        if (suit == null) {
            throw new Reply("该套组不存在或已下架");
        }
        return suit;
    }

    private static JsonObject favourite(BackendServer s, int userId, JsonObject suit) {
        for (JsonObject f : each(s, "suit_favourites")) {
            if (f.get("user_id").getAsInt() == userId && f.get("suit_id").getAsInt() == suit.get("suit_id").getAsInt()) {
                return f;
            }
        }
        return null;
    }

    /** The fields both suit lists share; the price is the sum of the suit's units. */
    private static JsonObject suitRow(BackendServer s, JsonObject suit) {
        JsonObject row = copy(suit, "suit_id", "name", "like_num");
        row.addProperty("cover_img", cover(suit));
        BigDecimal price = BigDecimal.ZERO;
        for (JsonObject unit : each(suit.getAsJsonArray("unit_list"))) {
            price = price.add(dec(unit.get("price").getAsString()));
        }
        row.addProperty("price", money(price));
        return row;
    }

    private static String cover(JsonObject suit) {
        return suit.getAsJsonArray("suit_imgs").get(0).getAsString();
    }

    private static int commentCount(BackendServer s, JsonObject suit) {
        int n = 0;
        for (JsonObject c : each(s, "suit_comments")) {
            n += c.get("suit_id").getAsInt() == suit.get("suit_id").getAsInt() ? 1 : 0;
        }
        return n;
    }

    /** Orders of this suit that were paid. */
    private static int buyCount(BackendServer s, JsonObject suit) {
        int n = 0;
        for (JsonObject o : each(s, "orders")) {
            String st = o.get("order_status").getAsString();
            n += o.get("suit_id").getAsInt() == suit.get("suit_id").getAsInt() && (st.equals("2") || st.equals("3")) ? 1 : 0;
        }
        return n;
    }

    private static JsonObject unit(JsonObject suit, int unitId) {
        for (JsonObject unit : each(suit.getAsJsonArray("unit_list"))) {
            if (unit.get("unit_id").getAsInt() == unitId) {
                return unit;
            }
        }
        return null;
    }

    // ---- orders ----

    private static void registerOrders(final BackendServer s) {
        s.route("/app/order/getlist", r -> {
            JsonObject u = r.needUser();
            List<JsonObject> mine = new ArrayList<>();
            int unpaid = 0;
            for (JsonObject o : each(s, "orders")) {
                if (o.get("user_id").getAsInt() == uid(u)) {
                    mine.add(o);
                    unpaid += o.get("order_status").getAsString().equals("1") ? 1 : 0;
                }
            }
            Collections.sort(mine, (a, b) -> {
                int c = b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString());
                return c != 0 ? c : b.get("order_id").getAsInt() - a.get("order_id").getAsInt();
            });
            JsonArray rows = new JsonArray();
            for (JsonObject o : mine) {
                rows.add(orderRow(s, o));
            }
            JsonObject extra = obj("message_count", unpaid);
            extra.add("list", BackendServer.page(rows, r.page(), ORDER_PAGE));
            return extra;
        });
        s.route("/app/order/getinfo", r -> {
            JsonObject o = order(s, r);
            JsonObject suit = s.byId("suits", "suit_id", o.get("suit_id").getAsInt());
            JsonObject info = copy(o, "order_number", "seller_id", "get_uname", "user_address", "user_mobile", "pay_type",
                    "create_time", "ship_company", "ship_number", "ship_time");
            JsonArray units = new JsonArray();
            for (JsonElement id : o.getAsJsonArray("unit_ids")) {
                JsonObject unit = suit == null ? null : unit(suit, id.getAsInt());
                if (unit != null) {
                    units.add(obj("suit_unit_name", unit.get("unit_name"), "suit_cover_img", unit.get("img"), "price", unit.get("price")));
                }
            }
            info.add("unit_list", units);
            return obj("info", info);
        });
        s.route("/app/order/create", r -> {
            JsonObject u = r.needUser();
            JsonObject suit = suit(s, r.intParam("suit_id"));
            JsonArray unitIds = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (String id : (r.param("goods") == null ? "" : r.param("goods")).split(";")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                JsonObject unit = id.trim().matches("\\d+") ? unit(suit, Integer.parseInt(id.trim())) : null;
                if (unit == null) {
                    throw new Reply("所选物品不属于该套组");
                }
                unitIds.add(unit.get("unit_id"));
                total = total.add(dec(unit.get("price").getAsString()));
            }
            if (unitIds.size() == 0) {
                throw new Reply("你没有选择任何物品");
            }
            if (r.intParam("address_id") == 0) {
                throw new Reply("请选择收货地址");
            }
            JsonObject a = s.byId("addresses", "a_id", r.intParam("address_id"));
            if (a == null || a.get("user_id").getAsInt() != uid(u)) {
                throw new Reply("收货地址不存在");
            }
            String code = r.param("coupon_code") == null ? "" : r.param("coupon_code").trim();
            BigDecimal discount = BigDecimal.ZERO;
            if (!code.isEmpty()) {
                JsonObject c = coupon(s, uid(u), code);
                discount = discount(c, total);
                if (discount.signum() == 0) {
                    throw new Reply("该优惠券不满足使用条件");
                }
            }
            String payType = r.param("pay_type") == null ? "1" : r.param("pay_type");
            int id = s.nextId("orders", "order_id");
            Date now = new Date();
            JsonObject o = obj("order_id", id, "order_number", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", id),
                    "user_id", uid(u), "suit_id", suit.get("suit_id"), "seller_id", suit.get("seller_id"), "unit_ids", unitIds,
                    "pay_type", payType, "order_status", "1", "ship_status", "0", "is_comment", "0",
                    "total_price", money(total), "coupon_code", code, "coupon_price", money(discount),
                    "amount_price", money(total.subtract(discount).max(BigDecimal.ZERO)),
                    "get_uname", a.get("get_uname"), "user_mobile", a.get("mobile"), "user_address", addressLine(s, a),
                    "remark", r.param("remark") == null ? "" : r.param("remark"), "create_time", time(now),
                    "ship_company", "", "ship_number", "", "ship_time", "", "reminded", "0");
            all(s, "orders").add(o);
            r.msg("下单成功");
            return obj("info", obj("order_number", o.get("order_number"), "pay_type", payType));
        });
        s.route("/app/order/gopay", r -> {
            JsonObject o = order(s, r);
            if (!o.get("order_status").getAsString().equals("1")) {
                throw new Reply("该订单已支付或已关闭");
            }
            String payType = r.param("pay_type");
            if (!"1".equals(payType) && !"2".equals(payType)) {
                throw new Reply("不支持的支付方式");
            }
            o.addProperty("pay_type", payType);
            JsonObject suit = s.byId("suits", "suit_id", o.get("suit_id").getAsInt());
            JsonObject info = orderRow(s, o);
            for (String f : new String[]{"seller_id", "get_uname", "user_mobile", "user_address", "coupon_price", "ship_company", "ship_number"}) {
                info.add(f, o.get(f));
            }
            info.add("user_remark", o.get("remark"));
            String name = suit == null ? "订单" + o.get("order_number").getAsString() : suit.get("name").getAsString();
            info.addProperty("body", name);
            // The payment string is signed with a bare MD5 of its own text and no merchant key,
            // and the out_trade_no was never registered with a payment service, so the reply only
            // has the shape of a real payment request and a payment service would not accept it.
            if (payType.equals("1")) {
                String content = "partner=\"obtato\"&out_trade_no=\"" + o.get("order_number").getAsString() + "\"&subject=\"" + name
                        + "\"&body=\"" + name + "\"&total_fee=\"" + o.get("amount_price").getAsString() + "\"&notify_url=\""
                        + s.url() + "/app/order/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
                info.addProperty("sign_type", "MD5");
                info.addProperty("sign", md5(content));
                info.addProperty("str", content + "&sign=\"" + md5(content) + "\"&sign_type=\"MD5\"");
            } else {
                String stamp = String.valueOf(System.currentTimeMillis() / 1000);
                String prepay = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + md5(o.get("order_number").getAsString()).substring(0, 18);
                String nonce = UUID.randomUUID().toString().replace("-", "");
                info.addProperty("prepay_id", prepay);
                info.addProperty("nonce_str", nonce);
                info.addProperty("timestamp", stamp);
                // The prepay_id above is made up locally from the clock and a hash of the order
                // number instead of being issued by the payment service, and this sign covers only
                // these four fields with no merchant key, so a real app payment would be rejected.
                info.addProperty("sign", md5("noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepay + "&timestamp=" + stamp).toUpperCase());
            }
            return obj("info", info);
        });
        s.route("/app/order/comment", r -> {
            JsonObject o = order(s, r);
            if (!o.get("order_status").getAsString().equals("3")) {
                throw new Reply("确认收货后才能评价");
            }
            if (o.get("is_comment").getAsString().equals("1")) {
                throw new Reply("该订单已评价");
            }
            all(s, "suit_comments").add(obj("order_number", o.get("order_number"), "user_id", o.get("user_id"), "suit_id", o.get("suit_id"),
                    "content", r.param("content") == null ? "" : r.param("content"), "images", r.param("images") == null ? "" : r.param("images"),
                    "pretty", r.floatParam("pretty"), "wish", r.floatParam("wish"), "server", r.floatParam("server"), "create_time", time(new Date())));
            o.addProperty("order_status", "3");
            o.addProperty("is_comment", "1");
            r.msg("评价成功");
            return new JsonObject();
        });
        s.route("/app/order/remind", r -> {
            JsonObject o = order(s, r);
            if (!o.get("order_status").getAsString().equals("2") || !o.get("ship_status").getAsString().equals("0")) {
                throw new Reply("该订单无需提醒发货");
            }
            r.msg(o.get("reminded").getAsString().equals("1") ? "已经提醒过卖家了，请耐心等待" : "已提醒卖家尽快发货");
            o.addProperty("reminded", "1");
            return new JsonObject();
        });
        s.route("/app/order/taskover", r -> {
            JsonObject o = order(s, r);
            if (!o.get("order_status").getAsString().equals("2") || !o.get("ship_status").getAsString().equals("1")) {
                throw new Reply("该订单尚未发货，不能确认收货");
            }
            o.addProperty("ship_status", "2");
            o.addProperty("order_status", "3");
            r.msg("已确认收货");
            return new JsonObject();
        });
        s.route("/app/order/del", r -> {
            JsonObject o = order(s, r);
            String st = o.get("order_status").getAsString();
            if (!st.equals("3") && !st.equals("4")) {
                throw new Reply("进行中的订单不能删除");
            }
            all(s, "orders").remove(o);
            r.msg("订单已删除");
            return new JsonObject();
        });
        s.route("/app/order/cancel", r -> {
            JsonObject o = order(s, r);
            if (!o.get("order_status").getAsString().equals("1")) {
                throw new Reply(o.get("order_status").getAsString().equals("4") ? "该订单已作废" : "订单已付款，不能取消");
            }
            o.addProperty("order_status", "4");
            r.msg("订单已取消");
            return new JsonObject();
        });
    }

    /** The caller's order named by order_number. */
    private static JsonObject order(BackendServer s, Req r) throws Reply {
        JsonObject u = r.needUser();
        for (JsonObject o : each(s, "orders")) {
            if (o.get("order_number").getAsString().equals(r.param("order_number")) && o.get("user_id").getAsInt() == uid(u)) {
                return o;
            }
        }
        throw new Reply("订单不存在");
    }

    private static JsonObject orderRow(BackendServer s, JsonObject o) {
        JsonObject suit = s.byId("suits", "suit_id", o.get("suit_id").getAsInt());
        JsonObject row = copy(o, "order_id", "order_number", "order_status", "ship_status", "is_comment", "pay_type", "create_time",
                "suit_id", "amount_price", "total_price");
        row.addProperty("seller_id", o.get("seller_id").getAsString());
        row.addProperty("suit_name", suit == null ? "" : suit.get("name").getAsString());
        row.addProperty("suit_img", suit == null ? "" : cover(suit));
        row.addProperty("suit_status", suit == null ? 0 : suit.get("status").getAsInt());
        row.addProperty("unit_num", o.getAsJsonArray("unit_ids").size());
        row.addProperty("agree_cancel", "0");
        row.addProperty("change_status", 0);
        return row;
    }

    // ---- coupons ----

    private static void registerCoupons(final BackendServer s) {
        s.route("/app/coupon/list", r -> {
            JsonObject u = r.needUser();
            JsonArray rows = new JsonArray();
            for (JsonObject c : each(s, "coupons")) {
                if (c.get("user_id").getAsInt() == uid(u)) {
                    rows.add(copy(c, "code", "coupon_price", "content", "coupon_txt", "end_time"));
                }
            }
            return obj("list", rows);
        });
        s.route("/app/coupon/use", r -> {
            JsonObject u = r.needUser();
            JsonObject c = coupon(s, uid(u), r.param("code") == null ? "" : r.param("code").trim());
            BigDecimal total = dec(r.param("total_price") == null || r.param("total_price").trim().isEmpty() ? "0" : r.param("total_price"));
            BigDecimal discount = discount(c, total);
            r.msg(discount.signum() > 0 ? "可以使用" : "未满足使用条件：" + c.get("content").getAsString());
            return obj("info", obj("coupon_price", money(discount), "total_price", new BigDecimal(money(total.subtract(discount).max(BigDecimal.ZERO)))));
        });
        s.route("/app/coupon/add", r -> {
            JsonObject u = r.needUser();
            String code = r.param("code") == null ? "" : r.param("code").trim();
            for (JsonObject c : each(s, "coupons")) {
                if (c.get("code").getAsString().equalsIgnoreCase(code)) {
                    if (c.get("user_id").getAsInt() == uid(u)) {
                        throw new Reply("你已经添加过这张优惠券了");
                    } else if (c.get("user_id").getAsInt() != 0) {
                        throw new Reply("该优惠券已被领取");
                    }
                    c.addProperty("user_id", uid(u));
                    r.msg("添加优惠券成功");
                    return new JsonObject();
                }
            }
            throw new Reply("优惠券代码无效");
        });
    }

    /** The user's coupon with this code. */
    private static JsonObject coupon(BackendServer s, int userId, String code) throws Reply {
        for (JsonObject c : each(s, "coupons")) {
            if (c.get("code").getAsString().equalsIgnoreCase(code)) {
                if (c.get("user_id").getAsInt() != userId) {
                    throw new Reply("你还没有这张优惠券");
                }
                return c;
            }
        }
        throw new Reply("优惠券不存在");
    }

    /** The coupon's discount on this total: 0 below its minimum, never more than the total. */
    private static BigDecimal discount(JsonObject c, BigDecimal total) {
        if (total.compareTo(dec(c.get("min_price").getAsString())) < 0) {
            return BigDecimal.ZERO;
        }
        return dec(c.get("coupon_price").getAsString()).min(total.max(BigDecimal.ZERO));
    }

    // ---- addresses and regions ----

    private static void registerAddresses(final BackendServer s) {
        s.route("/app/client/getAddress", r -> {
            JsonObject u = r.needUser();
            JsonArray rows = new JsonArray();
            for (JsonObject a : each(s, "addresses")) {
                if (a.get("user_id").getAsInt() == uid(u)) {
                    JsonObject row = copy(a, "a_id", "is_default", "get_uname", "mobile", "province_id", "city_id", "area_id", "detail");
                    row.addProperty("province_name", regionName(s, a.get("province_id").getAsInt()));
                    row.addProperty("city_name", regionName(s, a.get("city_id").getAsInt()));
                    row.addProperty("area_name", regionName(s, a.get("area_id").getAsInt()));
                    rows.add(row);
                }
            }
            return obj("list", rows);
        });
        s.route("/app/client/saveAddress", r -> {
            JsonObject u = r.needUser();
            JsonObject a = obj("a_id", s.nextId("addresses", "a_id"), "user_id", uid(u));
            fillAddress(s, r, a);
            all(s, "addresses").add(a);
            r.msg("地址已添加");
            return new JsonObject();
        });
        s.route("/app/client/editAddress", r -> {
            JsonObject u = r.needUser();
            JsonObject a = s.byId("addresses", "a_id", r.intParam("a_id"));
            if (a == null || a.get("user_id").getAsInt() != uid(u)) {
                throw new Reply("地址不存在");
            }
            if (r.intParam("is_delete") == 1) {
                all(s, "addresses").remove(a);
                r.msg("地址已删除");
            } else {
                fillAddress(s, r, a);
                r.msg("地址已修改");
            }
            return new JsonObject();
        });
        s.route("/app/client/getRegion", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject g : each(s, "regions")) {
                if (g.get("parent_id").getAsInt() == r.intParam("parent_id")) {
                    rows.add(copy(g, "region_id", "region_name"));
                }
            }
            return obj("list", rows);
        });
    }

    /** Writes the form's fields into the address; the region must be an area of that city of that province. */
    private static void fillAddress(BackendServer s, Req r, JsonObject a) throws Reply {
        String name = r.param("name") == null ? "" : r.param("name").trim();
        String mobile = r.param("mobile") == null ? "" : r.param("mobile").trim();
        if (name.isEmpty() || mobile.isEmpty()) {
            throw new Reply("请填写收货人和手机号");
        }
        JsonObject area = s.byId("regions", "region_id", r.intParam("area_id"));
        JsonObject city = s.byId("regions", "region_id", r.intParam("city_id"));
        if (area == null || city == null || area.get("parent_id").getAsInt() != r.intParam("city_id")
                || city.get("parent_id").getAsInt() != r.intParam("province_id") || r.intParam("province_id") == 0) {
            throw new Reply("请选择所在地区");
        }
        if (r.intParam("is_default") == 1) {
            for (JsonObject other : each(s, "addresses")) {
                if (other.get("user_id").getAsInt() == a.get("user_id").getAsInt()) {
                    other.addProperty("is_default", "0");
                }
            }
        }
        a.addProperty("is_default", r.intParam("is_default") == 1 ? "1" : "0");
        a.addProperty("get_uname", name);
        a.addProperty("mobile", mobile);
        a.addProperty("province_id", r.intParam("province_id"));
        a.addProperty("city_id", r.intParam("city_id"));
        a.addProperty("area_id", r.intParam("area_id"));
        a.addProperty("detail", r.param("detail") == null ? "" : r.param("detail").trim());
    }

    private static String regionName(BackendServer s, int id) {
        JsonObject g = s.byId("regions", "region_id", id);
        return g == null ? "" : g.get("region_name").getAsString();
    }

    private static String addressLine(BackendServer s, JsonObject a) {
        return regionName(s, a.get("province_id").getAsInt()) + " " + regionName(s, a.get("city_id").getAsInt()) + " "
                + regionName(s, a.get("area_id").getAsInt()) + " " + a.get("detail").getAsString();
    }

    // ---- helpers ----

    private static int uid(JsonObject user) {
        return user.get("user_id").getAsInt();
    }

    private static JsonArray all(BackendServer s, String collection) {
        return BackendServer.arr(s.db(), collection);
    }

    /** The objects of a collection as a list (a copy, so the collection may change while walking it). */
    private static List<JsonObject> each(BackendServer s, String collection) {
        return each(all(s, collection));
    }

    private static List<JsonObject> each(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A new object with these fields of o (deep copies; missing ones left out). */
    private static JsonObject copy(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (o.has(f)) {
                out.add(f, o.get(f).deepCopy());
            }
        }
        return out;
    }

    /** An object from name, value pairs; values are JSON elements, strings, numbers or booleans. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], ((JsonElement) v).deepCopy());
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else {
                o.addProperty((String) kv[i], (String) v);
            }
        }
        return o;
    }

    private static BigDecimal dec(String s) {
        return new BigDecimal(s.trim());
    }

    /** Numeric text with at most two decimals and no trailing zeros: 199, 58.5. */
    private static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String time(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
