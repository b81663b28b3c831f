// Stand-in for Realm's RealmResults, written for this app: Realm's native engine can't run on a
// desktop JVM under Robolectric. It holds the stored rows that a query found.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        // The list is fixed when the query runs, whereas Realm's results update as the store
        // changes.
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes these rows from the store; true when there were any. */
    public boolean deleteAllFromRealm() {
        boolean deleted = !rows.isEmpty();
        realm.delete(rows);
        rows.clear();
        return deleted;
    }
}
