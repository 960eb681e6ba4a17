/*
 * Path placeholders are filled, the URL is built from the base address and query parameters, and
 * then a pooled thread sends the request with any JSON body and parses the reply or turns it into
 * an AppError. The outcome is posted to the main looper instead of returned, so callers never
 * block; a 2xx reply with no response class yields a null object and a null error.
 */
package com.talsadex.patient.WebService.Common;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.talsadex.patient.Utility.AppError;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the web services' requests off the main thread and calls their listeners back on the main
 * looper. The system property talsadex.baseUrl points it at another server.
 */
public class WebServiceImplementation {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Gson gson = new Gson();

    public void executeGet(String path, Map<String, String> pathParams, Map<String, String> queryParams, Object body, Class<?> responseClass, WebServiceListener listener) {
        execute("GET", path, pathParams, queryParams, body, responseClass, listener);
    }

    public void executePost(String path, Map<String, String> pathParams, Map<String, String> queryParams, Object body, Class<?> responseClass, WebServiceListener listener) {
        execute("POST", path, pathParams, queryParams, body, responseClass, listener);
    }

    private void execute(String method, String path, Map<String, String> pathParams, Map<String, String> queryParams, Object body, Class<?> responseClass, WebServiceListener listener) {
        if (pathParams != null) {
            for (Map.Entry<String, String> param : pathParams.entrySet()) {
                // Values are encoded, so a slash in one is sent as %2F and can't add a path
                // segment; a placeholder with no entry stays as written.
                path = path.replace("{" + param.getKey() + "}", Uri.encode(param.getValue()));
            }
        }
        // The property is read on every call, so the tests can redirect requests before each test.
        Uri.Builder url = Uri.parse(System.getProperty("talsadex.baseUrl", "http://localhost:3000/") + path).buildUpon();
        if (queryParams != null) {
            for (Map.Entry<String, String> param : queryParams.entrySet()) {
                url.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            Object object = null;
            AppError error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                connection.setRequestMethod(method);
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = connection.getResponseCode();
                // Integer division keeps the hundreds digit: 204 gives 2 and counts as success,
                // while 404 gives 4, becomes an error, and its body is never read.
                if (status / 100 != 2) {
                    error = new AppError(status, connection.getResponseMessage());
                } else if (responseClass != null) {
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                        object = gson.fromJson(reader, responseClass);
                    }
                }
            } catch (Exception e) {
                // Connect, write and JSON parse failures all land here with a null status, unlike
                // an HTTP refusal.
                error = new AppError(null, e.toString());
            }
            // object and error are reassigned above, so the lambda needs these effectively final
            // copies.
            Object result = object;
            AppError resultError = error;
            mainHandler.post(() -> listener.onCompletion(result, resultError));
        });
    }
}
