package com.ralrotix.foundation.entity;

import com.ralrotix.foundation.ERSObject;

/**
 * A store (site) of the signed-in company.
 */
public class EOSiteMain extends ERSObject {
	public long primaryKey;
	public String id;
	public String storeName;
	public String textDescription;
	public boolean homeStore;
	public boolean etkActivated;

	public boolean isHomeStore() {
		return homeStore;
	}
}
