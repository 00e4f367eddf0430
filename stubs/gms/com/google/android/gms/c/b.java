// Plain stand-in for Google Play services' push client under its short name: ids are made
// locally from the app's package name and the sender id, with no network.
package com.google.android.gms.c;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class b {
    private final String packageName;

    private b(String packageName) {
        this.packageName = packageName;
    }

    public static b a(Context context) {
        return new b(context.getPackageName());
    }

    /** Registers and returns the registration id. */
    public String a(String... senderIds) {
        String key = packageName + ":" + String.join(",", senderIds);
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
