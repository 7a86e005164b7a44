// Stand-in for the LoginRadius Android SDK's UpdateResponse (com.loginradius.androidsdk.response.UpdateResponse): the answer to an update.
package com.loginradius.androidsdk.response

class UpdateResponse(val isPosted: Boolean)
