package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import velvovex.applock.R;

/**
 * Blocking HTTP calls to the server at R.string.api_base_url; run it off the main thread.
 */
public class ApiClient {

    public interface ResponseListener {
        void onSuccess(int statusCode, String content);

        void onFailure(int statusCode, String content);
    }

    /**
     * GET with params as the query string, or POST with params as the form body.
     */
    public static void request(String params, String path, boolean post, ResponseListener listener) {
        String url = App.context.getString(R.string.api_base_url) + path;
        if (!post && params != null && !params.isEmpty()) {
            url += "?" + params;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write((params == null ? "" : params).getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                listener.onSuccess(code, readAll(connection.getInputStream()));
            } else {
                listener.onFailure(code, readAll(connection.getErrorStream()));
            }
        } catch (IOException e) {
            listener.onFailure(0, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
