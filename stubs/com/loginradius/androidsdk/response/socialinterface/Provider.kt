// Stand-in for the LoginRadius Android SDK's Provider (com.loginradius.androidsdk.response.socialinterface.Provider): a social sign-in provider.
package com.loginradius.androidsdk.response.socialinterface

class Provider(val name: String)
