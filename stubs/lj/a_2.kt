// Stand-in for Realm Kotlin: io.realm.kotlin.log.LogLevel.
package lj

public enum class a_2 {
    ALL, TRACE, DEBUG, INFO, WARN, ERROR, WTF, NONE
}
