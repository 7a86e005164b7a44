/*
 * Empty final class with no members, state or behavior.
 */
package com.jaltevio.main.ui.main;

public final class MainActivityStub {
}
