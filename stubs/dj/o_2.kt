// Stand-in for Realm Kotlin: io.realm.kotlin.internal.ContextLogger, a logger tagged with its context ("Sdk").
package dj

public class o_2(public val context: String)
