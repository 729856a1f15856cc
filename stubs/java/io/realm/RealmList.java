/*
 * Stand-in for the Realm library's old API (io.realm.RealmList): here a plain list. It keeps the
 * public no-argument constructor, so Gson can create and fill it.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
