// Stand-in for Realm, written for this app: Realm's native engine and its Gradle bytecode plugin
// can't run on a desktop JVM under Robolectric. Each configuration name has one store, kept in
// memory for the life of the process and shared by every instance on every thread. Rows are
// copies of the model objects, kept per class in the order they were stored.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
    private static final Map<String, Map<Class<?>, List<RealmObject>>> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private Map<Class<?>, List<RealmObject>> store;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Map<Class<?>, List<RealmObject>> store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        // The context is not used here; Realm itself rejects a null context.
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        }
        return new Realm(stores.computeIfAbsent(defaultConfiguration.name, name -> new HashMap<>()));
    }

    /** Runs the block while no other thread touches the store; what it throws is rethrown. */
    public void executeTransaction(Transaction transaction) {
        // If the block throws, changes it already made stay in this stub, whereas Realm cancels
        // the transaction.
        synchronized (store) {
            transaction.execute(this);
        }
    }

    /** Stores a copy; a primary key that is already stored is refused. */
    public <E extends RealmObject> E copyToRealm(E object) {
        // No write transaction is required here, unlike Realm, which refuses a copyToRealm made
        // outside one.
        synchronized (store) {
            List<RealmObject> rows = rows(object.getClass());
            if (indexOfPrimaryKey(rows, object) >= 0) {
                throw new IllegalArgumentException("Primary key value already exists in "
                        + object.getClass().getSimpleName());
            }
            E copy = copy(object);
            rows.add(copy);
            return copy;
        }
    }

    /** Replaces the stored row with the same primary key by a copy, or stores a copy. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        synchronized (store) {
            List<RealmObject> rows = rows(object.getClass());
            int index = indexOfPrimaryKey(rows, object);
            E copy = copy(object);
            if (index >= 0) {
                rows.set(index, copy);
            } else {
                rows.add(copy);
            }
            return copy;
        }
    }

    /** Detached copies: changing them leaves the store as it is. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        synchronized (store) {
            for (E object : objects) {
                copies.add(copy(object));
            }
        }
        return copies;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void close() {
        // After close, calls that reach the store throw NullPointerException here, where Realm
        // throws IllegalStateException.
        store = null;
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> RealmResults<E> findAll(Class<E> clazz, Map<String, Object> conditions) {
        Map<Field, Object> fieldConditions = new HashMap<>();
        for (Map.Entry<String, Object> condition : conditions.entrySet()) {
            fieldConditions.put(field(clazz, condition.getKey()), condition.getValue());
        }
        List<E> found = new ArrayList<>();
        synchronized (store) {
            for (RealmObject row : rows(clazz)) {
                boolean matches = true;
                for (Map.Entry<Field, Object> condition : fieldConditions.entrySet()) {
                    matches &= Objects.equals(value(condition.getKey(), row), condition.getValue());
                }
                if (matches) {
                    found.add((E) row);
                }
            }
        }
        // The results hold the stored objects themselves, so their setters change the store at
        // once, with no transaction as Realm would require.
        return new RealmResults<>(this, found);
    }

    void delete(List<? extends RealmObject> objects) {
        synchronized (store) {
            for (RealmObject object : objects) {
                rows(object.getClass()).removeIf(row -> row == object);
            }
        }
    }

    private List<RealmObject> rows(Class<?> clazz) {
        return store.computeIfAbsent(clazz, key -> new ArrayList<>());
    }

    private int indexOfPrimaryKey(List<RealmObject> rows, RealmObject object) {
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                for (int i = 0; i < rows.size(); i++) {
                    if (Objects.equals(value(field, rows.get(i)), value(field, object))) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Field field : fields(object.getClass())) {
                field.set(copy, field.get(object));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can not copy " + object.getClass().getName(), e);
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = clazz; type != RealmObject.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in "
                + clazz.getSimpleName());
    }

    private static Object value(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
