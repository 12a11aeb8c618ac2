/*
 * Sends a background POST to the API server when its index is 16, and does nothing for any other
 * index. The base URL comes from the api.base.url system property, with a local default, and the
 * given path is appended to it. The body is a JSON object holding only the key. Reading the
 * response code completes the exchange, and any exception ends the run without being rethrown.
 */
package unnamed;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** A background request to the API server, chosen by its index (16: decline a call). */
public final class IndexedRunnable implements Runnable {
    public final int index;
    public final String path;
    public final String key;

    public IndexedRunnable(int index, String path, String key) {
        this.index = index;
        this.path = path;
        this.key = key;
    }

    @Override
    public final void run() {
        if (index != 16) {
            return;
        }
        try {
            String base = System.getProperty("api.base.url", "http://localhost:8080");
            HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(new JSONObject().put("key", key).toString().getBytes(StandardCharsets.UTF_8));
            }
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception ignored) {
        }
    }
}
