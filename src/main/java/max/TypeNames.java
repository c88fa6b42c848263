package max;

import java.lang.reflect.Type;

public final class TypeNames {

	public static String joinWithType(String prefix, Type t) {
		// Uses the Type's toString, so a null t appends "null".
		return prefix + t;
	}
	
	/** Appends the class's name and then end to sb, and returns the whole text. */
	public static String appendTypeName(Class<?> type, StringBuilder sb, char end) {
		return sb.append(type.getName()).append(end).toString();
	}

}
