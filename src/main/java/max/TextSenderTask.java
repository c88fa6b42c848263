/*
 * Runnable that performs one of three user-interface updates on a TextSender, chosen by the action
 * code passed in. Action 0 enables or disables the send button and refreshes the hint. Action 1
 * reapplies the saved height to the root view and asks it and its ancestors to lay out again. Any
 * other code scrolls the conversation list to its last item.
 */
package max;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ListView;

import com.cysadex.im.frontend.textsender.TextSender;
import com.cysadex.util.tinted.TintedImageButton;
import kotlin.jvm.internal.Intrinsics;

public final class TextSenderTask implements Runnable {
    /**
     * Codes 0 and 1 select their own cases; every other value takes the default branch.
     */
    public final int action;
    public final TextSender textSender;

    public TextSenderTask(TextSender textSender, int action) {
        this.action = action;
        this.textSender = textSender;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                TextSender textSender2 = this.textSender;
                AppLog2 appLog2 = TextSender.LOG;
                Intrinsics.checkParameterIsNotNull(textSender2, "this$0");
                boolean z;
                // Sending needs IM enabled, some text, recipients and no send in progress
                synchronized (textSender2) {
                    boolean imEnabled = textSender2.isImEnabled();
                    z = false;
                    if (imEnabled) {
                        EditText editText = textSender2.textBox;
                        if (editText == null) {
                            Intrinsics.throwUninitializedProperty("textBox");
                            throw null;
                        }
                        // Any text counts, whitespace included, so a single space enables sending.
                        if (editText.getText().toString().length() != 0) {
                            Recipient[] recipient2Arr = textSender2.recipients;
                            // A null or empty recipient array, or any send still pending, keeps
                            // the button disabled.
                            if (recipient2Arr != null && recipient2Arr.length != 0 && textSender2.pendingSendCount == 0) {
                                z = true;
                            }
                        }
                    }
                }
                TintedImageButton tintedImageButton = textSender2.sendButton;
                // The button must have been set up; otherwise throwUninitializedProperty throws
                // before the hint is updated.
                if (tintedImageButton != null) {
                    tintedImageButton.setEnabled(z);
                    textSender2.updateHint();
                    return;
                }
                Intrinsics.throwUninitializedProperty("sendButton");
                throw null;
            case 1:
                TextSender textSender3 = this.textSender;
                AppLog2 appLog22 = TextSender.LOG;
                Intrinsics.checkParameterIsNotNull(textSender3, "this$0");
                View view = textSender3.rootView;
                // Each read of rootView and textBox repeats this initialization check and throws
                // if the field was never set.
                if (view == null) {
                    Intrinsics.throwUninitializedProperty("rootView");
                    throw null;
                }
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // The height comes from the sender's lastTargetHeight, and a width of -1 is
                // MATCH_PARENT.
                layoutParams.height = textSender3.lastTargetHeight;
                layoutParams.width = -1;
                View view2 = textSender3.rootView;
                if (view2 == null) {
                    Intrinsics.throwUninitializedProperty("rootView");
                    throw null;
                }
                // Passing the edited params back to setLayoutParams applies the new size.
                view2.setLayoutParams(layoutParams);
                EditText editText2 = textSender3.textBox;
                if (editText2 == null) {
                    Intrinsics.throwUninitializedProperty("textBox");
                    throw null;
                }
                // The text box and the root view are each asked to lay out again and redraw.
                editText2.requestLayout();
                EditText editText3 = textSender3.textBox;
                if (editText3 == null) {
                    Intrinsics.throwUninitializedProperty("textBox");
                    throw null;
                }
                editText3.invalidate();
                View view3 = textSender3.rootView;
                if (view3 == null) {
                    Intrinsics.throwUninitializedProperty("rootView");
                    throw null;
                }
                view3.requestLayout();
                View view4 = textSender3.rootView;
                if (view4 == null) {
                    Intrinsics.throwUninitializedProperty("rootView");
                    throw null;
                }
                view4.invalidate();
                View view5 = textSender3.rootView;
                if (view5 == null) {
                    Intrinsics.throwUninitializedProperty("rootView");
                    throw null;
                }
                // The parent and grandparent are also asked to lay out again, each only if
                // present, so the new height reaches the enclosing layouts.
                ViewParent parent = view5.getParent();
                if (parent != null) {
                    parent.requestLayout();
                }
                View view6 = textSender3.rootView;
                if (view6 == null) {
                    Intrinsics.throwUninitializedProperty("rootView");
                    throw null;
                }
                ViewParent parent2 = view6.getParent();
                if (parent2 != null) {
                    ViewParent parent3 = parent2.getParent();
                    if (parent3 != null) {
                        parent3.requestLayout();
                    }
                }
                return;
            default:
                TextSender textSender4 = this.textSender;
                ListView listView = textSender4.conversationList;
                // checkNotNull throws if the list is null, before the list is used.
                Intrinsics.checkNotNull(listView);
                ListView listView2 = textSender4.conversationList;
                Intrinsics.checkNotNull(listView2);
                // The selection goes to index count - 1, so with 10 rows it is 9, and with an
                // empty list it is -1.
                listView.setSelection(listView2.getCount() - 1);
                return;
        }
    }
}
