/*
 * Click listener for the validation-code screen. A caseId of 0 submits the entered code. Any other
 * value logs the click, shows the progress dialog and launches ResendValidationSmsCoroutine.
 */
package max;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ClickHandler implements View.OnClickListener {
   public final int caseId;
   public final EnterValidationCodeActivity owner;

   @Override
   public final void onClick(View view) {
      switch(this.caseId) {
      case 0: {
         EnterValidationCodeActivity activity = this.owner;
         // Throws if the owner activity is null, before anything runs.
         Intrinsics.checkNotNullParameter(activity, "this$0");
         activity.submitCode();
         return;
      }
      default: {
         EnterValidationCodeActivity activity = this.owner;
         Intrinsics.checkNotNullParameter(activity, "this$0");
         EnterValidationCodeActivity.LOG12.info("Send Validation SMS Again button click");
         // The progress dialog is shown on the click thread before the coroutine starts. The
         // coroutine is launched in the scope LifecycleScopes returns for the activity.
         activity.getProgressDialog().show();
         BuildersKt.launch(LifecycleScopes.lifecycleScopeOf(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResendValidationSmsCoroutine(activity, null));
         return;
      }
      }
   }

   public ClickHandler(EnterValidationCodeActivity owner, int caseId) {
      this.caseId = caseId;
      this.owner = owner;
   }
}
