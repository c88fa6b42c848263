/*
 * Handles a drop by first asking the activity for drag-and-drop permissions for the event, then
 * passing the clip data to the view's receive-content handling with the drag source. The TextView
 * variant first moves the cursor to the drop point, so the content is inserted there. Both return
 * true to report the drop as consumed.
 */
package max;

import android.app.Activity;
import android.content.ClipData;
import android.text.Selection;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

public final class DragDropUtils {
  public static boolean handleDropIntoView(DragEvent event, View view, Activity activity) {
    activity.requestDragAndDropPermissions(event);
    ClipData clipData = event.getClipData();
    // Source 3 is the DRAG source, as the inline note marks.
    ViewCompat.performReceiveContent(view, new ContentInfoCompat.Builder(clipData, 3 /* DRAG */).build());
    return true;
  }

  public static boolean handleDropIntoTextView(
      DragEvent event,
      TextView textView,
      Activity activity) {
    activity
        .requestDragAndDropPermissions(event);

    // Set the paste position to the event's drop position.
    int offset = textView.getOffsetForPosition(event.getX(),
        event.getY());

    // Selection and insert go into one batch edit; the finally block keeps endBatchEdit paired
    // with beginBatchEdit even if receiving the content throws.
    textView.beginBatchEdit();
    try {
      // The cast assumes the text view holds Spannable text; any other text type throws
      // ClassCastException here.
      Spannable newText = (Spannable) textView
          .getText();
      Selection.setSelection(newText,
          offset);

      ClipData clipData = event.getClipData();
      ViewCompat.performReceiveContent(textView, new ContentInfoCompat.Builder(clipData, 3 /* DRAG */).build());
    } finally {
      textView.endBatchEdit();
    }
    return true;
  }
}
