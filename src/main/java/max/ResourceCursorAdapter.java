/*
 * ResourceCursorAdapter is a CursorAdapter that inflates every new row from one layout resource.
 * Subclasses fill rows with cursor data, and this class only creates the views.
 */
package max;

import androidx.cursoradapter.widget.CursorAdapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ResourceCursorAdapter extends CursorAdapter {

  public int defaultLayoutResId;

  public int layoutResId;

  public LayoutInflater layoutInflater;

  @Deprecated
  public ResourceCursorAdapter(Context context, int layoutResource, Cursor c, boolean autoRequery) {
    super(context, c, autoRequery);
    this.layoutResId = layoutResource;
    this.defaultLayoutResId = layoutResource;
    // "layout_inflater" is Context.LAYOUT_INFLATER_SERVICE.
    this.layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    // Passing the parent supplies layout parameters, and attachToRoot false leaves adding the view
    // to the list itself.
    return this.layoutInflater.inflate(this.layoutResId, parent, false);
  }
}
