/*
 * A callback with one method, exectue, which receives a single item of type T.
 */
package com.ixratro.eventbus;

public interface Action<T> {
    void exectue(T item);
}
