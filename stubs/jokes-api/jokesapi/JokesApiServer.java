/*
 * Stand-in for the app's jokes server, the API behind Constants.BASE_URL, which can't be had here.
 * It serves category_list.php, jokes_list.php and get_latest_joke.php on 127.0.0.1 from a data
 * file of categories and jokes (stubs/jokes-api/jokes.json).
 */
package jokesapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class JokesApiServer {
    private static final int LATEST_COUNT = 20;

    private final HttpServer server;
    private final JsonArray categories;
    private final List<JsonObject> jokes = new ArrayList<>();

    /**
     * Listens on 127.0.0.1 at port (0 for a free one) and serves the data file at dataFile.
     */
    public JokesApiServer(int port, String dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        categories = data.getAsJsonArray("categories");
        for (JsonElement joke : data.getAsJsonArray("jokes")) {
            jokes.add(joke.getAsJsonObject());
        }
        jokes.sort(Comparator.comparingInt(joke -> joke.get("jokesId").getAsInt()));

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/category_list.php", exchange -> send(exchange, 200, categories.toString()));
        server.createContext("/jokes_list.php", this::jokesList);
        server.createContext("/get_latest_joke.php", this::latestJokes);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Body [{"categoryId":"N"}]: the jokes of category N, in id order. */
    private void jokesList(HttpExchange exchange) throws IOException {
        String categoryId;
        try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            categoryId = JsonParser.parseReader(body).getAsJsonArray().get(0).getAsJsonObject()
                    .get("categoryId").getAsString();
        } catch (RuntimeException unreadable) {
            send(exchange, 400, "[]");
            return;
        }
        JsonArray result = new JsonArray();
        for (JsonObject joke : jokes) {
            if (joke.get("categoryId").getAsString().equals(categoryId)) {
                result.add(joke);
            }
        }
        send(exchange, 200, result.toString());
    }

    /** The newest jokes, highest jokesId first. */
    private void latestJokes(HttpExchange exchange) throws IOException {
        JsonArray result = new JsonArray();
        for (int i = jokes.size() - 1; i >= 0 && result.size() < LATEST_COUNT; i--) {
            result.add(jokes.get(i));
        }
        send(exchange, 200, result.toString());
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
