/*
 * Opens a named classpath resource as a stream, falling back to the system class loader when this
 * class has none, and returns null when the resource is not found.
 */
package max;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import lombok.SneakyThrows;
import kotlin.jvm.internal.Intrinsics;

public final class ResourceLoader {
    /**
     * SneakyThrows lets an IOException from opening the connection propagate without a throws
     * clause.
     */
    @SneakyThrows
    public final InputStream openResource(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        ClassLoader loader = ResourceLoader.class.getClassLoader();
        if (loader == null) {

            return ClassLoader.getSystemResourceAsStream(path);
        }

        URL resource = loader.getResource(path);
        if (resource == null) {
            return null;
        }

        URLConnection connection = resource.openConnection();

        // Read the resource without the connection's cache
        connection.setUseCaches(false);

        return connection.getInputStream();
    }
}
