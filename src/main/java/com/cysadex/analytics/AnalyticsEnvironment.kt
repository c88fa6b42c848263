/*
 * Gathers app, device and branding details into a flat JSON object for analytics. toJsonObject
 * first calls update, which refreshes the fields that come from branding, locale, time zone,
 * configuration and device state. It then copies every non-static field through reflection, so a
 * newly added property is sent without further code. With short mapping, only fields listed in
 * mapping are written, under their short keys.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.cysadex.analytics

import android.content.res.Configuration
import com.cysadex.cp.New_Horizon_Communications_1216.R
import com.cysadex.global.App
import java.lang.reflect.Modifier
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import max.AppLog2
import max.BrandingUtils
import max.DeviceState
import max.PpsStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.json.JSONObject

class AnalyticsEnvironment : KoinComponent {
  var version: String? = null
  var dev_build: Int = 0
  var product: String? = null
  var buildTime: Long = 0
  var host: String? = null
  var sipUserAgent: String? = null
  var manufacturer: String? = null
  var device: String? = null
  var cust: String? = null
  var carrierBrand: String? = null
  var model: String? = null
  var osVersion: String? = null
  var os: String? = null
  var branding: String? = null
  /**
   * Hours from UTC as computed in update, so half-hour zones give fractions.
   */
  var timezone: Float = 0.toFloat()
  var phoneType: String? = null
  var supportsTelephony: Boolean? = null
  var sslEnabled: Boolean = false
  var usingCDAP: Boolean = false
  /*
    Current language of the application as set in device language settings.
    Examples: en_US, nl_BE, hi_IN
    */
  var language: String? = null
  var serviceProvider: String? = null

  // 'light', 'dark' or 'unset' (system default)
  var uiStyle: String? = null
  var orientation: String? = null
  var deviceId: String? = null

  // Whether a screen reader is present.
  // True if present, otherwise null.
  var screenReader: Boolean? = null

  // 1 = normal scale, 2 = double etc.
  var fontScale: Float? = null

  /**
   * Builds a new object on each call, and a null value never appears as a key.
   */
  fun toJsonObject(
    includeDN: Boolean,
    includeScreenReader: Boolean,
    useShortMapping: Boolean
  ): JSONObject {
    // Runs before the reflection loop so that the refreshed values are read, not earlier ones.
    update()
    val obj = JSONObject()

    for (field in AnalyticsEnvironment::class.java.declaredFields) {
      try {
        // Companion members such as log, mapping and the constants compile to static fields, so
        // this check leaves them out.
        if (!Modifier.isStatic(field.modifiers)) {
          val key = if (useShortMapping) mapping[field.name] else field.name
          // In short mode, any field missing from mapping is omitted, including screenReader,
          // uiStyle and language.
          if (key == null) {
            continue
          }
          var value = field.get(this)

          // Remove "Android" from product
          if ("prd" == key) {
            // A null product makes this cast throw, and the catch below logs it and leaves the
            // field out.
            value = (value as String).replace("Android", "")
          }

          // Screen reader: true or absent (i.e. null)
          if ("screenReader" == key) {
            // Kept only when the reader is active and the caller asked for it; for example, true
            // with includeScreenReader false becomes null and is dropped.
            value = if (value == true && includeScreenReader) true else null
          }

          if (value != null) {
            obj.put(key, value)
          }
        }
      } catch (e: Exception) {
        // Errors are caught per field, so one failing field does not stop the others from being
        // written.
        log.error(e.toString())
      }
    }

    if (includeDN) {
      try {
        // Uses this object's own scope when it is a KoinScopeComponent, otherwise the one from getKoin().
        val scope =
          if (this is KoinScopeComponent) this.scope else getKoin().scopeRegistry.rootScope
        // Resolved only when the caller asks for dn; a lookup failure is logged and the object is
        // still returned.
        val ppsStore: PpsStore = scope.get(PpsStore::class, null, null)
        val dn = ppsStore.username
        if (dn != null) {
          obj.put("dn", dn)
        }
      } catch (e: Exception) {
        log.error(e.toString())
      }
    }

    return obj
  }

  fun update() {
    val scope =
      if (this is KoinScopeComponent) this.scope else getKoin().scopeRegistry.rootScope
    val b: BrandingUtils = scope.get(BrandingUtils::class, null, null)
    host = b.getHost()
    cust = b.getCust()
    sslEnabled = b.isSslEnabled

    // Strips a leading run of digits and its underscore, so "12_Name" becomes "Name".
    serviceProvider = b.context.getString(R.string.BRAND_BRANDING_NAME)?.let {
      val pattern = Pattern.compile("^\\d+_")
      pattern.matcher(it).replaceAll("")
    }

    // rawOffset excludes daylight saving. For example, 19,800,000 ms divided by 3,600,000 gives
    // 5.5.
    timezone = (TimeZone.getDefault().rawOffset).toFloat() / (3600 * 1000)

    language = Locale.getDefault().toString()

    val context = App.context
    val resources = context.resources
    // Any value other than portrait, including undefined, is reported as landscape.
    orientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
      ORIENTATION_PORTRAIT
    } else {
      ORIENTATION_LANDSCAPE
    }

    val nightModeFlags = resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
    // A null configuration or any unlisted night-mode value falls back to light.
    uiStyle = when (nightModeFlags) {
      Configuration.UI_MODE_NIGHT_NO -> THEME_LIGHT
      Configuration.UI_MODE_NIGHT_YES -> THEME_DARK
      Configuration.UI_MODE_NIGHT_UNDEFINED -> THEME_UNSET
      else -> THEME_LIGHT
    }

    fontScale = App.context.resources.configuration.fontScale

    val deviceState: DeviceState = scope.get(DeviceState::class, null, null)
    // Stored as true or null, never false, so toJsonObject omits the key when no reader is active.
    screenReader = if (deviceState.isScreenReaderActive) true else null
  }

  companion object {
    private val log = AppLog2(AnalyticsEnvironment::class.java)

    /**
     * These are the string values that update writes into uiStyle and orientation.
     */
    const val THEME_LIGHT = "light"
    const val THEME_DARK = "dark"
    const val THEME_UNSET = "unset"
    const val ORIENTATION_PORTRAIT = "port"
    const val ORIENTATION_LANDSCAPE = "land"

    /** Map fields to short strings.
     */
    val mapping: HashMap<String, String> = hashMapOf(
      "product" to "prd",
      "version" to "v",
      "dev_build" to "dev",
      "buildTime" to "bt",
      "host" to "cpd",
      "cust" to "cpc",
      "osVersion" to "osv",
      "device" to "dv",
      "manufacturer" to "mf",
      "carrierBrand" to "crb",
      "model" to "mod",
      "timezone" to "tz",
      "os" to "os",
      "phoneType" to "pt",
      "supportsTelephony" to "spt"
    )
  }
}
