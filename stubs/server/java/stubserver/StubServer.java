// Stand-in for the app's server: a small working replacement on localhost (plain http) that keeps
// what the app uploads and answers from what it holds. Starting data: stubs/server/data.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's server. It serves the requests the app makes (those of its tasks and
 * the configuration sync requests of ConfigurationSyncTask), holds its data in memory, and refuses
 * every request except ping and login whose {@code auth} token it did not hand out (401).
 * <p>
 * Tests: {@code new StubServer().start(0)} returns the base URL (ending with "/"), {@code stop()}
 * ends it. By hand: {@code java -cp <android-all.jar> stubs/server/java/stubserver/StubServer.java [port] [data.json]}.
 */
public class StubServer {

    private static final String[] RIGHTS = {"hasRingDamageViewRight", "hasRingDamageEditRight", "hasRingDamageDeleteRight",
            "hasShiftReportViewRight", "hasSegmentTrackingViewRight", "hasSegmentTrackingEditRight",
            "hasSegmentTrackingAdminEditRight", "hasDiscCutterViewRight", "hasScraperCutterViewRight",
            "hasBucketCutterViewRight", "hasCutterInventoryViewRight", "hasEmployeeActivityViewRight"};

    private final Path dataFile;
    private JSONObject data;
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** Image bytes by key "project|kind|a|b|file" (kind: damage, header, background, segment). */
    private final Map<String, byte[]> images = new HashMap<>();
    private long nextId = 1;
    private HttpServer server;

    /** Uses stubs/server/data.json, relative to the working directory (the project root). */
    public StubServer() {
        this(Paths.get("stubs", "server", "data.json"));
    }

    public StubServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    /** Loads the starting data and listens on localhost; port 0 takes a free port. Returns url(). */
    public String start(int port) throws Exception {
        data = new JSONObject(Files.readString(dataFile));
        JSONArray projects = data.getJSONArray("projects");
        for (int i = 0; i < projects.length(); i++) {
            loadProject(projects.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        // No executor: one thread answers the requests in turn, so the data needs no locking.
        server.createContext("/", this::handle);
        server.start();
        return url();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = args.length > 1 ? new StubServer(Paths.get(args[1])) : new StubServer();
        System.out.println("Server URL for the app: " + stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    /** Reads the configuration images and turns the starting segments into the app's form. */
    private void loadProject(JSONObject project) throws Exception {
        String name = project.getString("name");
        JSONObject rd = project.optJSONObject("ringDamage");
        if (rd != null) {
            JSONArray configs = rd.getJSONArray("configurations");
            for (int i = 0; i < configs.length(); i++) {
                JSONObject config = configs.getJSONObject(i);
                String ringType = config.getString("ringType");
                if (!config.isNull("headerImage")) {
                    loadImage(key(name, "header", ringType, "", config.getString("headerImage")), config.getString("headerImage"));
                }
                JSONObject mapper = config.optJSONObject("keyStonePosImageMapper");
                for (String position : mapper == null ? new HashSet<String>() : keys(mapper)) {
                    loadImage(key(name, "background", ringType, "", mapper.getString(position)), mapper.getString(position));
                }
            }
            for (String list : new String[]{"codes", "damages"}) {
                JSONArray items = rd.getJSONArray(list);
                for (int i = 0; i < items.length(); i++) {
                    nextId = Math.max(nextId, items.getJSONObject(i).getLong("procon_id") + 1);
                }
            }
        }
        JSONObject st = project.optJSONObject("segmentTracking");
        if (st != null) {
            // Starting segments are written as {"segmentId", "values": {column: value}}; each value
            // becomes a copy of its column definition with "value", as the app keeps them.
            JSONObject config = st.getJSONObject("configuration");
            JSONArray columns = config.getJSONArray("tableColumns");
            JSONArray segments = st.getJSONArray("segments");
            for (int i = 0; i < segments.length(); i++) {
                JSONObject segment = segments.getJSONObject(i);
                JSONObject values = segment.getJSONObject("values");
                values.put(config.getString("segmentIdColumn"), segment.getString("segmentId"));
                JSONArray entries = new JSONArray();
                for (int c = 0; c < columns.length(); c++) {
                    JSONObject entry = new JSONObject(columns.getJSONObject(c).toString());
                    if (values.has(entry.getString("name"))) {
                        entries.put(entry.put("value", values.get(entry.getString("name"))));
                    }
                }
                segment.put("segmentCode", values.opt(config.getString("segmentCodeColumn")));
                segment.put("values", entries);
            }
        }
    }

    private void loadImage(String key, String file) throws IOException {
        images.put(key, Files.readAllBytes(dataFile.resolveSibling(file)));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            boolean post = "POST".equals(ex.getRequestMethod());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("ping")) {
                send(ex, 200, "text/plain", "pong");
                return;
            }
            if (post && (path.equals("login") || path.equals("login/refresh"))) {
                login(ex, new JSONObject(new String(body, StandardCharsets.UTF_8)), path.equals("login"));
                return;
            }
            String user = accessTokens.get(q.get("auth"));
            if (user == null) {
                send(ex, 401, null, null);
                return;
            }
            if (path.equals("project/dashboards")) {
                send(ex, 200, "application/json", projectList(user).toString());
                return;
            }
            JSONObject project = project(path.startsWith("pages/") ? q.get("activeProject") : q.get("project"));
            if (project == null) {
                send(ex, 404, null, null);
            } else if (!project.getJSONObject("access").has(user)) {
                send(ex, 403, null, null);
            } else if (path.equals("project/overview")) {
                send(ex, 200, "application/json", overview(project).toString());
            } else if (path.startsWith("pages/")) {
                page(ex, project, path.substring(6), q);
            } else if (path.equals("ring/damage") && right(project, user, "hasRingDamageViewRight")) {
                ringDamage(ex, project, user, q, post, body);
            } else if (path.equals("ring/segment/tracking") && right(project, user, "hasSegmentTrackingViewRight")) {
                segmentTracking(ex, project, q, post, body, ex.getRequestHeaders().getFirst("fileName"));
            } else if (path.equals("services") && post && "check_images".equals(q.get("service"))) {
                send(ex, 200, "application/json", checkImages(project.getString("name"), q.get("data_source"), new JSONArray(new String(body, StandardCharsets.UTF_8))).toString());
            } else if (path.equals("ring/damage") || path.equals("ring/segment/tracking")) {
                send(ex, 403, null, null);
            } else {
                send(ex, 404, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, null, null);
        }
    }

    /** Password login or token renewal; the old refresh token is used up. */
    private void login(HttpExchange ex, JSONObject request, boolean withPassword) throws Exception {
        String user = null;
        if (withPassword) {
            JSONArray users = data.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (u.getString("username").equals(request.optString("username")) && u.getString("password").equals(request.optString("password"))) {
                    user = u.getString("username");
                }
            }
        } else {
            user = refreshTokens.remove(request.optString("refresh_token"));
        }
        if (user == null) {
            send(ex, 401, null, null);
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        send(ex, 200, "application/json", new JSONObject().put("access_token", access).put("refresh_token", refresh).toString());
    }

    private JSONArray projectList(String user) throws Exception {
        JSONArray result = new JSONArray();
        JSONArray projects = data.getJSONArray("projects");
        for (int i = 0; i < projects.length(); i++) {
            JSONObject project = projects.getJSONObject(i);
            if (project.getJSONObject("access").has(user)) {
                JSONObject p = new JSONObject().put("name", project.getString("name")).put("timeZone", project.getString("timeZone"));
                for (String right : RIGHTS) {
                    p.put(right, right(project, user, right));
                }
                result.put(new JSONObject().put("project", p).put("dashboards", project.getJSONArray("dashboards")));
            }
        }
        return result;
    }

    /** General figures as held; ring figures counted from the held damages. */
    private JSONObject overview(JSONObject project) throws Exception {
        JSONArray ring = new JSONArray();
        JSONObject rd = project.optJSONObject("ringDamage");
        if (rd != null) {
            JSONArray damages = rd.getJSONArray("damages");
            Set<Integer> rings = new HashSet<>();
            int repaired = 0;
            for (int i = 0; i < damages.length(); i++) {
                rings.add(damages.getJSONObject(i).getInt("ring"));
                repaired += damages.getJSONObject(i).optBoolean("is_repaired") ? 1 : 0;
            }
            ring.put(card("Damaged rings", rings.size(), 1)).put(card("Damages", damages.length(), 2)).put(card("Repaired damages", repaired, 3));
        }
        return new JSONObject().put("general", project.getJSONArray("overview")).put("ring", ring);
    }

    private static JSONObject card(String name, int value, int sortkey) throws Exception {
        return new JSONObject().put("name", name).put("value", String.valueOf(value)).put("sortkey", sortkey);
    }

    private void page(HttpExchange ex, JSONObject project, String page, Map<String, String> q) throws Exception {
        String title = page;
        if (page.equals("dashboard")) {
            JSONObject dashboard = find(project.getJSONArray("dashboards"), "id", q.get("dashBoardId"));
            if (dashboard == null) {
                send(ex, 404, null, null);
                return;
            }
            title = dashboard.getString("name");
        }
        send(ex, 200, "text/html; charset=utf-8", "<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + project.getString("name") + "</p></body></html>");
    }

    private void ringDamage(HttpExchange ex, JSONObject project, String user, Map<String, String> q, boolean post, byte[] body) throws Exception {
        String name = project.getString("name");
        JSONObject rd = project.optJSONObject("ringDamage");
        String type = String.valueOf(q.get("type"));
        if (rd == null) {
            send(ex, 404, null, null);
        } else if (type.equals("image") && post) {
            images.put(key(name, "damage", q.get("ring"), q.get("segment"), ex.getRequestHeaders().getFirst("fileName")), body);
            send(ex, 200, null, null);
        } else if (type.equals("image")) {
            String kind = String.valueOf(q.get("imageType"));
            sendImage(ex, kind.equals("damage") ? key(name, kind, q.get("ringNrFrom"), q.get("segment"), q.get("image"))
                    : key(name, kind, q.get("ringType"), "", q.get("image")));
        } else if (type.equals("data") && post) {
            uploadDamages(ex, project, user, rd, new JSONObject(new String(body, StandardCharsets.UTF_8)));
        } else if (type.equals("data")) {
            send(ex, 200, "application/json", new JSONObject().put("damages", rd.getJSONArray("damages")).put("codes", rd.getJSONArray("codes")).toString());
        } else if (type.equals("config")) {
            send(ex, 200, "application/json", new JSONObject().put("types", rd.getJSONArray("types")).put("configurations", rd.getJSONArray("configurations")).toString());
        } else if (type.equals("keystone")) {
            send(ex, 200, "application/json", rd.getJSONArray("keyStonePositions").toString());
        } else {
            send(ex, 404, null, null);
        }
    }

    /**
     * Stores codes and damages (by procon_id, new ones get the next id), resolves each damage's
     * local code_id through the codes of the same request, applies the deletes (a deleted image
     * also leaves its damage's image_path), and answers the server ids of everything stored.
     * Deleting damages without the delete right gives 405.
     */
    private void uploadDamages(HttpExchange ex, JSONObject project, String user, JSONObject rd, JSONObject upload) throws Exception {
        JSONObject delete = upload.optJSONObject("delete");
        if (delete != null && delete.has("damages") && !right(project, user, "hasRingDamageDeleteRight")) {
            send(ex, 405, null, null);
            return;
        }
        JSONArray codes = upload.optJSONArray("codes") == null ? new JSONArray() : upload.getJSONArray("codes");
        JSONArray damages = upload.optJSONArray("damages") == null ? new JSONArray() : upload.getJSONArray("damages");
        Map<Long, Long> codeIds = new HashMap<>();
        JSONArray codeResult = store(rd.getJSONArray("codes"), codes, "code_id", codeIds);
        for (int i = 0; i < damages.length(); i++) {
            Long codeId = codeIds.get(damages.getJSONObject(i).getLong("code_id"));
            if (codeId == null) {
                send(ex, 400, null, null);
                return;
            }
            damages.getJSONObject(i).put("code_id", codeId);
        }
        JSONArray damageResult = store(rd.getJSONArray("damages"), damages, "damage_id", null);
        if (delete != null) {
            JSONArray deleteImages = delete.optJSONArray("images");
            for (int i = 0; deleteImages != null && i < deleteImages.length(); i++) {
                JSONObject image = deleteImages.getJSONObject(i);
                images.remove(key(project.getString("name"), "damage", image.getString("ring"), image.getString("segment"), image.getString("filename")));
                for (int d = 0; d < rd.getJSONArray("damages").length(); d++) {
                    JSONObject held = rd.getJSONArray("damages").getJSONObject(d);
                    JSONObject code = find(rd.getJSONArray("codes"), "procon_id", held.optString("code_id"));
                    if (image.getString("ring").equals(held.optString("ring")) && image.getString("segment").equals(code.optString("segment"))) {
                        String paths = (";" + held.optString("image_path") + ";").replace(";" + image.getString("filename") + ";", ";");
                        held.put("image_path", paths.length() > 2 ? paths.substring(1, paths.length() - 1) : null);
                    }
                }
            }
            JSONArray deleteDamages = delete.optJSONArray("damages");
            for (int i = 0; deleteDamages != null && i < deleteDamages.length(); i++) {
                JSONArray held = rd.getJSONArray("damages");
                for (int d = held.length() - 1; d >= 0; d--) {
                    if (held.getJSONObject(d).getLong("procon_id") == deleteDamages.getLong(i)) {
                        held.remove(d);
                    }
                }
            }
        }
        send(ex, 200, "application/json", new JSONObject().put("damages", damageResult).put("codes", codeResult).toString());
    }

    /** Replaces or adds each item under its procon_id and returns [{"provided_id","procon_id"}]. */
    private JSONArray store(JSONArray held, JSONArray items, String localIdKey, Map<Long, Long> idMap) throws Exception {
        JSONArray result = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            long localId = item.getLong(localIdKey);
            JSONObject old = item.has("procon_id") ? find(held, "procon_id", item.getString("procon_id")) : null;
            long id = old != null ? old.getLong("procon_id") : nextId++;
            if (old != null) {
                remove(held, old);
            }
            item.remove(localIdKey);
            held.put(item.put("procon_id", id));
            if (idMap != null) {
                idMap.put(localId, id);
            }
            result.put(new JSONObject().put("provided_id", localId).put("procon_id", id));
        }
        return result;
    }

    private void segmentTracking(HttpExchange ex, JSONObject project, Map<String, String> q, boolean post, byte[] body, String fileName) throws Exception {
        String name = project.getString("name");
        JSONObject st = project.optJSONObject("segmentTracking");
        String type = String.valueOf(q.get("type"));
        if (st == null) {
            send(ex, 404, null, null);
            return;
        }
        JSONArray segments = st.getJSONArray("segments");
        JSONArray changes = st.getJSONArray("statusChanges");
        JSONObject segment = q.containsKey("segmentId") ? find(segments, "scan_code".equals(q.get("codeType")) ? "segmentCode" : "segmentId", q.get("segmentId")) : null;
        if (type.equals("config")) {
            send(ex, 200, "application/json", st.getJSONObject("configuration").toString());
        } else if (type.equals("data") && post) {
            uploadSegments(ex, st, new JSONArray(new String(body, StandardCharsets.UTF_8)), "true".equals(q.get("isUndo")));
        } else if (type.equals("data") && "all".equals(q.get("dataQuery"))) {
            send(ex, 200, "application/json", segments.toString());
        } else if (type.equals("status") && post) {
            JSONArray uploaded = new JSONArray(new String(body, StandardCharsets.UTF_8));
            for (int i = 0; i < uploaded.length(); i++) {
                JSONObject change = uploaded.getJSONObject(i);
                for (int c = changes.length() - 1; c >= 0; c--) {
                    if (changes.getJSONObject(c).getString("segmentId").equals(change.getString("segmentId"))
                            && changes.getJSONObject(c).getInt("status_version") == change.getInt("status_version")) {
                        changes.remove(c);
                    }
                }
                // An undo deletes the listed changes; otherwise the change replaces its version.
                if (!"true".equals(q.get("isUndo"))) {
                    changes.put(change);
                }
            }
            send(ex, 200, null, null);
        } else if (segment == null) {
            send(ex, 404, null, null);
        } else if (type.equals("data")) {
            send(ex, 200, "application/json", new JSONArray().put(segment).toString());
        } else if (type.equals("status")) {
            JSONArray result = new JSONArray();
            for (int c = 0; c < changes.length(); c++) {
                if (changes.getJSONObject(c).getString("segmentId").equals(segment.getString("segmentId"))) {
                    result.put(changes.getJSONObject(c));
                }
            }
            send(ex, 200, "application/json", result.toString());
        } else if (type.equals("image") && post) {
            images.put(key(name, "segment", segment.getString("segmentId"), "", fileName), body);
            // The file name is recorded in the segment's image column, as the app does locally.
            String column = q.get("imageColumnName");
            JSONObject entry = find(segment.getJSONArray("values"), "name", column);
            if (entry == null) {
                entry = new JSONObject(find(st.getJSONObject("configuration").getJSONArray("tableColumns"), "name", column).toString());
                segment.getJSONArray("values").put(entry);
            }
            JSONArray names = entry.optJSONArray("value") == null ? new JSONArray() : entry.getJSONArray("value");
            if (!names.toString().contains(JSONObject.quote(fileName))) {
                entry.put("value", names.put(fileName));
            }
            send(ex, 200, null, null);
        } else if (type.equals("image")) {
            sendImage(ex, key(name, "segment", segment.getString("segmentId"), "", q.get("filename")));
        } else {
            send(ex, 404, null, null);
        }
    }

    /**
     * Merges the uploaded column entries into the held segments (new segments are added); an
     * undo upload replaces the held entries, as it carries the segment's restored data. A
     * segment whose uploaded status version is lower than the held one is not changed unless
     * isUndo; then the answer is 409 with the held data of those segments.
     */
    private void uploadSegments(HttpExchange ex, JSONObject st, JSONArray uploaded, boolean isUndo) throws Exception {
        String versionColumn = st.getJSONObject("configuration").getString("statusVersionColumn");
        JSONArray segments = st.getJSONArray("segments");
        JSONArray conflicts = new JSONArray();
        for (int i = 0; i < uploaded.length(); i++) {
            JSONObject upload = uploaded.getJSONObject(i);
            JSONArray values = upload.optJSONArray("values") == null ? new JSONArray() : upload.getJSONArray("values");
            JSONObject held = find(segments, "segmentId", upload.getString("segmentId"));
            if (held == null) {
                segments.put(new JSONObject().put("segmentId", upload.getString("segmentId")).put("segmentCode", upload.opt("segmentCode")).put("values", values));
                continue;
            }
            JSONObject heldVersion = find(held.getJSONArray("values"), "name", versionColumn);
            JSONObject newVersion = find(values, "name", versionColumn);
            if (!isUndo && heldVersion != null && newVersion != null && !heldVersion.isNull("value") && !newVersion.isNull("value")
                    && newVersion.getInt("value") < heldVersion.getInt("value")) {
                conflicts.put(held);
                continue;
            }
            if (isUndo) {
                held.put("values", new JSONArray());
            }
            for (int v = 0; v < values.length(); v++) {
                JSONObject old = find(held.getJSONArray("values"), "name", values.getJSONObject(v).getString("name"));
                if (old != null) {
                    remove(held.getJSONArray("values"), old);
                }
                held.getJSONArray("values").put(values.getJSONObject(v));
            }
            if (upload.has("segmentCode")) {
                held.put("segmentCode", upload.getString("segmentCode"));
            }
        }
        if (conflicts.length() > 0) {
            send(ex, 409, "application/json", conflicts.toString());
        } else {
            send(ex, 200, null, null);
        }
    }

    /** Answers per listed file whether an image is held under it. */
    private JSONArray checkImages(String project, String source, JSONArray request) throws Exception {
        JSONArray result = new JSONArray();
        for (int i = 0; i < request.length(); i++) {
            JSONObject item = request.getJSONObject(i);
            if ("segment_tracking".equals(source)) {
                result.put(new JSONObject().put("segmentId", item.getString("segmentId"))
                        .put("filename_results", fileResults(project, "segment", item.getString("segmentId"), "", item.getJSONArray("filenames"))));
            } else {
                JSONArray segments = new JSONArray();
                for (int s = 0; s < item.getJSONArray("segments").length(); s++) {
                    JSONObject segment = item.getJSONArray("segments").getJSONObject(s);
                    segments.put(new JSONObject().put("segmentType", segment.getString("segmentType"))
                            .put("filename_results", fileResults(project, "damage", item.getString("ring"), segment.getString("segmentType"), segment.getJSONArray("filenames"))));
                }
                result.put(new JSONObject().put("ring", item.getString("ring")).put("segments", segments));
            }
        }
        return result;
    }

    private JSONArray fileResults(String project, String kind, String a, String b, JSONArray files) throws Exception {
        JSONArray results = new JSONArray();
        for (int f = 0; f < files.length(); f++) {
            results.put(new JSONObject().put("filename", files.getString(f)).put("result", images.containsKey(key(project, kind, a, b, files.getString(f)))));
        }
        return results;
    }

    private JSONObject project(String name) throws Exception {
        return find(data.getJSONArray("projects"), "name", name);
    }

    private static boolean right(JSONObject project, String user, String right) throws Exception {
        return project.getJSONObject("access").getJSONArray(user).toString().contains(JSONObject.quote(right));
    }

    /** First object of the array whose value under key reads as the given text. */
    private static JSONObject find(JSONArray array, String key, String value) throws Exception {
        for (int i = 0; value != null && i < array.length(); i++) {
            if (value.equals(array.getJSONObject(i).optString(key, null))) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static void remove(JSONArray array, JSONObject item) {
        for (int i = array.length() - 1; i >= 0; i--) {
            if (array.opt(i) == item) {
                array.remove(i);
            }
        }
    }

    private static Set<String> keys(JSONObject object) {
        Set<String> keys = new HashSet<>();
        object.keys().forEachRemaining(keys::add);
        return keys;
    }

    private static String key(String project, String kind, String a, String b, String file) {
        return String.join("|", project, kind, String.valueOf(a), String.valueOf(b), String.valueOf(file));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    private void sendImage(HttpExchange ex, String key) throws IOException {
        byte[] image = images.get(key);
        if (image == null) {
            send(ex, 404, null, null);
        } else {
            ex.getResponseHeaders().set("Content-Type", key.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
            ex.sendResponseHeaders(200, image.length);
            ex.getResponseBody().write(image);
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String contentType, String body) throws IOException {
        byte[] bytes = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        ex.sendResponseHeaders(code, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }
}
