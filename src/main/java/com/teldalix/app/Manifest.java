/*
 * Holds one app permission name as a string constant.
 */
package com.teldalix.app;

public final class Manifest {
  public static final class permission {
    public static final String app="getui.permission.GetuiService.com.rsc.app";
  }
}
