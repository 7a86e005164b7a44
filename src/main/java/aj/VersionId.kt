/*
 * Wraps a non-negative version number; ordering, equality and hashing all depend on that number
 * alone.
 */
package aj

public class VersionId(
    public val version: Long
) : Comparable<VersionId> {

    init {
        // require throws IllegalArgumentException for a negative value: VersionId(-1) throws,
        // while VersionId(0) is allowed.
        require(version >= 0) { "'version' must both be numbers >= 0. It was: $version" }
    }

    override fun compareTo(other: VersionId): Int = version.compareTo(other.version)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VersionId) return false

        return version == other.version
    }

    override fun hashCode(): Int {
        return version.hashCode()
    }

    override fun toString(): String {
        return "VersionId(version=$version)"
    }
}
