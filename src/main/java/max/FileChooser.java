package max;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Picks files for a fragment through the system's document picker: createIntent asks for files of
 * the given MIME types, launch starts it for a result and shows errorRes when nothing can pick.
 */
public final class FileChooser {
    public final Fragment fragment;

    public FileChooser(Fragment fragment) {
        this.fragment = fragment;
    }

    public Intent createIntent(String[] mimeTypes) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        return intent;
    }

    @SuppressWarnings("deprecation")
    public void launch(Intent intent, int requestCode, int errorRes) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.requireContext(), errorRes, Toast.LENGTH_SHORT).show();
        }
    }
}
