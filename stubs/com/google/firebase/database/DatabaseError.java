// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is
// not served): the error that a cancelled listener is given. Nothing here cancels a listener.
package com.google.firebase.database;

public class DatabaseError {
}
