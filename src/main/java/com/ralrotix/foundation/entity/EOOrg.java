package com.ralrotix.foundation.entity;

import com.ralrotix.foundation.ERSObject;

/**
 * An org or a company the user may sign in to.
 */
public class EOOrg extends ERSObject {
	public String id, name;
}
