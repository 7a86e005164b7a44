/*
 * Provides static file helpers: resolving the app files directory, reading a file as UTF-8 text,
 * renaming, deleting, copying a stream to a file and extracting a zip stream. The read and unzip
 * paths catch their own failures and report them through MelsadexLog and the latest SumoLogger
 * instance, returning null or false. renameFile and copyStreamToFile let IOException reach the
 * caller. unzip checks each entry's path with resolveEntry before writing it.
 */
package app.sdk.util

import android.content.Context
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object FileUtils {

    @JvmStatic
    fun getFilesDirPath(context: Context): String? {
        // Falls back to the external files directory if reading filesDir throws
        // NullPointerException. It returns null when that directory is unavailable too.
        return try {
            context.filesDir.toString()
        } catch (e: NullPointerException) {
            context.getExternalFilesDir(null)?.path
        }
    }

    @JvmStatic
    fun readFileText(file: File, retried: Boolean): String? {
        // Returns null on any read failure. The failure is logged only when retried is true, so a
        // first attempt can fail silently before the caller retries.
        var fileOutput: String? = null
        try {
            val fileInputStream = FileInputStream(file)
            fileOutput = BufferedReader(InputStreamReader(fileInputStream, Charsets.UTF_8), DEFAULT_BUFFER_SIZE).use {
                it.readText()
            }
        } catch (e: Exception) {
            if (retried) {
                MelsadexLog.e("IoUtils", "Retried and still not possible to read file: $file", e)
                SumoLogger.g.getLatestInstance()
                        ?.e("IoUtils.tryReadFile", "Retried and still not possible to read file: $file", e)
            }
        }
        return fileOutput
    }

    @JvmStatic
    @Throws(IOException::class)
    fun renameFile(oldPath: File, newPath: File) {
        // An existing target, even a non-empty directory, is deleted before the rename. If
        // renameTo then fails, the target is already gone when the IOException is thrown.
        if (newPath.exists()) {
            newPath.deleteRecursively()
        }
        if (!oldPath.renameTo(newPath)) {
            throw IOException("Could not rename $oldPath to $newPath")
        }
    }

    @JvmStatic
    fun deleteFile(file: File): Boolean {
        // Returns false both for a missing file and for a failed delete.
        return if (file.exists()) {
            file.delete()
        } else {
            false
        }
    }

    @JvmStatic
    fun unzip(inputStream: InputStream, destDir: File): Boolean {
        val buffer = ByteArray(1024)
        val zi = ZipInputStream(BufferedInputStream(inputStream))
        var fileOutputStream: FileOutputStream? = null
        try {
            var ze: ZipEntry?
            destDir.mkdirs()
            // Entries are written in stream order. On an IOException, including a rejected path
            // from resolveEntry, extraction stops, the method returns false, and files already
            // written stay on disk.
            while (zi.nextEntry.also { ze = it } != null) {
                val name = ze!!.name
                if (ze!!.isDirectory) {
                    resolveEntry(destDir, name).mkdirs()
                    continue
                }
                val f = resolveEntry(destDir, name)
                f.parentFile?.mkdirs()
                // Each file entry opens its own stream, which is closed before the next entry. The
                // finally block closes only the last one if a copy fails part way.
                fileOutputStream = FileOutputStream(f)
                var size: Int
                while (zi.read(buffer).also { size = it } != -1) {
                    fileOutputStream.write(buffer, 0, size)
                }
                fileOutputStream.close()
                zi.closeEntry()
            }
            zi.close()
            return true
        } catch (e: IOException) {
            MelsadexLog.e("IoUtils", "unable to unzip", e)
            SumoLogger.g.getLatestInstance()?.e("IoUtils", "Unable to unzip", e)
        } finally {
            try {
                zi.close()
                fileOutputStream?.close()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Resolves a zip entry name against [destDir], rejecting entries that would land outside of it.
     */
    private fun resolveEntry(destDir: File, name: String): File {
        // Compares canonical paths, so ".." segments and symlinks are resolved first. For example,
        // with destDir /d/x, entry "../y" resolves to /d/y and is rejected.
        val file = destDir.resolve(name)
        val destPath = destDir.canonicalPath
        val filePath = file.canonicalPath
        // Appending the separator stops a sibling such as /d/xy from matching the prefix /d/x. The
        // directory itself is allowed so that a root entry passes.
        if (filePath != destPath && !filePath.startsWith(destPath + File.separator)) {
            throw IOException("Zip entry is outside of the target dir: $name")
        }
        return file
    }

    /**
     * Copy all bytes from an input stream to a file.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyStreamToFile(inputStream: InputStream, file: File) {
        // Overwrites any existing file. The output stream is closed by use, while the input stream
        // is left open for the caller.
        FileOutputStream(file).use { outputStream -> inputStream.copyTo(outputStream) }
    }
}
