package com.jaltevio.notifications

import android.net.Uri

/** Logged for a link that [UAirshipDeepLinkActivity] does not open. */
class DeepLinkException(uri: Uri?) : IllegalArgumentException("Unsupported deep link: $uri")
