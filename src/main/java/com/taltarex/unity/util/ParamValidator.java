/*
 * Checks the text parameters that the plugin's JSON methods read before they use them.
 */
package com.taltarex.unity.util;

public class ParamValidator {

	// A path or text is unusable when it is null or empty
	public static boolean IsParamInvalid(String s) {
		return s == null || s.length() == 0;
	}
}
