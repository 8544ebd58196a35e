// Stand-in for the app's banner server (an ad server that can't be had here): a small HTTP server on
// loopback that answers getbanner.php and getbanner2.php with the reply the app reads, and serves each
// banner's placeholder image itself.
package bannerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

public class BannerServer {
    private final HttpServer server;
    private final String[] targets;
    private volatile int success = 1;

    /** Starts on a free loopback port with one banner for each target URL, banner i opening targets[i]. */
    public BannerServer(String... targets) throws IOException {
        this.targets = targets;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HttpHandler reply = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "application/json", reply().getBytes(StandardCharsets.UTF_8));
            }
        };
        server.createContext("/getbanner.php", reply);
        server.createContext("/getbanner2.php", reply);
        for (int i = 0; i < targets.length; i++) {
            final byte[] png = placeholder(i);
            server.createContext("/banner" + i + ".png", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    send(exchange, "image/png", png);
                }
            });
        }
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The "success" code of later replies: 1 lists the banners, 2 and 3 list none. */
    public void answer(int success) {
        this.success = success;
    }

    public void stop() {
        server.stop(0);
    }

    private String reply() {
        StringBuilder contents = new StringBuilder();
        for (int i = 0; success == 1 && i < targets.length; i++) {
            contents.append(i == 0 ? "" : ",").append("{\"link\":\"").append(url("/banner" + i + ".png"))
                    .append("\",\"direct_to\":\"").append(targets[i]).append("\"}");
        }
        return "{\"success\":" + success + ",\"contents\":[" + contents + "]}";
    }

    /** One solid block a banner, each in its own colour. */
    private static byte[] placeholder(int index) throws IOException {
        BufferedImage image = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.getHSBColor(index * 0.3f, 0.7f, 0.8f));
        graphics.fillRect(0, 0, 320, 50);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
