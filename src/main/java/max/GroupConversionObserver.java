/*
 * Refreshes an open group conversation screen when the observed content changes. Each change is
 * logged with hashed conversation ids. If the fragment is still attached to an activity, the
 * subject of the first conversation id is written into the title view. The screen then shows
 * either the text input or a left-conversation notice, depending on whether the user still
 * participates. All state is read from the IMFragment passed in; the observer keeps nothing of its
 * own between calls.
 */
package max;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cysadex.cp.New_Horizon_Communications_1216.R;
import com.cysadex.im.frontend.conversation.IMFragment;
import com.cysadex.im.frontend.textsender.TextSender;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;

public final class GroupConversionObserver extends ContentObserver {

    public final IMFragment fragment;

    public GroupConversionObserver(IMFragment fragment, Handler handler) {
        // Change notifications are delivered through this handler, which sets the thread onChange
        // runs on.
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean bl) {
        MessageLogger3.log(
                "group conversation change listener fired for ",
                PiiRedactor.instance.joinHashed(ArraysKt.asList(this.fragment.conversationIds)),
                IMFragment.log
        );
        
        // A null activity means the fragment is detached; bailing out here keeps the
        // requireActivity calls below from throwing.
        if (this.fragment.getActivity() != null) {
            GroupChatRepository repository = this.fragment.getConversationManager();
            // Escaping before fromHtml makes markup characters in the subject show literally, so a
            // subject containing "<b>" is displayed as text rather than turning bold.
            String subject = TextUtils.htmlEncode(repository.getSubject(ArraysKt.first(fragment.conversationIds)));
            Intrinsics.checkNotNullExpressionValue(subject, "htmlEncode(subject)");
            
            TextView h = this.fragment.contactNameView;
            Intrinsics.checkNotNull(h);
            // The flags overload of fromHtml exists from API 24; older devices use the
            // single-argument form, and flag 0 keeps legacy parsing on both paths.
            if (Build.VERSION.SDK_INT >= 24) {
                Spanned fromHtml = Html.fromHtml(subject, 0);
                Intrinsics.checkNotNullExpressionValue(fromHtml, "{\n            Html.fromH\u2026ML_MODE_LEGACY)\n        }");
                h.setText(fromHtml);
            } else {
                Spanned fromHtml2 = Html.fromHtml(subject);
                Intrinsics.checkNotNullExpressionValue(fromHtml2, "{\n            @Suppress(\u2026romHtml(source)\n        }");
                h.setText(fromHtml2);
            }
            
            FragmentManager fragmentManager = this.fragment.getFragmentManager();
            Intrinsics.checkNotNull(fragmentManager);
            // The input area is located by id in the fragment manager; if that fragment is missing
            // or not a TextSender, the visibility changes below are skipped.
            Fragment fragment = fragmentManager.findFragmentById(R.id.textChat);
            
            TextSender textSender;
            if (fragment instanceof TextSender) {
                textSender = (TextSender) fragment;
            }
            else {
                textSender = null;
            }
            
            TextView g = (TextView) this.fragment.requireActivity().findViewById(R.id.leftConversationText);
            // Both the input fragment and the notice view must exist before either one is toggled.
            if (textSender != null && g != null) {
                // Participation is checked for the first conversation id only.
                if (!this.fragment.getConversationManager().isParticipating(ArraysKt.first(this.fragment.conversationIds))) {
                    View textSender2 = textSender.requireView();
                    Intrinsics.checkNotNullExpressionValue(textSender2, "textSender.requireView()");
                    // A user no longer in the group
                    // sees the notice instead of the input, which keeps its layout space.
                    textSender2.setVisibility(View.INVISIBLE);
                    g.setVisibility(View.VISIBLE);
                    
                    Activity activity = this.fragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                    // The keyboard can only be dismissed through the window token of a focused
                    // view, so nothing is hidden when no view has focus.
                    View currentFocus = activity.getCurrentFocus();
                    
                    if (currentFocus != null) {
                        Object service = ContextCompat.getSystemService(activity, InputMethodManager.class);
                        Intrinsics.checkNotNull(service);
                        ((InputMethodManager) service).hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                    }
                }
                else {
                    // When the user participates again, the input is restored and the notice
                    // hidden, which reverses the branch above.
                    View textSender3 = textSender.requireView();
                    Intrinsics.checkNotNullExpressionValue(textSender3, "textSender.requireView()");
                    textSender3.setVisibility(View.VISIBLE);
                    g.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
