// Stand-in for the app's web API: the real API (https://tnesevai.tn.gov.in/eadangalwebapi) cannot be
// reached here. Own code, written from the app's calls (the request and reply fields its screens use);
// every reply is computed from the request and the stand-in's own data (seed.json plus what was sent).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A small HTTP server answering POST /api/&lt;Group&gt;/&lt;Name&gt; with JSON, as the app expects. */
public final class StandInServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;
    private final Map<String, List<JSONObject>> received = new HashMap<>();

    private StandInServer(HttpServer http, ExecutorService pool, Api api) {
        this.http = http;
        this.pool = pool;
        this.api = api;
    }

    /** Starts a server on host:port (port 0: any free port) with a fresh copy of the seed data. */
    public static StandInServer start(String host, int port) throws IOException {
        Api api;
        try {
            api = new Api(readSeed());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("the seed data could not be read: " + e, e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-api");
            t.setDaemon(true);
            return t;
        });
        StandInServer server = new StandInServer(http, pool, api);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The request bodies received so far for a call name such as "SubmitHarvestingData". */
    public List<JSONObject> received(String name) {
        synchronized (received) {
            List<JSONObject> list = received.get(name);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    public static void main(String[] args) throws Exception {
        String host = System.getProperty("standin.host", "127.0.0.1");
        int port = Integer.parseInt(System.getProperty("standin.port", "8085"));
        StandInServer server = start(host, port);
        System.out.println("Stand-in API on http://" + host + ":" + server.port());
        new CountDownLatch(1).await();
    }

    private static String readSeed() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/seed.json")) {
            if (in == null) {
                throw new IOException("resource /standin/seed.json not found on the classpath");
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        String reply;
        try {
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            String[] parts = ex.getRequestURI().getPath().split("/");
            // expected: "", "api", Group, Name (a prefix before /api is tolerated)
            int at = -1;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equalsIgnoreCase("api")) {
                    at = i;
                }
            }
            String group = at >= 0 && parts.length == at + 3 ? parts[at + 1] : "";
            String name = at >= 0 && parts.length == at + 3 ? parts[at + 2] : "";
            JSONObject body = parse(text);
            String call = api.canonicalName(group, name);
            if (call != null) {
                synchronized (received) {
                    received.computeIfAbsent(call, k -> new ArrayList<>())
                            .add(body == null ? raw(text) : parse(text));
                }
            }
            JSONObject out;
            if (call == null) {
                out = Api.reply("404", "Unknown API call " + ex.getRequestURI().getPath());
            } else if (body == null) {
                out = Api.reply("400", "The request body is not a JSON object");
            } else {
                synchronized (api) {
                    out = api.call(call, body);
                }
            }
            reply = out.toString();
        } catch (Exception e) {
            reply = "{\"ReturnCode\":\"500\",\"ReturnMessage\":\"Stand-in error: "
                    + String.valueOf(e).replace("\\", "/").replace("\"", "'") + "\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The body as a JSON object ("" means {}), or null when it is not one. */
    private static JSONObject parse(String text) {
        if (text.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject raw(String text) throws Exception {
        JSONObject o = new JSONObject();
        o.put("_raw", text);
        return o;
    }
}
