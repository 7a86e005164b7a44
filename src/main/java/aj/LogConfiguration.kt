/*
 * Holds a log level and a list of loggers with value semantics: two instances are equal when both
 * the level and the loggers compare equal.
 */
package aj

public class LogConfiguration internal constructor(
    level: lj.a_2,
    loggers: List<lj.c_2>
) {
    private val level: lj.a_2 = level

    private val loggers: List<lj.c_2> = loggers

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogConfiguration) return false

        if (this.level != other.level) return false
        if (this.loggers != other.loggers) return false

        return true
    }

    override fun hashCode(): Int {
        var result = level.hashCode()
        // Combines the two hashes with the multiplier 31, using the same fields as equals, so
        // equal instances produce equal hashes.
        result = 31 * result + loggers.hashCode()
        return result
    }

    override fun toString(): String {
        return "LogConfiguration(level=$level, loggers=$loggers)"
    }
}
