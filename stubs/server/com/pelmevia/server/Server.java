/*
 * Stands in for the shop's backend, which is not to be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on port 80 of the address that the app's host names (www.app.example,
 * www.mall.example) resolve to in this JVM, through the hosts file given by
 * -Djdk.net.hosts.file (stubs/hosts: 127.0.0.1). It answers /index.php/Home/Controller/action from
 * the route table (the *Api classes) with the data of Store, loaded at each start from seed/, and
 * serves uploaded files and the seed's images (Files).
 *
 * Alone: mvn -q -B compile exec:exec@server (or java -Djdk.net.hosts.file=stubs/hosts -cp
 * target/classes:GSON_JAR com.pelmevia.server.Server), run from the project's root; the folder it
 * reads can be changed with -Dpelmevia.server.dir (default stubs/server).
 */
package com.pelmevia.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Server {
    public static final int PORT = 80;
    private static final String[] HOSTS = {"www.app.example", "www.mall.example"};
    private static final String PREFIX = "/index.php/";
    private static final String MODULE = "Home/";

    private static Server running;
    private static final AtomicInteger answering = new AtomicInteger();
    private static volatile long lastAnswered = System.nanoTime();
    /** A route whose next request is answered with a server error (tests of the app's failure paths). */
    private static volatile String failing;

    private final Path dir;
    private final Routes routes = new Routes();
    private final Files files;
    private Store store;

    private Server(Path dir) throws IOException {
        this.dir = dir;
        this.files = new Files(dir.resolve("static"));
        this.store = Store.load(dir.resolve("seed"));
        UserApi.register(routes);
        IndexInfoApi.register(routes);
        IndexInfosApi.register(routes);
        V3IndexApi.register(routes);
        ShopCartApi.register(routes);
        V3ShopCartApi.register(routes);
        WalletApi.register(routes);
        V2ShopApi.register(routes);
        MyApi.register(routes);
        MyAccountApi.register(routes);
        ShopChatApi.register(routes);
        SystemApi.register(routes);
        ShopSaleApi.register(routes);
        ShopGoodsApi.register(routes);
        ShopActivityApi.register(routes);
        ShopCouponApi.register(routes);
        ShopCommentApi.register(routes);
        ShopReturnApi.register(routes);
        RegionalApi.register(routes);
        ManagerApi.register(routes);
        ShopsAndGoodsApi.register(routes);
        ShopApi.register(routes);
        ShopOrderApi.register(routes);
        ShopCashApi.register(routes);
    }

    /** Starts the server unless this JVM runs it already; gives the addresses it listens on. */
    public static synchronized Set<InetAddress> startOnce() throws IOException {
        Set<InetAddress> addresses = new LinkedHashSet<>();
        for (String host : HOSTS) {
            addresses.add(InetAddress.getByName(host));
        }
        if (running == null) {
            Server server = new Server(Paths.get(System.getProperty("pelmevia.server.dir", "stubs/server")));
            for (InetAddress address : addresses) {
                HttpServer http = HttpServer.create(new InetSocketAddress(address, PORT), 0);
                http.createContext("/", server::handle);
                http.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
            }
            running = server;
        }
        return addresses;
    }

    /** Loads the seed again, dropping every change that requests made. */
    public static synchronized void reload() throws IOException {
        synchronized (running) {
            running.store = Store.load(running.dir.resolve("seed"));
        }
        failing = null;
    }

    /** The next request of this route ("Controller/action") is answered 500, as a failing server does. */
    public static void failNext(String route) {
        failing = route;
    }

    /** A collection as JSON text, for tests that check what the server now holds. */
    public static String holds(String collection) {
        synchronized (running) {
            return running.store.json(collection);
        }
    }

    public static void main(String[] args) throws IOException {
        Set<InetAddress> addresses = startOnce();
        System.out.println("stub server on " + addresses + " port " + PORT + ", routes:");
        for (String path : running.routes.paths()) {
            System.out.println("  " + PREFIX + MODULE + path);
        }
        // The listeners run on daemon threads: the main thread keeps the program alive.
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        answering.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastAnswered = System.nanoTime();
            answering.decrementAndGet();
        }
    }

    /** Milliseconds since the last request was answered, 0 while one is being answered. */
    public static String idleMillis() {
        return answering.get() > 0 ? "0" : String.valueOf((System.nanoTime() - lastAnswered) / 1000000);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String type;
        byte[] body;
        try {
            String route = routePath(path);
            if (route != null) {
                Routes.Route handler = routes.get(route);
                if (route.equals(failing)) {
                    failing = null;
                    throw new IllegalStateException("failNext " + route);
                }
                if (handler == null) {
                    System.err.println("stub server: no route for " + path);
                    code = 404;
                    type = "text/plain; charset=utf-8";
                    body = ("no route " + route).getBytes(StandardCharsets.UTF_8);
                } else {
                    Request request = new Request(exchange.getRequestURI().getRawQuery(),
                            exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody(), files);
                    JsonObject reply;
                    synchronized (this) {
                        reply = handler.handle(request, store);
                    }
                    type = "application/json; charset=utf-8";
                    body = reply.toString().getBytes(StandardCharsets.UTF_8);
                }
            } else {
                body = files.get(path);
                type = Files.contentType(path);
                if (body == null) {
                    code = 404;
                    type = "text/plain; charset=utf-8";
                    body = ("not found " + path).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** "Controller/action" for /index.php/Home/Controller/action, null for any other path. */
    private static String routePath(String path) {
        if (!path.startsWith(PREFIX)) {
            return null;
        }
        String route = path.substring(PREFIX.length());
        if (route.regionMatches(true, 0, MODULE, 0, MODULE.length())) {
            route = route.substring(MODULE.length());
        }
        return route.endsWith("/") ? route.substring(0, route.length() - 1) : route;
    }
}
