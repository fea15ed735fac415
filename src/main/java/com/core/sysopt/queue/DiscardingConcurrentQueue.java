/*
 * Concurrent queue whose add and remove report success without changing contents and whose poll
 * returns null.
 */
package com.core.sysopt.queue;

import java.util.concurrent.ConcurrentLinkedQueue;

public class DiscardingConcurrentQueue<E> extends ConcurrentLinkedQueue<E> {

    @Override
    public boolean add(E e) {
        return true;
    }

    @Override
    public E poll() {
        return null;
    }

    @Override
    public boolean remove(Object o) {
        return true;
    }
}
