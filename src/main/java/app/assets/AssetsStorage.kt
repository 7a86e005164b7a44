/*
 * Keeps versioned copies of a zipped JavaScript library under a base folder in the app's files
 * directory, one subfolder per version read from the archive's VERSION file. Archives come from
 * the app's bundled assets or from a downloaded copy that saveLibZip stores. unzipLib extracts to
 * a random temp folder, then moves or discards the result. Reads pick the newest version folder by
 * modification time, fall back to the bundled archive when none is usable, and re-extract once
 * when a file is missing or empty. One Mutex serializes extraction and file reads, and
 * SharedPreferences hold a last-modified stamp and a one-time cleanup flag.
 */
package app.assets

import android.content.Context
import android.text.TextUtils
import app.sdk.util.FileUtils
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger
import java.io.File
import java.io.InputStream
import kotlin.random.Random

internal object AssetsStorage {

    /**
     * Keeps the text before the first hyphen and parses it as an integer, so "140-debug" gives
     * 140.
     */
    private fun parseMajorVersion(libJsVersion: String): Int {
        val withoutDebug = libJsVersion.takeWhile { it != '-' }
        return withoutDebug.toInt()
    }

    /**
     * Shared by unzipLib and getFileContent so that extraction and reads don't overlap. withLock
     * is not reentrant, so neither function may call the other while holding it.
     */
    private val mutex = Mutex()
    /**
     * deleteOldVersions skips any folder name in this set, even when it is older than the three
     * newest.
     */
    private val keptVersions = mutableSetOf<String>()

    /** Get file content from storage if it exists, or unzip the lib again and retry */
    suspend fun getFileOrRetry(context: Context, assetVersion: String, fileName: String): String? {
        var result = getFileContent(context, assetVersion, fileName, false)
        if (result != null) return result

        // The adloader script is retried against version "139" after the bundled archive is
        // re-extracted with override. Other files re-extract the downloaded archive and keep the
        // requested version.
        val version = if (fileName == "adloader.min.js") "139" else assetVersion

        if (version == "139") {
            unzipLib(context.assets.open("lib-js.zip"), context, true)
        } else {
            unzipStoredLib(context)
        }

        // The second read passes retried = true, and a file that is still missing or empty gives
        // null.
        result = getFileContent(context, version, fileName, true)
        return result
    }

    private suspend fun getFileContent(
        context: Context,
        assetVersion: String,
        fileName: String,
        retried: Boolean,
    ): String? = mutex.withLock {
        // early exit if the version directory can't be resolved
        val versionDirectory = getAssetFile(context, assetVersion) ?: return@withLock null

        // Blank content counts as absent, so an empty file takes the retry path in getFileOrRetry
        // just like a missing one.
        FileUtils.readFileText(File(versionDirectory.path + File.separator + fileName), retried).takeUnless { TextUtils.isEmpty(it) }
    }

    private fun getAssetFile(context: Context, assetVersion: String): File? {
        return runCatching { File(getBaseDirectory(context), assetVersion) }.getOrNull()
    }

    suspend fun unzipStoredLib(context: Context) {
        // Reads the archive that saveLibZip stored at filesDir/lib-js.zip and extracts it without
        // override, so an existing folder for that version is kept.
        val zip = File(FileUtils.getFilesDirPath(context), "lib-js.zip")
        unzipLib(zip.inputStream(), context, false)
    }

    suspend fun getAdLoaderJSFileWithLastVersion(
        context: Context,
        forceOverride: Boolean,
    ): AdLoaderJs? {
        val lastVersionDirectory = findLatestVersionDir(context)
        val currentVersion = lastVersionDirectory?.resolve("VERSION")?.let { readVersion(it) }

        // Falls back when override is requested, when no VERSION can be read from the newest
        // folder, or when its major version is below 139. For example, "138" falls back, while
        // "140-debug" is used as is.
        val resultAssetVersion = if (forceOverride || currentVersion == null || parseMajorVersion(currentVersion) < 139) {
            unzipLib(context.assets.open("lib-js.zip"), context, forceOverride)
            "139" // Forcing Fallback version
        } else {
            currentVersion
        }

        val result = getFileOrRetry(
            context = context,
            assetVersion = resultAssetVersion,
            fileName = "adloader.min.js",
        )

        return result?.let { AdLoaderJs(it, resultAssetVersion) }
    }

    private suspend fun unzipLib(inputStream: InputStream, context: Context, forceOverride: Boolean): Unit =
        mutex.withLock {
            try {
                val filesDir = FileUtils.getFilesDirPath(context)!!
                // The random temp name keeps separate extractions apart before the version is
                // known.
                val tmpDir = File(filesDir).resolve("${Random.nextInt(Int.MAX_VALUE)}.tmp")
                val versionDirectory = tmpDir.resolve("lib-js")

                // unzip to versionDirectory (filesDir + "/" + rand.tmp + "/lib-js")

                inputStream.use { FileUtils.unzip(it, versionDirectory) }

                // The destination name comes from the archive's own VERSION file, not from the
                // caller, so the folder name matches its contents.
                val version = readVersion(versionDirectory.resolve("VERSION"))
                val destinationFile = File(getBaseDirectory(context), version)

                destinationFile.parentFile!!.mkdirs()

                // Without override, an existing version folder is kept and its timestamp is
                // refreshed. This puts it first for findLatestVersionDir and keeps it among the
                // three newest for deleteOldVersions.
                if (destinationFile.exists() && !forceOverride) {
                    // If directory exist, update the last modification date and delete the unzipped folder
                    destinationFile.setLastModified(System.currentTimeMillis())
                    versionDirectory.deleteRecursively()
                } else {
                    // Moving folder to (filesDir + /melsadex + /version)
                    FileUtils.renameFile(versionDirectory, destinationFile)
                }

                // delete tmp folder
                tmpDir.delete()
            } catch (e: Exception) {
                // Errors are logged and swallowed, so callers only notice a failed extraction
                // through a later null read.
                MelsadexLog.e("AssetsStorage", "Error unzipping lib js", e)
                SumoLogger.latestInstance?.e("AssetsStorage", "Error unzipping lib", e)
            }
        }

    fun getLastModified(context: Context): Long {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong("_lastModified", 0);
    }

    fun setLastModified(context: Context, lastModifiedDate: Long) {
        context
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .edit()
            .putLong("_lastModified", lastModifiedDate)
            .apply()
    }

    fun saveLibZip(context: Context, inputStream: InputStream) {
        val tmpDir = File(FileUtils.getFilesDirPath(context), "network-tmp")
        val tmpTarget = File(FileUtils.getFilesDirPath(context), "lib-js.zip")
        tmpDir.mkdirs()
        // The download goes to a temp file first and is then renamed, so a partial download never
        // sits under the final archive name.
        val tmp = File.createTempFile("lib-js.zip", null, tmpDir)
        FileUtils.copyStreamToFile(inputStream, tmp)

        try {
            FileUtils.renameFile(tmp, tmpTarget)
        } catch (e: Exception) {
            // If the rename fails, the temp copy is removed and the error is passed on to the
            // caller.
            tmp.delete()
            throw e
        }
    }

    /**
     * Find latest version of the lib in filesDir + "/melsadex"
     */
    private fun findLatestVersionDir(context: Context): File? {
        return runCatching { File(getBaseDirectory(context)) }
            .mapCatching { dir ->
                dir.listFiles()?.let { files ->
                    if (files.size > 1) {
                        // With newest first, element 0 is the most recently modified entry. An
                        // empty or unlistable folder gives null.
                        files.sortWith(FileNewestFirstComparator())
                    }
                    files
                }
            }.getOrNull()?.getOrNull(0)
    }

    private fun getBaseDirectory(context: Context): String {
        return FileUtils.getFilesDirPath(context) + File.separator + "melsadex"
    }

    private val prefsName = AssetsStorage::class.java.canonicalName + "_SP1";

    private val removeDeprecatedAssetTAG = "MELSADEX_V4_ASSET_REMOVED";

    private fun isAssetRemoved(context: Context): Boolean {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(removeDeprecatedAssetTAG, false);
    }

    private fun markAssetRemoved(context: Context) {
        context
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(removeDeprecatedAssetTAG, true)
            .apply()
    }

    /**
     * Attempts to delete old assets previously stored locally by the SDK
     */
    fun clearLegacyAssets(context: Context) {
        // The flag set by markAssetRemoved makes later calls return at once.
        if (isAssetRemoved(context)) return

        val filesDir = FileUtils.getFilesDirPath(context)

        val melsadexCommanderMinJs = File(filesDir + File.separator + "melsadex-commander.min.js");
        val melsadexCommanderMinJsGz = File(filesDir + File.separator + "melsadex-commander.min.js" + ".gz")
        val adcoreJs = File(filesDir + File.separator + "adcore.js");

        FileUtils.deleteFile(melsadexCommanderMinJs);
        FileUtils.deleteFile(melsadexCommanderMinJsGz);
        FileUtils.deleteFile(adcoreJs);

        markAssetRemoved(context)
    }

    /**
     * Delete old versions of the lib
     */
    fun deleteOldVersions(context: Context) {
        File(getBaseDirectory(context)).listFiles()?.let { files ->
            if (files.size > 1) {
                files.sortWith(FolderNewestFirstComparator())
            }
            // Keeps the three most recently modified folders plus any name in keptVersions. For
            // example, with five folders the two oldest are deleted.
            files.drop(3).filter { !keptVersions.contains(it.name) }.forEach { it.deleteRecursively() }
        }
    }

    private fun readVersion(file: File): String? {
        // Only the first line counts, and a missing or unreadable file gives null instead of an
        // exception.
        return runCatching { file.inputStream().bufferedReader().use { it.readLine() } }.getOrNull()
    }

    /**
     * Compares o2 with o1 on lastModified, so sorting puts the newest entry first.
     */
    class FolderNewestFirstComparator : Comparator<File> {
        override fun compare(o1: File?, o2: File?): Int {
            // newest first
            return o2?.lastModified()!!.compareTo(o1?.lastModified()!!)
        }

    }

    class FileNewestFirstComparator : Comparator<File> {
        override fun compare(o1: File?, o2: File?): Int {
            // newest first
            return o2?.lastModified()!!.compareTo(o1?.lastModified()!!)
        }
    }
}
