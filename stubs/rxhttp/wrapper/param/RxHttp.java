// Stand-in for RxHttp (not served here): RxHttp.get(path) starts a GET request on the base URL that
// util/SdkInitializer sets.
package rxhttp.wrapper.param;

public final class RxHttp {
    private static String baseUrl = "";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static RxHttpNoBodyParam get(String path) {
        return new RxHttpNoBodyParam(baseUrl + path);
    }
}
