/*
 * Lets the generated component inject AuthEntryFragment's dependencies.
 */
package com.jaltevio.auth.ui.base;

/**
 * The generated component is cast to this type in BaseFragment.onAttach.
 */
public interface BaseAuthFragmentInjector {
  void injectAuthEntryFragment(AuthEntryFragment fragment);
}
