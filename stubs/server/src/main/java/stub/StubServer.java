// Stand-in for the app's back end, which can't be had here: one small server on this machine that
// answers the REST paths the app's Retrofit services name and runs the socket.io side of the app's
// live updates (rooms /product/{id}, /customer/{id}, /gamification/{id}; events joinRooms,
// leaveRooms, roomMessage). Its data is made at start and kept in memory; a bid placed through the
// REST API raises the lot's price and is sent to the lot's room.
package stub;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.engineio.server.JettyWebSocketHandler;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.eclipse.jetty.http.pathmap.ServletPathSpec;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.server.NativeWebSocketServletContainerInitializer;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeFilter;
import org.json.JSONArray;
import org.json.JSONObject;

public final class StubServer {
    private final Store store;
    /**
     * While true, every path but /api/v1/maintenance answers 503; PUT /api/v1/maintenance sets it.
     */
    private volatile boolean maintenance;
    private final SocketIoNamespace sockets;
    private final Server server;

    private StubServer(int port, long lastLotCloseMillis) throws Exception {
        store = new Store(System.currentTimeMillis(), lastLotCloseMillis);
        EngineIoServerOptions options = EngineIoServerOptions.newFromDefault();
        options.setAllowedCorsOrigins(null);
        EngineIoServer engineIo = new EngineIoServer(options);
        sockets = new SocketIoServer(engineIo).namespace("/");
        sockets.on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            socket.on("joinRooms", rooms -> socket.joinRoom(roomsOf(rooms)));
            socket.on("leaveRooms", rooms -> socket.leaveRoom(roomsOf(rooms)));
        });

        server = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                engineIo.handleRequest(request, response);
            }
        }), "/ws/*");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                api(request, response);
            }
        }), "/api/*");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
                try (java.io.InputStream image = StubServer.class.getResourceAsStream("/images" + request.getPathInfo())) {
                    if (image == null) {
                        response.sendError(404);
                        return;
                    }
                    response.setContentType("image/png");
                    image.transferTo(response.getOutputStream());
                }
            }
        }), "/images/*");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
                JSONObject partner = request.getPathInfo() == null ? null : store.partners.get(request.getPathInfo().substring(1));
                if (partner == null) {
                    write(response, 404, new JSONObject().put("message", "No such partner"));
                } else {
                    JSONObject body = new JSONObject(partner.toString());
                    withImageAddresses(body, request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort());
                    write(response, 200, new JSONObject().put("body", body));
                }
            }
        }), "/partnerService/*");
        // The address services: the countries, and the street and city of a Dutch postal code.
        ServletHolder addresses = new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
                Object body = "/countries".equals(request.getPathInfo()) ? store.countries
                    : "/getNLAddress".equals(request.getPathInfo()) ? store.streetAndCity(request.getParameter("postalCode"), request.getParameter("houseNumber")) : null;
                if (body == null) {
                    write(response, 404, new JSONObject().put("message", "No such address"));
                } else {
                    write(response, 200, new JSONObject().put("body", body));
                }
            }
        });
        context.addServlet(addresses, "/system/*");
        context.addServlet(addresses, "/postalcode/*");
        NativeWebSocketServletContainerInitializer.configure(context, (servletContext, configuration) ->
            configuration.addMapping(new ServletPathSpec("/ws/*"), (request, response) -> new JettyWebSocketHandler(engineIo)));
        WebSocketUpgradeFilter.configure(context);
        server.setHandler(context);
        java.util.concurrent.Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        }).scheduleAtFixedRate(this::closeDueLots, 1, 1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * joinRooms and leaveRooms carry one room or a list of rooms.
     */
    private static String[] roomsOf(Object[] args) {
        if (args.length == 1 && args[0] instanceof JSONArray) {
            JSONArray array = (JSONArray) args[0];
            String[] rooms = new String[array.length()];
            for (int i = 0; i < rooms.length; i++) rooms[i] = array.getString(i);
            return rooms;
        }
        String[] rooms = new String[args.length];
        for (int i = 0; i < rooms.length; i++) rooms[i] = String.valueOf(args[i]);
        return rooms;
    }

    private void api(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String path = request.getPathInfo() == null ? "" : request.getPathInfo();
        String method = request.getMethod();
        if (maintenance && !path.equals("/v1/maintenance")) {
            write(response, 503, new JSONObject().put("message", "Down for maintenance"));
            return;
        }
        if (path.startsWith("/v1/documents/") && method.equals("GET")) {
            byte[] document = store.document(path.substring("/v1/documents/".length()));
            if (document == null) {
                write(response, 404, new JSONObject().put("message", "No such document"));
            } else {
                response.setContentType("application/pdf");
                response.getOutputStream().write(document);
            }
            return;
        }
        Object body;
        try {
            body = route(method, path, request);
        } catch (IllegalArgumentException e) {
            JSONArray errors = new JSONArray();
            if (e instanceof Store.FieldRefusal refusal) errors.put(new JSONObject().put("field", refusal.field).put("message", e.getMessage()));
            write(response, 400, new JSONObject().put("message", e.getMessage()).put("errors", errors));
            return;
        } catch (IllegalStateException e) {
            write(response, 409, new JSONObject().put("message", e.getMessage()));
            return;
        } catch (SecurityException e) {
            write(response, 401, new JSONObject().put("message", e.getMessage()));
            return;
        }
        // The store's objects are written out under its lock, since another call may be changing them.
        String json;
        synchronized (store) {
            withImageAddresses(body, request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort());
            json = body == null ? null : body.toString();
        }
        if (json == null) {
            write(response, 404, new JSONObject().put("message", "Not found: " + method + " " + path));
        } else {
            write(response, 200, json);
        }
    }

    private Object route(String method, String path, HttpServletRequest request) throws IOException {
        String[] parts = path.replaceFirst("^/v1/", "").split("/");
        boolean get = method.equals("GET");
        switch (parts[0]) {
            case "home":
                return get ? store.homePage() : null;
            case "banners":
                return get ? new JSONArray(store.banners) : null;
            case "promotions":
                return get && parts.length == 2 && parts[1].equals("daily") ? store.dailyPromotion() : null;
            case "content":
                // The info pages are on the web site.
                return get && parts.length == 2 && parts[1].equals("info")
                    ? new JSONObject().put("url", "https://www.auctions.example/info/how-it-works").put("title", "How it works") : null;
            case "categories":
                if (parts.length == 1) return get ? store.allCategories() : null;
                if (parts.length == 3 && parts[2].equals("lots") && get) {
                    return store.categoryLots(parts[1], request.getParameter("sort"),
                        Integer.parseInt(request.getParameter("page")), Integer.parseInt(request.getParameter("limit")));
                }
                return get && parts[1].equals("by-path") ? store.categoryByPath(request.getParameter("path")) : null;
            case "lots":
                if (parts.length == 2 && get) return store.lot(parts[1]);
                if (parts.length == 3 && parts[2].equals("similar") && get) return store.similarLots(parts[1]);
                if (parts.length == 3 && parts[2].equals("bids") && method.equals("POST")) return placeBid(parts[1], request);
                if (parts.length == 3 && parts[2].equals("buy") && method.equals("POST")) return buy(parts[1], request);
                return null;
            case "map":
                if (parts.length != 2 || !parts[1].equals("auctions") || !get) return null;
                String categories = request.getParameter("categories");
                return store.mapLots(Double.parseDouble(request.getParameter("south")), Double.parseDouble(request.getParameter("west")),
                    Double.parseDouble(request.getParameter("north")), Double.parseDouble(request.getParameter("east")),
                    categories == null || categories.isEmpty() ? java.util.List.of() : java.util.List.of(categories.split(",")));
            case "auth":
                if (parts.length < 2 || !method.equals("POST")) return null;
                JSONObject authInput = body(request);
                if (parts[1].equals("email")) return new JSONObject().put("exists", store.isKnown(authInput.getString("email")));
                if (parts[1].equals("register")) return store.register(authInput);
                if (parts[1].equals("phone")) return new JSONObject().put("maskedEmail", store.phoneOwner(authInput.getString("phoneNumber")));
                if (parts[1].equals("login")) {
                    JSONObject signedIn = store.signIn(authInput.getString("email"), authInput.getString("password"));
                    if (signedIn == null) throw new IllegalArgumentException("The e-mail address or password is not right");
                    return signedIn;
                }
                // Social accounts are sign-in services this stand-in does not have.
                if (parts[1].equals("social")) throw new IllegalArgumentException("Signing in with " + authInput.getString("type") + " is not available");
                if (parts[1].equals("password-reset")) {
                    if (parts.length == 3 && parts[2].equals("request")) {
                        store.sendPasswordReset(authInput.getString("email"));
                        return new JSONObject();
                    }
                    return store.resetPassword(authInput.getString("token"), authInput.getString("password"));
                }
                if (!parts[1].equals("magic-link")) return null;
                if (parts.length == 3 && parts[2].equals("request")) {
                    store.sendMagicLink(authInput.getString("email"));
                    return new JSONObject();
                }
                JSONObject session = store.signInWithMagicLink(authInput.getString("token"));
                if (session == null) throw new IllegalArgumentException("This sign-in link is no longer valid");
                return session;
            case "sms":
                synchronized (store) {
                    return get ? new JSONArray(store.smsInboxes.getOrDefault(request.getParameter("to"), java.util.List.of())) : null;
                }
            case "mailbox":
                synchronized (store) {
                    return get ? new JSONArray(store.mailboxes.getOrDefault(request.getParameter("to"), java.util.List.of())) : null;
                }
            case "favorites":
                if (parts.length == 1 && get) synchronized (store) { return new JSONArray(store.favorites); }
                if (parts.length != 2 || store.lot(parts[1]) == null) return null;
                synchronized (store) {
                    if (method.equals("PUT")) store.favorites.add(parts[1]);
                    else if (method.equals("DELETE")) store.favorites.remove(parts[1]);
                    else return null;
                    return new JSONArray(store.favorites);
                }
            case "customers":
                if (parts.length == 3 && parts[2].equals("bids") && get) return store.lotsBidOnBy(parts[1]);
                // The customer's own profile and phone number are the signed-in customer's alone.
                if (parts.length >= 3 && (parts[2].equals("profile") || parts[2].equals("personal-info") || parts[2].equals("phone") || parts[2].equals("password") || parts[2].equals("newsletters") || parts[2].equals("address"))) {
                    store.requireSession(parts[1], request.getHeader("Authorization"));
                }
                if (parts.length == 3 && parts[2].equals("profile") && get) return store.customerById(parts[1]);
                if (parts.length == 3 && parts[2].equals("password") && method.equals("PUT")) return store.changePassword(parts[1], body(request));
                if (parts.length == 3 && parts[2].equals("address") && method.equals("PUT")) return store.updateAddress(parts[1], body(request));
                if (parts.length == 4 && parts[2].equals("newsletters") && method.equals("PUT")) {
                    return store.subscribe(parts[1], "newsletterSubscriptions", parts[3], body(request).getBoolean("enabled"));
                }
                if (parts.length == 3 && method.equals("PUT") && (parts[2].equals("personal-info") || parts[2].equals("phone"))) {
                    JSONObject change = body(request);
                    return parts[2].equals("phone") ? store.changePhoneNumber(parts[1], change) : store.updatePersonalInfo(parts[1], change);
                }
                if (parts.length == 4 && parts[2].equals("phone") && method.equals("POST")) {
                    JSONObject code = body(request);
                    if (parts[3].equals("code")) return store.sendSmsCode(parts[1], code.getString("phoneNumber"));
                    return parts[3].equals("verify") ? store.verifyPhoneNumber(parts[1], code.getString("phoneNumber"), code.getString("code")) : null;
                }
                if (parts.length != 4 || !parts[2].equals("push") || !method.equals("PUT")) return null;
                return store.subscribe(parts[1], "pushNotificationSubscriptions", parts[3], body(request).getBoolean("enabled"));
            case "orders":
                synchronized (store) {
                    return parts.length == 2 && get ? store.orders.get(parts[1]) : null;
                }
            case "search":
                if (!get) return null;
                if (parts.length == 1) return store.search(request.getParameter("query"));
                if (parts[1].equals("suggestions")) {
                    String typed = request.getParameter("query");
                    return new JSONObject().put("query", typed).put("suggestions", store.suggestions(typed));
                }
                return parts[1].equals("popular") ? store.popularSearches() : null;
            case "reviews":
                return get ? new JSONObject().put("items", store.reviews(request.getParameter("auctionId"), request.getParameter("pcIds"),
                    number(request.getParameter("page"), 1), number(request.getParameter("limit"), Integer.MAX_VALUE))) : null;
            case "maintenance":
                if (method.equals("PUT")) {
                    maintenance = body(request).getBoolean("active");
                }
                return new JSONObject().put("active", maintenance);
            case "app":
                return get ? new JSONObject().put("versionCode", 1) : null;
            case "features":
                return get ? new JSONObject().put("disabled", false) : null;
            case "gamification":
                return get ? new JSONArray() : null;
            case "customer-service":
                return get ? new JSONObject().put("url", "http://127.0.0.1:" + port() + "/service/" + request.getParameter("customerId")) : null;
            default:
                return null;
        }
    }

    /**
     * Stores the bid and sends it to everyone in the lot's room.
     */
    private JSONObject placeBid(String lotId, HttpServletRequest request) throws IOException {
        JSONObject input = body(request);
        JSONObject bid = store.placeBid(lotId, input.getLong("amount"), input.optString("bidder", "guest"), System.currentTimeMillis());
        if (bid == null) return null;
        String room = "/product/" + lotId;
        sockets.broadcast(room, "roomMessage", new JSONObject().put("type", "placedBid").put("room", room).put("bid", bid));
        return bid;
    }

    /**
     * The whole number [value] of a query, or [fallback] when it has none.
     */
    private static int number(String value, int fallback) {
        return value == null ? fallback : Integer.parseInt(value);
    }

    /**
     * The JSON object a request sends.
     */
    private static JSONObject body(HttpServletRequest request) throws IOException {
        return new JSONObject(new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Sells the lot to the buyer, and tells its room that it closed and the buyer of the order.
     */
    private JSONObject buy(String lotId, HttpServletRequest request) throws IOException {
        JSONObject input = body(request);
        JSONObject order = store.buy(lotId, input.optString("buyer", "guest"), System.currentTimeMillis());
        if (order == null) return null;
        tellClosed(store.closedAuction(lotId));
        return order;
    }

    /**
     * Sends each lot that closed to everyone in its room.
     */
    private void closeDueLots() {
        store.closeDueLots(System.currentTimeMillis()).forEach(this::tellClosed);
    }

    /**
     * Sends a closed lot to everyone in its room, its order, if it has one, to its customer, and
     * the laughing second's order, if any, to the runner-up.
     */
    private void tellClosed(JSONObject auction) {
        String room = "/product/" + auction.getString("auctionId");
        sockets.broadcast(room, "roomMessage", new JSONObject().put("type", "auctionClosed").put("room", room).put("auction", auction));
        JSONObject order = store.orderOf(auction.getString("auctionId"));
        if (order != null) tellOrderCreated(order);
        JSONObject second = store.laughingSecondOf(auction.getString("auctionId"));
        if (second != null) tellOrderCreated(second);
    }

    /**
     * Sends a new order to its customer's room, /customer/{id}; a customer number is C and the
     * customer's id (other bidders have no room). The runner-up's order of a laughing second goes
     * as a laughingSecond message for the lot's room, which the app shows on the lot's page.
     */
    private void tellOrderCreated(JSONObject order) {
        String customer = order.getString("customer");
        if (!customer.matches("C\\d+")) return;
        String room = "/customer/" + customer.substring(1);
        JSONObject line = order.getJSONArray("lines").getJSONObject(0);
        boolean second = order.optBoolean("laughingSecond");
        sockets.broadcast(room, "roomMessage", new JSONObject().put("type", second ? "laughingSecond" : "orderCreated")
            .put("room", second ? "/product/" + line.getString("auctionId") : room)
            .put("order", new JSONObject().put("id", order.getString("orderId")).put("lotId", line.getString("auctionId")).put("title", line.getString("name"))));
    }

    /**
     * Makes the image paths in [body] (its "images", "imageUrl" and an image's "url" and
     * "thumbnailUrl") web addresses on this server.
     */
    private static void withImageAddresses(Object body, String base) {
        if (body instanceof JSONArray) {
            ((JSONArray) body).forEach(item -> withImageAddresses(item, base));
        } else if (body instanceof JSONObject) {
            JSONObject object = (JSONObject) body;
            for (String key : object.keySet()) {
                Object value = object.get(key);
                if (key.equals("images") && value instanceof JSONArray) {
                    JSONArray images = (JSONArray) value;
                    for (int i = 0; i < images.length(); i++) {
                        if (images.get(i) instanceof String && images.getString(i).startsWith("/")) images.put(i, base + images.getString(i));
                        else withImageAddresses(images.get(i), base);
                    }
                } else if (List.of("imageUrl", "image", "url", "thumbnailUrl").contains(key) && value instanceof String && ((String) value).startsWith("/")) {
                    object.put(key, base + value);
                } else {
                    withImageAddresses(value, base);
                }
            }
        }
    }

    private static void write(HttpServletResponse response, int status, Object body) throws IOException {
        response.setStatus(status);
        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        response.getWriter().write(body.toString());
    }

    private int port() {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    /**
     * Serves on 127.0.0.1 at the port given as the first argument (0 or none: a free one) and
     * prints the port it took. A second argument closes the last lot that many seconds after the
     * start.
     */
    public static void main(String[] args) throws Exception {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
            args.length > 1 ? Long.parseLong(args[1]) * 1000 : 0);
        stub.server.start();
        System.out.println("STUB_SERVER_PORT=" + stub.port());
        System.out.flush();
        stub.server.join();
    }
}
