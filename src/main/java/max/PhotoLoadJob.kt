package max

import android.widget.ImageView
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class PhotoLoadJob(
  private val number: String,
  private val imageView: ImageView,
  private val size: Int,
  private val callback: ((Boolean) -> Unit)?
) : suspend (CoroutineScope) -> Unit
{
  /** As ImageLoader.load launches it; the last argument (the coroutine's completion) is not kept. */
  constructor(number: String, imageView: ImageView, size: Int, callback: ((Boolean) -> Unit)?, completion: Continuation<*>?) :
    this(number, imageView, size, callback)

  override suspend fun invoke(scope: CoroutineScope) = run()

  suspend fun run()
  {
    val photo = (ImageLoader.apiLazy.value as ContactsRepository).getById(number)
    val safeCaster = ImageLoader.INSTANCE.getImageLoader()

    withContext(safeCaster.dispatchers.main())
    {
      // With no photo, nothing is loaded and callback is never invoked.
      photo?.let {
        ImageViewExtKt.loadByteArray(imageView, it.photo, it.displayContact.id, EnumMappings.getPlaceholderDrawable(size), callback)
      }
    }
  }
}

/**
 * The job of [ImageViewExtKt.loadImageFromFlow]: looks [number] up among the contacts on the
 * background dispatcher, keeps the id of the contact found in [contactId], and shows its photo,
 * or the placeholder when no contact has the number. With [withBadge] the circled placeholder is
 * used (placeholder kind 2, as ImageLoader.load picks it for circled images).
 */
class LoadFromFlowTask(
  private val number: String?,
  private val contactId: Ref.ObjectRef<String>,
  private val imageView: ImageView,
  private val withBadge: Boolean,
  completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val contact = number?.let { (ImageLoader.apiLazy.value as ContactsRepository).getByPhoneNumber(it) }
    contactId.element = contact?.displayContact?.id
    val placeholder = EnumMappings.getPlaceholderDrawable(if (withBadge) 2 else 1)
    withContext(ImageLoader.INSTANCE.getImageLoader().dispatchers.main()) {
      val id = contactId.element
      if (contact != null && id != null) {
        ImageViewExtKt.loadByteArray(imageView, contact.photo, id, placeholder, null)
      } else {
        ImageViewExtKt.loadResourceImage(imageView, placeholder)
      }
    }
  }
}
