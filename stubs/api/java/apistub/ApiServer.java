/*
 * Stands in for the app's web API (AppConfig.BASIC_URL + "api/..." and "uploads/..."), which cannot
 * be had here. A small HTTP server on 127.0.0.1 that keeps its data in memory
 * (the seed file apistub/seed.json plus what the app posts: notes, uploads, tokens) and computes
 * every reply from the request. Start: ApiServer.start(port) (0 picks a free port) or
 * main(port).
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Loads apistub/seed.json once in the constructor and builds in-memory tables from it: regions
 * with their province, mosques, notes, Friday sermons generated from the current year in Gaza, and
 * a one-colour PNG for each speaker's image. It then answers every request on a local HttpServer
 * through handle. handle reads the query and body parameters and serves stored uploads. It checks
 * the bearer token only for four paths, then picks a method by path, and each method returns an ok
 * or fail JSON object. A runtime exception gives status 500. Login, addNote and uploadSound change
 * the shared maps that later requests read.
 */
public class ApiServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    /** The fixed place of the app's timetable: Gaza. */
    private static final ZoneId ZONE = ZoneId.of("Asia/Gaza");
    private static final double LAT = 31.5017, LNG = 34.4668;
    private static final int DEFAULT_LIMIT = 15;

    private final HttpServer server;
    private final JsonObject seed;
    /** Region id -> {id, name, province_id, province}. */
    private final Map<Integer, JsonObject> regions = new HashMap<>();
    private final Map<Integer, JsonObject> mosques = new HashMap<>();
    /** Every Friday sermon of the current year and the next January, plus the Eid sermon. */
    private final List<JsonObject> speeches = new ArrayList<>();
    /** Newest first: the seed's notes, then each posted note is put in front. */
    private final List<JsonObject> notes = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    private ApiServer(int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/apistub/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement p : seed.getAsJsonArray("provinces")) {
            for (JsonElement r : p.getAsJsonObject().getAsJsonArray("regions")) {
                JsonObject region = r.getAsJsonObject();
                region.addProperty("province_id", p.getAsJsonObject().get("id").getAsInt());
                JsonObject place = region.deepCopy();
                place.addProperty("province", p.getAsJsonObject().get("name").getAsString());
                regions.put(num(region, "id"), place);
            }
        }
        for (JsonElement m : seed.getAsJsonArray("mosques")) {
            mosques.put(m.getAsJsonObject().get("id").getAsInt(), m.getAsJsonObject());
        }
        for (JsonElement n : seed.getAsJsonArray("notes")) {
            notes.add(n.getAsJsonObject());
        }
        makeSpeeches();
        for (String list : Arrays.asList("khotabaa", "preachers")) {
            for (JsonElement s : seed.getAsJsonArray(list)) {
                JsonObject speaker = s.getAsJsonObject();
                uploads.put(speaker.get("image").getAsString(), solidPng(num(speaker, "id")));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in on http://127.0.0.1:" + api.port() + "/");
    }

    // ---- data -------------------------------------------------------------------------------

    /**
     * Each Friday of this year and the next January (next Friday's sermon late in December), khateeb number k (in seed order, the first as many as there are
     * mosques; the rest have no sermon) preaches at mosque number (k + week) mod the mosque count,
     * so the speakers rotate over the mosques and no mosque has two on one Friday. The seed's Eid
     * sermon is added with its date marked "x".
     */
    private void makeSpeeches() {
        JsonArray khotabaa = seed.getAsJsonArray("khotabaa");
        JsonArray mosqueList = seed.getAsJsonArray("mosques");
        int year = LocalDate.now(ZONE).getYear();
        LocalDate friday = LocalDate.of(year, 1, 1).with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY));
        for (int week = 0; friday.isBefore(LocalDate.of(year + 1, 2, 1)); week++, friday = friday.plusWeeks(1)) {
            for (int k = 0; k < Math.min(khotabaa.size(), mosqueList.size()); k++) {
                JsonObject mosque = mosqueList.get((k + week) % mosqueList.size()).getAsJsonObject();
                speeches.add(speech(week * 100 + k + 1, friday.toString(), khotabaa.get(k).getAsJsonObject(), mosque));
            }
        }
        JsonObject eid = seed.getAsJsonObject("eid");
        speeches.add(speech(10000, year + "-" + eid.get("date").getAsString() + "x",
                speaker(num(eid, "speaker_id")), mosques.get(num(eid, "mosque_id"))));
    }

    private JsonObject speech(int id, String date, JsonObject speaker, JsonObject mosque) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("date", date);
        s.addProperty("speaker_id", num(speaker, "id"));
        s.addProperty("speaker", speaker.get("name").getAsString());
        s.addProperty("mosque_id", num(mosque, "id"));
        s.addProperty("mosque", mosque.get("name").getAsString());
        s.addProperty("mosque_hint", mosque.get("hint").getAsString());
        JsonObject region = regions.get(num(mosque, "region_id"));
        s.addProperty("region_id", num(region, "id"));
        s.addProperty("region", region.get("name").getAsString());
        s.addProperty("rate", 0);
        s.addProperty("rates_number", 0);
        return s;
    }

    /** A khateeb or preacher of the seed by id, or null. */
    private JsonObject speaker(int id) {
        for (String list : Arrays.asList("khotabaa", "preachers")) {
            for (JsonElement s : seed.getAsJsonArray(list)) {
                if (s.getAsJsonObject().get("id").getAsInt() == id) return s.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray speeches(Predicate<JsonObject> which) {
        JsonArray out = new JsonArray();
        for (JsonObject s : speeches) {
            if (which.test(s)) out.add(s);
        }
        return out;
    }

    private static boolean inMonth(JsonObject speech, int month) {
        String date = speech.get("date").getAsString();
        return date.startsWith(LocalDate.now(ZONE).getYear() + "-") && Integer.parseInt(date.substring(5, 7)) == month;
    }

    private static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    /** Adds region_id, region and province of the region. */
    private void place(JsonObject row, int regionId) {
        JsonObject region = regions.get(regionId);
        row.addProperty("region_id", regionId);
        row.addProperty("region", region.get("name").getAsString());
        row.addProperty("province", region.get("province").getAsString());
    }

    /** A khateeb or preacher row of api/search, with the speeches (and lessons) of the month. */
    private JsonObject speakerRow(JsonObject s, final int month) {
        final int id = num(s, "id");
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("name", s.get("name").getAsString());
        row.addProperty("phone", s.get("phone").getAsString());
        row.addProperty("email", s.get("email").getAsString());
        place(row, num(s, "region_id"));
        row.addProperty("image", s.get("image").getAsString());
        row.addProperty("rate", num(s, "rate"));
        row.addProperty("rates_number", num(s, "rates_number"));
        row.addProperty("assignment", s.get("assignment").getAsString());
        JsonArray specialities = new JsonArray();
        for (JsonElement name : s.getAsJsonArray("specialities")) {
            JsonObject speciality = new JsonObject();
            speciality.add("name", name);
            specialities.add(speciality);
        }
        row.add("specialities", specialities);
        row.add("speeches", speeches(sp -> num(sp, "speaker_id") == id && inMonth(sp, month)));
        if (s.has("lessons")) {
            JsonArray lessons = new JsonArray();
            int year = LocalDate.now(ZONE).getYear();
            for (JsonElement l : s.getAsJsonArray("lessons")) {
                JsonObject lesson = l.getAsJsonObject();
                JsonObject mosque = mosques.get(num(lesson, "mosque_id"));
                JsonObject out = new JsonObject();
                out.addProperty("id", num(lesson, "id"));
                out.addProperty("date", String.format("%d-%02d-%02d", year, month, num(lesson, "day")));
                out.addProperty("speaker_id", id);
                out.addProperty("speaker", s.get("name").getAsString());
                out.addProperty("prayer", lesson.get("prayer").getAsString());
                out.addProperty("mosque_id", num(mosque, "id"));
                out.addProperty("mosque", mosque.get("name").getAsString());
                out.addProperty("lesson_title", lesson.get("lesson_title").getAsString());
                out.addProperty("rate", 0);
                out.addProperty("rates_number", 0);
                out.addProperty("mosque_hint", mosque.get("hint").getAsString());
                lessons.add(out);
            }
            row.add("preacher_lessons", lessons);
        }
        return row;
    }

    private JsonObject mosqueRow(JsonObject m, final int month) {
        final int id = num(m, "id");
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("name", m.get("name").getAsString());
        row.addProperty("hint", m.get("hint").getAsString());
        place(row, num(m, "region_id"));
        row.add("speeches", speeches(sp -> num(sp, "mosque_id") == id && inMonth(sp, month)));
        return row;
    }

    // ---- requests ---------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            readParams(ex, p, files);
            // The last parameters sent to each path, for the tests: a system property, which every
            // class loader of the run sees ("apistub/api/search" -> {"type":"khteeb",...}).
            System.setProperty("apistub" + path, GSON.toJson(p));
            if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
                String file = path.substring(9);
                send(ex, 200, file.endsWith(".png") ? "image/png" : "application/octet-stream", uploads.get(file));
                return;
            }
            JsonObject user = tokens.get(bearer(ex));
            boolean needsUser = Arrays.asList("/api/getSpeakerSpeechs", "/api/notes", "/api/messages",
                    "/api/uploadSound").contains(path);
            JsonObject reply;
            if (needsUser && user == null) {
                reply = fail("error", "يرجى تسجيل الدخول من جديد");
            } else if (path.equals("/api/" + System.getProperty("apistub.fail"))) {
                // -Dapistub.fail=getPrayTime (read on each request) refuses that call, as a failing server would.
                reply = fail("error", "الخدمة غير متاحة حاليا");
            } else if (path.equals("/api/provinces_regions")) {
                reply = ok("data", seed.get("provinces"));
            } else if (path.equals("/api/getPrayTime")) {
                reply = ok("pray_times", prayTimes());
            } else if (path.equals("/api/search")) {
                reply = search(p);
            } else if (path.equals("/api/login")) {
                reply = login(p);
            } else if (path.equals("/api/getFavoriteSpeech")) {
                reply = favoriteSpeech(p);
            } else if (path.equals("/api/addNote")) {
                reply = addNote(p);
            } else if (path.equals("/api/getSpeakerSpeechs")) {
                final int speakerId = speakerIdOf(user);
                final int month = intParam(p, "month", thisMonth());
                reply = ok("speech", speeches(sp -> num(sp, "speaker_id") == speakerId && inMonth(sp, month)));
            } else if (path.equals("/api/notes")) {
                reply = notes(user, p);
            } else if (path.equals("/api/messages")) {
                reply = messages(p);
            } else if (path.equals("/api/uploadSound")) {
                reply = uploadSound(files);
            } else {
                sendJson(ex, 404, fail("error", "الرابط غير موجود"));
                return;
            }
            sendJson(ex, 200, reply);
        } catch (RuntimeException e) {
            sendJson(ex, 500, fail("error", "خطأ في الخادم: " + e));
        }
    }

    private JsonObject search(Map<String, String> p) {
        String type = p.containsKey("type") ? p.get("type") : "";
        JsonArray source;
        if (type.equals("khteeb")) source = seed.getAsJsonArray("khotabaa");
        else if (type.equals("preachers")) source = seed.getAsJsonArray("preachers");
        else if (type.equals("mosque")) source = seed.getAsJsonArray("mosques");
        else return fail("error", "نوع البحث غير معروف");
        int month = intParam(p, "month", thisMonth());
        int provinceId = intParam(p, "province_id", -1);
        int regionId = intParam(p, "region_id", -1);
        int mosqueId = type.equals("mosque") ? intParam(p, "mosque_id", -1) : -1;
        String word = p.containsKey("search_word") ? p.get("search_word") : "";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : source) {
            JsonObject o = e.getAsJsonObject();
            JsonObject region = regions.get(num(o, "region_id"));
            if (provinceId != -1 && num(region, "province_id") != provinceId) continue;
            if (regionId != -1 && num(region, "id") != regionId) continue;
            if (mosqueId != -1 && num(o, "id") != mosqueId) continue;
            if (!o.get("name").getAsString().contains(word)) continue;
            rows.add(type.equals("mosque") ? mosqueRow(o, month) : speakerRow(o, month));
        }
        // Without "page" (FridayRateActivity) the whole list; with it one Laravel-like page.
        return ok("data", p.containsKey("page") ? page(rows, p) : GSON.toJsonTree(rows));
    }

    private JsonObject login(Map<String, String> p) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!u.get("email").getAsString().equals(p.get("email"))
                    || !u.get("password").getAsString().equals(p.get("password"))) continue;
            if (p.containsKey("fcm_token")) u.addProperty("fcm_token", p.get("fcm_token"));
            JsonObject user = new JsonObject();
            user.addProperty("id", num(u, "id"));
            user.addProperty("name", u.get("name").getAsString());
            user.addProperty("activated", num(u, "activated"));
            JsonObject speaker = u.get("speaker_id").isJsonNull() ? null : speaker(num(u, "speaker_id"));
            if (speaker == null) {
                user.add("speaker", JsonNull.INSTANCE);
            } else {
                JsonObject s = new JsonObject();
                s.addProperty("id", num(speaker, "id"));
                s.addProperty("image", speaker.get("image").getAsString());
                user.add("speaker", s);
            }
            JsonObject reply = ok("user", user);
            // Only an activated user gets a token; the app refuses the others by "activated".
            if (num(u, "activated") == 1) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, u);
                reply.addProperty("token", token);
            }
            return reply;
        }
        return fail("error_message", "رقم الهوية أو كلمة المرور غير صحيحة");
    }

    /** Each favourite's speeches of this month and of the coming Friday (which may be next month's). */
    private JsonObject favoriteSpeech(Map<String, String> p) {
        JsonArray items;
        try {
            items = JsonParser.parseString(p.get("favorit_items")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("error", "قائمة المفضلة غير صالحة");
        }
        final int month = thisMonth();
        final String nextFriday = LocalDate.now(ZONE).with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY)).toString();
        JsonArray data = new JsonArray();
        for (JsonElement e : items) {
            final String type = e.getAsJsonObject().get("type").getAsString();
            final int id = e.getAsJsonObject().get("id").getAsInt();
            if (!type.equals("khteeb") && !type.equals("mosque")) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("type", type);
            row.add("speeches", speeches(sp -> num(sp, type.equals("khteeb") ? "speaker_id" : "mosque_id") == id
                    && (inMonth(sp, month) || sp.get("date").getAsString().equals(nextFriday))));
            data.add(row);
        }
        return ok("data", data);
    }

    private JsonObject addNote(Map<String, String> p) {
        String content = p.get("message_content");
        if (content == null || content.trim().isEmpty()) return fail("error", "يرجى إدخال نص الملاحظة");
        if (!"general".equals(p.get("type")) && !"speaker".equals(p.get("type"))) {
            return fail("error", "نوع الملاحظة غير معروف");
        }
        JsonObject note = GSON.toJsonTree(p).getAsJsonObject();
        note.addProperty("created_at", LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        notes.add(0, note);
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        return ok("data", data);
    }

    /** The notes sent about the logged-in user's speaker record. */
    private JsonObject notes(JsonObject user, Map<String, String> p) {
        String speakerId = String.valueOf(speakerIdOf(user));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : notes) {
            if (!"speaker".equals(text(n, "type")) || !speakerId.equals(text(n, "speaker_id"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("title", text(n, "message_title"));
            row.addProperty("content", text(n, "message_content"));
            row.addProperty("created_at", text(n, "created_at"));
            rows.add(row);
        }
        return ok("complaint", page(rows, p));
    }

    private JsonObject messages(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("title", m.get("title").getAsString());
            row.addProperty("message", m.get("message").getAsString());
            row.addProperty("created_at", m.get("created_at").getAsString());
            JsonObject sender = new JsonObject();
            sender.add("name", m.get("sender"));
            row.add("sender", sender);
            rows.add(row);
        }
        return ok("messages", page(rows, p));
    }

    private JsonObject uploadSound(Map<String, byte[]> files) {
        if (files.isEmpty()) return fail("error", "لم يتم إرفاق ملف التسجيل");
        JsonArray stored = new JsonArray();
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            String name = "sound_" + (uploads.size() + 1) + "_" + f.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
            uploads.put(name, f.getValue());
            stored.add(name);
        }
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        data.add("files", stored);
        return ok("data", data);
    }

    /**
     * The days of this month in Gaza, computed from the sun's position (Egyptian General
     * Authority: Fajr 19.5 degrees, Isha 17.5 degrees, Asr at shadow length one), on the 12-hour
     * clock without am/pm: GetPrayTimesActivity adds the suffix itself.
     */
    private JsonArray prayTimes() {
        LocalDate day = LocalDate.now(ZONE).withDayOfMonth(1);
        JsonArray out = new JsonArray();
        for (int month = day.getMonthValue(); day.getMonthValue() == month; day = day.plusDays(1)) {
            double d = day.toEpochDay() + 2440587.5 + 0.5 - LNG / 360 - 2451545.0;
            double g = Math.toRadians(357.529 + 0.98560028 * d);
            double q = ((280.459 + 0.98564736 * d) % 360 + 360) % 360;
            double l = Math.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
            double e = Math.toRadians(23.439 - 0.00000036 * d);
            double ra = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l))) / 15;
            double decl = Math.asin(Math.sin(e) * Math.sin(l));
            double eqt = q / 15 - ((ra % 24) + 24) % 24;
            eqt = eqt - 24 * Math.round(eqt / 24);
            double tz = ZONE.getRules().getOffset(day.atTime(12, 0).atZone(ZONE).toInstant()).getTotalSeconds() / 3600.0;
            double noon = 12 + tz - LNG / 15 - eqt;
            double asrAngle = -Math.toDegrees(Math.atan(1 / (1 + Math.tan(Math.abs(Math.toRadians(LAT) - decl)))));
            JsonObject row = new JsonObject();
            row.addProperty("id", day.getDayOfMonth());
            row.addProperty("fajr", clock(noon - hours(19.5, decl)));
            row.addProperty("sunrise", clock(noon - hours(0.833, decl)));
            row.addProperty("zohr", clock(noon));
            row.addProperty("asr", clock(noon + hours(asrAngle, decl)));
            row.addProperty("maghrib", clock(noon + hours(0.833, decl)));
            row.addProperty("esha", clock(noon + hours(17.5, decl)));
            row.addProperty("day", day.getDayOfMonth());
            row.addProperty("month", month);
            out.add(row);
        }
        return out;
    }

    /** Hours between noon and the sun being the given degrees below the horizon. */
    private static double hours(double below, double decl) {
        double lat = Math.toRadians(LAT);
        return Math.toDegrees(Math.acos((-Math.sin(Math.toRadians(below)) - Math.sin(decl) * Math.sin(lat))
                / (Math.cos(decl) * Math.cos(lat)))) / 15;
    }

    /** "4:31", "12:05", "3:27". */
    private static String clock(double hours) {
        int minutes = (int) Math.round(hours * 60);
        int h = (minutes / 60) % 12;
        return (h == 0 ? 12 : h) + ":" + String.format("%02d", minutes % 60);
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.add(key, value);
        return o;
    }

    private static JsonObject fail(String key, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty(key, message);
        return o;
    }

    /** One Laravel-like page: {current_page, data, last_page, per_page, total}; pages count from 1. */
    private static JsonObject page(List<JsonObject> rows, Map<String, String> p) {
        int page = Math.max(1, intParam(p, "page", 1));
        int limit = intParam(p, "limit", DEFAULT_LIMIT);
        if (limit < 1) limit = DEFAULT_LIMIT;
        int from = Math.min(rows.size(), (page - 1) * limit);
        JsonObject o = new JsonObject();
        o.addProperty("current_page", page);
        o.add("data", GSON.toJsonTree(rows.subList(from, Math.min(rows.size(), from + limit))));
        o.addProperty("last_page", Math.max(1, (rows.size() + limit - 1) / limit));
        o.addProperty("per_page", limit);
        o.addProperty("total", rows.size());
        return o;
    }

    private static int intParam(Map<String, String> p, String name, int fallback) {
        try {
            return p.containsKey(name) ? (int) Double.parseDouble(p.get(name).trim()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int thisMonth() {
        return LocalDate.now(ZONE).getMonthValue();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int speakerIdOf(JsonObject user) {
        return user.get("speaker_id").isJsonNull() ? 0 : num(user, "speaker_id");
    }

    private static String bearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
    }

    /** Query string, then the body: a url-encoded form, or multipart (fields and files). */
    private static void readParams(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        parseForm(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; ) buffer.write(chunk, 0, n);
        byte[] body = buffer.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && boundary.find()) {
            parseMultipart(body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1), p, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
    }

    private static void parseForm(String form, Map<String, String> p) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, byte[] boundary, Map<String, String> p, Map<String, byte[]> files) {
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headStart);
            if (next < 0) break;
            String part = new String(body, headStart, Math.max(0, next - headStart), StandardCharsets.ISO_8859_1);
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd >= 0) {
                String head = new String(part.substring(0, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                int from = headStart + headEnd + 4, to = next - 2;
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (file.find()) {
                    files.put(file.group(1), Arrays.copyOfRange(body, from, Math.max(from, to)));
                } else if (name.find()) {
                    p.put(name.group(1), new String(body, from, Math.max(0, to - from), StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** A speaker's seed image: a 64 x 64 square of one colour that differs by id. */
    private static byte[] solidPng(int id) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Color.HSBtoRGB((id * 0.13f) % 1f, 0.5f, 0.8f));
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject reply) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
