/*
 * Declares a sealed base type with no members of its own.
 */
package com.jaltevio.auth.ui.base

sealed class AuthEntryState
