/*
 * Chooses how to build instances of a requested type and returns a ValueProvider for them. The
 * order is: a registered creator for the exact generic type, then one for the raw class, then the
 * class's no-argument constructor made accessible. After that comes a default collection or map
 * implementation picked by interface, and ReflectiveAllocator for anything else.
 */
package max;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;

/**
 * 对象创建器工厂。
 */
public final class ObjectCreatorFactory {
    public final ReflectionAccessor accessor = ReflectionAccessor.INSTANCE;
    public final Map<Type, ObjectCreator<?>> creators;

    public ObjectCreatorFactory(Map<Type, ObjectCreator<?>> creators) {
        this.creators = creators;
    }

    @Override
    public String toString() {
        return creators.toString();
    }

    /**
     * A registered creator receives the full Type even when it was matched by raw class, so one
     * creator can serve every parameterization of that class.
     */
    public <T> ValueProvider<T> create(final TypeToken<T> typeToken) {
        final Type type = typeToken.getType();
        final Class<? super T> rawType = typeToken.getRawType();

        @SuppressWarnings("unchecked") // types must agree
        final ObjectCreator<T> typeCreator = (ObjectCreator<T>) creators.get(type);
        if (typeCreator != null) {
            return new ValueProvider<T>() {
                @Override
                public T get() {
                    return typeCreator.construct(type);
                }
            };
        }

        @SuppressWarnings("unchecked") // types must agree
        final ObjectCreator<T> rawTypeCreator = (ObjectCreator<T>) creators.get(rawType);
        if (rawTypeCreator != null) {
            return new ValueProvider<T>() {
                @Override
                public T get() {
                    return rawTypeCreator.construct(type);
                }
            };
        }

        ValueProvider<T> provider = null;

        try {
            // A missing no-argument constructor falls through without error; an interface such as
            // List has no constructor and so goes on to the defaults below.
            Constructor<? super T> constructor = rawType.getDeclaredConstructor();
            if (!constructor.isAccessible()) {
                accessor.makeAccessible(constructor);
            }
            provider = new ConstructorCreator<>(this, constructor);
        } catch (NoSuchMethodException e) {
            // 未找到
        }
        if (provider != null) {
            return provider;
        }

        // Checks run from most to least specific, SortedSet before Set; any other Collection, such
        // as List, falls back to ArrayListFactory.
        if (Collection.class.isAssignableFrom(rawType)) {
            if (SortedSet.class.isAssignableFrom(rawType)) {
                provider = new SortedSetProvider<>(this);
            } else if (EnumSet.class.isAssignableFrom(rawType)) {
                // EnumSet is the only collection branch that is given the full type.
                provider = new EnumSetConstructor<>(this, type);
            } else if (Set.class.isAssignableFrom(rawType)) {
                provider = new LinkedHashSetProvider<>(this);
            } else if (Queue.class.isAssignableFrom(rawType)) {
                provider = new DequeProvider<>(this);
            } else {
                provider = new ArrayListFactory<>(this);
            }
        } else if (Map.class.isAssignableFrom(rawType)) {
            // ConcurrentNavigableMap is tested first because it also extends both ConcurrentMap
            // and SortedMap.
            if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                provider = new ConcurrentNavigableMapProvider<>(this);
            } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                provider = new ConcurrentMapProvider<>(this);
            } else if (SortedMap.class.isAssignableFrom(rawType)) {
                provider = new SortedMapProvider<>(this);
            } else if (type instanceof ParameterizedType
                    && !String.class.isAssignableFrom(
                    TypeToken.get(((ParameterizedType) type).getActualTypeArguments()[0]).getRawType())) {
                // Taken for a parameterized map whose first type argument is not a String subtype,
                // so Map<Integer, V> lands here. Map<String, V>, a raw Map and other map types get
                // LinkedHashMapProvider.
                provider = new ParameterizedMapProvider<>(this);
            } else {
                provider = new LinkedHashMapProvider<>(this);
            }

        }

        if (provider != null) {
            return provider;
        }

        // Types that match nothing above fall back to ReflectiveAllocator, which is given both the
        // raw class and the full type.
        return new ReflectiveAllocator<>(this, rawType, type);
    }

}
