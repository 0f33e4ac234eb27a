package station;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the station's server and the iTunes Search API (the app's search URL reaches it as
 * the JVM's HTTP proxy). /stream: ICY silence, StreamTitle every second, the title moving down
 * stubs/catalog.txt every 3 s. /search: the catalog title holding every word of the term.
 * /art/N/WxHbb.png: a generated image.
 */
public class StationServer {
    public static final int PORT = 8093;
    static final int METAINT = 16000;
    private static List<String> titles;
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
    }

    /** Starts once; a port already taken means a station serves there. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        titles = Files.readAllLines(Paths.get("stubs/catalog.txt"), UTF_8);
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/stream", StationServer::stream);
        server.createContext("/search", StationServer::search);
        server.createContext("/art/", StationServer::art);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    static void stream(HttpExchange exchange) throws IOException {
        log(exchange);
        boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().add("Content-Type", "audio/mpeg");
        exchange.getResponseHeaders().add("icy-name", "La Super Soloma 99.3 FM");
        if (icy) {
            exchange.getResponseHeaders().add("icy-metaint", String.valueOf(METAINT));
        }
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream body = exchange.getResponseBody()) {
            while (true) {
                // The audio is zero bytes, not MPEG frames, though the type says audio/mpeg.
                body.write(new byte[METAINT]);
                if (icy) {
                    String title = titles.get((int) (System.currentTimeMillis() / 3000 % titles.size()));
                    byte[] meta = ("StreamTitle='" + title + "';").getBytes(UTF_8);
                    body.write((meta.length + 15) / 16);
                    body.write(Arrays.copyOf(meta, (meta.length + 15) / 16 * 16));
                }
                body.flush();
                Thread.sleep(1000);
            }
        } catch (IOException | InterruptedException e) {
            // the listener left
        }
    }

    static void search(HttpExchange exchange) throws IOException {
        log(exchange);
        String term = exchange.getRequestURI().getRawQuery().replaceAll(".*term=([^&]*).*", "$1");
        List<String> words = Arrays.asList(URLDecoder.decode(term, UTF_8).toLowerCase().split("[\\s-]+"));
        String json = "{\"resultCount\":0,\"results\":[]}";
        for (int i = 0; i < titles.size(); i++) {
            String[] title = titles.get(i).split("-", 2);
            if (title.length == 2 && Arrays.asList(titles.get(i).toLowerCase().split("[\\s-]+")).containsAll(words)) {
                InetSocketAddress local = exchange.getLocalAddress();
                // At most one result, the last matching catalog line, with three fields; the
                // iTunes Search API returns a list of matches (up to 50 by default) with many more
                // fields.
                json = "{\"resultCount\":1,\"results\":[{\"artistName\":\"" + title[0] + "\",\"trackName\":\"" + title[1]
                        + "\",\"artworkUrl30\":\"http://" + local.getHostString() + ":" + local.getPort() + "/art/" + i + "/30x30bb.png\"}]}";
            }
        }
        reply(exchange, "text/javascript", json.getBytes(UTF_8));
    }

    static void art(HttpExchange exchange) throws IOException {
        log(exchange);
        Matcher path = Pattern.compile("/art/(\\d+)/(\\d+)x(\\d+)bb\\.png").matcher(exchange.getRequestURI().getPath());
        path.matches();
        int width = Integer.parseInt(path.group(2)), height = Integer.parseInt(path.group(3));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        // One flat colour per catalog index; iTunes serves real artwork, as JPEG, from its own
        // host.
        Arrays.fill(pixels, Color.HSBtoRGB(Integer.parseInt(path.group(1)) / (float) titles.size(), 0.7f, 0.8f));
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        reply(exchange, "image/png", png.toByteArray());
    }

    static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void log(HttpExchange exchange) {
        System.out.println("station: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getProtocol());
    }
}
