@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package max

import kotlin.jvm.internal.Intrinsics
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
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

import java.security.MessageDigest
import java.util.Locale

import kotlin.math.max
import android.app.AppOpsManager
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Binder
import android.os.Process
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import java.io.File
import java.util.regex.Pattern
import kotlin.math.sqrt
import org.xmlpull.v1.XmlPullParser
import androidx.room.RoomDatabase
import max.RequestOutcome as Outcome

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
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

/** Apply SHA-224 to a [String] and return at most [length] characters of its hex form. */
fun String.sha224Prefix(salt: String = "", length: Int = Int.MAX_VALUE): String {
    // A negative length gives an empty string.
    val size = max(length, 0)

    fun getHash(s: String): String {
        val bytes = s.toByteArray(Charsets.UTF_8)
        // One digest instance is shared by all threads, so every use is serialised on the mutex.
        return synchronized(MessageDigestHolder.lock) {
            try {
                if (MessageDigestHolder.digest == null) {
                    MessageDigestHolder.digest = MessageDigest.getInstance("SHA-224")
                }

                val encodedHash = MessageDigestHolder.digest!!.digest(bytes)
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
                MessageDigestHolder.digest?.reset()
                throw error
            }
        }
    }

    return getHash(salt + this).take(size)
}

fun <T> Outcome.Success<SIResponseAllSIObjects<T>>.getResponseData(): T? = data?.payload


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


/** Per-database cache for the dispatchers below; Room's own map is package-private. */
private val roomBackingFieldMaps = java.util.WeakHashMap<RoomDatabase, MutableMap<String, Any>>()

private val RoomDatabase.backingFieldMap: MutableMap<String, Any>
    get() = synchronized(roomBackingFieldMaps) {
        roomBackingFieldMaps.getOrPut(this) { java.util.concurrent.ConcurrentHashMap() }
    }

object AppUtils {

    /** Returned when the permission is held but its app op is not allowed. */
    private const val PERMISSION_DENIED_APP_OP = -2

    private const val LOG_LEVEL_ERROR = 6

    /** Checks [permission] for this process, including the app op behind it. */
    fun checkOpPermission(context: Context, permission: String): Int {
        val pid = Process.myPid()
        val uid = Process.myUid()
        val packageName = context.packageName
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED
        } else {
            // Permissions with no app op behind them are granted on the manifest check alone.
            val op = AppOpsManager.permissionToOp(permission) ?: return PackageManager.PERMISSION_GRANTED
            val packageName2 = when {
                packageName != null -> 
                    packageName
                else -> {
                    val allPackages = context.packageManager.getPackagesForUid(uid)
                    when {
                        // With no package name and no package for this uid, the op cannot be
                        // noted, so the permission is denied.
                        allPackages == null || allPackages.isEmpty() -> return PackageManager.PERMISSION_DENIED
                        else -> 
                            allPackages[0]
                    }
                }
            }

            val noteCallingOpMode: Int = if ((Process.myUid() != uid || context.packageName != packageName2)) {
                val appOpsManager: AppOpsManager = context.getSystemService(AppOpsManager::class.java)!!
                appOpsManager.noteProxyOpNoThrow(op, packageName2)
            } else {
                // On Q and later the op is noted for the calling uid first and, only if that is
                // allowed, again for this process; both must allow it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val appOpsManager: AppOpsManager = AppOpsCompat.appOpsManager(context)
                    val noteOp: Int = AppOpsCompat.noteOp(appOpsManager, op, Binder.getCallingUid(), packageName2)
                    if (noteOp == AppOpsManager.MODE_ALLOWED) {
                        AppOpsCompat.noteOp(appOpsManager, op, Process.myUid(), AppOpsCompat.packageName(context))
                    } else {
                        noteOp
                    }
                } else {
                    val appOpsManager: AppOpsManager = context.getSystemService(AppOpsManager::class.java)!!
                    appOpsManager.noteProxyOpNoThrow(op, packageName2)
                }
            }
            when {
                // A held permission whose op is refused returns -2, distinct from
                // PERMISSION_DENIED (-1), so callers can tell the two cases apart.
                noteCallingOpMode != AppOpsManager.MODE_ALLOWED -> 
                    return PERMISSION_DENIED_APP_OP             }
        }

        return PackageManager.PERMISSION_GRANTED
    }

    /** Distance between two points, using hypot. */

        fun hypotDistance(
                a_x: Float,
                a_y: Float,
                b_x: Float,
                b_y: Float,
    ): Float {
        val w = b_x - a_x
        val h = b_y - a_y
        // hypot avoids the intermediate overflow and underflow that squaring the differences
        // directly can cause.
        return Math.hypot(w.toDouble(), h.toDouble()).toFloat()
    }

    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val w = x1 - x2
        val h = y1 - y2
        // The squares are computed in Float before widening, so very large differences overflow to
        // Infinity.
        return sqrt((w * w + h * h).toDouble()).toFloat()
    }

    fun distanceInt(
                        x1: Int,
                        x2: Int,
                        y1: Int,
                        y2: Int): Float {
        val w = x1 - y1
        val h = x2 - y2
        return sqrt((w * w + h * h).toDouble()).toFloat()
    }

    fun isMissing(
        existed: File, 
    ): Boolean = !existed.exists()

    /**
     * Escapes the characters that are special in HTML/XML text.
     * - NOTE: Only necessary but not sufficient for protecting HTML code from code injection. Unsafe in cases like inside 'js' events, untrusted attribute values & CSS style blocks.
     */
    fun escapeHtml(input: String): String {
        return input
                // Escape ampersand character (first, so the entities added below stay intact)
                .replace("&", "&amp;")
                // Escape double quote
                .replace("\"", "&quot;") 
                // Escape single quote
                .replace("'", "&apos;") 
                // Escape angle brackets
                .replace("<", "&lt;")
                .replace(">", "&gt;")
    }

    /** Gets the SHA256-formatted string from a PIN string ("sha256/<base64>" to "SHA256:<hex>"). */
    fun sha256Fingerprint(shaStr: String): String {
        // Only a leading "sha256/" is stripped; input without it is decoded as is.
        val emptyPrefixPattern: Pattern = Pattern.compile("^sha256/")
        val sha256 = emptyPrefixPattern.matcher(shaStr).replaceAll("")
        val decoded: ByteArray = Base64.decode(sha256, Base64.DEFAULT)
        // Each byte becomes two hex digits, so a 32-byte SHA-256 digest gives 64 characters.
        val chars = CharArray((decoded.size shl 1))
        var index = 0
        for (byte in decoded) {
            // Masking to 0..255 stops negative bytes sign-extending before the shift; the high
            // nibble is written first.
            val v = byte.toInt() and 0xFF
            chars[index++] = HexDigits.DIGITS[v ushr 4]
            chars[index++] = HexDigits.DIGITS[v and 0x0F]
        }

        return Intrinsics.stringPlus("SHA256:", String(chars))
    }

    /** Resolves the data of a theme attribute, or returns [defaultValue] if it is not set. */
    fun resolveThemeInt(
        context: Context, 
                        attrResId: Int, 
                        defaultValue: Int,
    ): Int {
        val attrValue: TypedValue? = ThemeAttrs.getAttrValue(context, attrResId)

        return attrValue?.data ?: defaultValue
    }

    /** Resolves the theme attribute specified by attrResId as a color value for the view's context. */
    @JvmStatic
    fun resolveViewThemeInt(
        view: View, 
                            attrResId: Int,
    ): Int = ThemeAttrs.getAttrColor(view.getContext(), attrResId, view.javaClass.canonicalName)

    val RoomDatabase.queryDispatcher: CoroutineDispatcher
        get() = this.backingFieldMap.getOrPut("QueryDispatcher") { this.queryExecutor.asCoroutineDispatcher() as Any } as CoroutineDispatcher
    
    /** Find the value for the attribute with the given `attrName` in the parser.
     * - Returns:  value for the attribute, or null if this attribute does not exist.
     */
    fun findAttributeValue(
        attrName: String, 
        parser: XmlPullParser,
    ): String? {
        // With zero attributes the range is 0..-1, which is empty, so null is returned; the first
        // matching name wins.
        for (i in 0..((parser.getAttributeCount() - 1)).toInt()) {
            if (parser.getAttributeName(i) == attrName) {
                return parser.getAttributeValue(i)
            }
        }
        return null
    }

    val RoomDatabase.transactionDispatcher: CoroutineDispatcher
        get() = this.backingFieldMap.getOrPut("TransactionDispatcher") { this.transactionExecutor.asCoroutineDispatcher() as Any } as CoroutineDispatcher

    /** Determines whether a given color is perceived as a light color; transparent never is. */
    fun isLightColor(color: Int): Boolean {
        if (color != Color.TRANSPARENT) {
            // A reusable scratch array kept in ColorMath.TEMP_ARRAY; it is created and stored on
            // first use.
            val tempArray = ColorMath.TEMP_ARRAY
            var outXyz = tempArray.get()
            if (outXyz == null) {
                outXyz = DoubleArray(3)
                tempArray.set(outXyz)
            }
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            if (outXyz.size != 3) {
                throw IllegalArgumentException("outXyz must have a length of 3.")
            }
            // Linearize the sRGB components, then convert to XYZ.
            var sr = red / 255.0
            sr = if (sr < 0.04045) sr / 12.92 else Math.pow((sr + 0.055) / 1.055, 2.4)
            var sg = green / 255.0
            sg = if (sg < 0.04045) sg / 12.92 else Math.pow((sg + 0.055) / 1.055, 2.4)
            var sb = blue / 255.0
            sb = if (sb < 0.04045) sb / 12.92 else Math.pow((sb + 0.055) / 1.055, 2.4)
            outXyz[0] = (0.1805 * sb + (0.3576 * sg + 0.4124 * sr)) * 100.0
            outXyz[1] = (0.0722 * sb + (0.7152 * sg + 0.2126 * sr)) * 100.0
            outXyz[2] = (sb * 0.9505 + (sg * 0.1192 + sr * 0.0193)) * 100.0
            // Light when luminance Y is above 50. White gives Y 100; mid grey 0x808080 gives about
            // 21.6, so it counts as dark. Alpha is ignored, except that exactly TRANSPARENT
            // returns false.
            return outXyz[1] / 100.0 > 0.5
        }
        return false
    }

    /** Blends a new color into an existing background color, to create the effect of a light scrim inserted between the two.
     * - Returns: the blended color
     */
    @JvmStatic
    fun blendAlpha(origBgColor: Int, newColor: Int, scrimAlpha: Float): Int {
        // The scrim scales newColor's own alpha: alpha 200 with scrimAlpha 0.5 gives 100, and that
        // color is then composited over the background.
        val adjustedScrimColor: Int = ColorMath.withAlpha(newColor, Math.round(android.graphics.Color.alpha(newColor) * scrimAlpha))
        return ColorMath.compositeOver(adjustedScrimColor, origBgColor);
    }

    /** Logs [throwable] at error level if the logger's level allows it. */
    fun logError(context2: ImageLoaderLogger, tag: String?, throwable: Throwable) {
        // Lower levels are more verbose, so this logs whenever the configured level is at or below
        // error (6).
        if (context2.getLevel() <= LOG_LEVEL_ERROR) {
            context2.log(tag, LOG_LEVEL_ERROR, null, throwable)
        }
    }

    @JvmStatic
    fun setProgressFraction(progressBar: ProgressBar, fraction: Float) {
        // For example, fraction 0.25 with max 100 gives 25. The result is truncated toward zero,
        // and fractions outside 0..1 are not clamped.
        progressBar.progress = (fraction * progressBar.max).toInt()
    }

    fun sumInts(ints: IntArray): Int {
        var result = 0
        // Overflow wraps around, and an empty array gives 0.
        for (i in ints) result += i
        return result
    }

    /** @param speakerOn Whether or not the speaker is the active route. */
    fun setSpeakerState(button: ImageView?, speakerOn: Boolean) {
        if (button == null) {
            return
        }
         if (speakerOn) {
             // Speaker now enabled.
             button.alpha = 1.0f
             button.contentDescription = button.getContext().getString(R.string.voicemail_audio_output_button_speaker_contdesc)
        } else {
            // Speaker is off, so the earpiece is enabled.
            button.alpha = 0.4f
            button.contentDescription = button.getContext().getString(R.string.voicemail_audio_output_button_earpiece_contdesc)
        }
    }

    /** Linear interpolation from [a] to [b] by [amount]. */
    fun lerp(a: Float, b: Float, amount: Float): Float = (1.0f - amount) * a + amount * b

    /**
     * toInt truncates toward zero, so adding ±0.5 rounds halves away from zero: 2.5 gives 3, -2.5
     * gives -3 and 2.4 gives 2.
     */
    fun roundHalfAway(value: Float): Int = (value + (if (value < 0) -.5f else .5f)).toInt()
}
