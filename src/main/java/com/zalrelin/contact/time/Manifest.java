/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.zalrelin.contact.time;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.zalrelin.contact.time.permission.C2D_MESSAGE";
  }
}
