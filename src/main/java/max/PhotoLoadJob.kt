package max

import android.widget.ImageView
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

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
