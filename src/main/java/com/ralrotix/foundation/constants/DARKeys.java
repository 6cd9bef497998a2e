/*
 * Dashboard key lists: KEY1 to KEY4 inclusive, in declaration order, with a new list built on each
 * call; the detail keys are the same keys.
 */
package com.ralrotix.foundation.constants;

import com.ralrotix.foundation.dar.ERestDAREnum;

import java.util.ArrayList;
import java.util.EnumSet;

public class DARKeys {
	public static ArrayList<ERestDAREnum> dashboardKeys() { return new ArrayList<>(EnumSet.range(ERestDAREnum.KEY1, ERestDAREnum.KEY4)); }

	public static ArrayList<ERestDAREnum> dashboardDetailKeys() { return dashboardKeys(); }
}
