/*
 * Declares the file operations the app relies on, such as creating directories, measuring size,
 * opening, checking, moving and deleting files, with DEFAULT giving a shared implementation.
 */
package app.files

import fg.b0_2
import fg.z_2
import java.io.File
import java.io.FileNotFoundException
import n7.a_2

interface FileSystem {
    fun mkdirs(file: File)

    fun size(file: File): Long

    fun writeSink(file: File): z_2

    /**
     * Only openOutputStream declares FileNotFoundException, so Java callers must catch or rethrow
     * it.
     */
    @Throws(FileNotFoundException::class)
    fun openOutputStream(file: File): b0_2


    fun readSource(file: File): z_2

    fun exists(file: File): Boolean

    fun move(source: File, target: File)

    fun delete(file: File)

    companion object {
        val DEFAULT: FileSystem = a_2()
    }
}
