/*
 * Exposes the generic error string's resource id as a plain static field.
 */
package coreresources;

/**
 * Resource ids of the shared error strings; the value must match the generated resource table.
 */
public final class CoreStrings {
    public static int trinity_mirror_error_generic_error = 2132018087;
}
