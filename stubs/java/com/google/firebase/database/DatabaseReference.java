package com.google.firebase.database;

/** Stand-in for Firebase Realtime Database's reference: a path in the in-memory tree. */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference push() {
        return new DatabaseReference(database, path + "/" + database.pushKey());
    }

    public void setValue(Object value) {
        database.set(path, value);
    }

    /**
     * Returns void here; Firebase returns the added listener.
     */
    public void addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
    }
}
