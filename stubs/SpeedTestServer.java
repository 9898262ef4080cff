// Stand-in for the speed test server speedtest.csloxinfo.com, which can't be reached here.
// A GET for /download?size=N answers N random bytes with their Content-Length; a POST's body
// is read whole and answered with the number of bytes read. It listens on 127.0.0.1, port 80:
// java stubs/SpeedTestServer.java
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Random;

public class SpeedTestServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            if ("POST".equals(exchange.getRequestMethod())) {
                body = String.valueOf(exchange.getRequestBody().transferTo(OutputStream.nullOutputStream())).getBytes();
            } else {
                String query = exchange.getRequestURI().getQuery();
                body = new byte[Integer.parseInt(query.substring(query.indexOf('=') + 1))];
                new Random().nextBytes(body);
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
