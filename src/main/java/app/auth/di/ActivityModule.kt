/*
 * Hands the LoginRadius login repository out as a LoginSource, unchanged.
 */
package app.auth.di

import app.auth.LoginRadiusLoginRepository
import auth.LoginSource

object ActivityModule {

	fun provideLoginActivityAccessor(loginActivityAccessor: LoginRadiusLoginRepository): LoginSource {
		return loginActivityAccessor
	}
}
