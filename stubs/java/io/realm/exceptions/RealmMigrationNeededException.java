/*
 * Stand-in for the Realm library's old API (io.realm.exceptions.RealmMigrationNeededException):
 * thrown when a stored table does not match its model; path names the Realm file.
 */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String path, String detailMessage) {
        super(detailMessage + " (" + path + ")");
    }
}
