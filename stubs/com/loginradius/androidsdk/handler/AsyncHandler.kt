// Stand-in for the LoginRadius Android SDK's AsyncHandler (com.loginradius.androidsdk.handler.AsyncHandler): the callback of an SDK request.
package com.loginradius.androidsdk.handler

interface AsyncHandler<T> {
    fun onSuccess(data: T)

    fun onFailure(error: Throwable, errorcode: String)
}
