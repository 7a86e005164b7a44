// Stand-in for Realm Kotlin: io.realm.kotlin.log.RealmLog, the shared log level and loggers.
package lj

public object b_2 {
    private var level: a_2 = a_2.WARN

    private val loggers = mutableListOf<c_2>()

    /** The current log level. */
    public fun g(): a_2 = level

    /** Sets the log level. */
    public fun i(level: a_2) {
        this.level = level
    }

    /** Adds [logger]. */
    public fun c(logger: c_2) {
        loggers.add(logger)
    }

    /** The loggers added so far. */
    public fun h(): List<c_2> = loggers.toList()
}
