// Stand-in for the SDK's servers (not the real service): see the class comment.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the SDK's servers (not the real service): a small HTTP server on localhost that
 * records every request it gets and answers as the SDK expects. Endpoints:
 * /gadc/api/event (the data endpoint) answers {"code":0}.
 * /gapush/api/conf (push settings of game_id and channel_id) answers {"code":0,"data":{the keys}} for
 * a game and channel listed in push_conf.properties beside this file, {"code":1,...} otherwise.
 * /gapush/api/reg, bind-openid, tag and recv (push registration, account, tag, received message)
 * answer {"code":0}.
 * Run alone: java -cp target/classes stub.server.SdkStubServer [port]
 */
public class SdkStubServer {
    public static final int DEFAULT_PORT = 18631;

    /** One request as received: its path and its decoded query parameters. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private static final String PUSH = "/gapush/api/";
    private static final List<String> PUSH_RECORDED = Arrays.asList("reg", "bind-openid", "tag", "recv");

    private final List<Request> requests = new ArrayList<Request>();
    private Properties pushConf;
    private HttpServer server;

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Request request = new Request(exchange.getRequestURI().getPath(), parseQuery(exchange.getRequestURI().getRawQuery()));
                synchronized (SdkStubServer.this) {
                    requests.add(request);
                    SdkStubServer.this.notifyAll();
                }
                String body = answer(request);
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(body.isEmpty() ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                if (bytes.length > 0) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The answer for a request; "" for an unknown path (404). */
    protected String answer(Request request) {
        if (request.path.equals("/gadc/api/event")) {
            return "{\"code\":0}";
        }
        if (request.path.equals(PUSH + "conf")) {
            String keys = pushConf().getProperty(request.params.get("game_id") + "." + request.params.get("channel_id"));
            return keys == null ? "{\"code\":1,\"error\":\"unknown game or channel\"}" : "{\"code\":0,\"data\":" + keys + "}";
        }
        if (request.path.startsWith(PUSH) && PUSH_RECORDED.contains(request.path.substring(PUSH.length()))) {
            return "{\"code\":0}";
        }
        return "";
    }

    /** The push settings by "game_id.channel_id", read once from push_conf.properties. */
    private synchronized Properties pushConf() {
        if (pushConf == null) {
            pushConf = new Properties();
            InputStream in = SdkStubServer.class.getResourceAsStream("push_conf.properties");
            try {
                if (in != null) {
                    pushConf.load(in);
                    in.close();
                }
            } catch (IOException e) {
                System.err.println("push_conf.properties not read: " + e);
            }
        }
        return pushConf;
    }

    public synchronized List<Request> requests() {
        return new ArrayList<Request>(requests);
    }

    public synchronized void clear() {
        requests.clear();
    }

    /** Waits up to timeoutMs for a request to the path and returns the first one, or null. */
    public synchronized Request await(String path, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (Request r : requests) {
                if (r.path.equals(path)) {
                    return r;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new SdkStubServer().start(port);
        System.out.println("SDK stand-in server on 127.0.0.1:" + port);
    }
}
