/*
 * Holds integer ids for error message strings as public static int fields, one field per message,
 * so code can refer to each id by name.
 */
package app.errors;

public final class ErrorStringIds {
    /**
     * The fields are not final, so their values are read at run time rather than inlined into
     * callers.
     */
    public static int trinity_mirror_error_email_limit_reached = 2132018083;
    public static int trinity_mirror_error_empty_token_error = 2132018084;
    public static int trinity_mirror_error_exist_username = 2132018085;
    public static int trinity_mirror_error_expired_token = 2132018086;
    public static int trinity_mirror_error_invalid_email = 2132018088;
    public static int trinity_mirror_error_invalid_email_address = 2132018089;
    public static int trinity_mirror_error_invalid_login_or_pass = 2132018090;
    public static int trinity_mirror_error_no_connection = 2132018091;
}
