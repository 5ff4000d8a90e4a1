/*
 * Stands in for the app server's make-money paths (MakeMoneyService, HenneryService): booth and
 * dog level, coins, exploring, bubbles and chests with double rewards, red packets, accelerator,
 * tasks with their states, sign-in days, lottery draws and winners, dividends, rare goods, ranking,
 * lucky dog, gift packs, invite rewards, roll messages and barrage.
 */
package com.renmelio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.renmelio.stub.server.StubServer.copy;
import static com.renmelio.stub.server.StubServer.find;
import static com.renmelio.stub.server.StubServer.gi;
import static com.renmelio.stub.server.StubServer.gs;
import static com.renmelio.stub.server.StubServer.inc;
import static com.renmelio.stub.server.StubServer.now;
import static com.renmelio.stub.server.StubServer.obj;
import static com.renmelio.stub.server.StubServer.put;
import static com.renmelio.stub.server.StubServer.time;
import static com.renmelio.stub.server.StubServer.yuan;

/**
 * Answers the money-making requests by reading and changing the shared JSON state that StubServer
 * keeps under names such as dog, red_packets, rewards, tasks, signin and lottery, so each handler
 * sees what earlier calls left behind. Coins move through s.addCoin and cash through s.addRmb, and
 * handlers check their conditions before changing anything, throwing a StubServer.Fail (code 1
 * from fail, or a specific code) when a check fails. Rewards are chained: use() stores each booth
 * payout under a new id in rewards and in last_coin_id, which dog/tansuo/shuangbei later doubles
 * once, and upgrades and free coins leave last_upgrade_coin or last_free_coin for
 * dog/v1/level/double. booth() builds the booth view that both dog/dog/info and the chest reply
 * return.
 */
final class Earn {
    private Earn() {
    }

    /**
     * Failure with the generic code 1; cases the client tells apart by code throw their own Fail
     * instead, such as 30002 or 21021.
     */
    static StubServer.Fail fail(String msg) {
        return new StubServer.Fail(1, msg);
    }

    static void register(StubServer s) {
        // ---- booth, dog level, red packets ----
        s.on("dog/dog/info", r -> booth(s));
        // Upgrade cost grows with level: upgrade_base 100 at level 5 costs 500 coins. After
        // paying, the level rises and level_coin_reward is paid straight back and remembered as
        // last_upgrade_coin for a later double; phase_no moves one step every ten levels (level 9
        // gives 1, level 10 gives 2). Each upgrade also queues one sealed red packet worth
        // level_red_reward, opened later through dog/v1/level/open.
        s.on("dog/v1/level/upgrade", r -> {
            JsonObject d = s.o("dog");
            int cost = gi(d, "upgrade_base") * gi(d, "level");
            if (gi(d, "coin") < cost) throw fail("金币不足，升级失败");
            s.addCoin(-cost);
            int level = inc(d, "level", 1);
            int coins = gi(d, "level_coin_reward");
            s.addCoin(coins);
            put(d, "phase_no", level / 10 + 1, "last_upgrade_coin", coins);
            JsonObject p = obj("id", s.nextId(), "rmb", gi(d, "level_red_reward"), "name", "升级红包", "opened", false);
            s.a("red_packets").add(p);
            return obj("red_packet_id", gs(p, "id"), "level_coin_reward", coins, "level_red_reward", gi(p, "rmb"), "level_coin_reward_double", coins,
                    "level_ad_coin_reward", coins, "phase_no", gi(d, "phase_no"), "is_60", level >= 60 ? 1 : 0);
        });
        s.on("dog/v1/level/open", r -> {   // an empty red_packet_id opens the oldest sealed one
            for (JsonElement e : s.a("red_packets")) {
                JsonObject p = e.getAsJsonObject();
                // A packet is skipped when it is already opened, or when an id was given and
                // differs; marking it opened before paying means each packet pays only once.
                if (p.get("opened").getAsBoolean() || !(r.s("red_packet_id").isEmpty() || gs(p, "id").equals(r.s("red_packet_id")))) continue;
                p.addProperty("opened", true);
                s.addRmb(gi(p, "rmb"), gs(p, "name"));
                return obj("rmb", gi(p, "rmb"), "name", gs(p, "name"), "type", r.i("type", 0));
            }
            throw fail("红包不存在或已拆开");
        });
        s.on("dog/v1/level/receiveCoin", r -> {
            JsonObject f = s.o("dog").getAsJsonObject("free_coin");
            // A claim before et fails; a claim pays coin_reward, keeps it as last_free_coin for
            // doubling and restarts the window at now() plus period.
            if (now() < f.get("et").getAsLong()) throw fail("还未到领取时间");
            s.addCoin(gi(f, "coin_reward"));
            s.o("dog").addProperty("last_free_coin", gi(f, "coin_reward"));
            put(f, "st", now(), "et", now() + gi(f, "period"));
            return freeCoin(f);
        });
        s.on("dog/v1/level/double", r -> {   // doubles the last upgrade or free-coin reward once
            // Any type other than "upgrade" doubles the free-coin reward. The stored field is
            // removed after reading, so a second double of the same reward can't find it.
            String key = "upgrade".equals(r.s("type")) ? "last_upgrade_coin" : "last_free_coin";
            int coin = gi(s.o("dog"), key);
            if (coin == 0) throw fail("没有可翻倍的奖励");
            s.o("dog").remove(key);
            return reward(s, coin);
        });

        // ---- exploring, bubbles, chests, double rewards, accelerator ----
        s.on("dog/tansuo/ts", r -> {
            JsonObject d = s.o("dog");
            // The id is looked up first among the tansuo points, then matched against the single
            // tansuoInfo point; use() does the counting, payout and reward record, and end_time is
            // now() plus the countdown use() just reset.
            JsonObject f = find(d.getAsJsonArray("tansuo"), "id", r.s("id"));
            if (f == null && gs(d.getAsJsonObject("tansuoInfo"), "id").equals(r.s("id"))) f = d.getAsJsonObject("tansuoInfo");
            if (f == null) throw fail("探索点不存在");
            int coin = use(s, f, r);
            return obj("num", coin, "type", gi(f, "type_id"), "pic", "", "daojishi", gi(f, "daojishi"), "xy_id", 0, "xy_num", 0, "w_num", 0,
                    "l_num", gi(f, "l_num"), "coin_id", gi(d, "last_coin_id"), "coin", coin, "is_fortune", 0, "fortune_valid_time", 0,
                    "end_time", now() + gi(f, "daojishi"));
        });
        s.on("dog/tansuo/qipao", r -> {
            JsonObject f = s.o("dog").getAsJsonObject("qipaoInfo");
            int coin = use(s, f, r);
            // In this reply num is the uses left, not the coins paid.
            return obj("num", gi(f, "l_num"), "coin_id", gi(s.o("dog"), "last_coin_id"), "coin", coin, "daojiashi", gi(f, "daojishi"));
        });
        s.on("dog/tansuo/baoxiang", r -> {
            use(s, s.o("dog").getAsJsonObject("baoxiangInfo"), r);
            // Opening a chest replies with the whole booth view rather than the payout, so the
            // client gets coins and counters refreshed at once.
            return booth(s);
        });
        s.on("dog/tansuo/shuangbei", r -> {
            // rewards maps each coin_id handed out by use() to its coins; removing the entry both
            // reads the amount and makes that id doubleable only once. Paying the same amount
            // again doubles the total: 50 coins earned become 100.
            JsonElement rec = s.o("rewards").remove(r.s("coin_id"));
            if (rec == null) throw fail("没有可翻倍的奖励");
            return reward(s, rec.getAsInt());
        });
        s.on("v1/shopinfo/quicken", r -> {
            JsonObject a = s.o("accelerate");
            // Uses are counted against max; zhuangtai 2 marks the use that reaches the limit, 1 an
            // earlier one, and any further call fails with 30002.
            if (gi(a, "used") >= gi(a, "max")) throw new StubServer.Fail(30002, "今日加速次数已达上限");
            return obj("zhuangtai", inc(a, "used", 1) < gi(a, "max") ? 1 : 2, "spend_time", gi(a, "spend_time"));
        });

        // ---- tasks: 1 counting down, 2 to do, 3 to receive, 4 done ----
        s.on("v1/d/task_user/lists", r -> {
            for (JsonElement e : s.a("tasks")) {
                JsonObject t = e.getAsJsonObject();
                // Countdown tasks are promoted only here, when the list is fetched: once
                // countdown_time_unix has passed, task_type 2 needs doing again (2) and any other
                // type is ready to collect (3).
                if (gi(t, "task_status") == 1 && now() >= t.get("countdown_time_unix").getAsLong()) {
                    t.addProperty("task_status", gi(t, "task_type") == 2 ? 2 : 3);
                }
            }
            return s.a("tasks");
        });
        s.on("v1/d/task_user/finish", r -> {
            JsonObject t = task(s, r);
            // Only a task in state 2 can be finished; finishing counts one in finish_num and makes
            // the task collectable.
            if (gi(t, "task_status") != 2) throw fail("任务当前不可完成");
            inc(t.getAsJsonObject("user_task"), "finish_num", 1);
            t.addProperty("task_status", 3);
            return null;
        });
        s.on("v1/d/task_user/receive", r -> {
            JsonObject t = task(s, r);
            int st = gi(t, "task_status");
            // Collecting needs state 3, or state 2 when is_direct_receive is 1, which skips the
            // finish step. Once the counted receive_num reaches max_num the task ends (4);
            // otherwise a task with a countdown starts counting again (1) until now() plus
            // countdown, and one without goes straight back to 2.
            if (st != 3 && !(st == 2 && gi(t, "is_direct_receive") == 1)) throw fail("任务未完成");
            JsonObject ut = t.getAsJsonObject("user_task");
            if (inc(ut, "receive_num", 1) >= gi(ut, "max_num")) t.addProperty("task_status", 4);
            else if (gi(t, "countdown") > 0) put(t, "task_status", 1, "countdown_time", gi(t, "countdown"), "countdown_time_unix", now() + gi(t, "countdown"));
            else t.addProperty("task_status", 2);
            return reward(s, gi(t, "coin"));
        });

        // ---- sign-in ----
        s.on("v1/tasksign/info", r -> {
            JsonObject g = s.o("signin");
            // The other block carries the sign-in fields the client shows plus the current time,
            // while lists is the days array itself.
            JsonObject other = copy(g, obj("current_time", now()), "week", "extra_num", "day7_gift_num", "is_today_sign", "is_today_video_sign", "continuity_sign_day");
            return obj("lists", g.get("days"), "other", other);
        });
        s.on("v1/tasksign/day_add", r -> {
            JsonObject g = s.o("signin");
            // Today's day is the first entry still marked signin 0, so days are signed in array
            // order, and having none left is answered like an earlier sign-in (21021). The day's
            // week is remembered so the video bonus can find the same entry, and the reply is a
            // copy of the day with the new streak count.
            JsonObject day = find(g.getAsJsonArray("days"), "signin", "0");
            if (gi(g, "is_today_sign") == 1 || day == null) throw new StubServer.Fail(21021, "今日已签到");
            day.addProperty("signin", 1);
            put(g, "is_today_sign", 1, "week", gi(day, "week"));
            s.addCoin(gi(day, "gift_num"));
            return put(day.deepCopy(), "continuity_sign_day", inc(g, "continuity_sign_day", 1));
        });
        s.on("v1/tasksign/video_add", r -> {
            JsonObject g = s.o("signin");
            // The video bonus needs today's normal sign-in first and pays once a day; its reply
            // reuses the signed day's entry with gift_num replaced by extra_num.
            if (gi(g, "is_today_sign") == 0) throw fail("请先签到");
            if (gi(g, "is_today_video_sign") == 1) throw new StubServer.Fail(21021, "今日已领取");
            g.addProperty("is_today_video_sign", 1);
            s.addCoin(gi(g, "extra_num"));
            return put(find(g.getAsJsonArray("days"), "week", gs(g, "week")).deepCopy(), "gift_num", gi(g, "extra_num"),
                    "continuity_sign_day", gi(g, "continuity_sign_day"));
        });

        // ---- lottery: prize_type 7 money (fen), 1 coins, 6 goods, 5 nothing ----
        s.on("dog/draw/msg_lists", r -> s.o("lottery").get("winners"));
        s.on("dog/draw/activity_info", r -> {
            JsonObject l = s.o("lottery");
            // user_cooling_time is what is left until cooling_until, never below 0.
            JsonObject o = obj("activity_id", gs(l, "activity_id"), "config_cooling_time", gs(l, "config_cooling_time"),
                    "user_cooling_time", String.valueOf(Math.max(0, l.get("cooling_until").getAsLong() - now())),
                    "gold", gs(s.o("dog"), "coin"), "draw_num", gs(l, "draw_num"));
            // draw_info and user_info are left out only when their flags are passed as "0".
            if (!"0".equals(r.s("get_draw_info"))) o.add("draw_info", l.get("awards"));
            if (!"0".equals(r.s("get_user_info"))) {
                JsonArray ui = new JsonArray();
                ui.add(obj("prize_title", "现金", "unit", "元", "num", yuan(gi(s.user(), "rmb_balance"))));
                ui.add(obj("prize_title", "金币", "unit", "个", "num", gs(s.o("dog"), "coin")));
                o.add("user_info", ui);
            }
            return o;
        });
        s.on("dog/draw/draw_make", r -> {
            JsonObject l = s.o("lottery");
            // Checks run in order: matching activity, cooldown over, draws left today.
            if (!gs(l, "activity_id").equals(r.s("activity_id"))) throw fail("活动不存在");
            if (now() < l.get("cooling_until").getAsLong()) throw fail("抽奖冷却中，请稍候");
            if (gi(l, "draw_num") >= gi(l, "max_draw")) throw fail("今日抽奖次数已用完");
            JsonArray awards = l.getAsJsonArray("awards");
            // Weighted pick: the weights are summed, a random number below the sum is drawn, and
            // awards are walked subtracting their weights until it goes negative. Weights 5, 3, 2
            // and a draw of 6 give 6-5=1, then 1-3<0, so the second award wins. The total must be
            // positive, as Random.nextInt throws on zero.
            int pick = 0;
            for (JsonElement e : awards) pick += gi(e.getAsJsonObject(), "weight");
            pick = s.random.nextInt(pick);
            JsonObject a = null;
            for (JsonElement e : awards) {
                a = e.getAsJsonObject();
                if ((pick -= gi(a, "weight")) < 0) break;
            }
            // Type 7 pays money to the cash balance, 1 pays coins, 6 adds goods to the rare-goods
            // collection, and 5 pays nothing and is kept off the winners list.
            String type = gs(a, "prize_type");
            if (type.equals("7")) s.addRmb(gi(a, "money"), "抽奖");
            else if (type.equals("1")) s.addCoin(gi(a, "num"));
            else if (type.equals("6")) addGoods(s, gs(a, "prize_image"), gi(a, "num"));
            inc(l, "draw_num", 1);
            // Each draw restarts the cooldown, so activity_info reports the full
            // config_cooling_time right after.
            l.addProperty("cooling_until", now() + gi(l, "config_cooling_time"));
            if (!type.equals("5")) l.getAsJsonArray("winners").add(obj("user_name", gs(s.user(), "nickname"), "describe", gs(a, "prize_title")));
            return copy(a, obj("prize_title_c", gs(a, "prize_title"), "user_name", gs(s.user(), "nickname"), "gift_id", s.nextId(),
                    "user_cooling_time", gs(l, "config_cooling_time")), "money", "position", "prize_title", "prize_type", "prize_image");
        });

        // ---- dividends, rare goods, ranking, lucky dog ----
        s.on("dog/tansuo/fenhong", r -> {
            StubServer.Reply rep = new StubServer.Reply(s.o("dividends").get("lists"));
            // total_money travels as the Reply's extra next to the list that is the data.
            rep.extra = obj("total_money", gs(s.o("dividends"), "total_money"));
            return rep;
        });
        s.on("dog/raregoods/one", r -> s.o("rare_goods"));
        s.on("dog/topdetails/top100", r -> {
            JsonObject k = s.o("ranking");
            int mine = 0;
            // My score is the sum of goods_num over all my rare goods.
            for (JsonElement e : s.o("rare_goods").getAsJsonArray("lists")) mine += gi(e.getAsJsonObject(), "goods_num");
            JsonArray top = k.getAsJsonArray("top").deepCopy();
            int rank = 1;
            // My rank is 1 plus the number of listed players strictly above me, so ties rank me
            // first. Listed players keep their position until my slot, then move down one: counts
            // 9, 7, 5 with mine 6 give me rank 3 and them 1, 2, 4. This needs top sorted by
            // rare_goods_num, highest first.
            for (JsonElement e : top) if (gi(e.getAsJsonObject(), "rare_goods_num") > mine) rank++;
            int i = 0;
            for (JsonElement e : top) e.getAsJsonObject().addProperty("user_rank", String.valueOf(++i < rank ? i : i + 1));
            JsonObject me = obj("rare_goods_num", mine, "nickname", gs(s.user(), "nickname"), "user_id", gs(s.user(), "user_id"),
                    "receive_title", gs(k, "receive_title"), "button_receive_title", gi(k, "is_can_receive") == 1 ? "领取" : "已领取",
                    "is_can_receive", gi(k, "is_can_receive"), "user_rank", String.valueOf(rank));
            return obj("user_info", me, "top_lists", top);
        });
        s.on("dog/topdetails/receive_gift", r -> {
            JsonObject k = s.o("ranking");
            // The ranking gift is received once; is_can_receive stays 0 afterwards.
            if (gi(k, "is_can_receive") == 0) throw fail("奖励已领取");
            k.addProperty("is_can_receive", 0);
            return reward(s, gi(k, "coin"));
        });
        s.on("dog/v1/fortune/getOne", r -> fortune(s));
        s.on("dog/v1/wallet/nowWithdrawal", r -> {   // after a failed upgrade: the lucky dog comes for a while
            JsonObject f = s.o("fortune");
            // Clearing receive_time lets the lucky-dog earnings be collected again within the new
            // window.
            put(f, "until", now() + gi(f, "duration"), "add_time", time(), "receive_time", "");
            return fortune(s);
        });
        s.on("dog/v1/fortune/receive", r -> {
            JsonObject f = s.o("fortune");
            // Collecting works only inside the window and once per window; the receive_time set
            // here blocks a second try.
            if (f.get("until").getAsLong() <= now() || !gs(f, "receive_time").isEmpty()) throw fail("没有可领取的收益");
            f.addProperty("receive_time", time());
            s.addRmb(gi(f, "rmb"), "幸运狗收益");
            return null;
        });

        // ---- gift packs (content.is_status 1 can be received, 2 received), invite rewards ----
        s.on("v1/packinfo/pack_lists", r -> s.o("packs"));
        s.on("v1/packinfo/pack_do", r -> {
            // A pack id is looked up in stall_gift, then bind_gift; receiving sets is_status to
            // "2" and pays rmb_num to the cash balance.
            JsonObject g = find(s.o("packs").getAsJsonArray("stall_gift"), "id", r.s("id"));
            if (g == null) g = find(s.o("packs").getAsJsonArray("bind_gift"), "id", r.s("id"));
            if (g == null || !"1".equals(gs(g.getAsJsonObject("content"), "is_status"))) throw fail("礼包不可领取");
            JsonObject c = put(g.getAsJsonObject("content"), "is_status", "2", "update_time", time());
            s.addRmb(gi(c, "rmb_num"), "养鸡有礼");
            return obj("id", gs(g, "id"), "money", yuan(gi(c, "rmb_num")), "rmb_num", gi(c, "rmb_num"));
        });
        s.on("dog/taskshareuser/lists", r -> s.page(r, s.a("invites"), false));
        s.on("dog/taskshareuser/get_rmb", r -> {
            JsonObject i = find(s.a("invites"), "id", r.s("id"));
            // An invite reward moves from state "1" to "2" once paid; any other state or an
            // unknown id fails.
            if (i == null || !"1".equals(gs(i, "state"))) throw fail("奖励不可领取");
            i.addProperty("state", "2");
            s.addRmb(gi(i, "rmb"), "邀请奖励");
            return obj("id", gs(i, "id"), "money", yuan(gi(i, "rmb")), "rmb_num", gi(i, "rmb"));
        });

        // ---- messages ----
        s.on("v1/d/wallet/bulletChat", r -> s.a("roll_messages"));
        // The barrage reply is only the page's data, without the Reply's extra.
        s.on("v1/danmu/info", r -> s.page(r, s.a("barrage"), true).data);
    }

    /**
     * upgrade_goldnum uses the same base times level formula as dog/v1/level/upgrade, so it shows
     * the cost of the next upgrade; not_open_red_packet_num counts packets not yet opened.
     */
    static JsonObject booth(StubServer s) {
        JsonObject d = s.o("dog");
        int sealed = 0;
        for (JsonElement e : s.a("red_packets")) if (!e.getAsJsonObject().get("opened").getAsBoolean()) sealed++;
        return copy(d, obj("coin_id", gi(d, "last_coin_id"), "rmb_balance", gi(s.user(), "rmb_balance"), "nickname", gs(s.user(), "nickname"),
                "headimgurl", gs(s.user(), "headimgurl"), "not_open_red_packet_num", sealed, "upgrade_goldnum", gi(d, "upgrade_base") * gi(d, "level"),
                "rare_goods", s.o("rare_goods"), "free_coin", freeCoin(d.getAsJsonObject("free_coin"))),
                "coin", "level", "phase_no", "daojishi", "fenhong_money", "qipaoInfo", "tansuoInfo", "baoxiangInfo", "tansuo");
    }

    private static JsonObject freeCoin(JsonObject f) {
        // left never goes below 0, and s is 1 only when nothing is left, meaning the free coins
        // can be claimed now: et 30 ahead of now() gives mt 30 and s 0.
        long left = Math.max(0, f.get("et").getAsLong() - now());
        return copy(f, obj("s", left == 0 ? 1 : 0, "coin_reward", gi(f, "coin_reward"), "mt", left), "st", "et");
    }

    /** One use of a booth function: its coins (doubled when a video was watched), kept for a later double. */
    private static int use(StubServer s, JsonObject f, StubServer.Req r) {
        // l_num is the uses left; each use lowers it by one and restarts daojishi from
        // total_daojishi. is_look "1" doubles the payout, so num 20 pays 40. The new id goes into
        // both rewards and last_coin_id, which is how later replies and dog/tansuo/shuangbei find
        // it.
        if (gi(f, "l_num") <= 0) throw fail("今日次数已用完");
        inc(f, "l_num", -1);
        f.addProperty("daojishi", gi(f, "total_daojishi"));
        int coin = gi(f, "num") * ("1".equals(r.s("is_look")) ? 2 : 1);
        s.addCoin(coin);
        String id = s.nextId();
        s.o("rewards").addProperty(id, coin);
        s.o("dog").addProperty("last_coin_id", id);
        return coin;
    }

    private static JsonObject reward(StubServer s, int coin) {
        // Every reward reply has this shape: the coins paid, extra 0 and an empty reward_arr.
        s.addCoin(coin);
        return obj("coin", coin, "extra", 0, "reward_arr", new JsonArray());
    }

    private static JsonObject task(StubServer s, StubServer.Req r) {
        // A task is found by task_id, falling back to task_code.
        JsonObject t = find(s.a("tasks"), "task_id", r.s("task_id"));
        if (t == null) t = find(s.a("tasks"), "task_code", r.s("task_code"));
        if (t == null) throw fail("任务不存在");
        return t;
    }

    private static void addGoods(StubServer s, String pic, int n) {
        // Goods are grouped by picture: a new picture starts a group at 0, and both its goods_num
        // and the weekly week_num grow by n.
        JsonArray lists = s.o("rare_goods").getAsJsonArray("lists");
        JsonObject g = find(lists, "goods_pic", pic);
        if (g == null) lists.add(g = obj("goods_pic", pic, "goods_num", 0));
        inc(g, "goods_num", n);
        inc(s.o("rare_goods"), "week_num", n);
    }

    private static JsonObject fortune(StubServer s) {
        // valid_time is what is left of the lucky-dog window, never below 0.
        JsonObject f = s.o("fortune");
        return copy(f, obj("valid_time", Math.max(0, f.get("until").getAsLong() - now()), "user_id", gs(s.user(), "user_id")),
                "fu_id", "rmb", "level", "add_time", "receive_time");
    }
}
