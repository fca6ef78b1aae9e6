/*
 * Holds two permission name strings as constants in a nested permission class, so code can refer
 * to them by field name.
 */
package com.norvazo.rea;

public final class Manifest {

  public static final class permission {
    public static final java.lang.String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    public static final java.lang.String JPUSH_MESSAGE = "com.sampleuser.rea.permission.JPUSH_MESSAGE";
  }
}
