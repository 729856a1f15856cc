/*
 * Stand-in for the Realm library's old API (io.realm.internal.Table): a named table kept in
 * memory, its columns (name, type, nullable) and its rows (one value per column).
 */
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

public class Table {

    private final String name;
    private final List<String> columnNames = new ArrayList<String>();
    private final List<RealmFieldType> columnTypes = new ArrayList<RealmFieldType>();
    private final List<Boolean> columnNullable = new ArrayList<Boolean>();
    final List<Object[]> rows = new ArrayList<Object[]>();

    Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Columns are added before any row; rows made later hold a value for each.
     */
    public long addColumn(RealmFieldType type, String name, boolean isNullable) {
        columnNames.add(name);
        columnTypes.add(type);
        columnNullable.add(isNullable);
        return columnNames.size() - 1;
    }

    /**
     * No primary key is kept here: an empty name (no key) is all the callers pass, and lookups
     * scan the rows.
     */
    public void setPrimaryKey(String columnName) {
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    public RealmFieldType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    public boolean isColumnNullable(long columnIndex) {
        return columnNullable.get((int) columnIndex);
    }

    /**
     * -1 when the table has no such column.
     */
    public long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }

    /**
     * A new row holds null in nullable columns, 0 in integer ones and "" in other strings.
     */
    public long addEmptyRow() {
        Object[] values = new Object[columnNames.size()];
        for (int i = 0; i < values.length; i++) {
            if (!columnNullable.get(i)) {
                values[i] = columnTypes.get(i) == RealmFieldType.INTEGER ? (Object) 0L : "";
            }
        }
        rows.add(values);
        return rows.size() - 1;
    }

    public Row getRow(long rowIndex) {
        return new Row(this, rows.get((int) rowIndex));
    }

    public long size() {
        return rows.size();
    }

    public void remove(long rowIndex) {
        rows.remove((int) rowIndex);
    }
}
