package max

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The user's own avatar, decoded from the file whose path the settings screen stores under
 * "avatarPath"; a new path there is decoded and posted to [avatar].
 */
class AvatarViewModel {

    private val _avatar = MutableLiveData<Bitmap>()
    val avatar: LiveData<Bitmap>
        get() = _avatar

    /** Kept in a field: SharedPreferences holds its listeners weakly. */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == AVATAR_PATH_KEY) {
            load()
        }
    }

    init {
        PreferenceStore2.prefs.registerOnSharedPreferenceChangeListener(listener)
        load()
    }

    private fun load() {
        val path = PreferenceStore2.prefs.getString(AVATAR_PATH_KEY, null) ?: return
        val bitmap = BitmapFactory.decodeFile(path)
        if (bitmap != null) {
            _avatar.postValue(bitmap)
        } else {
            log.warn("Could not decode the avatar file")
        }
    }

    companion object {
        private const val AVATAR_PATH_KEY = "avatarPath"
        private val log = AppLog2(AvatarViewModel::class.java)
    }
}
