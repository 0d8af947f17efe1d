package com.lantatix.finead.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 화면과 무관하게 결과를 받는 LiveData 관찰용 생명주기: 만들어질 때부터 RESUMED 상태로 머문다.
 * Must be created on the main thread.
 */
public class BaseLifeCycleOwner implements LifecycleOwner {
    private static final Set<BaseLifeCycleOwner> OWNERS = Collections.newSetFromMap(new WeakHashMap<BaseLifeCycleOwner, Boolean>());

    private final LifecycleRegistry registry = new LifecycleRegistry(this);

    public BaseLifeCycleOwner() {
        registry.setCurrentState(Lifecycle.State.RESUMED);
        synchronized (OWNERS) {
            OWNERS.add(this);
        }
    }

    /**
     * Every owner still alive, so that a LiveData's observers can be removed without keeping each owner.
     */
    public static List<BaseLifeCycleOwner> getOwners() {
        synchronized (OWNERS) {
            return new ArrayList<>(OWNERS);
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
