/*
 * Stand-in for the Realm library's old API (io.realm.internal.RealmObjectProxy): the mark of a
 * generated proxy, and CacheData, which the proxies' createDetachedCopy keeps per object copied.
 */
package io.realm.internal;

import io.realm.RealmObject;

public interface RealmObjectProxy {

    class CacheData<E extends RealmObject> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
