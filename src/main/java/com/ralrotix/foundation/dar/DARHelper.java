package com.ralrotix.foundation.dar;

/**
 * Holds the DAR data last loaded: one site's hourly values for one date.
 */
public class DARHelper {
	private static BNEDARData bneDARData;

	public static void reset() { bneDARData = null; }

	public static boolean isEmpty() { return bneDARData == null; }

	public static BNEDARData getBNEDARData() { return bneDARData; }

	public static void setBNEDARData(BNEDARData data) { bneDARData = data; }
}
