/*
 * Stand-in for the blocks API that the app calls (network/ApiClient, network/BlocksApi), which
 * can't be had here. JDK only; run from the project's root: java stubs/BlocksApiServer.java PORT
 * It serves, under http://127.0.0.1:PORT/lock/api/, the courses and questions of blocks.tsv beside
 * this file, and answers 401 when X-Auth-Hash does not hold the SHA-512 of nonce + consumer +
 * secret as network/HashingInterceptor builds it.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

public class BlocksApiServer {

    /** The consumers the server knows, with their secrets. */
    static final Map<String, String> SECRETS = Map.of("YOUR_CONSUMER_ID", "YOUR_API_SECRET");

    public static void main(String[] args) throws IOException {
        final List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs", "blocks.tsv"), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/lock/api/blocks/list", exchange -> handle(exchange, rows));
        server.start();
        System.out.println("Blocks API stand-in on http://127.0.0.1:" + port + "/lock/api/");
    }

    static void handle(HttpExchange exchange, List<String[]> rows) throws IOException {
        int status = 200;
        String body;
        if (!authorized(exchange.getRequestHeaders().getFirst("X-Auth-Hash"))) {
            status = 401;
            body = "{\"error\":\"unauthorized\"}";
        } else {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            body = blocks(rows, query.get("template"), query.get("type"));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Checks "hash=...,consumer=...,nonce=..." against the consumer's secret. */
    static boolean authorized(String header) {
        if (header == null) {
            return false;
        }
        Map<String, String> parts = new HashMap<>();
        for (String part : header.split(",")) {
            String[] pair = part.split("=", 2);
            if (pair.length == 2) {
                parts.put(pair[0].trim(), pair[1].trim());
            }
        }
        String secret = SECRETS.get(parts.get("consumer"));
        return secret != null && parts.get("nonce") != null
                && sha512Hex(parts.get("nonce") + parts.get("consumer") + secret).equals(parts.get("hash"));
    }

    /** Courses for template=course; the questions of one course for template=question. */
    static String blocks(List<String[]> rows, String template, String type) {
        StringBuilder json = new StringBuilder("{\"blocks\":[");
        for (String[] row : rows) {
            if (!row[0].equals(template) || ("question".equals(template) && !row[2].equals(type))) {
                continue;
            }
            if (json.charAt(json.length() - 1) != '[') {
                json.append(',');
            }
            if ("course".equals(template)) {
                json.append("{\"block_id\":").append(row[1]).append(",\"name\":").append(string(row[2])).append('}');
            } else {
                json.append("{\"block_id\":").append(row[1])
                        .append(",\"difficulty\":").append(row[3])
                        .append(",\"correct_answer\":").append(row[4])
                        .append(",\"question\":").append(string(row[5]));
                for (int i = 1; i <= 4; i++) {
                    json.append(",\"answer").append(i).append("\":").append(string(row[5 + i]));
                }
                json.append(",\"course\":{\"name\":").append(string(row[2])).append("}}");
            }
        }
        return json.append("]}").toString();
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    static String string(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String sha512Hex(String value) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
