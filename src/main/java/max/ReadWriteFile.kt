/*
 * Shares one RandomAccessFile per path through a use count: open() reuses the registered instance
 * via acquire() or creates and registers a new one. Each close() decrements the count, and the
 * last one closes the handle and unregisters it. writeBytes() seeks to savedPosition, writes, then
 * saves the new pointer.
 */
package max

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.util.Collections
import java.util.WeakHashMap

class ReadWriteFile private constructor(val file: File) {
	companion object {
		private val log: AppLog2 = AppLog2(ReadWriteFile::class.java)
		
		/**
		 * close() removes an entry once its use count runs out. open() also locks this map
		 * so the lookup and put happen as one step.
		 */
		private val openFiles: MutableMap<File, ReadWriteFile> = Collections.synchronizedMap(WeakHashMap<File, ReadWriteFile>())
		/**
		 * If acquire() throws on a closed instance, a fresh one replaces it in the map.
		 */
		@Throws(FileNotFoundException::class)
		fun open(path: File): ReadWriteFile {
			synchronized(openFiles) {
				var rwFile = openFiles.get(path)
				if (rwFile != null)
					try {
						log.d("Open file already registered: $rwFile")
						rwFile.acquire()
						
					} catch (ex: NetworkException) {
						log.d("Can't acquire open file, probably closed")
						rwFile = null
					}
				
				if (rwFile == null) {
					log.d("Opening new ReadWriteFile $path")
					rwFile = ReadWriteFile(path)
					openFiles.put(path, rwFile!!)
				}
				return rwFile
			}
		}
	}
	
	@JvmField val raf: RandomAccessFile
	@JvmField var savedPosition = 0L
	
	/**
	 * Starts at 1 for the reference open() returns on creation.
	 */
	private var useCount: Int = 1
	private var closed: Boolean = false
	
	init {
		file.getParentFile()?.mkdirs()
		raf = RandomAccessFile(file, "rw")
	}
	
	@Synchronized
	@Throws(NetworkException::class)
	fun acquire() {
		if (closed) {
			log.w("Can't increment use count, file is closed")
			throw NetworkException("Can't increment use count on closed file")
		}
		log.v("Incrementing use count $this")
		++useCount
	}
	
	@Throws(IOException::class)
	fun close() {
		// Locks the map first, then the instance, the same order open() uses through acquire(), so
		// open() cannot hand out an instance that is mid-close.
		synchronized(openFiles) {
			synchronized(this) {
				log.v("Decrementing use count $this")
				--useCount
				if (useCount <= 0) {
					log.w("Use count non-positive, close file")
					closed = true
					// Removes the entry only if the map still holds this instance for file.
					openFiles.remove(file, this)
					synchronized(raf) {
						raf.close()
					}
				}
			}
		}
	}
	
	@Throws(IOException::class)
	fun savePosition() {
		savedPosition = raf.getFilePointer()
	}
	
	@Throws(IOException::class)
	fun restorePosition() {
		raf.seek(savedPosition)
	}
	
	// Abstracting ReadWriteFile to handle seek and write in one call
	@Throws(IOException::class)
	fun writeBytes(bytes: ByteArray, offset: Int, length: Int): Unit {
		// Holding raf's lock keeps the seek, write and save together against other writers.
		synchronized(raf) {
			restorePosition()
			raf.write(bytes, offset, length)
			savePosition()
		}
	}
	
	override fun toString() = "ReadWriteFile:" + file.path
}
