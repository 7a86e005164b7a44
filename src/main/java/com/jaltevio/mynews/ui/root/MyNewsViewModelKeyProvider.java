/*
 * Exposes the root view model's name string as a key, after passing it through
 * NullChecks.checkNotNull.
 */
package com.jaltevio.mynews.ui.root;

import sh.NullChecks;
import sj.ClassKeyProvider;

public final class MyNewsViewModelKeyProvider implements ClassKeyProvider {
  public static String getViewModelKey() {
    return NullChecks.checkNotNull(MyNewsViewModelClassName.getViewModelName());
  }
}
