package max;

import android.content.Context;

import androidx.emoji2.text.EmojiCompat;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Ends a background load of the default emoji font: the executor that loaded it is shut down either
 * way, and a failure is passed on to the loader's callback.
 */
public final class EmojiLoaderCallback extends EmojiCompat.InitCallback {
    public final Context context;
    public final EmojiCompat.MetadataRepoLoaderCallback loaderCallback;
    public final ThreadPoolExecutor executor;

    public EmojiLoaderCallback(Context context, EmojiCompat.MetadataRepoLoaderCallback loaderCallback, ThreadPoolExecutor executor) {
        this.context = context;
        this.loaderCallback = loaderCallback;
        this.executor = executor;
    }

    @Override
    public void onInitialized() {
        executor.shutdown();
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            loaderCallback.onFailed(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
