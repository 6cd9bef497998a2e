/*
 * One column's place in a settings list: whether it shows and its order.
 */
package com.ralrotix.foundation.dar;

import com.ralrotix.foundation.ERSObject;

public class ERestDARColumnSetting extends ERSObject {
	public String columnId, columnName;
	public boolean isActive;
	public int displayOrder;
}
