/*
 * Stand-in for the Realm library's old API (io.realm.RealmQuery): conditions on field values,
 * read by reflection (the getter, else the field), checked against the stored objects.
 */
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        fieldNames.add(fieldName);
        // Whole numbers are compared as long, whatever width the field has.
        values.add((long) value);
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<E>(realm, this);
    }

    /**
     * The stored objects of the class that meet every condition, in stored order.
     */
    List<E> run() {
        List<E> found = new ArrayList<E>();
        for (E object : realm.objects(clazz)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return found;
    }

    private boolean matches(E object) {
        for (int i = 0; i < fieldNames.size(); i++) {
            Object value = read(object, fieldNames.get(i));
            if (value instanceof Number) {
                value = ((Number) value).longValue();
            }
            Object wanted = values.get(i);
            if (value == null ? wanted != null : !value.equals(wanted)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The getter comes first, since a proxy keeps its values in its row, not in the fields.
     */
    private static Object read(Object object, String fieldName) {
        String suffix = Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
        try {
            for (String prefix : new String[]{"get", "is"}) {
                try {
                    Method getter = object.getClass().getMethod(prefix + suffix);
                    return getter.invoke(object);
                } catch (NoSuchMethodException e) {
                    // try the next form
                }
            }
            for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    return field.get(object);
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                }
            }
        } catch (ReflectiveOperationException e) {
            throw Realm.unwrap(e);
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + object.getClass().getSimpleName());
    }
}
