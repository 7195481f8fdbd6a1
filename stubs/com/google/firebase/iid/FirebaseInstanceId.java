package com.google.firebase.iid;

import c.c.b.b.k.d0;
import c.c.b.b.k.i;
import c.c.d.d_2;
import c.c.d.x.o;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id (Firebase is not served here): each app gets one random
 * token, made on first use, that stands for this installation while the process lives.
 */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    /**
     * Ignores the app; Firebase keeps one instance per app.
     */
    public static synchronized FirebaseInstanceId getInstance(d_2 app) {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    /** A finished task whose result holds the token. */
    public i<o> f() {
        return new d0<>(new o(token));
    }

    /** The token. */
    public String i() {
        return token;
    }
}
