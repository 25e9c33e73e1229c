// Stand-in: the PBX host program's component registry. Each component class has one instance,
// created on first use through its no-argument constructor.
package de.bravaria.core.component;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class BravariaComponentProvider {

    private static final BravariaComponentProvider INSTANCE = new BravariaComponentProvider();

    private final Map<Class<?>, Object> components = new HashMap<>();
    private final Set<Class<?>> running = new HashSet<>();

    private BravariaComponentProvider() {
    }

    public static BravariaComponentProvider getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T fetch(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                component = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create component " + type.getName(), e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }

    /** Marks a component as running; it is created first if needed. */
    public synchronized void start(Class<?> type) {
        fetch(type);
        running.add(type);
    }

    public synchronized boolean isRunning(Class<?> type) {
        return running.contains(type);
    }
}
