/*
 * Stand-in for the Realm library's old API (io.realm.internal.Row): one row of a Table, read and
 * written by column position. Its index is where the row is now; -1 once it has been removed.
 */
package io.realm.internal;

public class Row {

    private final Table table;
    private final Object[] values;

    Row(Table table, Object[] values) {
        this.table = table;
        this.values = values;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        for (int i = 0; i < table.rows.size(); i++) {
            if (table.rows.get(i) == values) {
                return i;
            }
        }
        return -1;
    }

    public boolean isAttached() {
        return getIndex() != -1;
    }

    public long getLong(long columnIndex) {
        return (Long) values[(int) columnIndex];
    }

    public void setLong(long columnIndex, long value) {
        values[(int) columnIndex] = value;
    }

    public String getString(long columnIndex) {
        return (String) values[(int) columnIndex];
    }

    public void setString(long columnIndex, String value) {
        values[(int) columnIndex] = value;
    }

    public void setNull(long columnIndex) {
        values[(int) columnIndex] = null;
    }
}
