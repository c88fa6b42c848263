// Stand-in for the image cropper library: the extras of CropImageActivity and the result it returns.
package com.theartofdev.edmodo.cropper;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {
    public static final String CROP_IMAGE_EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static final class ActivityResult extends CropImageView.CropResult implements Parcelable {
        /**
         * The stub carries only the original URI, the result URI and the crop rect, while the
         * library's result also holds the error, crop points, rotation, whole-image rect and
         * sample size.
         */
        public ActivityResult(Uri originalUri, Uri uri, Rect cropRect) {
            super(originalUri, uri, cropRect);
        }

        private ActivityResult(Parcel in) {
            super(in.readParcelable(Uri.class.getClassLoader()), in.readParcelable(Uri.class.getClassLoader()),
                    in.readParcelable(Rect.class.getClassLoader()));
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(getOriginalUri(), flags);
            dest.writeParcelable(getUri(), flags);
            dest.writeParcelable(getCropRect(), flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
