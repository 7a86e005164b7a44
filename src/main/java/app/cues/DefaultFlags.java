/*
 * Holds shared boxed constants: the integer one and both booleans.
 */
package app.cues;

public final class DefaultFlags {
    public static final Integer intValue = 1;
    public static final Boolean falseValue = Boolean.FALSE;
    public static final Boolean trueValue = Boolean.TRUE;
}
