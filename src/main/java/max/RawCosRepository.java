package max;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;

public final class RawCosRepository {
    /**
     * Fallback when nothing is stored: every flag is false, with 1000 and 60 as the numeric
     * settings.
     */
    public static final RawCos DEFAULT_RAW_COS = new RawCos(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, 1000, 60, null);
    public static final AppLog2 LOG = new AppLog2(RawCosRepository.class);
    public final RawCosDao rawCosDao;

    public RawCosRepository(RawCosDao rawCosDao) {
        Intrinsics.checkNotNullParameter(rawCosDao, "rawCosDao");
        this.rawCosDao = rawCosDao;
    }

    public final RawCos getRawCos() {
        // Blocks the calling thread until the load coroutine finishes.
        RawCos rawCos = (RawCos) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new LoadRawCosCoroutine(this, null));
        // Null means nothing has been saved, so callers always receive a non-null value.
        if (rawCos == null) {
            LOG.info("We don't have a RawCoS - returning the default");
            rawCos = DEFAULT_RAW_COS;
        }
        return rawCos;
    }

    public final void setRawCos(RawCos rawCos) {
        Intrinsics.checkNotNullParameter(rawCos, "rawCos");
        this.rawCosDao.save(rawCos);
    }
}
