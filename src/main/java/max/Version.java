package max;

/**
 * A dotted version number such as "9.6.10" (server API) or an app's version name: major, minor
 * and patch, compared in that order. Missing parts count as 0 and text after a part's digits is
 * ignored ("3.2.1-beta" is 3.2.1); a part without leading digits throws IllegalArgumentException.
 */
public final class Version implements Comparable<Version> {
    public final String versionString;
    public final int major;
    public final int minor;
    public final int patch;

    public Version(String versionString) {
        this.versionString = versionString;
        String[] parts = versionString.trim().split("\\.");
        int[] values = new int[3];
        for (int i = 0; i < Math.min(3, parts.length); i++) {
            int end = 0;
            while (end < parts[i].length() && Character.isDigit(parts[i].charAt(end))) {
                end++;
            }
            if (end == 0) {
                throw new IllegalArgumentException("Invalid version: " + versionString);
            }
            values[i] = Integer.parseInt(parts[i].substring(0, end));
        }
        this.major = values[0];
        this.minor = values[1];
        this.patch = values[2];
    }

    @Override
    public int compareTo(Version other) {
        if (major != other.major) {
            return Integer.compare(major, other.major);
        }
        if (minor != other.minor) {
            return Integer.compare(minor, other.minor);
        }
        return Integer.compare(patch, other.patch);
    }

    /**
     * The version to send for an item: its own version when it names one, else the server's,
     * else the client's supported version.
     */
    public static Version resolve(String requested, Version server, Version supported) {
        if (requested != null) return new Version(requested);
        return server != null ? server : supported;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Version && compareTo((Version) other) == 0;
    }

    @Override
    public int hashCode() {
        return (major * 31 + minor) * 31 + patch;
    }

    @Override
    public String toString() {
        return versionString;
    }
}
