package com.ralrotix.foundation.dar;

import com.ralrotix.foundation.ERSObject;

/**
 * Whether a column is shown for one setting type, and where.
 */
public class ERestDARColumnSetting extends ERSObject {
	public String columnId;
	public String columnName;
	public boolean isActive;
	public int displayOrder;
}
