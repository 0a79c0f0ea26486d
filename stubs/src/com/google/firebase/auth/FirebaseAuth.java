/*
 * Stand-in for Firebase Authentication, which no registry here serves (the other Firebase libraries
 * are on the class path): the app only takes the shared instance, so this is that one process-wide
 * instance and nothing more.
 */
package com.google.firebase.auth;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    /**
     * Here this needs no initialized FirebaseApp. In Firebase, getInstance throws while no default
     * app exists.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }
}
