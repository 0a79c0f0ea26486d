package app.session;

import app.event.EventRegistry;

public class EventBus {

    private static EventBus instance;

    /**
     * Lazily creates one instance; the second null check inside the lock stops two threads from
     * each creating one.
     */
    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void register(Object subscriber) {
        // Checks first so registering an already registered subscriber does nothing.
        if(!EventRegistry.getDefault().isRegistered(subscriber)){
            EventRegistry.getDefault().register(subscriber);
        }
    }

    //取消订阅
    public void unregister(Object subscriber) {
        // Likewise, unregistering an unknown subscriber does nothing.
        if (EventRegistry.getDefault().isRegistered(subscriber)) {
            EventRegistry.getDefault().unregister(subscriber);
        }
    }

    public void notifyChange(Object event) {
        EventRegistry.getDefault().post(event);
    }
}
