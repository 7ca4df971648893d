/*
 * Stand-in for the activation API, which is not here: a small JDK HTTP server on 127.0.0.1.
 *   GET /personal_tracker/v1/check_activation_code/{code} -> {"imei": "..."} for a code of
 *       activation_codes.txt, 404 for an unknown code
 *   GET /personal_tracker/v1/update_uuid/{imei}/{uuid} -> keeps the uuid of a known imei, 404 otherwise
 * Alone, from the project's root: java stubs/servers/ActivationServer.java [port, default 8080]
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActivationServer {
    public final Map<String, String> imei_by_code = new ConcurrentHashMap<>();
    public final Map<String, String> uuid_by_imei = new ConcurrentHashMap<>();
    public final HttpServer server;

    public ActivationServer(int port, Path codes) throws IOException {
        for (String line : Files.readAllLines(codes)) {
            String[] fields = line.split(",");
            if (!line.startsWith("#") && fields.length == 2) imei_by_code.put(fields[0].trim(), fields[1].trim());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/personal_tracker/v1/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String action = path.length > 3 ? path[3] : "";
        String answer = null;
        if (action.equals("check_activation_code") && path.length == 5 && imei_by_code.containsKey(path[4])) {
            answer = "{\"imei\": \"" + imei_by_code.get(path[4]) + "\"}";
        } else if (action.equals("update_uuid") && path.length == 6 && imei_by_code.containsValue(path[4])) {
            uuid_by_imei.put(path[4], path[5]);
            answer = "OK";
        }
        System.out.println("ActivationServer " + exchange.getRequestURI() + " -> " + (answer == null ? 404 : 200));
        byte[] body = (answer == null ? "Not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        ActivationServer stub = new ActivationServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Path.of("stubs/servers/activation_codes.txt"));
        System.out.println("ActivationServer on http://127.0.0.1:" + stub.port());
    }
}
