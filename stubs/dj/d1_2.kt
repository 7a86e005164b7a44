// Stand-in for Realm Kotlin: io.realm.kotlin.internal.RealmConfigurationImpl, what k_2.a_2.o() builds.
package dj

import java.io.File
import kotlin.reflect.KClass

/**
 * This stub only keeps its arguments and joins directory and file name into path, while Realm's
 * own configuration also builds a native configuration from these values.
 */
public class d1_2(
    directory: String,
    fileName: String,
    override val schema: Set<KClass<out qj.b_2>>,
    public val logConfig: aj.LogConfiguration,
    public val maxNumberOfActiveVersions: Long,
    public val notifierDispatcher: kj.c_2,
    public val writerDispatcher: kj.c_2,
    public val schemaVersion: Long,
    public val encryptionKey: ByteArray?,
    public val deleteRealmIfMigrationNeeded: Boolean,
    public val compactOnLaunchCallback: aj.b_2?,
    public val migration: mj.b_2?,
    public val automaticEmbeddedObjectConstraintsResolution: Boolean,
    public val initialDataCallback: aj.e?,
    public val inMemory: Boolean,
    public val initialRealmFileConfiguration: aj.f_2?,
    public val logger: o_2
) : io.realm.kotlin.RealmConfiguration, z_2 {
    override val name: String = fileName

    override val path: String = File(directory, fileName).path

    override fun i(): aj.f_2 =
        initialRealmFileConfiguration ?: throw IllegalStateException("No initial realm file is configured for $path")
}
