/*
 * Part of the server stand-in (see StubServer): the calls of the app's start path and its main
 * tabs. seed.json holds their data: startPage (the advert the splash caches and shows), banners,
 * activities, highRate (the Today tab's high-rate picture and its loan), loans (every product,
 * with its loanType: "2" new hand, "1" plan, "0" single loan; recommend marks the Today tab's
 * picks), notices (created minutesAgo), topNotice, noticeInterval (seconds), profitTip (the
 * Assets tab's text when logged out) and appVersion (the newest app). The pictures the seed names
 * are served under images/ (small one-colour PNGs).
 */
package com.brivatix.stub;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class StartHandlers {

    private static final BigDecimal TEN_THOUSAND = new BigDecimal(10000);
    /** Where the pictures named in the seed are served, as the app fetches them. */
    static final String IMAGES = StubServer.BASE + "images/";
    /** The pictures served under images/: name, size and colour. */
    private static final Object[][] PICTURES = {
            {"start-ad.png", 72, 128, 0xF7841A}, {"banner1.png", 120, 50, 0xE83C48}, {"banner2.png", 120, 50, 0x3C8CE8},
            {"banner3.png", 120, 50, 0x2DB36B}, {"activity1.png", 72, 40, 0xF5B623}, {"activity2.png", 72, 40, 0x9A5CE8},
            {"high-rate.png", 120, 40, 0xF76B1A}};

    static void register(StubServer s) {
        StubState st = s.state;

        for (Object[] p : PICTURES) {
            byte[] png = StubServer.png((Integer) p[1], (Integer) p[2], (Integer) p[3]);
            s.on("images/" + p[0], r -> png);
        }

        // 启动页广告: the picture's full address and where a tap on it leads
        s.on("todayApi/queryStartPageInfo.app", r -> {
            JSONObject ad = st.data.getJSONObject("startPage");
            if (ad == null || StubServer.empty(ad.getString("img"))) {
                return StubServer.ok("img", "", "target", "");
            }
            return StubServer.ok("img", image(ad.getString("img")), "target", ad.getString("target"));
        });

        // 今日: banners, the picks, the single loans open for investment, activities, the high-rate picture
        s.on("todayApi/queryTodayInfo.app", r -> {
            JSONObject user = st.user(r);
            if (!StubServer.empty(r.get("userId")) && user == null) {
                return StubServer.notLoggedIn();
            }
            List<JSONObject> banners = new ArrayList<>();
            for (Object o : st.list("banners")) {
                JSONObject b = ((JSONObject) o).clone();
                b.put("image", image(b.getString("image")));
                banners.add(b);
            }
            List<JSONObject> activities = new ArrayList<>();
            for (Object o : st.list("activities")) {
                JSONObject a = ((JSONObject) o).clone();
                a.put("img", image(a.getString("img")));
                activities.add(a);
            }
            List<JSONObject> recommend = new ArrayList<>();
            List<JSONObject> single = new ArrayList<>();
            for (Object o : st.list("loans")) {
                JSONObject l = (JSONObject) o;
                if (l.getBooleanValue("recommend")) {
                    // The picks show their amounts in 万元 (the app adds the unit and hands it on).
                    JSONObject pick = l.clone();
                    for (String key : new String[]{"totalAmount", "remainingAmount", "availableAmt"}) {
                        pick.put(key, new BigDecimal(or(l.getString(key), "0")).divide(TEN_THOUSAND, 2, RoundingMode.HALF_UP).toPlainString());
                    }
                    recommend.add(pick);
                } else if ("0".equals(l.getString("loanType")) && "0".equals(l.getString("loanStatus"))) {
                    single.add(l);
                }
            }
            Object highRate = null;
            JSONObject h = st.data.getJSONObject("highRate");
            if (h != null) {
                JSONObject info = new JSONObject();
                info.put("imageUrl", image(h.getString("imageUrl")));
                info.put("type", h.getString("type"));
                info.put("activityUrl", h.getString("activityUrl"));
                info.put("loanInfoData", st.find("loans", "loanId", h.getString("loanId")));
                highRate = info;
            }
            // The reminder pops up (show "0") for a logged-in user until they close it (closeIndexReminder.app).
            JSONObject reminder = st.data.getJSONObject("indexReminder");
            if (reminder != null && user != null) {
                for (Object o : st.list("closedReminders")) {
                    JSONObject c = (JSONObject) o;
                    if (user.getString("userId").equals(c.getString("userId")) && reminder.getString("picId").equals(c.getString("reminderId"))) {
                        reminder = reminder.clone();
                        reminder.put("show", "1");
                        break;
                    }
                }
            }
            return StubServer.ok("bannerList", banners, "recommendLoanList", recommend, "loaninfoList", single,
                    "activityList", activities, "loaninfo", highRate, "indexReminder", reminder);
        });

        // 理财: the loans of one type, newest first, a page at a time (pageNo from 1)
        s.on("loanApi/queryMarks.app", r -> {
            String type = r.get("loanType");
            if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type)) {
                return StubServer.fail("1001", "产品类型不存在");
            }
            int pageNo = StubServer.number(r.get("pageNo"), 1);
            int pageSize = StubServer.number(r.get("pageSize"), 10);
            if (pageNo < 1 || pageSize < 1) {
                return StubServer.fail("1001", "分页参数错误");
            }
            List<JSONObject> ofType = new ArrayList<>();
            for (Object o : st.list("loans")) {
                JSONObject l = (JSONObject) o;
                if (type.equals(l.getString("loanType"))) {
                    ofType.add(l);
                }
            }
            // Open loans first, then by loanId, newest first.
            ofType.sort(Comparator.comparing((JSONObject l) -> !"0".equals(l.getString("loanStatus")))
                    .thenComparing(l -> l.getString("loanId"), Comparator.reverseOrder()));
            return StubServer.ok("list", StubServer.slice(ofType, (pageNo - 1) * pageSize, pageSize), "total", ofType.size());
        });

        // 资产 (logged out): the text that invites to invest
        s.on("todayApi/queryUnLoginText.app", r -> StubServer.ok("activityCopy", st.data.getString("profitTip")));

        // 我的: the user's summary; logged out (no userId) an empty one
        s.on("appSetUp/queryMyUserInfo.app", r -> {
            if (StubServer.empty(r.get("userId"))) {
                return StubServer.ok();
            }
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            return StubServer.ok("imageUrl", u.getString("imageUrl"), "nickname", u.getString("nickName"),
                    "level", level(u), "levelDescUrlNew", MessagesHandlers.H5 + "level.html",
                    "cardNum", String.valueOf(usableCards(st, u)), "myCoinNum", String.valueOf(MessagesHandlers.coinsOf(st, u)),
                    "friendsCount", String.valueOf(friends(st, u)), "userName", u.getString("userName"),
                    "email", u.getString("email"), "phoneNo", u.getString("phoneNo"), "sex", u.getString("sex"),
                    "birthday", u.getString("birthday"), "age", u.getString("age"),
                    "registerResource", u.getString("registerResource"), "resourceKey", u.getString("resourceKey"),
                    "registerTime", u.getString("registerTime"), "growthNum", u.getString("growthNum"));
        });

        // 服务器时间: the cut-off for the notices kept on the phone
        s.on("innerMessageApi/queryBaseTime.app", r -> StubServer.ok("time", MessagesHandlers.now()));

        // 公告列表: newest first, pageNum notices skipped, none newer than maxTime; isOverDue "Y"
        // while the phone keeps a notice's read state (MessagesHandlers.KEEP_DAYS)
        s.on("innerMessageApi/queryNoticeList.app", r -> {
            int skip = StubServer.number(r.get("pageNum"), 0);
            int pageSize = StubServer.number(r.get("pageSize"), 10);
            List<JSONObject> notices = new ArrayList<>();
            for (JSONObject n : MessagesHandlers.sortedNewestFirst(st, "notices", r.get("maxTime"))) {
                JSONObject out = new JSONObject();
                out.put("innerMessageId", n.getString("innerMessageId"));
                out.put("messageTitle", n.getString("messageTitle"));
                out.put("createTime", n.getString("createTime"));
                out.put("isOverDue", MessagesHandlers.tracked(n) ? "Y" : "N");
                notices.add(out);
            }
            return StubServer.ok("noticeList", StubServer.slice(notices, skip, pageSize));
        });

        // 置顶公告 and how often (seconds) the app asks for it
        s.on("innerMessageApi/queryTopNotice.app", r -> {
            JSONObject n = st.data.getJSONObject("topNotice");
            if (n == null) {
                return StubServer.ok("isHide", "1");
            }
            Map<String, Object> reply = StubServer.ok();
            reply.putAll(n);
            return reply;
        });
        s.on("innerMessageApi/queryRefreshTime.app", r -> StubServer.ok("interval", st.data.getString("noticeInterval")));

        // 版本检查: the newest version; the app compares versionCode with its own
        s.on("appCommon/queryVersion.app", r -> {
            if (!"android".equals(r.get("deviceType"))) {
                return StubServer.fail("1001", "设备类型错误");
            }
            Map<String, Object> reply = StubServer.ok();
            reply.putAll(st.data.getJSONObject("appVersion"));
            return reply;
        });
    }

    /** A picture's address: names from the seed are served under images/, full addresses kept. */
    private static String image(String name) {
        if (StubServer.empty(name) || name.contains("://")) {
            return name;
        }
        return IMAGES + name;
    }

    /** The user's cards (red envelopes, coupons) not used yet. */
    private static int usableCards(StubState st, JSONObject user) {
        int n = 0;
        for (Object o : st.list("userCards")) {
            JSONObject c = (JSONObject) o;
            n += user.getString("userId").equals(c.getString("userId")) && "0".equals(c.getString("status")) ? 1 : 0;
        }
        return n;
    }

    /** The friends the user invited. */
    private static int friends(StubState st, JSONObject user) {
        int n = 0;
        for (Object o : st.list("invitations")) {
            n += user.getString("userId").equals(((JSONObject) o).getString("inviterUserId")) ? 1 : 0;
        }
        return n;
    }

    /** A user's level; one who has none yet is at the first. */
    static String level(JSONObject u) {
        return or(u.getString("level"), "1");
    }

    private static String or(String s, String otherwise) {
        return StubServer.empty(s) ? otherwise : s;
    }
}
