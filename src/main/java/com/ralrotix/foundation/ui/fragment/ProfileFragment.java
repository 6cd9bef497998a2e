package com.ralrotix.foundation.ui.fragment;

/**
 * Keys of the profile settings that are persisted.
 */
public class ProfileFragment {
	public static final String isThresholdEnable = "isThresholdEnable";
	public static final String thresholdValue = "thresholdValue";
}
