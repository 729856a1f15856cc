/*
 * Maps the PrayTimeItem model onto a row of the "class_PrayTimeItem" table, so that each getter
 * and setter reads or writes a table column instead of a Java field. Static helpers create or
 * check the table schema, fill new managed objects from a JSONObject or a streaming JsonReader,
 * copy standalone objects into a Realm, and make detached standalone copies back out. Each
 * accessor relies on the inherited realm and row plus a PrayTimeItemColumnInfo whose column
 * indexes are looked up by name. validateTable must succeed before a proxy can be built, because
 * it is what produces that PrayTimeItemColumnInfo.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galneria.khotaba.Model.PrayTimeItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy subclass whose accessors override the model's plain fields and go through the row bound to
 * this instance; equality and hashing use row identity, not field values.
 */
public class PrayTimeItemRealmProxy extends PrayTimeItem
    implements RealmObjectProxy {

    /**
     * Column names in the same order initTable adds them; wrapped as unmodifiable so callers of
     * getFieldNames cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("fajr");
        fieldNames.add("sunrise");
        fieldNames.add("zohr");
        fieldNames.add("asr");
        fieldNames.add("maghrib");
        fieldNames.add("esha");
        fieldNames.add("day");
        fieldNames.add("month");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The argument must really be a PrayTimeItemColumnInfo, since the cast throws
     * ClassCastException for any other ColumnInfo subtype.
     */
    PrayTimeItemRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (PrayTimeItemColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public int getId() {
        // Each accessor checks the inherited realm first, before it touches the row.
        realm.checkIfValid();
        // The column holds a long; values written through setId always fit in an int, and any
        // larger stored value would be cut to its low 32 bits by this narrowing cast.
        return (int) row.getLong(columnInfo.idIndex);
    }

    @Override
    public void setId(int value) {
        realm.checkIfValid();
        // The int widens to long without loss, so getId reads back the same value.
        row.setLong(columnInfo.idIndex, value);
    }

    @Override
    public String getFajr() {
        realm.checkIfValid();
        // Returns null when the nullable column holds null, which is how setFajr(null) reads back.
        return row.getString(columnInfo.fajrIndex);
    }

    @Override
    public void setFajr(String value) {
        realm.checkIfValid();
        // The string columns are nullable (see initTable and validateTable), so null is stored as
        // a real null cell rather than rejected or turned into text.
        if (value == null) {
            row.setNull(columnInfo.fajrIndex);
            return;
        }
        row.setString(columnInfo.fajrIndex, value);
    }

    @Override
    public String getSunrise() {
        realm.checkIfValid();
        return row.getString(columnInfo.sunriseIndex);
    }

    @Override
    public void setSunrise(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.sunriseIndex);
            return;
        }
        row.setString(columnInfo.sunriseIndex, value);
    }

    @Override
    public String getZohr() {
        realm.checkIfValid();
        return row.getString(columnInfo.zohrIndex);
    }

    @Override
    public void setZohr(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.zohrIndex);
            return;
        }
        row.setString(columnInfo.zohrIndex, value);
    }

    @Override
    public String getAsr() {
        realm.checkIfValid();
        return row.getString(columnInfo.asrIndex);
    }

    @Override
    public void setAsr(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.asrIndex);
            return;
        }
        row.setString(columnInfo.asrIndex, value);
    }

    @Override
    public String getMaghrib() {
        realm.checkIfValid();
        return row.getString(columnInfo.maghribIndex);
    }

    @Override
    public void setMaghrib(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.maghribIndex);
            return;
        }
        row.setString(columnInfo.maghribIndex, value);
    }

    @Override
    public String getEsha() {
        realm.checkIfValid();
        return row.getString(columnInfo.eshaIndex);
    }

    @Override
    public void setEsha(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.eshaIndex);
            return;
        }
        row.setString(columnInfo.eshaIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int getDay() {
        realm.checkIfValid();
        // Same narrowing cast as getId; a day written through setDay always fits in an int.
        return (int) row.getLong(columnInfo.dayIndex);
    }

    @Override
    public void setDay(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.dayIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int getMonth() {
        realm.checkIfValid();
        // Same narrowing cast as getId; a month written through setMonth always fits in an int.
        return (int) row.getLong(columnInfo.monthIndex);
    }

    @Override
    public void setMonth(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.monthIndex, value);
    }

    /**
     * Creates the table with its nine columns only when it does not exist yet; an existing table
     * is returned untouched, with no schema check, which is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_PrayTimeItem")) {
            Table table = transaction.getTable("class_PrayTimeItem");
            // The nullable flag follows the Java types: false for the three int columns (id, day,
            // month), true for the six String columns.
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            table.addColumn(RealmFieldType.STRING, "fajr", true);
            table.addColumn(RealmFieldType.STRING, "sunrise", true);
            table.addColumn(RealmFieldType.STRING, "zohr", true);
            table.addColumn(RealmFieldType.STRING, "asr", true);
            table.addColumn(RealmFieldType.STRING, "maghrib", true);
            table.addColumn(RealmFieldType.STRING, "esha", true);
            table.addColumn(RealmFieldType.INTEGER, "day", false);
            table.addColumn(RealmFieldType.INTEGER, "month", false);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_PrayTimeItem");
    }

    /**
     * Checks the stored table against the model and returns the resolved column indexes; any
     * mismatch throws RealmMigrationNeededException carrying the Realm file path.
     */
    public static PrayTimeItemColumnInfo validateTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_PrayTimeItem")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The PrayTimeItem class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_PrayTimeItem");
        // The column count must be exactly 9, so a table with one extra or one missing column
        // fails here before any per-name check runs.
        if(table.getColumnCount() != 9) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 9 but was " + table.getColumnCount());
        }
        // Collects the name and type of each of the nine columns so that the checks below can go
        // by name, whatever order the columns are stored in.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for(long i = 0; i < 9; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability tests below need the column
        // indexes it resolves by name.
        final PrayTimeItemColumnInfo columnInfo = new PrayTimeItemColumnInfo(transaction.getPath(), table);

        // Each field is checked in three steps: the column exists, its type matches, and its
        // nullability matches the Java type.
        if(!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if(columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // An int field needs a non-nullable column, so a nullable id column is rejected.
        if(table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if(!columnTypes.containsKey("fajr")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'fajr' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if(columnTypes.get("fajr") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'fajr' in existing Realm file.");
        }
        // A String field without a required marker needs a nullable column, so here the check is
        // reversed: a non-nullable column is rejected.
        if(!table.isColumnNullable(columnInfo.fajrIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'fajr' is required. Either set @Required to field 'fajr' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if(!columnTypes.containsKey("sunrise")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sunrise' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if(columnTypes.get("sunrise") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sunrise' in existing Realm file.");
        }
        if(!table.isColumnNullable(columnInfo.sunriseIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sunrise' is required. Either set @Required to field 'sunrise' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if(!columnTypes.containsKey("zohr")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'zohr' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if(columnTypes.get("zohr") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'zohr' in existing Realm file.");
        }
        if(!table.isColumnNullable(columnInfo.zohrIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'zohr' is required. Either set @Required to field 'zohr' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if(!columnTypes.containsKey("asr")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'asr' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if(columnTypes.get("asr") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'asr' in existing Realm file.");
        }
        if(!table.isColumnNullable(columnInfo.asrIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'asr' is required. Either set @Required to field 'asr' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if(!columnTypes.containsKey("maghrib")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'maghrib' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if(columnTypes.get("maghrib") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'maghrib' in existing Realm file.");
        }
        if(!table.isColumnNullable(columnInfo.maghribIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'maghrib' is required. Either set @Required to field 'maghrib' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if(!columnTypes.containsKey("esha")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'esha' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if(columnTypes.get("esha") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'esha' in existing Realm file.");
        }
        if(!table.isColumnNullable(columnInfo.eshaIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'esha' is required. Either set @Required to field 'esha' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if(!columnTypes.containsKey("day")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'day' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if(columnTypes.get("day") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'day' in existing Realm file.");
        }
        // Same rule as for id: the int field day must not map to a nullable column.
        if(table.isColumnNullable(columnInfo.dayIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'day' does support null values in the existing Realm file. Use corresponding boxed type for field 'day' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if(!columnTypes.containsKey("month")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'month' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if(columnTypes.get("month") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'month' in existing Realm file.");
        }
        // Same rule as for id: the int field month must not map to a nullable column.
        if(table.isColumnNullable(columnInfo.monthIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'month' does support null values in the existing Realm file. Use corresponding boxed type for field 'month' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Always creates a new managed object first and then applies only the keys present in the
     * JSON; absent keys leave that column at whatever createObject produced, and the update flag
     * is not read here.
     */
    public static PrayTimeItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        PrayTimeItem obj = realm.createObject(PrayTimeItem.class);
        if (json.has("id")) {
            // JSON null for an int field throws IllegalArgumentException, because the id column
            // cannot hold null.
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            }
            // getInt converts numeric or numeric-string values, so {"id": "7"} stores 7; a value
            // that cannot be converted throws JSONException.
            obj.setId(json.getInt("id"));
        }
        if (json.has("fajr")) {
            // JSON null for a String field becomes a stored null through setFajr(null), not the
            // text "null".
            if (json.isNull("fajr")) {
                obj.setFajr(null);
            } else {
                obj.setFajr(json.getString("fajr"));
            }
        }
        if (json.has("sunrise")) {
            if (json.isNull("sunrise")) {
                obj.setSunrise(null);
            } else {
                obj.setSunrise(json.getString("sunrise"));
            }
        }
        if (json.has("zohr")) {
            if (json.isNull("zohr")) {
                obj.setZohr(null);
            } else {
                obj.setZohr(json.getString("zohr"));
            }
        }
        if (json.has("asr")) {
            if (json.isNull("asr")) {
                obj.setAsr(null);
            } else {
                obj.setAsr(json.getString("asr"));
            }
        }
        if (json.has("maghrib")) {
            if (json.isNull("maghrib")) {
                obj.setMaghrib(null);
            } else {
                obj.setMaghrib(json.getString("maghrib"));
            }
        }
        if (json.has("esha")) {
            if (json.isNull("esha")) {
                obj.setEsha(null);
            } else {
                obj.setEsha(json.getString("esha"));
            }
        }
        if (json.has("day")) {
            // Same non-null rule as id: {"day": null} throws IllegalArgumentException.
            if (json.isNull("day")) {
                throw new IllegalArgumentException("Trying to set non-nullable field day to null.");
            }
            obj.setDay(json.getInt("day"));
        }
        if (json.has("month")) {
            if (json.isNull("month")) {
                // Same non-null rule as id: {"month": null} throws IllegalArgumentException.
                throw new IllegalArgumentException("Trying to set non-nullable field month to null.");
            }
            obj.setMonth(json.getInt("month"));
        }
        return obj;
    }

    /**
     * Streaming version of the JSON import: reads exactly one JSON object from the reader, matches
     * each key against the nine field names in any order, and returns the new managed object.
     */
    public static PrayTimeItem createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        PrayTimeItem obj = realm.createObject(PrayTimeItem.class);
        // The reader must be positioned at the start of an object; beginObject and endObject
        // bracket the loop so the reader ends just past this object's closing brace.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek is used so a JSON null can be told apart from a number before any value is
                // consumed.
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, so the reader is left past this
                    // value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    // nextInt fails if the value cannot be read as an int, for example 1.5 or a
                    // number outside the int range.
                    obj.setId(reader.nextInt());
                }
            } else if (name.equals("fajr")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token has to be consumed with skipValue, because nextString would
                    // fail on a null.
                    reader.skipValue();
                    obj.setFajr(null);
                } else {
                    obj.setFajr(reader.nextString());
                }
            } else if (name.equals("sunrise")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setSunrise(null);
                } else {
                    obj.setSunrise(reader.nextString());
                }
            } else if (name.equals("zohr")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setZohr(null);
                } else {
                    obj.setZohr(reader.nextString());
                }
            } else if (name.equals("asr")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setAsr(null);
                } else {
                    obj.setAsr(reader.nextString());
                }
            } else if (name.equals("maghrib")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setMaghrib(null);
                } else {
                    obj.setMaghrib(reader.nextString());
                }
            } else if (name.equals("esha")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setEsha(null);
                } else {
                    obj.setEsha(reader.nextString());
                }
            } else if (name.equals("day")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null is consumed first, then the same non-null rule as for id applies to
                    // day.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field day to null.");
                } else {
                    obj.setDay(reader.nextInt());
                }
            } else if (name.equals("month")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null is consumed first, then the same non-null rule as for id applies to
                    // month.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field month to null.");
                } else {
                    obj.setMonth(reader.nextInt());
                }
            } else {
                // Keys that match no field are skipped whole, nested objects included, so extra
                // JSON properties are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object unchanged when it is already managed by a Realm with the same file path;
     * a standalone object has a null realm and so is always copied.
     */
    public static PrayTimeItem copyOrUpdate(Realm realm, PrayTimeItem object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a fresh managed row and copies all nine values from the source object through its
     * getters.
     */
    public static PrayTimeItem copy(Realm realm, PrayTimeItem newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        PrayTimeItem realmObject = realm.createObject(PrayTimeItem.class);
        // Records the source-to-copy mapping in the caller's cache before the fields are copied;
        // the cast holds because createObject hands back the proxy type.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Primitive fields are copied directly, and String fields pass through their setters, so a
        // null source value becomes a null cell.
        realmObject.setId(newObject.getId());
        realmObject.setFajr(newObject.getFajr());
        realmObject.setSunrise(newObject.getSunrise());
        realmObject.setZohr(newObject.getZohr());
        realmObject.setAsr(newObject.getAsr());
        realmObject.setMaghrib(newObject.getMaghrib());
        realmObject.setEsha(newObject.getEsha());
        realmObject.setDay(newObject.getDay());
        realmObject.setMonth(newObject.getMonth());
        return realmObject;
    }

    /**
     * Builds an unmanaged PrayTimeItem holding the same nine values; the depth limit and the cache
     * serve callers that walk object graphs, since this class has no links of its own.
     */
    public static PrayTimeItem createDetachedCopy(PrayTimeItem realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        // A null input, or a depth past the limit, gives null; with maxDepth 1, a call at
        // currentDepth 2 returns null at once.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        PrayTimeItem standaloneObject;
        CacheData<RealmObject> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (PrayTimeItem)cachedObject.object;
            } else {
                standaloneObject = (PrayTimeItem)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new PrayTimeItem();
            // The new copy is cached before its fields are filled, keyed by the managed object,
            // with the depth it was first reached at.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        // Reading through the managed getters runs their realm validity checks, so this copy can
        // only be made while the source is still valid.
        standaloneObject.setId(realmObject.getId());
        standaloneObject.setFajr(realmObject.getFajr());
        standaloneObject.setSunrise(realmObject.getSunrise());
        standaloneObject.setZohr(realmObject.getZohr());
        standaloneObject.setAsr(realmObject.getAsr());
        standaloneObject.setMaghrib(realmObject.getMaghrib());
        standaloneObject.setEsha(realmObject.getEsha());
        standaloneObject.setDay(realmObject.getDay());
        standaloneObject.setMonth(realmObject.getMonth());
        return standaloneObject;
    }

    /**
     * Lists each field as {name:value} in column order, for example "PrayTimeItem =
     * [{id:1},{fajr:null},...,{month:3}]", with null strings printed as null.
     */
    @Override
    public String toString() {
        // An invalid object gives a fixed text instead of reading its row.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PrayTimeItem = [");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fajr:");
        stringBuilder.append(getFajr() != null ? getFajr() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sunrise:");
        stringBuilder.append(getSunrise() != null ? getSunrise() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{zohr:");
        stringBuilder.append(getZohr() != null ? getZohr() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{asr:");
        stringBuilder.append(getAsr() != null ? getAsr() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{maghrib:");
        stringBuilder.append(getMaghrib() != null ? getMaghrib() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{esha:");
        stringBuilder.append(getEsha() != null ? getEsha() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{day:");
        stringBuilder.append(getDay());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{month:");
        stringBuilder.append(getMonth());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash comes from the Realm path, the table name and the row index, the same three
        // things equals compares, so equal proxies always hash alike.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long index into an int by XORing its upper 32 bits into its lower ones: index
        // 5 gives 5, and index 4294967297 (2^32+1) gives 4294967297 XOR 1 = 2^32, whose low 32
        // bits are 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal when they point at the same row of the same table in the same
        // Realm file; the field values are never compared.
        if (this == o) return true;
        // getClass is compared rather than instanceof, so a plain standalone PrayTimeItem never
        // equals a proxy, even when it holds the same values.
        if (o == null || getClass() != o.getClass()) return false;

        PrayTimeItemRealmProxy aPrayTimeItem = (PrayTimeItemRealmProxy)o;

        String realmName = realm.getPath();
        String otherRealmName = aPrayTimeItem.realm.getPath();
        // Null-safe comparison: two null paths count as equal, but one null path does not.
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aPrayTimeItem.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Checked last, after the Realm path and table name, because the same row index can appear
        // in different tables or files.
        if (row.getIndex() != aPrayTimeItem.row.getIndex()) return false;

        return true;
    }

    /**
     * Must stay in step with the name that initTable and validateTable use for the table.
     */
    public static String getTableName() {
        return "class_PrayTimeItem";
    }

    /**
     * Column indexes shared by every accessor; set once in the constructor and never reassigned.
     */
    private final PrayTimeItemColumnInfo columnInfo;
    /**
     * Holds each field's column index, resolved by column name from the table once the schema has
     * been checked, so the accessors do not depend on the order of columns in the file.
     */
    static final class PrayTimeItemColumnInfo extends ColumnInfo {
        public final long idIndex;
        public final long fajrIndex;
        public final long sunriseIndex;
        public final long zohrIndex;
        public final long asrIndex;
        public final long maghribIndex;
        public final long eshaIndex;
        public final long dayIndex;
        public final long monthIndex;

        /**
         * Resolves the nine indexes one by one and keeps a name-to-index map alongside the typed
         * fields.
         */
        PrayTimeItemColumnInfo(String path, Table table) {
            // Sized for the nine fields.
            Map<String, Long> indicesMap = new HashMap<String, Long>(9);
            this.idIndex = getValidColumnIndex(path, table, "PrayTimeItem", "id");
            indicesMap.put("id", this.idIndex);

            this.fajrIndex = getValidColumnIndex(path, table, "PrayTimeItem", "fajr");
            indicesMap.put("fajr", this.fajrIndex);

            this.sunriseIndex = getValidColumnIndex(path, table, "PrayTimeItem", "sunrise");
            indicesMap.put("sunrise", this.sunriseIndex);

            this.zohrIndex = getValidColumnIndex(path, table, "PrayTimeItem", "zohr");
            indicesMap.put("zohr", this.zohrIndex);

            this.asrIndex = getValidColumnIndex(path, table, "PrayTimeItem", "asr");
            indicesMap.put("asr", this.asrIndex);

            this.maghribIndex = getValidColumnIndex(path, table, "PrayTimeItem", "maghrib");
            indicesMap.put("maghrib", this.maghribIndex);

            this.eshaIndex = getValidColumnIndex(path, table, "PrayTimeItem", "esha");
            indicesMap.put("esha", this.eshaIndex);

            this.dayIndex = getValidColumnIndex(path, table, "PrayTimeItem", "day");
            indicesMap.put("day", this.dayIndex);

            this.monthIndex = getValidColumnIndex(path, table, "PrayTimeItem", "month");
            indicesMap.put("month", this.monthIndex);

            // Passes the name-to-index map to the inherited ColumnInfo, so the same indexes can be
            // looked up by field name as well as through the typed fields.
            setIndicesMap(indicesMap);
        }
    }
}
