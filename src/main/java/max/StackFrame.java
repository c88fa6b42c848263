/*
 * Value object for one stack frame with class, method, line and file. setPayload reads and writeTo
 * writes the same four JSON keys. equals and hashCode both compare all four fields null-safely, so
 * equal frames hash alike.
 */
package max;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class StackFrame implements JsonWritable {

	public String className;
	public String methodName;
	public Integer lineNumber;
	public String fileName;

	@Override
	public void setPayload(final JSONObject data) throws JSONException {
		// optString with a null default leaves the field null when the key is missing.
		className = data.optString("className", null);
		methodName = data.optString("methodName", null);
		lineNumber = JsonHelper.readInteger(data, "lineNumber");
		fileName = data.optString("fileName", null);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		// Requires the exact class, so an instance of a subclass never equals a StackFrame.
		if (other != null && StackFrame.class == other.getClass()) {
			StackFrame  stackFrame = (StackFrame)other;
			// Each field matches when both values are null or both are equal; the first mismatch
			// returns false.
			if (className != null ? !className.equals(stackFrame.className) : stackFrame.className != null) {
				return false;
			}
			if (methodName != null ? !methodName.equals(stackFrame.methodName) : stackFrame.methodName != null) {
				return false;
			}
			if (lineNumber != null ? !lineNumber.equals(stackFrame.lineNumber) : stackFrame.lineNumber != null) {
				return false;
			}
			return fileName != null ? fileName.equals(stackFrame.fileName) : stackFrame.fileName == null;

		}

		return false;
	}



	@Override
	public void writeTo(final JSONStringer stringer) throws JSONException {
		JsonHelper.write(stringer, "className", className);
		JsonHelper.write(stringer, "methodName", methodName);
		JsonHelper.write(stringer, "lineNumber", lineNumber);
		JsonHelper.write(stringer, "fileName", fileName);
	}

	@Override
	public int hashCode() {
		// Null fields contribute 0, and each earlier field is multiplied by 31 before the next is
		// added.
		int result = className != null ? className.hashCode() : 0;
		result = (31 * result) + (methodName != null ? methodName.hashCode() : 0);
		result = (31 * result) + (lineNumber != null ? lineNumber.hashCode() : 0);
		result = (31 * result) + (fileName != null ? fileName.hashCode() : 0);
		return result;
	}
}
