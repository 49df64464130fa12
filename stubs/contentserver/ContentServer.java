/*
 * Stand-in for the comic content server, which can't be had here: a small HTTP server that
 * computes every answer the app asks for from its data file, komik.json beside it (comics with
 * their type, status, colour flag, genres, themes, content, demographic, score, views, hours
 * since their last update, chapters and pages; "status_apk" 503 or 22, "version", "typeads" and
 * "missing_pages" give a comic the states the app has branches for), and serves placeholder
 * images from img/.
 *
 * Every content URL is the base URL followed by "?" and a query, as utils.Config builds them:
 *   (none)                 home: slider, latest, colored, popular, recommended, anime
 *   komik=S                a comic's detail;   komik=S&chapter=N   one chapter
 *   list=colored|blackwhite|Manga|Manhua|Manhwa|az&paged=P         a list, newest first (az: A-Z)
 *   term=genres|content|theme|demographic&name=X&paged=P           the comics of one term
 *   filter=1&type=T&status=S&genre[]=G&content[]=C&demographic[]=D&theme[]=H&paged=P
 *   search=W               titles holding the words;   listupdate=1   titles updated in a day
 * Names arrive unencoded (spaces, "[]") or form-encoded ("+" for a space), and empty parameters
 * ("&&") are skipped.
 * Start: java -cp target/classes contentserver.ContentServer [base URL], the base URL being
 * the system property "komikindo.server" by default, as for the app.
 */
package contentserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer {
    static final Path FOLDER = Paths.get(System.getProperty("komikindo.server.data", "stubs/contentserver"));
    private final String base;
    private final Map<String, Object> data;
    private final List<Map<String, Object>> comics;
    private final int pageSize;
    private final ServerSocket socket;
    private final ExecutorService workers = Executors.newCachedThreadPool();

    @SuppressWarnings("unchecked")
    public ContentServer(String base) throws IOException {
        this.base = base.endsWith("/") ? base : base + "/";
        data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(FOLDER.resolve("komik.json")), StandardCharsets.UTF_8));
        comics = (List<Map<String, Object>>) data.get("comics");
        pageSize = number(data, "page_size");
        URI uri = URI.create(this.base);
        socket = new ServerSocket(uri.getPort(), 50, InetAddress.getByName(uri.getHost()));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "content-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static void main(String[] args) throws IOException {
        String base = args.length > 0 ? args[0] : System.getProperty("komikindo.server", "http://127.0.0.1:8080/");
        new ContentServer(base);
        System.out.println("Content server at " + base);
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void stop() throws IOException {
        socket.close();
        workers.shutdownNow();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                workers.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---- HTTP ----

    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = line(in);
            int length = 0;
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            for (int i = 0; i < length; i++) {
                in.read();
            }
            // the target is all between the method and the version, spaces included
            int first = requestLine.indexOf(' ');
            int last = requestLine.lastIndexOf(" HTTP/");
            String target = first < 0 ? "/" : requestLine.substring(first + 1, last > first ? last : requestLine.length());
            byte[] body;
            String type;
            int status = 200;
            if (target.startsWith("/img/")) {
                String kind = target.substring(5, Math.max(5, target.indexOf('/', 5)));
                Path image = FOLDER.resolve("img").resolve(kind + ".png");
                if (Files.exists(image)) {
                    body = Files.readAllBytes(image);
                    type = "image/png";
                } else {
                    status = 404;
                    body = new byte[0];
                    type = "text/plain";
                }
            } else {
                Object answer = answer(target);
                if (answer == null) {
                    status = 404;
                    answer = Collections.singletonMap("error", "tidak ditemukan");
                }
                body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            System.err.println("content server: " + e);
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---- answers ----

    /** The JSON answer to a request for target (path and query), or null if there is none. */
    Object answer(String target) {
        int q = target.indexOf('?');
        Map<String, List<String>> query = query(q < 0 ? "" : target.substring(q + 1));
        int page = query.containsKey("paged") ? Integer.parseInt(one(query, "paged")) : 1;
        if (query.containsKey("komik")) {
            Map<String, Object> comic = bySlug(one(query, "komik"));
            if (comic == null) {
                return null;
            }
            return query.containsKey("chapter") ? chapter(comic, Integer.parseInt(one(query, "chapter"))) : detail(comic);
        }
        if (query.containsKey("list")) {
            return list(one(query, "list"), page);
        }
        if (query.containsKey("term")) {
            return term(one(query, "term"), one(query, "name"), page);
        }
        if (query.containsKey("filter")) {
            return filter(query, page);
        }
        if (query.containsKey("search")) {
            return search(one(query, "search"));
        }
        if (query.containsKey("listupdate")) {
            return listUpdate();
        }
        return query.isEmpty() ? home() : null;
    }

    private static Map<String, List<String>> query(String query) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!params.containsKey(key)) {
                params.put(key, new ArrayList<String>());
            }
            params.get(key).add(value);
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static String one(Map<String, List<String>> query, String key) {
        List<String> values = query.get(key);
        return values == null ? "" : values.get(0);
    }

    private Map<String, Object> home() {
        Map<String, Object> home = new LinkedHashMap<>();
        List<Object> slider = new ArrayList<>();
        for (Map<String, Object> comic : first(sorted(comics, "score"), 5)) {
            Map<String, Object> item = item(comic, "title");
            item.put("cover", image("cover", comic));
            item.put("img", image("cover", comic));
            item.put("url", detailUrl(comic));
            slider.add(item);
        }
        home.put("slider", slider);
        home.put("latest", latest(first(sorted(comics, "updated"), 10)));
        List<Map<String, Object>> colored = new ArrayList<>();
        for (Map<String, Object> comic : sorted(comics, "updated")) {
            if (Boolean.TRUE.equals(comic.get("colorized"))) {
                colored.add(comic);
            }
        }
        home.put("colored", latest(first(colored, 6)));
        home.put("popular", komik(first(sorted(comics, "views"), 10)));
        home.put("recommended", komik(first(sorted(comics, "score"), 9)));
        List<Object> anime = new ArrayList<>();
        for (Object entry : (List<?>) data.get("anime")) {
            Map<String, Object> item = new LinkedHashMap<>(cast(entry));
            item.put("img", base + "img/cover/anime.png");
            anime.add(item);
        }
        home.put("anime", anime);
        return home;
    }

    private List<Object> latest(List<Map<String, Object>> list) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> comic : list) {
            Map<String, Object> item = item(comic, "title", "score", "views", "status", "type");
            item.put("img", image("cover", comic));
            item.put("colorized", colorized(comic));
            item.put("url", detailUrl(comic));
            item.put("chapter", String.valueOf(number(comic, "chapters")));
            item.put("time", time(comic));
            item.put("url_chapter", chapterUrl(comic, number(comic, "chapters")));
            out.add(item);
        }
        return out;
    }

    private List<Object> komik(List<Map<String, Object>> list) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> comic : list) {
            Map<String, Object> item = item(comic, "title", "type", "score");
            item.put("img", image("cover", comic));
            item.put("url", detailUrl(comic));
            item.put("chapter", String.valueOf(number(comic, "chapters")));
            item.put("time", time(comic));
            out.add(item);
        }
        return out;
    }

    private Object detail(Map<String, Object> comic) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("status_apk", comic.containsKey("status_apk") ? number(comic, "status_apk") : 200);
        if (comic.containsKey("status_apk")) {
            return Collections.singletonList(item);
        }
        item.putAll(item(comic, "title"));
        item.put("img", image("thumb", comic));
        item.put("type", comic.get("type"));
        item.put("author", names(Collections.singletonList(comic.get("author"))));
        item.put("cover", image("cover", comic));
        item.putAll(item(comic, "released", "synopsis", "status", "score"));
        item.put("genre", names((List<?>) comic.get("genre")));
        item.put("limit", setting(comic, "limit"));
        item.put("typeads", setting(comic, "typeads"));
        item.put("version", setting(comic, "version"));
        item.put("theme", names((List<?>) comic.get("theme")));
        item.put("content", names((List<?>) comic.get("content")));
        List<Object> chapters = new ArrayList<>();
        for (int n = number(comic, "chapters"); n >= 1; n--) {
            Map<String, Object> chapter = new LinkedHashMap<>();
            chapter.put("chapter", String.valueOf(n));
            chapter.put("url", chapterUrl(comic, n));
            chapter.put("download", image("page", comic) + "?chapter=" + n);
            chapters.add(chapter);
        }
        item.put("data", chapters);
        return Collections.singletonList(item);
    }

    private Object chapter(Map<String, Object> comic, int n) {
        int last = number(comic, "chapters");
        if (n < 1 || n > last) {
            return null;
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("status", comic.containsKey("status_apk") ? number(comic, "status_apk") : 200);
        item.putAll(item(comic, "title"));
        item.put("chapter", String.valueOf(n));
        item.put("thumb", image("thumb", comic));
        item.put("limit", setting(comic, "limit"));
        item.put("version", setting(comic, "version"));
        item.put("typeads", setting(comic, "typeads"));
        List<Object> images = new ArrayList<>();
        StringBuilder html = new StringBuilder();
        for (int i = 1; i <= number(comic, "pages"); i++) {
            // a comic whose pages are missing on the server gets image URLs that answer 404
            String kind = Boolean.TRUE.equals(comic.get("missing_pages")) ? "missing" : "page";
            String page = base + "img/" + kind + "/" + slug(comic) + "/" + n + "/" + i + ".png";
            images.add(page);
            html.append("<img src='").append(page).append("'>");
        }
        item.put("image", images);
        item.put("image2", html.toString());
        if (n < last) {
            item.put("next", chapterUrl(comic, n + 1));
        }
        if (n > 1) {
            item.put("prev", chapterUrl(comic, n - 1));
        }
        return item;
    }

    private Object list(String which, int page) {
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> comic : comics) {
            boolean colour = Boolean.TRUE.equals(comic.get("colorized"));
            if (which.equals("az") || which.equals(comic.get("type"))
                    || (which.equals("colored") && colour) || (which.equals("blackwhite") && !colour)) {
                chosen.add(comic);
            }
        }
        if (which.equals("az")) {
            Collections.sort(chosen, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return String.valueOf(a.get("title")).compareToIgnoreCase(String.valueOf(b.get("title")));
                }
            });
            return filtered(page(chosen, page));
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> comic : page(sorted(chosen, "updated"), page)) {
            Map<String, Object> item = item(comic, "title", "score", "views", "status", "type");
            item.put("img", image("cover", comic));
            item.put("colorized", colorized(comic));
            item.put("url", detailUrl(comic));
            Map<String, Object> latest = new LinkedHashMap<>();
            latest.put("chapter", String.valueOf(number(comic, "chapters")));
            latest.put("time", time(comic));
            latest.put("url", chapterUrl(comic, number(comic, "chapters")));
            item.put("data", latest);
            out.add(item);
        }
        return out;
    }

    private Object term(String term, String name, int page) {
        String key = term.equals("genres") ? "genre" : term;
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> comic : comics) {
            Object values = comic.get(key);
            if (values instanceof List ? ((List<?>) values).contains(name) : name.equals(values)) {
                chosen.add(comic);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> comic : page(sorted(chosen, "updated"), page)) {
            Map<String, Object> item = item(comic, "title", "type", "score", "views", "status", "genre");
            item.put("img", image("cover", comic));
            item.put("url", detailUrl(comic));
            item.put("colorized", colorized(comic));
            Map<String, Object> latest = new LinkedHashMap<>();
            latest.put("time", time(comic));
            latest.put("chapter", String.valueOf(number(comic, "chapters")));
            item.put("data", latest);
            out.add(item);
        }
        return out;
    }

    /** Comics of the type and status asked (any when empty), with every genre, content and theme asked, and one of the demographics asked. */
    private Object filter(Map<String, List<String>> query, int page) {
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> comic : comics) {
            String type = one(query, "type");
            String status = one(query, "status");
            List<String> demographics = query.containsKey("demographic[]") ? query.get("demographic[]") : null;
            if ((type.isEmpty() || type.equals(comic.get("type")))
                    && (status.isEmpty() || status.equals(comic.get("status")))
                    && all(comic, "genre", query.get("genre[]")) && all(comic, "content", query.get("content[]"))
                    && all(comic, "theme", query.get("theme[]"))
                    && (demographics == null || demographics.contains(comic.get("demographic")))) {
                chosen.add(comic);
            }
        }
        List<Object> results = filtered(page(sorted(chosen, "updated"), page));
        return results.isEmpty() ? Collections.singletonMap("result", "tidak ada hasil") : results;
    }

    private static boolean all(Map<String, Object> comic, String key, List<String> wanted) {
        return wanted == null || ((List<?>) comic.get(key)).containsAll(wanted);
    }

    /** The rows of the filter and of the A-Z list. */
    private List<Object> filtered(List<Map<String, Object>> list) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> comic : list) {
            Map<String, Object> item = item(comic, "title");
            item.put("img", image("cover", comic));
            item.put("type", comic.get("type"));
            item.put("url", detailUrl(comic));
            item.put("score", comic.get("score"));
            item.put("chapter", String.valueOf(number(comic, "chapters")));
            item.put("genre", comic.get("genre"));
            out.add(item);
        }
        return out;
    }

    private Object search(String words) {
        List<Object> out = new ArrayList<>();
        String wanted = words.trim().toLowerCase(Locale.ROOT);
        for (Map<String, Object> comic : comics) {
            if (!wanted.isEmpty() && String.valueOf(comic.get("title")).toLowerCase(Locale.ROOT).contains(wanted)) {
                Map<String, Object> item = item(comic, "title");
                item.put("img", image("cover", comic));
                item.put("url", detailUrl(comic));
                out.add(item);
            }
        }
        return out;
    }

    private Object listUpdate() {
        List<Object> updated = new ArrayList<>();
        for (Map<String, Object> comic : comics) {
            if (number(comic, "updated") < 24) {
                updated.add(item(comic, "title"));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", 1);
        answer.put("listupdate", updated);
        return answer;
    }

    // ---- helpers ----

    private Map<String, Object> bySlug(String slug) {
        for (Map<String, Object> comic : comics) {
            if (slug(comic).equals(slug)) {
                return comic;
            }
        }
        return null;
    }

    static String slug(Map<String, Object> comic) {
        return String.valueOf(comic.get("title")).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    private String detailUrl(Map<String, Object> comic) {
        return base + "?komik=" + slug(comic);
    }

    private String chapterUrl(Map<String, Object> comic, int n) {
        return detailUrl(comic) + "&chapter=" + n;
    }

    private String image(String kind, Map<String, Object> comic) {
        return base + "img/" + kind + "/" + slug(comic) + ".png";
    }

    private static String colorized(Map<String, Object> comic) {
        return Boolean.TRUE.equals(comic.get("colorized")) ? "Berwarna" : "Hitam Putih";
    }

    private static String time(Map<String, Object> comic) {
        int hours = number(comic, "updated");
        return hours < 24 ? hours + " jam lalu" : hours / 24 + " hari lalu";
    }

    private int setting(Map<String, Object> comic, String key) {
        return comic.containsKey(key) ? number(comic, key) : number(data, key);
    }

    private static int number(Map<String, Object> map, String key) {
        return ((Number) map.get(key)).intValue();
    }

    private static Map<String, Object> item(Map<String, Object> comic, String... keys) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String key : keys) {
            item.put(key, comic.get(key));
        }
        return item;
    }

    private static List<Object> names(List<?> values) {
        List<Object> out = new ArrayList<>();
        for (Object value : values) {
            out.add(Collections.singletonMap("name", value));
        }
        return out;
    }

    /** Newest first for "updated", else highest first. */
    private static List<Map<String, Object>> sorted(List<Map<String, Object>> list, final String key) {
        List<Map<String, Object>> copy = new ArrayList<>(list);
        Collections.sort(copy, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                double x = Double.parseDouble(String.valueOf(a.get(key)));
                double y = Double.parseDouble(String.valueOf(b.get(key)));
                return key.equals("updated") ? Double.compare(x, y) : Double.compare(y, x);
            }
        });
        return copy;
    }

    private static List<Map<String, Object>> first(List<Map<String, Object>> list, int count) {
        return list.subList(0, Math.min(count, list.size()));
    }

    private List<Map<String, Object>> page(List<Map<String, Object>> list, int page) {
        int from = Math.max(0, (page - 1) * pageSize);
        return from >= list.size() ? Collections.<Map<String, Object>>emptyList()
                : list.subList(from, Math.min(list.size(), from + pageSize));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }
}
