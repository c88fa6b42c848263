/*
 * Converts the numbers to doubles and sorts them once, then answers percentile queries by linear
 * interpolation between neighbouring values.
 */
package max;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class PercentileCalculator {
    public final List<Double> values;

    public PercentileCalculator(Collection<? extends Number> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(data, 10));
        Iterator<? extends Number> it = data.iterator();
        while (it.hasNext()) {
            arrayList.add(Double.valueOf(it.next().doubleValue()));
        }
        this.values = CollectionsKt.toList(CollectionsKt.sorted(arrayList));
    }

    public final double getPercentile(int i) {
        if (this.values.isEmpty() || i < 0 || i > 100) {
            return Double.NaN;
        }
        // Fractional rank into the sorted list. For values 10, 20, 30, 40 and i=50 the rank is
        // 1.5, so the result is 0.5*30 + 0.5*20 = 25. At i=100 the fraction is 0, so index i2+1 is
        // never read past the end.
        double size = (i * (this.values.size() - 1)) / 100.0d;
        int i2 = (int) size;
        double d = size - i2;
        if (d > 0.0d) {
            return (d * this.values.get(i2 + 1).doubleValue()) + ((1 - d) * this.values.get(i2).doubleValue());
        }
        return this.values.get(i2).doubleValue();
    }
}
