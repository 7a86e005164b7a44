/*
 * An initial email verification screen that supplies only its layout to the Hilt base class.
 */
package com.jaltevio.auth.ui.accountverification

import dagger.hilt.android.AndroidEntryPoint
import app.auth.resources.AuthLayouts

@AndroidEntryPoint
class EmailVerificationInitialFragment :
    HiltEmailVerificationInitialFragment(AuthLayouts.fragment_email_verification_initial)
