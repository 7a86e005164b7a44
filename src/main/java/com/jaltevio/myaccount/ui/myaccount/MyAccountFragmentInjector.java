/*
 * The component returned by generatedComponent must implement this, or onAttach throws
 * ClassCastException.
 */
package com.jaltevio.myaccount.ui.myaccount;

/**
 * The generated component is cast to this type in MyAccountFragment.onAttach.
 */
public interface MyAccountFragmentInjector {
  void injectMyAccountFragment(MyAccountFragment fragment);
}
