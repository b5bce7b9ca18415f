// Stand-in for the app's own HTTP backend (the older "*.action" server and the module server of
// "/service/*.ashx?action=NAME"), which can't be had here. It runs on the JDK's HttpServer on the
// loopback address; useAsProxy(port) makes it the JVM's HTTP proxy, so every client of the app
// reaches it without resolving the hosts that the code names. It answers from what it holds: the
// records of a data folder (<action>.json, each an array of records), records a test adds, the
// users that registered, and what the app posted. actions.properties beside it names the list
// actions and the user actions.
package com.pelmeto.liao.standin;

import cn.bramemex.mvp.rx.util.AESUtil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmeto.liao.tools.Encryption;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * handle reads the path, query, body and encrypted fields of each request, then answer, run under
 * the server's lock, picks the action's role from actions.properties and works on the shared maps
 * of records, posted fields, codes and sessions, before reply or session builds the JSON; nothing
 * is written to disk, so all of it goes with stop() or clear().
 */
public class StandInServer {

    private static final String SESSION_COOKIE = "sid";
    private static final List<String> IMAGE_TYPES = Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "webp");

    private final HttpServer server;
    private final Properties actions = new Properties();
    private final Map<String, List<JsonElement>> records = new HashMap<>();
    private final Map<String, List<Map<String, String>>> posted = new HashMap<>();
    /** SMS codes issued, by the number they were sent to. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Random random = new Random();
    private final Gson gson = new Gson();
    private final byte[] png;
    private int uploads;
    /** Requests being answered now, and when the last one was answered. */
    private int inFlight;
    private long lastAnswered;

    private StandInServer(int port, File dataDir) throws IOException {
        InputStream table = StandInServer.class.getResourceAsStream("actions.properties");
        if (table == null) {
            throw new IllegalStateException("actions.properties is not on the class path");
        }
        try (InputStream in = table) {
            actions.load(in);
        }
        if (dataDir != null) {
            File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
            if (files == null) {
                throw new IOException("no data folder " + dataDir);
            }
            for (File file : files) {
                try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                    String action = file.getName().substring(0, file.getName().length() - ".json".length());
                    for (JsonElement record : JsonParser.parseReader(in).getAsJsonArray()) {
                        records(action).add(record);
                    }
                }
            }
        }
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, 0xCCCCCC);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port, with the records of dataDir (may be null). */
    public static StandInServer start(File dataDir) throws IOException {
        return new StandInServer(0, dataDir);
    }

    /** Arguments: [port] [data folder]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer server = new StandInServer(port, args.length > 1 ? new File(args[1]) : null);
        System.out.println("stand-in backend on 127.0.0.1:" + server.port());
    }

    /** Makes 127.0.0.1:port the JVM's proxy for every http and https URL, localhost included. */
    public static void useAsProxy(int port) {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
        System.setProperty("http.nonProxyHosts", "");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a record (a bean, a map or a JsonElement) to those of the action. */
    public synchronized void add(String action, Object record) {
        records(action).add(gson.toJsonTree(record));
    }

    /** Forgets every record, request, code and session: a test's fresh start. */
    public synchronized void clear() {
        records.clear();
        posted.clear();
        codes.clear();
        sessions.clear();
    }

    /** The fields of every request made to the action so far, decoded. */
    public synchronized List<Map<String, String>> posted(String action) {
        return new ArrayList<>(posted.getOrDefault(action, new ArrayList<>()));
    }

    /** The SMS code last issued for a number, or null. */
    public synchronized String code(String number) {
        return codes.get(number);
    }

    private List<JsonElement> records(String action) {
        return records.computeIfAbsent(action, a -> new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        synchronized (this) {
            inFlight++;
        }
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            String type = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
            // Any image path and verify_code.ashx get the same 16×16 one-colour PNG made in the
            // constructor, where a backend would serve the stored image or draw a captcha.
            if (IMAGE_TYPES.contains(type) || name.equals("verify_code.ashx")) {
                send(exchange, "image/png", png);
                return;
            }
            Map<String, String> fields = new LinkedHashMap<>();
            List<String> files = new ArrayList<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            readBody(exchange, fields, files);
            decode(fields, "params", Encryption.KEY);
            decode(fields, "param", AESUtil.KEY);
            boolean old = type.equals("action") || type.equals("up");
            boolean module = !old && (type.equals("ashx") || fields.containsKey("action") || path.startsWith("/service/"));
            if (!old && !module) {
                send(exchange, "text/html; charset=utf-8", page(name, fields).getBytes(StandardCharsets.UTF_8));
                return;
            }
            // For example, /service/user.ashx?action=login is a module request for action login,
            // and /app/login.action is an older one for login; a path of neither kind gets an HTML
            // page listing the fields.
            String action = module && fields.containsKey("action") ? fields.remove("action")
                    : dot < 0 ? name : name.substring(0, dot);
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            Matcher sid = Pattern.compile("(?:^|;\\s*)" + SESSION_COOKIE + "=([^;]*)").matcher(cookies == null ? "" : cookies);
            JsonObject reply;
            synchronized (this) {
                reply = answer(action, fields, files, sid.find() ? sid.group(1) : null, old, exchange);
            }
            send(exchange, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            byte[] body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            synchronized (this) {
                inFlight--;
                lastAnswered = System.currentTimeMillis();
            }
        }
    }

    /** True when no request has been in progress for the given time. */
    public synchronized boolean quiet(long millis) {
        return inFlight == 0 && System.currentTimeMillis() - lastAnswered >= millis;
    }

    private JsonObject answer(String action, Map<String, String> fields, List<String> files, String sid,
                              boolean old, HttpExchange exchange) {
        posted.computeIfAbsent(action, a -> new ArrayList<>()).add(fields);
        String[] role = actions.getProperty(action, "object").trim().split("\\s+");
        // A session is found by the sid cookie first, then by the sessionid field, then by the
        // token field.
        JsonObject user = sessions.get(sid != null ? sid : fields.containsKey("sessionid") ? fields.get("sessionid") : fields.get("token"));
        JsonObject found;
        switch (role[0]) {
            case "code":
                // The code is only kept for code() to hand to a test, not sent by SMS; 100000 plus
                // 0 to 899999 always gives six digits.
                codes.put(fields.get(role[1]), String.valueOf(100000 + random.nextInt(900000)));
                return reply(old, 1, "ok", null, null);
            case "register":
                String name = fields.get(requestField(role[2]));
                if (name == null || name.isEmpty() || fields.get(role[3]) == null || fields.get(role[3]).isEmpty()) {
                    return reply(old, 0, "name and password needed", null, null);
                }
                if (find(role[1], role[2], fields) != null) {
                    return reply(old, 0, "already registered", null, null);
                }
                // So registering needs the role's code action to have been called with the same
                // number first, and a matching code is used up.
                if (codes.get(name) == null || !codes.get(name).equals(fields.get(role[4]))) {
                    return reply(old, 0, "wrong code", null, null);
                }
                codes.remove(name);
                return session(newUser(role[1], role[2], fields, role[4]), old, true, exchange);
            case "login":
            case "smslogin":
            case "reset":
                found = find(role[1], role[2], fields);
                String sentTo = fields.get(requestField(role[2]));
                if (found == null && role[0].equals("smslogin") && sentTo != null && !sentTo.isEmpty()
                        && codes.get(sentTo) != null && codes.get(sentTo).equals(fields.get(role[3]))) {
                    // The right code for a number it doesn't know: the number registers.
                    codes.remove(sentTo);
                    return session(newUser(role[1], role[2], fields, role[3]), old, true, exchange);
                }
                if (found == null) {
                    return reply(old, 0, "unknown user", null, null);
                }
                String secret = role[0].equals("reset") ? role[4] : role[3];
                // login compares the stored password with the one sent, as plain text; smslogin
                // and reset compare the code issued to the number, and reset then stores the new
                // password under role[3].
                boolean right = role[0].equals("login") ? text(found, role[3]).equals(fields.get(role[3]))
                        : codes.get(sentTo) != null && codes.get(sentTo).equals(fields.get(secret));
                if (!right) {
                    return reply(old, 0, role[0].equals("login") ? "wrong password" : "wrong code", null, null);
                }
                if (role[0].equals("login")) {
                    return session(found, old, false, exchange);
                }
                codes.remove(sentTo);
                if (role[0].equals("smslogin")) {
                    // What else the request carries (e.g. the openid of an account to bind) stays with the user.
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        if (!field.getKey().equals(role[3]) && !field.getKey().equals(requestField(role[2]))) {
                            found.addProperty(field.getKey(), field.getValue());
                        }
                    }
                    return session(found, old, false, exchange);
                }
                found.addProperty(role[3], fields.get(role[3]));
                return reply(old, 1, "ok", null, null);
            case "oauth":
                found = find(role[1], role[2], fields);
                // An account not yet bound gets the status written in actions.properties instead
                // of 0.
                return found == null ? reply(old, Integer.parseInt(role[3]), "not bound", null, null)
                        : session(found, old, false, exchange);
            case "passwd":
            case "update":
            case "userinfo":
                if (role[0].equals("userinfo") && role.length > 2 && fields.containsKey(role[2]) && (user == null || !fields.get(role[2]).equals(text(user, "id")))) {
                    found = find(role[1], "id:" + role[2], fields);
                    return found == null ? reply(old, 0, "unknown user", null, null) : reply(old, 1, "ok", found, null);
                }
                if (user == null) {
                    return reply(old, 0, "not logged in", null, null);
                }
                if (role[0].equals("passwd")) {
                    if (!text(user, role[1]).equals(fields.get(role[2]))) {
                        return reply(old, 0, "wrong password", null, null);
                    }
                    user.addProperty(role[1], fields.get(role[3]));
                } else if (role[0].equals("update")) {
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        if (!field.getKey().equals("sessionid")) {
                            user.addProperty(field.getKey(), field.getValue());
                        }
                    }
                }
                return reply(old, 1, "ok", role[0].equals("userinfo") ? user : null, null);
            case "clear":
                for (int i = 1; i < role.length; i++) {
                    records(role[i]).clear();
                }
                return reply(old, 1, "ok", null, null);
            case "unset":
                String unset = role[2].startsWith("$") ? fields.getOrDefault(role[2].substring(1), "") : role[2];
                for (JsonElement record : records(role[1])) {
                    JsonElement held = record.isJsonObject() ? record.getAsJsonObject().get(unset) : null;
                    if (held != null && held.isJsonPrimitive() && held.getAsString().matches("-?\\d+")) {
                        record.getAsJsonObject().addProperty(unset, 0);
                    } else if (held != null) {
                        record.getAsJsonObject().addProperty(unset, "");
                    }
                }
                return reply(old, 1, "ok", null, null);
            case "save":
            case "delete":
                String key = role[1];
                String value = fields.getOrDefault(key, "");
                List<String> kept = new ArrayList<>(Arrays.asList(role).subList(1, role.length));
                // kept holds the action itself and any further lists the role names; for example,
                // role "save id favs" on action addFav gives [addFav, favs], and the record is
                // saved or deleted in both.
                kept.set(0, action);
                if (role[0].equals("delete")) {
                    for (String list : kept) {
                        records(list).removeIf(record -> record.isJsonObject() && value.equals(text(record.getAsJsonObject(), key)));
                    }
                    return reply(old, 1, "ok", null, null);
                }
                found = new JsonObject();
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    if (!field.getKey().equals("sessionid")) {
                        found.addProperty(field.getKey(), field.getValue());
                    }
                }
                // A record sent without its key gets one more than the greatest numeric key in all
                // kept lists; for example, ids 3 and 7 give "8", stored as a string.
                if (value.isEmpty()) {
                    long next = 0;
                    for (String list : kept) {
                        next = Math.max(next, nextId(records(list), key));
                    }
                    found.addProperty(key, String.valueOf(next));
                }
                for (String list : kept) {
                    JsonObject stored = null;
                    for (JsonElement record : records(list)) {
                        if (record.isJsonObject() && text(found, key).equals(text(record.getAsJsonObject(), key))) {
                            stored = record.getAsJsonObject();
                        }
                    }
                    if (stored == null) {
                        records(list).add(found.deepCopy());
                    } else {
                        for (Map.Entry<String, JsonElement> field : found.entrySet()) {
                            stored.add(field.getKey(), field.getValue());
                        }
                    }
                }
                return reply(old, 1, "ok", found, null);
            default:
                boolean isList = role[0].equals("list");
                JsonArray list = new JsonArray();
                JsonElement one;
                int total = files.size();
                // Uploaded files are not kept: each name gets a path under /upload/ numbered by
                // the upload count, and only an image name asked for there again is answered, with
                // the fixed PNG.
                if (!files.isEmpty()) {
                    for (String file : files) {
                        JsonObject record = new JsonObject();
                        record.addProperty("name", file);
                        record.addProperty("path", "/upload/" + (++uploads) + "/" + file);
                        list.add(record);
                    }
                    one = list.get(0);
                } else {
                    List<JsonElement> all = asked(records(action), fields, false);
                    total = all.size();
                    int size = number(fields, "pagesize", "rows");
                    // Pages count from 1; for example, pagesize 10 and page 3 give records 20 to
                    // 29, and no page size gives them all.
                    int start = size > 0 ? (Math.max(number(fields, "pageindex", "page"), 1) - 1) * size : 0;
                    for (int i = start; i < all.size() && (size <= 0 || i < start + size); i++) {
                        list.add(all.get(i));
                    }
                    List<JsonElement> asked = isList ? all : asked(records(action), fields, true);
                    // When the action has no records at all, the request itself is echoed as the
                    // record; a module one-object action whose records hold none that match
                    // answers not found.
                    one = !asked.isEmpty() ? asked.get(0) : records(action).isEmpty() ? echo(fields) : null;
                    if (one == null && !old && !isList) {
                        return reply(false, 0, "not found", null, null);
                    }
                }
                JsonObject reply = reply(old, 1, "ok", isList ? list : one, old || isList ? list : null);
                // A stored record of an older one-object action that carries its own rows, values
                // or list (e.g. a detail in "values") gives those in place of the records; a module
                // record's fields also stand beside status and msg (the news portal's callers read
                // them there).
                if (!isList && files.isEmpty() && !records(action).isEmpty() && one != null && one.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> field : one.getAsJsonObject().entrySet()) {
                        String fieldName = field.getKey();
                        if (old ? Arrays.asList("rows", "values", "list").contains(fieldName)
                                : !reply.has(fieldName) && !fieldName.equals("total") && !fieldName.equals("edata")) {
                            reply.add(fieldName, field.getValue());
                        }
                    }
                }
                if (old && !files.isEmpty()) {
                    JsonObject resultMap = new JsonObject();
                    resultMap.addProperty("message", one.getAsJsonObject().get("path").getAsString());
                    reply.add("resultMap", resultMap);
                }
                if (!files.isEmpty() || old || isList) {
                    reply.addProperty("total", total);
                }
                return reply;
        }
    }

    /**
     * The envelope: {status, msg, data, total} for the module, {status, desc, rows|values|list,
     * infos|info|resultInfos and the fields of that one record, total} for the older actions.
     * "total" is added by the caller.
     */
    private JsonObject reply(boolean old, int status, String message, JsonElement data, JsonArray list) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty(old ? "desc" : "msg", message);
        if (!old) {
            reply.add("data", data == null ? JsonNull.INSTANCE : data);
            return reply;
        }
        if (list != null) {
            for (String key : new String[]{"rows", "values", "list"}) {
                reply.add(key, list);
            }
        }
        if (data != null) {
            for (String key : new String[]{"infos", "info", "resultInfos"}) {
                reply.add(key, data);
            }
            // Older callers also read the fields of a detail answer beside status and desc.
            if (data.isJsonObject()) {
                for (Map.Entry<String, JsonElement> field : data.getAsJsonObject().entrySet()) {
                    if (!reply.has(field.getKey())) {
                        reply.add(field.getKey(), field.getValue());
                    }
                }
            }
        }
        return reply;
    }

    /** Starts a session for the user: a cookie, and the token (module) or sessionid (older). */
    private JsonObject session(JsonObject user, boolean old, boolean registered, HttpExchange exchange) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/; Max-Age=2592000");
        JsonObject data;
        if (old) {
            data = user.deepCopy();
            data.add("user_id", user.get("id"));
            data.addProperty("sessionid", token);
        } else {
            data = new JsonObject();
            data.addProperty("token", token);
            data.add("user_id", user.get("id"));
            data.addProperty("j_tags", text(user, "j_tags"));
            data.addProperty("is_new_reg", registered ? 1 : 0);
        }
        return reply(old, 1, "ok", data, null);
    }

    /**
     * Adds a user to the users action: the fields the request sent but the code, the name (user:request) under
     * the user's field, the next id, and the fields the users get by default (actions.properties).
     */
    private JsonObject newUser(String users, String name, Map<String, String> fields, String code) {
        JsonObject user = new JsonObject();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!field.getKey().equals(code)) {
                user.addProperty(field.getKey(), field.getValue());
            }
        }
        user.addProperty(name.split(":")[0], fields.get(requestField(name)));
        user.addProperty("id", nextId(records(users)));
        for (String field : actions.getProperty(users + ".fields", "").trim().split("\\s+")) {
            int eq = field.indexOf('=');
            if (eq > 0 && !user.has(field.substring(0, eq))) {
                String value = field.substring(eq + 1);
                user.addProperty(field.substring(0, eq), value.startsWith("$") ? text(user, value.substring(1)) : value);
            }
        }
        records(users).add(user);
        return user;
    }

    /** The user of the users action whose field (user:request) has the value the request sent. */
    private JsonObject find(String users, String field, Map<String, String> fields) {
        String value = fields.get(requestField(field));
        String userField = field.split(":")[0];
        for (JsonElement record : records(users)) {
            if (record.isJsonObject() && value != null && !value.isEmpty() && value.equals(text(record.getAsJsonObject(), userField))) {
                if (!record.getAsJsonObject().has("id")) {
                    record.getAsJsonObject().addProperty("id", nextId(records(users)));
                }
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    private static String requestField(String field) {
        return field.substring(field.indexOf(':') + 1);
    }

    /**
     * The records the request asks for. Each field of the request that names records ("id", "*_id", "type",
     * "*_type"; sent empty: any) keeps, of the records that carry it, those that hold the value sent. A value
     * that none of them holds names something else (the parent of a list, the viewer) and keeps them all, but
     * for one record asked by an id (one is true) it keeps none of them. Fields of paging and search
     * ("page", "keyword", ...) name no records.
     */
    private static List<JsonElement> asked(List<JsonElement> all, Map<String, String> fields, boolean one) {
        // For example, id=5 over {id:5}, {id:6}, {name:x} keeps {id:5} and {name:x}; id=9 keeps
        // all three for a list, but only {name:x} when one record is asked for.
        List<JsonElement> kept = all;
        for (Map.Entry<String, String> field : fields.entrySet()) {
            String key = field.getKey();
            boolean idField = key.equals("id") || key.endsWith("_id");
            if ((idField || key.equals("type") || key.endsWith("_type")) && !field.getValue().isEmpty()) {
                List<JsonElement> holding = new ArrayList<>();
                boolean held = false;
                for (JsonElement record : kept) {
                    boolean carries = record.isJsonObject() && record.getAsJsonObject().has(key);
                    boolean holds = carries && field.getValue().equals(text(record.getAsJsonObject(), key));
                    held |= holds;
                    if (!carries || holds) {
                        holding.add(record);
                    }
                }
                if (held || one && idField) {
                    kept = holding;
                }
            }
        }
        return kept;
    }

    /** What the request sent, as a record. */
    private static JsonObject echo(Map<String, String> fields) {
        JsonObject echo = new JsonObject();
        fields.forEach(echo::addProperty);
        return echo;
    }

    private static long nextId(List<JsonElement> users) {
        return nextId(users, "id");
    }

    /** One more than the greatest number in the records' field. */
    private static long nextId(List<JsonElement> users, String field) {
        // Ids that are not numbers are skipped, so an empty list, or one with no numeric ids,
        // gives 1.
        long max = 0;
        for (JsonElement user : users) {
            try {
                max = Math.max(max, Long.parseLong(text(user.getAsJsonObject(), field)));
            } catch (RuntimeException notNumeric) {
                // ids that are no number take no part
            }
        }
        return max + 1;
    }

    private static String text(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The first of the named fields (any case) that holds a number, or 0. */
    private static int number(Map<String, String> fields, String... names) {
        for (String name : names) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (field.getKey().equalsIgnoreCase(name)) {
                    try {
                        return Integer.parseInt(field.getValue().trim());
                    } catch (NumberFormatException e) {
                        // not a number: look further
                    }
                }
            }
        }
        return 0;
    }

    private static void parseForm(String form, Map<String, String> fields) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!key.isEmpty()) {
                fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Form fields of a url-encoded or multipart body; the names of the files it carries. */
    private static void readBody(HttpExchange exchange, Map<String, String> fields, List<String> files) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || !contentType.startsWith("multipart/")) {
            parseForm(buffer.toString("UTF-8"), fields);
            return;
        }
        // The body is split as ISO-8859-1 so that each byte stays one char, and field values and
        // file names are turned back into UTF-8; a file's content is dropped.
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : buffer.toString("ISO-8859-1").split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            Matcher partName = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (fileName.find()) {
                files.add(new String(fileName.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else if (partName.find()) {
                String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                fields.put(partName.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Replaces the field by the fields of the JSON object it carries in the app's encoding (see
     * Encryption and AESUtil): URL-safe Base64 of IV + AES/CBC/PKCS5Padding cipher text. A value
     * not in that form stays as sent.
     */
    private static void decode(Map<String, String> fields, String name, String key) {
        String value = fields.get(name);
        if (value == null) {
            return;
        }
        try {
            // The first 16 decoded bytes are the IV and the rest the cipher text; a wrong key, bad
            // padding or a value that is no JSON object falls to the catch and changes nothing.
            byte[] in = Base64.getUrlDecoder().decode(value.trim());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(in, 0, 16));
            String json = new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            fields.remove(name);
            for (Map.Entry<String, JsonElement> field : object.entrySet()) {
                fields.put(field.getKey(), text(object, field.getKey()));
            }
        } catch (Exception notEncoded) {
            // left as sent
        }
    }

    private static String page(String name, Map<String, String> fields) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(name)).append("</title></head><body><h1>").append(escape(name)).append("</h1>");
        fields.forEach((key, value) -> html.append("<p>").append(escape(key)).append(": ").append(escape(value)).append("</p>"));
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
