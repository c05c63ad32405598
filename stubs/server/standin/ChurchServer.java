/*
 * Stand-in for the congregation's servers (login, member data, change requests, passwords, media,
 * message settings), which can't be had here: a small HTTP server on 127.0.0.1, on a free port,
 * with its data from stubs/server/data.json kept in memory. Once started, the app's requests to
 * https://….example/… reach it, Picasso's image requests too; the app's URLs stay as written.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Serves a GET under /files/ with the file of the same base name from stubs/server/files (404
 * otherwise) and answers every other request by decoding its form body and matching its action
 * against the page's entry in ACTIONS. Replies are JSON with Response "True" or "False" and a
 * Message, and a thrown exception becomes a 500 with its text. start reloads members and media
 * from data.json and clears stored settings on each call, so changes made by sendrequest or
 * changepassword last only until then. The URL handler factory is installed once per JVM, and the
 * server keeps its first port until stop.
 */
public final class ChurchServer {
    private static final String FOLDER = "stubs/server/";
    /** The action each page answers. */
    private static final Map<String, String> ACTIONS = new HashMap<>();
    static {
        ACTIONS.put("/kaj-full/app/login.php", "login");
        ACTIONS.put("/kaj-full/app/getDataMember.php", "getdata");
        ACTIONS.put("/kaj-full/app/sendRequestUpdate.php", "sendrequest");
        ACTIONS.put("/kaj-full/app/changePassword.php", "changepassword");
        ACTIONS.put("/v4/api/medianew.php", "getmedia");
        ACTIONS.put("/kaj-full/app/loadMessage.php", "updatesetting");
    }

    private static HttpServer server;
    private static volatile int port;
    private static boolean redirected;
    private static JSONObject members;
    private static JSONObject media;
    private static final Map<String, String> settings = new HashMap<>();

    private ChurchServer() {
    }

    /** Starts the server if it is not up; either way its data are those of data.json again. */
    public static synchronized void start() throws Exception {
        JSONObject data = new JSONObject(read(new File(FOLDER + "data.json")));
        members = data.getJSONObject("members");
        media = data.getJSONObject("media");
        settings.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ChurchServer::handle);
            server.start();
            port = server.getAddress().getPort();
        }
        redirect();
    }

    /** Stops the server: the app's requests then find no connection. */
    public static synchronized void stop() throws IOException {
        redirect();
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The setting last stored for a messaging token, or null. */
    public static synchronized String settingOf(String token) {
        return settings.get(token);
    }

    /** The stored member with that number, or null. */
    public static synchronized JSONObject member(String noKaj) {
        return members.optJSONObject(noKaj);
    }

    /** Sends requests for hosts under .example to this server, once; others go where they name. */
    private static void redirect() throws IOException {
        if (redirected) {
            return;
        }
        redirected = true;
        // URLs made before the factory keep the JDK's own handlers, which new URL(base, …) reuses.
        final URL http = new URL("http://127.0.0.1/");
        final URL https = new URL("https://127.0.0.1/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (url.getHost().endsWith(".example")) {
                    return new URL(http, "http://127.0.0.1:" + port + url.getFile()).openConnection();
                }
                return new URL(url.getProtocol().equals("https") ? https : http, url.toExternalForm()).openConnection();
            }
        });
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        int status = 200;
        try {
            if (exchange.getRequestMethod().equals("GET")) {
                File file = new File(FOLDER + "files", new File(path).getName());
                if (path.startsWith("/files/") && file.isFile()) {
                    reply = Files.readAllBytes(file.toPath());
                } else {
                    reply = new byte[0];
                    status = 404;
                }
            } else {
                reply = answer(path, fields(read(exchange.getRequestBody()))).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            reply = e.toString().getBytes(StandardCharsets.UTF_8);
            status = 500;
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** key=…&action=…&data=…, URL-decoded as a form server decodes it; data is Base64 with line breaks. */
    private static Map<String, String> fields(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static synchronized JSONObject answer(String path, Map<String, String> fields) throws Exception {
        String action = fields.get("action");
        if (action == null || !action.equals(ACTIONS.get(path))) {
            return refuse("Aksi tidak dikenal");
        }
        if (action.equals("getmedia")) {
            return new JSONObject(media.toString());
        }
        String data = fields.get("data");
        JSONObject request = new JSONObject(data == null ? "{}"
                : new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
        if (action.equals("updatesetting")) {
            String token = request.optString("token");
            if (token.isEmpty()) {
                return refuse("Token kosong");
            }
            settings.put(token, request.optString("setting"));
            return ok("Pengaturan tersimpan");
        }
        JSONObject member = members.optJSONObject(request.optString("no_kaj"));
        if (member == null) {
            return refuse("Anggota tidak ditemukan");
        }
        switch (action) {
            case "login":
                if (!member.getString("password").equals(request.optString("password"))) {
                    return refuse("Nomor KAJ atau password salah");
                }
                return ok("Login berhasil").put("kaj", request.getString("no_kaj"));
            case "getdata":
                JSONObject reply = ok("Data anggota");
                for (Iterator<String> keys = member.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!key.equals("password")) {
                        reply.put(key, member.get(key));
                    }
                }
                return reply;
            case "sendrequest":
                for (String key : new String[] {"alamat", "kota", "telp", "email"}) {
                    member.put(key, request.getString(key));
                }
                return ok("Perubahan data tersimpan");
            default: // changepassword
                if (!member.getString("password").equals(request.optString("oldpassword"))) {
                    return refuse("Password lama salah");
                }
                member.put("password", request.getString("newpassword"));
                return ok("Password berhasil diubah");
        }
    }

    private static JSONObject ok(String message) throws Exception {
        return new JSONObject().put("Response", "True").put("Message", message);
    }

    private static JSONObject refuse(String message) throws Exception {
        return new JSONObject().put("Response", "False").put("Message", message);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
