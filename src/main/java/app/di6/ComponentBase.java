/*
 * An empty abstract type that implements two interfaces and declares nothing of its own.
 */
package app.di6;

public abstract class ComponentBase implements kh.g, rh.a_2 {}
