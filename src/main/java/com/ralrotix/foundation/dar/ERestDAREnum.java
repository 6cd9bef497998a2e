/*
 * Picks one of a column's four keys or one of the three settings lists.
 */
package com.ralrotix.foundation.dar;

public enum ERestDAREnum {
	KEY1, KEY2, KEY3, KEY4, DASHBOARD_SETTING_DATA, RANKING_SETTING_DATA, REPORT_SETTING_DATA
}
