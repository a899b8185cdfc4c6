/*
 * Stand-in for the school-device REST service that the parent app talks to. It is not the real
 * service: it keeps a small in-memory state, seeded from stubs/seed.json, and answers the routes the
 * app calls (all of IApparentService, plus ServiceCall's POST /parent/dummy and POST /applyassist).
 * Standing in for the children's devices, it also checks each student in every minute and puts a
 * placeholder screenshot (<studentId>.jpeg) and a sample recording (SA_...mp4, its student and time
 * in the blob's metadata: StudentId, StudentName, Timestamp yyyy-MM-dd-HH-mm), and another one when it
 * is given a ScheduleScreenAudit command, into Azurite, the local blob storage. Each district has its
 * own storage account there (StorageAccount and StorageKey in the seed, which stubs/start.sh hands to
 * Azurite), and the app gets container SAS URLs signed with its district's key.
 *
 * Run: java -cp gson-2.8.9.jar stubs/ServiceStub.java [servicePort 8099] [blobPort 10000] [seed stubs/seed.json]
 */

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
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class ServiceStub {
    static final String SAS_VERSION = "2019-02-02";
    static final String SECTION = "parentschool";
    static final String SECURE = "districtsecureblob";
    static final String[] FIELDS = {"ScreenLockMessage", "AppWhitelist", "AppBlacklist", "WebBlacklist",
            "ScreenMonitor3", "ScheduleScreenAudit", "ScheduleScreenLock"};
    // ApplyAssistModel's bits, in the order of FIELDS: SLM, APW, APB, WBB, SM3, SSA, SSL; CLS = 64
    static final int[] FLAGS = {8, 1, 8192, 16384, 131072, 262144, 524288};
    static final int CLS = 64;
    static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    record Reply(int code, String body) { }

    final String blobHost;
    final HttpClient http = HttpClient.newHttpClient();
    final ScheduledExecutorService devices = Executors.newSingleThreadScheduledExecutor();
    final Map<String, JsonObject> parents = new HashMap<>();        // ParentId
    final Map<String, JsonObject> districts = new HashMap<>();      // DistrictId
    final Map<String, JsonObject> schools = new HashMap<>();        // DistrictId/SchoolId
    final List<JsonObject> students = new ArrayList<>();
    final Map<String, JsonObject> teachers = new HashMap<>();       // DistrictId/ParentId
    final Map<String, JsonObject> sections = new HashMap<>();       // DistrictId/ParentId: applied commands
    final Map<String, JsonObject> scheduleApply = new HashMap<>();  // DistrictId/ParentId

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        int blobPort = args.length > 1 ? Integer.parseInt(args[1]) : 10000;
        Path seed = Path.of(args.length > 2 ? args[2] : "stubs/seed.json");
        ServiceStub stub = new ServiceStub(blobPort, JsonParser.parseString(Files.readString(seed)).getAsJsonObject());
        stub.setUpStorage();
        stub.devices.scheduleAtFixedRate(stub::checkInDevices, 60, 60, TimeUnit.SECONDS);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("service stub on http://127.0.0.1:" + port + "/ , blobs at " + stub.blobHost);
    }

    ServiceStub(int blobPort, JsonObject seed) {
        blobHost = "http://127.0.0.1:" + blobPort;
        for (JsonElement e : seed.getAsJsonArray("Parents")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("ParentOnenoteShares").isJsonArray()) {
                JsonArray shares = p.getAsJsonArray("ParentOnenoteShares");
                for (JsonElement s : shares)
                    s.getAsJsonObject().addProperty("SectionOnenoteShares", s.getAsJsonObject().get("SectionOnenoteShares").toString());
                p.addProperty("ParentOnenoteShares", shares.toString());
            }
            parents.put(str(p, "ParentId"), p);
        }
        for (JsonElement e : seed.getAsJsonArray("Districts"))
            districts.put(str(e.getAsJsonObject(), "DistrictId"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("Schools"))
            schools.put(str(e.getAsJsonObject(), "DistrictId") + "/" + str(e.getAsJsonObject(), "SchoolId"), e.getAsJsonObject());
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("Students")) {
            JsonObject s = e.getAsJsonObject();
            StringBuilder history = new StringBuilder();
            for (JsonElement h : s.getAsJsonArray("WebHistory")) {
                // "minutesAgo,url" or "startMinutesAgo,endMinutesAgo,program,seconds,url,title": the times become device-local
                String[] entry = h.getAsString().split(",");
                for (int i = 0; i < (entry.length == 6 ? 2 : 1); i++)
                    entry[i] = localTime(now - Long.parseLong(entry[i]) * 60000);
                history.append(String.join(",", entry)).append(';');
            }
            s.addProperty("WebHistory", history.toString());
            s.addProperty("LastCheckIn", checkInTime(now - s.get("CheckInMinutesAgo").getAsLong() * 60000));
            for (String f : FIELDS) s.addProperty(f, "");
            s.addProperty("Monitored", false);
            students.add(s);
        }
        for (JsonElement e : seed.getAsJsonArray("Teachers"))
            teachers.put(str(e.getAsJsonObject(), "DistrictId") + "/" + str(e.getAsJsonObject(), "TeacherId"), e.getAsJsonObject());
    }

    /**************************************************
     * Routes
     ***************************************************/

    void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // The raw form, since URI would read the first segment of "//parent/dummy" as a host
        String raw = ex.getRequestURI().toString().replaceAll("\\?.*", "").replace("+", "%2B");
        String path = URLDecoder.decode(raw, StandardCharsets.UTF_8).replaceAll("^/+|/$", "");
        Reply reply;
        try {
            synchronized (this) {
                reply = route(ex.getRequestMethod(), path.split("/", -1), body);
            }
        } catch (RuntimeException e) {
            reply = error(400, "bad request: " + e);
        }
        System.out.println(ex.getRequestMethod() + " /" + path + " -> " + reply.code);
        byte[] out = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    Reply route(String m, String[] p, String body) {
        String r = p[0].toLowerCase(Locale.ROOT);
        int n = p.length;
        boolean get = m.equals("GET"), post = m.equals("POST"), put = m.equals("PUT"), delete = m.equals("DELETE");

        if (r.equals("parent")) {
            if (get && n == 3 && p[2].equals("query"))
                return parents.containsKey(p[1]) ? new Reply(200, null) : error(404, "no such parent");
            if (get && n == 3) return signIn(p[1], p[2]);
            if (post && n == 2) return createParent(obj(body));
            if (put && n == 2) return updateParent(p[1], obj(body));
            if (delete && n == 3) return deleteParent(p[1], p[2]);
        }
        if (r.equals("parentforgotpassword") && post && n == 1) {
            JsonObject request = obj(body);
            return parents.containsKey(str(request, "ParentId")) ? ok(request) : error(404, "no such parent");
        }
        if (r.equals("district") && get && n == 2) {
            JsonObject d = districts.get(p[1]);
            return d == null ? error(404, "no such district") : ok(district(d));
        }
        if (r.equals("school") && get && n == 3) {
            JsonObject s = schools.get(p[1] + "/" + p[2]);
            return s == null ? error(404, "no such school") : ok(school(s));
        }
        if (r.equals("sectionstudent") && get && n == 4 && p[2].equals(SECTION)) {
            JsonArray list = new JsonArray();
            for (JsonObject s : studentsOf(p[1], p[3])) {
                JsonObject row = copy(s, "StudentFirstName", "StudentLastName", "StudentGrade");
                row.addProperty("SectionId", p[3]);
                row.addProperty("StudentId", str(s, "SchoolId") + "->" + str(s, "StudentId"));
                row.addProperty("NoSync", 1);
                list.add(row);
            }
            return ok(list);
        }
        if (r.equals("notify") && get && p[2].equals(SECTION) && (n == 6 || n == 7 && p[4].equals("monitor"))) {
            JsonObject parent = auth(p[n - 2], p[n - 1]);
            if (parent == null) return error(401, "wrong parent or token");
            JsonArray list = new JsonArray();
            for (JsonObject s : studentsOf(p[1], p[3])) {
                JsonObject device = copy(s, "StudentId", "StudentGrade", "StudentFirstName", "StudentLastName",
                        "LastCheckIn", "WebHistory", "SchoolId");
                device.addProperty("StudentDistrictId", p[1]);
                device.add("ParentId", parent.get("ParentId"));
                device.add("ParentFirstName", parent.get("ParentFirstName"));
                device.add("ParentLastName", parent.get("ParentLastName"));
                for (String f : FIELDS) if (!f.equals("ScreenMonitor3")) device.add(f, s.get(f));
                list.add(device);
            }
            return ok(list);
        }
        if (r.equals("teacher") && !districts.containsKey(p[1])) return error(404, "no such district");
        if (r.equals("teacher") && get && n == 5 && p[2].equals(SECTION)) {
            JsonObject parent = parents.get(p[3]);
            if (parent == null || !str(parent, "ParentPassword").equals(p[4])) return error(401, "wrong parent or password");
            return ok(teacher(p[1], p[3]));
        }
        if (r.equals("teacher") && put && n == 4 && p[2].equals(SECTION)) {
            JsonObject parent = byToken(p[3]), model = obj(body);
            if (parent == null) return error(401, "wrong token");
            JsonObject t = teacherRecord(p[1], str(parent, "ParentId"));
            for (String f : new String[]{"TeacherScreenLockList", "TeacherWebList"})
                t.addProperty(f, str(model, f));
            return ok(teacher(p[1], str(parent, "ParentId")));
        }
        if (r.equals("applyassist") && get && n == 6 && p[2].equals(SECTION)) {
            if (auth(p[4], p[5]) == null) return error(401, "wrong parent or token");
            JsonObject state = section(p[1], p[4]).deepCopy();
            state.addProperty("SectionBlobSasUri", containerSas(p[1], SECTION, "rdl"));
            return ok(state);
        }
        if (r.equals("applyassist") && post && (n == 5 || n == 6) && p[2].equals(SECTION))
            return applyAssist(p[1], n == 6 ? p[3] : "", p[n - 2], p[n - 1], obj(body));
        if (r.equals("parentscheduleapply") && n == 4) {
            if (auth(p[2], p[3]) == null) return error(401, "wrong parent or token");
            String key = p[1] + "/" + p[2];
            if (post) scheduleApply.put(key, obj(body));
            if (delete) scheduleApply.remove(key);
            if (!get) return new Reply(200, null);
            JsonObject model = scheduleApply.get(key);
            if (model == null) {
                model = new JsonObject();
                model.addProperty("ParentId", p[2]);
                model.addProperty("ParentDistrictId", p[1]);
                model.addProperty("ScheduleApplyList", "");
            }
            return ok(model);
        }
        if (r.equals("student") && put && n == 5 && p[4].equals("parentmonitor")) {
            for (JsonObject s : students) {
                if (str(s, "DistrictId").equals(p[1]) && str(s, "SchoolId").equals(p[2]) && str(s, "StudentId").equals(p[3])) {
                    // From now on the device also puts its screen into the district's secure container
                    s.addProperty("Monitored", true);
                    devices.execute(() -> upload(SECURE, s));
                    return new Reply(200, null);
                }
            }
            return error(404, "no such student");
        }
        if (r.equals("applist") && get && n == 2) {
            JsonObject d = districts.get(p[1]);
            return d == null ? error(404, "no such district") : ok(copy(d, "AppInfoList"));
        }
        return error(404, "no such route");
    }

    /** The app compares the returned hash with the one it sent, so a wrong password gets empty secrets. */
    Reply signIn(String parentId, String hash) {
        JsonObject parent = parents.get(parentId);
        if (parent == null) return error(404, "no such parent");
        JsonObject reply = parent.deepCopy();
        if (!str(parent, "ParentPassword").equals(hash)) {
            reply.addProperty("ParentPassword", "");
            reply.addProperty("ParentToken", "");
        }
        return ok(reply);
    }

    /** ParentStatusCode 1 tells the app that the account exists already. */
    Reply createParent(JsonObject model) {
        JsonObject existing = parents.get(str(model, "ParentId"));
        if (existing != null && num(existing, "ParentStatusCode") != 10) {
            model.addProperty("ParentStatusCode", 1);
            return ok(model);
        }
        model.addProperty("ParentToken", UUID.randomUUID().toString());
        model.addProperty("ParentStatusCode", 0);
        model.addProperty("ParentFailedSignInAttempt", 0);
        parents.put(str(model, "ParentId"), model);
        return ok(model);
    }

    Reply updateParent(String token, JsonObject model) {
        JsonObject parent = byToken(token);
        if (parent == null) return error(401, "wrong token");
        for (String f : new String[]{"ParentFirstName", "ParentLastName", "AppPlatform", "AppVersion"})
            if (model.has(f)) parent.add(f, model.get(f));
        if (!str(model, "ParentPassword").isEmpty()) parent.add("ParentPassword", model.get("ParentPassword"));
        List<String> children = new ArrayList<>(List.of(str(parent, "ParentChildDistricts").split(",")));
        children.remove("");
        children.remove(str(model, "RemoveChildDistrictId"));
        String added = str(model, "AddChildDistrictId");
        if (!added.isEmpty() && !children.contains(added)) children.add(added);
        parent.addProperty("ParentChildDistricts", String.join(",", children));
        if (!children.contains(str(parent, "ParentDistrictId")))
            parent.addProperty("ParentDistrictId", children.isEmpty() ? "" : children.get(0));
        return ok(parent);
    }

    /** ParentStatusCode 10 tells the app at the next sign-in that the account was deleted. */
    Reply deleteParent(String parentId, String token) {
        JsonObject parent = auth(parentId, token);
        if (parent == null) return error(401, "wrong parent or token");
        parent.addProperty("ParentStatusCode", 10);
        return ok(section(str(parent, "ParentDistrictId"), parentId));
    }

    /**
     * Applies a command to the whole section (all of the parent's students in the district) or to
     * one student: each bit of ApplyType sets its field, CLS sets SectionStarted. Every command is
     * also kept in the section's Commands list, which GET applyassist returns.
     */
    Reply applyAssist(String districtId, String studentId, String parentId, String token, JsonObject model) {
        if (auth(parentId, token) == null) return error(401, "wrong parent or token");
        List<JsonObject> targets = new ArrayList<>();
        for (JsonObject s : studentsOf(districtId, parentId))
            if (studentId.isEmpty() || str(s, "StudentId").equals(studentId)) targets.add(s);
        if (!studentId.isEmpty() && targets.isEmpty()) return error(404, "no such student");
        JsonObject section = section(districtId, parentId);
        if (studentId.isEmpty()) targets.add(section);
        int type = Integer.parseInt(str(model, "ApplyType"));
        for (JsonObject target : targets) {
            for (int i = 0; i < FIELDS.length; i++)
                if ((type & FLAGS[i]) != 0) target.addProperty(FIELDS[i], str(model, FIELDS[i]));
            if ((type & CLS) != 0 && model.has("SectionStarted")) target.add("SectionStarted", model.get("SectionStarted"));
        }
        if (studentId.isEmpty()) section.addProperty("ApplyType", str(model, "ApplyType"));
        // A device given a screen audit records its screen and puts the recording into the blob store
        if ((type & FLAGS[5]) != 0 && !str(model, FIELDS[5]).isEmpty()) {
            for (JsonObject target : targets) {
                if (target == section) continue;
                try {
                    record(target);
                } catch (IOException | InterruptedException e) {
                    System.out.println("recording upload failed for " + str(target, "StudentId") + ": " + e);
                }
            }
        }
        JsonObject command = model.deepCopy();
        command.addProperty("StudentId", studentId);
        command.addProperty("Received", checkInTime(System.currentTimeMillis()));
        section.getAsJsonArray("Commands").add(command);
        JsonObject started = new JsonObject();
        started.addProperty("SectionBlobSasUri", containerSas(districtId, SECTION, "rdl"));
        return ok(started);
    }

    /**************************************************
     * State helpers
     ***************************************************/

    JsonObject auth(String parentId, String token) {
        JsonObject parent = parents.get(parentId);
        return parent != null && str(parent, "ParentToken").equals(token) && num(parent, "ParentStatusCode") != 10 ? parent : null;
    }

    JsonObject byToken(String token) {
        for (JsonObject parent : parents.values())
            if (str(parent, "ParentToken").equals(token) && num(parent, "ParentStatusCode") != 10) return parent;
        return null;
    }

    List<JsonObject> studentsOf(String districtId, String parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : students)
            if (str(s, "DistrictId").equals(districtId) && str(s, "ParentId").equals(parentId)) list.add(s);
        return list;
    }

    JsonObject section(String districtId, String parentId) {
        return sections.computeIfAbsent(districtId + "/" + parentId, k -> {
            JsonObject s = new JsonObject();
            s.addProperty("SectionId", parentId);
            s.addProperty("ApplyType", "");
            s.addProperty("SectionStarted", 0);
            s.addProperty("ScreenAudit", "");
            for (String f : FIELDS) s.addProperty(f, "");
            s.add("Commands", new JsonArray());
            return s;
        });
    }

    /** The parent's own record, as the teacher of the parent's section; the reply adds the read SAS. */
    JsonObject teacher(String districtId, String parentId) {
        JsonObject reply = copy(teacherRecord(districtId, parentId), "TeacherId", "TeacherScreenLockList", "TeacherWebList", "TeacherApproved");
        reply.addProperty("DistrictSecureBlobSasReadUri", containerSas(districtId, SECURE, "rl"));
        return reply;
    }

    JsonObject teacherRecord(String districtId, String parentId) {
        return teachers.computeIfAbsent(districtId + "/" + parentId, k -> {
            JsonObject n = new JsonObject();
            n.addProperty("TeacherId", parentId);
            n.addProperty("TeacherScreenLockList", "");
            n.addProperty("TeacherWebList", "");
            n.addProperty("TeacherApproved", 1);
            return n;
        });
    }

    /** SchoolDayTime packs minutes/5 in bits 28-31 and 24-27, the weekday mask in 16-23, hours in 8-15 and 0-7. */
    JsonObject district(JsonObject d) {
        JsonObject reply = copy(d, "DistrictId", "SchoolReleased", "AutoClassReleaseMode", "DistrictSettings", "DistrictTimeZone");
        int[] h = hours(str(d, "SchoolHours"));
        int days = 0;
        for (int i = 0; i < DAYS.length; i++) if (str(d, "SchoolDays").contains(DAYS[i])) days |= 1 << i;
        reply.addProperty("SchoolDayTime", (h[1] / 5) << 28 | (h[3] / 5) << 24 | days << 16 | h[0] << 8 | h[2]);
        reply.addProperty("ParentSectionBlobSasUri", containerSas(str(d, "DistrictId"), SECTION, "rdl"));
        return reply;
    }

    /** Each <Day>SchoolTime packs end hour, end minute, start hour, start minute, one byte each. */
    JsonObject school(JsonObject s) {
        JsonObject reply = copy(s, "SchoolId", "SchoolName", "AppList", "SchoolLevelReleased");
        JsonObject week = s.getAsJsonObject("Hours");
        for (String day : DAYS) {
            int[] h = hours(week.has(day) ? str(week, day) : "");
            reply.addProperty(day + "SchoolTime", h[2] << 24 | h[3] << 16 | h[0] << 8 | h[1]);
        }
        return reply;
    }

    /** "08:30-15:00" gives {8, 30, 15, 0}; empty gives zeros. */
    static int[] hours(String range) {
        if (range.isEmpty()) return new int[4];
        String[] t = range.split("[-:]");
        return new int[]{Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]), Integer.parseInt(t[3])};
    }

    static JsonObject obj(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String f : fields) if (from.has(f)) to.add(f, from.get(f).deepCopy());
        return to;
    }

    static Reply ok(JsonElement body) {
        return new Reply(200, body.toString());
    }

    static Reply error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        return new Reply(code, o.toString());
    }

    /** The format DeviceStatus reads: GMT, "MM/dd/yyyy h:mm:ss a". */
    static String checkInTime(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }

    /** The format WebHistoryPresenter reads: device-local "yyyy-MM-dd H:mm:ss". */
    static String localTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd H:mm:ss", Locale.US).format(new Date(millis));
    }

    /**************************************************
     * The children's devices and their blob storage
     ***************************************************/

    void setUpStorage() {
        try {
            for (String districtId : districts.keySet()) {
                for (String container : new String[]{SECTION, SECURE}) {
                    int code = send(HttpRequest.newBuilder(URI.create(blobBase(districtId) + "/" + container + "?restype=container&"
                            + accountSas(districtId))).PUT(HttpRequest.BodyPublishers.noBody()).build());
                    if (code != 201 && code != 409)
                        throw new IOException("create container " + districtId + "/" + container + ": HTTP " + code);
                }
            }
            for (JsonObject s : students) {
                upload(SECTION, s);
                record(s);
            }
        } catch (IOException | InterruptedException e) {
            System.out.println("blob storage not set up (is Azurite running at " + blobHost + " with each district's account?): "
                    + e);
        }
    }

    /** The device's screen recording of this minute, put where the app lists recordings. */
    void record(JsonObject s) throws IOException, InterruptedException {
        String stamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.US).format(new Date());
        putBlob(str(s, "DistrictId"), SECTION, "SA_" + str(s, "StudentId") + "_" + stamp + ".mp4", recording(s), "video/mp4",
                "x-ms-meta-StudentId", str(s, "StudentId"),
                "x-ms-meta-StudentName", str(s, "StudentFirstName") + " " + str(s, "StudentLastName"),
                "x-ms-meta-Timestamp", stamp);
    }

    /**
     * Each device checks in and a moment later puts a fresh screenshot where the app looks for it: the app skips a
     * screenshot stamped with the check-in time itself.
     */
    void checkInDevices() {
        List<JsonObject> all;
        synchronized (this) {
            for (JsonObject s : students) s.addProperty("LastCheckIn", checkInTime(System.currentTimeMillis() - 1000));
            all = new ArrayList<>(students);
        }
        for (JsonObject s : all) {
            upload(SECTION, s);
            if (s.get("Monitored").getAsBoolean()) upload(SECURE, s);
        }
    }

    void upload(String container, JsonObject student) {
        try {
            putBlob(str(student, "DistrictId"), container, str(student, "StudentId") + ".jpeg", jpeg(screen(student, 0)), "image/jpeg");
        } catch (IOException | InterruptedException e) {
            System.out.println("screenshot upload failed for " + str(student, "StudentId") + ": " + e);
        }
    }

    /** Puts a blob into the district's storage account. */
    void putBlob(String districtId, String container, String name, byte[] data, String type, String... headers)
            throws IOException, InterruptedException {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(blobBase(districtId) + "/" + container + "/" + name + "?"
                + accountSas(districtId)))
                .header("x-ms-blob-type", "BlockBlob").header("Content-Type", type);
        if (headers.length > 0) request.headers(headers);
        int code = send(request.PUT(HttpRequest.BodyPublishers.ofByteArray(data)).build());
        if (code != 201) throw new IOException("put " + container + "/" + name + ": HTTP " + code);
    }

    int send(HttpRequest request) throws IOException, InterruptedException {
        return http.send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
    }

    /** A plain screen in the student's colour with a window whose place depends on frame. */
    static BufferedImage screen(JsonObject student, int frame) {
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color colour = Color.decode(str(student, "ScreenColour"));
        g.setColor(colour);
        g.fillRect(0, 0, 320, 200);
        g.setColor(colour.brighter().brighter());
        g.fillRect(40 + frame * 30, 40, 160, 110);
        g.setColor(Color.WHITE);
        g.fillRect(0, 184, 320, 16);
        g.dispose();
        return image;
    }

    static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A three-second MP4 (ISO BMFF) of three JPEG frames, one a second: the device's sample recording. */
    static byte[] recording(JsonObject student) throws IOException {
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < 3; i++) frames.add(jpeg(screen(student, i)));
        byte[] ftyp = box("ftyp", "isom".getBytes(), ints(512), "isommp41".getBytes());
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] sizes = new byte[0];
        for (byte[] f : frames) {
            data.write(f);
            sizes = cat(sizes, ints(f.length));
        }
        int n = frames.size(), scale = 1000, duration = n * scale;
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] mvhd = box("mvhd", ints(0, 0, 0, scale, duration, 0x10000), shorts(0x100, 0), ints(0, 0), matrix, new byte[24], ints(2));
        byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, duration, 0, 0), shorts(0, 0, 0, 0), matrix, ints(320 << 16, 200 << 16));
        byte[] mdhd = box("mdhd", ints(0, 0, 0, scale, duration), shorts(0x55c4, 0));
        byte[] hdlr = box("hdlr", ints(0, 0), "vide".getBytes(), new byte[13]);
        byte[] jpeg = box("jpeg", new byte[6], shorts(1), new byte[16], shorts(320, 200), ints(0x480000, 0x480000, 0),
                shorts(1), new byte[32], shorts(24, 0xffff));
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), jpeg), box("stts", ints(0, 1, n, scale)),
                box("stsc", ints(0, 1, 1, n, 1)), box("stsz", ints(0, 0, n), sizes),
                box("stco", ints(0, 1, ftyp.length + 8)));
        byte[] minf = box("minf", box("vmhd", ints(1), shorts(0, 0, 0, 0)),
                box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] moov = box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, minf)));
        return cat(ftyp, box("mdat", data.toByteArray()), moov);
    }

    static byte[] box(String type, byte[]... parts) {
        byte[] payload = cat(parts);
        return cat(ints(payload.length + 8), type.getBytes(StandardCharsets.US_ASCII), payload);
    }

    static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 4);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    static byte[] shorts(int... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 2);
        for (int v : values) b.putShort((short) v);
        return b.array();
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }

    /**************************************************
     * Shared access signatures, signed with the district's account key
     ***************************************************/

    /** The app's container URL: BlobService cuts it at "/parentschool" or "/districtsecureblob" and at "?sv=". */
    String containerSas(String districtId, String container, String permissions) {
        String expiry = expiry();
        String toSign = String.join("\n", permissions, "", expiry, "/blob/" + account(districtId) + "/" + container, "", "", "",
                SAS_VERSION, "c", "", "", "", "", "", "");
        return blobBase(districtId) + "/" + container + "?sv=" + SAS_VERSION + "&sr=c&sp=" + permissions
                + "&se=" + enc(expiry) + "&sig=" + enc(sign(districtId, toSign));
    }

    /** The stub's own account SAS, to create containers and put blobs. */
    String accountSas(String districtId) {
        String expiry = expiry();
        String toSign = String.join("\n", account(districtId), "rwdlac", "b", "sco", "", expiry, "", "", SAS_VERSION, "");
        return "sv=" + SAS_VERSION + "&ss=b&srt=sco&sp=rwdlac&se=" + enc(expiry) + "&sig=" + enc(sign(districtId, toSign));
    }

    String account(String districtId) {
        return str(districts.get(districtId), "StorageAccount");
    }

    /** The district's own storage account in Azurite, path-style. */
    String blobBase(String districtId) {
        return blobHost + "/" + account(districtId);
    }

    static String expiry() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
    }

    String sign(String districtId, String toSign) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Base64.getDecoder().decode(str(districts.get(districtId), "StorageKey")), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
