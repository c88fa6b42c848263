/*
 * Builds a table of method signatures, one entry per class and method descriptor. A ClassBuilder
 * runs a configuration block against a fresh MethodBuilder. The MethodBuilder collects parameter
 * types, each with optional options, and a return type. addMethod then turns the collected types
 * into a descriptor string and stores the return options and parameter options under the resulting
 * key. Entries keep insertion order, and adding a method with the same key replaces the earlier
 * one.
 */
package max;

import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ClassMethodRegistry {
    /**
     * Keyed by the string TextJoiner builds from the class name, a '.' and the method descriptor.
     * Each value pairs the return-type options with one option map, or null, per parameter.
     */
    public final Map<String, MethodSignature> methods = new LinkedHashMap<>();

    public final class ClassBuilder {
        public final String className;

        public ClassBuilder(String className) {
            Intrinsics.checkNotNullParameter(className, "className");
            this.className = className;
        }

        public final void addMethod(String name, Function1<? super MethodBuilder, Unit> block) {
            Map<String, MethodSignature> map = ClassMethodRegistry.this.methods;
            MethodBuilder method = new MethodBuilder(name);
            // The block must run before anything is read from the builder, because it fills the
            // parameters and may replace the default void return type.
            block.invoke(method);
            String str = this.className;
            String str2 = method.name;
            List<Pair<String, ResourceMap>> parameters = method.parameters;
            // Only the type strings go into the descriptor. The options are gathered separately
            // below in the same order, so entry i of that list belongs to parameter i.
            Collection<String> parameterTypes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parameters, 10));
            for (Pair<String, ResourceMap> parameter : parameters) {
                parameterTypes.add((String) parameter.first);
            }
            String str3 = method.returnType.first;
            Intrinsics.checkNotNullParameter(str2, "name");
            Intrinsics.checkNotNullParameter(str3, "ret");
            StringBuilder sb = new StringBuilder();
            sb.append(str2);
            sb.append('(');
            sb.append(CollectionsKt.joinToString(parameterTypes, "", "", "", -1, "...", ParameterFormatter.FORMAT));
            sb.append(')');
            // Object types are wrapped as L<name>; single-letter primitives stay as they are
            sb.append(str3.length() > 1 ? "L" + str3 + ";" : str3);
            String sb2 = sb.toString();
            Intrinsics.checkNotNullParameter(str, "internalName");
            Intrinsics.checkNotNullParameter(sb2, "jvmDescriptor");
            String join = TextJoiner.join(str, '.', sb2);
            ResourceMap second = method.returnType.second;
            List<Pair<String, ResourceMap>> parameters2 = method.parameters;
            Collection<ResourceMap> parameterOptions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parameters2, 10));
            for (Pair<String, ResourceMap> parameter : parameters2) {
                parameterOptions.add((ResourceMap) parameter.second);
            }
            // A method whose return type was never given options stores null for the return map.
            // The same holds when the return type was set from a JvmType.
            map.put(join, new MethodSignature(second, (List) parameterOptions));
        }

        public final class MethodBuilder {
            public final String name;
            public final List<Pair<String, ResourceMap>> parameters;
            /**
             * Defaults to void with no options until setReturnType or setReturnTypeFromDesc
             * replaces it.
             */
            public Pair<String, ResourceMap> returnType;

            public MethodBuilder(String name) {
                this.name = name;
                this.parameters = new ArrayList<>();
                this.returnType = new Pair<>("V", null);
            }

            /**
             * A parameter given no option blocks records null options. Otherwise the blocks go
             * into a map keyed by their position, with 0 for the first block.
             */
            public final void addParameter(String type, Options... optionsBlocks) {
                Intrinsics.checkNotNullParameter(type, "type");
                Collection<Pair<String, ResourceMap>> parameters = this.parameters;
                ResourceMap options;
                // This condition is true exactly when at least one options block was passed.
                if ((optionsBlocks.length == 0 ? 1 : 0) == 0) {
                    IndexedIterable indexed = new IndexedIterable<>(new ArrayIterable(optionsBlocks));
                    // The map is sized from the block count through MapSizing, with at least 16 as
                    // the starting capacity.
                    int capacity = MapSizing.capacity(CollectionsKt.collectionSizeOrDefault(indexed, 10));
                    int initialCapacity = capacity < 16 ? 16 : capacity;
                    Map<Integer, Options> map = new LinkedHashMap<>(initialCapacity);
                    Iterator iterator = indexed.iterator();
                    while (true) {
                        IndexedIterator indexedIterator = (IndexedIterator) iterator;
                        if (!indexedIterator.hasNext()) {
                            break;
                        }
                        IndexedItem item = (IndexedItem) indexedIterator.next();
                        map.put(item.index, (Options) item.value);
                    }
                    options = new ResourceMap(map);
                } else {
                    options = null;
                }
                parameters.add(new Pair<>(type, options));
            }

            /**
             * Unlike addParameter, this always builds an options map, so a call with no blocks
             * stores an empty map rather than null.
             */
            public final void setReturnType(String type, Options... optionsBlocks) {
                Intrinsics.checkNotNullParameter(type, "type");
                IndexedIterable indexed = new IndexedIterable<>(new ArrayIterable(optionsBlocks));
                int capacity = MapSizing.capacity(CollectionsKt.collectionSizeOrDefault(indexed, 10));
                int initialCapacity = capacity < 16 ? 16 : capacity;
                Map<Integer, Options> map = new LinkedHashMap<>(initialCapacity);
                Iterator iterator = indexed.iterator();
                while (true) {
                    IndexedIterator indexedIterator = (IndexedIterator) iterator;
                    if (!indexedIterator.hasNext()) {
                        break;
                    }
                    IndexedItem item = (IndexedItem) indexedIterator.next();
                    map.put(item.index, (Options) item.value);
                }
                ResourceMap options = new ResourceMap(map);
                this.returnType = new Pair<>(type, options);
            }

            /**
             * Uses the type's descriptor string as the return type, with null options.
             */
            public final void setReturnTypeFromDesc(JvmType type) {
                Intrinsics.checkNotNullParameter(type, "type");
                String str = type.getDescriptor();
                Intrinsics.checkNotNullExpressionValue(str, "type.desc");
                this.returnType = new Pair<>(str, null);
            }
        }
    }
}
