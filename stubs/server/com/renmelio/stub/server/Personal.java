/*
 * Stands in for the app server's personal paths (PersonCenterService, ThirdService): user info and
 * profile edits, phone and WeChat binding with the 66666 conflict, account deletion, single sign-on
 * status, friends and requests, feedback with replies, invite code, invitations, share info,
 * wallet and withdrawals; and for WeChat's open API (sns/oauth2/access_token, sns/userinfo).
 */
package com.renmelio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static com.renmelio.stub.server.StubServer.copy;
import static com.renmelio.stub.server.StubServer.find;
import static com.renmelio.stub.server.StubServer.gi;
import static com.renmelio.stub.server.StubServer.gs;
import static com.renmelio.stub.server.StubServer.inc;
import static com.renmelio.stub.server.StubServer.obj;
import static com.renmelio.stub.server.StubServer.put;
import static com.renmelio.stub.server.StubServer.time;
import static com.renmelio.stub.server.StubServer.yuan;

/**
 * Answers the personal, friend, feedback, invite and wallet requests, plus two WeChat open-API
 * calls, by reading and changing the shared StubServer state under names such as users, friends,
 * sms_codes, wx_tokens, feedback and wallet. s.user() is the signed-in account and is edited in
 * place, while other accounts live in the users array. Verification is chained: sendMsg stores a
 * code per phone that bindphone, untyphone and deleteuser check, and sns/oauth2/access_token
 * issues tokens that sns/userinfo and bindwechat look up. Binding runs through bind(), which
 * decides what happens when another account already holds the phone or open_id, and withdrawals
 * run through config() and the wallet checks before s.addRmb takes the money.
 */
final class Personal {
    private Personal() {
    }

    /**
     * Failure with the generic code 1; WeChat errors and the binding conflict throw their own
     * codes.
     */
    static StubServer.Fail fail(String msg) {
        return new StubServer.Fail(1, msg);
    }

    static void register(StubServer s) {
        // ---- user ----
        s.on("dog/user/baseinfo", r -> {
            JsonObject u = s.user();
            if ("1".equals(gs(u, "is_delete"))) {   // a deleted account comes back as a new one
                // The same object is reset: profile fields emptied, a fresh id with tokens built
                // from it, zero balance and both bindings off; is_delete goes back to "0", so one
                // deletion is turned into one new account.
                String id = s.nextId();
                for (String k : new String[]{"nickname", "headimgurl", "phone", "open_id", "wechat_name", "headimgurl_check", "niackname_check"}) u.addProperty(k, "");
                put(u, "user_id", id, "token", "tk" + id, "dd_au_token", "au" + id, "is_delete", "0", "rmb_balance", 0,
                        "account_balance", "0.00", "bind_phone", 0, "bind_wechat", 0);
            }
            return u;
        });
        s.on("v1/d/phone/sendMsg", r -> {
            // The phone must be exactly eleven digits; the four-digit code (1000 to 9999) replaces
            // any earlier one for that phone and is printed to standard output, as no message is
            // sent.
            if (!r.s("phone").matches("\\d{11}")) throw fail("手机号格式错误");
            String code = String.valueOf(1000 + s.random.nextInt(9000));
            s.o("sms_codes").addProperty(r.s("phone"), code);
            System.out.println("stub server: sms code for " + r.s("phone") + " is " + code);
            return "";
        });
        s.on("dog/user/edit", r -> {
            JsonObject u = s.user();
            JsonArray out = new JsonArray();
            if (!r.s("nickname").isEmpty()) {
                // With is_check_name "1" the name goes to niackname_check and nickname_state "0"
                // while nickname stays as it was; the reply lists each new value, name first, then
                // image URL.
                boolean check = "1".equals(r.s("is_check_name"));
                u.addProperty(check ? "niackname_check" : "nickname", r.s("nickname"));
                if (check) u.addProperty("nickname_state", "0");
                out.add(r.s("nickname"));
            }
            String img = r.s("headimgurl");
            if (!img.isEmpty()) {   // a data URI; kept as a file this server serves
                String path = "avatar/" + gs(u, "user_id") + "-" + s.nextId() + ".png";
                // Only the text after the first comma is decoded; with no comma indexOf gives -1
                // and the whole string is decoded. The image is kept in s.files and its URL uses
                // the host the request came to, so the device can fetch it from this server.
                s.files.put(path, Base64.getMimeDecoder().decode(img.substring(img.indexOf(',') + 1)));
                boolean check = "1".equals(r.s("is_check_headimgurl"));
                u.addProperty(check ? "headimgurl_check" : "headimgurl", "http://" + r.host + "/" + path);
                if (check) u.addProperty("headimgurl_state", "0");
                out.add("http://" + r.host + "/" + path);
            }
            return out;
        });

        // ---- binding, account ----
        s.on("dog/user/bindphone", r -> {   // the code stays valid through the 66666 retries
            String sent = gs(s.o("sms_codes"), r.s("phone"));
            // No stored code fails as well; the code is removed only after bind() returns, because
            // bind() throws 66666 before that line is reached.
            if (sent.isEmpty() || !sent.equals(r.s("code"))) throw fail("验证码错误");
            JsonObject u = bind(s, "phone", r.s("phone"), r.s("is_change"));
            s.o("sms_codes").remove(r.s("phone"));
            return u;
        });
        s.on("dog/user/untyphone", r -> {
            // checkCode removes the code before the phone is compared, so a mismatch still uses up
            // the code.
            checkCode(s, r.s("phone"), r.s("code"));
            if (!r.s("phone").equals(gs(s.user(), "phone"))) throw fail("手机号与绑定的不一致");
            return unbind(s, "phone");
        });
        s.on("dog/user/bindwechat", r -> {
            if (r.s("open_id").isEmpty()) throw fail("微信授权失败");
            JsonObject u = bind(s, "open_id", r.s("open_id"), r.s("is_change"));
            // wechat_name is filled only when access_token is one this server issued through
            // sns/oauth2/access_token.
            if (s.o("wx_tokens").has(r.s("access_token"))) u.addProperty("wechat_name", gs(s.o("wechat"), "nickname"));
            return u;
        });
        s.on("dog/user/untywechat", r -> {
            if (!r.s("open_id").equals(gs(s.user(), "open_id"))) throw fail("微信与绑定的不一致");
            return unbind(s, "open_id");
        });
        // The open id is taken from open_id, or from openid when open_id is empty.
        s.on("yd/user/appthirdpartybind", r ->
                bind(s, "open_id", r.s("open_id").isEmpty() ? r.s("openid") : r.s("open_id"), r.s("is_change")));
        s.on("dog/user/deleteuser", r -> {
            JsonObject u = s.user();
            // Deletion is confirmed by the bound WeChat when open_id is sent, otherwise by phone
            // and an SMS code; it only flags is_delete, and the next dog/user/baseinfo turns the
            // account into a new one.
            if (!r.s("open_id").isEmpty()) {
                if (!r.s("open_id").equals(gs(u, "open_id"))) throw fail("微信与绑定的不一致");
            } else {
                checkCode(s, r.s("phone"), r.s("code"));
                if (!r.s("phone").equals(gs(u, "phone"))) throw fail("手机号与绑定的不一致");
            }
            u.addProperty("is_delete", "1");
            return null;
        });
        s.on("dog/user/login_check", r -> s.o("sso"));
        s.on("dog/user/login_rest", r -> {
            // Setting sso type to "0" changes what dog/user/login_check reports afterwards.
            s.o("sso").addProperty("type", "0");
            return null;
        });

        // ---- WeChat open API (answered here on the configurable WeChat host) ----
        s.on("sns/oauth2/access_token", r -> {
            // Both WeChat calls reply as bare JSON through Raw and fail with WeChat's own codes.
            // The code is checked only for being non-empty; each call maps a new access token,
            // wxat plus a fresh id, to the configured openid in wx_tokens.
            if (r.s("code").isEmpty()) throw new StubServer.Fail(40029, "invalid code");
            JsonObject wx = s.o("wechat");
            String id = s.nextId();
            s.o("wx_tokens").addProperty("wxat" + id, gs(wx, "openid"));
            return StubServer.Raw.json(obj("access_token", "wxat" + id, "expires_in", 7200, "refresh_token", "wxrt" + id,
                    "openid", gs(wx, "openid"), "scope", "snsapi_userinfo", "unionid", gs(wx, "unionid")));
        });
        s.on("sns/userinfo", r -> {
            JsonElement open = s.o("wx_tokens").get(r.s("access_token"));
            // The token must be one issued above and belong to the openid asked for.
            if (open == null || !open.getAsString().equals(r.s("openid"))) throw new StubServer.Fail(40001, "invalid credential");
            JsonObject p = s.o("wechat").deepCopy();
            p.add("privilege", new JsonArray());
            return StubServer.Raw.json(p);
        });

        // ---- friends ----
        s.on("v1/userfriend/lists", r -> {
            List<JsonObject> l = new ArrayList<>();
            JsonObject u = s.user();
            // The signed-in user is listed too, with is_me "1"; rows are sorted by total_rmb,
            // highest first, parsed back from the yuan strings, so that row takes its place by
            // balance.
            l.add(obj("id", gs(u, "user_id"), "friend_user_id", gs(u, "user_id"), "nickname", gs(u, "nickname"), "headimgurl", gs(u, "headimgurl"),
                    "friend_phone", gs(u, "phone"), "total_rmb", yuan(gi(u, "rmb_balance")), "is_me", "1", "is_hand", "0", "apply_state", "1"));
            for (JsonElement id : s.a("friends")) l.add(friend(s, find(s.a("users"), "user_id", id.getAsString())));
            l.sort((x, y) -> Double.compare(Double.parseDouble(gs(y, "total_rmb")), Double.parseDouble(gs(x, "total_rmb"))));
            JsonArray all = new JsonArray();
            l.forEach(all::add);
            return s.page(r, all, false);
        });
        s.on("v1/friendssquare/lists", r -> {
            JsonArray all = new JsonArray();
            // Every entry in users is listed, each with the caller's friend state.
            for (JsonElement e : s.a("users")) all.add(friend(s, e.getAsJsonObject()));
            return s.page(r, all, false);
        });
        s.on("v1/userfriend/address_book", r -> {   // phones from a JSON body or from JSON/phone form fields
            List<String> phones = new ArrayList<>();
            // Phones come from a JSON body, from form values that look like JSON, and from plain
            // form fields whose name contains phone. Numbers without a matching user are dropped,
            // and a number sent twice is answered twice.
            if (r.json != null) phones(r.json, false, phones);
            for (Map.Entry<String, String> e : r.p.entrySet()) {
                String v = e.getValue().trim();
                if (v.startsWith("[") || v.startsWith("{")) phones(new JsonParser().parse(v), false, phones);
                else if (e.getKey().contains("phone")) phones.add(v);
            }
            JsonArray out = new JsonArray();
            for (String ph : phones) {
                JsonObject o = find(s.a("users"), "phone", ph);
                if (o != null) out.add(friend(s, o));
            }
            return out;
        });
        s.on("v1/userfriend/add_friend", r -> {
            String id = r.s("friend_user_id");
            if (find(s.a("users"), "user_id", id) == null) throw fail("用户不存在");
            // The request is recorded in my_applies as "0", which friend() shows as applied;
            // asking again rewrites the same entry.
            if (s.a("friends").contains(new JsonPrimitive(id))) throw fail("已经是好友了");
            s.o("my_applies").addProperty(id, "0");
            return null;
        });
        s.on("v1/userfriendapply/lists", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : s.a("friend_applies")) {
                JsonObject ap = e.getAsJsonObject();
                // The apply fields are copied before is_read is set, so this reply still shows
                // unread requests as unread and only the next listing shows them read.
                all.add(copy(ap, friend(s, find(s.a("users"), "user_id", gs(ap, "user_id"))), "id", "apply_state", "apply_time", "is_read"));
                ap.addProperty("is_read", "1");
            }
            return s.page(r, all, true);
        });
        s.on("v1/userfriendapply/apply_state", r -> {
            JsonObject ap = find(s.a("friend_applies"), "id", r.s("id"));
            // Only a pending request ("0") can be answered; state "1" makes the sender a friend,
            // any other value is just recorded.
            if (ap == null || !"0".equals(gs(ap, "apply_state"))) throw fail("申请不存在或已处理");
            ap.addProperty("apply_state", r.s("state"));
            if ("1".equals(r.s("state"))) s.a("friends").add(gs(ap, "user_id"));
            return null;
        });

        // ---- feedback ----
        s.on("v1/suggest/applists", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : s.o("feedback").getAsJsonArray("items")) {
                JsonObject f = e.getAsJsonObject();
                // The copy is made before the entry is marked read, so this reply still carries
                // the earlier is_read.
                all.add(put(f.deepCopy(), "nickname", gs(s.user(), "nickname"), "user_head_img", gs(s.user(), "headimgurl")));
                f.addProperty("is_read", "1");
            }
            return s.page(r, all, true);
        });
        s.on("v1/suggestreply/is_read", r -> {
            int unread = 0;
            for (JsonElement e : s.o("feedback").getAsJsonArray("items")) if (!"1".equals(gs(e.getAsJsonObject(), "is_read"))) unread++;
            // is_read 1 means nothing is unread; num counts entries not yet listed.
            return obj("is_read", unread == 0 ? 1 : 0, "num", unread);
        });
        s.on("v1/suggest/add", r -> {
            if (r.s("content").trim().isEmpty()) throw fail("请输入反馈内容");
            JsonArray images = new JsonArray();
            // Image URLs may come comma-separated under any of these names; blank pieces are
            // skipped.
            for (String k : new String[]{"image", "images", "img", "imgs", "image_info"}) {
                for (String url : r.s(k).split(",")) if (!url.trim().isEmpty()) images.add(obj("image", url.trim()));
            }
            // Each new feedback gets the configured canned reply at once and starts unread, so
            // suggestreply/is_read reports it until the next feedback list.
            JsonObject reply = obj("content", gs(s.o("feedback"), "reply"), "createtime", time(), "image_info", new JsonArray());
            s.o("feedback").getAsJsonArray("items").add(obj("content", r.s("content"), "createtime", time(), "image_info", images,
                    "suggest_reply", reply, "is_read", "0"));
            return null;
        });

        // ---- invite code, invitations, share ----
        s.on("dog/v1/share/showInviteCode", r -> s.o("invite"));
        s.on("dog/v1/share/addInviteCode", r -> {
            JsonObject inv = s.o("invite");
            if (gi(inv, "is_show") == 0) throw fail("已填写过邀请码");
            // A code can be filled in once; empty input or one's own code, in any letter case, is
            // refused.
            if (r.s("share_code").isEmpty() || r.s("share_code").equalsIgnoreCase(gs(inv, "my_code"))) throw fail("邀请码无效");
            inv.addProperty("is_show", 0);
            inv.addProperty("share_code", r.s("share_code"));
            return null;
        });
        s.on("v1/d/share/info", r -> s.o("share"));
        s.on("dog/v1/share/info", r -> s.o("share"));
        s.on("v1/d/share/users", r -> {
            JsonArray list = new JsonArray();
            int active = 0;
            for (JsonElement e : s.a("invitations")) {   // each with the invited user's user_info
                JsonObject i = e.getAsJsonObject().deepCopy();
                // user_info is built from the invitation's own nickname, headimgurl and
                // create_time; active_num counts invitations with active_time above 0.
                list.add(put(i, "user_info", copy(i, new JsonObject(), "nickname", "headimgurl", "create_time")));
                if (gi(i, "active_time") > 0) active++;
            }
            JsonObject card = obj("nickname", gs(s.user(), "nickname"), "headimgurl", gs(s.user(), "headimgurl"),
                    "share_code", gs(s.o("invite"), "my_code"), "invite_num", list.size(), "active_num", active);
            StubServer.Reply rep = s.page(r, list, true);
            // The page's data is wrapped together with the card, and the page's extra is carried
            // over.
            StubServer.Reply out = new StubServer.Reply(obj("lists", rep.data, "card_info", card));
            out.extra = rep.extra;
            return out;
        });

        // ---- wallet ----
        s.on("dog/v1/wallet/info", r -> {
            JsonObject w = s.o("wallet");
            return obj("withdrawal_config", obj("t", w.get("configs")), "account", obj("is_bind", gi(s.user(), "bind_wechat"),
                    "total_login_day", gs(w, "total_login_day"), "rmb_balance", gs(s.user(), "rmb_balance"), "level", gs(s.o("dog"), "level")));
        });
        s.on("v1/d/wallet/rmb", r -> s.page(r, s.o("wallet").getAsJsonArray("details"), true));
        s.on("dog/v1/wallet/li", r -> s.page(r, s.o("wallet").getAsJsonArray("withdrawals"), true));
        s.on("v1/d/wallet/videoSign", r -> {
            // Each watched video counts toward the chosen tier's video_num requirement.
            inc(config(s, r.s("config_code")), "total_watch_video_num", 1);
            return null;
        });
        s.on("dog/v1/wallet/apply", r -> {
            JsonObject c = config(s, r.s("config_code"));
            JsonObject u = s.user();
            int rmb = gi(c, "rmb");
            // Checks run in this order, so the first unmet rule is the one reported; times_num 0
            // means the tier has no use limit. Balance and tier rmb are compared in the same
            // units: a balance of 500 against a tier of 300 passes and leaves 200.
            if (gi(c, "times_num") > 0 && gi(c, "num") >= gi(c, "times_num")) throw fail("该档位已提现");
            if (gi(s.o("wallet"), "total_login_day") < gi(c, "login_num")) throw fail("登录" + gs(c, "login_num") + "日提现");
            if (gi(s.o("dog"), "level") < gi(c, "level")) throw fail("需要等级到达" + gs(c, "level") + "级");
            if (gi(c, "total_watch_video_num") < gi(c, "video_num")) throw fail("需要观看视频" + gs(c, "video_num") + "次");
            if (gi(u, "bind_wechat") == 0) throw fail("请先绑定微信");
            if (gi(u, "rmb_balance") < rmb) throw fail("余额不足");
            // A passed request counts toward the tier, takes the money, adds a withdrawal record
            // under review (status "0") and posts a roll message that v1/d/wallet/bulletChat
            // lists.
            inc(c, "num", 1);
            s.addRmb(-rmb, "提现");
            s.o("wallet").getAsJsonArray("withdrawals").add(obj("id", s.nextId(), "user_id", gs(u, "user_id"), "rmb", String.valueOf(rmb),
                    "add_time", time(), "type_title", "微信提现", "status", "0", "type_sm", "审核中"));
            s.a("roll_messages").add(obj("nickname", gs(u, "nickname"), "content", "成功提现" + yuan(rmb) + "元"));
            return null;
        });
    }

    private static void checkCode(StubServer s, String phone, String code) {
        JsonElement sent = s.o("sms_codes").get(phone);
        // A matching code is removed, so each code works once.
        if (sent == null || !sent.getAsString().equals(code)) throw fail("验证码错误");
        s.o("sms_codes").remove(phone);
    }

    /**
     * Binds phone/open_id {@code value} to the user. When another account holds it: is_change "0"
     * answers 66666 with that account's nickname as msg, "2" takes it from that account, "1"
     * continues as that account (sync data).
     */
    private static JsonObject bind(StubServer s, String key, String value, String isChange) {
        JsonObject u = s.user();
        JsonObject other = find(s.a("users"), key, value);
        if (other != null) {
            if ("2".equals(isChange)) {
                other.addProperty(key, "");
            } else if ("1".equals(isChange)) {
                // Option "1": the other account's users entry is replaced by the current account's
                // identity fields, the current object takes over the other's identity and balance,
                // and tokens and bind flags are rebuilt from the new id. Option "2" only clears
                // the field on the other account before binding.
                String[] keys = {"user_id", "nickname", "headimgurl", "phone", "open_id", "rmb_balance"};
                s.a("users").remove(other);
                s.a("users").add(copy(u, new JsonObject(), keys));
                copy(other, u, keys);
                String id = gs(u, "user_id");
                put(u, "token", "tk" + id, "dd_au_token", "au" + id, "account_balance", yuan(gi(u, "rmb_balance")),
                        "bind_phone", gs(u, "phone").isEmpty() ? 0 : 1, "bind_wechat", gs(u, "open_id").isEmpty() ? 0 : 1);
            } else {
                throw new StubServer.Fail(66666, gs(other, "nickname"));
            }
        }
        // First-bind marks are kept per user and field, such as an id followed by ":phone", and
        // are never removed here, so binding again after unbinding reports is_first_bind "0".
        JsonPrimitive mark = new JsonPrimitive(gs(u, "user_id") + ":" + key);
        boolean first = !s.a("first_binds").contains(mark);
        if (first) s.a("first_binds").add(mark);
        return put(u, key, value, "is_first_bind", first ? "1" : "0", key.equals("phone") ? "bind_phone" : "bind_wechat", 1);
    }

    private static JsonObject unbind(StubServer s, String key) {
        // Unbinding clears the field and its bind flag; for WeChat, wechat_name is cleared as
        // well.
        return put(s.user(), key, "", key.equals("phone") ? "bind_phone" : "bind_wechat", 0, key.equals("phone") ? "phone" : "wechat_name", "");
    }

    /** FriendBean of another user; apply_state "1" friend, "0" applied, else "-1". */
    private static JsonObject friend(StubServer s, JsonObject o) {
        String id = gs(o, "user_id");
        String applied = gs(s.o("my_applies"), id);
        // Being a friend wins over a pending request; with neither, the state is "-1".
        String state = s.a("friends").contains(new JsonPrimitive(id)) ? "1" : applied.isEmpty() ? "-1" : applied;
        return obj("id", id, "friend_user_id", id, "nickname", gs(o, "nickname"), "headimgurl", gs(o, "headimgurl"), "friend_phone", gs(o, "phone"),
                "total_rmb", yuan(gi(o, "rmb_balance")), "feeded_num", gs(o, "feeded_num"), "is_hand", gs(o, "is_hand"), "is_me", "0", "apply_state", state);
    }

    private static void phones(JsonElement e, boolean inPhone, List<String> out) {
        // A primitive is taken only when its nearest object key contains phone, and arrays pass
        // that flag on to their items: {"list":[{"phone":"1"}]} gives 1, {"phones":["1","2"]}
        // gives both, while a bare top-level array of numbers gives nothing.
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) phones(x, inPhone, out);
        else if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) phones(x.getValue(), x.getKey().contains("phone"), out);
        else if (e.isJsonPrimitive() && inPhone) out.add(e.getAsString());
    }

    private static JsonObject config(StubServer s, String code) {
        // Tiers are looked up by config_code; an unknown code fails before any counter moves.
        JsonObject c = find(s.o("wallet").getAsJsonArray("configs"), "config_code", code);
        if (c == null) throw fail("提现档位不存在");
        return c;
    }
}
