/*
 * Tracks whether the user's password has expired or is near expiry, using the stored maximum age,
 * last change date and aged flag. The constructor computes passwordDaysLeft, expiryText and
 * passwordExpired once, and checkPasswordExpiry acts on those cached values. After the stored data
 * changes, refreshExpiry or computePasswordExpired must run again. An expired password opens the
 * change-password screen and posts a notification. A password expiring within five days shows a
 * warning dialog at most once per calendar day, and never while a call screen is the context.
 */
package max;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.cysadex.call.frontend.AddCallActivity;
import com.cysadex.call.frontend.InCallActivity;
import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.login.changepassword.ChangeExpiredPasswordActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class PasswordExpiryChecker implements KoinComponent {

	public static final AppLog2 log = new AppLog2(PasswordExpiryChecker.class);

	public final Context context;
	public final PasswordExpirationPrefs prefs;
	public final ExpiryNotifier notifier;
	public final DateHelper dateHelper;

	public boolean passwordExpired;
	public int passwordDaysLeft;
	public String expiryText;

	public PasswordExpiryChecker(Context context) {
		PasswordExpirationPrefs prefs = new PasswordExpirationPrefs();
		ExpiryNotifier notifier = new ExpiryNotifier(context);
		DateHelper dateHelper = new DateHelper();
		this.context = context;
		this.prefs = prefs;
		this.notifier = notifier;
		this.dateHelper = dateHelper;
		this.refreshExpiry();
	}

	/**
	 * suppressDialog blocks only the warning dialog; the expired redirect still happens.
	 */
	public final void checkPasswordExpiry(boolean suppressDialog) {
		Calendar todayCalendar = Calendar.getInstance();
		Calendar storedCalendar = Calendar.getInstance();
		storedCalendar.setTimeInMillis(prefs.getLong("PREFERENCE_PASSWORD_DIALOG_SHOWN", 0L));
		// Compares the calendar day, not 24 hours, so a dialog shown late yesterday does not block
		// today's. With nothing stored (0), the day never matches today.
		boolean isDialogShown = todayCalendar.get(Calendar.YEAR) == storedCalendar.get(Calendar.YEAR)
				&& todayCalendar.get(Calendar.MONTH) == storedCalendar.get(Calendar.MONTH)
				&& todayCalendar.get(Calendar.DAY_OF_MONTH) == storedCalendar.get(Calendar.DAY_OF_MONTH);
		boolean isActivityValidForDialog = !(this.context instanceof InCallActivity) && !(this.context instanceof AddCallActivity);

		log.info("Check password expired redirect. Expired: " + this.passwordExpired + " passwordDaysLeft: " + this.passwordDaysLeft + " dialogWasShown: " + isDialogShown + " dialogAllowed: " + isActivityValidForDialog);
		if (this.passwordExpired && isActivityValidForDialog) {
			log.info("Redirect user to change password screen as user password has expired");
			Context context = this.context;
			Intent intent = new Intent();
			intent.setClass(this.context, ChangeExpiredPasswordActivity.class);
			context.startActivity(intent);
			this.showExpiredNotification();
		} else if (this.passwordDaysLeft <= 5 && !isDialogShown && isActivityValidForDialog && !suppressDialog) {
			log.info("Show password will expire dialog as user password will expire soon");
			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
			int daysLeft = this.passwordDaysLeft;
			String title;
			// Zero or negative days use the single expires-today title. Positive counts pick a
			// plural form, e.g. 3 picks the form for three days.
			if (daysLeft > 0) {

				String plurals = this.context.getResources().getQuantityString(R.plurals.password_expiration_dialog_title, daysLeft, Integer.valueOf(daysLeft));
				title = plurals;
			} else {
				title = this.context.getResources().getString(R.string.password_expiration_today_dialog_title);
			}
			builder.setTitle(title);
			String message = this.context.getResources().getString(R.string.password_expiration_dialog_message);
			builder.setMessage(message);

			builder.setNegativeButton(R.string.password_expiration_change_later, ButtonClickListener.DISMISS_OTHER);

			builder.setPositiveButton(R.string.password_expiration_change_now, new DialogClickListener(this));
			builder.show();
			// The time is stored only after the dialog is shown, and it is what the same-day check
			// above reads.
			prefs.putLong("PREFERENCE_PASSWORD_DIALOG_SHOWN", new Date().getTime());
		}
	}

	/** No expiry warning is due when the server gave no maximum password age. */
	public final boolean getExpiryNotificationDisabled() {
		return this.prefs.getPasswordMaxAge() == 0;
	}

	/**
	 * Recomputes only the expired flag; passwordDaysLeft and expiryText keep their earlier values.
	 * A missing change date or a zero max age gives a null expiry date, which leaves the aged flag
	 * and isExpired(null) to decide.
	 */
	public final boolean computePasswordExpired() {
		int maxAgeDays = this.prefs.getPasswordMaxAge();
		String changeDateString = this.prefs.getPasswordChangeDate();
		Date changeDate = this.dateHelper.parseDate(changeDateString);
		Date expiryDate = (changeDate == null || maxAgeDays == 0) ? null : this.dateHelper.addDays(changeDate, maxAgeDays);
		boolean expired = this.prefs.isPasswordAged() || this.dateHelper.isExpired(expiryDate);
		this.passwordExpired = expired;
		return expired;
	}

	public final void refreshExpiry() {
		int maxAgeDays = this.prefs.getPasswordMaxAge();
		String changeDateString = this.prefs.getPasswordChangeDate();
		Date changeDate = this.dateHelper.parseDate(changeDateString);
		Date expiryDate = null;
		if (changeDate == null || maxAgeDays == 0) {
			this.passwordDaysLeft = Integer.MAX_VALUE;
		} else {
			long expiryMillis = this.dateHelper.toEpochMillis(new Date());
			long changeMillis = this.dateHelper.toEpochMillis(changeDate);
			// Elapsed whole days are truncated, e.g. max age 90 and a change 87.5 days ago give 90
			// - 87 = 3; after 100 days the result is -10.
			this.passwordDaysLeft = maxAgeDays - (int) TimeUnit.MILLISECONDS.toDays(expiryMillis - changeMillis);
			expiryDate = this.dateHelper.addDays(changeDate, maxAgeDays);
			this.expiryText = this.dateHelper.formatDate(expiryDate);
		}
		this.passwordExpired = this.prefs.isPasswordAged() || this.dateHelper.isExpired(expiryDate);
	}

	public final void showExpiredNotification() {
		LogHelper.log("Should show password expired notification? ", this.passwordExpired, log);
		if (this.passwordExpired) {
			ExpiryNotifier notifier = this.notifier;
			Intent intent = new Intent();
			intent.setClass(notifier.context, ChangeExpiredPasswordActivity.class);
			NotificationBuilder notificationBuilder = notifier.getNotificationBuilder(intent);
			notificationBuilder.setContentTitle(notifier.context.getString(R.string.password_expired_notify_title));
			notificationBuilder.setContentText(notifier.context.getString(R.string.password_expired_notify_body));
			// flag 2: ongoing notification
			notificationBuilder.setFlag(2, true);
			Notification notification = notificationBuilder.build();
			ExpiryNotifier.log.info("Show password expired notification " + intent);
			// Posting with the same id replaces any earlier expiry notification rather than adding
			// another.
			notifier.notificationManager.notify(12124, notification);
		} else {
			// When the password is not expired, any earlier expiry notification is removed.
			this.notifier.cancelNotification();
		}
	}

	/**
	 * Koin lookups go to the default global container.
	 */
	@Override
	public Koin getKoin() {

		return KoinComponent.DefaultImpls.getKoin(this);
	}
}
