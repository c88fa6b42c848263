/*
 * Turns emoji support on or off for a TextView by keeping two things in step: an emoji input
 * filter in the view's filter array and an emoji wrapper around its transformation method. The
 * constructor picks one of two strategies. EnabledHelper applies changes directly. DisabledHelper
 * forwards to an inner EnabledHelper only when its compat check passes; otherwise it leaves
 * filters and transformation untouched and only records the enabled flag. Every method of
 * HelperInternal throws, so only the two subclasses do any work.
 */
package max;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import java.util.Objects;
import androidx.emoji2.viewsintegration.EmojiInputFilter;
import androidx.emoji2.viewsintegration.EmojiTransformationMethod;

public final class EmojiTextViewHelper {
    public final HelperInternal helper;

    /**
     * Gates every change on isEmojiCompatUnavailable, which is checked on each call, so the
     * behaviour follows the state at the time of the call.
     */
    public static class DisabledHelper extends HelperInternal {
        public final EnabledHelper enabledHelper;

        public DisabledHelper(TextView textView) {
            this.enabledHelper = new EnabledHelper(textView);
        }

        @Override
        public InputFilter[] getFilters(InputFilter[] filters) {
            return isEmojiCompatUnavailable() ? filters : this.enabledHelper.getFilters(filters);
        }

        @Override
        public boolean isEnabled() {
            return this.enabledHelper.enabled;
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Without compat only the flag is stored, so the view's filters and transformation
            // stay as they are.
            if (isEmojiCompatUnavailable()) {
                this.enabledHelper.enabled = enabled;
            } else {
                this.enabledHelper.setEnabled(enabled);
            }
        }

        @Override
        public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            return isEmojiCompatUnavailable() ? transformationMethod : this.enabledHelper.wrapTransformationMethod(transformationMethod);
        }

        @Override
        public void applyTransformation(boolean apply) {
            if (isEmojiCompatUnavailable()) {
                return;
            }
            EnabledHelper enabledHelper = this.enabledHelper;
            Objects.requireNonNull(enabledHelper);
            if (apply) {
                enabledHelper.textView.setTransformationMethod(enabledHelper.wrapTransformationMethod(enabledHelper.textView.getTransformationMethod()));
            }
        }

        public final boolean isEmojiCompatUnavailable() {
            return !androidx.emoji2.text.b.c();
        }
    }

    public static class EnabledHelper extends HelperInternal {
        public final EmojiInputFilter emojiFilter;
        public boolean enabled;
        public final TextView textView;

        /**
         * Starts enabled; the filter is created once and reused, so the identity test in
         * getFilters can find it again.
         */
        public EnabledHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.emojiFilter = new EmojiInputFilter(textView);
        }

        @Override
        public InputFilter[] getFilters(InputFilter[] filters) {
            // match is 0 when this helper's own filter is already in the array and 65535
            // otherwise; only the 0 case is tested below.
            char match;
            if (this.enabled) {
                int length = filters.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        match = 65535;
                        break;
                    } else if (filters[i] == this.emojiFilter) {
                        match = 0;
                        break;
                    } else {
                        i++;
                    }
                }
                // The filter is already present, so the array is returned unchanged and repeated
                // calls never add duplicates.
                if (match == 0) {
                    return filters;
                }
                // Appends the filter at the end; for example, two existing filters give a
                // three-element array with the emoji filter at index 2.
                InputFilter[] extendedFilters = new InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, extendedFilters, 0, length);
                extendedFilters[length] = this.emojiFilter;
                return extendedFilters;
            } else if (filters.length != 0) {
                // Keys are the indexes to drop; for example, filters [A, E, B], where E is an
                // emoji filter, record index 1 and yield [A, B].
                SparseArray emojiFilterPositions = new SparseArray(1);
                for (int i = 0; i < filters.length; i++) {
                    if (filters[i] instanceof EmojiInputFilter) {
                        emojiFilterPositions.put(i, filters[i]);
                    }
                }
                if (emojiFilterPositions.size() == 0) {
                    return filters;
                }
                int length = filters.length;
                InputFilter[] remainingFilters = new InputFilter[filters.length - emojiFilterPositions.size()];
                int target = 0;
                for (int i = 0; i < length; i++) {
                    if (emojiFilterPositions.indexOfKey(i) < 0) {
                        remainingFilters[target] = filters[i];
                        target++;
                    }
                }
                return remainingFilters;
            } else {
                return filters;
            }
        }

        @Override
        public boolean isEnabled() {
            return this.enabled;
        }

        @Override
        public void setEnabled(boolean enabled) {
            // The flag is set before rewrapping and refiltering, because both steps read it to
            // decide whether to add or remove emoji support.
            this.enabled = enabled;
            this.textView.setTransformationMethod(wrapTransformationMethod(this.textView.getTransformationMethod()));
            TextView textView = this.textView;
            textView.setFilters(getFilters(textView.getFilters()));
        }

        @Override
        public void applyTransformation(boolean apply) {
            if (apply) {
                this.textView.setTransformationMethod(wrapTransformationMethod(this.textView.getTransformationMethod()));
            }
        }

        @Override
        public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            if (this.enabled) {
                // Password transformations are left unwrapped, and a method that is already
                // wrapped is not wrapped twice.
                return ((transformationMethod instanceof EmojiTransformationMethod) || (transformationMethod instanceof PasswordTransformationMethod)) ? transformationMethod : new EmojiTransformationMethod(transformationMethod);
            } else if (!(transformationMethod instanceof EmojiTransformationMethod)) {
                return transformationMethod;
            } else {
                // When disabled, unwraps one layer to restore the method that was wrapped.
                return ((EmojiTransformationMethod) transformationMethod).mTransformationMethod;
            }
        }
    }

    public static class HelperInternal {
        public InputFilter[] getFilters(InputFilter[] filters) {
            throw null;
        }

        public boolean isEnabled() {
            throw null;
        }

        public void applyTransformation(boolean apply) {
            throw null;
        }

        public void setEnabled(boolean enabled) {
            throw null;
        }

        public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            throw null;
        }
    }

    /**
     * skipCompatCheck true selects EnabledHelper, which changes the view regardless of compat
     * state; false selects the gated DisabledHelper.
     */
    public EmojiTextViewHelper(TextView textView, boolean skipCompatCheck) {
        UiUtils.checkNotNull(textView, "textView cannot be null");
        if (!skipCompatCheck) {
            this.helper = new DisabledHelper(textView);
        } else {
            this.helper = new EnabledHelper(textView);
        }
    }
}
