// Stand-in for the app's backend (R.string.api_url) and for YouTube's upload API: a plain HTTP
// server on loopback that answers the calls the app makes, from an in-memory store seeded with
// backend-seed.json (see BackendStore and YouTubeStandIn). Start it with main, or with
// start(port)/stop() from code in the same JVM.
package com.obtenex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.obtenex.backend.BackendStore.Reply;
import com.obtenex.backend.BackendStore.Refusal;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public final class BackendServer {

    public static final int DEFAULT_PORT = 8765;

    private static final Logger LOG = Logger.getLogger(BackendServer.class.getName());
    private static final int PLACEHOLDER_SIZE = 100;
    private static final int MAX_PLACEHOLDER_SIZE = 2048;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final BackendStore store;
    private final YouTubeStandIn youTube;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Route> routes = new ArrayList<>();
    private final Map<Integer, byte[]> placeholders = new HashMap<>();

    /** One request as the handlers see it: path wildcards, decoded query, body, headers. */
    static final class Call {
        final String method;
        final List<String> args;
        final Map<String, String> query;
        final byte[] body;
        final Headers headers;

        Call(String method, List<String> args, Map<String, String> query, byte[] body, Headers headers) {
            this.method = method;
            this.args = args;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        String arg(int index) {
            return args.get(index);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        String header(String name) {
            return headers.getFirst(name);
        }
    }

    private interface Handler {
        Reply handle(Call call) throws IOException;
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = segments(pattern);
            this.handler = handler;
        }
    }

    private BackendServer(int port) throws IOException {
        // The YouTube Data API is served over HTTPS from public hosts, but this server speaks
        // plain HTTP on the loopback address only, so only clients on the same machine can reach
        // it.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new BackendStore(baseUrl);
        youTube = new YouTubeStandIn(baseUrl, store);
        defineRoutes();
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
    }

    /** Starts a server with a freshly seeded store on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** "http://127.0.0.1:&lt;port&gt;", the prefix of every ref this server hands out. */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Usage: BackendServer [port]; the port defaults to 8765, the port of R.string.api_url. */
    public static void main(String[] args) throws IOException {
        final BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("Backend stand-in listening on " + backend.baseUrl());
    }

    private void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void defineRoutes() {
        BackendStore s = store;
        on("GET", "/v1/workout_applications/android/*", c -> s.workoutApplication(c.arg(0)));
        on("GET", "/v1/training_programs", c -> s.trainingPrograms(c.query));
        on("GET", "/v1/training_programs/*", c -> s.trainingProgram(c.arg(0)));
        on("GET", "/v1/exercise_categories", c -> s.exerciseCategories(c.query));
        on("GET", "/v1/exercises", c -> s.exercisesInCategory(c.query));
        on("GET", "/v1/exercises/*", c -> s.exercise(c.arg(0)));

        on("GET", "/v1/users", c -> s.findUsers(c.query));
        on("POST", "/v1/users", c -> s.createUser(c.text()));
        on("GET", "/v1/users/*", c -> s.getUser(c.arg(0)));
        on("PUT", "/v1/users/*", c -> s.updateUser(c.arg(0), c.text()));
        on("POST", "/v1/users/*/topics", c -> s.addFavouriteTopic(c.arg(0), c.text()));
        on("DELETE", "/v1/users/*/topics/*", c -> s.removeFavouriteTopic(c.arg(0), c.arg(1)));
        on("GET", "/v1/users/*/purchases", c -> s.purchases(c.arg(0)));
        on("POST", "/v1/users/*/purchases", c -> s.addPurchase(c.arg(0), c.text()));
        on("GET", "/v1/users/*/social_feeds", c -> s.socialFeed(c.arg(0), c.query));
        on("GET", "/v1/users/*/posts", c -> s.userPosts(c.arg(0), c.query));
        on("GET", "/v1/users/*/notifications", c -> s.notifications(c.arg(0), c.query));
        on("POST", "/v1/notifications/read", c -> s.markNotificationsRead(c.text()));

        on("GET", "/v1/topics", c -> s.topics());
        on("GET", "/v1/topics/*/posts", c -> s.topicPosts(c.arg(0), c.query));
        on("POST", "/v1/posts", c -> s.createPost(c.text()));
        on("GET", "/v1/posts/*", c -> s.getPost(c.arg(0), c.query));
        on("DELETE", "/v1/posts/*", c -> s.deletePost(c.arg(0)));
        on("POST", "/v1/posts/*/inappropriate", c -> s.flagPost(c.arg(0)));
        on("GET", "/v1/posts/*/likes", c -> s.postLikers(c.arg(0)));
        on("POST", "/v1/posts/*/likes", c -> s.likePost(c.arg(0), c.text()));
        on("DELETE", "/v1/posts/*/likes/*", c -> s.unlikePost(c.arg(0), c.arg(1)));
        on("GET", "/v1/posts/*/comments", c -> s.comments(c.arg(0), c.query));
        on("POST", "/v1/posts/*/comments", c -> s.createComment(c.arg(0), c.text()));
        on("DELETE", "/v1/posts/*/comments/*", c -> s.deleteComment(c.arg(0), c.arg(1)));
        on("POST", "/v1/posts/*/comments/*/inappropriate", c -> s.flagComment(c.arg(0), c.arg(1)));
        on("GET", "/v1/posts/*/comments/*/likes", c -> s.commentLikers(c.arg(0), c.arg(1)));
        on("POST", "/v1/posts/*/comments/*/likes", c -> s.likeComment(c.arg(0), c.arg(1), c.text()));
        on("DELETE", "/v1/posts/*/comments/*/likes/*", c -> s.unlikeComment(c.arg(0), c.arg(1), c.arg(2)));

        on("GET", "/v1/event_listing", c -> s.eventListing(c.query));
        on("GET", "/v1/product_profiles", c -> s.productProfiles());
        on("GET", "/v1/product_profiles/*", c -> s.productProfile(c.arg(0)));
        on("GET", "/v1/product_profiles/*/groups/*", c -> s.productGroup(c.arg(0), c.arg(1)));
        on("POST", "/v1/outbox", c -> s.sendToOutbox(c.text()));
        on("GET", "/v1/trending_app_list/*", c -> s.trendingAppList(c.arg(0)));
        on("GET", "/v1/marketing_content_feed", c -> s.marketingContent(c.query));

        on("GET", "/v1/youtube_access_token", c -> s.youTubeAccessToken());
        on("POST", "/v1/images", this::uploadImage);
        on("GET", "/v1/images/*", this::image);

        on("POST", "/upload/youtube/v3/videos", youTube::startUpload);
        on("PUT", "/upload/youtube/v3/videos", youTube::continueUpload);
        on("GET", "/youtube/v3/videos", youTube::listVideos);
        // YouTube serves video thumbnails from a separate image host over HTTPS; here the same
        // loopback server answers them with whatever youTube.thumbnail returns for the id.
        on("GET", "/vi/*/mqdefault.jpg", c -> youTube.thumbnail(c.arg(0)));
    }

    private static String[] segments(String path) {
        String trimmed = path;
        while (trimmed.length() > 1 && trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed.substring(1).split("/", -1);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Reply reply;
        try {
            byte[] body = readBody(exchange);
            String[] segments = segments(path);
            reply = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                List<String> args = match(route.pattern, segments);
                if (args != null) {
                    pathKnown = true;
                    if (route.method.equals(method)) {
                        Call call = new Call(method, args, query(exchange.getRequestURI().getRawQuery()), body,
                                exchange.getRequestHeaders());
                        reply = route.handler.handle(call);
                        break;
                    }
                }
            }
            if (reply == null) {
                reply = pathKnown ? error(path, 405, method + " is not served on " + path)
                        : error(path, 404, "no resource at " + path);
            }
        } catch (Refusal refusal) {
            reply = error(path, refusal.status, refusal.getMessage());
        } catch (JsonParseException | IllegalStateException e) {
            reply = error(path, 400, "unreadable body: " + e.getMessage());
        } catch (RuntimeException e) {
            LOG.log(Level.SEVERE, method + " " + path, e);
            reply = error(path, 500, String.valueOf(e));
        }
        LOG.fine(method + " " + exchange.getRequestURI() + " -> " + reply.status);
        send(exchange, reply);
    }

    /** YouTube's paths answer errors in Google's error format, the app's backend as {"error": ...}. */
    private static Reply error(String path, int status, String message) {
        return path.startsWith("/youtube/") || path.startsWith("/upload/youtube/")
                ? YouTubeStandIn.error(status, message) : Reply.error(status, message);
    }

    private static List<String> match(String[] pattern, String[] segments) {
        if (pattern.length != segments.length) {
            return null;
        }
        List<String> args = new ArrayList<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].equals("*")) {
                args.add(decode(segments[i]));
            } else if (!pattern[i].equals(segments[i])) {
                return null;
            }
        }
        return args;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals < 0) {
                    query.put(decode(pair), "");
                } else {
                    query.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        return query;
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes = null;
        String contentType = null;
        if (reply.body instanceof byte[]) {
            bytes = (byte[]) reply.body;
        } else if (reply.body != null) {
            bytes = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=UTF-8";
        }
        Headers headers = exchange.getResponseHeaders();
        if (contentType != null) {
            headers.set("Content-Type", contentType);
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            headers.set(header.getKey(), header.getValue());
        }
        boolean noBody = bytes == null || reply.status == 204 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : bytes.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    // ---- images ----

    /** POST /v1/images/ (multipart form-data, part "image"): the stored image's URL is in Location. */
    private Reply uploadImage(Call call) {
        for (Multipart.Part part : Multipart.parse(call.body, call.header("Content-Type"))) {
            if ("image".equals(part.name())) {
                String type = part.header("content-type");
                String ref = store.storeImage(type == null ? "application/octet-stream" : type, part.data);
                JsonObject answer = new JsonObject();
                answer.addProperty("selfRef", ref);
                return Reply.created(ref, answer);
            }
        }
        throw new Refusal(400, "no \"image\" part in the upload");
    }

    /** A stored image's bytes; any other image ref gets a plain placeholder PNG, ?size=N wide. */
    private Reply image(Call call) throws IOException {
        BackendStore.Image stored = store.image(call.arg(0));
        if (stored != null) {
            return new Reply(200, stored.bytes).header("Content-Type", stored.contentType);
        }
        int size = PLACEHOLDER_SIZE;
        if (call.query.get("size") != null) {
            try {
                size = Math.max(1, Math.min(MAX_PLACEHOLDER_SIZE, Integer.parseInt(call.query.get("size").trim())));
            } catch (NumberFormatException e) {
                throw new Refusal(400, "size is not a number: " + call.query.get("size"));
            }
        }
        return new Reply(200, placeholder(size)).header("Content-Type", "image/png");
    }

    private synchronized byte[] placeholder(int size) throws IOException {
        if (!placeholders.containsKey(size)) {
            placeholders.put(size, encode(size, size, "png"));
        }
        return placeholders.get(size);
    }

    /** A plain grey image in the given format ("png" or "jpg"). */
    static byte[] encode(int width, int height, String format) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int grey = new Color(0xCC, 0xCC, 0xCC).getRGB();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, grey);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** The parts of a multipart/form-data or multipart/related body. */
    static final class Multipart {

        static final class Part {
            final Map<String, String> headers = new HashMap<>();
            byte[] data;

            String header(String name) {
                return headers.get(name.toLowerCase(Locale.US));
            }

            /** The name parameter of Content-Disposition. */
            String name() {
                String disposition = header("content-disposition");
                if (disposition == null) {
                    return null;
                }
                for (String parameter : disposition.split(";")) {
                    String[] pair = parameter.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("name")) {
                        return pair[1].trim().replace("\"", "");
                    }
                }
                return null;
            }
        }

        static List<Part> parse(byte[] body, String contentType) {
            String boundary = null;
            if (contentType != null) {
                for (String parameter : contentType.split(";")) {
                    String[] pair = parameter.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("boundary")) {
                        boundary = pair[1].trim().replace("\"", "");
                    }
                }
            }
            if (boundary == null) {
                throw new Refusal(400, "not a multipart body: " + contentType);
            }
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            List<Part> parts = new ArrayList<>();
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headersEnd < 0 || headersEnd > next) {
                    throw new Refusal(400, "malformed multipart part");
                }
                Part part = new Part();
                String head = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
                for (String line : head.split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        part.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                    }
                }
                int dataEnd = next;
                if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
                    dataEnd -= 2;
                }
                int dataStart = headersEnd + 4;
                part.data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, part.data, 0, part.data.length);
                parts.add(part);
                at = next;
            }
            return parts;
        }

        private static int indexOf(byte[] haystack, byte[] needle, int from) {
            outer:
            for (int i = from; i <= haystack.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (haystack[i + j] != needle[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
