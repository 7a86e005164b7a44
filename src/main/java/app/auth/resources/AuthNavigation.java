/*
 * Holds three navigation graph ids, set from ascending literals and open to reassignment.
 */
package app.auth.resources;

public final class AuthNavigation {
    public static int auth_flow = 2131820544;
    public static int nested_auth_flow = 2131820552;
    public static int nested_email_verification = 2131820554;
}
