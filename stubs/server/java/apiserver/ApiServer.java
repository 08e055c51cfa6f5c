// Replacement for the recruiting site's HTTP API, used by the start command and the tests.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's API on 127.0.0.1, on a free port: {@code <base>/<endpoint>} as OkHttpUtilManager calls
 * it, plus {@code /files/<name>} for stored pictures and pages. Requests are answered one at a time
 * from an in-memory store seeded from {@code /apiserver/seed.json} on the class path.
 */
public final class ApiServer {

    /** Path of the API under the root, as in the app's BASEURL. */
    private static final String API_PATH = "/newApp/";
    private static final String FILES_PATH = "/files/";

    private static ApiServer running;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store;
    private final MoneyHandlers money;
    private final Routes routes = new Routes();
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;

    private ApiServer() throws IOException {
        InputStream seed = ApiServer.class.getResourceAsStream("/apiserver/seed.json");
        if (seed == null) {
            throw new IllegalStateException("apiserver/seed.json is not on the class path");
        }
        try {
            store = new Store(seed);
        } finally {
            seed.close();
        }
        Views views = new Views(store);
        new ShellHandlers(store, views).register(routes);
        new AccountHandlers(store, views).register(routes);
        new SeekerHandlers(store, views).register(routes);
        new CompanyHandlers(store, views).register(routes);
        money = new MoneyHandlers(store);
        money.register(routes);
        new ResumeHandlers(store, views).register(routes);
        // last: it leaves an endpoint another area registered to that area
        new ChatHandlers(store, views).register(routes);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext(API_PATH, this::serveApi);
        http.createContext(FILES_PATH, this::serveFile);
        // stand-in for AMap's place web service, for the served AMap search library
        http.createContext(AmapPlaces.PATH, new AmapPlaces(store)::serve);
        http.start();
        String root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store.rootUrl = root;
        baseUrl = root + API_PATH.substring(1);
    }

    /**
     * Starts the server (a fresh store from the seed) unless it runs already, and returns the base
     * URL to give the app, e.g. "http://127.0.0.1:41234/newApp/".
     */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException("API server did not start", e);
            }
            System.out.println("API server at " + running.baseUrl);
        }
        return running.baseUrl;
    }

    /** Stops the server; the next start() begins again from the seed. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** The base URL while running, else null. */
    public static synchronized String url() {
        return running == null ? null : running.baseUrl;
    }

    /**
     * The last SMS code made for the mobile and type ("1" login, "2" forgotten password, ...) while
     * it is still valid and unused, else null.
     */
    public static synchronized String lastSmsCode(String mobile, String type) {
        if (running == null) {
            return null;
        }
        synchronized (running.store) {
            return running.store.smsCode(mobile, type);
        }
    }

    /** The newest VIP order of the account with that mobile, or null (for tests). */
    public static synchronized String lastOrderNo(String mobile) {
        if (running == null) {
            return null;
        }
        synchronized (running.store) {
            return running.money.lastOrderOf(mobile);
        }
    }

    /** The amount an order was made for, or -1 when there is no such order (for tests). */
    public static synchronized int orderMoney(String orderNo) {
        synchronized (running.store) {
            Model.Order o = running.store.orders.get(orderNo);
            return o == null ? -1 : o.money;
        }
    }

    /**
     * For tests only: the billing service reports the order paid, which extends its company's VIP
     * by the plan's days. Payment is not rebuilt; nothing but a test's own call does this.
     */
    public static synchronized void markOrderPaidForTest(String orderNo) {
        synchronized (running.store) {
            running.money.markPaid(orderNo);
        }
    }

    /**
     * For tests only: the company's VIP runs for the given days from now (0 ends it), as after a
     * paid order; lets a test run a VIP-only screen without the purchase screens.
     */
    public static synchronized void setVipForTest(String companyId, int days) {
        synchronized (running.store) {
            running.store.companies.get(companyId).vipUntil =
                    days == 0 ? 0 : System.currentTimeMillis() / 1000 + days * 86400L;
        }
    }

    /** For tests only: undoes markOrderPaidForTest, so the company is as it was before. */
    public static synchronized void refundOrderForTest(String orderNo) {
        synchronized (running.store) {
            running.money.refund(orderNo);
        }
    }

    /** For tests only: sets the company's contact phone (null for a company that never gave one). */
    public static synchronized void setContactPhoneForTest(String companyId, String phone) {
        synchronized (running.store) {
            running.store.companies.get(companyId).handphone = phone;
        }
    }

    /**
     * Ends every session of the user, as the site does when it forces an account off; the app's
     * next call then gets the forced-logout reply (usertype "").
     */
    public static synchronized void endSessions(String userId) {
        if (running != null) {
            synchronized (running.store) {
                running.store.sessions.values().removeIf(s -> s.userId.equals(userId));
            }
        }
    }

    /** How often the ad with that id was tapped (its "adClick" counted), -1 for no such ad. */
    public static synchronized int adClicks(String adId) {
        synchronized (running.store) {
            return running.money.adClicks(adId);
        }
    }

    /** The IM signature that getIMSign hands to the given user id. */
    public static String imSignFor(String userId) {
        return Crypto.imSign(userId);
    }

    public static void main(String[] args) {
        System.out.println(start());
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(API_PATH.length());
            Request req = null;
            Reply reply;
            try {
                req = new Request(name, exchange.getRequestMethod(),
                        exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders().getFirst("Content-Type"),
                        readAll(exchange.getRequestBody()));
                reply = dispatch(req);
            } catch (Reply.Failure f) {
                reply = f.reply;
            }
            log(name, req, reply);
            send(exchange, 200, "application/json; charset=utf-8",
                    gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8",
                    String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Reply dispatch(Request req) {
        Handler handler = routes.find(req.name);
        if (handler == null) {
            return Reply.fail("接口不存在: " + req.name);
        }
        synchronized (store) {
            try {
                return handler.handle(req);
            } catch (Reply.Failure f) {
                return f.reply;
            }
        }
    }

    private static void log(String name, Request req, Reply reply) {
        StringBuilder line = new StringBuilder("[api] ").append(name);
        if (req != null && req.param("action") != null) {
            line.append(" action=").append(req.param("action"));
            if (req.param("do") != null) {
                line.append(" do=").append(req.param("do"));
            }
        }
        boolean ok = Boolean.TRUE.equals(reply.body.get("state"));
        line.append(ok ? " -> ok" : " -> fail: " + reply.body.get("results"));
        System.out.println(line);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(FILES_PATH.length());
        Model.StoredFile file;
        synchronized (store) {
            file = store.file(name);
        }
        if (file == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, file.contentType, file.bytes);
        }
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
