/*
 * Holds the app's custom permission name as a string constant.
 */
package com.elretro.share;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.elretro.share.permission.JPUSH_MESSAGE";
  }
}
