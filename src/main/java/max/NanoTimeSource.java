/*
 * Singleton time source in nanoseconds: it passes TimeUnit.NANOSECONDS to its superclass z1 and
 * prints itself as a System.nanoTime() source.
 */
package max;

import java.util.concurrent.TimeUnit;

/**
 * Time source measured in nanoseconds.
 */
public final class NanoTimeSource extends z1 {
    public static final NanoTimeSource INSTANCE;
    
    public NanoTimeSource() {
        super(TimeUnit.NANOSECONDS);
    }
    
    @Override
    public String toString() {
        return "TimeSource(System.nanoTime())";
    }
    
    static {
        NanoTimeSource source = new NanoTimeSource();
        INSTANCE = source;
    }
}
