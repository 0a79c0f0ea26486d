/*
 * Abstract RxJava Observable of T values, each tagged with a fixed key set at construction.
 */
package app.util;

import io.reactivex.rxjava3.core.Observable;

public abstract class KeyedValue<K, T> extends Observable<T> {

    final K key;

    protected KeyedValue(K key){
        this.key = key;
    }
}
