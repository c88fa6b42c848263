package max;

public final class StringConcat {
    /**
     * concat("id=", 5, ";") gives "id=5;"; the builder is returned so callers can keep appending.
     */
    public static StringBuilder concat(String str, int i, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(i);
        sb.append(str2);
        return sb;
    }
}
