// Stand-in for Realm's RealmConfiguration, written for this app: Realm's native engine can't run
// on a desktop JVM under Robolectric. Only the name matters here: it picks the in-memory store.
package io.realm;

public class RealmConfiguration {
    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            // Realm rejects a null or empty name; this stub keeps any value.
            this.name = name;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
