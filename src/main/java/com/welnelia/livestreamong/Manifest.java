package com.welnelia.livestreamong;

public final class Manifest {

    /**
     * Holds the app-scoped permission name; the string must match the package name declared for
     * the app.
     */
    public static final class permission {
        /** Allows an application to receive GCM messages */
        public static final String C2D_MESSAGE            = "com.welnelia.livestreamong.permission.C2D_MESSAGE";
    }
}
