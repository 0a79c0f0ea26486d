/*
 * FIFO queue that refuses an element already present by equals, so offer returns false for
 * duplicates, while poll returns the oldest or null when empty.
 */
package app.queue;

import java.util.LinkedList;

public class UniqueQueue<T> {
    private final LinkedList<T> items = new LinkedList<T>();

    public boolean offer(T t){
        if (contains(t)){
            return false;
        }
        return items.add(t);
    }

    private boolean contains(T t){
        return items.contains(t);
    }

    public T poll(){
        return items.poll();
    }

    public void clear(){
        items.clear();
    }

}
