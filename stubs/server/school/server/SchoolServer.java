// Stand-in for the school's server, used by tests and the start command: answers the app's API
// from stubs/server/school.json kept in memory, applies its writes, and serves stubs/server/uploads.
package school.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolServer {
    private static final Path DIR = Path.of("stubs", "server");
    private static final Set<String> FOLDERS = Set.of("News", "Advice", "Note", "Private_MSG");
    private final HttpServer http;
    private final JSONObject data;

    private SchoolServer(int port) throws IOException, JSONException {
        data = new JSONObject(Files.readString(DIR.resolve("school.json")));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 at port (0 picks a free one) with the data freshly loaded. */
    public static SchoolServer start(int port) {
        try {
            return new SchoolServer(port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** Base address, e.g. "http://127.0.0.1:8080/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** A copy of the in-memory data. */
    public synchronized JSONObject data() {
        try {
            return new JSONObject(data.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String[] path = ex.getRequestURI().getPath().split("/");
            if (path.length == 4 && path[1].equals("Uploads") && FOLDERS.contains(path[2])
                    && Files.isRegularFile(DIR.resolve("uploads").resolve(path[3]))) {
                send(ex, 200, "image/png", Files.readAllBytes(DIR.resolve("uploads").resolve(path[3])));
                return;
            }
            if (path.length != 3 || !path[1].equals("API")) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONArray out = answer(path[2], p);
            JSONObject res = new JSONObject().put("status", out != null)
                    .put("data", out == null ? "[]" : out.toString());
            send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    /** The answer's data array, or null for status false. */
    private JSONArray answer(String api, Map<String, String> p) throws JSONException {
        JSONObject users = data.getJSONObject("users");
        if (api.equals("Login.php")) {
            for (String guid : users.keySet()) {
                JSONObject u = users.getJSONObject(guid);
                if (u.getString("username").equals(p.get("username")) && u.getString("password").equals(p.get("password"))) {
                    return new JSONArray().put(new JSONObject().put("FullName", u.getString("FullName"))
                            .put("GUID", guid).put("Gender", u.getString("Gender")));
                }
            }
            return null;
        }
        String guid = p.get(api.equals("Chat.php") ? "Chat_From" : api.equals("Seen.php") ? "UID" : "GUID");
        JSONObject u = guid == null ? null : users.optJSONObject(guid);
        if (u == null) {
            return null;
        }
        String req = p.get("Req_ID");
        switch (api) {
            case "GetRequest.php":
                return req == null ? null : u.getJSONObject("lists").optJSONArray(req);
            case "SetRegID.php":
                u.put("RegID", p.get("RegID"));
                return new JSONArray();
            case "Chat.php":
                u.getJSONObject("lists").getJSONArray("12").put(new JSONObject().put("ChatText", p.get("Chat_Text"))
                        .put("ChatSend", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                        .put("ChatFrom", guid).put("ChatTo", JSONObject.NULL));
                return new JSONArray();
            case "Seen.php":
                JSONObject seen = u.getJSONObject("seen");
                if (!seen.has(p.get("IntentID"))) {
                    seen.put(p.get("IntentID"), new JSONArray());
                }
                seen.getJSONArray(p.get("IntentID")).put(p.get("RID"));
                return new JSONArray();
            case "Voting.php":
                return vote(u, req, p.get("Question_ID"), p.get("Answer_ID"));
            default:
                return null;
        }
    }

    private JSONArray vote(JSONObject u, String req, String question, String answer) throws JSONException {
        JSONObject voting = data.getJSONObject("voting");
        JSONObject votes = u.getJSONObject("votes");
        if ("1".equals(req)) {
            for (String q : voting.keySet()) {
                JSONObject counts = voting.getJSONObject(q);
                if (counts.has(answer)) {
                    counts.put(answer, counts.getInt(answer) + 1);
                    return new JSONArray();
                }
            }
        } else if ("2".equals(req) && voting.has(question)) {
            votes.put(question, answer);
            return new JSONArray();
        } else if ("3".equals(req)) {
            return votes.has(question)
                    ? new JSONArray().put(new JSONObject().put("Answer_ID", votes.getString(question)))
                    : new JSONArray();
        }
        return null;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
