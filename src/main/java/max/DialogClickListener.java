/*
 * One DialogInterface.OnClickListener shared by many screens. Each constructor fixes caseId from
 * the static type of its target. onClick switches on caseId, casts target back to that type and
 * runs that screen's handling: logging, finishing activities, starting intents or a service, or
 * calling back into the target. The two CurrentChatsFragment constructors also fill extra, which
 * only cases 31 and 32 read. Because the cast follows caseId, caseId and target only stay
 * consistent because they are set together in each constructor.
 */
package max;

import androidx.fragment.app.FragmentActivity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.cysadex.call.AudioRoute;
import com.cysadex.call.frontend.CallRatingActivity;
import com.cysadex.call.frontend.InCallActivity;
import com.cysadex.call.frontend.MakeCallActivity;
import com.cysadex.call.frontend.PostDialDialogActivity;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.engine.AppService;
import com.cysadex.engine.LogoutBlockReason;
import com.cysadex.global.frontend.SplashScreenActivity;
import com.cysadex.im.frontend.conversation.IMFragment;
import com.cysadex.im.frontend.textsender.TextSender;
import com.cysadex.login.changepassword.ChangeExpiredPasswordActivity;
import com.cysadex.login.frontend.ChooseCallingModeActivity;
import com.cysadex.login.frontend.LoginActivity;
import com.cysadex.meeting.frontend.InviteMeetingParticipantsActivity;
import com.cysadex.meeting.frontend.ScheduleMeetingActivity;
import com.cysadex.settings.frontend.SettingsActivity;
import com.cysadex.settings.frontend.SettingsFragment;
import com.cysadex.settings.frontend.SettingsView;
import com.cysadex.tutorial.frontend.MobileNumberEntryActivity;
import com.cysadex.util.frontend.MessageActivity;
import com.cysadex.vm.frontend.DeletedItemsListFragment;
import com.cysadex.vm.frontend.InboxListFragment;
import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import org.koin.core.component.KoinComponent;
import kotlin.collections.ArraysKt;

/**
 * Shared dialog button handler; caseId selects which screen's handling runs for the target.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
   /**
    * Set only by the constructors, one value per target type. The value 29 has no case label and
    * reaches the default branch.
    */
   public final int caseId;
   /**
    * The object the selected branch acts on. Its runtime type must match the cast in that caseId's
    * branch, or onClick throws ClassCastException.
    */
   public final Object target;

   /**
    * The button index, which, is ignored by most branches. Only cases 2, 9 and 23 read it as a list
    * position, and cases 6, 8, 11, 15 and 21 pass it on.
    */
   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      // Each branch casts target to the type its constructor accepted. The Intrinsics checks throw
      // if the target, or a parameter they name, is null.
      switch (this.caseId) {
         case 0: {
            CallRatingActivity activity = (CallRatingActivity) this.target;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            // Declining extra feedback records an Accepted=false event and then closes the rating
            // screen.
            CallRatingActivity.LOG.info("Chose not to send additional feedback");
            AnalyticsTracker.trackEventWithData(activity.getAnalytics(), "Call rating feedback", "Accepted", Boolean.FALSE, false, 8);
            activity.finish();
            return;
         }
         case 1: {
            MakeCallActivity activity = (MakeCallActivity) this.target;
            Intrinsics.checkNotNullParameter(activity, "$activity");
            Intrinsics.checkNotNullParameter(dialogInterface, "dialog1");
            CallMeOnDialogFragment.LOG.info("Clicked cancel to cancel select CTD source");
            // Cancel on the source picker hands the dialog back to MakeCallActivity, which does
            // its own dismiss handling.
            activity.handleDialogDismiss(dialogInterface);
            return;
         }
         case 2: {
            InCallActivity inCall = (InCallActivity) this.target;
            AudioRoute speaker = AudioRoute.SPEAKER;
            AudioRoute route = AudioRoute.EARPIECE;
            Intrinsics.checkNotNullParameter(inCall, "this$0");
            Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
            // Maps the list position to a route. A position of 0 keeps EARPIECE, 1 gives SPEAKER
            // and 2 gives BLUETOOTH; any other position also stays EARPIECE. For example, which=1
            // sets route to SPEAKER, so speakerSelected is true.
            if (which != 0) {
               if (which != 1) {
                  if (which == 2) {
                     route = AudioRoute.BLUETOOTH;
                  }
               } else {
                  route = speaker;
               }
            }

            InCallActivity.LOG.info("Chose to use audio route: " + route);
            boolean speakerSelected;
            if (speaker == route) {
               speakerSelected = true;
            } else {
               speakerSelected = false;
            }

            // The analytics event records only whether the speaker was chosen, plus the call type,
            // not which of the other routes was picked.
            inCall.getAnalytics().trackEventWithParams("Call speaker", "Button selected", speakerSelected, "Call type", inCall.getCallType());
            inCall.getAudioRouteManager().setRoute(route);
            dialogInterface.dismiss();
            return;
         }
         case 3: {
            PostDialDialogActivity activity = (PostDialDialogActivity) this.target;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(dialogInterface, "dialog1");
            // Starts AppService with the CONTINUE_POSTDIAL action. All extras from the activity's
            // launch intent are copied, so the service receives whatever that intent carried.
            Intent serviceIntent = new Intent(activity, AppService.class);
            serviceIntent.setAction("com.cysadex.cp.New_Horizon_Communications_1216.call.CONTINUE_POSTDIAL");
            serviceIntent.putExtras(activity.getIntent());
            activity.startService(serviceIntent);
            dialogInterface.dismiss();
            return;
         }
         case 4: {
            CallLogFragment.CallLogClearDialog clearDialog = (CallLogFragment.CallLogClearDialog) this.target;
            Intrinsics.checkNotNullParameter(clearDialog, "this$0");
            CallLogFragment.LOG.info("Confirmed clearing call list");
            // The clear dialog reaches the call log through its target fragment. If that fragment
            // is not a CallLogFragment, callLog is null and checkNotNull throws before anything is
            // cleared.
            Fragment targetFragment = clearDialog.getTargetFragment();
            CallLogFragment callLog;
            if (targetFragment instanceof CallLogFragment) {
               callLog = (CallLogFragment) targetFragment;
            } else {
               callLog = null;
            }

            Intrinsics.checkNotNull(callLog);
            CallLogFragment.LOG.debug("Clear call list");
            // Looks up AnalyticsTracker through Koin. It uses the fragment's own scope when the
            // fragment is a KoinScopeComponent, and otherwise the root scope of the global Koin
            // registry.
            AnalyticsTracker analytics = (AnalyticsTracker) ((Object) callLog instanceof KoinScopeComponent
                  ? ((KoinScopeComponent) (Object) callLog).getScope()
                  : KoinComponent.DefaultImpls.getKoin(callLog).getScopeRegistry().getRootScope())
                  .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
            analytics.trackEvent("CL clear list");
            LogDao logDao = callLog.callLogService;
            // callLogService may be null. In that case nothing is cleared, but the list is still
            // reloaded.
            if (logDao != null) {
               logDao.clearCallList();
            }

            callLog.requestReload();
            return;
         }
         case 5: {
            ServiceProviderSelectionActivity activity = (ServiceProviderSelectionActivity) this.target;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(dialogInterface, "$noName_0");
            ServiceProviderSelectionActivity.log.info("Clicked 'OK' button");
            activity.finish();
            return;
         }
         case 6:
            // OK on the pinning dialog is handled by a static helper on BaseActivity, which
            // receives the dialog and the button index.
            BaseActivity.onPinningDialogOk((BaseActivity) this.target, dialogInterface, which);
            return;
         case 7: {
            BaseScopedActivity activity = (BaseScopedActivity) this.target;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            BaseScopedActivity.LOG.info("Clicked 'OK' on the pinning failure dialog");
            activity.paused = false;
            activity.getViewModel().setFailed();
            return;
         }
         case 8:
            // Same pattern as case 6, using BaseListActivity's static handler for the pinning
            // failure dialog.
            BaseListActivity.onPinningFailureDialogOk((BaseListActivity) this.target, dialogInterface, which);
            return;
         case 9: {
            AppChooser chooser = (AppChooser) this.target;
            Intrinsics.checkNotNullParameter(chooser, "this$0");
            Intrinsics.checkNotNullParameter(dialogInterface, "$noName_0");
            AppChooser.LOG.info("Clicked on application chooser item: " + which);
            // which indexes mResolvedApps, so the chooser items must be listed in the same order. An
            // index past the end throws.
            Dialog dialog = chooser.createDialogForApp(chooser.resolvedApps.get(which));
            // createDialogForApp may return null, and then the click shows nothing.
            if (dialog != null) {
               dialog.show();
            }

            return;
         }
         case 10: {
            GroupContactDetailsFragment fragment = (GroupContactDetailsFragment) this.target;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            GroupContactDetailsFragment.LOG.info("Selected Sign into Chat");
            // Starts the chat screen from the fragment's context. requireContext throws
            // IllegalStateException if the fragment is no longer attached.
            Context context = fragment.requireContext();
            ImHelper imHelper = ImHelper.INSTANCE;
            Context chatContext = fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(chatContext, "requireContext()");
            context.startActivity(imHelper.createChatIntent(chatContext, false));
            return;
         }
         case 11: {
            Function1<Integer, Unit> callback = (Function1<Integer, Unit>) this.target;
            Intrinsics.checkNotNullParameter(callback, "$dialogInterfaceCallback");
            LocationPermissionDialogFragment.LOG.info("Clicked 'OK'");
            // Passes the button index unchanged to the callback supplied to the Function1
            // constructor.
            callback.invoke(which);
            return;
         }
         case 12: {
            AccountService account = (AccountService) this.target;
            LogoutBlockReason.logger.info("Clicked 'Confirm' on OTP logout warning dialog");
            // A null AccountService is tolerated: the click is still logged, but no logout is
            // performed.
            if (account != null) {
               account.logout("OTP logout warning confirmed");
            }

            return;
         }
         case 13: {
            ErrorDialog errorDialog = (ErrorDialog) this.target;
            Intrinsics.checkNotNullParameter(errorDialog, "this$0");
            ErrorDialog.logger.info("Clicked OK");
            // Finishes the activity first, then removes the account through the static
            // ErrorDialog.appLog, which must be non-null or checkNotNull throws. It then opens the
            // splash screen with ForceAddAccount set and finally drops the stored error message
            // preference.
            errorDialog.requireActivity().finish();
            MainTabHelper mainTabHelper = ErrorDialog.appLog;
            Intrinsics.checkNotNull(mainTabHelper);
            mainTabHelper.removeAccount();
            Intent splashIntent = new Intent(errorDialog.getActivity(), SplashScreenActivity.class);
            splashIntent.putExtra("ForceAddAccount", true);
            errorDialog.startActivity(splashIntent);
            PreferenceStore2.INSTANCE.remove("com.cysadex.cp.New_Horizon_Communications_1216.ErrorMessage", false);
            return;
         }
         case 14: {
            Intent intent = (Intent) this.target;
            MainTabHelper.LOG.info("Clicked OK on error message dialog");
            // After the extra is removed, that intent no longer carries the error id if it is
            // inspected again.
            intent.removeExtra("error_message_id");
            return;
         }
         case 15: {
            ConfirmDialogFragment fragment = (ConfirmDialogFragment) this.target;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            ConfirmDialogFragment.LOG.info("Clicked 'Confirm'");
            PreferenceStore2 preferences = PreferenceStore2.INSTANCE;
            // Saves the don't-ask-again checkbox state under the fragment's preference name, then
            // forwards the same dialog and button to the fragment's own listener. All three
            // lateinit fields must have been set; otherwise an
            // UninitializedPropertyAccessException is thrown before anything is saved or
            // forwarded.
            String preferenceName = fragment.preferenceName;
            if (preferenceName == null) {
               Intrinsics.throwUninitializedPropertyAccessException("preferenceName");
               throw null;
            } else {
               CheckBox dontAskAgainCheckbox = fragment.dontAskAgainBox;
               if (dontAskAgainCheckbox == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("dontAskAgainCheckbox");
                  throw null;
               } else {
                  preferences.putBoolean(preferenceName, dontAskAgainCheckbox.isChecked());
                  DialogInterface.OnClickListener listener = fragment.listener;
                  if (listener == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("listener");
                     throw null;
                  } else {
                     listener.onClick(dialogInterface, which);
                     return;
                  }
               }
            }
         }
         case 16: {
            IMFragment imFragment = (IMFragment) this.target;
            Intrinsics.checkNotNullParameter(imFragment, "this$0");
            // Finds the text chat fragment by R.id.textChat and hides its keyboard before leaving.
            // A missing fragment, or one that is not a TextSender, makes checkNotNull throw.
            Fragment fragment = imFragment.requireFragmentManager().findFragmentById(R.id.textChat);
            TextSender sender;
            if (fragment instanceof TextSender) {
               sender = (TextSender) fragment;
            } else {
               sender = null;
            }

            Intrinsics.checkNotNull(sender);
            sender.hideKeyboard();
            IMFragment.Companion companion = IMFragment.Companion;
            FragmentActivity hostActivity = imFragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(hostActivity, "requireActivity()");
            String[] conversationIds = imFragment.conversationIds;
            if (conversationIds == null) {
               Intrinsics.throwUninitializedPropertyAccessException("conversationIds");
               throw null;
            }

            // Leaves only the first conversation id. ArraysKt.first throws NoSuchElementException
            // if the array is empty.
            companion.leaveConversation(hostActivity, ArraysKt.first(conversationIds));
            return;
         }
         case 17: {
            ChangeExpiredPasswordActivity activity = (ChangeExpiredPasswordActivity) this.target;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            dialogInterface.dismiss();
            activity.finish();
            return;
         }
         case 18: {
            PasswordExpiryChecker checker = (PasswordExpiryChecker) this.target;
            Intrinsics.checkNotNullParameter(checker, "this$0");
            Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
            dialogInterface.dismiss();
            // Opens SettingsActivity with the ChangePassword extra and the
            // CATEGORY_CHANGE_PASSWORD category. The activity is started from the checker's stored
            // context, not from the dialog.
            Context context = checker.context;
            Intent settingsIntent = new Intent();
            settingsIntent.setClass(checker.context, SettingsActivity.class);
            settingsIntent.putExtra("ChangePassword", true);
            settingsIntent.addCategory("CATEGORY_CHANGE_PASSWORD");
            context.startActivity(settingsIntent);
            return;
         }
         case 19: {
            LoginActivity activity = (LoginActivity) this.target;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            LoginActivity.LOG.info("Dismissed 'Login Failed' dialog via OK button");
            // removeDialog drops managed dialog 1, so a later showDialog call for that id creates
            // it anew instead of reusing the old instance.
            activity.removeDialog(1);
            return;
         }
         case 20: {
            PasswordResetSuccessDialog dialog = (PasswordResetSuccessDialog) this.target;
            Intrinsics.checkNotNullParameter(dialog, "this$0");
            Intrinsics.checkNotNullParameter(dialogInterface, "$noName_0");
            PasswordResetSuccessDialog.logger.info("Clicked OK from successful password reset dialog");
            // Closes the hosting activity. requireActivity throws if the dialog is no longer
            // attached.
            dialog.requireActivity().finish();
            return;
         }
         case 21:
            ((InviteMeetingParticipantsActivity) this.target).cancelMeeting(dialogInterface, which);
            return;
         case 22: {
            MeetingControl meetingControl = (MeetingControl) this.target;
            MeetingUiHelper.LOGGER.info("Chooses to return to meeting");
            // Throws if no MeetingControl was supplied; otherwise all meeting state held by it is
            // cleared through clearAll.
            Intrinsics.checkNotNull(meetingControl);
            meetingControl.clearAll();
            return;
         }
         case 23: {
            ScheduleMeetingActivity activity = (ScheduleMeetingActivity) this.target;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
            // which indexes AudioOption.values(), so the dialog items must follow the enum's
            // declaration order. An index past the end throws.
            MeetingData.AudioOption audioOption = MeetingData.AudioOption.values()[which];
            // Stores the option on the activity, then shows its labelResId string in the audio
            // option cell, which must exist or checkNotNull throws.
            activity.setAudioOption(audioOption);
            SettingsView audioOptionCell = activity.getAudioOptionCell();
            Intrinsics.checkNotNull(audioOptionCell);
            Intrinsics.checkNotNull(audioOption);
            audioOptionCell.setValue(activity.getString(audioOption.labelResId));
            dialogInterface.dismiss();
            return;
         }
         case 24: {
            TimeZonePickerDialog dialog = (TimeZonePickerDialog) this.target;
            Intrinsics.checkNotNullParameter(dialog, "this$0");
            // Dismisses through the picker itself rather than through the dialogInterface passed
            // in.
            dialog.dismiss();
            return;
         }
         case 25: {
            Function0<Unit> negativeAction = (Function0<Unit>) this.target;
            Intrinsics.checkNotNullParameter(negativeAction, "$negativeAction");
            OverlayPermissionHelper.log.info("Clicked 'Cancel' on the ask for overlay permission dialog");
            // Runs the caller's cancel action. The button index is not passed on, unlike the
            // Function1 case.
            negativeAction.invoke();
            return;
         }
         case 26: {
            SettingDialog dialog = (SettingDialog) this.target;
            Intrinsics.checkNotNullParameter(dialog, "this$0");
            // Cancel on a setting dialog only reports a Cancelled event under the setting's name;
            // no setting is changed in this branch.
            dialog.getErrorReporter().trackEventWithParams("Setting changed", "Setting changed", dialog.getSettingName(), "Cancelled", "Cancelled");
            return;
         }
         case 27: {
            SettingsFragment fragment = (SettingsFragment) this.target;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            SettingsFragment.log.info("Clicked 'Yes' on the 'Changed your SIM card?' dialog");
            MobileNumberPresenter presenter = fragment.getSettingsViewModel();
            int mode;
            // Native voice wins over push-to-cell. Mode 0 means neither is allowed: screen becomes
            // -1, intent stays null and nothing starts. Modes 1 and 2 choose screen 1 or 2 from
            // {1, 2} through EnumMappings.toZeroBasedIndex. Screen 1 opens mobile number entry;
            // screen 2 opens calling-mode choice with LaunchedFromSettings set.
            if (presenter.cosInterface.isNativeVoiceAllowed()) {
               mode = 2;
            } else if (presenter.cosInterface.isPushToCellAllowed()) {
               mode = 1;
            } else {
               mode = 0;
            }

            int screen;
            if (mode == 0) {
               screen = -1;
            } else {
               screen = new int[]{1, 2}[EnumMappings.toZeroBasedIndex(mode)];
            }

            Intent intent;
            if (screen == 1) {
               intent = new Intent(fragment.getContext(), MobileNumberEntryActivity.class);
            } else if (screen != 2) {
               intent = null;
            } else {
               intent = new Intent(fragment.getContext(), ChooseCallingModeActivity.class);
               intent.putExtra("LaunchedFromSettings", true);
            }

            if (intent != null) {
               fragment.startActivity(intent);
            }

            return;
         }
         case 28: {
            MessageActivity activity = (MessageActivity) this.target;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            activity.finish();
            return;
         }
         case 31: {
            // Delete confirmed from the chats list: AppService deletes the conversations.
            CurrentChatsFragment fragment = (CurrentChatsFragment) this.target;
            // extra holds the String[] given to the first CurrentChatsFragment constructor.
            // requireActivity throws if the fragment is detached.
            IMFragment.Companion.deleteConversation(fragment.requireActivity(), (String[]) this.extra);
            return;
         }
         case 32: {
            // Leave confirmed from the chats list.
            CurrentChatsFragment fragment = (CurrentChatsFragment) this.target;
            // extra holds the single id given to the second CurrentChatsFragment constructor.
            IMFragment.Companion.leaveConversation(fragment.requireActivity(), (String) this.extra);
            return;
         }
         default: {
            // Reached only by caseId 29, which only the ConfirmDeleteAllDialogFragment constructor
            // sets.
            ConfirmDeleteAllDialogFragment dialog = (ConfirmDeleteAllDialogFragment) this.target;
            Intrinsics.checkNotNullParameter(dialog, "this$0");
            Intrinsics.checkNotNullParameter(dialogInterface, "$noName_0");
            ConfirmDeleteAllDialogFragment.LOG.info("Confirmed deletion of all messages");
            // The target fragment decides what is deleted. If it is neither list type, or the
            // trash list's voicemailService is null, the click only logs.
            Fragment targetFragment = dialog.getTargetFragment();
            InboxListFragment inbox;
            if (targetFragment instanceof InboxListFragment) {
               inbox = (InboxListFragment) targetFragment;
            } else {
               inbox = null;
            }

            // An inbox list deletes its messages; the trash list (Empty Deleted Items) empties the trash.
            if (inbox != null) {
               inbox.deleteAllMessages();
            } else if (targetFragment instanceof DeletedItemsListFragment && ((DeletedItemsListFragment) targetFragment).voicemailService != null) {
               ((DeletedItemsListFragment) targetFragment).voicemailService.deleteAll(2);
            }

            return;
         }
      }
   }

   /**
    * Overloads are chosen by the compile-time type of the argument, so the declared type at the
    * call site decides which caseId is used.
    */
   public DialogClickListener(Intent target) {
      caseId = 14;
      this.target = target;
   }

   public DialogClickListener(CallRatingActivity target) {
      caseId = 0;
      this.target = target;
   }

   public DialogClickListener(MakeCallActivity target) {
      caseId = 1;
      this.target = target;
   }

   public DialogClickListener(PostDialDialogActivity target) {
      caseId = 3;
      this.target = target;
   }

   public DialogClickListener(InCallActivity target) {
      caseId = 2;
      this.target = target;
   }

   public DialogClickListener(IMFragment target) {
      caseId = 16;
      this.target = target;
   }

   public DialogClickListener(ChangeExpiredPasswordActivity target) {
      caseId = 17;
      this.target = target;
   }

   public DialogClickListener(LoginActivity target) {
      caseId = 19;
      this.target = target;
   }

   public DialogClickListener(InviteMeetingParticipantsActivity target) {
      caseId = 21;
      this.target = target;
   }

   public DialogClickListener(ScheduleMeetingActivity target) {
      caseId = 23;
      this.target = target;
   }

   public DialogClickListener(SettingsFragment target) {
      caseId = 27;
      this.target = target;
   }

   public DialogClickListener(MessageActivity target) {
      caseId = 28;
      this.target = target;
   }

   public DialogClickListener(ErrorDialog target) {
      caseId = 13;
      this.target = target;
   }

   public DialogClickListener(ServiceProviderSelectionActivity target) {
      caseId = 5;
      this.target = target;
   }

   public DialogClickListener(CallLogFragment.CallLogClearDialog target) {
      caseId = 4;
      this.target = target;
   }

   public DialogClickListener(PasswordResetSuccessDialog target) {
      caseId = 20;
      this.target = target;
   }

   public DialogClickListener(PasswordExpiryChecker target) {
      caseId = 18;
      this.target = target;
   }

   public DialogClickListener(ConfirmDeleteAllDialogFragment target) {
      // 29 has no case label, so this target is handled in onClick's default branch.
      caseId = 29;
      this.target = target;
   }

   public DialogClickListener(AppChooser target) {
      caseId = 9;
      this.target = target;
   }

   /**
    * A Function0 target is run as a cancel action that ignores the button. A Function1 target, in
    * case 11, receives the button index instead.
    */
   public DialogClickListener(Function0<Unit> target) {
      caseId = 25;
      this.target = target;
   }

   public DialogClickListener(ConfirmDialogFragment target) {
      caseId = 15;
      this.target = target;
   }

   public DialogClickListener(GroupContactDetailsFragment target) {
      caseId = 10;
      this.target = target;
   }

   public DialogClickListener(Function1<Integer, Unit> target) {
      caseId = 11;
      this.target = target;
   }

   public DialogClickListener(MeetingControl target) {
      caseId = 22;
      this.target = target;
   }

   public DialogClickListener(AccountService target) {
      caseId = 12;
      this.target = target;
   }

   public DialogClickListener(BaseActivity target) {
      caseId = 6;
      this.target = target;
   }

   public DialogClickListener(BaseScopedActivity target) {
      caseId = 7;
      this.target = target;
   }

   public DialogClickListener(BaseListActivity target) {
      caseId = 8;
      this.target = target;
   }

   /** The conversations (case 31) or the conversation (case 32) the chats list asks about. */
   public Object extra;

   /**
    * Only the two CurrentChatsFragment overloads fill extra; every other constructor leaves it
    * null.
    */
   public DialogClickListener(CurrentChatsFragment target, String[] conversationIds) {
      caseId = 31;
      this.target = target;
      this.extra = conversationIds;
   }

   public DialogClickListener(CurrentChatsFragment target, String conversationId) {
      caseId = 32;
      this.target = target;
      this.extra = conversationId;
   }

   public DialogClickListener(SettingDialog target) {
      caseId = 26;
      this.target = target;
   }

   public DialogClickListener(TimeZonePickerDialog target) {
      caseId = 24;
      this.target = target;
   }
}
