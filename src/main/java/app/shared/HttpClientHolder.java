package app.shared;

import okhttp3.OkHttpClient;

/**
 * 客户端确保一个，拒绝随意拾取与放下
 */
public class HttpClientHolder {

    private HttpClientHolder() {
    }

    public static final HttpClientHolder INSTANCE = new HttpClientHolder();

    private OkHttpClient client;

    /**
     * Creates one OkHttpClient on first use, and later calls return that same client.
     */
    public OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

}
