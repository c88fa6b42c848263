package max

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

/** The app-op calls AppUtils makes when checking a permission on behalf of a caller (API 29+). */
@RequiresApi(Build.VERSION_CODES.Q)
object AppOpsCompat {
    @JvmStatic
    fun appOpsManager(context: Context): AppOpsManager =
        context.getSystemService(AppOpsManager::class.java)

    /** The mode of [op] for [uid]/[packageName], without throwing for a mismatched package. */
    @JvmStatic
    fun noteOp(appOpsManager: AppOpsManager?, op: String, uid: Int, packageName: String?): Int =
        appOpsManager?.noteOpNoThrow(op, uid, packageName) ?: AppOpsManager.MODE_IGNORED

    @JvmStatic
    fun packageName(context: Context): String = context.opPackageName
}
