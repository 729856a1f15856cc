/*
 * Stand-in for the Realm library's old API (io.realm.Realm). The served Realm needs a native
 * engine that does not load on this JVM. This one keeps the objects in memory: one store per
 * Realm file path, shared by every Realm instance of the process, guarded by a write lock held
 * from beginTransaction to commitTransaction or cancelTransaction.
 * A model with a generated proxy (io.realm.<Model>RealmProxy, such as PrayTimeItemRealmProxy) is
 * stored the way the proxy expects: as rows of its table, read and written through the proxy's
 * accessors. Any other model is stored as a field-by-field copy.
 */
package io.realm;

import android.content.Context;

import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    private static Store defaultStore;

    private final Store store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * The default Realm is the file default.realm in the app's files folder. Its store lives as
     * long as the process, and init with the same folder keeps it.
     */
    public static synchronized void init(Context context) {
        String path = new File(context.getFilesDir(), "default.realm").getPath();
        if (defaultStore == null || !defaultStore.transaction.getPath().equals(path)) {
            defaultStore = new Store(path);
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultStore == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance().");
        }
        return new Realm(defaultStore);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public String getPath() {
        return store.transaction.getPath();
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    /**
     * An open transaction is cancelled, so the write lock is not left held.
     */
    @Override
    public void close() {
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        checkIfValid();
        store.writeLock.lock();
        synchronized (store) {
            store.save();
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.commit();
        }
        inTransaction = false;
        store.writeLock.unlock();
    }

    /**
     * Brings back the objects stored when the transaction began: objects added since are
     * dropped and deleted ones return. Field values written in between are not undone.
     */
    public void cancelTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.rollback();
        }
        inTransaction = false;
        store.writeLock.unlock();
    }

    /**
     * Runs the transaction and commits it; if it throws, the transaction is cancelled and the
     * exception goes on to the caller.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Stores a new object with default values and returns it; for a model with a proxy, the
     * returned object is the proxy of the new row.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        synchronized (store) {
            store.version++;
            Class<?> proxyClass = proxyClass(clazz);
            if (proxyClass != null) {
                Table table = (Table) callStatic(proxyClass, "initTable", new Class<?>[]{ImplicitTransaction.class}, store.transaction);
                return newProxy(clazz, proxyClass, validate(proxyClass), table.getRow(table.addEmptyRow()));
            }
            E object;
            try {
                Constructor<E> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                object = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw unwrap(e);
            }
            object.realm = this;
            store.objects(clazz).add(object);
            return object;
        }
    }

    /**
     * Stores a copy of the object and returns the stored copy; the object passed in stays as it
     * was, not stored.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        Class<E> clazz = (Class<E>) (object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass());
        Class<?> proxyClass = proxyClass(clazz);
        if (proxyClass != null) {
            return (E) callStatic(proxyClass, "copyOrUpdate", new Class<?>[]{Realm.class, clazz, boolean.class, Map.class},
                    this, object, false, new HashMap<RealmObject, RealmObjectProxy>());
        }
        E copy = createObject(clazz);
        try {
            for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw unwrap(e);
        }
        return copy;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz);
    }

    /**
     * The stored objects of the class, in stored order; for a model with a proxy, new proxies
     * of its rows bound to this Realm.
     */
    <E extends RealmObject> List<E> objects(Class<E> clazz) {
        checkIfValid();
        List<E> found = new ArrayList<E>();
        synchronized (store) {
            Class<?> proxyClass = proxyClass(clazz);
            if (proxyClass == null) {
                for (RealmObject object : store.objects(clazz)) {
                    found.add(clazz.cast(object));
                }
                return found;
            }
            String tableName = (String) callStatic(proxyClass, "getTableName", new Class<?>[0]);
            if (!store.transaction.hasTable(tableName)) {
                return found;
            }
            Table table = store.transaction.getTable(tableName);
            ColumnInfo columnInfo = validate(proxyClass);
            for (long i = 0; i < table.size(); i++) {
                found.add(newProxy(clazz, proxyClass, columnInfo, table.getRow(i)));
            }
            return found;
        }
    }

    void remove(RealmObject object) {
        checkInTransaction();
        synchronized (store) {
            store.version++;
            if (object.row != null) {
                long index = object.row.getIndex();
                if (index != -1) {
                    object.row.getTable().remove(index);
                }
                return;
            }
            Iterator<RealmObject> iterator = store.objects(object.getClass()).iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == object) {
                    iterator.remove();
                }
            }
        }
    }

    boolean holds(RealmObject object) {
        synchronized (store) {
            for (RealmObject stored : store.objects(object.getClass())) {
                if (stored == object) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Goes up on every change of which objects are stored; RealmResults compare it to know when
     * to run their query again.
     */
    int version() {
        synchronized (store) {
            return store.version;
        }
    }

    private void checkInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changes must happen within a write transaction: call beginTransaction() first.");
        }
    }

    private static Class<?> proxyClass(Class<?> clazz) {
        try {
            return Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy", true, clazz.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private ColumnInfo validate(Class<?> proxyClass) {
        return (ColumnInfo) callStatic(proxyClass, "validateTable", new Class<?>[]{ImplicitTransaction.class}, store.transaction);
    }

    private <E extends RealmObject> E newProxy(Class<E> clazz, Class<?> proxyClass, ColumnInfo columnInfo, Row row) {
        E proxy;
        try {
            Constructor<?> constructor = proxyClass.getDeclaredConstructor(ColumnInfo.class);
            constructor.setAccessible(true);
            proxy = clazz.cast(constructor.newInstance(columnInfo));
        } catch (ReflectiveOperationException e) {
            throw unwrap(e);
        }
        proxy.realm = this;
        proxy.row = row;
        return proxy;
    }

    private static Object callStatic(Class<?> proxyClass, String name, Class<?>[] types, Object... args) {
        try {
            return proxyClass.getMethod(name, types).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw unwrap(e);
        }
    }

    /**
     * An exception thrown inside a reflective call (such as RealmMigrationNeededException) goes
     * on as it is; other reflection failures are wrapped.
     */
    static RuntimeException unwrap(ReflectiveOperationException e) {
        if (e instanceof InvocationTargetException) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                return (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
        }
        return new RuntimeException(e);
    }

    /**
     * What one Realm file holds: the proxies' tables in transaction, every other model in
     * objects. saved keeps the object lists of the open write transaction, for a rollback.
     */
    private static final class Store {
        final ImplicitTransaction transaction;
        final Map<Class<?>, List<RealmObject>> objects = new HashMap<Class<?>, List<RealmObject>>();
        final ReentrantLock writeLock = new ReentrantLock();
        Map<Class<?>, List<RealmObject>> saved;
        int version;

        Store(String path) {
            transaction = new ImplicitTransaction(path);
        }

        List<RealmObject> objects(Class<?> clazz) {
            List<RealmObject> list = objects.get(clazz);
            if (list == null) {
                list = new ArrayList<RealmObject>();
                objects.put(clazz, list);
            }
            return list;
        }

        void save() {
            saved = new HashMap<Class<?>, List<RealmObject>>();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
                saved.put(entry.getKey(), new ArrayList<RealmObject>(entry.getValue()));
            }
            transaction.promoteToWrite();
        }

        void commit() {
            saved = null;
            transaction.commitAndContinueAsRead();
        }

        void rollback() {
            objects.clear();
            objects.putAll(saved);
            saved = null;
            transaction.rollbackAndContinueAsRead();
            version++;
        }
    }
}
