// Stand-in for Realm Kotlin: io.realm.kotlin.InitialRealmFileConfiguration (a bundled file to start from).
package aj

public class f_2(public val assetFile: String, public val checksum: String?)
