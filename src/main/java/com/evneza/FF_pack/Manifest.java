/*
 * Exposes a custom permission name as a compile-time string constant.
 */
package com.evneza.FF_pack;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.evneza.FF_pack.permission.MAPS_RECEIVE";
    }
}
