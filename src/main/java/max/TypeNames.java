package max;

import java.lang.reflect.Type;

public final class TypeNames {

	public static String joinWithType(String prefix, Type t) {
		// Uses the Type's toString, so a null t appends "null".
		return prefix + t;
	}
	
}
