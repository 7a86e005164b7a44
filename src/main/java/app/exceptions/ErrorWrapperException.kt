/*
 * Exception wrapper whose message is taken from the wrapped throwable's toString.
 */
package app.exceptions

class ErrorWrapperException(throwable: Throwable): Exception(throwable)
