/*
 * Holds four optional views for one contact row and compares them by value. The five-argument
 * constructor nulls each argument whose bit is set in defaults. The no-argument form passes 15,
 * which sets all four bits, so every view is null. equals, hashCode and toString each cover all
 * four fields in the same order, so two instances holding the same views are equal and hash alike.
 */
package max;

import android.widget.ImageView;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

public final class ContactViews {
    public final TextView nameView;
    public final TextView numberView;
    public final ImageView imageView;
    public final TextView initialsView;

    public ContactViews() {
        this(null, null, null, null,15);
    }

    public ContactViews(TextView nameView, TextView numberView,
                        ImageView imageView, TextView initialsView) {
        this.nameView = nameView;
        this.numberView = numberView;
        this.imageView = imageView;
        this.initialsView = initialsView;
    }

    // Bits set in defaults replace the matching argument with null
    public ContactViews(TextView nameView, TextView numberView,
                        ImageView imageView, TextView initialsView, int defaults) {
        // Bit 1 clears nameView, bit 2 clears numberView, bit 4 clears imageView and bit 8 clears
        // initialsView. For example, defaults 9 clears nameView and initialsView.
        this((defaults & 1) != 0 ? null : nameView, (defaults & 2) != 0 ? null : numberView, (defaults & 4) != 0 ? null : imageView, (defaults & 8) != 0 ? null : initialsView);
    }

    @Override
    public boolean equals(Object other) {
        if(this == other){
            return true;
        }
        if(other instanceof ContactViews){
            ContactViews otherContactViews = (ContactViews) other;

            // Fields are compared in declaration order through Intrinsics.areEqual, and the first mismatch
            // returns false.
            if(!(Intrinsics.areEqual(this.nameView, otherContactViews.nameView))){
                return false;
            }

            if(!(Intrinsics.areEqual(this.numberView, otherContactViews.numberView))){
                return false;
            }

            if(!(Intrinsics.areEqual(this.imageView, otherContactViews.imageView))){
                return false;
            }

            return Intrinsics.areEqual(this.initialsView, otherContactViews.initialsView) ;

        }
        return false;
    }

    @Override
    public int hashCode() {
        // Field hashes, with 0 for null, combine as ((n*31 + m)*31 + i)*31 + t, where n, m, i and
        // t are the four fields' hashes in declaration order.
        int result = (nameView == null ? 0 : nameView.hashCode()) * 31;
        result = (result + (numberView == null ? 0 : numberView.hashCode())) * 31;
        result = (result + (imageView == null ? 0 : imageView.hashCode())) * 31;
        return result + (initialsView == null ? 0 : initialsView.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A null view is appended as the text null by StringBuilder.
        builder.append("ContactViews(nameView=").append(nameView).append(", numberView=").append(numberView);
        builder.append(", imageView=").append(imageView).append(", initialsView=").append(initialsView).append(')');
        return builder.toString();
    }
}
