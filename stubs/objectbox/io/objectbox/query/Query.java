/* In-memory stand-in for ObjectBox (no native library for Linux arm64 is served): only what the app calls. */
package io.objectbox.query;

import io.objectbox.Box;
import java.util.List;

/** A query with no conditions: all entities, in id order. */
public class Query<T> {
    private final Box<T> box;

    Query(Box<T> box) {
        this.box = box;
    }

    public T findFirst() {
        List<T> all = box.getAll();
        return all.isEmpty() ? null : all.get(0);
    }
}
