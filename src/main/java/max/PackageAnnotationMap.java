/*
 * Maps a package name to a value from values, using only entries keyed by the package itself or by
 * its direct parent. get calls a memoized lookup built in the constructor, so each distinct
 * package name is resolved only once. The lookup scans every entry, keeps the matches in the map's
 * order and returns the value of the best match, or null when nothing matches.
 */
package max;

import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNullable;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.FqNamesUtilKt;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PackageAnnotationMap<T> implements ValueHolder<T> {
    public final Map<FqName, T> values;
    public final MemoizedFunctionToNullable<FqName, T> lazyLookup;

    public PackageAnnotationMap(Map<FqName, ? extends T> values) {
        // values is stored as given and read by the lookup on each call that is not already
        // memoized; the cast only widens the value type.
        this.values = (Map<FqName, T>) values;
        /*
         * Matches the package itself or its parent package; among the matches,
         * the entry whose name relative to the package is shortest wins.
         */

        this.lazyLookup = new LockBasedStorageManager("Java nullability annotation states").createMemoizedFunctionWithNullableValues(
            new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    FqName packageFqName = (FqName) obj;
                    Intrinsics.checkNotNullExpressionValue(packageFqName, "it");

                    Map<FqName, T> values = PackageAnnotationMap.this.values;

                    Intrinsics.checkNotNullParameter(packageFqName, "<this>");
                    Intrinsics.checkNotNullParameter(values, "values");
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    Iterator<Map.Entry<FqName, T>> it = values.entrySet().iterator();
                    Object obj2;
                    while (true) {
                        // z2 starts true for each entry, and obj2 is reset to null each time. Once
                        // the loop ends, obj2 is therefore the null result used when no entry is
                        // chosen.
                        boolean z2 = true;
                        obj2 = null;
                        if (!it.hasNext()) {
                            break;
                        }
                        Map.Entry<FqName, T> entry = it.next();
                        FqName key = entry.getKey();
                        // A key other than the package itself still matches if it equals the
                        // package's parent. A root package has no parent, so obj2 stays null and
                        // only an exact key matches. For package a.b.c, the keys a.b.c and a.b
                        // match, while a and a.b.c.d do not.
                        if (!Intrinsics.areEqual(packageFqName, key)) {
                            Intrinsics.checkNotNullParameter(packageFqName, "<this>");
                            Intrinsics.checkNotNullParameter(key, "packageName");
                            Intrinsics.checkNotNullParameter(packageFqName, "<this>");
                            if (!packageFqName.isRoot()) {
                                obj2 = packageFqName.parent();
                            }
                            if (!Intrinsics.areEqual(obj2, key)) {
                                z2 = false;
                            }
                        }
                        if (z2) {
                            linkedHashMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // With no match, the map is dropped and obj2, still null, is returned.
                    if (linkedHashMap.isEmpty()) {
                        linkedHashMap = null;
                    }
                    if (linkedHashMap != null) {
                        Iterator it2 = linkedHashMap.entrySet().iterator();
                        Object best;
                        if (!it2.hasNext()) {
                            best = null;
                        } else {
                            best = it2.next();
                            if (it2.hasNext()) {
                                // Matches are ranked by the string length of tail(key,
                                // packageFqName). Only a strictly shorter length replaces best, so
                                // on a tie the entry met first wins. Tails of lengths 3 then 0
                                // make the second entry best; lengths 3 then 3 keep the first.
                                int length = FqNamesUtilKt.tail((FqName) ((Map.Entry) best).getKey(), packageFqName).asString().length();
                                do {
                                    Object next = it2.next();
                                    int length2 = FqNamesUtilKt.tail((FqName) ((Map.Entry) next).getKey(), packageFqName).asString().length();
                                    if (length > length2) {
                                        best = next;
                                        length = length2;
                                    }
                                } while (it2.hasNext());
                            }
                        }
                        Map.Entry entry4 = (Map.Entry) best;
                        if (entry4 != null) {
                            // Only the winning entry's value is returned, so a winning match whose
                            // value is null also gives null.
                            obj2 = entry4.getValue();
                        }
                    }
                    return obj2;
                }
            });
    }

    /**
     * Unchecked cast; the memoized lookup returns null for packages with no matching entry.
     */
    public final T get(FqName packageFqName) {
        return (T) lazyLookup.invoke(packageFqName);
    }
}
