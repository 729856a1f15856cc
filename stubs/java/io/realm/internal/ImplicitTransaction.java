/*
 * Stand-in for the Realm library's old API (io.realm.internal.ImplicitTransaction): the tables
 * of one Realm file, kept in memory. promoteToWrite remembers the rows of each table, so
 * rollbackAndContinueAsRead can bring them back; commitAndContinueAsRead keeps the changes.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImplicitTransaction {

    private final String path;
    private final Map<String, Table> tables = new HashMap<String, Table>();
    private Map<String, List<Object[]>> saved;

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /**
     * A missing table is created empty, with no columns.
     */
    public Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(name);
            tables.put(name, table);
        }
        return table;
    }

    public void promoteToWrite() {
        saved = new HashMap<String, List<Object[]>>();
        for (Table table : tables.values()) {
            saved.put(table.getName(), new ArrayList<Object[]>(table.rows));
        }
    }

    public void commitAndContinueAsRead() {
        saved = null;
    }

    /**
     * Tables created since promoteToWrite are dropped; the others get their rows back.
     */
    public void rollbackAndContinueAsRead() {
        Iterator<Map.Entry<String, Table>> iterator = tables.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Table> entry = iterator.next();
            List<Object[]> rows = saved.get(entry.getKey());
            if (rows == null) {
                iterator.remove();
            } else {
                entry.getValue().rows.clear();
                entry.getValue().rows.addAll(rows);
            }
        }
        saved = null;
    }
}
