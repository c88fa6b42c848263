/*
 * Wraps the content URI, description and link URI of inserted input content behind
 * InputContentInfoApi. On API 25 and later it builds a platform InputContentInfo and forwards
 * every call to it. On earlier versions it keeps the three values in LegacyInputContentInfo, where
 * getRaw is null and requestPermission does nothing. Callers go through impl, which is fixed at
 * construction.
 */
package max;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class InputContentCompat {
    public final InputContentInfoApi impl;

    public InputContentCompat(Uri contentUri, ClipDescription description, Uri linkUri) {
        // The platform InputContentInfo class exists only from API level 25, so older devices must
        // not touch it.
        if (Build.VERSION.SDK_INT >= 25) {
            this.impl = new InputContentInfoImpl(contentUri, description, linkUri);
        } else {
            this.impl = new LegacyInputContentInfo(contentUri, description, linkUri);
        }
    }

    /**
     * Wraps an existing implementation as it is and skips the version check.
     */
    public InputContentCompat(InputContentInfoApi impl) {
        this.impl = impl;
    }

    public static final class InputContentInfoImpl implements InputContentInfoApi {
        public final InputContentInfo info;

        /**
         * obj must be a platform InputContentInfo, or this fails with ClassCastException. That
         * lets the object returned by getRaw be wrapped again.
         */
        public InputContentInfoImpl(Object obj) {
            this.info = (InputContentInfo) obj;
        }

        @Override
        public final Object getRaw() {
            return this.info;
        }

        @Override
        public final Uri getContentUri() {
            return this.info.getContentUri();
        }

        @Override
        public final void requestPermission() {
            // Asks the platform to grant access to the content URI. On the legacy path no grant is
            // made.
            this.info.requestPermission();
        }

        @Override
        public final Uri getLinkUri() {
            return this.info.getLinkUri();
        }

        @Override
        public final ClipDescription getDescription() {
            return this.info.getDescription();
        }

        public InputContentInfoImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
            this.info = new InputContentInfo(contentUri, description, linkUri);
        }
    }

    public static final class LegacyInputContentInfo implements InputContentInfoApi {
        public final Uri contentUri;
        public final ClipDescription description;
        public final Uri linkUri;

        public LegacyInputContentInfo(Uri contentUri, ClipDescription description, Uri linkUri) {
            this.contentUri = contentUri;
            this.description = description;
            this.linkUri = linkUri;
        }

        @Override
        public final Uri getContentUri() {
            return this.contentUri;
        }

        @Override
        public final Uri getLinkUri() {
            return this.linkUri;
        }

        @Override
        public final ClipDescription getDescription() {
            return this.description;
        }

        @Override
        public final Object getRaw() {
            // No platform object exists before API 25, so callers of getRaw must handle null.
            return null;
        }

        @Override
        public final void requestPermission() {
        }
    }

    public interface InputContentInfoApi {
        Object getRaw();

        Uri getContentUri();

        void requestPermission();

        Uri getLinkUri();

        ClipDescription getDescription();
    }
}
