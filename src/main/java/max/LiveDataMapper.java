package max;

import androidx.lifecycle.LiveData;

public final class LiveDataMapper<I, O> implements ValueMapper {
    public final MappingFunction function;

    public LiveDataMapper(MappingFunction function) {
        this.function = function;
    }

    @Override
    public Object apply(Object obj) {
        // The cast throws at runtime if function returns anything other than LiveData.
        return (LiveData) this.function.invoke(obj);
    }
}
