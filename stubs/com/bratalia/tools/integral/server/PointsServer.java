// Stand-in for the gold/points service of the gold screens (login by SMS code, gold, sign-in
// calendar, tasks), which cannot be had. A small HTTP server on 127.0.0.1 that keeps everything in
// memory and answers in the JSON of the beans (BaseResponse envelope, statusCode 200 = success).
// It sends no SMS: the code it would send is logged (and kept for the login check).
// Point the app at it with the system property "integral.api.base" = baseUrl().
// Run alone: java ... com.bratalia.tools.integral.server.PointsServer [port]
package com.bratalia.tools.integral.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class PointsServer {
    public static final int OK = 200;
    public static final int WRONG_CODE = 1001;
    public static final int BOUND_ELSEWHERE = 1002;
    public static final int TASK_DONE = 1003;
    public static final int BAD_REQUEST = 400;
    public static final int BAD_TOKEN = 401;

    /** Gold of day 1..7 of a sign-in streak (the 7th also for every later day). */
    private final String[] awards = {"10", "20", "30", "40", "50", "60", "100"};

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer http;
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<JsonObject> tasks = new ArrayList<>();
    private LocalDate today = LocalDate.now();

    static class User {
        String id = UUID.randomUUID().toString();
        String phone;
        String token;
        String deviceId;
        int gold;
        int todayGold;
        LocalDate day;
        /** Last day signed in and the number of consecutive days up to it. */
        LocalDate lastSign;
        int streak;
        Map<String, Integer> surplus = new HashMap<>();
        Map<String, Boolean> rewarded = new HashMap<>();
    }

    private PointsServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port). */
    public static PointsServer start(int port) throws IOException {
        PointsServer server = new PointsServer(port);
        server.http.start();
        return server;
    }

    public static PointsServer start() throws IOException {
        return start(0);
    }

    public static void main(String[] args) throws IOException {
        PointsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("points server at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- set-up and inspection (tests, local runs) ----

    /** A registered, logged-in user; answers the token. */
    public synchronized String addUser(String phone, int gold, int todayGold, boolean signedToday) {
        User u = user(phone);
        u.gold = gold;
        u.todayGold = todayGold;
        if (signedToday) {
            u.lastSign = today;
            u.streak = 1;
        }
        return login(u, "");
    }

    /** A task every user gets (a TaskBean.DataBean as JSON); its surplus is strategyMaxNumber a day. */
    public synchronized void addTask(String json) {
        tasks.add(gson.fromJson(json, JsonObject.class));
    }

    /** The last code "sent" to the phone, as the log shows it. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    public synchronized String tokenOf(String phone) {
        User u = byPhone.get(phone);
        return u == null ? null : u.token;
    }

    public synchronized int gold(String token) {
        return byToken.get(token).gold;
    }

    public synchronized int surplus(String token, String taskId) {
        User u = byToken.get(token);
        roll(u);
        return u.surplus.get(taskId);
    }

    public synchronized void nextDay() {
        today = today.plusDays(1);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1) + 1);
        Map<String, Object> answer;
        synchronized (this) {
            answer = answer(endpoint, q);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String endpoint, Map<String, String> q) {
        switch (endpoint) {
            case "UserService/SendCode":
                return sendCode(q.get("phone"));
            case "UserService/Login":
                return login(q);
            case "SignService/SignRule":
                return ok(signRule(q.get("packageName")));
        }
        User u = byToken.get(q.getOrDefault("token", ""));
        if (u == null && endpoint.equals("TaskService/GetTaskList")) {
            // Not logged in: the tasks as a new user would have them today.
            u = new User();
            u.day = today;
            roll(u);
        }
        if (u == null) {
            return error(BAD_TOKEN, "请先登录");
        }
        roll(u);
        switch (endpoint) {
            case "UserService/UserInfo":
                return ok(userInfo(u));
            case "SignService/SignIn":
                signIn(u);
                return ok(userInfo(u));
            case "TaskService/GetTaskList":
                return ok(taskList(u));
            case "TaskService/CompleteTask":
                return completeTask(u, q.getOrDefault("taskId", ""));
            case "IntegralService/RandomIntegral":
                if (!spinsLeft(u)) {
                    return error(TASK_DONE, "任务已完成");
                }
                int amount = random.nextInt(100) + 1;
                add(u, amount);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("ifAmount", amount);
                return ok(data);
            default:
                return error(BAD_REQUEST, "unknown endpoint " + endpoint);
        }
    }

    private Map<String, Object> sendCode(String phone) {
        if (phone == null || !phone.matches("1[0-9]{10}")) {
            return error(BAD_REQUEST, "手机号错误");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("PointsServer: SMS to " + phone + ": code " + code);
        return ok(null);
    }

    private Map<String, Object> login(Map<String, String> q) {
        String phone = q.getOrDefault("phone", "");
        String code = q.get("code");
        if (code == null || code.length() != 4 || !code.equals(codes.get(phone))) {
            return error(WRONG_CODE, "验证码错误");
        }
        String deviceId = q.getOrDefault("deviceId", "");
        User u = byPhone.get(phone);
        if (u != null && u.deviceId != null && !u.deviceId.isEmpty() && !u.deviceId.equals(deviceId)
                && !"true".equals(q.get("cover"))) {
            return error(BOUND_ELSEWHERE, "该手机号已在其他设备登录，继续登录将覆盖原设备");
        }
        codes.remove(phone);
        if (u == null) {
            u = user(phone);
        }
        login(u, deviceId);
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("utId", u.token);
        token.put("utUserId", u.id);
        token.put("utCreateTime", System.currentTimeMillis());
        token.put("utValidity", 30);
        Map<String, Object> userDo = new LinkedHashMap<>();
        userDo.put("userId", u.id);
        userDo.put("userPhone", u.phone);
        userDo.put("userNickName", u.phone.substring(0, 3) + "****" + u.phone.substring(7));
        userDo.put("isUserIsBind", true);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userTokenDo", token);
        data.put("userDo", userDo);
        return ok(data);
    }

    private User user(String phone) {
        User u = byPhone.get(phone);
        if (u == null) {
            u = new User();
            u.phone = phone;
            u.day = today;
            byPhone.put(phone, u);
        }
        return u;
    }

    private String login(User u, String deviceId) {
        if (u.token != null) {
            byToken.remove(u.token);
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.deviceId = deviceId;
        byToken.put(u.token, u);
        return u.token;
    }

    /** A new day: today's gold starts at 0 and every task again has its daily number. */
    private void roll(User u) {
        if (!today.equals(u.day)) {
            u.day = today;
            u.todayGold = 0;
            u.surplus.clear();
            u.rewarded.clear();
        }
        for (JsonObject t : tasks) {
            String id = t.get("taskId").getAsString();
            u.surplus.putIfAbsent(id, t.has("strategyMaxNumber") ? number(t, "strategyMaxNumber") : 1);
        }
    }

    private void add(User u, int amount) {
        u.gold += amount;
        u.todayGold += amount;
    }

    /**
     * comboNumber counts the consecutive days signed before today (the client marks today itself
     * with isTodaySign): a streak that ended yesterday or today goes on, an older one is over.
     */
    private Map<String, Object> userInfo(User u) {
        boolean signedToday = today.equals(u.lastSign);
        int combo = signedToday ? u.streak - 1 : today.minusDays(1).equals(u.lastSign) ? u.streak : 0;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalIntegral", u.gold);
        data.put("comboNumber", combo);
        data.put("todayIntegral", u.todayGold);
        data.put("isTodaySign", signedToday);
        return data;
    }

    private void signIn(User u) {
        if (today.equals(u.lastSign)) {
            return;
        }
        u.streak = today.minusDays(1).equals(u.lastSign) ? u.streak + 1 : 1;
        u.lastSign = today;
        add(u, Integer.parseInt(awards[Math.min(u.streak, 7) - 1]));
    }

    private Map<String, Object> signRule(String packageName) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("stId", "sign-rule-1");
        data.put("stApplicationId", packageName);
        for (int i = 0; i < awards.length; i++) {
            data.put("stSerialAwards" + (i + 1), awards[i]);
        }
        data.put("stAdData", "");
        data.put("toDayDate", today.toEpochDay() * 86_400_000L);
        return data;
    }

    private List<JsonObject> taskList(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : tasks) {
            JsonObject copy = t.deepCopy();
            String id = t.get("taskId").getAsString();
            copy.addProperty("surplus", String.valueOf(u.surplus.get(id)));
            copy.addProperty("isReward", u.rewarded.getOrDefault(id, false));
            list.add(copy);
        }
        return list;
    }

    /**
     * One more time of the task (surplus-1, +strategyProportion gold) while any is left; after
     * that a task with taskIsReward gives its reward (+taskRewardAmount) once. A TOTAL_REWARD_TASK
     * ("finish all") is refused until every other task of its group (tgName) has surplus 0.
     */
    private Map<String, Object> completeTask(User u, String taskId) {
        JsonObject task = null;
        for (JsonObject t : tasks) {
            if (t.get("taskId").getAsString().equals(taskId)) {
                task = t;
            }
        }
        if (task == null) {
            return error(BAD_REQUEST, "任务不存在");
        }
        if (!groupDone(u, task)) {
            return error(TASK_DONE, "任务未完成");
        }
        int left = u.surplus.get(taskId);
        int amount;
        if (left > 0) {
            u.surplus.put(taskId, --left);
            amount = number(task, "strategyProportion");
        } else if (bool(task, "taskIsReward") && !u.rewarded.getOrDefault(taskId, false)) {
            u.rewarded.put(taskId, true);
            amount = number(task, "taskRewardAmount");
        } else {
            return error(TASK_DONE, "任务已完成");
        }
        add(u, amount);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("surplus", left);
        data.put("proportion", amount);
        data.put("strategyExecuteId", UUID.randomUUID().toString());
        return ok(data);
    }

    private boolean groupDone(User u, JsonObject task) {
        if (!"TOTAL_REWARD_TASK".equals(text(task, "taskType"))) {
            return true;
        }
        for (JsonObject t : tasks) {
            if (t != task && text(task, "tgName").equals(text(t, "tgName"))
                    && u.surplus.get(t.get("taskId").getAsString()) > 0) {
                return false;
            }
        }
        return true;
    }

    /** The turntable's gold draw is refused, as a finished task is, once the turntable task has no spins left. */
    private boolean spinsLeft(User u) {
        for (JsonObject t : tasks) {
            if ("BIG_TURNTABLE_TASK".equals(text(t, "taskType")) && u.surplus.get(t.get("taskId").getAsString()) == 0) {
                return false;
            }
        }
        return true;
    }

    private static int number(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private Map<String, Object> ok(Object data) {
        Map<String, Object> r = envelope(OK, "");
        r.put("data", data);
        return r;
    }

    private Map<String, Object> error(int code, String msg) {
        return envelope(code, msg);
    }

    private Map<String, Object> envelope(int code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("statusCode", code);
        r.put("timeStamp", System.currentTimeMillis());
        r.put("errorMsg", msg);
        return r;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
