/* Stand-in for the IM SDK's client (io.rong.imlib.RongIMClient), which no registry here serves (the
 * real one is native code talking to a cloud service): an in-process, in-memory message store.
 * connect(token) logs a user in (the token is taken as that user's id); sent messages are stored
 * and their callbacks run in order (attached, [progress], success); received messages come in
 * through deliverReceivedMessage(...) (called by a test or the backend stand-in), are stored and
 * passed to the receive listeners; conversation list, unread counts and history are read from the
 * store. Each connected user has a store of their own; data stays in memory for the process. */
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MediaMessageContent;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.message.ImageMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

public class RongIMClient {

    // ---------------------------------------------------------------- callback and enum types

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Receive listener with the older four-argument shape, used by IMKit screens. */
    public abstract static class OnReceiveMessageWrapperListener
            extends io.rong.imlib.listener.OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);

        @Override
        public void onReceivedMessage(Message message, ReceivedProfile profile) {
            onReceived(message, profile.getLeft(), profile.hasPackage(), profile.isOffline());
        }
    }

    public interface DestructCountDownTimerListener {
        void onTick(long millisUntilFinished, String messageId);

        void onStop(String messageId);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, CONNECTING, UNCONNECTED }

        void onChanged(ConnectionStatus status);
    }

    /** Codes are stand-in values. */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        PARAMETER_ERROR(33003, "parameter error"),
        RC_NET_CHANNEL_INVALID(30001, "not connected"),
        RC_MEDIA_EXCEPTION(34018, "media upload failed");

        public final int code;
        public final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public enum ConnectionErrorCode {
        UNKNOWN(-1),
        RC_CONN_TOKEN_INCORRECT(31004);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR }

    // ---------------------------------------------------------------- state

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> MESSAGE_TYPES = new ConcurrentHashMap<>();

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(SightMessage.class);
    }

    private final Object lock = new Object();
    /** userId -> that user's messages, in arrival order. */
    private final Map<String, List<Message>> messagesByUser = new HashMap<>();
    /** userId -> conversation keys removed from the list (shown again on the next message). */
    private final Map<String, Set<String>> removedByUser = new HashMap<>();
    private final AtomicInteger nextMessageId = new AtomicInteger(1);
    private final List<io.rong.imlib.listener.OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> changeObservers = new CopyOnWriteArrayList<>();
    private volatile String currentUserId;
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private Context context;
    private String appKey;
    private Handler mainHandler;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- init / connect

    public static void init(Context context, String appKey) {
        INSTANCE.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        INSTANCE.appKey = appKey;
    }

    /**
     * The enablePush flag is ignored in this stub, which only passes on the context and appKey.
     * The real SDK uses it to decide whether push is set up.
     */
    public static void init(Context context, String appKey, boolean enablePush) {
        init(context, appKey);
    }

    /** Logs the token's user in: a non-empty token succeeds (onDatabaseOpened, then onSuccess). */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
        return INSTANCE;
    }

    private void doConnect(String token, ConnectCallback callback) {
        if (token == null || token.trim().isEmpty()) {
            status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
            if (callback != null) {
                callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            }
            return;
        }
        synchronized (lock) {
            currentUserId = token;
            if (!messagesByUser.containsKey(token)) {
                messagesByUser.put(token, new ArrayList<Message>());
                removedByUser.put(token, new HashSet<String>());
            }
            status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
        }
        // These callbacks run synchronously on the caller's thread before connect returns. In the
        // real SDK they arrive later, after the server has answered the connection request.
        if (callback != null) {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(token);
        }
        notifyChanged();
    }

    public void logout() {
        // In this stub logout does exactly what disconnect does. In the real SDK, logout also
        // stops push delivery to the device, while disconnect keeps it.
        disconnect();
    }

    public void disconnect() {
        synchronized (lock) {
            currentUserId = null;
            status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
        }
        notifyChanged();
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public Context getContext() {
        return context;
    }

    // ---------------------------------------------------------------- message types

    /** Registers a content type by its @MessageTag object name, so received bytes can be decoded. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null || tag.value().isEmpty()) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag value");
        }
        MESSAGE_TYPES.put(tag.value(), type);
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> t : types) {
            registerMessageType(t);
        }
    }

    static String objectNameOf(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag != null && !tag.value().isEmpty() ? tag.value() : content.getClass().getName();
    }

    private static int flagOf(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.ISCOUNTED : tag.flag();
    }

    private static boolean isPersisted(MessageContent content) {
        return (flagOf(content) & MessageTag.ISPERSISTED) != 0;
    }

    private static boolean isCounted(Message m) {
        return m.getContent() != null && (flagOf(m.getContent()) & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED;
    }

    // ---------------------------------------------------------------- sending

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        // The pushContent and pushData arguments are ignored in this stub. In the real SDK they
        // become the text and extra data of the remote push notification sent to a receiver who is
        // offline.
        ErrorCode error = storeOutgoing(message);
        if (error != null) {
            if (callback != null) {
                callback.onError(message, error);
            }
            return;
        }
        if (callback != null) {
            callback.onAttached(message);
        }
        markSent(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /** Media send without a file service: the local file URI stands as the media URL. */
    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 IRongCallback.ISendMediaMessageCallback callback) {
        ErrorCode error = storeOutgoing(message);
        if (error != null) {
            if (callback != null) {
                callback.onError(message, error);
            }
            return;
        }
        if (callback != null) {
            callback.onAttached(message);
            callback.onProgress(message, 100);
        }
        if (message.getContent() instanceof MediaMessageContent) {
            MediaMessageContent media = (MediaMessageContent) message.getContent();
            if (media.getMediaUrl() == null) {
                media.setMediaUrl(media.getLocalPath());
            }
        }
        markSent(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    /** Media send where the caller uploads: the message stays SENDING until the uploader reports. */
    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        ErrorCode error = storeOutgoing(message);
        if (error != null) {
            if (callback != null) {
                callback.onError(message, error);
            }
            return;
        }
        IRongCallback.MediaMessageUploader uploader = new IRongCallback.MediaMessageUploader(this, message, callback);
        if (callback != null) {
            callback.onAttached(message, uploader);
        }
    }

    /** No peer device runs in this process, so typing status goes nowhere. */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
    }

    private ErrorCode storeOutgoing(Message message) {
        if (message == null || message.getContent() == null || message.getConversationType() == null
                || message.getTargetId() == null || message.getTargetId().isEmpty()) {
            return ErrorCode.PARAMETER_ERROR;
        }
        synchronized (lock) {
            List<Message> messages = currentMessages();
            if (messages == null) {
                return ErrorCode.RC_NET_CHANNEL_INVALID;
            }
            long now = System.currentTimeMillis();
            message.setMessageId(nextMessageId.getAndIncrement());
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSenderUserId(currentUserId);
            message.setSentStatus(Message.SentStatus.SENDING);
            message.setReceivedStatus(new Message.ReceivedStatus(true));
            message.setSentTime(now);
            message.setReceivedTime(now);
            message.setObjectName(objectNameOf(message.getContent()));
            if (isPersisted(message.getContent())) {
                messages.add(message);
                removedByUser.get(currentUserId).remove(key(message.getConversationType(), message.getTargetId()));
            }
        }
        notifyChanged();
        return null;
    }

    private void markSent(Message message) {
        synchronized (lock) {
            message.setSentStatus(Message.SentStatus.SENT);
            // The UId here is a random UUID made locally. In the real SDK it is the global id the
            // server gives the message when the send succeeds.
            if (message.getUId() == null) {
                message.setUId(UUID.randomUUID().toString());
            }
        }
        notifyChanged();
    }

    void finishMediaSend(Message message, Uri remoteUrl) {
        if (remoteUrl != null && message.getContent() instanceof MediaMessageContent) {
            ((MediaMessageContent) message.getContent()).setMediaUrl(remoteUrl);
        }
        markSent(message);
    }

    void failSend(Message message, Message.SentStatus status) {
        synchronized (lock) {
            message.setSentStatus(status);
        }
        notifyChanged();
    }

    // ---------------------------------------------------------------- receiving (stand-in entry point)

    /**
     * Stand-in entry point (no such call in the real SDK): delivers a message received from
     * senderUserId into the connected user's store and to the receive listeners (on the main
     * thread). Returns the stored message, or null if nobody is connected or the message is
     * incomplete. For a PRIVATE conversation targetId is the other user's id.
     */
    public Message deliverReceivedMessage(Message message) {
        if (message == null || message.getContent() == null || message.getConversationType() == null
                || message.getTargetId() == null || message.getTargetId().isEmpty()) {
            return null;
        }
        synchronized (lock) {
            List<Message> messages = currentMessages();
            if (messages == null) {
                return null;
            }
            long now = System.currentTimeMillis();
            message.setMessageId(nextMessageId.getAndIncrement());
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            if (message.getSenderUserId() == null) {
                message.setSenderUserId(message.getTargetId());
            }
            if (message.getUId() == null) {
                message.setUId(UUID.randomUUID().toString());
            }
            if (message.getSentTime() == 0) {
                message.setSentTime(now);
            }
            message.setReceivedTime(now);
            message.setSentStatus(Message.SentStatus.RECEIVED);
            message.setReceivedStatus(new Message.ReceivedStatus(false));
            message.setObjectName(objectNameOf(message.getContent()));
            if (isPersisted(message.getContent())) {
                messages.add(message);
                removedByUser.get(currentUserId).remove(key(message.getConversationType(), message.getTargetId()));
            }
        }
        final Message received = message;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ReceivedProfile profile = new ReceivedProfile(0, false, false);
                for (io.rong.imlib.listener.OnReceiveMessageWrapperListener l : receiveListeners) {
                    l.onReceivedMessage(received, profile);
                }
            }
        });
        notifyChanged();
        return message;
    }

    /**
     * Stand-in entry point: as deliverReceivedMessage(Message), decoding the content from its
     * object name (a registered @MessageTag value) and encoded bytes. Returns null for an
     * unregistered object name.
     */
    public Message deliverReceivedMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                          String objectName, byte[] encodedContent) {
        return deliverReceivedMessage(type, targetId, senderUserId, objectName, encodedContent, null, null);
    }

    /**
     * Stand-in entry point: as above, with the message's UId as the sender's service gave it and its expansion
     * (e.g. a private medium's state); a non-null expansion makes the message expandable.
     */
    public Message deliverReceivedMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                          String objectName, byte[] encodedContent, String uId,
                                          Map<String, String> expansion) {
        Class<? extends MessageContent> contentType = MESSAGE_TYPES.get(objectName);
        if (contentType == null) {
            return null;
        }
        MessageContent content;
        try {
            Constructor<? extends MessageContent> ctor = contentType.getDeclaredConstructor(byte[].class);
            ctor.setAccessible(true);
            content = ctor.newInstance((Object) encodedContent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(contentType.getName() + " cannot be built from bytes", e);
        }
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setUId(uId);
        if (expansion != null) {
            message.setCanIncludeExpansion(true);
            message.setExpansion(new HashMap<>(expansion));
        }
        return deliverReceivedMessage(message);
    }

    /**
     * Stand-in hook (no such call in the real SDK): forgets every user's messages, as a fresh install would have
     * none; a test calls it so that messages of an earlier test's users (whose ids a new backend reuses) stay out.
     */
    public void clearAllMessages() {
        synchronized (lock) {
            for (List<Message> messages : messagesByUser.values()) {
                messages.clear();
            }
            for (Set<String> removed : removedByUser.values()) {
                removed.clear();
            }
        }
        notifyChanged();
    }

    public void addOnReceiveMessageListener(io.rong.imlib.listener.OnReceiveMessageWrapperListener listener) {
        if (listener != null && !receiveListeners.contains(listener)) {
            receiveListeners.add(listener);
        }
    }

    public void removeOnReceiveMessageListener(io.rong.imlib.listener.OnReceiveMessageWrapperListener listener) {
        receiveListeners.remove(listener);
    }

    // ---------------------------------------------------------------- reading the store

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        Message found = null;
        synchronized (lock) {
            List<Message> messages = currentMessages();
            if (messages != null) {
                for (Message m : messages) {
                    if (m.getMessageId() == messageId) {
                        found = m;
                        break;
                    }
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(found);
        }
    }

    /** Messages older than oldestMessageId (all when oldestMessageId <= 0), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        boolean connected;
        synchronized (lock) {
            List<Message> messages = currentMessages();
            connected = messages != null;
            if (connected) {
                for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
                    Message m = messages.get(i);
                    if (m.getConversationType() == type && m.getTargetId().equals(targetId)
                            && (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId)) {
                        result.add(m);
                    }
                }
            }
        }
        if (callback == null) {
            return;
        }
        if (connected) {
            callback.onSuccess(result);
        } else {
            callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
        }
    }

    /** Conversations of the given types (all when none given), latest activity first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = buildConversations(types);
        if (callback == null) {
            return;
        }
        if (list == null) {
            callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
        } else {
            callback.onSuccess(list);
        }
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        getUnreadCount(callback);
    }

    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        List<Conversation> list = buildConversations(types);
        int total = 0;
        if (list != null) {
            for (Conversation c : list) {
                total += c.getUnreadMessageCount();
            }
        }
        if (callback != null) {
            callback.onSuccess(total);
        }
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        int count = 0;
        List<Conversation> list = buildConversations(type);
        if (list != null) {
            for (Conversation c : list) {
                if (c.getTargetId().equals(targetId)) {
                    count = c.getUnreadMessageCount();
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(count);
        }
    }

    private List<Conversation> buildConversations(Conversation.ConversationType... types) {
        Set<Conversation.ConversationType> wanted = new HashSet<>();
        if (types != null) {
            Collections.addAll(wanted, types);
        }
        Map<String, Conversation> byKey = new LinkedHashMap<>();
        synchronized (lock) {
            List<Message> messages = currentMessages();
            if (messages == null) {
                return null;
            }
            Set<String> removed = removedByUser.get(currentUserId);
            for (Message m : messages) {
                if (!wanted.isEmpty() && !wanted.contains(m.getConversationType())) {
                    continue;
                }
                String key = key(m.getConversationType(), m.getTargetId());
                if (removed.contains(key)) {
                    continue;
                }
                Conversation c = byKey.remove(key);
                if (c == null) {
                    c = new Conversation();
                    c.setConversationType(m.getConversationType());
                    c.setTargetId(m.getTargetId());
                    c.setConversationTitle(m.getTargetId());
                }
                c.setLatestMessage(m.getContent());
                c.setLatestMessageId(m.getMessageId());
                c.setObjectName(m.getObjectName());
                c.setSenderUserId(m.getSenderUserId());
                c.setSentTime(m.getSentTime());
                c.setReceivedTime(m.getReceivedTime());
                if (m.getMessageDirection() == Message.MessageDirection.RECEIVE
                        && !m.getReceivedStatus().isRead() && isCounted(m)) {
                    c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
                }
                byKey.put(key, c); // re-inserted, so the map ends in order of latest message
            }
        }
        List<Conversation> list = new ArrayList<>(byKey.values());
        Collections.reverse(list);
        return list;
    }

    // ---------------------------------------------------------------- changing the store

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        boolean changed = markRead(type, targetId);
        if (changed) {
            notifyChanged();
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /** Takes the conversation off the list (its unread count goes too); a new message brings it back. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean ok;
        synchronized (lock) {
            ok = currentMessages() != null;
            if (ok) {
                markRead(type, targetId);
                removedByUser.get(currentUserId).add(key(type, targetId));
            }
        }
        if (ok) {
            notifyChanged();
        }
        if (callback != null) {
            if (ok) {
                callback.onSuccess(true);
            } else {
                callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
            }
        }
    }

    private boolean markRead(Conversation.ConversationType type, String targetId) {
        boolean changed = false;
        synchronized (lock) {
            List<Message> messages = currentMessages();
            if (messages == null) {
                return false;
            }
            for (Message m : messages) {
                if (m.getConversationType() == type && m.getTargetId().equals(targetId)
                        && m.getMessageDirection() == Message.MessageDirection.RECEIVE
                        && !m.getReceivedStatus().isRead()) {
                    m.getReceivedStatus().setRead();
                    changed = true;
                }
            }
        }
        return changed;
    }

    /** Merges expansion into the stored message with that UId; null on success. */
    IRongCoreEnum.CoreErrorCode updateExpansion(Map<String, String> expansion, String messageUId) {
        if (expansion == null || messageUId == null) {
            return IRongCoreEnum.CoreErrorCode.PARAMETER_ERROR;
        }
        synchronized (lock) {
            List<Message> messages = currentMessages();
            if (messages == null) {
                return IRongCoreEnum.CoreErrorCode.RC_NET_CHANNEL_INVALID;
            }
            Message target = null;
            for (Message m : messages) {
                if (messageUId.equals(m.getUId())) {
                    target = m;
                }
            }
            if (target == null) {
                return IRongCoreEnum.CoreErrorCode.RC_ORIGINAL_MESSAGE_NOT_EXIST;
            }
            if (!target.isCanIncludeExpansion()) {
                return IRongCoreEnum.CoreErrorCode.RC_MESSAGE_CANT_EXPAND;
            }
            Map<String, String> merged = target.getExpansion() == null
                    ? new HashMap<String, String>() : new HashMap<>(target.getExpansion());
            merged.putAll(expansion);
            target.setExpansion(merged);
        }
        notifyChanged();
        return null;
    }

    // ---------------------------------------------------------------- change observers (stand-in)

    /**
     * Stand-in hook (no such call in the real SDK): the observer runs on the main thread after
     * every change to the store (send, receive, read, remove, expansion, connect/logout). The IMKit
     * stand-ins use it to refresh lists and unread counts.
     */
    public void addChangeObserver(Runnable observer) {
        if (observer != null && !changeObservers.contains(observer)) {
            changeObservers.add(observer);
        }
    }

    public void removeChangeObserver(Runnable observer) {
        changeObservers.remove(observer);
    }

    private void notifyChanged() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : changeObservers) {
                    r.run();
                }
            }
        });
    }

    private void runOnMain(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            r.run();
            return;
        }
        Handler h = mainHandler;
        if (h == null || h.getLooper() != main) {
            h = new Handler(main);
            mainHandler = h;
        }
        h.post(r);
    }

    private List<Message> currentMessages() {
        String user = currentUserId;
        return user == null ? null : messagesByUser.get(user);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getValue() + "|" + targetId;
    }
}
