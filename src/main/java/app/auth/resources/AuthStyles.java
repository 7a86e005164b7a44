/*
 * Holds one integer style id, DialogWindowAnimations, set from a literal and open to reassignment.
 */
package app.auth.resources;

public final class AuthStyles {
    public static int DialogWindowAnimations = 2132083022;
}
