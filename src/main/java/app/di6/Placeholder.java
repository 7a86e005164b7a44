/*
 * A final class with no members; it only defines a type name.
 */
package app.di6;

public final class Placeholder {}
