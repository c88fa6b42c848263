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
    val photo = ContactViewUtils.apiLazy.value.getById(number)
    val safeCaster = ContactViewUtils.withUserEventContext()

    withContext(safeCaster.dispatchers.main())
    {
      // With no photo, nothing is loaded and callback is never invoked.
      photo?.let {
        imageView.loadByteArray(it.imageData, it.contactKey.id, placeholder = getPlaceholderDrawable(size), onSuccess = callback)
      }
    }
  }
}
