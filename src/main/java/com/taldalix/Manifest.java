/*
 * Declares the custom C2D_MESSAGE permission name as a string constant.
 */
package com.taldalix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.taldalix.permission.C2D_MESSAGE";
    }
}
