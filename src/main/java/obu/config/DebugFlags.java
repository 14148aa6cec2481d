package obu.config;

/**
 * Debug related configuration variables.
 */
public class DebugFlags {
	
	/**
	 * Mutable statics, so any code can switch these at runtime.
	 */
	public static boolean logEnabled = true;
	
	public static boolean testMode = false;
}
