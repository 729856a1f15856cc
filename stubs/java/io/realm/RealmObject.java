/*
 * Stand-in for the Realm library's old API (io.realm.RealmObject): the base of stored models.
 * realm is the Realm that stores the object (null while the object is not stored); row is set
 * only on generated proxies, whose accessors read and write that row.
 */
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {

    // Transient, so Gson neither writes nor reads them.
    protected transient Row row;
    protected transient Realm realm;

    /**
     * True while the object is stored: a proxy while its row is in its table, any other object
     * while the store still holds it.
     */
    public boolean isValid() {
        if (row != null) {
            return row.isAttached();
        }
        return realm != null && realm.holds(this);
    }
}
