package max

import android.widget.ImageView
import kotlinx.coroutines.withContext

class PhotoLoadJob(
  private val number: String,
  private val imageView: ImageView,
  private val size: Int,
  private val callback: (Boolean) -> Unit
)
{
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
