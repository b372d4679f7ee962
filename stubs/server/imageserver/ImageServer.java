package imageserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the app's image server, which can't be had here. It serves the image files under
 * its folder (one subfolder per category: background, sticker, macho, season) and, at
 * /images.json, the list the app reads: {"<category>": [{"image_url": "..."}, ...], ...}, built
 * from those files. Run it with: java stubs/server/imageserver/ImageServer.java [port] [folder]
 */
public class ImageServer {

    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/images.json")) {
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                send(exchange, "application/json", list(folder, host).getBytes("UTF-8"));
                return;
            }
            File file = new File(folder, path).getCanonicalFile();
            if (!file.getPath().startsWith(folder.getCanonicalPath()) || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            send(exchange, "image/png", Files.readAllBytes(file.toPath()));
        });
        server.start();
        return server;
    }

    static String list(File folder, String host) {
        StringBuilder json = new StringBuilder("{");
        File[] categories = folder.listFiles(File::isDirectory);
        Arrays.sort(categories);
        for (File category : categories) {
            json.append(json.length() > 1 ? "," : "").append('"').append(category.getName()).append("\":[");
            String[] images = category.list();
            Arrays.sort(images);
            for (int i = 0; i < images.length; i++) {
                json.append(i > 0 ? "," : "").append("{\"image_url\":\"").append(host)
                        .append(category.getName()).append('/').append(images[i]).append("\"}");
            }
            json.append(']');
        }
        return json.append('}').toString();
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File folder = new File(args.length > 1 ? args[1] : "stubs/images");
        start(port, folder);
        System.out.println("Image server on http://127.0.0.1:" + port + "/images.json serving " + folder);
    }
}
