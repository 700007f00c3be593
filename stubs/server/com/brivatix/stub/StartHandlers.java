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

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class StartHandlers {

    static final String NOT_LOGGED_IN = "API-CHAOAICAI-0005";
    private static final BigDecimal TEN_THOUSAND = new BigDecimal(10000);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Where the pictures named in the seed are served, as the app fetches them. */
    static final String IMAGES = "http://127.0.0.1:" + StubServer.DEFAULT_PORT + StubServer.CONTEXT + "images/";
    /** The pictures served under images/: name, size and colour. */
    private static final Object[][] PICTURES = {
            {"start-ad.png", 72, 128, 0xF7841A}, {"banner1.png", 120, 50, 0xE83C48}, {"banner2.png", 120, 50, 0x3C8CE8},
            {"banner3.png", 120, 50, 0x2DB36B}, {"activity1.png", 72, 40, 0xF5B623}, {"activity2.png", 72, 40, 0x9A5CE8},
            {"high-rate.png", 120, 40, 0xF76B1A}};

    static void register(StubServer s) {
        StubState st = s.state;

        for (Object[] p : PICTURES) {
            byte[] png = png((Integer) p[1], (Integer) p[2], (Integer) p[3]);
            s.on("images/" + p[0], r -> png);
        }

        // 启动页广告: the picture's full address and where a tap on it leads
        s.on("todayApi/queryStartPageInfo.app", r -> {
            JSONObject ad = st.data.getJSONObject("startPage");
            if (ad == null || empty(ad.getString("img"))) {
                return StubServer.ok("img", "", "target", "");
            }
            return StubServer.ok("img", image(ad.getString("img")), "target", ad.getString("target"));
        });

        // 今日: banners, the picks, the single loans open for investment, activities, the high-rate picture
        s.on("todayApi/queryTodayInfo.app", r -> {
            if (!empty(r.get("userId")) && st.user(r) == null) {
                return notLoggedIn();
            }
            List<JSONObject> banners = new ArrayList<>();
            for (Object o : st.list("banners")) {
                JSONObject b = (JSONObject) ((JSONObject) o).clone();
                b.put("image", image(b.getString("image")));
                banners.add(b);
            }
            List<JSONObject> activities = new ArrayList<>();
            for (Object o : st.list("activities")) {
                JSONObject a = (JSONObject) ((JSONObject) o).clone();
                a.put("img", image(a.getString("img")));
                activities.add(a);
            }
            List<JSONObject> recommend = new ArrayList<>();
            List<JSONObject> single = new ArrayList<>();
            for (Object o : st.list("loans")) {
                JSONObject l = (JSONObject) o;
                if (l.getBooleanValue("recommend")) {
                    // The picks show their amounts in 万元 (the app adds the unit and hands it on).
                    JSONObject pick = (JSONObject) l.clone();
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
            return StubServer.ok("bannerList", banners, "recommendLoanList", recommend, "loaninfoList", single,
                    "activityList", activities, "loaninfo", highRate, "indexReminder", st.data.get("indexReminder"));
        });

        // 理财: the loans of one type, newest first, a page at a time (pageNo from 1)
        s.on("loanApi/queryMarks.app", r -> {
            String type = r.get("loanType");
            if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type)) {
                return StubServer.fail("1001", "产品类型不存在");
            }
            int pageNo = number(r.get("pageNo"), 1);
            int pageSize = number(r.get("pageSize"), 10);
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
            int from = Math.min((pageNo - 1) * pageSize, ofType.size());
            int to = Math.min(from + pageSize, ofType.size());
            return StubServer.ok("list", ofType.subList(from, to), "total", ofType.size());
        });

        // 资产 (logged out): the text that invites to invest
        s.on("todayApi/queryUnLoginText.app", r -> StubServer.ok("activityCopy", st.data.getString("profitTip")));

        // 我的: the user's summary; logged out (no userId) an empty one
        s.on("appSetUp/queryMyUserInfo.app", r -> {
            if (empty(r.get("userId"))) {
                return StubServer.ok();
            }
            JSONObject u = st.user(r);
            if (u == null) {
                return notLoggedIn();
            }
            return StubServer.ok("imageUrl", u.getString("imageUrl"), "nickname", u.getString("nickName"),
                    "level", or(u.getString("level"), "1"), "levelDescUrlNew", u.getString("levelDescUrlNew"),
                    "cardNum", String.valueOf(usableCards(st, u)), "myCoinNum", String.valueOf(coins(st, u)),
                    "friendsCount", String.valueOf(friends(st, u)), "userName", u.getString("userName"),
                    "email", u.getString("email"), "phoneNo", u.getString("phoneNo"), "sex", u.getString("sex"),
                    "birthday", u.getString("birthday"), "age", u.getString("age"),
                    "registerResource", u.getString("registerResource"), "resourceKey", u.getString("resourceKey"),
                    "registerTime", u.getString("registerTime"), "growthNum", u.getString("growthNum"));
        });

        // 服务器时间: the cut-off for the notices kept on the phone
        s.on("innerMessageApi/queryBaseTime.app", r -> StubServer.ok("time", LocalDateTime.now().format(TIME)));

        // 公告列表: newest first, pageNum notices skipped, none newer than maxTime; isOverDue "Y"
        // while a notice is younger than five days (the phone keeps its read state till then)
        s.on("innerMessageApi/queryNoticeList.app", r -> {
            int skip = number(r.get("pageNum"), 0);
            int pageSize = number(r.get("pageSize"), 10);
            String maxTime = r.get("maxTime");
            String fiveDaysAgo = LocalDateTime.now().minusDays(5).format(TIME);
            List<JSONObject> notices = new ArrayList<>();
            for (Object o : st.list("notices")) {
                JSONObject n = (JSONObject) o;
                String created = LocalDateTime.now().minusMinutes(n.getLongValue("minutesAgo")).format(TIME);
                if (empty(maxTime) || created.compareTo(maxTime) <= 0) {
                    JSONObject out = new JSONObject();
                    out.put("innerMessageId", n.getString("innerMessageId"));
                    out.put("messageTitle", n.getString("messageTitle"));
                    out.put("createTime", created);
                    out.put("isOverDue", created.compareTo(fiveDaysAgo) > 0 ? "Y" : "N");
                    notices.add(out);
                }
            }
            notices.sort(Comparator.comparing((JSONObject n) -> n.getString("createTime")).reversed());
            int from = Math.min(Math.max(skip, 0), notices.size());
            int to = Math.min(from + Math.max(pageSize, 0), notices.size());
            return StubServer.ok("noticeList", notices.subList(from, to));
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

    private static Map<String, Object> notLoggedIn() {
        return StubServer.fail(NOT_LOGGED_IN, "登录已失效,请重新登录!");
    }

    /** A picture's address: names from the seed are served under images/, full addresses kept. */
    private static String image(String name) {
        if (empty(name) || name.contains("://")) {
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

    /** The user's super beans: what the flows brought in less what they took. */
    private static int coins(StubState st, JSONObject user) {
        int n = 0;
        for (Object o : st.list("coinFlows")) {
            JSONObject f = (JSONObject) o;
            if (user.getString("userId").equals(f.getString("userId"))) {
                n += ("-".equals(f.getString("sign")) ? -1 : 1) * f.getIntValue("coinNum");
            }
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

    private static int number(String s, int otherwise) {
        try {
            return empty(s) ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String or(String s, String otherwise) {
        return empty(s) ? otherwise : s;
    }

    /** A PNG of one colour (RGB), written by hand: signature, IHDR, IDAT, IEND. */
    static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0; // no filter
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
