/*
 * Sets up a log producer client and keeps its credentials current. init builds the producer config
 * from an AliLogInfo, which carries the endpoint, project, store, keys and an optional security
 * token, with on-disk buffering, then creates the client with a result callback. When a send
 * reports an unauthorized or invalid-parameter result, the callback fetches new temporary
 * credentials over HTTP and writes them into the same config. producerConfig is created by init
 * and later changed by updateCredentials, so init must run before getClient returns a client or
 * any refresh can happen.
 */
package app.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.galrafen.you.libs.bean.AliLogInfo;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;

import java.io.File;

public class AliLogManager {
    private static AliLogManager instance;
    LogProducerConfig producerConfig;
    private LogProducerClient producerClient;
    private Context context;

    private AliLogManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static AliLogManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AliLogManager.class) {
                if (instance == null) {
                    instance = new AliLogManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * A null or empty token means plain key credentials, which are set directly. Otherwise the key
     * pair and the token are replaced together through resetSecurityToken.
     */
    private void updateCredentials(String accessKeyId, String accessKeySecret, String securityToken) {
        if (securityToken == null || "".equals(securityToken)) {
            producerConfig.setAccessKeyId(accessKeyId);
            producerConfig.setAccessKeySecret(accessKeySecret);
        } else {
            producerConfig.resetSecurityToken(accessKeyId, accessKeySecret, securityToken);
        }
    }

    /**
     * If the config or client constructor throws LogProducerException, the error is only printed
     * and producerClient keeps its previous value, which is null on first use.
     */
    public void init(AliLogInfo aliLogInfo) {
        try {
            String endpoint = aliLogInfo.getEndpoint();
            String project = aliLogInfo.getProject();
            String logstore = aliLogInfo.getLogstore();
            String accessKeyId = aliLogInfo.getAccess_key_id();
            String accessKeySecret = aliLogInfo.getAccess_key_secret();
            String token = aliLogInfo.getSecurity_token();
            this.producerConfig = new LogProducerConfig(context, endpoint, project, logstore, accessKeyId, accessKeySecret, token);
            producerConfig.setTopic("crushLog");
            producerConfig.setDropDelayLog(0);
            producerConfig.setDropUnauthorizedLog(0);
            producerConfig.setPersistent(1);

            // This gives the files directory, then the separator, then log_data.dat, for example
            // ".../files/log_data.dat".
            producerConfig.setPersistentFilePath(context.getFilesDir() + String.format("%slog_data.dat", File.separator));
            producerConfig.setPersistentForceFlush(0);
            // Buffered logs are capped at 10 files of 1 MiB each (1024 * 1024 bytes) and at 65536
            // entries.
            producerConfig.setPersistentMaxFileCount(10);
            producerConfig.setPersistentMaxFileSize(1024 * 1024 * 1);
            producerConfig.setPersistentMaxLogCount(65536);
            LogProducerCallback callback = new LogProducerCallback(){
                @Override
                public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
                    LogProducerResult result = LogProducerResult.fromInt(resultCode);
                    if (LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED == result ||
                            LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID == result) {
                        //如果使用STS授权，需要在客户端更新token
                        fetchStsToken();
                    }
                }
            };
            producerClient = new LogProducerClient(
                    producerConfig, callback);

        } catch (LogProducerException e) {
            e.printStackTrace();
        }
    }

    private void fetchStsToken() {
        // The response is parsed into the same AliLogInfo shape that init reads, but only its key
        // id, secret and token are applied. The endpoint, project and store stay as init set them.
        HttpRequest.get("v1/sts_token", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject jsonObject, String msg) {
                super.onSuccess(jsonObject, msg);
                AliLogInfo t = JsonUtil.parse(jsonObject, AliLogInfo.class);
                updateCredentials(t.getAccess_key_id(),
                        t.getAccess_key_secret(),
                        t.getSecurity_token());
            }
        });
    }

    /**
     * Null until init has built a client.
     */
    public LogProducerClient getClient() {
        return producerClient;
    }
}
