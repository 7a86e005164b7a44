/*
 * Groups four framework interfaces, some of them Hilt manager ones, under one abstract type with
 * no members.
 */
package app.di6;

public abstract class ActivityHost implements kh.b_2, dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.b_2.d_2, rh.a_2 {}
