package app.util;

import app.observable.ClickObservable;

public abstract class KeyedValue<K, T> extends ClickObservable<T> {

    /**
     * Final and package-private; fixed per instance at construction.
     */
    final K key;

    protected KeyedValue(K key){
        this.key = key;
    }
}
