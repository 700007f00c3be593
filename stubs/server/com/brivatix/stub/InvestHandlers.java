/*
 * Part of the server stand-in (see StubServer): the loan, investment, my-investment and refund-calendar calls.
 *
 * Loans are the shared "loans" list (seed.json); what only these calls need of a loan (borrower,
 * product, release date, repay way) is in "loanDetails" keyed by loanId (seed-invest.json).
 * Investments ("investments"), the closed reminders (which the Today call in StartHandlers reads)
 * and the result-page banners are kept here too; red envelopes are the users' cards of type 1 ("userCards", with the coupons). An investment lowers the user's availableAmount and the
 * loan's remainingAmount, and shows in the loan's records and the user's investments; repayment
 * plans and the refund calendar are worked out from the loans and the investments.
 */
package com.brivatix.stub;

import static com.brivatix.stub.StubServer.amount;
import static com.brivatix.stub.StubServer.money;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class InvestHandlers {

    /** The calendar's months are named so, e.g. "2026-12". */
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");

    static void register(StubServer s) {
        StubState st = s.state;

        // ---- loans ----
        s.on("loanApi/queryLoanInfo.app", r -> {
            JSONObject user = null;
            if (!r.get("userId").isEmpty()) {
                user = st.user(r);
                if (user == null) {
                    return StubServer.notLoggedIn();
                }
            }
            JSONObject loan = st.find("loans", "loanId", r.get("loanId"));
            if (loan == null) {
                return StubServer.fail("LOAN-001", "标的不存在");
            }
            JSONObject data = loanInfo(loan);
            // a balance the user's record leaves empty comes back empty, as the server may send it
            String balance = user == null ? "0.00" : user.getString("availableAmount");
            data.put("availableAmt", StubServer.empty(balance) ? "" : money(amount(balance)));
            List<JSONObject> reds = user == null ? new ArrayList<>() : usableReds(st, user.getString("userId"));
            JSONObject recommended = null;
            for (JSONObject red : reds) {
                if (amount(red.getString("useCondition")).doubleValue() <= amount(loan.getString("remainingAmount")).doubleValue()
                        && (recommended == null || amount(red.getString("redenvelopeAmt")).doubleValue() > amount(recommended.getString("redenvelopeAmt")).doubleValue())) {
                    recommended = red;
                }
            }
            return StubServer.ok("loanInfoData", data,
                    "idCardCheck", user != null && StubState.realNamed(user) ? "0" : "1",
                    "bank", user != null && st.bankCard(user) != null ? "0" : "1",
                    "redList", reds,
                    "redEnvelopeData", recommended,
                    "exchangeRedEnvUrl", MessagesHandlers.H5 + "cardExchange.html",
                    "commentUrl", MessagesHandlers.H5 + "cardExplain.html");
        });
        s.on("loanApi/invest.app", r -> invest(st, r));
        s.on("loanApi/computeIncome.app", r -> {
            JSONObject loan = st.find("loans", "loanId", r.get("loanId"));
            if (loan == null) {
                return StubServer.fail("LOAN-001", "标的不存在");
            }
            double amount = amount(r.get("investAmount")).doubleValue();
            for (Object o : st.list("userCards")) {
                JSONObject card = (JSONObject) o;
                if (!r.get("redId").isEmpty() && r.get("redId").equals(card.getString("cardId")) && "1".equals(card.getString("type"))) {
                    amount += amount(card.getString("amount")).doubleValue();
                }
            }
            return StubServer.ok("amount", money(income(loan, amount)));
        });
        s.on("loanApi/queryBorrower.app", r -> {
            JSONObject detail = st.find("loanDetails", "loanId", r.get("loanId"));
            if (detail == null || detail.getJSONObject("borrower") == null) {
                return StubServer.fail("LOAN-002", "暂无借款人信息");
            }
            Map<String, Object> reply = StubServer.ok();
            reply.putAll(detail.getJSONObject("borrower"));
            return reply;
        });
        s.on("loanApi/queryLoanPack.app", r -> {
            JSONObject loan = st.find("loans", "loanId", r.get("loanId"));
            JSONObject detail = st.find("loanDetails", "loanId", r.get("loanId"));
            if (loan == null || detail == null || detail.getJSONObject("pack") == null) {
                return StubServer.fail("LOAN-003", "暂无产品介绍");
            }
            Map<String, Object> reply = StubServer.ok("deadline", loan.getString("deadline"),
                    "timeUnit", loan.getString("timeUnit"), "repayMethod", loan.getString("repayMethod"));
            reply.putAll(detail.getJSONObject("pack"));
            return reply;
        });
        s.on("loanApi/queryInvestRrecord.app", r -> {
            JSONObject loan = st.find("loans", "loanId", r.get("loanId"));
            if (loan == null) {
                return StubServer.fail("LOAN-001", "标的不存在");
            }
            List<JSONObject> all = new ArrayList<>();
            double total = 0;
            for (JSONObject inv : investmentsOf(st, "loanId", loan.getString("loanId"))) {
                JSONObject u = st.find("users", "userId", inv.getString("userId"));
                double amt = amount(inv.getString("amount")).doubleValue() + amount(inv.getString("redAmount")).doubleValue();
                total += amt;
                JSONObject row = new JSONObject(true);
                row.put("phoneNum", u == null ? inv.getString("phoneNo") : u.getString("phoneNo"));
                row.put("amount", money(amt));
                row.put("createDate", inv.getString("createDate"));
                all.add(row);
            }
            all.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
            return StubServer.ok("InvestmentTotalAmt", money(total),
                    "leftTotalAmt", money(amount(loan.getString("remainingAmount"))),
                    "investRrecordList", StubServer.page(all, r.get("pageNo"), r.get("pageSize")));
        });
        s.on("loanApi/queryRepaymentPlan.app", r -> {
            JSONObject loan = st.find("loans", "loanId", r.get("loanId"));
            if (loan == null) {
                return StubServer.fail("LOAN-001", "标的不存在");
            }
            double principal = amount(loan.getString("totalAmount")).doubleValue() - amount(loan.getString("remainingAmount")).doubleValue();
            List<JSONObject> rows = new ArrayList<>();
            List<Period> plan = plan(loan, detail(st, loan), principal);
            double left = 0;
            for (Period p : plan) {
                left += p.principal + p.interest;
            }
            for (Period p : plan) {
                left -= p.principal + p.interest;
                JSONObject row = new JSONObject(true);
                row.put("loanDuration", String.valueOf(p.number));
                row.put("totalOrigin", money(p.principal + p.interest));
                row.put("principalOrigin", money(p.principal));
                row.put("interestOrigin", money(p.interest));
                row.put("remainRepaymentAmt", money(left));
                row.put("planRepayDate", p.date.format(StubServer.DAY));
                rows.add(row);
            }
            return StubServer.ok("list", StubServer.page(rows, r.get("pageNo"), r.get("pageSize")));
        });
        // The older home screen's loan list of one type, filtered by term (conditionType 1, status 1
        // to 5: up to 1 month, 1-3, 3-6, 6-12, over 12) or yield (conditionType 2, status 1 to 4:
        // under 8%, 8-10%, 10-12%, 12% and more); no status lists them all. Open loans come first.
        s.on("loanApi/queryAllLoanInfo.app", r -> {
            List<JSONObject> rows = new ArrayList<>();
            String status = r.get("conditionStatus");
            for (Object o : st.list("loans")) {
                JSONObject loan = (JSONObject) o;
                if (!r.get("loanType").equals(loan.getString("loanType"))) {
                    continue;
                }
                boolean shown = true;
                if (!status.isEmpty() && "1".equals(r.get("conditionType"))) {
                    double months = isDays(loan) ? amount(loan.getString("deadline")).doubleValue() / 30 : amount(loan.getString("deadline")).doubleValue();
                    double[] upTo = {1, 3, 6, 12, Double.MAX_VALUE};
                    int i = (int) amount(status).doubleValue() - 1;
                    shown = i >= 0 && i < upTo.length && months <= upTo[i] && (i == 0 || months > upTo[i - 1]);
                } else if (!status.isEmpty() && "2".equals(r.get("conditionType"))) {
                    double rate = amount(loan.getString("earnings")).doubleValue();
                    double[] below = {8, 10, 12, Double.MAX_VALUE};
                    int i = (int) amount(status).doubleValue() - 1;
                    shown = i >= 0 && i < below.length && rate < below[i] && (i == 0 || rate >= below[i - 1]);
                }
                if (shown) {
                    rows.add(loanInfo(loan));
                }
            }
            rows.sort((a, b) -> Boolean.compare(!"0".equals(a.getString("loanStatus")), !"0".equals(b.getString("loanStatus"))));
            return StubServer.ok("list", StubServer.page(rows, r.get("pageNo"), r.get("pageSize")));
        });
        s.on("loanApi/selectLoanInfo.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            JSONObject inv = MessagesHandlers.dated(st.find("investments", "investId", r.get("investId")), "createDate");
            if (inv == null || !user.getString("userId").equals(inv.getString("userId"))) {
                return StubServer.fail("INVEST-001", "投资记录不存在");
            }
            JSONObject loan = st.find("loans", "loanId", inv.getString("loanId"));
            JSONObject detail = detail(st, loan);
            double amount = amount(inv.getString("amount")).doubleValue() + amount(inv.getString("redAmount")).doubleValue();
            List<Period> plan = plan(loan, detail, amount);
            List<JSONObject> plans = new ArrayList<>();
            LocalDate today = LocalDate.now();
            for (Period p : plan) {
                JSONObject row = new JSONObject(true);
                row.put("periods", String.valueOf(p.number));
                row.put("principalOrigin", money(p.principal));
                row.put("interestOrigin", money(p.interest));
                row.put("planRepayDate", p.date.format(StubServer.DAY));
                row.put("repayStatus", p.date.isAfter(today) ? "0" : "1");
                plans.add(row);
            }
            String status = loan.getString("loanStatus");
            return StubServer.ok("loanId", loan.getString("loanId"), "loanTitle", loan.getString("title"),
                    "loanDuration", loan.getString("deadline"), "unit", loan.getString("timeUnit"),
                    "loanAmount", loan.getString("totalAmount"), "preIncome", money(income(loan, amount)),
                    "releaseTime", detail.getString("releaseTime") == null ? "" : detail.getString("releaseTime"),
                    "repayWay", repayWay(detail), "investTime", inv.getString("createDate"),
                    "buySuccess", "0".equals(status) || "1".equals(status) || "2".equals(status) ? "投标中" : "认购成功",
                    "investAmount", money(amount),
                    "lastRepayTime", plan.isEmpty() ? "" : plan.get(plan.size() - 1).date.format(StubServer.DAY),
                    "interestRate", loan.getString("earnings"), "repayPlans", plans);
        });

        // ---- the Today screen's reminder and the invest result page ----
        s.on("todayApi/closeIndexReminder.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            JSONObject closed = new JSONObject(true);
            closed.put("userId", user.getString("userId"));
            closed.put("reminderId", r.get("reminderId"));
            st.list("closedReminders").add(closed);
            return StubServer.ok();
        });
        s.on("todayApi/getInvestResultPageBanner.app", r -> StubServer.ok("bannerList", st.list("investResultBanners")));

        // ---- my investments ----
        s.on("assetsManagement/myInvestLoanNew.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            // loanStatus 1 all, 2 bidding, 3 repaying, 4 settled
            String which = r.get("loanStatus");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject inv : investmentsOf(st, "userId", user.getString("userId"))) {
                JSONObject loan = st.find("loans", "loanId", inv.getString("loanId"));
                String status = loan.getString("loanStatus");
                boolean bidding = "0".equals(status) || "1".equals(status) || "2".equals(status);
                boolean shown = "1".equals(which) ? bidding || "3".equals(status) || "4".equals(status)
                        : "2".equals(which) ? bidding : ("3".equals(which) || "4".equals(which)) && which.equals(status);
                if (!shown) {
                    continue;
                }
                rows.add(myLoan(st, inv, loan));
            }
            rows.sort((a, b) -> b.getString("investTime").compareTo(a.getString("investTime")));
            return StubServer.ok("loanInfoList", StubServer.page(rows, r.get("pageNo"), r.get("pageSize")));
        });

        // ---- refund calendar ----
        s.on("assetsManagement/queryRefundCalendar.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            Map<YearMonth, Double> sums = refundsByMonth(st, user.getString("userId"));
            if (sums.isEmpty()) {
                // a user with no refunds at all gets no months
                return StubServer.ok("calendarDatas", new ArrayList<>(), "calendarMaxY", "0.00");
            }
            YearMonth now = YearMonth.now();
            // the current month, the six after it, then the six before it (oldest first)
            List<YearMonth> months = new ArrayList<>();
            for (int i = 0; i <= 6; i++) {
                months.add(now.plusMonths(i));
            }
            for (int i = 6; i >= 1; i--) {
                months.add(now.minusMonths(i));
            }
            double max = 0;
            List<JSONObject> datas = new ArrayList<>();
            for (YearMonth m : months) {
                double v = sums.getOrDefault(m, 0d);
                max = Math.max(max, v);
                JSONObject d = new JSONObject(true);
                d.put("calendarX", m.format(MONTH));
                d.put("calendarValue", money(v));
                d.put("calendarFormatValue", formatMoney(v));
                d.put("dataTime", m.getYear() + "年" + String.format("%02d", m.getMonthValue()) + "月");
                datas.add(d);
            }
            return StubServer.ok("calendarDatas", datas, "calendarMaxY", money(max));
        });
        s.on("assetsManagement/queryRefundDetailInfos.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            YearMonth month;
            try {
                month = YearMonth.parse(r.get("month"), MONTH);
            } catch (RuntimeException e) {
                return StubServer.fail("CAL-001", "月份有误");
            }
            List<JSONObject> rows = new ArrayList<>();
            double total = 0;
            for (Refund f : refunds(st, user.getString("userId"))) {
                if (YearMonth.from(f.period.date).equals(month)) {
                    double v = f.period.principal + f.period.interest;
                    total += v;
                    JSONObject row = new JSONObject(true);
                    row.put("repayDay", String.format("%02d", f.period.date.getDayOfMonth()));
                    row.put("loanName", f.loan.getString("title"));
                    row.put("currentPeriod", String.valueOf(f.period.number));
                    row.put("totalPeriod", String.valueOf(f.periods));
                    row.put("formatMoney", formatMoney(v));
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> a.getString("repayDay").compareTo(b.getString("repayDay")));
            return StubServer.ok("interestList", rows, "totalMoney", money(total), "totalFormatMoney", formatMoney(total));
        });

        // ---- the older home screen ----
        // the same fields as a log-in's reply, for the session the call names
        s.on("userApi/queryUserInfo.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            return AccountHandlers.session(st, user, r.get("loginToken"));
        });
        s.on("assetsManagement/assetsShow.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            String userId = user.getString("userId");
            double investing = AssetsHandlers.investing(st, user).doubleValue();
            double interest = 0;
            for (Refund f : refunds(st, userId)) {
                if (!f.period.date.isAfter(LocalDate.now())) {
                    interest += f.period.interest;
                }
            }
            double available = amount(user.getString("availableAmount")).doubleValue();
            return StubServer.ok("totalAssets", money(available + amount(user.getString("frozenAmount")).doubleValue() + investing),
                    "totalInterest", money(interest), "availableAmount", money(available),
                    "investAmount", money(investing), "bankCardNum", st.bankCard(user) == null ? "0" : "1",
                    "redEnvelopeNum", String.valueOf(usableReds(st, userId).size()),
                    "realName", user.getString("realName"), "lastInterests", AssetsHandlers.account(st, user).getString("hasNewIncome"),
                    "myCoinNum", String.valueOf(MessagesHandlers.coinsOf(st, user)), "inviteCharges", "0.00");
        });
        s.on("assetsManagement/investLoan.app", r -> oldInvestList(st, r, "loan"));
        s.on("assetsManagement/investRepay.app", r -> oldInvestList(st, r, "repay"));
        s.on("assetsManagement/investOver.app", r -> oldInvestList(st, r, "over"));
        s.on("assetsManagement/redEnvelopeList.app", r -> {
            JSONObject user = st.user(r);
            if (user == null) {
                return StubServer.notLoggedIn();
            }
            // cardType 0: the cards still to use, 1: the used or expired ones
            boolean history = "1".equals(r.get("cardType"));
            List<JSONObject> cards = new ArrayList<>();
            for (JSONObject card : MessagesHandlers.cardsOf(st, user)) {
                if ("0".equals(card.getString("status")) != history) {
                    cards.add(card);
                }
            }
            int usableCount = usableReds(st, user.getString("userId")).size();
            return StubServer.ok("cardList", StubServer.page(cards, r.get("pageNo"), r.get("pageSize")), "availablenum", String.valueOf(usableCount),
                    "useNum", String.valueOf(usableCount), "commentUrl", MessagesHandlers.H5 + "cardExplain.html",
                    "exchangeRedEnvUrl", MessagesHandlers.H5 + "cardExchange.html");
        });
    }

    // ---- investing ----

    private static Object invest(StubState st, StubServer.Request r) {
        JSONObject user = st.user(r);
        if (user == null) {
            return StubServer.notLoggedIn();
        }
        String userId = user.getString("userId");
        JSONObject loan = st.find("loans", "loanId", r.get("loanId"));
        if (loan == null) {
            return StubServer.fail("LOAN-001", "标的不存在");
        }
        if (!"0".equals(loan.getString("loanStatus"))) {
            return StubServer.fail("INVEST-002", "该标的已停止投标");
        }
        if (!StubState.realNamed(user)) {
            return StubServer.fail("INVEST-003", "请先进行实名认证");
        }
        if (st.bankCard(user) == null) {
            return StubServer.fail("INVEST-004", "请先绑定银行卡");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.get("amount").trim());
        } catch (NumberFormatException e) {
            return StubServer.fail("INVEST-005", "请输入正确的金额!");
        }
        if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 0) {
            return StubServer.fail("INVEST-006", "投资金额须为大于0的整数!");
        }
        double amt = amount.doubleValue();
        double available = amount(user.getString("availableAmount")).doubleValue();
        if (amt > available) {
            return StubServer.fail("INVEST-007", "可用余额不足!");
        }
        JSONObject red = null;
        if (!r.get("redEnvelopeInfoId").isEmpty()) {
            red = card(st, userId, r.get("redEnvelopeInfoId"));
            if (red == null || !usable(red)) {
                return StubServer.fail("INVEST-008", "该红包不可用");
            }
            if (amt < amount(red.getString("useCondition")).doubleValue()) {
                return StubServer.fail("INVEST-009", "投资金额未满足红包使用条件");
            }
        }
        double redAmt = red == null ? 0 : amount(red.getString("amount")).doubleValue();
        double remaining = amount(loan.getString("remainingAmount")).doubleValue();
        if (amt + redAmt > remaining) {
            return StubServer.fail("INVEST-010", "投资金额不能超出可投金额!");
        }
        double quota = amount(loan.getString("userDayQuota")).doubleValue();
        if (quota > 0) {
            double today = 0;
            String day = LocalDate.now().format(StubServer.DAY);
            for (JSONObject inv : investmentsOf(st, "userId", userId)) {
                if (loan.getString("loanId").equals(inv.getString("loanId")) && inv.getString("createDate").startsWith(day)) {
                    today += amount(inv.getString("amount")).doubleValue();
                }
            }
            if (today + amt > quota) {
                return StubServer.fail("INVEST-011", "投资金额不能超出限额" + loan.getString("userDayQuota") + "元!");
            }
        }
        user.put("availableAmount", money(available - amt));
        double left = remaining - amt - redAmt;
        loan.put("remainingAmount", money(left));
        if (loan.containsKey("availableAmt")) {
            loan.put("availableAmt", money(left));
        }
        if (left <= 0) {
            loan.put("loanStatus", "1");
        }
        if (red != null) {
            red.put("status", "1");
        }
        JSONObject inv = new JSONObject(true);
        inv.put("investId", st.nextId());
        inv.put("userId", userId);
        inv.put("loanId", loan.getString("loanId"));
        inv.put("amount", money(amt));
        inv.put("redAmount", money(redAmt));
        inv.put("redenvelopeId", red == null ? "" : red.getString("cardId"));
        inv.put("serialNo", r.get("serialNo"));
        inv.put("investSource", r.get("investSource"));
        inv.put("createDate", MessagesHandlers.now());
        st.list("investments").add(inv);
        return StubServer.ok("investId", inv.getString("investId"), "growthNum", String.valueOf((int) amt / 100),
                "coinNum", String.valueOf((int) amt / 100), "loanTitle", loan.getString("title"),
                "redAmount", red == null ? "0" : red.getString("amount"), "investAmount", money(amt),
                "loanDuration", loan.getString("deadline"), "income", money(income(loan, amt + redAmt)),
                "url", MessagesHandlers.H5 + "investShare.html", "message", "投资成功");
    }

    // ---- the older home screen's investment lists ----

    private static Object oldInvestList(StubState st, StubServer.Request r, String which) {
        JSONObject user = st.user(r);
        if (user == null) {
            return StubServer.notLoggedIn();
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject inv : investmentsOf(st, "userId", user.getString("userId"))) {
            JSONObject loan = st.find("loans", "loanId", inv.getString("loanId"));
            String status = loan.getString("loanStatus");
            boolean bidding = "0".equals(status) || "1".equals(status) || "2".equals(status);
            double amount = amount(inv.getString("amount")).doubleValue() + amount(inv.getString("redAmount")).doubleValue();
            List<Period> plan = plan(loan, detail(st, loan), amount);
            JSONObject row = new JSONObject(true);
            row.put("loanID", loan.getString("loanId"));
            row.put("type", loan.getString("loanType"));
            row.put("isDayLoan", loan.getString("isDayLoan"));
            row.put("loanName", loan.getString("title"));
            row.put("investAmount", money(amount));
            row.put("investTime", inv.getString("createDate").substring(0, 10));
            if ("loan".equals(which) && bidding) {
                row.put("progress", String.valueOf(progress(loan)));
                row.put("interestRate", loan.getString("earnings"));
                row.put("totalPeriod", loan.getString("deadline"));
                row.put("timeUnit", loan.getString("timeUnit"));
            } else if ("repay".equals(which) && "3".equals(status)) {
                double back = 0;
                int current = 0;
                for (Period p : plan) {
                    if (!p.date.isAfter(LocalDate.now())) {
                        back += p.principal + p.interest;
                        current = p.number;
                    }
                }
                row.put("returnAmount", money(back));
                row.put("currentPeriod", String.valueOf(current));
                row.put("totalPeriod", String.valueOf(plan.size()));
            } else if ("over".equals(which) && "4".equals(status)) {
                double interest = 0;
                for (Period p : plan) {
                    interest += p.interest;
                }
                row.put("repayDate", plan.isEmpty() ? "" : plan.get(plan.size() - 1).date.format(StubServer.DAY));
                row.put("totalInterest", money(interest));
            } else {
                continue;
            }
            rows.add(row);
        }
        // the totals over the lists: what the user has in loans not yet settled, and what this
        // month's periods bring in
        double investing = 0;
        for (JSONObject inv : investmentsOf(st, "userId", user.getString("userId"))) {
            JSONObject loan = st.find("loans", "loanId", inv.getString("loanId"));
            if (!"4".equals(loan.getString("loanStatus"))) {
                investing += amount(inv.getString("amount")).doubleValue() + amount(inv.getString("redAmount")).doubleValue();
            }
        }
        double thisMonth = 0;
        for (Refund f : refunds(st, user.getString("userId"))) {
            if (YearMonth.from(f.period.date).equals(YearMonth.now())) {
                thisMonth += f.period.interest;
            }
        }
        return StubServer.ok("list", StubServer.page(rows, r.get("pageNo"), r.get("pageSize")), "totalAmount", money(investing), "thisMouthAmount", money(thisMonth));
    }

    // ---- loans, users and red envelopes ----

    /** A loan as the app's LoanInfoData reads it. */
    static JSONObject loanInfo(JSONObject loan) {
        JSONObject data = new JSONObject(true);
        data.putAll(loan);
        // leftTime: the seconds left to invest, a day for an open loan (status 0)
        for (String k : new String[]{"leftTime", "userDayQuota"}) {
            if (data.getString(k) == null) {
                data.put(k, "leftTime".equals(k) && "0".equals(data.getString("loanStatus")) ? "86400" : "0");
            }
        }
        if (data.getString("hint") == null) {
            data.put("hint", "100元起投");
        }
        return data;
    }

    /** A loan's details; the seed gives the release date relative to today ("releaseInDays"). */
    private static JSONObject detail(StubState st, JSONObject loan) {
        JSONObject d = loan == null ? null : st.find("loanDetails", "loanId", loan.getString("loanId"));
        if (d == null) {
            d = new JSONObject();
        }
        if (d.getString("releaseTime") == null && d.containsKey("releaseInDays")) {
            d.put("releaseTime", LocalDate.now().plusDays(d.getIntValue("releaseInDays")).format(StubServer.DAY));
        }
        if (d.getString("repayWay") == null && loan != null) {
            // 0 interest monthly and the principal at the end, 1 equal instalments, 2 all at the end
            String method = String.valueOf(loan.getString("repayMethod"));
            d.put("repayWay", method.contains("等额本息") ? "1" : method.contains("到期") ? "2" : "0");
        }
        return d;
    }

    private static String repayWay(JSONObject detail) {
        String way = detail.getString("repayWay");
        return way == null ? "0" : way;
    }

    private static int progress(JSONObject loan) {
        double total = amount(loan.getString("totalAmount")).doubleValue();
        if (total <= 0) {
            return 0;
        }
        return (int) ((total - amount(loan.getString("remainingAmount")).doubleValue()) * 100 / total);
    }

    private static JSONObject myLoan(StubState st, JSONObject inv, JSONObject loan) {
        JSONObject detail = detail(st, loan);
        double amount = amount(inv.getString("amount")).doubleValue() + amount(inv.getString("redAmount")).doubleValue();
        List<Period> plan = plan(loan, detail, amount);
        double incomed = 0;
        for (Period p : plan) {
            if (!p.date.isAfter(LocalDate.now())) {
                incomed += p.interest;
            }
        }
        String last = plan.isEmpty() ? "" : plan.get(plan.size() - 1).date.format(StubServer.DAY);
        JSONObject row = new JSONObject(true);
        row.put("investId", inv.getString("investId"));
        row.put("investAmount", money(amount));
        row.put("investTime", inv.getString("createDate"));
        row.put("lastRepayTime", last);
        row.put("closeOffTime", "4".equals(loan.getString("loanStatus")) ? last : "");
        row.put("progress", String.valueOf(progress(loan)));
        row.put("preIncome", money(income(loan, amount)));
        row.put("incomed", money(incomed));
        row.put("loanID", loan.getString("loanId"));
        row.put("loanName", loan.getString("title"));
        row.put("interestRate", loan.getString("earnings"));
        row.put("totalPeriod", String.valueOf(plan.size()));
        row.put("timeUnit", loan.getString("timeUnit"));
        row.put("isDayLoan", loan.getString("isDayLoan"));
        row.put("status", loan.getString("loanStatus"));
        row.put("type", loan.getString("loanType"));
        // due within the next seven days
        boolean due = "3".equals(loan.getString("loanStatus")) && !last.isEmpty()
                && !LocalDate.parse(last, StubServer.DAY).isAfter(LocalDate.now().plusDays(7));
        row.put("dueRemind", due ? "1" : "0");
        return row;
    }

    /** A red envelope (a card of type 1) not used yet and within its dates. */
    private static boolean usable(JSONObject card) {
        if (!"1".equals(card.getString("type")) || !"0".equals(card.getString("status"))) {
            return false;
        }
        String today = LocalDate.now().format(StubServer.DAY);
        return today.compareTo(card.getString("startDate")) >= 0 && today.compareTo(card.getString("endDate")) <= 0;
    }

    /**
     * The user's usable red envelopes as the app's RedenvelopeData reads them. They are the user's
     * cards of type 1 ("userCards", kept with the coupons); useCondition is the least amount an
     * investment needs for the card, 0 when the card names none.
     */
    private static List<JSONObject> usableReds(StubState st, String userId) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject user = st.find("users", "userId", userId);
        for (JSONObject card : MessagesHandlers.cardsOf(st, user)) {
            if (usable(card)) {
                JSONObject red = new JSONObject(true);
                red.put("redenvelopeId", card.getString("cardId"));
                red.put("redenvelopeAmt", card.getString("amount"));
                red.put("redenvelopeName", card.getString("title"));
                red.put("shortName", card.getString("amount") + "元红包");
                red.put("info", card.getString("content"));
                red.put("startDate", card.getString("startDate"));
                red.put("endDate", card.getString("endDate"));
                red.put("useCondition", money(amount(card.getString("useCondition"))));
                out.add(red);
            }
        }
        return out;
    }

    private static JSONObject card(StubState st, String userId, String cardId) {
        for (JSONObject card : MessagesHandlers.cardsOf(st, st.find("users", "userId", userId))) {
            if (card.getString("cardId").equals(cardId)) {
                return card;
            }
        }
        return null;
    }

    /** The investments whose key has the value, newest first. */
    private static List<JSONObject> investmentsOf(StubState st, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : st.list("investments")) {
            JSONObject inv = MessagesHandlers.dated((JSONObject) o, "createDate");
            if (value != null && value.equals(inv.getString(key)) && st.find("loans", "loanId", inv.getString("loanId")) != null) {
                out.add(inv);
            }
        }
        out.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
        return out;
    }

    // ---- money, plans and refunds ----

    static class Period {
        int number;
        LocalDate date;
        double principal;
        double interest;
    }

    static class Refund {
        JSONObject loan;
        Period period;
        int periods;
    }

    /**
     * The repayment periods of an amount lent in a loan: monthly from its release date (today for a
     * loan not yet released); repay way 0 pays interest monthly and the principal at the end, 1 pays
     * equal instalments, 2 pays all at the end. Day loans pay once at the end.
     */
    static List<Period> plan(JSONObject loan, JSONObject detail, double amount) {
        List<Period> out = new ArrayList<>();
        if (loan == null || amount <= 0) {
            return out;
        }
        String release = detail.getString("releaseTime");
        LocalDate start = release == null || release.isEmpty() ? LocalDate.now() : LocalDate.parse(release, StubServer.DAY);
        int term = (int) amount(loan.getString("deadline")).doubleValue();
        double rate = amount(loan.getString("earnings")).doubleValue() / 100;
        if (isDays(loan) || "2".equals(repayWay(detail)) || term <= 1) {
            Period p = new Period();
            p.number = 1;
            p.date = isDays(loan) ? start.plusDays(term) : start.plusMonths(Math.max(term, 1));
            p.principal = amount;
            p.interest = amount(money(income(loan, amount))).doubleValue();
            out.add(p);
            return out;
        }
        double monthly = rate / 12;
        double instalment = "1".equals(repayWay(detail))
                ? amount * monthly * Math.pow(1 + monthly, term) / (Math.pow(1 + monthly, term) - 1) : 0;
        double left = amount;
        for (int i = 1; i <= term; i++) {
            Period p = new Period();
            p.number = i;
            p.date = start.plusMonths(i);
            p.interest = amount(money(left * monthly)).doubleValue();
            if ("1".equals(repayWay(detail))) {
                p.principal = i == term ? amount(money(left)).doubleValue() : amount(money(instalment - p.interest)).doubleValue();
            } else {
                p.principal = i == term ? amount(money(left)).doubleValue() : 0;
            }
            left -= p.principal;
            out.add(p);
        }
        return out;
    }

    /** A user's periods from the loans that have been released (repaying or settled). */
    private static List<Refund> refunds(StubState st, String userId) {
        List<Refund> out = new ArrayList<>();
        for (JSONObject inv : investmentsOf(st, "userId", userId)) {
            JSONObject loan = st.find("loans", "loanId", inv.getString("loanId"));
            if (!"3".equals(loan.getString("loanStatus")) && !"4".equals(loan.getString("loanStatus"))) {
                continue;
            }
            List<Period> plan = plan(loan, detail(st, loan), amount(inv.getString("amount")).doubleValue() + amount(inv.getString("redAmount")).doubleValue());
            for (Period p : plan) {
                Refund f = new Refund();
                f.loan = loan;
                f.period = p;
                f.periods = plan.size();
                out.add(f);
            }
        }
        return out;
    }

    private static Map<YearMonth, Double> refundsByMonth(StubState st, String userId) {
        Map<YearMonth, Double> sums = new LinkedHashMap<>();
        for (Refund f : refunds(st, userId)) {
            sums.merge(YearMonth.from(f.period.date), f.period.principal + f.period.interest, Double::sum);
        }
        return sums;
    }

    private static boolean isDays(JSONObject loan) {
        return "天".equals(loan.getString("timeUnit")) || "1".equals(loan.getString("isDayLoan"));
    }

    /** The interest an amount earns over the loan's whole term. */
    static double income(JSONObject loan, double amount) {
        double rate = amount(loan.getString("earnings")).doubleValue() / 100;
        double term = amount(loan.getString("deadline")).doubleValue();
        return isDays(loan) ? amount * rate * term / 365 : amount * rate * term / 12;
    }

    private static String formatMoney(double v) {
        return new java.text.DecimalFormat("###,###,##0.00").format(BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP));
    }
}
