package max

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.Process
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.cysadex.cp.New_Horizon_Communications_1216.R
import java.io.File
import java.util.regex.Pattern
import kotlin.math.sqrt
import org.xmlpull.v1.XmlPullParser
import androidx.room.RoomDatabase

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

        return FingerprintFormat.formatWithPrefix("SHA256:", String(chars))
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
    fun blendAlpha(origBgColor: Int, newColor: Int, scrimAlpha: Float): Int {
        // The scrim scales newColor's own alpha: alpha 200 with scrimAlpha 0.5 gives 100, and that
        // color is then composited over the background.
        val adjustedScrimColor: Int = ColorMath.withAlpha(newColor, Math.round(android.graphics.Color.alpha(newColor) * scrimAlpha))
        return ColorMath.compositeOver(adjustedScrimColor, origBgColor);
    }

    /** Logs [throwable] at error level if the logger's level allows it. */
    fun logError(context2: Context2, tag: String?, throwable: Throwable) {
        // Lower levels are more verbose, so this logs whenever the configured level is at or below
        // error (6).
        if (context2.getLevel() <= LOG_LEVEL_ERROR) {
            context2.log(tag, LOG_LEVEL_ERROR, null, throwable)
        }
    }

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
