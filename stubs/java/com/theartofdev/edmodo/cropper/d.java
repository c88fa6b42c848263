// Stand-in for the image cropper library: where CropImageActivity writes the cropped image, set by the caller before it starts (the short names are the callers').
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public final class d {
    public static Uri a;

    private d() {
    }
}
