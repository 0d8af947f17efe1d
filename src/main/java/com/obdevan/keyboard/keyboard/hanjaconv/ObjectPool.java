/*
 * Keeps a stack of reusable objects, with every access synchronized on the list. getObject pops
 * the most recently released object, or asks the factory for a new one when the stack is empty.
 */
package com.obdevan.keyboard.keyboard.hanjaconv;

import java.util.ArrayList;
import java.util.List;

public class ObjectPool {

    public static interface ObjectFactory<T> {

        public T createObject();
    }

    public ArrayList pool = new ArrayList();
    public ObjectFactory factory;

    public ObjectPool(ObjectFactory<Object> factory) {
        this.factory = factory;
    }

    public Object getObject() {
        synchronized (pool) {
            if (pool.size() < 1) {
                return factory.createObject();
            } else {
                int size = pool.size();
                // Taking from the end makes the pool last-in, first-out: after releasing A then B,
                // the next getObject returns B.
                Object obj = pool.get(size - 1);
                pool.remove(size - 1);
                return obj;
            }
        }
    }

    public void releaseObject(Object obj) {
        synchronized (pool) {
            pool.add(obj);
        }
    }

    /**
     * Adds the elements in list order, so the last element is handed out first.
     */
    public void releaseObject(List<Object> list) {
        synchronized (pool) {
            pool.addAll(list);
        }
    }

}
