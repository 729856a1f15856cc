/*
 * Stand-in for the Realm library's old API (io.realm.RealmFieldType): the column types that the
 * generated PrayTimeItemRealmProxy creates and checks.
 */
package io.realm;

public enum RealmFieldType {
    INTEGER,
    STRING
}
