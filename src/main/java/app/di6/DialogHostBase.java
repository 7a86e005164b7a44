/*
 * An empty abstract type that only combines three interfaces under one name.
 */
package app.di6;

public abstract class DialogHostBase implements kh.f_2, oh.d_2.b_2, rh.a_2 {}
