/*
 * Dropdown dismiss listener that writes to a held delegate when the AutoCompleteTextView dropdown
 * closes. It sets the delegate's flag i to true, stores the current wall-clock milliseconds in k,
 * then calls the static f with the delegate and false.
 */
package max;

import android.widget.AutoCompleteTextView;

public class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {
   public final com.google.android.material.textfield.b delegate;

   public DropdownDismissListener(com.google.android.material.textfield.b delegate) {
      this.delegate = delegate;
   }

   @Override // android.widget.AutoCompleteTextView.OnDismissListener
   public void onDismiss() {
      com.google.android.material.textfield.b delegate = this.delegate;
      delegate.i = true;
      delegate.k = System.currentTimeMillis();
      com.google.android.material.textfield.b.f(this.delegate, false);
   }
}
