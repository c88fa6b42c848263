package max

import java.io.File

/** Reads the critical error file that CrashLogger writes (criticalerrorsas.txt). */
class CriticalErrorFileReader {
    /** The whole text of file. */
    fun read(file: File): String = file.readText()
}
