/*
 * Part of the server stand-in (see StubServer): its whole state, in memory, seeded from
 * seed.json. Collections are fastjson objects so that a handler can hand a record on as the
 * reply's fields.
 */
package com.brivatix.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubState {

    /** The seed's collections by name (users, loans, banners, ...). */
    public final JSONObject data;
    /** Uploaded and served files, by name under /chaoaicai/files/. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The last SMS code "sent" to each phone number; tests read it here. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The captcha text of each image handed out, by phone number or session. */
    public final Map<String, String> captchas = new HashMap<>();
    /** Login tokens: token to user id. */
    public final Map<String, String> tokens = new HashMap<>();
    private int sequence = 1000;

    public StubState(JSONObject data) {
        this.data = data;
    }

    public static StubState seeded() {
        return new StubState(readSeed());
    }

    /** Back to the seed: every change since is dropped. */
    public synchronized void reset() {
        data.clear();
        data.putAll(readSeed());
        files.clear();
        smsCodes.clear();
        captchas.clear();
        tokens.clear();
    }

    /** The seed: seed.json, then each area's seed-*.json, whose collections it adds. */
    private static JSONObject readSeed() {
        JSONObject all = new JSONObject();
        for (String name : SEEDS) {
            try (InputStream in = StubState.class.getResourceAsStream(name)) {
                if (in != null) {
                    all.putAll(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                }
            } catch (IOException e) {
                throw new IllegalStateException(name + " can't be read", e);
            }
        }
        return all;
    }

    private static final String[] SEEDS = {"seed.json", "seed-account.json", "seed-settings.json",
            "seed-invest.json", "seed-assets.json", "seed-messages.json"};

    public JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    public JSONObject find(String list, String key, String value) {
        for (Object o : list(list)) {
            JSONObject j = (JSONObject) o;
            if (value != null && value.equals(j.getString(key))) {
                return j;
            }
        }
        return null;
    }

    public synchronized String nextId() {
        return String.valueOf(++sequence);
    }

    /** The user a request's userId and loginToken name, or null when they don't match. */
    public JSONObject user(StubServer.Request r) {
        String userId = tokens.get(r.get("loginToken"));
        if (userId == null || !userId.equals(r.get("userId"))) {
            return null;
        }
        return find("users", "userId", userId);
    }

    /** Ends every session of a user: their calls answer API-CHAOAICAI-0005 until they log in again. */
    public void dropSessions(String userId) {
        tokens.values().removeIf(userId::equals);
    }

    /**
     * Checks a typed SMS code against the last one sent to the phone (userApi/sendSms.app keeps it
     * and its kind in "smsSends") for the expected kind; a right code is used up. Returns what is
     * wrong, or null.
     */
    public String useCode(String phone, String expectedType, String type, String code) {
        if (!phone.matches("1\\d{10}")) {
            return "手机号码格式错误";
        }
        JSONObject send = find("smsSends", "phoneNo", phone);
        String sent = smsCodes.get(phone);
        if (sent == null || send == null || !expectedType.equals(type) || !expectedType.equals(send.getString("smsType"))) {
            return "请先获取短信验证码";
        }
        if (!sent.equals(code)) {
            return "短信验证码错误";
        }
        smsCodes.remove(phone);
        list("smsSends").remove(send);
        return null;
    }

    /** The user's bound bank card, or null. */
    public JSONObject bankCard(JSONObject user) {
        return find("bankCards", "userId", user.getString("userId"));
    }

    public static boolean realNamed(JSONObject user) {
        return "1".equals(user.getString("realNameAuthentication"));
    }
}
