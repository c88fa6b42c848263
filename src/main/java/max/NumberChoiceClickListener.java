/*
 * Handles a choice in one of two dialogs, told apart by kind, using five captured arguments whose
 * types follow from the constructor used. Kind 0 serves the phone-choice dialog of
 * CallMeOnDialogFragment. There, which indexes the phone list: a visible entry launches the CTD
 * call status screen, and a hidden entry opens CallbackNumbersActivity to add a phone. Either way
 * the dialog closes and the activity finishes. Kind 1 serves ShareTargetDialog: which indexes the
 * displayed numbers, and the mapped number becomes an sms: URI on the shared intent. Then the
 * chosen app is launched and the send method is recorded.
 */
package max;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.cysadex.call.frontend.MakeCallActivity;
import com.cysadex.ctd.frontend.CallbackNumbersActivity;
import com.cysadex.vm.frontend.ShareTargetDialog;

import java.util.ArrayList;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class NumberChoiceClickListener implements DialogInterface.OnClickListener {
   // Selects which dialog this listener serves; the meaning of the arguments depends on it.
   public final int kind;
   public final Object arg0;
   public final Object arg1;
   public final Object arg2;
   public final Object arg3;
   public final Object arg4;

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.kind) {
      case 0: {
         ArrayList myPhones = (ArrayList) this.arg0;
         MakeCallActivity activity = (MakeCallActivity) this.arg1;
         String name = (String) this.arg2;
         String number = (String) this.arg3;
         Fragment fragment = (CallMeOnDialogFragment) this.arg4;
         CallMeOnDialogFragment unusedInstance = CallMeOnDialogFragment.instance;
         AppLog2 logger = CallMeOnDialogFragment.LOG;
         // which comes straight from the dialog position and must be a valid index into myPhones.
         NameNumberPair choice = (NameNumberPair) myPhones.get(which);
         if (choice.isVisible) {
            logger.debug("Chose a CTD source number: " + choice);
            Intent intent = activity.getIntent();
            activity.launchCtdCallStatus(choice.number, choice.name, name, number,
                  (String) (Object) intent.getParcelableExtra("display_contact_id"));
         } else {
            logger.debug("Chose to add a new phone");
            // Result code 1 is set only on the add-phone path; the call path sets no result here.
            activity.setResult(1);
            Intent intent = new Intent(activity, CallbackNumbersActivity.class);
            intent.putExtra("AddMyPhone", true);
            fragment.startActivity(intent);
         }
         // Both branches reach this point, so the activity finishes even right after starting
         // another screen.
         dialog.dismiss();
         activity.finish();
         return;
      }
      // Any kind other than 0 is handled as the share dialog; only the second constructor sets
      // kind 1.
      default: {
         ShareTargetDialog owner = (ShareTargetDialog) this.arg0;
         String[] displayNumbers = (String[]) this.arg1;
         // The ObjectRef wrappers hold the intent and the send method by reference, so values
         // stored in them before the click are read here.
         ObjectRef intent = (ObjectRef) this.arg2;
         ResolveInfo chosen = (ResolveInfo) this.arg3;
         ObjectRef method = (ObjectRef) this.arg4;
         AppLog2 unusedLogger = ShareTargetDialog.Companion.getLOG();
         // displayNumbers[which] is the label shown in the dialog, and the MMS recipient map turns
         // it into the number to send to.
         String number = owner.getMmsRecipients().get(displayNumbers[which]);
         // Only a hash of the number is written to the log.
         ShareTargetDialog.Companion.getLOG().debug("Selected number: " + PiiRedactor.instance.hash(number));
         ((Intent) intent.element).setData(Uri.parse("sms:" + number));
         owner.launchApp(chosen, (Intent) intent.element);
         owner.recordChoice((ShareTargetDialog.SendMethod) method.element);
         return;
      }
      }
   }

   public NumberChoiceClickListener(ArrayList myPhones, MakeCallActivity activity, String name, String number,
         CallMeOnDialogFragment fragment) {
      this.kind = 0;
      this.arg0 = myPhones;
      this.arg1 = activity;
      this.arg2 = name;
      this.arg3 = number;
      this.arg4 = fragment;
   }

   public NumberChoiceClickListener(ShareTargetDialog owner, String[] displayNumbers, ObjectRef intent,
         ResolveInfo chosen, ObjectRef method) {
      this.kind = 1;
      this.arg0 = owner;
      this.arg1 = displayNumbers;
      this.arg2 = intent;
      this.arg3 = chosen;
      this.arg4 = method;
   }
}
