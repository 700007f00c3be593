/*
 * Part of the server stand-in (see StubServer): the profile, security settings, bank card binding and partner calls.
 * A user's profile, real name, e-mail, phone, passwords, sound switch and inviter are fields of
 * the user record (seed.json: nickName, imageUrl, realName, idCard, realNameAuthentication, email,
 * phoneNo, password, withdrawalPassword, playSound, inviterUserId). This area keeps in its own
 * collections (seed-settings.json): "banks" (the banks a card may belong to, with their card
 * number prefixes and limits), "opinions" (feedback received) and "settingsTokens" (what a
 * checked code or withdrawal password allows next: a phone change). A bound card goes into
 * "bankCards" (seed-assets.json), which the assets calls read. Partners are the users whose
 * inviterUserId is the user; the friends not registered yet are the user's "invitations"
 * (seed-account.json) whose phone number has no account.
 */
package com.brivatix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class SettingsHandlers {

    private static final String FAILED = "API-CHAOAICAI-0001";

    static void register(StubServer s) {
        StubState st = s.state;

        for (Object[] icon : BANK_ICONS) {
            byte[] png = StubServer.png(40, 40, (Integer) icon[1]);
            s.on("images/bank-" + icon[0] + ".png", r -> png);
        }

        // 个人信息
        s.on("appSetUp/queryUserInfo.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JSONObject card = st.bankCard(u);
            JSONObject inviter = st.find("users", "userId", u.getString("inviterUserId"));
            return StubServer.ok("nickname", u.getString("nickName"), "imageUrl", u.getString("imageUrl"),
                    "phoneNo", u.getString("phoneNo"), "email", u.getString("email"),
                    "realNameAuthentication", StubState.realNamed(u) ? "1" : "0",
                    "bankIcon", card == null ? "" : bankIcon(card.getString("cardCode")),
                    "showInvite", inviter == null ? "1" : "0",
                    "invitorCode", inviter == null ? null : inviter.getString("inviteCode"));
        });

        // 上传头像: the picture is kept and served under files/, the profile points at it
        s.on("appSetUp/uploadHeadImage.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            byte[] picture = r.files.get("file");
            if (picture == null || picture.length == 0) {
                return StubServer.fail(FAILED, "请选择头像图片");
            }
            String name = "head-" + u.getString("userId") + "-" + st.nextId() + ".jpg";
            st.files.put(name, picture);
            u.put("imageUrl", StubServer.BASE + "files/" + name);
            return StubServer.ok("imageUrl", u.getString("imageUrl"));
        });

        // 修改昵称: 4-16 characters, Chinese, letters or digits
        s.on("appSetUp/modifyNickname.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            String nickname = r.get("nickname").trim();
            if (nickname.length() < 4 || nickname.length() > 16) {
                return StubServer.fail(FAILED, "昵称长度必须在4-16字符之间");
            }
            if (!nickname.matches("[\\u4e00-\\u9fa5A-Za-z0-9]+")) {
                return StubServer.fail(FAILED, "昵称必须由中文，英文或数字组成");
            }
            u.put("nickName", nickname);
            return StubServer.ok();
        });

        // 实名认证
        s.on("certification/commitCertificationInfo.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            String wrong = verifyRealName(st, u, r.get("realName"), r.get("idNo"));
            return wrong == null ? StubServer.ok() : StubServer.fail(FAILED, wrong);
        });

        // 认证状态: real name, then bank card
        s.on("certification/checkCertificationStatus.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            return StubServer.ok("idCardCheck", StubState.realNamed(u) ? "Y" : "N", "bankCardCheck", st.bankCard(u) == null ? "N" : "Y");
        });

        // 存管用户信息: the verified name and id card number
        s.on("bankManagement/showBankUser.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            if (!StubState.realNamed(u)) {
                return StubServer.fail(FAILED, "用户尚未实名认证");
            }
            return StubServer.ok("realName", u.getString("realName"), "idCardNo", u.getString("idCard"));
        });

        // 支持银行
        s.on("bankManagement/searchBank.app", r -> {
            JSONArray banks = new JSONArray();
            for (Object o : st.list("banks")) {
                JSONObject b = (JSONObject) o;
                JSONObject shown = new JSONObject();
                shown.put("bankCode", b.getString("bankCode"));
                shown.put("bankName", b.getString("bankName"));
                shown.put("singleLimit", b.getString("singleLimit"));
                shown.put("dayLimit", b.getString("dayLimit"));
                banks.add(shown);
            }
            return StubServer.ok("bankList", banks);
        });

        // 卡号查银行: by the card number's prefix
        s.on("bankManagement/queryBankByCardNo.app", r -> {
            JSONObject bank = bankOfCard(st, r.get("cardNo"));
            if (bank == null) {
                return StubServer.fail(FAILED, "暂不支持该银行卡");
            }
            return StubServer.ok("bankName", bank.getString("bankName"), "bankCode", bank.getString("bankCode"));
        });

        // 绑定银行卡 (the user has a verified real name)
        s.on("bankManagement/bankBandNew.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            if (!StubState.realNamed(u)) {
                return StubServer.fail(FAILED, "绑卡前需完成实名认证");
            }
            return bindCard(st, u, r.get("bankCardNo"), r.get("bankCode"));
        });

        // 实名并绑卡: the real name is verified first unless the user already has one
        s.on("bankManagement/verifiedBank.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            if (!StubState.realNamed(u)) {
                String wrong = verifyRealName(st, u, r.get("realName"), r.get("idNo"));
                if (wrong != null) {
                    return StubServer.fail(FAILED, wrong);
                }
            } else if (!u.getString("realName").equals(r.get("realName").trim())) {
                return StubServer.fail(FAILED, "持卡人姓名与实名信息不一致");
            }
            return bindCard(st, u, r.get("bankCardNo"), r.get("bankCode"));
        });

        // 更换手机号, first step by SMS: the code sent to the bound phone
        s.on("appSetUp/checkOriginalPhone.app", r -> {
            String phone = r.get("phoneNo");
            JSONObject u = st.find("users", "phoneNo", phone);
            if (u == null) {
                return StubServer.fail(FAILED, "该手机号未注册");
            }
            String wrong = st.useCode(phone, "updatePhone_code", r.get("smsType"), r.get("verifyCode"));
            if (wrong != null) {
                return StubServer.fail(FAILED, wrong);
            }
            return StubServer.ok("userId", u.getString("userId"), "messageToken", newToken(st, u, "changePhone"));
        });

        // 更换手机号, first step by withdrawal password
        s.on("appSetUp/checkPhonePassword.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            if (StubServer.empty(u.getString("withdrawalPassword"))) {
                return StubServer.fail(FAILED, "您尚未设置提现密码");
            }
            if (!u.getString("withdrawalPassword").equalsIgnoreCase(r.get("withdrawsPwd"))) {
                return StubServer.fail(FAILED, "提现密码错误");
            }
            return StubServer.ok("userId", u.getString("userId"), "messageToken", newToken(st, u, "changePhone"));
        });

        // 更换手机号: the code sent to the new phone; the sessions end, the user logs in again
        s.on("appSetUp/changePhone.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JSONObject token = st.find("settingsTokens", "messageToken", r.get("messageToken"));
            if (token == null || !token.getString("userId").equals(u.getString("userId"))
                    || !"changePhone".equals(token.getString("purpose"))) {
                return StubServer.fail(FAILED, "验证已失效，请重新验证原手机号");
            }
            String phone = r.get("newPhoneNo");
            if (st.find("users", "phoneNo", phone) != null) {
                return StubServer.fail(FAILED, "该手机号已注册");
            }
            String wrong = st.useCode(phone, "updatePhone_verify_code", "updatePhone_verify_code", r.get("verifyCode"));
            if (wrong != null) {
                return StubServer.fail(FAILED, wrong);
            }
            st.list("settingsTokens").remove(token);
            if (u.getString("phoneNo").equals(u.getString("userName"))) {
                u.put("userName", phone);
            }
            u.put("phoneNo", phone);
            st.dropSessions(u.getString("userId"));
            return StubServer.ok();
        });

        // 绑定邮箱
        s.on("appSetUp/bindEmail.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            String email = r.get("email").trim();
            if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                return StubServer.fail(FAILED, "邮箱格式不正确");
            }
            if (!StubServer.empty(u.getString("email"))) {
                return StubServer.fail(FAILED, "您已绑定邮箱");
            }
            for (Object o : st.list("users")) {
                if (email.equalsIgnoreCase(((JSONObject) o).getString("email"))) {
                    return StubServer.fail(FAILED, "该邮箱已被绑定");
                }
            }
            u.put("email", email);
            return StubServer.ok();
        });

        // 补填邀请码: an invite code or the inviter's phone number
        s.on("inviteManagement/saveInviteRelations.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            if (!StubServer.empty(u.getString("inviterUserId"))) {
                return StubServer.fail(FAILED, "您已有邀请人，不能重复补录");
            }
            String code = r.get("inviteCode").trim();
            JSONObject inviter = null;
            for (Object o : st.list("users")) {
                JSONObject other = (JSONObject) o;
                if (!code.isEmpty() && (code.equalsIgnoreCase(other.getString("inviteCode")) || code.equals(other.getString("phoneNo")))) {
                    inviter = other;
                }
            }
            if (inviter == null) {
                return StubServer.fail(FAILED, "邀请码不存在");
            }
            if (inviter == u) {
                return StubServer.fail(FAILED, "不能填写自己的邀请码");
            }
            u.put("inviterUserId", inviter.getString("userId"));
            return StubServer.ok();
        });

        // 修改登录密码: the sessions end, the user logs in again with the new one
        s.on("appSetUp/changePassword.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            String newPassword = r.get("newPassword");
            if (!u.getString("password").equalsIgnoreCase(r.get("originPassword"))) {
                return StubServer.fail(FAILED, "原密码错误");
            }
            if (!newPassword.matches("[0-9a-fA-F]{32}") || !newPassword.equalsIgnoreCase(r.get("verifyPassword"))) {
                return StubServer.fail(FAILED, "两次输入不一致，请重新输入!");
            }
            if (newPassword.equalsIgnoreCase(u.getString("password"))) {
                return StubServer.fail(FAILED, "新密码和旧密码相同，请重新输入新密码!");
            }
            u.put("password", newPassword.toLowerCase());
            st.dropSessions(u.getString("userId"));
            return StubServer.ok();
        });

        // 设置提现密码
        s.on("appSetUp/setPresentPassword.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            if (!StubServer.empty(u.getString("withdrawalPassword"))) {
                return StubServer.fail(FAILED, "您已设置提现密码");
            }
            if (!r.get("password").matches("[0-9a-fA-F]{32}")) {
                return StubServer.fail(FAILED, "请输入6位提现密码!");
            }
            u.put("withdrawalPassword", r.get("password").toLowerCase());
            return StubServer.ok();
        });

        // 重置提现密码: with the token a checked withdraw_code gave (userApi/checkSms.app)
        s.on("appSetUp/changePresentPassword.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            JSONObject token = st.find("messageTokens", "messageToken", r.get("messageToken"));
            if (token == null || !token.getString("userId").equals(u.getString("userId"))
                    || !"withdraw_code".equals(token.getString("smsType"))) {
                return StubServer.fail(FAILED, "验证已失效，请重新获取验证码");
            }
            if (!r.get("password").matches("[0-9a-fA-F]{32}")) {
                return StubServer.fail(FAILED, "请输入6位提现密码!");
            }
            st.list("messageTokens").remove(token);
            u.put("withdrawalPassword", r.get("password").toLowerCase());
            return StubServer.ok();
        });

        // 消息提示音: status 1 on, 0 off
        s.on("appSetUp/switchSound.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            String status = r.get("status");
            if (!"0".equals(status) && !"1".equals(status)) {
                return StubServer.fail(FAILED, "参数错误");
            }
            u.put("playSound", status);
            return StubServer.ok();
        });

        // 意见反馈
        s.on("appSetUp/commitOpinion.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            String content = r.get("content").trim();
            if (content.isEmpty()) {
                return StubServer.fail(FAILED, "请输入反馈内容");
            }
            if (content.length() > 120) {
                return StubServer.fail(FAILED, "反馈内容不能超过120字");
            }
            JSONObject opinion = new JSONObject();
            opinion.put("userId", u.getString("userId"));
            opinion.put("type", r.get("type"));
            opinion.put("content", content);
            opinion.put("contact", r.get("contact").trim());
            opinion.put("time", MessagesHandlers.now());
            st.list("opinions").add(opinion);
            return StubServer.ok();
        });

        // 未注册的壕友: invited phone numbers with no account yet, and the text of a reminder
        s.on("inviteManagement/queryNoPartners.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            List<Object> rows = new ArrayList<>();
            for (Object o : st.list("invitations")) {
                JSONObject inv = (JSONObject) o;
                if (u.getString("userId").equals(inv.getString("inviterUserId"))
                        && st.find("users", "phoneNo", inv.getString("phoneNo")) == null) {
                    JSONObject row = new JSONObject();
                    row.put("phoneNo", inv.getString("phoneNo"));
                    rows.add(row);
                }
            }
            return StubServer.ok("userList", StubServer.page(rows, r.get("pageNo"), r.get("pageSize")),
                    "shortMessage", "我在超爱财理财，注册就送红包，邀请码" + u.getString("inviteCode"));
        });

        // 已注册的壕友: userStatus 0 while they have not invested
        s.on("inviteManagement/queryPartners.app", r -> {
            JSONObject u = st.user(r);
            if (u == null) {
                return StubServer.notLoggedIn();
            }
            List<Object> rows = new ArrayList<>();
            for (Object o : st.list("users")) {
                JSONObject friend = (JSONObject) o;
                if (u.getString("userId").equals(friend.getString("inviterUserId"))) {
                    JSONObject row = new JSONObject();
                    row.put("phoneNo", maskPhone(friend.getString("phoneNo")));
                    row.put("userName", friend.getString("nickName"));
                    row.put("userStatus", invested(st, friend) ? "1" : "0");
                    rows.add(row);
                }
            }
            return StubServer.ok("userList", StubServer.page(rows, r.get("pageNo"), r.get("pageSize")));
        });
    }

    /** Pictures served for the bank icons of the banks in seed-settings.json: bank code and colour. */
    private static final Object[][] BANK_ICONS = {{"ICBC", 0xC7000B}, {"CCB", 0x0066B3}, {"ABC", 0x009A82},
            {"BOC", 0xA71E32}, {"CMB", 0xD6001C}};

    private static String bankIcon(String code) {
        return StubServer.BASE + "images/bank-" + code + ".png";
    }

    /** Checks and records a real name; returns what is wrong, or null. */
    private static String verifyRealName(StubState st, JSONObject u, String realName, String idNo) {
        String name = realName.trim();
        String id = idNo.trim().toUpperCase();
        if (StubState.realNamed(u)) {
            return "您已完成实名认证";
        }
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            return "请输入正确的姓名";
        }
        if (!isIdCard(id)) {
            return "请输入正确的身份证号码!";
        }
        for (Object o : st.list("users")) {
            JSONObject other = (JSONObject) o;
            if (other != u && id.equals(other.getString("idCard")) && StubState.realNamed(other)) {
                return "该身份证号已被认证";
            }
        }
        u.put("realName", name);
        u.put("idCard", id);
        u.put("realNameAuthentication", "1");
        return null;
    }

    /** An 18-character id card number with a real birth date and a right check character. */
    static boolean isIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        try {
            LocalDate.parse(id.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
        } catch (DateTimeParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** The bank a card number belongs to, by its prefix, or null. */
    private static JSONObject bankOfCard(StubState st, String cardNo) {
        String no = cardNo.replaceAll("\\s+", "");
        for (Object o : st.list("banks")) {
            JSONObject b = (JSONObject) o;
            for (Object prefix : b.getJSONArray("cardPrefixes")) {
                if (no.startsWith((String) prefix)) {
                    return b;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> bindCard(StubState st, JSONObject u, String cardNo, String bankCode) {
        String no = cardNo.replaceAll("\\s+", "");
        if (st.bankCard(u) != null) {
            return StubServer.fail(FAILED, "已绑定银行卡");
        }
        if (!luhn(no)) {
            return StubServer.fail(FAILED, "银行卡号错误!");
        }
        JSONObject bank = bankOfCard(st, no);
        if (bank == null) {
            return StubServer.fail(FAILED, "暂不支持该银行卡");
        }
        if (!StubServer.empty(bankCode) && !bankCode.equals(bank.getString("bankCode"))) {
            return StubServer.fail(FAILED, "卡号与所选银行不符");
        }
        for (Object o : st.list("bankCards")) {
            if (no.equals(((JSONObject) o).getString("cardNo"))) {
                return StubServer.fail(FAILED, "该银行卡已被绑定");
            }
        }
        JSONObject card = new JSONObject();
        card.put("userId", u.getString("userId"));
        card.put("cardNo", no);
        card.put("bankName", bank.getString("bankName"));
        card.put("cardCode", bank.getString("bankCode"));
        card.put("cardType", "2");
        card.put("status", "0");
        st.list("bankCards").add(card);
        return StubServer.ok("isSetWithdrawals", StubServer.empty(u.getString("withdrawalPassword")) ? "0" : "1",
                "bankIcon", bankIcon(bank.getString("bankCode")));
    }

    private static boolean luhn(String no) {
        if (!no.matches("\\d{15,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = no.length() - 1, k = 0; i >= 0; i--, k++) {
            int d = no.charAt(i) - '0';
            if (k % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static String newToken(StubState st, JSONObject u, String purpose) {
        JSONObject token = new JSONObject();
        token.put("messageToken", UUID.randomUUID().toString());
        token.put("userId", u.getString("userId"));
        token.put("purpose", purpose);
        st.list("settingsTokens").add(token);
        return token.getString("messageToken");
    }

    private static boolean invested(StubState st, JSONObject u) {
        return st.find("investments", "userId", u.getString("userId")) != null;
    }

    private static String maskPhone(String phone) {
        return phone == null || phone.length() != 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
