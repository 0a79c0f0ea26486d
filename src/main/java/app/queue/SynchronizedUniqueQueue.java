/*
 * Same queue as UniqueQueue, but offer, poll and clear each hold one private lock, so the
 * duplicate check and add in offer cannot interleave with other calls.
 */
package app.queue;

public class SynchronizedUniqueQueue<T> extends UniqueQueue<T> {

    private final Object lock = new Object();

    @Override
    public T poll() {
        synchronized (lock) {
            return super.poll();
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            super.clear();
        }
    }

    @Override
    public boolean offer(T t) {
        synchronized (lock){
            return super.offer(t);
        }
    }
}
