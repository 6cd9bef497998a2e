package com.ralrotix.foundation.entity;

import com.ralrotix.foundation.ERSObject;

/**
 * What the session has selected: the site (ssPK) and the employee (scuPK).
 */
public class EOSelectedObject extends ERSObject {
	public long ssPK;
	public String scuPK;
	public boolean isUserLogin;
}
