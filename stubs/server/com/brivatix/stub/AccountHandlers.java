/*
 * Part of the server stand-in (see StubServer): the log-in, SMS codes, registration and password
 * calls, and the wealth contact of a new user. (The gesture lock lives on the device; the update
 * check is in StartHandlers.)
 * Users live in "users" (seed.json); this area keeps in its own collections (seed-account.json):
 * "invitations" (phone numbers a user invited before they registered), "smsSends" (the type of
 * the last code sent to each phone) and "messageTokens" (what a checked code allows next).
 * The codes themselves are in StubState.smsCodes, the captcha texts in StubState.captchas. A log-in
 * also reads the user's bank card ("bankCards") and unread messages ("innerMessages").
 */
package com.brivatix.stub;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

class AccountHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The kinds of code the app asks for, as VerificationCodeActiviry and FastRegistrationActivity name them. */
    static final String REGISTER = "register_code";
    static final String FORGET = "forgetPassword_code";
    static final String SMS_LOGIN = "sms_login";

    static void register(StubServer s) {
        StubState st = s.state;

        s.on("userApi/login.app", r -> {
            String account = r.get("userName").trim();
            if (account.isEmpty() || r.get("password").isEmpty()) {
                return StubServer.fail("API-CHAOAICAI-0001", "请输入账号和密码");
            }
            JSONObject user = findAccount(st, account);
            if (user == null) {
                return StubServer.fail("API-CHAOAICAI-0001", "该账号不存在");
            }
            if (!r.get("password").equalsIgnoreCase(user.getString("password"))) {
                return StubServer.fail("API-CHAOAICAI-0001", "账号或密码错误");
            }
            return logIn(st, user, r.get("token"));
        });

        s.on("userApi/getValidImg.app", r -> {
            String text = randomText(4);
            st.captchas.put(r.get("phoneNo"), text);
            return Captcha.png(text);
        });

        s.on("userApi/phoneValid.app", r -> {
            String phone = r.get("phoneNo");
            String type = r.get("smsType");
            if (!isPhone(phone) || !knownType(type)) {
                return StubServer.fail("API-CHAOAICAI-0003", "短信参数错误");
            }
            JSONObject user = registered(st, phone);
            if ("updatePhone_verify_code".equals(type)) {
                // The new phone a user binds (SettingsHandlers): one no account has.
                return user == null ? StubServer.ok() : StubServer.fail("API-CHAOAICAI-0001", "该手机号已注册");
            }
            if (REGISTER.equals(type) && user != null) {
                return StubServer.fail("API-CHAOAICAI-0001", "该手机号已注册，请直接登录");
            }
            if (!REGISTER.equals(type) && user == null) {
                return StubServer.fail("API-CHAOAICAI-0001", "该手机号未注册");
            }
            return StubServer.ok();
        });

        s.on("userApi/sendSms.app", r -> {
            String phone = r.get("phoneNo");
            String type = r.get("smsType");
            if (!isPhone(phone) || !knownType(type)) {
                return StubServer.fail("API-CHAOAICAI-0003", "短信参数错误");
            }
            // A captcha answers once: right or wrong, the app fetches a new image.
            String captcha = st.captchas.remove(phone);
            String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
            if (captcha == null || !captcha.equalsIgnoreCase(r.get("imgCode").trim())
                    || !StubServer.md5(phone + day + captcha).equalsIgnoreCase(r.get("encryptStr"))) {
                return StubServer.fail("API-CHAOAICAI-0004", "图片验证码错误");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.smsCodes.put(phone, code);
            JSONObject send = st.find("smsSends", "phoneNo", phone);
            if (send == null) {
                send = new JSONObject();
                send.put("phoneNo", phone);
                st.list("smsSends").add(send);
            }
            send.put("smsType", type);
            return StubServer.ok();
        });

        s.on("userApi/loginBySms.app", r -> {
            String phone = r.get("phoneNo");
            String wrong = st.useCode(phone, SMS_LOGIN, r.get("smsType"), r.get("verifyCode"));
            if (wrong != null) {
                return StubServer.fail("API-CHAOAICAI-0001", wrong);
            }
            JSONObject user = registered(st, phone);
            if (user == null) {
                return StubServer.fail("API-CHAOAICAI-0001", "该手机号未注册");
            }
            return logIn(st, user, r.get("token"));
        });

        s.on("userApi/checkSms.app", r -> {
            String phone = r.get("phoneNo");
            String type = r.get("smsType");
            if (!REGISTER.equals(type) && !FORGET.equals(type) && !"withdraw_code".equals(type)) {
                return StubServer.fail("API-CHAOAICAI-0003", "短信参数错误");
            }
            String wrong = st.useCode(phone, type, type, r.get("verifyCode"));
            if (wrong != null) {
                return StubServer.fail("API-CHAOAICAI-0001", wrong);
            }
            JSONObject user = st.find("users", "phoneNo", phone);
            if (REGISTER.equals(type)) {
                if (user != null && !user.getString("password").isEmpty()) {
                    return StubServer.fail("API-CHAOAICAI-0001", "该手机号已注册，请直接登录");
                }
                if (user == null) {
                    user = newUser(st, phone);
                }
            } else if (user == null || user.getString("password").isEmpty()) {
                return StubServer.fail("API-CHAOAICAI-0001", "该手机号未注册");
            }
            JSONObject token = new JSONObject();
            token.put("messageToken", UUID.randomUUID().toString());
            token.put("userId", user.getString("userId"));
            token.put("smsType", type);
            st.list("messageTokens").add(token);
            return StubServer.ok("userId", user.getString("userId"), "messageToken", token.getString("messageToken"));
        });

        s.on("userApi/confirmPassword.app", r -> {
            JSONObject token = st.find("messageTokens", "messageToken", r.get("messageToken"));
            if (token == null || !token.getString("userId").equals(r.get("userId"))
                    || !token.getString("smsType").equals(r.get("smsType"))) {
                return StubServer.fail("API-CHAOAICAI-0001", "验证已失效，请重新获取验证码");
            }
            if (!r.get("password").matches("[0-9a-fA-F]{32}")) {
                return StubServer.fail("API-CHAOAICAI-0001", "密码格式错误");
            }
            JSONObject user = st.find("users", "userId", r.get("userId"));
            st.list("messageTokens").remove(token);
            user.put("password", r.get("password").toLowerCase());
            if (FORGET.equals(token.getString("smsType"))) {
                // A new password ends the sessions the old one opened.
                st.dropSessions(user.getString("userId"));
                return StubServer.ok();
            }
            // A new user is offered the one who invited this phone number, if anyone did.
            JSONObject invitation = st.find("invitations", "phoneNo", user.getString("phoneNo"));
            JSONObject inviter = invitation == null ? null : st.find("users", "userId", invitation.getString("inviterUserId"));
            if (inviter == null) {
                return StubServer.ok("inviterUserId", "", "inviterInfo", "");
            }
            return StubServer.ok("inviterUserId", inviter.getString("userId"), "inviterInfo", inviter.getString("phoneNo"));
        });

        s.on("inviteManagement/verificationInviter.app", r -> {
            String key = r.get("phoneNoOrInviteCode").trim();
            JSONObject inviter = registered(st, key);
            if (inviter == null) {
                for (Object o : st.list("users")) {
                    JSONObject u = (JSONObject) o;
                    if (!key.isEmpty() && key.equalsIgnoreCase(u.getString("inviteCode"))) {
                        inviter = u;
                    }
                }
            }
            if (inviter == null) {
                return StubServer.fail("API-CHAOAICAI-0001", "您输入的邀请码或手机号不存在");
            }
            return StubServer.ok("inviterUserId", inviter.getString("userId"), "inviterInfo", inviter.getString("phoneNo"));
        });

        s.on("inviteManagement/bindRecommended.app", r -> {
            JSONObject user = st.find("users", "userId", r.get("userId"));
            if (user == null) {
                return StubServer.fail("API-CHAOAICAI-0001", "用户不存在");
            }
            String inviterId = r.get("inviterUserId");
            if (inviterId.isEmpty()) {
                // Skipped: the user has no wealth contact.
                return StubServer.ok();
            }
            if (inviterId.equals(user.getString("userId")) || st.find("users", "userId", inviterId) == null) {
                return StubServer.fail("API-CHAOAICAI-0001", "财富联系人无效");
            }
            user.put("inviterUserId", inviterId);
            return StubServer.ok();
        });
    }

    /** A user found by phone number, e-mail or user name, with a password set. */
    private static JSONObject findAccount(StubState st, String account) {
        for (Object o : st.list("users")) {
            JSONObject u = (JSONObject) o;
            if ((account.equals(u.getString("phoneNo")) || account.equalsIgnoreCase(u.getString("email"))
                    || account.equals(u.getString("userName"))) && !u.getString("password").isEmpty()) {
                return u;
            }
        }
        return null;
    }

    /** The user of a phone number who finished registration (has a password), or null. */
    private static JSONObject registered(StubState st, String phone) {
        JSONObject user = st.find("users", "phoneNo", phone);
        return user == null || user.getString("password").isEmpty() ? null : user;
    }

    /**
     * Opens a session: a new login token, and the user's other sessions end (a log-in elsewhere
     * makes the old device's calls answer API-CHAOAICAI-0005). Replies what LoginActivity stores.
     */
    private static Map<String, Object> logIn(StubState st, JSONObject user, String deviceToken) {
        String userId = user.getString("userId");
        st.dropSessions(userId);
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, userId);
        if (!deviceToken.isEmpty()) {
            user.put("deviceTokens", deviceToken);
        }
        return session(st, user, token);
    }

    /** What LoginActivity (and HomeActivity, asking again later) stores of the user and a session's token. */
    static Map<String, Object> session(StubState st, JSONObject user, String token) {
        String userId = user.getString("userId");
        // Set-up steps not done yet: real name, withdrawal password, bank card, avatar, e-mail.
        int unSet = st.bankCard(user) == null ? 1 : 0;
        for (String field : new String[]{"realNameAuthentication", "withdrawalPassword", "imageUrl", "email"}) {
            String v = user.getString(field);
            if (v == null || v.isEmpty() || "0".equals(v)) {
                unSet++;
            }
        }
        int unRead = 0;
        for (Object o : st.list("innerMessages")) {
            JSONObject m = (JSONObject) o;
            if (userId.equals(m.getString("userId")) && "0".equals(m.getString("readFlag"))) {
                unRead++;
            }
        }
        return StubServer.ok("userId", userId,
                "phoneNo", user.getString("phoneNo"),
                "email", user.getString("email"),
                "realNameAuthentication", user.getString("realNameAuthentication"),
                "withdrawalPassword", StubServer.empty(user.getString("withdrawalPassword")) ? "0" : "1",
                "imageUrl", user.getString("imageUrl"),
                "loginToken", token,
                "unReadNum", unRead,
                "playSound", user.getString("playSound"),
                "unSetNum", unSet,
                "deviceTokens", user.getString("deviceTokens"),
                "level", StartHandlers.level(user),
                "levelDescUrl", MessagesHandlers.H5 + "level.html");
    }

    /** A user for a phone number whose registration has not set a password yet. */
    private static JSONObject newUser(StubState st, String phone) {
        JSONObject u = new JSONObject();
        String id = st.nextId();
        while (st.find("users", "userId", id) != null) {
            id = st.nextId();
        }
        u.put("userId", id);
        u.put("phoneNo", phone);
        u.put("userName", phone);
        u.put("password", "");
        u.put("nickName", "");
        u.put("email", "");
        u.put("realName", "");
        u.put("idCard", "");
        u.put("realNameAuthentication", "0");
        u.put("withdrawalPassword", "");
        u.put("imageUrl", "");
        u.put("playSound", "1");
        u.put("inviteCode", "CAC" + id);
        u.put("registerTime", MessagesHandlers.now());
        u.put("availableAmount", "0.00");
        u.put("frozenAmount", "0.00");
        st.list("users").add(u);
        return u;
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private static boolean knownType(String type) {
        return REGISTER.equals(type) || FORGET.equals(type) || SMS_LOGIN.equals(type)
                || "updatePhone_code".equals(type) || "withdraw_code".equals(type) || "updatePhone_verify_code".equals(type);
    }

    /** Captcha letters: none that look alike (0/O, 1/I/L, 2/Z, 5/S, 6/G, 8/B, 9/Q). */
    private static final String LETTERS = "347ACDEFHKMNPRTUVWXY";

    private static String randomText(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }

    /** Draws a captcha text as a small grey PNG with the JDK's own text drawing, headless. */
    static class Captcha {
        static {
            System.setProperty("java.awt.headless", "true");
        }

        static byte[] png(String text) {
            BufferedImage image = new BufferedImage(text.length() * 18 + 6, 27, BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xf0f0f0));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setColor(new Color(0x303030));
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
            g.drawString(text, 3, 22);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        }
    }
}
