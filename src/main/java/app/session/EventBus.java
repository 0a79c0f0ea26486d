/*
 * Thin singleton over greenrobot's default EventBus: register and unregister check isRegistered
 * first, so calling either twice does nothing instead of failing, and notifyChange posts an event
 * to the subscribers registered there.
 */
package app.session;

public class EventBus {

    private static EventBus instance;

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
        if(!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)){
            org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
        }
    }

    //取消订阅
    public void unregister(Object subscriber) {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
        }
    }

    public void notifyChange(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }
}
