/*
 * Holds the app's custom permission string for JPUSH_MESSAGE.
 */
package com.talvifen;

public final class  Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.talvifen.permission.JPUSH_MESSAGE";
  }
}
