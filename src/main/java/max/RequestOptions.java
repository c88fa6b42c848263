/*
 * Immutable value holder for an image request's options: lifecycle, sizing, scaling, dispatcher,
 * transition, bitmap settings and the three cache policies. Any field may be null. equals,
 * hashCode and toString each cover all twelve fields, so two instances built from the same values
 * compare equal and hash alike.
 */
package max;

import android.graphics.Bitmap;

import androidx.lifecycle.Lifecycle;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;
import coil.request.CachePolicy;
import coil.size.Precision;
import coil.size.Scale;
import coil.size.SizeResolver;
import coil.transition.Transition;

public final class RequestOptions {
  public final Lifecycle lifecycle;
  public final SizeResolver sizeResolver;
  public final Scale scale;
  public final CoroutineDispatcher dispatcher;
  public final Transition transition;
  public final Precision precision;
  public final Bitmap.Config bitmapConfig;
  public final Boolean allowHardware;
  public final Boolean allowRgb565;
  public final CachePolicy memoryCachePolicy;
  public final CachePolicy diskCachePolicy;
  public final CachePolicy networkCachePolicy;

  /**
   * Assigns each argument as given, without null checks. The Boolean flags stay boxed, so null and
   * false count as different values in equals.
   */
  public RequestOptions(Lifecycle lifecycle, SizeResolver sizeResolver, Scale scale, CoroutineDispatcher dispatcher, Transition transition, Precision precision, Bitmap.Config bitmapConfig, Boolean allowHardware, Boolean allowRgb565, CachePolicy memoryCachePolicy, CachePolicy diskCachePolicy, CachePolicy networkCachePolicy) {
    this.lifecycle = lifecycle;
    this.sizeResolver = sizeResolver;
    this.scale = scale;
    this.dispatcher = dispatcher;
    this.transition = transition;
    this.precision = precision;
    this.bitmapConfig = bitmapConfig;
    this.allowHardware = allowHardware;
    this.allowRgb565 = allowRgb565;
    this.memoryCachePolicy = memoryCachePolicy;
    this.diskCachePolicy = diskCachePolicy;
    this.networkCachePolicy = networkCachePolicy;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof RequestOptions)) {
      return false;
    }
    RequestOptions requestOptions = (RequestOptions)other;
    // Scale, precision, bitmapConfig and the three cache policies are compared with ==. The other
    // fields use Intrinsics.areEqual, which treats two nulls as equal.
    return Intrinsics.areEqual(this.lifecycle, requestOptions.lifecycle) && Intrinsics.areEqual(this.sizeResolver, requestOptions.sizeResolver) && this.scale == requestOptions.scale && Intrinsics.areEqual(this.dispatcher, requestOptions.dispatcher) && Intrinsics.areEqual(this.transition, requestOptions.transition) && this.precision == requestOptions.precision && this.bitmapConfig == requestOptions.bitmapConfig && Intrinsics.areEqual(this.allowHardware, requestOptions.allowHardware) && Intrinsics.areEqual(this.allowRgb565, requestOptions.allowRgb565) && this.memoryCachePolicy == requestOptions.memoryCachePolicy && this.diskCachePolicy == requestOptions.diskCachePolicy && this.networkCachePolicy == requestOptions.networkCachePolicy;
  }

  @Override
  public int hashCode() {
    // Folds the twelve field hashes left to right as h = h*31 + field, with null counted as 0, so
    // field k of 0 to 11 is weighted by 31^(11-k). With only networkCachePolicy set, the result is
    // that field's own hash; with every field null, it is 0. Overflow wraps silently.
    return (((((((((((this.lifecycle == null ? 0 : this.lifecycle.hashCode()) * 31 + (this.sizeResolver == null ? 0 : this.sizeResolver.hashCode())) * 31 + (this.scale == null ? 0 : this.scale.hashCode())) * 31 + (this.dispatcher == null ? 0 : this.dispatcher.hashCode())) * 31 + (this.transition == null ? 0 : this.transition.hashCode())) * 31 + (this.precision == null ? 0 : this.precision.hashCode())) * 31 + (this.bitmapConfig == null ? 0 : this.bitmapConfig.hashCode())) * 31 + (this.allowHardware == null ? 0 : this.allowHardware.hashCode())) * 31 + (this.allowRgb565 == null ? 0 : this.allowRgb565.hashCode())) * 31 + (this.memoryCachePolicy == null ? 0 : this.memoryCachePolicy.hashCode())) * 31 + (this.diskCachePolicy == null ? 0 : this.diskCachePolicy.hashCode())) * 31 + (this.networkCachePolicy != null ? this.networkCachePolicy.hashCode() : 0);
  }

  @Override
  public String toString() {
    // Output begins with "DefinedRequestOptions(" and lists all twelve fields in declaration
    // order.
    return "DefinedRequestOptions(lifecycle=" + this.lifecycle + ", sizeResolver=" + this.sizeResolver + ", scale=" + this.scale + ", dispatcher=" + this.dispatcher + ", transition=" + this.transition + ", precision=" + this.precision + ", bitmapConfig=" + this.bitmapConfig + ", allowHardware=" + this.allowHardware + ", allowRgb565=" + this.allowRgb565 + ", memoryCachePolicy=" + this.memoryCachePolicy + ", diskCachePolicy=" + this.diskCachePolicy + ", networkCachePolicy=" + this.networkCachePolicy + ')';
  }
}
