/*
 * Injection entry point for FormFragment, implemented by its fragment component.
 */
package com.jaltevio.auth.ui.registeremail.form;

public interface FormFragmentInjector {
  void injectFormFragment(FormFragment fragment);
}
