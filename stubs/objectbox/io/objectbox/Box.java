/* In-memory stand-in for ObjectBox (no native library for Linux arm64 is served): only what the app calls. */
package io.objectbox;

import io.objectbox.query.QueryBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

/** Keeps the entities put, in id order. */
public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final ConcurrentSkipListMap<Long, T> entities = new ConcurrentSkipListMap<>();

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    public long put(T entity) {
        long id = info.getCursorFactory().createCursor(new Transaction(), 0, store).put(entity);
        entities.put(id, entity);
        return id;
    }

    public List<T> getAll() {
        return new ArrayList<>(entities.values());
    }

    public void remove(T entity) {
        entities.remove(info.getIdGetter().getId(entity));
    }

    public void removeAll() {
        entities.clear();
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }
}
