/*
 * Constant integer ids for bindable names; data binding treats _all, value 0, as every property.
 */
package com.solbero.jyb;

public class BR {
  public static final int _all = 0;

  public static final int attVM = 1;

  public static final int info = 2;

  public static final int infoVM = 3;

  public static final int item = 4;

  public static final int videoName = 5;

  public static final int videoVM = 6;
}
