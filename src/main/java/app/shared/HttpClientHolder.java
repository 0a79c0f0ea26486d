package app.shared;

import okhttp3.z_2;

/**
 * 客户端确保一个，拒绝随意拾取与放下
 */
public class HttpClientHolder {

    private HttpClientHolder() {
    }

    public static final HttpClientHolder INSTANCE = new HttpClientHolder();

    private z_2 client;

    /**
     * Creates one z_2 on first use, and later calls return that same client.
     */
    public z_2 getClient() {
        if (client == null) {
            client = new z_2();
        }
        return client;
    }

}
