package max

import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import max.DataValue as JsonProperty
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.cysadex.cp.New_Horizon_Communications_1216.R
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.max

/**
 * Various helper functions.
 */

object UiUtils {

    /**
     * Stores raw contacts under a key, reusing an existing key that has the same name and shares
     * at least one work phone. A null key is used as is.
     */
    fun MutableMap<ContactsMerger.MergeKey?, List<RawContact>>.addRawContacts(
        key: ContactsMerger.MergeKey?,
        vararg rawContact: RawContact) {

        val normalizedKey = key?.let {
            //  Check if there is a key with a common work phone and the same name
            val workPhones = key.workPhones
            // The first match in map iteration order wins. For key (name "A", phones [1, 2]), an
            // existing key ("A", [2, 3]) matches through phone 2.
            keys.find { it != null && it.workPhones
                .intersect(workPhones)
                .isNotEmpty() && it.name == key.name
            }
        } ?: key

        // Appends to a copy of the old list and stores the copy; the old list object is not
        // changed.
        this[normalizedKey] = this[normalizedKey]?.let { oldContacts ->
            val newContacts = oldContacts.toMutableList()
            newContacts.addAll(rawContact)
            newContacts
        } ?: rawContact.toList()
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling
     * method.
     *
     * @param expr a boolean expression.
     * @param errorMessage the exception message to use if the check fails; will be converted to a
     * string using [String.valueOf].
     * @throws IllegalArgumentException if `expr` is false.
     */
    fun checkArgument(expr: Boolean, errorMessage: Any?) {

        // A null errorMessage gives the message "null".
        if (!expr) {

            throw IllegalArgumentException(errorMessage.toString())
        }
    }

    /**
     * Ensures that `reference` is not null, throwing a NullPointerException
     * if it is.
     *
     * @param reference an object reference
     * @param errorMessage the exception message to use if the check fails
     * @return the non-null reference that was validated
     * @throws NullPointerException if `reference` is null
     */
    @JvmStatic
    fun <T> checkNotNull(reference: T, errorMessage: Any?): T {

        if (reference == null) {

            throw NullPointerException(errorMessage.toString())
        }

        return reference
    }

    /** Ensures that `state` is true, throwing an IllegalStateException
     * if it is not.
     *
     * @param state the truth or falsehood of the state of the class which the user of this method
     * wants to check.
     * @param message the exception message to use if the check fails
     * @throws IllegalStateException if `state` is false.
     */
    fun checkState(state: Boolean, message: String) {
        if (!state) {
            throw IllegalStateException(message)
        }
    }

    /**
     * Returns the value so the check can be used inline; zero passes.
     */
    fun checkNonNegative(value: Int, message: String): Int {
        if (value < 0) {
            throw IllegalArgumentException(message)
        }
        return value
    }

    fun checkNonNegative(value: Int): Int {
        if (value < 0) {
            throw IllegalArgumentException()
        }
        return value
    }

    /**
     * Remove any empty objects contained within an object.
     *
     * @param owner The object containing the empty objects.
     * @return True if the object is now empty; otherwise false.
     */
    fun removeEmptyObjects(owner: JSONObject): Boolean {
        // We have to use the iterator instead of 'for each' because the iterator has a 'remove'
        // method to safely be able to remove the current key.
        val iterator = owner.keys()
        // Depth first, so an object that only holds empty objects is itself removed. For
        // {"a":{"b":{}},"c":1} the result is {"c":1} and false. Empty arrays, strings and nulls
        // are kept; an empty owner returns true.
        while (iterator.hasNext()) {
            val obj = owner.optJSONObject(iterator.next())
            if (obj != null) {
                val objIsEmpty = removeEmptyObjects(obj)
                if (objIsEmpty) {
                    iterator.remove()
                }
            }
        }
        return owner.length() == 0
    }

    /**
     *
     * Create an instance of the CornerTreatment class for the given type.
     *
     * @param edgeTreatmentType - The type of the renderer
     * @return - An instance of the CornerTreatment class, the default is RoundedCornerTreatment if the edgeTreatmentType is unknown
     */
    @JvmStatic
    fun createStrategy(edgeTreatmentType: Int): CornerTreatment {
        // Type 0 and every unknown type give RoundedCornerTreatment; only 1 gives CutCornerTreatment.
        return when (edgeTreatmentType) {
            0 -> RoundedCornerTreatment()
            1 -> CutCornerTreatment()
            // Default return type of RoundedCornerTreatment for unknown types
            else -> RoundedCornerTreatment()
        }
    }

    /**
     *
     * Create an instance of the EdgeTreatment class.
     *
     * @return - An instance of the EdgeTreatment class
     */
    @JvmStatic
    fun createDefault(): EdgeTreatment {
        return EdgeTreatment()
    }

    /**
     * Gets the positive button.
     */
    fun AlertDialog.getPositiveButton(): Button {
        return getButton(AlertDialog.BUTTON_POSITIVE)
    }

    /**
     * Returns the title view with the specified title text or 'null' if not found.
     *
     * @param title Title to find.
     * @return Title view or 'null' if not found.
     */
    fun findTitleView(toolbar: Toolbar, title: CharSequence?): TextView? {

        // Only direct children are checked and the first matching TextView is returned.
        for (i in 0 until toolbar.childCount) {

            val child = toolbar.getChildAt(i)

            if (child is TextView) {

                if (android.text.TextUtils.equals(child.text, title)) {

                    return child
                }
            }
        }

        return null
    }

    /**
     * Adds the specified list of animators to an animator set so they all play together.
     * <p>
     * This modifies the provided list <b>in place</b> by inserting an additional [0] -> [0]
     * animator at index 0.
     *
     * @param target Target to add the animators to.
     * @param animators Animators to add to the target.
     */
    fun playAllTogether(target: AnimatorSet, animators: MutableList<Animator>) {

        val animatorsCount = animators.size

        // Calculate the duration of the set of animators by finding the one that lasts the longest.
        var totalDuration: Long = 0

        for (i in 0 until animatorsCount) {

            val animator = animators[i]

            // End time includes the start delay: animators (delay 100, duration 300) and (0, 350)
            // give 400.
            totalDuration = max(totalDuration, animator.startDelay + animator.duration)
        }

        // Insert a dummy animator at index 0 which performs a state change from [0] -> [0] over
        // the longest duration.
        val dummyAnimator = ValueAnimator.ofInt(0, 0)
        dummyAnimator.duration = totalDuration

        // The caller's list is changed; calling twice with the same list adds two placeholder
        // animators.
        animators.add(0, dummyAnimator)
        target.playTogether(animators)
    }

    /**
     * Set up the menu item enable/disable state and colour
     */
    fun setMenuItemState(item: MenuItem, enabled: Boolean, context: Context) {
        item.isEnabled = enabled
        val title = item.title.toString()
        val color = if (enabled) R.color.BRAND_ICON_TINT_INVERT else R.color.save_disabled
        val formattedTitle = SpannableString(title.uppercase()).apply {
            setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), 0, title.length, 0)
        }
        item.title = formattedTitle
    }

    fun setShadowElevation(view: View, elevation: Float) {
        val background = view.background

        // Views whose background is not a MaterialShapeDrawable are left unchanged.
        if (background is MaterialShapeDrawable) {
            val currentElevation = background.elevation

            // The shadow is rebuilt only when the elevation actually changes.
            if (currentElevation != elevation) {
                background.elevation = elevation
                background.invalidateSelf()
            }
        }
    }

    /**
     * When the drawable's overlay is enabled, sets its scroll offset to the summed elevation of
     * the view's ancestors.
     */
    fun updateScrollOffset(view: View, materialShapeDrawable: MaterialShapeDrawable) {
        val overlayProvider = materialShapeDrawable
        if (overlayProvider == null || !overlayProvider.isElevationOverlayEnabled) {
            return
        }

        var scrollOffset = 0F
        var currentParent = view.parent

        // Sums every View ancestor up to the first non-View parent; ancestors at elevation 4 and 2
        // give 6.
        while (currentParent is View) {
            scrollOffset += currentParent.elevation
            currentParent = currentParent.parent
        }

        // Refresh only on a change, as with elevation.
        if (materialShapeDrawable.parentAbsoluteElevation != scrollOffset) {
            materialShapeDrawable.parentAbsoluteElevation = scrollOffset
            materialShapeDrawable.invalidateSelf()
        }
    }

    @Throws(JSONException::class)
    fun getPropertyValue(property: JsonProperty): Any {
        val key = property.key ?: throw IllegalArgumentException("Property key cannot be null.")

        // Reserved keys are checked before the type: "baseType" must be a StringValue, any
        // "baseType." key is rejected, and "baseData" is always rejected.
        if (key == "baseType" && property !is StringValue) throw IllegalArgumentException("baseType must be a string.")

        if (key.startsWith("baseType.")) throw IllegalArgumentException("baseType must be a string.")

        if (key == "baseData") throw IllegalArgumentException("baseData must be an object.")

        val value = when (property) {
            is StringValue -> property.value
            is NumberValue -> property.value
            is BooleanValue -> property.value
            is DateValue -> IsoDateUtils.formatIsoDate(property.value)
            is ObjectValue -> property.value
            else -> throw IllegalArgumentException("Unsupported property type: ${property.type}")
        }

        // A supported type holding a null value is also rejected.
        return value ?: throw IllegalArgumentException("Value of property with key '$key' cannot be null.")
    }

    /**
     * Both bounds are inclusive: clamp(15, 0, 10) is 10 and clamp(-3, 0, 10) is 0.
     */
    fun clamp(value: Int, min: Int, max: Int): Int {
        return if (value < min) {
            min
        } else if (value > max) {
            max
        } else {
            value
        }
    }
}
