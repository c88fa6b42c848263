package max;

import android.annotation.SuppressLint;

public abstract class ItemBinder<I> {

  public abstract void bind(@SuppressLint("UnknownNullness") I i, ItemHolder itemHolder);

  public abstract void unbind();
}
