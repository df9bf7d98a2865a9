/* Stand-in for the ad server, not rebuilt: speaks the SDK's protocol on 127.0.0.1; prints and keeps each request. */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer implements HttpHandler {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    private int mCampaigns;

    public AdServer() throws IOException {
        mServer.createContext("/", this);
        mServer.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String uri = URLDecoder.decode(exchange.getRequestURI().toString(), "UTF-8");
        String request = exchange.getRequestMethod() + " " + uri + " "
                + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        System.out.println("AdServer got: " + request);
        requests.add(request);
        int code = 200;
        byte[] out = new byte[0];
        if (uri.startsWith("/asset/")) {
            out = Files.readAllBytes(Paths.get("stubs/adserver/ad.png"));
        } else if (uri.startsWith("/campaign")) {
            String units = param(uri, "units");
            String json = "";
            for (String unit : units.split(",")) {
                json += String.format(",\"%s\":{\"image\":\"%2$s/asset/%1$s.png\",\"click\":\"%2$s/click/%1$s\"}",
                        unit, getBaseUrl());
            }
            code = param(uri, "game_id").isEmpty() ? 400 : units.isEmpty() ? 204 : 200;
            if (code == 200) {
                json = "{\"id\":\"campaign-" + ++mCampaigns + "\",\"units\":{" + json.substring(1) + "}}";
                out = json.getBytes("UTF-8");
            }
        }
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static String param(String uri, String key) {
        for (String pair : uri.split("[?&]")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return "";
    }
}
