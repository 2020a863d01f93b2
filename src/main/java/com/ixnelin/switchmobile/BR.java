// What the data-binding compiler generates for this app (the compiler is not run here): the ids
// of the layout variables. The numbers are the ones the *BindingImpl classes' setVariable
// methods and the screens' setVariable calls use.
package com.ixnelin.switchmobile;

public class BR {
  public static final int _all = 0;

  public static final int planAdapter = 1;

  public static final int planDetailHandler = 2;

  public static final int itemModel = 3;

  public static final int details = 4;

  public static final int planDto = 5;

  public static final int planSummary = 6;

  public static final int adapter = 7;

  public static final int categoryPlan = 8;

  public static final int pointsText = 9;

  public static final int rubyText = 10;

  public static final int addOnAdapter = 11;

  public static final int viewModel = 12;
}
