package com.google.firebase.database;

/** Stand-in for Firebase Realtime Database's error; the in-memory tree never raises one. */
public class DatabaseError {
}
