package aj

/**
 * Represents versioned state.
 */
public interface o_2 {
    /**
     * Returns the current version.
     */
    public fun version(): VersionId
}
