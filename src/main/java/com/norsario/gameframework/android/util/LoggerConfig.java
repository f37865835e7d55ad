/*
 * Holds one compile-time flag, ON, fixed at true.
 */
package com.norsario.gameframework.android.util;

public class LoggerConfig {
	public static final boolean ON = true;
}
