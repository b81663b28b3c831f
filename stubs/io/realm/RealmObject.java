// Stand-in for Realm's RealmObject, written for this app: Realm's native engine can't run on a
// desktop JVM under Robolectric. Model classes extend it; Realm copies their fields by reflection.
package io.realm;

/**
 * Empty, unlike Realm's class, which has isValid and deleteFromRealm.
 */
public abstract class RealmObject {
}
