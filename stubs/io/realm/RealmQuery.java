// Stand-in for Realm's RealmQuery, written for this app: Realm's native engine can't run on a
// desktop JVM under Robolectric. It gathers field conditions and hands them to its Realm.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        // A second condition on the same field replaces the first here, whereas Realm would
        // require both.
        conditions.put(fieldName, value);
        return this;
    }

    /** The rows that meet every condition, in the order they were stored. */
    public RealmResults<E> findAll() {
        return realm.findAll(clazz, conditions);
    }
}
