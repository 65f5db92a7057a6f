// Stand-in for the APN server that AddApn uploads to (the real one can't be had here). A single-file
// program: java stubs/server/ApnServer.java [port]  (port 8087 by default, on this machine only).
// POST /apn takes the form that retro.ApiInterface.savePost sends, stores the entry under a new id and
// answers {"success":"true","id":"<id>"}; GET /apn lists the stored entries as JSON.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApnServer {
    private static final List<Map<String, String>> entries = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8087;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apn", ApnServer::handle);
        server.start();
        System.out.println("APN server listening on http://localhost:" + port + "/apn");
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> entry = new LinkedHashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                String[] kv = pair.split("=", 2);
                entry.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            entries.add(entry);
            entry.put("id", String.valueOf(entries.size()));
            System.out.println("stored APN " + entry);
            reply(exchange, 200, "{\"success\":\"true\",\"id\":\"" + entries.size() + "\"}");
        } else if ("GET".equals(exchange.getRequestMethod())) {
            StringBuilder json = new StringBuilder("[");
            for (Map<String, String> entry : entries) {
                json.append(json.length() > 1 ? "," : "").append('{');
                String sep = "";
                for (Map.Entry<String, String> field : entry.entrySet()) {
                    json.append(sep).append(quote(field.getKey())).append(':').append(quote(field.getValue()));
                    sep = ",";
                }
                json.append('}');
            }
            reply(exchange, 200, json.append(']').toString());
        } else {
            reply(exchange, 405, "{\"success\":\"false\"}");
        }
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
