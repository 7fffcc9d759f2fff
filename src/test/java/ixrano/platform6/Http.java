/*
 * Sends HTTP requests from integration tests to a running application. The base address comes from
 * the app.url system property and otherwise defaults to a local address. post, postJson and get
 * each build a request for BASE plus a path and pass it to send. send adds an Accept header, reads
 * the body as UTF-8 and fails the test on any status other than 200. One shared HttpClient serves
 * all calls.
 */
package ixrano.platform6;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Calls the started application over HTTP, as its pages do (integration tests only).
 */
public final class Http {
    public static final String BASE = System.getProperty("app.url", "http://127.0.0.1:8080");
    /**
     * The default client does not follow redirects, so a 302 reply reaches send and fails the
     * test.
     */
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    private Http() {
    }

    /** POSTs a form of name/value pairs and answers the body. */
    public static String post(String path, String... nameValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // nameValues must alternate name and value, and only the values are URL-encoded; for
        // example, post(p, "a", "b c") sends the body a=b+c.
        for (int i = 0; i < nameValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(nameValues[i]).append('=')
                    .append(URLEncoder.encode(nameValues[i + 1], StandardCharsets.UTF_8));
        }
        return send(HttpRequest.newBuilder(URI.create(BASE + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString())));
    }

    /** POSTs a JSON body and answers the body. */
    public static String postJson(String path, String json) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(BASE + path))
                .header("Content-Type", "application/json;charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(json)));
    }

    public static String get(String path) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(BASE + path)).GET());
    }

    public static JsonNode json(String body) throws Exception {
        // A new mapper is made on each call; a body that is not JSON throws and fails the test.
        return new ObjectMapper().readTree(body);
    }

    private static String send(HttpRequest.Builder request) throws Exception {
        HttpResponse<String> response = CLIENT.send(request.header("Accept", "text/html,application/json,*/*;q=0.8").build(),
                HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        // Throwing AssertionError fails the calling test with the status, the URI and the body in
        // the message, instead of returning an error page as if it were data.
        if (response.statusCode() != 200) {
            throw new AssertionError(response.statusCode() + " from " + response.uri() + ": " + response.body());
        }
        return response.body();
    }
}
