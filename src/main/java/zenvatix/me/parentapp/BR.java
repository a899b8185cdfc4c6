/*
 * Integer ids for data-binding variables; _all, id 0, stands for every property.
 */
package zenvatix.me.parentapp;

public class BR {
  public static final int _all = 0;

  public static final int filterModel = 1;

  public static final int uRLList = 2;

  public static final int view = 3;
}
