package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for 响钱猫's HTTP backend (URLDefind.HOST), which can't be had here. It serves the
 * calls the app makes, on the JDK's HTTP server on loopback. Its content (products, news, banners,
 * notices, cities, the agreement page) is content.json beside it; customers, codes, orders and
 * feedback live in memory. Image codes are drawn as PNGs and, like the SMS codes it would text,
 * written to its log. Run on its own:
 * mvn -q compile exec:java -Dexec.mainClass=backend.Backend -Dexec.args=8080
 */
public class Backend {
    private static final String[] TEXT_FIELDS = {"name", "headImg", "selfCard", "income", "ticket"};
    private static final String[] NUMBER_FIELDS = {"sex", "cityId", "marriage", "edcation", "profession",
            "incomeType", "companyType", "workTime", "sixProvident", "sixSocial", "haveCreditCard",
            "housePropety", "carPropety", "haveLoan", "creditCase"};
    /** 7-segment patterns of the digits 0-9, bits a..g */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private final HttpServer server;
    private final JsonObject content;
    private final Random random = new Random();
    private final Set<String> imageCodes = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<JsonObject> customers = new ArrayList<>();
    private final Map<Long, String> passwords = new HashMap<>();
    private final Map<String, JsonObject> tickets = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    private String lastImageCode;

    public Backend(int port) throws IOException {
        content = JsonParser.parseReader(new InputStreamReader(
                Backend.class.getResourceAsStream("content.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        log("listening on " + host());
    }

    public static void main(String[] args) throws IOException {
        new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The image code last drawn, as its log shows it. */
    public synchronized String lastImageCode() {
        return lastImageCode;
    }

    /** The SMS code last sent to a mobile for a type, as its log shows it. */
    public synchronized String smsCode(String mobile, int type) {
        return smsCodes.get(mobile + "/" + type);
    }

    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> p = params(exchange);
            JsonObject customer = tickets.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", solid(path));
            } else if (path.startsWith("/download/")) {
                send(exchange, 200, "application/vnd.android.package-archive", new byte[64 * 1024]);
            } else if (path.equals("/xianjinhuishou.html")) {
                send(exchange, 200, "text/html; charset=utf-8", bytes(content.get("agreement").getAsString()));
            } else if (path.equals("/api/random/code")) {
                send(exchange, 200, "image/png", imageCode());
            } else {
                JsonObject answer = api(path, p, customer, base);
                send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                        bytes((answer == null ? fail("接口不存在") : answer).toString()));
            }
        } catch (RuntimeException e) {
            log("error: " + e);
            send(exchange, 500, "application/json; charset=utf-8", bytes(fail("服务器错误").toString()));
        }
    }

    private JsonObject api(String path, Map<String, String> p, JsonObject customer, String base) {
        switch (path) {
            case "/api/customer/sendCaptcha":
                return sendCaptcha(p.get("mobile"), p.get("type"), p.get("imgcode"));
            case "/api/customer/reg":
                return register(p);
            case "/api/customer/login":
                return login(p);
            case "/api/customer/resetPassword": {
                JsonObject found = findCustomer(p.get("mobile"));
                if (!useSmsCode(p.get("mobile"), "3", p.get("code"))) {
                    return fail("短信验证码错误");
                }
                if (found == null) {
                    return fail("该手机号未注册");
                }
                passwords.put(found.get("id").getAsLong(), p.get("password"));
                return ok();
            }
            case "/api/customer/edit":
                return customer == null ? fail("请先登录") : edit(customer, p);
            case "/api/dictionary/cityList": {
                JsonObject answer = ok();
                answer.add("data", content.get("cities"));
                return answer;
            }
            case "/api/appnew/maininfo": {
                JsonObject answer = ok();
                answer.add("banners", pick("banners", base, "id", "img"));
                answer.add("funclist", pick("funclist", base, "id", "name", "icon"));
                answer.add("notices", pick("notices", base, "id", "img"));
                return answer;
            }
            case "/api/appnew/newslist": {
                JsonObject answer = ok();
                answer.add("list", pick("news", base, "id", "name", "img", "createtime"));
                return answer;
            }
            case "/api/appnew/newsdetail":
                return detail(find("news", p.get("id")), base, "name", "content");
            case "/api/appnew/imgdetail": {
                JsonObject found = find("banners", p.get("id"));
                return detail(found != null ? found : find("notices", p.get("id")), base, "title", "content");
            }
            case "/api/appnew/funcdetail":
                return detail(find("funclist", p.get("id")), base, "name", "img", "desc", "introduct", "amount");
            case "/api/appnew/addorder":
                return customer == null ? fail("请先登录") : addOrder(customer, p);
            case "/api/appnew/orderlist":
                return customer == null ? fail("请先登录") : orderList(customer);
            case "/api/appnew/orderdetail": {
                JsonObject order = customer == null ? null : findOrder(customer, p.get("id"));
                return detail(order, base, "fname", "desc");
            }
            case "/api/general/feedback/save": {
                String text = p.get("textContent");
                if (text == null || text.trim().isEmpty()) {
                    return fail("请输入反馈意见");
                }
                feedback.add(text);
                log("feedback: " + text);
                return ok();
            }
            default:
                return null;
        }
    }

    private JsonObject sendCaptcha(String mobile, String type, String imgcode) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        if (!imageCodes.remove(imgcode)) {
            return fail("图形验证码错误");
        }
        if ("1".equals(type) && findCustomer(mobile) != null) {
            return fail("该手机号已注册");
        }
        if ("3".equals(type) && findCustomer(mobile) == null) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "/" + type, code);
        log("sms to " + mobile + " type " + type + ": " + code);
        return ok();
    }

    private boolean useSmsCode(String mobile, String type, String code) {
        return code != null && smsCodes.remove(mobile + "/" + type, code);
    }

    private JsonObject register(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (!useSmsCode(mobile, "1", p.get("code"))) {
            return fail("短信验证码错误");
        }
        if (findCustomer(mobile) != null) {
            return fail("该手机号已注册");
        }
        JsonObject customer = newCustomer(mobile);
        passwords.put(customer.get("id").getAsLong(), p.get("password"));
        JsonObject answer = ok();
        answer.add("data", customer);
        return answer;
    }

    private JsonObject login(Map<String, String> p) {
        String mobile = p.get("mobile");
        JsonObject customer = findCustomer(mobile);
        if (p.containsKey("password")) {
            if (customer == null || !p.get("password").equals(passwords.get(customer.get("id").getAsLong()))) {
                return fail("手机号或密码错误");
            }
        } else {
            if (!useSmsCode(mobile, "2", p.get("code"))) {
                return fail("短信验证码错误");
            }
            if (customer == null) {
                customer = newCustomer(mobile);
            }
        }
        String ticket = UUID.randomUUID().toString();
        customer.addProperty("ticket", ticket);
        tickets.put(ticket, customer);
        JsonObject answer = ok();
        answer.add("data", customer);
        return answer;
    }

    private JsonObject edit(JsonObject customer, Map<String, String> p) {
        for (String field : new String[]{"name", "mobile", "selfCard"}) {
            customer.addProperty(field, p.getOrDefault(field, ""));
        }
        for (String field : new String[]{"profession", "incomeType", "haveCreditCard", "cityId"}) {
            customer.addProperty(field, Long.parseLong(p.getOrDefault(field, "0")));
        }
        JsonObject answer = ok();
        answer.add("data", customer);
        return answer;
    }

    private JsonObject addOrder(JsonObject customer, Map<String, String> p) {
        JsonObject product = find("funclist", p.get("fid"));
        if (product == null) {
            return fail("产品不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", orders.size() + 1);
        order.addProperty("customer", customer.get("id").getAsLong());
        order.addProperty("orderno", String.format("XQ%08d", orders.size() + 1));
        order.addProperty("fname", product.get("name").getAsString());
        for (String field : new String[]{"ctname", "ctphone", "desc", "addr"}) {
            order.addProperty(field, p.getOrDefault(field, ""));
        }
        orders.add(order);
        JsonObject answer = ok();
        answer.addProperty("orderno", order.get("orderno").getAsString());
        return answer;
    }

    private JsonObject orderList(JsonObject customer) {
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            if (order.get("customer").equals(customer.get("id"))) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "fname", "orderno"}) {
                    item.add(field, order.get(field));
                }
                list.add(item);
            }
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    private JsonObject findOrder(JsonObject customer, String id) {
        for (JsonObject order : orders) {
            if (order.get("id").getAsString().equals(id) && order.get("customer").equals(customer.get("id"))) {
                return order;
            }
        }
        return null;
    }

    private JsonObject newCustomer(String mobile) {
        JsonObject customer = new JsonObject();
        customer.addProperty("id", customers.size() + 1);
        for (String field : TEXT_FIELDS) {
            customer.addProperty(field, "");
        }
        for (String field : NUMBER_FIELDS) {
            customer.addProperty(field, 0);
        }
        customer.addProperty("mobile", mobile);
        customers.add(customer);
        return customer;
    }

    private JsonObject findCustomer(String mobile) {
        for (JsonObject customer : customers) {
            if (customer.get("mobile").getAsString().equals(mobile)) {
                return customer;
            }
        }
        return null;
    }

    private JsonObject find(String list, String id) {
        for (JsonElement item : content.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The given fields of an item, image paths made whole; a message when there is no such item. */
    private static JsonObject detail(JsonObject item, String base, String... fields) {
        if (item == null) {
            return fail("内容不存在");
        }
        JsonObject answer = copy(item, base, fields);
        answer.addProperty("statusCode", 200);
        return answer;
    }

    private JsonArray pick(String list, String base, String... fields) {
        JsonArray answer = new JsonArray();
        for (JsonElement item : content.getAsJsonArray(list)) {
            answer.add(copy(item.getAsJsonObject(), base, fields));
        }
        return answer;
    }

    private static JsonObject copy(JsonObject item, String base, String... fields) {
        JsonObject copy = new JsonObject();
        for (String field : fields) {
            String value = item.get(field).getAsString();
            if (field.equals("img") || field.equals("icon")) {
                copy.addProperty(field, base + value);
            } else {
                copy.add(field, item.get(field));
            }
        }
        return copy;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", 200);
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", 400);
        answer.addProperty("message", message);
        return answer;
    }

    /** A new 4-digit image code, drawn in 7-segment digits. */
    private byte[] imageCode() throws IOException {
        String code = String.format("%04d", random.nextInt(10000));
        imageCodes.add(code);
        lastImageCode = code;
        log("image code: " + code);
        BufferedImage image = new BufferedImage(88, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 4; i++) {
            int segments = SEGMENTS[code.charAt(i) - '0'];
            int x = 4 + i * 21;
            int[][] rects = {{x + 3, 2, 12, 3}, {x + 14, 4, 3, 11}, {x + 14, 17, 3, 11}, {x + 3, 27, 12, 3},
                    {x + 1, 17, 3, 11}, {x + 1, 4, 3, 11}, {x + 3, 15, 12, 3}};
            for (int s = 0; s < 7; s++) {
                if ((segments >> s & 1) == 1) {
                    image.setRGB(rects[s][0], rects[s][1], rects[s][2], rects[s][3],
                            filled(rects[s][2] * rects[s][3], 0xFFFFFF), 0, rects[s][2]);
                }
            }
        }
        return png(image);
    }

    /** A placeholder picture of one colour, which its path picks, so that neighbouring images differ. */
    private static byte[] solid(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 64, 64, filled(64 * 64,
                Color.HSBtoRGB(Math.floorMod(path.hashCode(), 6) / 6f, 0.5f, 0.9f)), 0, 64);
        return png(image);
    }

    private static int[] filled(int size, int rgb) {
        int[] pixels = new int[size];
        Arrays.fill(pixels, rgb);
        return pixels;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
