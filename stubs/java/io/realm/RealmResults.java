/*
 * Stand-in for the Realm library's old API (io.realm.RealmResults): the objects a query finds.
 * The list follows the store: after any object is added or deleted, the next read runs the query
 * again.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private List<E> found;
    private int foundVersion;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    @Override
    public E get(int location) {
        return current().get(location);
    }

    @Override
    public int size() {
        return current().size();
    }

    /**
     * Deletes every object in these results from the store; needs a write transaction.
     */
    public void deleteAllFromRealm() {
        for (E object : new ArrayList<E>(current())) {
            realm.remove(object);
        }
    }

    private List<E> current() {
        int version = realm.version();
        if (found == null || version != foundVersion) {
            found = query.run();
            foundVersion = version;
        }
        return found;
    }
}
