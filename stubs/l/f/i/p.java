// Stand-in for RxHttp (not served here): p.n(path) starts a GET request on the base URL that
// util/SdkInitializer sets.
package l.f.i;

public final class p {
    private static String baseUrl = "";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static r n(String path) {
        return new r(baseUrl + path);
    }
}
