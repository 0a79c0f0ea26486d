/*
 * Starts the in-app review flow, and keeps a single push configuration as JSON under
 * "push_need_cm" with a rule for which incoming config may replace the stored one. launchReview
 * asks the review manager for a ReviewInfo. When that task completes, requestReviewFlow either
 * launches the review flow or, on failure, opens the store through StoreLauncher.
 */
package app.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import model.PushConfig;
import com.google.android.gms.tasks.Task;

public class ReviewUtils {
    private static void onReviewResult(Task<Void> task){
    }

    private static void requestReviewFlow(ReviewManager manager, Activity activity, Task<ReviewInfo> request) {
        // Only a failed ReviewInfo request sends the user to the store; the outcome of a launched
        // flow goes to onReviewResult.
        if (request.isSuccessful()) {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = request.getResult();
            Task<Void> reviewFlow = manager.launchReviewFlow(activity, reviewInfo);
            reviewFlow.addOnCompleteListener(task -> ReviewUtils.onReviewResult(task));
        } else {
            // The request failed, fall back to the store launcher.
            StoreLauncher.Companion.getInstance().openStore(activity);
        }
    }

    /**
     * With nothing stored, any config is saved. Otherwise "normal" always replaces the stored one,
     * while "distribute", "custom" and "reward" replace it only when the stored config has the
     * same type. A null or other incoming type, or a stored config without a type, leaves it
     * unchanged; for example, a stored "normal" stays when "reward" arrives.
     */
    public static void savePushConfig(PushConfig config) {
        if (TextUtils.isEmpty(StorageKt.getStore().getString("push_need_cm"))) {
            StorageKt.getStore().put("push_need_cm", new Gson().toJson(config));
        } else {
            if (config.getType() != null && config.getType().equals("normal")) {
                StorageKt.getStore().put("push_need_cm", new Gson().toJson(config));
            } else if (config.getType() != null && config.getType().equals("distribute")) {
                PushConfig storedConfig = new Gson().fromJson(StorageKt.getStore().getString("push_need_cm"), PushConfig.class);
                if (storedConfig.getType() != null) {
                    if (storedConfig.getType().equals("distribute") || config.getType().equals("normal") ) {
                        StorageKt.getStore().put("push_need_cm", new Gson().toJson(config));
                    }
                }
            } else if (config.getType() != null && config.getType().equals("custom")) {
                PushConfig storedConfig = new Gson().fromJson(StorageKt.getStore().getString("push_need_cm"), PushConfig.class);
                if (storedConfig.getType() != null) {
                    if (storedConfig.getType().equals("custom")) {
                        StorageKt.getStore().put("push_need_cm", new Gson().toJson(config));
                    }
                }
            } else if (config.getType() != null && config.getType().equals("reward")) {
                PushConfig storedConfig = new Gson().fromJson(StorageKt.getStore().getString("push_need_cm"), PushConfig.class);
                if (storedConfig.getType() != null) {
                    if (storedConfig.getType().equals("reward")) {
                        StorageKt.getStore().put("push_need_cm", new Gson().toJson(config));
                    }
                }
            }
        }
    }

    /**
     * review
     *
     * @param activity activity
     */
    public static void launchReview(Activity activity) {
        // A new manager is created on each call and captured by the listener, so the same instance
        // that fetched the ReviewInfo also launches the flow.
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> ReviewUtils.requestReviewFlow(manager, activity, task));
    }
}
