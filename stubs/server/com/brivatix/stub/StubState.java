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
}
