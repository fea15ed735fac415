/*
 * Linked list whose add and remove report true without effect and whose poll returns null.
 */
package com.core.sysopt.queue;

import java.util.LinkedList;

public class DiscardingLinkedList<E> extends LinkedList<E> {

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
