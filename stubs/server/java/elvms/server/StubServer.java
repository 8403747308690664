/*
 * Stand-in for the ELVMS server (the real one can't be had): a small HTTP server speaking the
 * driver app's protocol, with state loaded from a seed file (stubs/server/seed.json) and changed
 * by the calls. The POST body is the DES text of the request JSON (?encrypt=true); answers are
 * {"code":0,"data":"<DES text of JSON>"}, {"code":0,"message":"..."} or {"code":1,"message":reason}.
 * Run: main(port, seed file); tests: StubServer.start(0, seed) then url() and stop().
 */
package elvms.server;

import com.draradex.android.elvms.driver.util.DesUtils;
import com.draradex.android.elvms.driver.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public class StubServer {

    private static final String ROOT = "/driver/";
    private static final String[] LIST_KEYS = {"id", "taskNumber", "title", "type", "status", "statusText",
            "plateNumber", "plateColor", "startDate"};

    private final HttpServer http;
    private final JsonObject version;
    private final String serviceNumber;
    private final List<JsonObject> drivers = new ArrayList<>();
    private final Map<Long, JsonObject> orders = new LinkedHashMap<>();
    private final List<JsonObject> fuelVehicles = new ArrayList<>();
    private final List<JsonObject> fuelStations = new ArrayList<>();
    private final List<JsonObject> fuelRecords = new ArrayList<>();
    private final List<JsonObject> pendingFuelOrders = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 1001;

    /** A refusal: answered as {"code":1,"message":reason}. */
    private static class Refused extends RuntimeException {
        Refused(String reason) {
            super(reason);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9526;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println("ELVMS server stand-in: " + start(port, seed).url());
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with the state from the seed file. */
    public static StubServer start(int port, File seed) throws IOException {
        JsonObject data;
        try (Reader in = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        StubServer server = new StubServer(port, data);
        server.http.start();
        return server;
    }

    private StubServer(int port, JsonObject seed) throws IOException {
        version = seed.getAsJsonObject("version");
        serviceNumber = seed.get("serviceNumber").getAsString();
        addAll(drivers, seed, "drivers");
        addAll(fuelVehicles, seed, "fuelVehicles");
        addAll(fuelStations, seed, "fuelStations");
        addAll(fuelRecords, seed, "fuelRecords");
        List<JsonObject> list = new ArrayList<>();
        addAll(list, seed, "orders");
        for (JsonObject o : list) {
            for (String key : new String[]{"startDate", "endDate"}) {
                o.addProperty(key, String.valueOf(parseTime(str(o, key))));
            }
            orders.put(o.get("id").getAsLong(), o);
        }
        files.put("sample.jpg", placeholderJpeg());
        files.put(fileName(str(version, "apkUrl")), "placeholder APK of the ELVMS stand-in".getBytes(StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(ROOT, this::handle);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
    }

    public void stop() {
        http.stop(0);
    }

    /** A copy of the order with this id, or null. */
    public synchronized JsonObject order(long id) {
        JsonObject o = orders.get(id);
        return o == null ? null : o.deepCopy();
    }

    /** A copy of the driver with this mobile number, or null. */
    public synchronized JsonObject driver(String mobileNumber) {
        return drivers.stream().filter(d -> mobileNumber.equals(str(d, "mobileNumber")))
                .map(JsonObject::deepCopy).findFirst().orElse(null);
    }

    /** Copies of all fuel fills, in the order they were recorded. */
    public synchronized List<JsonObject> fuelRecords() {
        return fuelRecords.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    /** Copies of the pending fuel registrations. */
    public synchronized List<JsonObject> pendingFuelOrders() {
        return pendingFuelOrders.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    /** Changes the latest app version the update check reports (updateType 1: forced). */
    public synchronized void setLatestVersion(String latest, int updateType) {
        version.addProperty("version", latest);
        version.addProperty("updateType", updateType);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(ROOT.length());
            if (path.startsWith("files/")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(path.substring("files/".length()));
                }
                String type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
                send(ex, bytes == null ? 404 : 200, type, bytes == null ? new byte[0] : bytes);
                return;
            }
            boolean encrypt = ("" + ex.getRequestURI().getQuery()).contains("encrypt=true");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject answer = new JsonObject();
            try {
                if (encrypt && !body.isEmpty()) {
                    body = DesUtils.decrypt(body);
                }
                JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                String base = "http://" + ex.getRequestHeaders().getFirst("Host") + ROOT;
                Object result;
                synchronized (this) {
                    result = call(path.replaceAll("/android/.*$", ""), req, base);
                }
                answer.addProperty("code", 0);
                if (result instanceof String) {
                    answer.addProperty("message", (String) result);
                } else {
                    String json = result.toString();
                    answer.addProperty("data", encrypt ? DesUtils.encrypt(json) : json);
                }
            } catch (Refused r) {
                answer.addProperty("code", 1);
                answer.addProperty("message", r.getMessage());
            } catch (Exception e) {
                answer.addProperty("code", 1);
                answer.addProperty("message", "请求数据有误");
            }
            send(ex, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Runs one endpoint: a JsonElement answer is data, a String answer is a message. */
    private Object call(String name, JsonObject req, String base) {
        switch (name) {
            case "system/checkUpdate": {
                JsonObject v = version.deepCopy();
                v.addProperty("apkUrl", absolute(base, str(version, "apkUrl")));
                return v;
            }
            case "driverinfo/initAppData": {
                JsonObject o = new JsonObject();
                o.addProperty("serviceNumber", serviceNumber);
                return o;
            }
            case "driverinfo/login": {
                JsonObject d = drivers.stream().filter(x -> str(x, "mobileNumber").equals(str(req, "mobileNumber")))
                        .findFirst().orElseThrow(() -> new Refused("该手机号未注册"));
                if (!str(d, "password").equals(str(req, "password"))) {
                    throw new Refused("密码错误");
                }
                return pick(d, "id", "number", "name", "displayFlag", "vehicleInfo");
            }
            case "driverinfo/resetpwd": {
                JsonObject d = driver(req);
                if (!str(d, "password").equals(str(req, "oldPassword"))) {
                    throw new Refused("原密码错误");
                }
                if (str(req, "password").isEmpty()) {
                    throw new Refused("新密码不能为空");
                }
                d.addProperty("password", str(req, "password"));
                d.addProperty("displayFlag", 0);
                return pick(d, "displayFlag");
            }
            case "driverinfo/waitingOrderList": {
                String number = str(driver(req), "number");
                List<JsonObject> list = new ArrayList<>();
                for (int i = pendingFuelOrders.size() - 1; i >= 0; i--) {
                    if (number.equals(str(pendingFuelOrders.get(i), "number"))) {
                        list.add(pick(pendingFuelOrders.get(i), LIST_KEYS));
                    }
                }
                driverOrders(number).filter(o -> status(o) <= 2)
                        .sorted(Comparator.comparing((JsonObject o) -> o.get("startDate").getAsLong()).thenComparing(o -> id(o)))
                        .forEach(o -> list.add(pick(o, LIST_KEYS)));
                return offsetPage(list, req);
            }
            case "driverinfo/typeOrderList": {
                int type = req.get("type").getAsInt();
                return idPage(driverOrders(str(driver(req), "number")).filter(o -> o.get("type").getAsInt() == type), req);
            }
            case "driverinfo/completeOrderList":
                return idPage(driverOrders(str(driver(req), "number")).filter(o -> status(o) == 3 && o.get("type").getAsInt() != 7), req);
            case "dispatch/getDetail":
            case "dispatch/initRegisterOrderData": {
                JsonObject o = driverOrder(req).deepCopy();
                o.addProperty("photoPatch", absolute(base, str(o, "photoPatch")));
                return o;
            }
            case "dispatch/getOtherDetail": {
                JsonObject o = driverOrder(req);
                JsonObject r = pick(o, "plateNumber", "remark");
                r.addProperty("startDateText", timeText(o.get("startDate").getAsLong()));
                r.addProperty("endDateText", timeText(o.get("endDate").getAsLong()));
                r.addProperty("photoPatch", absolute(base, str(o, "photoPatch")));
                return r;
            }
            case "dispatch/submitOrder": {
                JsonObject o = driverOrder(req);
                if (status(o) != 0 && status(o) != 2) {
                    throw new Refused("任务单当前状态为" + str(o, "statusText") + ",不能提交");
                }
                for (String key : new String[]{"isDeadHead", "smallIncome", "selfSmallIncome", "luggageIncome", "settleAmount"}) {
                    if (req.has(key) && !req.get(key).isJsonNull()) {
                        o.addProperty(key, str(req, key));
                    }
                }
                if (req.has("ticketDetails") && req.get("ticketDetails").isJsonArray()) {
                    for (JsonElement e : req.getAsJsonArray("ticketDetails")) {
                        JsonObject sent = e.getAsJsonObject();
                        for (JsonElement t : o.getAsJsonArray("ticketDetails")) {
                            if (t.getAsJsonObject().get("id").getAsLong() == sent.get("id").getAsLong()) {
                                for (String key : new String[]{"ticketCount", "freeTicketCount", "halfTicketCount"}) {
                                    t.getAsJsonObject().addProperty(key, str(sent, key));
                                }
                            }
                        }
                    }
                }
                if (status(o) == 0) {
                    recordMileage(o, req);
                }
                keepTicketPhoto(o, req);
                setStatus(o, 3, "已完成");
                return "提交成功";
            }
            case "dispatch/submitQuestion": {
                JsonObject o = driverOrder(req);
                if (status(o) != 0 && status(o) != 2) {
                    throw new Refused("任务单当前状态为" + str(o, "statusText") + ",不能申报问题");
                }
                if (!o.has("reports")) {
                    o.add("reports", new JsonArray());
                }
                JsonObject report = pick(req, "reason", "type");
                report.addProperty("time", timeText(System.currentTimeMillis()));
                o.getAsJsonArray("reports").add(report);
                keepTicketPhoto(o, req);
                setStatus(o, 1, "已提请调整");
                return "问题申报成功";
            }
            case "driverinfo/initFuelData": {
                String number = str(driver(req), "number");
                JsonArray vehicles = new JsonArray();
                fuelVehicles.stream().filter(v -> number.equals(str(v, "number")))
                        .forEach(v -> vehicles.add(pick(v, "plateNumber", "fuelTypeText", "fuelUnitText", "firstFlag")));
                JsonArray stations = new JsonArray();
                fuelStations.forEach(s -> stations.add(s.deepCopy()));
                JsonObject r = new JsonObject();
                r.add("vehicles", vehicles);
                r.add("fuelStations", stations);
                if (vehicles.size() > 0) {
                    r.addProperty("fuelTypeText", str(vehicles.get(0).getAsJsonObject(), "fuelTypeText"));
                    r.addProperty("fuelunittext", str(vehicles.get(0).getAsJsonObject(), "fuelUnitText"));
                }
                r.addProperty("fuelTimeText", timeText(System.currentTimeMillis()));
                return r;
            }
            case "driverinfo/submitFuelOrder": {
                String number = str(driver(req), "number");
                JsonObject v = fuelVehicles.stream()
                        .filter(x -> number.equals(str(x, "number")) && str(x, "plateNumber").equals(str(req, "plateNumber")))
                        .findFirst().orElseThrow(() -> new Refused("车牌号不存在"));
                JsonObject s = fuelStations.stream().filter(x -> str(x, "id").equals(str(req, "fsId")))
                        .findFirst().orElseThrow(() -> new Refused("加注站点不存在"));
                BigDecimal price;
                BigDecimal quantity;
                try {
                    price = new BigDecimal(str(req, "price"));
                    quantity = new BigDecimal(str(req, "fuelNumber"));
                } catch (NumberFormatException e) {
                    throw new Refused("加注数量或单价有误");
                }
                if (price.signum() <= 0 || quantity.signum() <= 0) {
                    throw new Refused("加注数量或单价有误");
                }
                if (str(req, "fuelPic").isEmpty()) {
                    throw new Refused("请上传油票图片");
                }
                long id = nextId++;
                JsonObject r = pick(v, "number", "plateNumber", "plateColor", "fuelTypeText");
                r.addProperty("id", id);
                r.addProperty("fuelTimeText", timeText(System.currentTimeMillis()));
                r.addProperty("fuelStationText", str(s, "name"));
                r.addProperty("fuelNumber", str(req, "fuelNumber"));
                r.addProperty("price", str(req, "price"));
                r.addProperty("amount", price.multiply(quantity).setScale(2, RoundingMode.HALF_UP).toPlainString());
                r.addProperty("mileage", str(req, "mileage"));
                r.addProperty("fuelPicPatch", savePhoto(str(req, "fuelPic"), "fuel-" + id + ".jpg"));
                if (!str(req, "mileagePic").isEmpty()) {
                    r.addProperty("mileagePicPatch", savePhoto(str(req, "mileagePic"), "mileage-" + id + ".jpg"));
                }
                fuelRecords.add(r);
                v.addProperty("firstFlag", 0);
                pendingFuelOrders.removeIf(p -> number.equals(str(p, "number")) && str(p, "id").equals(str(req, "id")));
                return "提交成功";
            }
            case "driverinfo/fuelList": {
                String number = str(driver(req), "number");
                List<JsonObject> list = fuelRecords.stream().filter(r -> number.equals(str(r, "number")))
                        .sorted(Comparator.comparing((JsonObject r) -> id(r)).reversed()).map(r -> {
                            JsonObject c = r.deepCopy();
                            c.addProperty("fuelPicPatch", absolute(base, str(r, "fuelPicPatch")));
                            return c;
                        }).collect(Collectors.toList());
                return offsetPage(list, req);
            }
            case "driverinfo/waitRegisterFuelOrder": {
                JsonObject d = driver(req);
                JsonObject p = new JsonObject();
                p.addProperty("id", nextId++);
                p.addProperty("number", str(d, "number"));
                p.addProperty("type", -1);
                p.addProperty("status", 0);
                p.addProperty("statusText", "待登记");
                p.addProperty("title", "加油登记");
                p.addProperty("taskNumber", "");
                if (d.has("vehicleInfo") && d.get("vehicleInfo").isJsonObject()) {
                    JsonObject vi = d.getAsJsonObject("vehicleInfo");
                    p.addProperty("plateNumber", str(vi, "plateNumber"));
                    p.addProperty("plateColor", str(vi, "plateColor"));
                }
                p.addProperty("startDate", String.valueOf(System.currentTimeMillis()));
                pendingFuelOrders.add(p);
                return "操作成功";
            }
            default:
                throw new Refused("接口不存在");
        }
    }

    private JsonObject driver(JsonObject req) {
        return drivers.stream().filter(d -> str(d, "number").equals(str(req, "number")))
                .findFirst().orElseThrow(() -> new Refused("司机信息不存在,请重新登录"));
    }

    private Stream<JsonObject> driverOrders(String number) {
        return orders.values().stream().filter(o -> number.equals(str(o, "number")));
    }

    private JsonObject driverOrder(JsonObject req) {
        return driverOrders(str(driver(req), "number")).filter(o -> str(o, "taskNumber").equals(str(req, "taskNumber")))
                .findFirst().orElseThrow(() -> new Refused("任务单不存在"));
    }

    /** firstResult is the count of items the app already holds. */
    private static JsonArray offsetPage(List<JsonObject> list, JsonObject req) {
        JsonArray page = new JsonArray();
        list.stream().skip(Math.max(0, req.get("firstResult").getAsInt())).limit(req.get("pageSize").getAsInt())
                .forEach(page::add);
        return page;
    }

    /** Newest first; firstResult <= 0 is the first page, else the id of the last item the app holds. */
    private static JsonArray idPage(Stream<JsonObject> items, JsonObject req) {
        long after = req.get("firstResult").getAsLong();
        JsonArray page = new JsonArray();
        items.filter(o -> after <= 0 || id(o) < after).sorted(Comparator.comparing((JsonObject o) -> id(o)).reversed())
                .limit(req.get("pageSize").getAsInt()).forEach(o -> page.add(pick(o, LIST_KEYS)));
        return page;
    }

    /**
     * Records the legs of a pending order as its registration screen shows them: up to the leg
     * ending at the last ticket row with passengers, the legs driven with passengers (type not 0)
     * and that leg carry their distance as heavy mileage. A submission with no passengers keeps them.
     */
    private static void recordMileage(JsonObject order, JsonObject req) {
        String lastEnd = null;
        if (req.has("ticketDetails") && req.get("ticketDetails").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("ticketDetails")) {
                JsonObject t = e.getAsJsonObject();
                if (Utils.toInt(str(t, "ticketCount")) + Utils.toInt(str(t, "freeTicketCount"))
                        + Utils.toInt(str(t, "halfTicketCount")) > 0) {
                    lastEnd = str(t, "endId");
                }
            }
        }
        if (lastEnd == null || !order.has("mileageDetails")) {
            return;
        }
        double heavy = 0;
        double empty = 0;
        boolean reached = false;
        for (JsonElement e : order.getAsJsonArray("mileageDetails")) {
            JsonObject leg = e.getAsJsonObject();
            boolean ends = lastEnd.equals(str(leg, "endId"));
            if (!reached && (ends || leg.get("type").getAsInt() != 0)) {
                leg.addProperty("weightMileage", str(leg, "emptyMileage"));
                leg.addProperty("emptyMileage", "0");
            }
            reached |= ends;
            heavy += Utils.toDouble(str(leg, "weightMileage"));
            empty += Utils.toDouble(str(leg, "emptyMileage"));
        }
        order.addProperty("totalMileage", "重驶" + (int) heavy + "公里,空驶" + (int) empty + "公里");
    }

    private void keepTicketPhoto(JsonObject order, JsonObject req) {
        if (!str(req, "ticketPhoto").isEmpty()) {
            order.addProperty("photoPatch", savePhoto(str(req, "ticketPhoto"), "waybill-" + id(order) + "-" + (nextId++) + ".jpg"));
        }
    }

    /** Keeps the Base64 photo as a file served under files/, and returns that relative path. */
    private String savePhoto(String base64, String name) {
        files.put(name, Base64.getMimeDecoder().decode(base64));
        return "files/" + name;
    }

    private static void setStatus(JsonObject order, int status, String text) {
        order.addProperty("status", status);
        order.addProperty("statusText", text);
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                o.add(key, from.get(key).deepCopy());
            }
        }
        return o;
    }

    private static void addAll(List<JsonObject> to, JsonObject seed, String key) {
        if (seed.has(key)) {
            seed.getAsJsonArray(key).forEach(e -> to.add(e.getAsJsonObject()));
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    private static int status(JsonObject o) {
        return o.get("status").getAsInt();
    }

    private static String absolute(String base, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    private static String fileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String timeText(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** Seed times are written "yyyy-MM-dd HH:mm"; the app reads them as epoch milliseconds. */
    private static long parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("seed time " + text, e);
        }
    }

    private static byte[] placeholderJpeg() throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x9E9E9E));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
