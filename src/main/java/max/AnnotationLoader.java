/*
 * Turns a stream of annotation-argument callbacks into annotation descriptors for a Kotlin
 * reflection module. loadAnnotation resolves the annotation class in the module and returns an
 * ArgumentVisitor. That visitor gathers arguments into a name-to-constant map and, on open(), adds
 * one LazyAnnotationDescriptor to the caller's list. Nested annotations recurse through
 * loadAnnotation into a fresh list, wrapped by ArrayArgumentVisitor or NestedArrayVisitor, which
 * store that list as an ArrayConstant once the inner session opens. Array arguments go to
 * ArrayValueVisitor, which collects elements in arrival order and writes a TypedArrayConstant back
 * into the same map on close().
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue;
import kotlin.reflect.jvm.internal.impl.storage.StorageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class AnnotationLoader extends AnnotationLoaderBase<AnnotationDescriptor, ConstantValue<?>> {
    public final ConstantResolver constantResolver;
    public final ModuleDescriptor module;
    public final StorageManager storageManager;

    public AnnotationLoader(ModuleDescriptor module, StorageManager storageManager, CacheFactory cacheFactory, KotlinClassFinder resultFactory) {
        super(cacheFactory, resultFactory);
        this.module = module;
        this.storageManager = storageManager;
        this.constantResolver = new ConstantResolver(module, storageManager);
    }

    /**
     * Looks up the descriptor for annotationClassId in this loader's module. The returned session
     * adds a descriptor to result only when its open() runs, so result is unchanged until then.
     */
    @Override
    public ContentChannel.Session loadAnnotation(ClassId annotationClassId, SourceElement source, List<AnnotationDescriptor> result) {
        Intrinsics.checkNotNullParameter(annotationClassId, "annotationClassId");
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(result, "result");
        ClassDescriptor classDescriptor = ClassResolver.findClass(this.module, annotationClassId, this.storageManager);
        return new ArgumentVisitor(this, classDescriptor, result, source);
    }

    /**
     * Collects the arguments of one annotation instance. Every kind of argument is a HashMap.put
     * on arguments, so a later value for the same name replaces the earlier one.
     */
    public static final class ArgumentVisitor implements ContentChannel.Session {
        public final AnnotationLoader loader;
        public final List<AnnotationDescriptor> result;
        public final SourceElement source;
        public final ClassDescriptor classDescriptor;
        public final HashMap<Name, ConstantValue<?>> arguments;

        @Override
        public void onMessage(Name name, ClassLiteral literal) {
            Intrinsics.checkNotNullParameter(name, "name");
            // A class-literal argument is stored as a KClassValue under its name.
            this.arguments.put(name, new KClassValue(literal));
        }

        @Override
        public void open() {
            // The descriptor is created here from the resolved class's annotation type, the
            // arguments gathered so far and the source given to loadAnnotation, then appended to
            // result. Each call to open() appends one more descriptor.
            AnnotationDescriptor descriptor = new LazyAnnotationDescriptor(this.classDescriptor.getAnnotationType(), this.arguments, this.source);
            this.result.add(descriptor);
        }

        @Override
        public ContentChannel.Session attach(Name name, ClassId classId) {
            // A nested annotation argument is loaded through the same loader with NO_SOURCE into
            // its own list. The wrapper stores that list under name once the nested session opens.
            Intrinsics.checkNotNullParameter(name, "name");
            ArrayList<AnnotationDescriptor> list = new ArrayList<AnnotationDescriptor>();
            ContentChannel.Session session = this.loader.loadAnnotation(classId, SourceElement.NO_SOURCE, list);
            return new ArrayArgumentVisitor(session, this, name, list);
        }

        @Override
        public void transfer(Name name, ClassId classId, Name name2) {
            Intrinsics.checkNotNullParameter(name, "name");
            // An enum argument is kept as the enum class id plus the entry name, without resolving
            // the entry.
            this.arguments.put(name, new EnumEntryValue(classId, name2));
        }

        public ArgumentVisitor(AnnotationLoader loader, ClassDescriptor classDescriptor, List<AnnotationDescriptor> result, SourceElement source) {
            this.loader = loader;
            this.classDescriptor = classDescriptor;
            this.result = result;
            this.source = source;
            this.arguments = new HashMap<>();
        }

        @Override
        public ContentChannel.Channel createRequest(Name name) {
            // An array argument is handed to a fresh ArrayValueVisitor, which writes the whole
            // array back under name when closed.
            Intrinsics.checkNotNullParameter(name, "name");
            return new ArrayValueVisitor(this, name, this.loader, this.classDescriptor);
        }

        @Override
        public void update(Name name, Object value) {
            // Callbacks with a null name are dropped without recording anything.
            if (name != null) {
                final HashMap<Name, ConstantValue<?>> arguments = this.arguments;
                final ConstantValue<?> resolveArgument = this.resolveArgument(name, value);
                arguments.put(name, resolveArgument);
            }
        }

        public final ConstantValue<?> resolveArgument(final Name name, final Object value) {
            // createConstant returns null for value kinds it doesn't handle. Such a value still
            // gets a map entry rather than being dropped: an UnresolvedType whose message names
            // the argument, e.g. "Unsupported annotation argument: x" for a name x.
            ConstantValue<?> constantValue = ConstantFactory.createConstant(value);
            if (constantValue == null) {
                constantValue = new UnresolvedTypeBase.UnresolvedType(Intrinsics.stringPlus("Unsupported annotation argument: ", name));
            }
            return constantValue;
        }

        /**
         * Forwards every callback to the nested annotation's session; delegate and delegateCopy
         * are the same object. Its only extra work is in open().
         */
        public static final class ArrayArgumentVisitor implements ContentChannel.Session {
            public final Name name;
            public final ArrayList<AnnotationDescriptor> elements;
            public final ContentChannel.Session delegate;
            public final ArgumentVisitor visitor;
            public final ContentChannel.Session delegateCopy;

            public ArrayArgumentVisitor(ContentChannel.Session delegate, ArgumentVisitor visitor, Name name, ArrayList<AnnotationDescriptor> elements) {
                this.delegate = delegate;
                this.visitor = visitor;
                this.name = name;
                this.elements = elements;
                this.delegateCopy = delegate;
            }

            @Override
            public ContentChannel.Channel createRequest(Name name) {
                Intrinsics.checkNotNullParameter(name, "name");
                return this.delegateCopy.createRequest(name);
            }

            @Override
            public void onMessage(Name name, ClassLiteral literal) {
                Intrinsics.checkNotNullParameter(name, "name");
                this.delegateCopy.onMessage(name, literal);
            }

            @Override
            public void open() {
                // The nested session must open first, because that is what adds its descriptor to
                // elements. Copying elements before it would store an empty ArrayConstant under
                // name.
                this.delegate.open();
                final HashMap<Name, ConstantValue<?>> arguments = this.visitor.arguments;
                final Name name = this.name;
                final List<AnnotationDescriptor> list = CollectionsKt.toList(this.elements);
                arguments.put(name, new ArrayConstant(list));
            }

            @Override
            public void transfer(Name name, ClassId classId, Name name2) {
                Intrinsics.checkNotNullParameter(name, "name");
                this.delegateCopy.transfer(name, classId, name2);
            }

            @Override
            public ContentChannel.Session attach(Name name, ClassId classId) {
                Intrinsics.checkNotNullParameter(name, "name");
                return this.delegateCopy.attach(name, classId);
            }

            @Override
            public void update(Name name, Object value) {
                this.delegateCopy.update(name, value);
            }
        }

        /**
         * Gathers the elements of one array argument in the order they arrive, then publishes them
         * to the owning ArgumentVisitor.
         */
        public static final class ArrayValueVisitor implements ContentChannel.Channel {
            public final AnnotationLoader loader;
            public final Name name;
            public final ArgumentVisitor argumentVisitor;
            public final ClassDescriptor classDescriptor;
            public final ArrayList<ConstantValue<?>> values;

            public ArrayValueVisitor(ArgumentVisitor argumentVisitor, Name name, AnnotationLoader loader, ClassDescriptor classDescriptor) {
                this.argumentVisitor = argumentVisitor;
                this.name = name;
                this.loader = loader;
                this.classDescriptor = classDescriptor;
                this.values = new ArrayList<ConstantValue<?>>();
            }

            @Override
            public void close() {
                // The array is stored only when the annotation class declares a parameter with
                // this name, since its declared type is needed for the TypedArrayConstant. With no
                // such parameter, the collected values are discarded.
                AnnotationParameter parameter = ParameterFinder.findParameter(this.name, this.classDescriptor);
                if (parameter != null) {
                    final HashMap<Name, ConstantValue<?>> arguments = this.argumentVisitor.arguments;
                    final Name name = this.name;
                    final List<ConstantValue<?>> readOnlyList = ListHelper.toReadOnlyList(this.values);
                    final ReusableModel type = parameter.getType();
                    Intrinsics.checkNotNullExpressionValue(type, "parameter.type");
                    arguments.put(name, new TypedArrayConstant(readOnlyList, new TypeValue(type)));
                }
            }

            @Override
            public void onResult(Object value) {
                // Plain elements go through the same resolveArgument as single arguments, so an
                // unsupported element becomes an UnresolvedType naming the array argument.
                this.values.add(this.argumentVisitor.resolveArgument(this.name, value));
            }

            @Override
            public ContentChannel.Session createSession(ClassId classId) {
                // Each annotation element of the array is loaded into its own list.
                // NestedArrayVisitor turns that list into one element once the inner session
                // opens.
                ArrayList<AnnotationDescriptor> list = new ArrayList<AnnotationDescriptor>();
                ContentChannel.Session session = this.loader.loadAnnotation(classId, SourceElement.NO_SOURCE, list);
                return new NestedArrayVisitor(session, this, list);
            }

            @Override
            public void onFailure(ClassLiteral classLiteral) {
                // A class-literal element is kept as a KClassValue.
                this.values.add(new KClassValue(classLiteral));
            }

            @Override
            public void notifyPeer(ClassId classId, Name name) {
                // An enum element is kept as its class id and entry name.
                this.values.add(new EnumEntryValue(classId, name));
            }

            /**
             * Works like ArrayArgumentVisitor, but its result becomes one element of the enclosing
             * array's values rather than a named argument.
             */
            public static final class NestedArrayVisitor implements ContentChannel.Session {
                public final ArrayList<AnnotationDescriptor> elements;
                public final ContentChannel.Session delegate;
                public final ArrayValueVisitor visitor;
                public final ContentChannel.Session delegateCopy;

                public NestedArrayVisitor(ContentChannel.Session delegate, ArrayValueVisitor visitor, ArrayList<AnnotationDescriptor> elements) {
                    this.delegate = delegate;
                    this.visitor = visitor;
                    this.elements = elements;
                    this.delegateCopy = delegate;
                }

                @Override
                public ContentChannel.Channel createRequest(Name name) {
                    Intrinsics.checkNotNullParameter(name, "name");
                    return this.delegateCopy.createRequest(name);
                }

                @Override
                public void onMessage(Name name, ClassLiteral literal) {
                    Intrinsics.checkNotNullParameter(name, "name");
                    this.delegateCopy.onMessage(name, literal);
                }

                @Override
                public void open() {
                    // Opening the inner session first puts its descriptor into elements; the list
                    // is then copied into a single ArrayConstant element. An array of two
                    // annotations therefore yields two ArrayConstant entries, one per
                    // createSession call.
                    this.delegate.open();
                    final ArrayList<ConstantValue<?>> values = this.visitor.values;
                    final List<AnnotationDescriptor> list = CollectionsKt.toList(this.elements);
                    values.add(new ArrayConstant(list));
                }

                @Override
                public void transfer(Name name, ClassId classId, Name name2) {
                    Intrinsics.checkNotNullParameter(name, "name");
                    this.delegateCopy.transfer(name, classId, name2);
                }

                @Override
                public ContentChannel.Session attach(Name name, ClassId classId) {
                    Intrinsics.checkNotNullParameter(name, "name");
                    return this.delegateCopy.attach(name, classId);
                }

                @Override
                public void update(Name name, Object value) {
                    this.delegateCopy.update(name, value);
                }
            }
        }
    }
}
