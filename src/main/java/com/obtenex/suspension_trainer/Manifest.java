/*
 * Declares the custom C2D_MESSAGE permission name as a nested string constant.
 */
package com.obtenex.suspension_trainer;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.obtenex.baby_boomers.permission.C2D_MESSAGE";
    }
}
