/*
 * Returns the package-qualified name of the root view model as a constant string.
 */
package com.jaltevio.mynews.ui.root;

public final class MyNewsViewModelClassName {
  public static String getViewModelName() {
    return "com.jaltevio.mynews.ui.root.MyNewsViewModel";
  }
}
