package com.syrelio.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the driver platform (the backend the app talks to), on loopback and in memory: its
 * HTTP API at the paths of the app's HostApi, the web pages that it links to, and the push socket
 * on the next port. Seeded with the driver accounts of driver.json. A passenger's new order comes
 * in as POST /passenger/order and is pushed as an offer to every on-duty driver.
 *
 * Start it alone: java -cp ... com.syrelio.backend.DriverPlatform [httpPort] (default 8080; the
 * socket takes httpPort + 1).
 */
public class DriverPlatform {

    /** One driver account and its state. */
    public static class Driver {
        public String phone;
        public String password;
        public String idCard;
        public boolean banned;
        public boolean firstLogin;
        public String driverName;
        public String driverAvatar;
        public String licencePlate;
        public String carColor;
        public String brandName;
        public String carLevelName;
        public String shortName;
        public int driverType;
        public double balance;
        public int poundageType;
        public double poundageMoney;
        public double percent;
        public int unreadCount;
        public boolean inviteOpen;
        public int remindType = 4;
        public String startAddress = "";
        public String endAddress = "";
        transient boolean onDuty;
        transient String token;
        public transient String code;
        transient List<Map<String, Object>> withdrawals = new ArrayList<>();
    }

    /** One order. subStatus: 100 offered, 210 to pick-up, 220 waiting, 300 in trip, 400 arrived, 500 paid. */
    public static class Order {
        public String uuid;
        public int subStatus = 100;
        public int typeTime;
        public String passengerPhone;
        public String originAddress;
        public double originLat;
        public double originLng;
        public String destAddress;
        public double destLat;
        public double destLng;
        public double totalFare;
        public boolean reassigned;
        transient Driver driver;
    }

    static class Refusal extends RuntimeException {
        final int status;
        final int code;

        Refusal(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    private final Gson mGson = new Gson();
    private final Map<String, Driver> mDrivers = new LinkedHashMap<>();
    private final Map<String, Order> mOrders = new LinkedHashMap<>();
    private final Map<WebSocket, Driver> mSockets = Collections.synchronizedMap(new HashMap<>());
    private final Random mRandom = new Random();
    private final HttpServer mHttp;
    private final WebSocketServer mPush;

    public DriverPlatform(int httpPort, int pushPort) throws IOException {
        try (InputStream seed = DriverPlatform.class.getResourceAsStream("/driver.json")) {
            List<Driver> drivers = mGson.fromJson(new InputStreamReader(seed, StandardCharsets.UTF_8),
                    new TypeToken<List<Driver>>() { }.getType());
            for (Driver driver : drivers) {
                driver.withdrawals = new ArrayList<>();
                mDrivers.put(driver.phone, driver);
            }
        }
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        mHttp.createContext("/", this::handle);
        mPush = new WebSocketServer(new InetSocketAddress("127.0.0.1", pushPort)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                String descriptor = handshake.getResourceDescriptor();
                Driver driver = byToken(descriptor.substring(descriptor.indexOf("token=") + 6));
                if (driver == null) {
                    conn.close(1008, "bad token");
                } else {
                    mSockets.put(conn, driver);
                }
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                mSockets.remove(conn);
            }

            @Override
            public void onMessage(WebSocket conn, String message) { }

            @Override
            public void onError(WebSocket conn, Exception ex) { }

            @Override
            public void onStart() { }
        };
        mPush.setReuseAddr(true);
    }

    public void start() throws InterruptedException {
        mHttp.start();
        mPush.start();
    }

    public void stop() throws InterruptedException {
        mHttp.stop(0);
        mPush.stop(1000);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new DriverPlatform(port, port + 1).start();
        System.out.println("driver platform on http://127.0.0.1:" + port + " and ws://127.0.0.1:" + (port + 1));
    }

    public synchronized Driver driver(String phone) {
        return mDrivers.get(phone);
    }

    public synchronized Order order(String uuid) {
        return mOrders.get(uuid);
    }

    /** How many drivers have the push socket open. */
    public int connectedDrivers() {
        return mSockets.size();
    }

    /** Drops every push connection, as a network loss would. */
    public void dropSockets() {
        for (WebSocket socket : new ArrayList<>(mSockets.keySet())) {
            socket.closeConnection(1006, "dropped");
        }
    }

    /** The dispatcher moves an order away from its driver, who is told on the socket. */
    public synchronized void reassign(String uuid) {
        Order order = mOrders.get(uuid);
        order.reassigned = true;
        push(order.driver, 1002, uuid, false, "改派通知", "该订单已改派给其他司机");
    }

    /** The platform opens or closes its invite campaign, and tells the driver. */
    public synchronized void setInviteOpen(String phone, boolean open) {
        Driver driver = mDrivers.get(phone);
        driver.inviteOpen = open;
        push(driver, 6001, null, false, "邀请活动", open ? "邀请活动已开启" : "邀请活动已结束");
    }

    private void push(Driver driver, int type, String orderUuid, boolean isAssign, String title, String content) {
        JsonObject data = new JsonObject();
        data.addProperty("orderUuid", orderUuid);
        data.addProperty("isAssign", isAssign);
        data.addProperty("title", title);
        data.addProperty("content", content);
        JsonObject push = new JsonObject();
        push.addProperty("type", type);
        push.add("data", data);
        synchronized (mSockets) {
            for (Map.Entry<WebSocket, Driver> socket : mSockets.entrySet()) {
                if (socket.getValue() == driver) {
                    socket.getKey().send(push.toString());
                }
            }
        }
    }

    private synchronized Driver byToken(String token) {
        for (Driver driver : mDrivers.values()) {
            if (token != null && token.equals(driver.token)) {
                return driver;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            synchronized (this) {
                body = route(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), params,
                        exchange.getRequestHeaders().getFirst("token"));
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", refusal.code);
            error.addProperty("msg", refusal.getMessage());
            body = error;
        }
        boolean html = body instanceof String;
        byte[] bytes = (html ? (String) body : mGson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Object route(String call, Map<String, String> p, String token) {
        switch (call) {
            case "POST /driver/login": {
                Driver driver = mDrivers.get(p.get("phone"));
                if (driver == null || !driver.password.equals(p.get("password"))) {
                    throw new Refusal(400, 1001, "手机号或密码错误");
                }
                if (driver.banned) {
                    throw new Refusal(403, 1002, "您的账号因违规已被封停，请联系客服");
                }
                driver.token = UUID.randomUUID().toString();
                return result("token", driver.token, "driverType", driver.driverType, "isFirst", driver.firstLogin);
            }
            case "POST /driver/sendCode": {
                Driver driver = mDrivers.get(p.get("phone"));
                if (driver == null) {
                    throw new Refusal(400, 1004, "该手机号未注册");
                }
                driver.code = String.format("%06d", mRandom.nextInt(1000000));
                System.out.println("SMS to " + driver.phone + ": " + driver.code);
                return result();
            }
            case "POST /driver/resetPwd": {
                Driver driver = mDrivers.get(decode(p.get("phone")));
                if (driver == null) {
                    throw new Refusal(400, 1004, "该手机号未注册");
                }
                if (driver.code == null || !driver.code.equals(decode(p.get("code")))) {
                    throw new Refusal(400, 1005, "验证码错误");
                }
                if (!driver.idCard.equalsIgnoreCase(decode(p.get("idCard")))) {
                    throw new Refusal(400, 1006, "身份证号与账号不符");
                }
                driver.password = decode(p.get("password"));
                driver.code = null;
                driver.firstLogin = false;
                return result();
            }
            case "GET /driver/agreement":
                return result("url", "/h5/agreement.html");
            case "GET /h5/agreement.html":
                return page("用户协议", "司机须持证上岗、安全文明驾驶，按平台计价收费；平台依法保护司机的个人信息。");
            case "GET /h5/taxiDriver/register.yueyue":
                return page("司机申请", "出租车司机入驻申请，申请类型：" + p.get("type"));
            case "GET /yue/share_driver":
                return page("邀请好友", signedIn(p.get("token")).driverName + " 邀请您加入，一起接单赚钱");
            case "POST /passenger/order":
                return createOrder(p);
            default:
                return driverCall(call, p, signedIn(token));
        }
    }

    private Object driverCall(String call, Map<String, String> p, Driver driver) {
        switch (call) {
            case "POST /driver/logout":
                driver.token = null;
                driver.onDuty = false;
                return result();
            case "POST /driver/changePwd":
                if (!driver.password.equals(p.get("oldPassword"))) {
                    throw new Refusal(400, 1007, "原密码错误");
                }
                driver.password = p.get("newPassword");
                return result();
            case "GET /driver/info": {
                JsonObject info = mGson.toJsonTree(driver).getAsJsonObject();
                info.remove("password");
                info.remove("idCard");
                return info;
            }
            case "GET /driver/message/unread":
                return result("unreadCount", driver.unreadCount);
            case "GET /driver/invite":
                return result("isOpen", driver.inviteOpen);
            case "POST /driver/withdrawal": {
                double amount = Double.parseDouble(p.get("amount"));
                if (!driver.password.equals(p.get("password"))) {
                    throw new Refusal(400, 1008, "登录密码错误");
                }
                if (amount <= 0 || amount > driver.balance) {
                    throw new Refusal(400, 1009, "可提现余额不足");
                }
                driver.balance = Math.round((driver.balance - amount) * 100) / 100.0;
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                record.put("amount", p.get("amount"));
                record.put("account", p.get("account"));
                record.put("collectType", Integer.parseInt(p.get("collectType")));
                driver.withdrawals.add(0, record);
                return result();
            }
            case "GET /driver/withdrawal/records":
                return driver.withdrawals;
            case "POST /driver/duty/on":
                driver.onDuty = true;
                return result();
            case "POST /driver/duty/off":
                driver.onDuty = false;
                return result();
            case "GET /driver/duty/status":
                return result("onDuty", driver.onDuty);
            case "GET /driver/setting":
                return result("remindType", driver.remindType, "startAddress", driver.startAddress,
                        "endAddress", driver.endAddress);
            case "POST /driver/setting":
                driver.remindType = Integer.parseInt(p.get("remindType"));
                driver.startAddress = p.getOrDefault("startAddress", "");
                driver.endAddress = p.getOrDefault("endAddress", "");
                return result();
            default:
                return orderCall(call, p, driver);
        }
    }

    private Object orderCall(String call, Map<String, String> p, Driver driver) {
        Order order = mOrders.get(p.get("orderUuid"));
        if (order == null) {
            throw new Refusal(404, 1010, "订单不存在");
        }
        if (call.equals("GET /order/detail")) {
            return order;
        }
        if (call.equals("POST /order/take")) {
            if (order.subStatus != 100) {
                throw new Refusal(400, 1011, "订单已被其他司机抢走");
            }
            order.driver = driver;
            order.subStatus = 210;
            return order;
        }
        if (order.driver != driver || order.reassigned) {
            throw new Refusal(403, 1013, "这不是您的订单");
        }
        switch (call) {
            case "POST /order/next":
                if (order.subStatus >= 400) {
                    throw new Refusal(400, 1014, "订单已到达目的地");
                }
                order.subStatus = order.subStatus == 210 ? 220 : order.subStatus == 220 ? 300 : 400;
                if (order.subStatus == 400) {
                    order.totalFare = fare(order);
                }
                return order;
            case "GET /order/fare":
                return result("totalFare", fare(order), "mileage", order.subStatus >= 300 ? kilometres(order) : 0);
            case "POST /order/pay/balance":
                if (order.subStatus != 400) {
                    throw new Refusal(400, 1015, "订单不是待支付状态");
                }
                if (driver.balance < order.totalFare) {
                    throw new Refusal(400, 1012, "余额不足");
                }
                driver.balance = Math.round((driver.balance - order.totalFare) * 100) / 100.0;
                order.subStatus = 500;
                return result();
            case "POST /order/pay/wechat":
                return result("appid", "wx_app_id", "partnerid", "1900000001", "prepayid", "wx" + order.uuid,
                        "noncestr", UUID.randomUUID().toString().replace("-", ""),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned");
            case "POST /order/pay/alipay":
                return result("orderString", "out_trade_no=" + order.uuid + "&total_amount=" + order.totalFare);
            default:
                throw new Refusal(404, 1000, "no such call: " + call);
        }
    }

    private Object createOrder(Map<String, String> p) {
        Order order = new Order();
        order.uuid = UUID.randomUUID().toString().replace("-", "");
        order.passengerPhone = p.get("passengerPhone");
        order.typeTime = Integer.parseInt(p.getOrDefault("typeTime", "1"));
        order.originAddress = p.get("originAddress");
        order.originLat = Double.parseDouble(p.get("originLat"));
        order.originLng = Double.parseDouble(p.get("originLng"));
        order.destAddress = p.get("destAddress");
        order.destLat = Double.parseDouble(p.get("destLat"));
        order.destLng = Double.parseDouble(p.get("destLng"));
        mOrders.put(order.uuid, order);
        for (Driver driver : mDrivers.values()) {
            if (driver.onDuty) {
                push(driver, 1001, order.uuid, false, "新订单", order.originAddress + " → " + order.destAddress);
            }
        }
        return result("orderUuid", order.uuid);
    }

    private Driver signedIn(String token) {
        Driver driver = byToken(token);
        if (driver == null) {
            throw new Refusal(401, 401, "登录已失效，请重新登录");
        }
        return driver;
    }

    /** 10 yuan, then 2.5 a kilometre, to one decimal. */
    static double fare(Order order) {
        return Math.round((10 + 2.5 * kilometres(order)) * 10) / 10.0;
    }

    static double kilometres(Order order) {
        double dLat = Math.toRadians(order.destLat - order.originLat);
        double dLng = Math.toRadians(order.destLng - order.originLng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(order.originLat))
                * Math.cos(Math.toRadians(order.destLat)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371 * 2 * Math.asin(Math.sqrt(a)) * 10) / 10.0;
    }

    /** The app's field encoding (RandomUtil.RandomEncrypt): Base64 of four random characters and the text. */
    static String decode(String encoded) {
        return encoded == null ? null : new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8).substring(4);
    }

    /** A plain web page: the only kind of answer that is a String. */
    private static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text.replace("<", "&lt;") + "</p></body></html>";
    }

    private static Map<String, Object> result(Object... pairs) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            result.put((String) pairs[i], pairs[i + 1]);
        }
        return result;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
