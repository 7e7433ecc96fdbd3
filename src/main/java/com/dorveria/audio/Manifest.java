/*
 * Holds the package-qualified C2D_MESSAGE permission name as a string constant.
 */
package com.dorveria.audio;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dorveria.audio.permission.C2D_MESSAGE";
    }
}
