/* In-memory stand-in for ObjectBox (no native library for Linux arm64 is served): only what the app calls. */
package io.objectbox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxStore {
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private boolean closed;

    BoxStore(List<EntityInfo<?>> entities) {
        for (EntityInfo<?> info : entities) boxes.put(info.getEntityClass(), new Box<>(this, info));
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        return (Box<T>) boxes.get(entityClass);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    public void removeAllObjects() {
        for (Box<?> box : boxes.values()) box.removeAll();
    }
}
