package com.google.firebase.auth;

import android.util.Patterns;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Auth (a sign-in service): a well-formed email with a non-empty password
 * signs in; there is no account store.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches() || password.isEmpty()) {
            return new Task<>(new Exception("The email address or password is not valid."));
        }
        currentUser = new FirebaseUser(email);
        return new Task<>(null);
    }
}
