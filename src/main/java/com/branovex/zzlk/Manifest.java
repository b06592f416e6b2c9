/*
 * Exposes one permission name as a compile-time constant, reachable as
 * Manifest.permission.C2D_MESSAGE.
 */
package com.branovex.zzlk;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.eyougame.brazil.permission.C2D_MESSAGE";
    }
}
