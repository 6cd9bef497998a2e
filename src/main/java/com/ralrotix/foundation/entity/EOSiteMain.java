package com.ralrotix.foundation.entity;

import com.ralrotix.foundation.ERSObject;

/**
 * A store (site) of the signed-in company.
 */
public class EOSiteMain extends ERSObject {
	public long primaryKey;
	public String id, storeName, textDescription;
	public boolean homeStore, etkActivated;

	public boolean isHomeStore() { return homeStore; }
}
