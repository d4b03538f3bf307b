// Stand-in for RxHttp's GET request (not served here): real HTTP through HttpURLConnection, the
// JSON reply read into the given class by Gson.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class RxHttpNoBodyParam {
    private final StringBuilder url;
    private char separator = '?';

    RxHttpNoBodyParam(String url) {
        this.url = new StringBuilder(url);
    }

    /** Adds a URL-encoded query parameter. */
    public RxHttpNoBodyParam add(String key, Object value) {
        url.append(separator).append(encode(key)).append('=').append(encode(String.valueOf(value)));
        separator = '&';
        return this;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** Sends the request when subscribed; an I/O failure or an empty reply ends in onError. */
    public <T> Observable<T> asClass(Class<T> type) {
        String address = url.toString();
        return Observable.fromCallable(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, type);
            } finally {
                connection.disconnect();
            }
        });
    }
}
