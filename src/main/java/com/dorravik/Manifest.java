/*
 * Holds custom permission names as string constants, grouped under a nested permission class so
 * they can be looked up by constant name.
 */
package com.dorravik;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String MAP_RECEIVE = "com.dorravik.permission.MAP_RECEIVE";
        public static final String C2D_MESSAGE = "com.dorravik.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
