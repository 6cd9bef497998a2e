package com.ralrotix.foundation.dar;

import com.android.foundation.ui.model.FNUIEntity;
import com.ralrotix.foundation.ERSObject;

import java.util.Map;

/**
 * A DAR column (dashboard tile, ranking KPI or report column): up to four formula keys with their
 * titles, and how its chart is drawn.
 */
public class ERestDARColumnDetail extends ERSObject {
	public String id;
	public String key1, key2, key3, key4;
	public String keyTitle1, keyTitle2, keyTitle3, keyTitle4;
	public String graphKey, graphType, backGroundColor;
	public boolean isThresholdEnabled;

	/**
	 * One field ("value" or "color") of a key's entry in a day rollup; "" when the key has none.
	 */
	public String columnKeyValue(Map<String, Map<String, Object>> rollup, String key, String field) {
		Map<String, Object> entry = rollup.get(key);
		return entry == null || entry.get(field) == null ? "" : entry.get(field).toString();
	}

	public FNUIEntity fnUIEntityObjForColumn() { return new FNUIEntity(id, keyTitle1, this); }

	public String formulaKey(ERestDAREnum key) {
		switch (key) {
			case KEY1: return key1;
			case KEY2: return key2;
			case KEY3: return key3;
			case KEY4: return key4;
			default: return null;
		}
	}

	public String keyTitle(ERestDAREnum key) {
		switch (key) {
			case KEY1: return keyTitle1;
			case KEY2: return keyTitle2;
			case KEY3: return keyTitle3;
			case KEY4: return keyTitle4;
			default: return null;
		}
	}
}
