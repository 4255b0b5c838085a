// Stand-in for the forum server (not to be had here): serves config, sign_in, profile, sign_out
// and avatars from stubs/forum.properties.
package forum;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ForumServer {
    public final Properties data = new Properties();
    public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    public final HttpServer server;

    // on the port of the app's forum_url
    public ForumServer() throws IOException {
        this(8089);
    }

    public ForumServer(int port) throws IOException {
        try (FileReader reader = new FileReader("stubs/forum.properties")) {
            data.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String session = String.valueOf(exchange.getRequestHeaders().getFirst("Session"));
        String userId = sessions.get(session);
        String body = null;
        if (path.equals("config")) {
            body = "";
            for (String flag : new String[] {"guest_search", "sign_up", "messages", "conversations", "people", "statistics"}) {
                body += ",\"" + flag + "\":" + Boolean.parseBoolean(data.getProperty(flag));
            }
            body = "{" + body.substring(1) + "}";
        } else if (path.equals("sign_in")) {
            // form: user_name=…&password=…
            String form = "&" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII) + "&";
            for (String key : data.stringPropertyNames()) {
                String id = key.startsWith("user.") ? key.substring(5) : null;
                if (id != null && form.contains("&user_name=" + encode(user(id)[0]) + "&password=" + encode(user(id)[1]) + "&")) {
                    String token = UUID.randomUUID().toString();
                    sessions.put(token, id);
                    body = "{\"session\":\"" + token + "\"}";
                }
            }
        } else if (path.equals("profile") && userId != null) {
            String[] user = user(userId);
            String avatar = user[2].isEmpty() ? "" : "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + user[2];
            body = "{\"user_id\":\"" + userId + "\",\"user_name\":\"" + user[0] + "\",\"avatar_url\":\"" + avatar + "\"}";
        } else if (path.equals("sign_out") && userId != null) {
            sessions.remove(session);
            body = "{}";
        }
        Path file = Path.of("stubs", path);
        byte[] reply = body != null ? body.getBytes(StandardCharsets.UTF_8) : path.endsWith(".png") && Files.exists(file) ? Files.readAllBytes(file) : null;
        exchange.sendResponseHeaders(reply == null ? 401 : 200, reply == null ? -1 : reply.length);
        if (reply != null) {
            exchange.getResponseBody().write(reply);
        }
        exchange.close();
    }

    // name, password and avatar file of the user with this id
    public String[] user(String id) {
        return (data.getProperty("user." + id, "") + ",,,").split(",", -1);
    }

    public static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
