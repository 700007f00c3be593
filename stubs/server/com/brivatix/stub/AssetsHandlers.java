/*
 * Part of the server stand-in (see StubServer): the assets, recharge, withdrawal, bank card and trade-record calls.
 * The balance is the user record's availableAmount and frozenAmount (seed.json); the rest of a
 * user's assets data lives in seed-assets.json, keyed by userId: bankCards (the bound card),
 * assetAccounts (next refund, income by kind, whether there is new income), withdrawTickets,
 * withdrawals and tradeFlows (type 1 recharge, 2 refund, 3 activity, 4 withdrawal).
 * Money in investments and the investment lines of the trade flow (type 5) come from the
 * investments of seed-invest.json.
 */
package com.brivatix.stub;

import static com.brivatix.stub.StubServer.amount;
import static com.brivatix.stub.StubServer.money;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AssetsHandlers {


    static void register(StubServer s) {
        StubState st = s.state;

        // 资产首页
        s.on("assetsManagement/queryAssetsInfo.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JSONObject a = account(st, u);
            BigDecimal available = amount(u.getString("availableAmount"));
            return StubServer.ok(
                    "realNameAuthentication", u.getString("realNameAuthentication"),
                    "bankCardNum", st.bankCard(u) == null ? "0" : "1",
                    "availableAmount", money(available),
                    "availableFormatAmount", new DecimalFormat("#,##0.00").format(available),
                    "totalAssets", money(totalAssets(st, u)),
                    "totalInterest", money(totalInterest(a)),
                    "lastInterests", a.getString("hasNewIncome"),
                    "investAmount", money(investing(st, u)),
                    "repayTime", a.getString("repayTime"),
                    "repayMoney", a.getString("repayMoney"));
        });

        // 总资产明细
        s.on("assetsManagement/assetsDetail.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JSONArray list = new JSONArray();
            list.add(subject("assetSubject", "interestPrincipal", money(investing(st, u))));
            list.add(subject("assetSubject", "avaliableAmount", u.getString("availableAmount")));
            list.add(subject("assetSubject", "freezeAmount", u.getString("frozenAmount")));
            return StubServer.ok("assetList", list);
        });

        // 累计收益
        s.on("assetsManagement/totalIncoming.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JSONObject a = account(st, u);
            JSONArray list = new JSONArray();
            for (String kind : INCOME_KINDS) {
                list.add(subject("interestSubject", kind, a.getString(kind)));
            }
            // the screen has been seen: the "new income" mark goes
            a.put("hasNewIncome", "0");
            return StubServer.ok("interestList", list, "lastLoan", a.getString("lastLoan"),
                    "lastLoanDate", a.getString("lastLoanDate"));
        });

        // 充值: the bound card and its limits
        s.on("bankManagement/appRecharge.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            if (!StubState.realNamed(u)) {
                return StubServer.fail("", "用户还未实名!");
            }
            JSONObject card = st.bankCard(u);
            if (card == null) {
                return StubServer.fail("", "未绑定银行卡!");
            }
            JSONObject limits = st.data.getJSONObject("recharge");
            return StubServer.ok("amount", money(amount(u.getString("availableAmount"))),
                    "realName", u.getString("realName"), "idCardNo", u.getString("idCard"),
                    "cardNo", card.getString("cardNo"), "bankName", card.getString("bankName"),
                    "bankCode", card.getString("cardCode"), "cardType", card.getString("cardType"),
                    "singleAmt", limits.getString("singleAmt"), "dayAmt", limits.getString("dayAmt"));
        });

        // 充值下单: an order for the payment service, signed with the merchant key on the app
        s.on("bankManagement/rechargeDeal.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JSONObject card = st.bankCard(u);
            if (card == null || !card.getString("cardNo").equals(r.get("cardNo"))) {
                return StubServer.fail("", "未绑定银行卡!");
            }
            JSONObject limits = st.data.getJSONObject("recharge");
            BigDecimal sum;
            try {
                sum = new BigDecimal(r.get("rechargeAmount"));
            } catch (NumberFormatException e) {
                return StubServer.fail("", "请输入充值金额!");
            }
            if (sum.compareTo(BigDecimal.ONE) < 0) {
                return StubServer.fail("", "充值金额应不小于1元!");
            }
            if (sum.compareTo(amount(limits.getString("singleAmt"))) > 0) {
                return StubServer.fail("", "单笔限额不能超过" + limits.getString("singleAmt") + "元!");
            }
            LocalDateTime now = LocalDateTime.now();
            String noOrder = "CZ" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + st.nextId();
            return StubServer.ok("no_order", noOrder,
                    "dt_order", now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")),
                    "name_goods", "超爱财充值", "notify_url", StubServer.CONTEXT + "bankManagement/rechargeNotify.app",
                    "id_no", u.getString("idCard"), "acct_name", u.getString("realName"),
                    "oid_partner", limits.getString("oidPartner"), "key", limits.getString("key"),
                    "user_info_dt_register", LocalDateTime.parse(u.getString("registerTime"), StubServer.TIME)
                            .format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        });

        // 提现: balance, fee, limit and the bound card
        s.on("bankManagement/withdrawShow.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            if (!StubState.realNamed(u)) {
                return StubServer.fail("", "用户还未实名!");
            }
            JSONObject card = st.bankCard(u);
            if (card == null) {
                return StubServer.fail("", "用户尚未绑定银行卡!");
            }
            JSONObject limits = st.data.getJSONObject("recharge");
            JSONArray cards = new JSONArray();
            cards.add(cardInfo(card));
            return StubServer.ok("avaliableAmount", money(amount(u.getString("availableAmount"))),
                    "serviceFee", limits.getString("serviceFee"), "withdrawlimit", limits.getString("withdrawLimit"),
                    "isSetWithdrawals", StubServer.empty(u.getString("withdrawalPassword")) ? "0" : "1",
                    "bankCardList", cards);
        });

        // 提现券
        s.on("bankManagement/queryTicket.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            String status = r.get("useStatus").isEmpty() ? "0" : r.get("useStatus");
            JSONArray all = new JSONArray();
            for (Object o : st.list("withdrawTickets")) {
                JSONObject t = (JSONObject) o;
                if (u.getString("userId").equals(t.getString("userId")) && status.equals(t.getString("useStatus"))) {
                    all.add(t);
                }
            }
            return StubServer.ok("cardList", StubServer.page(all, r.get("pageno"), r.get("pagesize")),
                    "availablenum", String.valueOf(all.size()),
                    "exchangeRedEnvUrl", MessagesHandlers.H5 + "cardExchange.html",
                    "commentUrl", MessagesHandlers.H5 + "cardExplain.html");
        });

        // 提现: the withdrawal password, the amount, the fee or a ticket; the balance drops
        s.on("bankManagement/withdrawDeal.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JSONObject card = st.bankCard(u);
            if (card == null || !card.getString("cardNo").equals(r.get("cardNo"))) {
                return StubServer.fail("", "用户尚未绑定银行卡!");
            }
            String password = u.getString("withdrawalPassword");
            if (StubServer.empty(password)) {
                return StubServer.fail("", "您尚未设置提现密码!");
            }
            if (!password.equalsIgnoreCase(r.get("password"))) {
                return StubServer.fail("", "提现密码错误!");
            }
            BigDecimal sum;
            try {
                sum = new BigDecimal(r.get("withdrawAmount"));
            } catch (NumberFormatException e) {
                return StubServer.fail("", "请输入提现金额!");
            }
            JSONObject limits = st.data.getJSONObject("recharge");
            BigDecimal available = amount(u.getString("availableAmount"));
            if (sum.compareTo(new BigDecimal(2)) <= 0) {
                return StubServer.fail("", "提现金额必须大于2元!");
            }
            if (sum.compareTo(available) > 0) {
                return StubServer.fail("", "余额不足!");
            }
            if (sum.compareTo(amount(limits.getString("withdrawLimit")).add(new BigDecimal(2))) > 0) {
                return StubServer.fail("", "单笔提现金额超过限额!");
            }
            BigDecimal fee = amount(limits.getString("serviceFee"));
            String ticketId = r.get("ticketId");
            if (!ticketId.isEmpty()) {
                JSONObject t = st.find("withdrawTickets", "ticketId", ticketId);
                if (t == null || !u.getString("userId").equals(t.getString("userId"))
                        || !"0".equals(t.getString("useStatus"))) {
                    return StubServer.fail("", "提现券不可用!");
                }
                if (sum.compareTo(amount(t.getString("useMinAmount"))) < 0) {
                    return StubServer.fail("", "提现金额未达到提现券使用条件!");
                }
                t.put("useStatus", "1");
                fee = BigDecimal.ZERO;
            }
            u.put("availableAmount", money(available.subtract(sum)));
            JSONObject w = new JSONObject();
            w.put("userId", u.getString("userId"));
            w.put("serialNo", r.get("serialNo"));
            w.put("cardNo", card.getString("cardNo"));
            w.put("amount", money(sum));
            w.put("fee", money(fee));
            w.put("arrival", money(sum.subtract(fee)));
            w.put("ticketId", ticketId);
            st.list("withdrawals").add(w);
            addFlow(st, u.getString("userId"), "4", "-", sum, "提现");
            return StubServer.ok();
        });

        // 银行卡详情
        s.on("bankManagement/bankShow.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JSONObject card = st.bankCard(u);
            if (card == null) {
                return StubServer.fail("", "用户尚未绑定银行卡!");
            }
            Map<String, Object> reply = StubServer.ok();
            reply.putAll(cardInfo(card));
            reply.put("status", card.getString("status"));
            return reply;
        });

        // 删除银行卡
        s.on("bankManagement/bankDelete.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JSONObject card = st.bankCard(u);
            if (card == null || !card.getString("cardCode").equals(r.get("bankCode"))) {
                return StubServer.fail("", "用户尚未绑定银行卡!");
            }
            if (!"0".equals(card.getString("status"))) {
                return StubServer.fail("", "该银行卡不能删除!");
            }
            st.list("bankCards").remove(card);
            return StubServer.ok();
        });

        // 交易记录: newest first, by type (6 = all), grouped by month
        s.on("assetsManagement/queryTradeDetail.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            String type = r.get("type").isEmpty() ? "6" : r.get("type");
            List<JSONObject> flows = new ArrayList<>();
            for (Object o : investmentFlows(st, u)) {
                if ("6".equals(type) || "5".equals(type)) {
                    flows.add((JSONObject) o);
                }
            }
            for (Object o : st.list("tradeFlows")) {
                JSONObject f = (JSONObject) o;
                if (u.getString("userId").equals(f.getString("userId"))
                        && ("6".equals(type) || type.equals(f.getString("type")))) {
                    flows.add(f);
                }
            }
            flows.sort(Comparator.comparing((JSONObject f) -> f.getString("flowDate")).reversed());
            Map<String, JSONArray> months = new LinkedHashMap<>();
            for (JSONObject f : StubServer.page(flows, r.get("pageNo"), r.get("pageSize"))) {
                String date = f.getString("flowDate");
                String month = date.substring(0, 4) + "年" + date.substring(5, 7) + "月";
                JSONObject item = new JSONObject();
                item.put("sign", f.getString("sign"));
                item.put("amount", f.getString("amount"));
                item.put("subjectName", f.getString("subjectName"));
                item.put("flowDate", date.substring(5, 16));
                months.computeIfAbsent(month, k -> new JSONArray()).add(item);
            }
            JSONArray monthList = new JSONArray();
            for (Map.Entry<String, JSONArray> e : months.entrySet()) {
                JSONObject m = new JSONObject();
                m.put("month", e.getKey());
                m.put("tranList", e.getValue());
                monthList.add(m);
            }
            return StubServer.ok("tradeMonthList", monthList);
        });
    }

    static final String[] INCOME_KINDS = {"redEnvelop", "newLoan", "scatterLoan", "priorLoan"};

    /** Adds a line to a user's trade flow. */
    static void addFlow(StubState st, String userId, String type, String sign, BigDecimal sum, String subject) {
        JSONObject f = new JSONObject();
        f.put("userId", userId);
        f.put("type", type);
        f.put("sign", sign);
        f.put("amount", money(sum));
        f.put("subjectName", subject);
        f.put("flowDate", MessagesHandlers.now());
        st.list("tradeFlows").add(f);
    }

    /** The user's assets record; a user without one gets an empty one. */
    static JSONObject account(StubState st, JSONObject u) {
        JSONObject a = st.find("assetAccounts", "userId", u.getString("userId"));
        if (a == null) {
            a = new JSONObject();
            a.put("userId", u.getString("userId"));
            a.put("repayTime", "");
            a.put("repayMoney", "");
            for (String kind : INCOME_KINDS) {
                a.put(kind, "0.00");
            }
            a.put("hasNewIncome", "0");
            st.list("assetAccounts").add(a);
        }
        return a;
    }

    private static BigDecimal totalAssets(StubState st, JSONObject u) {
        return amount(u.getString("availableAmount")).add(amount(u.getString("frozenAmount"))).add(investing(st, u));
    }

    /** The money the user has in loans not yet paid back: the investments (seed-invest.json) in loans not closed (status 4). */
    static BigDecimal investing(StubState st, JSONObject u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object o : st.list("investments")) {
            JSONObject inv = (JSONObject) o;
            JSONObject loan = st.find("loans", "loanId", inv.getString("loanId"));
            if (u.getString("userId").equals(inv.getString("userId")) && loan != null && !"4".equals(loan.getString("loanStatus"))) {
                sum = sum.add(amount(inv.getString("amount")));
            }
        }
        return sum;
    }

    /** The user's investments as lines of the trade flow (type 5). */
    private static List<JSONObject> investmentFlows(StubState st, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : st.list("investments")) {
            JSONObject inv = (JSONObject) o;
            if (!u.getString("userId").equals(inv.getString("userId"))) {
                continue;
            }
            JSONObject f = new JSONObject();
            f.put("type", "5");
            f.put("sign", "-");
            f.put("amount", money(amount(inv.getString("amount"))));
            f.put("subjectName", "投资");
            f.put("flowDate", MessagesHandlers.dated(inv, "createDate").getString("createDate"));
            out.add(f);
        }
        return out;
    }

    private static BigDecimal totalInterest(JSONObject a) {
        BigDecimal sum = BigDecimal.ZERO;
        for (String kind : INCOME_KINDS) {
            sum = sum.add(amount(a.getString(kind)));
        }
        return sum;
    }

    private static Map<String, Object> cardInfo(JSONObject card) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cardNo", card.getString("cardNo"));
        m.put("bankName", card.getString("bankName"));
        m.put("cardCode", card.getString("cardCode"));
        return m;
    }

    private static JSONObject subject(String key, String subject, String amount) {
        JSONObject j = new JSONObject();
        j.put(key, subject);
        j.put("amount", money(amount(amount)));
        return j;
    }
}
