package max

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.WindowManager

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.LifecycleOwner

import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.network.si.responses.SIResponseAllSIObjects

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import java.security.MessageDigest
import java.util.Locale

import kotlin.math.max

/**
 * Calculate the binomial coefficient: n! / ((n-k)! * k!)
 */
fun binomial(n: Int, k: Int): Int {
    var n = n
    
    // C(n, k) = C(n, n - k): multiply down to the larger of the two and
    // divide by the factorial of the smaller one.
    var smaller = n - k
    var larger = k
    if (smaller > larger) {
        val temp = smaller; smaller = larger; larger = temp
    }
    var result = 1
    var divisor = 1
    // Dividing as it goes keeps the division exact: after multiplying j consecutive numbers, j!
    // divides the product. Example: binomial(5, 2) gives 5/1 = 5, then 20/2 = 10.
    while (n > larger) {
        result *= n
        if (divisor <= smaller) {
            result /= divisor
            divisor++
        }
        n--
    }
    // Finishes dividing when the smaller factorial has more terms than the multiplied range.
    while (divisor <= smaller) {
        result /= divisor
        divisor++
    }
    return result
}

fun countPartitions(s: IntArray, p: Int, d: Boolean): Int {
    var n = 0
    for (value in s) {
        n += value
    }
    var sum = 0
    var mask = 0
    var i = 0
    while (i < s.size - 1) {
        val currentBit = 1 shl i
        mask = mask or currentBit
        // Bit i is set for the first candidate of each position. It stays set whenever the inner
        // loop never runs (s[i] ≤ 1). So the d adjustment applies only from the second candidate
        // on, and only while every earlier s value was above 1.
        var jMinusP = 1
        while (jMinusP < s[i]) {
            val remaining = n - jMinusP
            val elementsLeft = s.size - i
            var currentSum = binomial(remaining - 1, elementsLeft - 2)
            if (d && mask == 0 && remaining - (elementsLeft - 1) >= elementsLeft - 1) {
                currentSum -= binomial(remaining - elementsLeft, elementsLeft - 2)
            }
            if (elementsLeft - 1 > 1) {
                var lessValue = 0
                var maxWidth = remaining - (elementsLeft - 2)
                while (maxWidth > p) {
                    lessValue += binomial(remaining - maxWidth - 1, elementsLeft - 3)
                    maxWidth--
                }
                currentSum -= (s.size - 1 - i) * lessValue
            } else if (remaining > p) {
                currentSum--
            }
            sum += currentSum
            mask = mask and currentBit.inv()
            jMinusP++
        }
        // When s[i] ≥ 1, jMinusP equals s[i] here, so n drops by that part.
        n -= jMinusP
        ++i
    }

    return sum
}

/**
 * Get the bitmap's size in bytes.
 * @throws IllegalStateException if a bitmap is already recycled.
 */
fun Bitmap.getSize(): Int {
    check(!isRecycled) { "Cannot obtain size for recycled bitmap: $this [$width x $height] + $config" }
    return try {
        // Fallback estimate is width × height × bytes per pixel. Example: 100×50 RGB_565 gives
        // 10000.
        allocationByteCount
    } catch (error: Exception) {
        val config = config
        width * height * when {
            config == Bitmap.Config.ALPHA_8 -> 1
            config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 -> 2
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.RGBA_F16 -> 8
            else -> 4
        }
    }
}

fun LifecycleOwner.getLifecycleScope(): LifecycleCoroutineScope {
    val lifecycle = lifecycle
    // If another thread installs a scope first, compareAndSet fails and the next pass returns that
    // scope. Only the winner registers.
    while (true) {
        val existing = lifecycle.internalScopeRef.get() as LifecycleCoroutineScopeImpl?
        if (existing != null) {
            return existing
        }

        val lifecycleScope = LifecycleCoroutineScopeImpl(lifecycle,
            SupervisorJob() + Dispatchers.Main.immediate)

        if (lifecycle.internalScopeRef.compareAndSet(null, lifecycleScope)) {
            lifecycleScope.register()
            return lifecycleScope
        }
    }
}

fun Bitmap.getConfigOrDefault(): Bitmap.Config = config ?: Bitmap.Config.ARGB_8888

fun Bitmap.Config?.orDefaultConfig(): Bitmap.Config {
    // HARDWARE exists only from API 26, hence the version check in isHardwareConfig.
    return if (this == null || this.isHardwareConfig()) {
        Bitmap.Config.ARGB_8888
    } else {
        this
    }
}

fun Bitmap.Config.isHardwareConfig() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this == Bitmap.Config.HARDWARE

fun Dialog.setAdjustResize() {
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
}

/** Apply SHA-224 to a [String] and return at most [length] characters of its hex form. */
fun String.sha224Prefix(salt: String = "", length: Int = Int.MAX_VALUE): String {
    // A negative length gives an empty string.
    val size = max(length, 0)

    fun getHash(s: String): String {
        val bytes = s.toByteArray(Charsets.UTF_8)
        // One digest instance is shared by all threads, so every use is serialised on the mutex.
        return synchronized(MessageDigestHolder.mutex) {
            try {
                if (MessageDigestHolder.threadLocal == null) {
                    MessageDigestHolder.threadLocal = MessageDigest.getInstance("SHA-224")
                }

                val encodedHash = MessageDigestHolder.threadLocal!!.digest(bytes)
                val hexString = StringBuilder()
                for (byte in encodedHash) {
                    val hex = Integer.toHexString(byte.toInt() and 0xff)
                    // Pads single digits, e.g. 0x0a becomes "0a", so the full hash is always 56
                    // hex characters.
                    if (hex.length == 1) {
                        hexString.append('0')
                    }
                    hexString.append(hex)
                }
                hexString.toString()
            } catch (error: Exception) {
                // Resets the shared digest so the next caller starts from a clean state.
                MessageDigestHolder.threadLocal?.reset()
                throw error
            }
        }
    }

    return getHash(salt + this).take(size)
}

private object MessageDigestHolder {
    var threadLocal: MessageDigest? = null
    val mutex = Any()
}

fun <T> Outcome.Success<SIResponseAllSIObjects<T>>.getResponseData(): T? = result?.payload


fun Long.formatBytes(): String {
    var rateUnits = "B"
    var formatNumber = this.toDouble()
    // Thresholds are strict: 1024 stays "1024.00 B", while 1536 becomes "1.50 KB". GB is the
    // largest unit.
    if (formatNumber > 1024) {
        formatNumber /= 1024.toDouble()
        rateUnits = "KB"
    }
    if (formatNumber > 1024) {
        formatNumber /= 1024.toDouble()
        rateUnits = "MB"
    }
    if (formatNumber > 1024) {
        formatNumber /= 1024.toDouble()
        rateUnits = "GB"
    }
    // Locale.US keeps a dot as the decimal separator.
    return String.format(
        Locale.US,
        "%.2f $rateUnits",
        formatNumber
    )
}

fun Long.formatFileSize(context: Context): String {
    var reachedSize = this
    val units = context.resources.getStringArray(R.array.filesize_units)
    var valueIndex = 0

    // Integer division truncates, so 1536 becomes 1 at index 1. The units array needs at least
    // four entries.
    if (reachedSize >= 1024) {
        reachedSize /= 1024
        valueIndex = 1
    }
    if (reachedSize >= 1024) {
        ++valueIndex
        reachedSize /= 1024
    }
    if (reachedSize >= 1024) {
        ++valueIndex
        reachedSize /= 1024
    }

    // Each unit string is the format for the reduced size
    return units[valueIndex].format(reachedSize)
}
