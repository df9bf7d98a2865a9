/*
 * Stand-in for the ad server, which is not rebuilt: speaks the SDK's protocol on 127.0.0.1 and a free
 * port, prints each request it gets and keeps it for the tests. Serves stubs/adserver/ad.png.
 */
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
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String uri = URLDecoder.decode(exchange.getRequestURI().toString(), "UTF-8");
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String request = exchange.getRequestMethod() + " " + uri + " " + (body.hasNext() ? body.next() : "");
        System.out.println("AdServer got: " + request);
        requests.add(request);
        int code = uri.startsWith("/asset/") || uri.startsWith("/report/") ? 200 : 404;
        byte[] out = new byte[0];
        if (uri.startsWith("/asset/")) {
            out = Files.readAllBytes(Paths.get("stubs/adserver/ad.png"));
        } else if (uri.startsWith("/campaign")) {
            String units = param(uri, "units");
            code = param(uri, "game_id").isEmpty() ? 400 : units.isEmpty() ? 204 : 200;
            if (code == 200) {
                out = campaign(units.split(",")).getBytes("UTF-8");
            }
        }
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private String campaign(String[] units) {
        String json = "";
        for (String unit : units) {
            json += String.format(",\"%s\":{\"image\":\"%2$s/asset/%1$s.png\",\"click\":\"%2$s/click/%1$s\"}",
                    unit, getBaseUrl());
        }
        return "{\"id\":\"campaign-" + ++mCampaigns + "\",\"units\":{" + json.substring(1) + "}}";
    }

    private static String param(String uri, String key) {
        Matcher matcher = Pattern.compile("[?&]" + key + "=([^&]*)").matcher(uri);
        return matcher.find() ? matcher.group(1) : "";
    }
}
