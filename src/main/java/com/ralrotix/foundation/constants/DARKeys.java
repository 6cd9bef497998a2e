package com.ralrotix.foundation.constants;

import com.ralrotix.foundation.dar.ERestDAREnum;

import java.util.ArrayList;
import java.util.Arrays;

public class DARKeys {
	public static ArrayList<ERestDAREnum> dashboardKeys() {
		return new ArrayList<>(Arrays.asList(ERestDAREnum.KEY1, ERestDAREnum.KEY2, ERestDAREnum.KEY3, ERestDAREnum.KEY4));
	}

	public static ArrayList<ERestDAREnum> dashboardDetailKeys() {
		return dashboardKeys();
	}
}
