/*
 * Declares an empty marker interface that has no members at all.
 */
package aj

public interface e
