/* Stand-in for the IM kit's screen routing (io.rong.imkit.utils.RouteUtils), which no registry here
 * serves: opens the conversation screen (io.rong.imkit.conversation.RongConversationActivity) with
 * extras "ConversationType" (lower-case type name, e.g. "private") and "targetId". */
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.rong.common.RLog;
import io.rong.imlib.model.Conversation;

public class RouteUtils {
    public static final String CONVERSATION_TYPE = "ConversationType";
    public static final String TARGET_ID = "targetId";
    private static final String CONVERSATION_ACTIVITY = "io.rong.imkit.conversation.RongConversationActivity";

    public static void routeToConversationActivity(Context context, Conversation.ConversationType type,
                                                   String targetId) {
        routeToConversationActivity(context, type, targetId, null);
    }

    public static void routeToConversationActivity(Context context, Conversation.ConversationType type,
                                                   String targetId, Bundle extras) {
        if (context == null || type == null || targetId == null || targetId.isEmpty()) {
            RLog.e("RouteUtils", "routeToConversationActivity: missing context, type or targetId");
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, CONVERSATION_ACTIVITY);
        intent.putExtra(CONVERSATION_TYPE, type.getName());
        intent.putExtra(TARGET_ID, targetId);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The stand-in never groups conversations, so there is no sub-list screen to open. */
    public static void routeToSubConversationListActivity(Context context, Conversation.ConversationType type,
                                                          String title) {
        RLog.w("RouteUtils", "no sub-conversation list in this IM stand-in: " + type + " " + title);
    }
}
