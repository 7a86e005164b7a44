package com.jaltevio.myaccount.ui.profile;

/**
 * The generated component is cast to this type in ProfileFragment.onAttach.
 */
public interface ProfileFragmentInjector {
  void injectProfileFragment(ProfileFragment fragment);
}
