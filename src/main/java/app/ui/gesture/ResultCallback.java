package app.ui.gesture;

/**
 * 结果回调接口，用于处理异步结果和错误信息
 */
public interface ResultCallback {
    /**
     * 回调结果
     * @param result 结果内容
     */
    void onResult(String result,boolean verifyResult);

    /**
     * 回调错误
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     * @param t 异常对象
     */
    void onError(int errorCode, String errorMessage, Throwable t);

    /**
     * Notification separate from onResult and onError; it carries no verification flag.
     */
    void onMessage(String message);
}
