// Stand-in for the LoginRadius Android SDK's QueryParams (com.loginradius.androidsdk.resource.QueryParams): the query values of an SDK request.
package com.loginradius.androidsdk.resource

class QueryParams {
    var access_token: String? = null
    var email: String? = null
    var password: String? = null
    var confirmPassword: String? = null
    var resetToken: String? = null
    var username: String? = null
    var vtoken: String? = null
}
