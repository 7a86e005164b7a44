/*
 * An empty final class with no members, so it adds no bindings.
 */
package com.jaltevio.auth.ui.registeremail.form;

public final class FormFragmentModule {

}
