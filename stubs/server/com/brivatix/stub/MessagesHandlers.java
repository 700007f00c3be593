/*
 * Part of the server stand-in (see StubServer): the message, notice, coupon, points, lottery, invitation and sharing calls.
 *
 * seed-messages.json holds: "news" (资讯, by brandId) and "infoBanners"; "innerMessages" (each user's
 * personal messages with readFlag); "userCards" (coupons: type 1 red envelope, 2 experience money,
 * 3 withdrawal ticket; status 0 unused, 1 used, 2 expired); "coinFlows" (points: a user's points are
 * the sum of the flow); "draws" (draws left and drawn per user), "prizePool" (the prizes handed out
 * in turn), "prizeRecords"; "shareContents" (by the shareType the app asks for), "shares" (shares
 * reported); "htmlPages" (the app's web pages by key). Times are given relative to the server's
 * clock ("minutesAgo", "startInDays", "endInDays"). The notices are the start path's ("notices").
 */
package com.brivatix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MessagesHandlers {

    /** Where the app's web pages live (StubServer serves each as a plain page under its name). */
    static final String H5 = StubServer.BASE + "h5/";
    /** Notices and news younger than this are still tracked (read or unread) by the app. */
    static final int KEEP_DAYS = 5;
    /** Where the shake screen's background picture is served. */
    static final String BG_PATH = "prize/images/yaoyiyao-bg.png";

    static void register(StubServer s) {
        StubState st = s.state;

        // ---- news (资讯) with banners, offset paging, newest first ----
        s.on("innerMessageApi/queryInfoMsg.app", r -> {
            List<JSONObject> news = sortedNewestFirst(st, "news", r.get("maxTime"));
            JSONArray page = new JSONArray();
            for (JSONObject n : StubServer.slice(news, StubServer.number(r.get("pageNum"), 0), StubServer.number(r.get("pageSize"), 10))) {
                JSONObject item = new JSONObject();
                for (String k : new String[]{"brandId", "title", "createTime", "msgTypeName", "hasPic", "picUrl"}) {
                    item.put(k, n.getString(k));
                }
                item.put("isOverDue", tracked(n) ? "Y" : "N");
                page.add(item);
            }
            return StubServer.ok("bannerList", st.list("infoBanners"), "contentManageList", page);
        });

        // ---- a notice's or a news item's page ----
        s.on("innerMessageApi/noticeMessage.app", r -> {
            String id = r.get("innerMessageId");
            JSONObject n = st.find("notices", "innerMessageId", id);
            String title = n == null ? null : n.getString("messageTitle");
            if (n == null) {
                n = st.find("news", "brandId", id);
                title = n == null ? null : n.getString("title");
            }
            if (n == null) {
                return StubServer.fail("API-CHAOAICAI-0101", "该消息不存在");
            }
            String content = n.getString("content");
            if (content == null) {
                content = "<html><body><h3>" + title + "</h3></body></html>";
            }
            return StubServer.ok("title", title, "content", content, "shareUrl", H5 + "notice.html?id=" + id);
        });

        // ---- personal messages: offset paging below maxTime, read, read all, delete ----
        s.on("innerMessageApi/queryMsgPage.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            List<JSONObject> mine = messagesOf(st, user, r.get("maxTime"));
            String maxTime = mine.isEmpty() ? now() : mine.get(0).getString("createTime");
            return StubServer.ok("innerMessageList", messageViews(StubServer.slice(mine, StubServer.number(r.get("pageNum"), 0), StubServer.number(r.get("pageSize"), 10))),
                    "maxTime", maxTime);
        });
        s.on("innerMessageApi/readMessage.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            JSONObject m = ownMessage(st, user, r.get("innerMessageId"));
            if (m == null) {
                return StubServer.fail("API-CHAOAICAI-0102", "该消息不存在");
            }
            m.put("readFlag", "1");
            return StubServer.ok();
        });
        s.on("innerMessageApi/readAllMsg.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            // Messages that came after the newest one the user has seen stay unread.
            for (JSONObject m : messagesOf(st, user, r.get("readTime"))) {
                m.put("readFlag", "1");
            }
            return StubServer.ok();
        });
        s.on("innerMessageApi/deleteMessage.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            JSONObject m = ownMessage(st, user, r.get("msgId"));
            if (m == null) {
                return StubServer.fail("API-CHAOAICAI-0102", "该消息不存在");
            }
            st.list("innerMessages").remove(m);
            // The message that now follows the ones the app still holds, so its list stays full.
            List<JSONObject> mine = messagesOf(st, user, r.get("maxTime"));
            return StubServer.ok("innerMessageList", messageViews(StubServer.slice(mine, StubServer.number(r.get("pageNum"), 0), 1)),
                    "maxTime", r.get("maxTime"));
        });

        // ---- coupons by status, 1-based pages ----
        s.on("assetsManagement/queryCardByType.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            String status = r.get("status");
            List<JSONObject> cards = new ArrayList<>();
            int soonExpiring = 0;
            for (JSONObject c : cardsOf(st, user)) {
                if (status.equals(c.getString("status"))) {
                    cards.add(c);
                }
                if ("0".equals(c.getString("status"))
                        && !LocalDate.parse(c.getString("endDate"), StubServer.DAY).isAfter(LocalDate.now().plusDays(7))) {
                    soonExpiring++;
                }
            }
            int size = StubServer.number(r.get("pageSize"), 5);
            int pageNo = Math.max(1, StubServer.number(r.get("pageNo"), 1));
            return StubServer.ok("cardList", StubServer.slice(cards, (pageNo - 1) * size, size), "availablenum", String.valueOf(cards.size()),
                    "useNum", String.valueOf(soonExpiring), "commentUrl", H5 + "cardExplain.html",
                    "exchangeRedEnvUrl", H5 + "cardExchange.html");
        });

        // ---- points (超豆) ----
        s.on("appCoinService/queryCoinMessage.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            List<JSONObject> flows = flowsOf(st, user);
            int today = 0;
            String day = LocalDate.now().format(StubServer.DAY);
            for (JSONObject f : flows) {
                if ("+".equals(f.getString("sign")) && f.getString("coinTime").startsWith(day)) {
                    today += f.getIntValue("coinNum");
                }
            }
            return StubServer.ok("myCoinNum", String.valueOf(coinsOf(st, user)), "todayCoinNum", String.valueOf(today),
                    "coinDescUrl", H5 + "coinExplain.html", "coinFlowList", StubServer.slice(flows, 0, 5));
        });
        s.on("appCoinService/queryMoreCoinMessage.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            int size = StubServer.number(r.get("pageSize"), 10);
            int pageNo = Math.max(1, StubServer.number(r.get("pageNo"), 1));
            return StubServer.ok("coinFlowList", StubServer.slice(flowsOf(st, user), (pageNo - 1) * size, size));
        });

        // ---- shake lottery ----
        s.on("prize/leftDrawNum.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            return StubServer.ok("leftDrawNum", String.valueOf(drawsOf(st, user).getIntValue("leftDrawNum")),
                    "drawRuleUrl", H5 + "shakeRule.html", "appfusionUrl", H5 + "shakeTask.html",
                    "prizeBgImgUrl", StubServer.BASE + BG_PATH);
        });
        byte[] bg = StubServer.png(8, 8, 0xf64f4f);
        s.on(BG_PATH, r -> bg);
        s.on("prize/drawPrize.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            JSONObject draws = drawsOf(st, user);
            int left = draws.getIntValue("leftDrawNum");
            if (left <= 0) {
                Map<String, Object> no = StubServer.fail("API-CHAOAICAI-0201", "今天的摇奖机会已用完");
                no.put("prizeContent", "今天的摇奖机会已用完");
                no.put("leftDrawNum", "0");
                return no;
            }
            // The prize is the next one of the pool, in turn by the user's number of draws so far.
            JSONArray pool = st.list("prizePool");
            int total = draws.getIntValue("drawTotalNum");
            JSONObject prize = pool.getJSONObject(total % pool.size());
            draws.put("leftDrawNum", left - 1);
            draws.put("drawTotalNum", total + 1);
            String type = prize.getString("prizeType");
            String time = now();
            if ("1".equals(type)) {
                addFlow(st, user, "摇一摇奖励", "+", prize.getIntValue("amount"), time);
            } else if ("2".equals(type)) {
                JSONObject card = new JSONObject();
                card.put("cardId", st.nextId());
                card.put("userId", user.getString("userId"));
                card.put("type", "1");
                card.put("status", "0");
                card.put("title", prize.getString("prizeContent"));
                card.put("content", "投资即可使用");
                card.put("amount", prize.getString("amount"));
                card.put("startDate", LocalDate.now().format(StubServer.DAY));
                card.put("endDate", LocalDate.now().plusDays(30).format(StubServer.DAY));
                st.list("userCards").add(card);
            }
            if (!"0".equals(type)) {
                JSONObject rec = new JSONObject();
                rec.put("userId", user.getString("userId"));
                rec.put("prizeType", type);
                rec.put("prizeContent", prize.getString("prizeContent"));
                rec.put("prizeTime", time);
                st.list("prizeRecords").add(0, rec);
            }
            return StubServer.ok("prizeType", type, "prizeContent", prize.getString("prizeContent"),
                    "content", prize.getString("content"), "leftDrawNum", String.valueOf(left - 1),
                    "drawNumContent", "还有" + (left - 1) + "次机会");
        });
        s.on("prize/prizeRecord.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            List<JSONObject> mine = new ArrayList<>();
            for (Object o : st.list("prizeRecords")) {
                if (user.getString("userId").equals(((JSONObject) o).getString("userId"))) {
                    mine.add((JSONObject) o);
                }
            }
            int size = StubServer.number(r.get("pageSize"), 10);
            int pageNo = Math.max(1, StubServer.number(r.get("pageNo"), 1));
            return StubServer.ok("drawTotalNum", String.valueOf(drawsOf(st, user).getIntValue("drawTotalNum")),
                    "prizeList", StubServer.slice(mine, (pageNo - 1) * size, size));
        });

        // ---- sharing ----
        s.on("appCommon/commonShare.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            JSONObject share = st.find("shareContents", "forType", r.get("shareType"));
            if (share == null) {
                return StubServer.fail("API-CHAOAICAI-0301", "暂无分享内容");
            }
            String code = user.getString("inviteCode");
            String url = share.getString("url") + "?inviteCode=" + code;
            return StubServer.ok("url", url, "title", share.getString("title"), "content", share.getString("content"),
                    "shareType", share.getString("shareType"), "imgUrl", share.getString("imgUrl"),
                    "message", share.getString("message") + url);
        });
        s.on("prize/shared.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            JSONObject rec = new JSONObject();
            rec.put("userId", user.getString("userId"));
            rec.put("channel", r.get("channel"));
            rec.put("shareType", r.get("shareType"));
            rec.put("day", LocalDate.now().format(StubServer.DAY));
            // The first shake share of a day earns one more draw.
            boolean first = true;
            for (Object o : st.list("shares")) {
                JSONObject j = (JSONObject) o;
                if (user.getString("userId").equals(j.getString("userId")) && "3".equals(j.getString("shareType"))
                        && rec.getString("day").equals(j.getString("day"))) {
                    first = false;
                }
            }
            st.list("shares").add(rec);
            if (first && "3".equals(r.get("shareType"))) {
                JSONObject draws = drawsOf(st, user);
                draws.put("leftDrawNum", draws.getIntValue("leftDrawNum") + 1);
            }
            return StubServer.ok();
        });

        // ---- addresses of the app's web pages, by key ----
        s.on("appCommon/queryHtmlUrl.app", r -> {
            Map<String, String> urls = new LinkedHashMap<>();
            for (String key : r.get("htmlUrl").split(",")) {
                JSONObject page = st.find("htmlPages", "key", key.trim());
                if (page != null) {
                    urls.put(page.getString("key"), H5 + page.getString("page"));
                }
            }
            if (urls.isEmpty()) {
                return StubServer.fail("API-CHAOAICAI-0401", "页面不存在");
            }
            return StubServer.ok("urlMap", urls);
        });
    }

    // ---- helpers ----

    static String now() {
        return LocalDateTime.now().format(StubServer.TIME);
    }

    /**
     * The seed gives times relative to the server's clock ("minutesAgo", or for investments
     * "createDaysAgo"); a record gets its time (key) from it the first time it is read.
     */
    static JSONObject dated(JSONObject j, String key) {
        if (j != null && j.getString(key) == null) {
            j.put(key, LocalDateTime.now().minusMinutes(j.getLongValue("minutesAgo")).minusDays(j.getLongValue("createDaysAgo")).format(StubServer.TIME));
        }
        return j;
    }

    /**
     * Still within the days the app tracks read state for, counted by calendar day as the app
     * purges (DBHelper.deleteOutDateData: DATE(now,'-5 day') >= DATE(createTime) goes).
     */
    static boolean tracked(JSONObject j) {
        return LocalDateTime.parse(j.getString("createTime"), StubServer.TIME).toLocalDate().isAfter(LocalDate.now().minusDays(KEEP_DAYS));
    }

    /** The records of a list, newest first, created at or before maxTime when one is given. */
    static List<JSONObject> sortedNewestFirst(StubState st, String list, String maxTime) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : st.list(list)) {
            JSONObject j = dated((JSONObject) o, "createTime");
            if (maxTime.isEmpty() || j.getString("createTime").compareTo(maxTime) <= 0) {
                out.add(j);
            }
        }
        out.sort(Comparator.comparing((JSONObject j) -> j.getString("createTime")).reversed());
        return out;
    }

    static List<JSONObject> messagesOf(StubState st, JSONObject user, String maxTime) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : sortedNewestFirst(st, "innerMessages", maxTime)) {
            if (user.getString("userId").equals(m.getString("userId"))) {
                out.add(m);
            }
        }
        return out;
    }

    static JSONObject ownMessage(StubState st, JSONObject user, String id) {
        JSONObject m = st.find("innerMessages", "innerMessageId", id);
        return m != null && user.getString("userId").equals(m.getString("userId")) ? m : null;
    }

    static JSONArray messageViews(List<JSONObject> messages) {
        JSONArray out = new JSONArray();
        for (JSONObject m : messages) {
            JSONObject v = new JSONObject();
            for (String k : new String[]{"innerMessageId", "messageTitle", "message", "messageTypeName", "createTime", "readFlag"}) {
                v.put(k, m.getString(k));
            }
            out.add(v);
        }
        return out;
    }

    /** The user's cards; the seed gives their dates relative to today ("startInDays", "endInDays"). */
    static List<JSONObject> cardsOf(StubState st, JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : st.list("userCards")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("startDate") == null) {
                c.put("startDate", LocalDate.now().plusDays(c.getIntValue("startInDays")).format(StubServer.DAY));
                c.put("endDate", LocalDate.now().plusDays(c.getIntValue("endInDays")).format(StubServer.DAY));
            }
            if (user.getString("userId").equals(c.getString("userId"))) {
                out.add(c);
            }
        }
        return out;
    }

    static List<JSONObject> flowsOf(StubState st, JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : sortedNewestFirst(st, "coinFlows", "")) {
            if (f.getString("coinTime") == null) {
                f.put("coinTime", f.getString("createTime"));
            }
            if (user.getString("userId").equals(f.getString("userId"))) {
                out.add(f);
            }
        }
        return out;
    }

    /** The user's points: the sum of their flow. */
    static int coinsOf(StubState st, JSONObject user) {
        int sum = 0;
        for (JSONObject f : flowsOf(st, user)) {
            sum += ("-".equals(f.getString("sign")) ? -1 : 1) * f.getIntValue("coinNum");
        }
        return sum;
    }

    static void addFlow(StubState st, JSONObject user, String name, String sign, int num, String time) {
        JSONObject f = new JSONObject();
        f.put("userId", user.getString("userId"));
        f.put("coinName", name);
        f.put("sign", sign);
        f.put("coinNum", String.valueOf(num));
        f.put("createTime", time);
        f.put("coinTime", time);
        st.list("coinFlows").add(f);
    }

    static JSONObject drawsOf(StubState st, JSONObject user) {
        JSONObject d = st.find("draws", "userId", user.getString("userId"));
        if (d == null) {
            d = new JSONObject();
            d.put("userId", user.getString("userId"));
            d.put("leftDrawNum", 0);
            d.put("drawTotalNum", 0);
            st.list("draws").add(d);
        }
        return d;
    }
}
