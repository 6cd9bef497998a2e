package com.ralrotix.foundation.entity;

import com.ralrotix.foundation.ERSObject;
import com.ralrotix.foundation.dar.ERestDARSetup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user with the stores and dashboard setup of the chosen company.
 */
public class EOUserMain extends ERSObject {
	public String userName;
	public int storeOpenIndexForDar;
	public boolean rankingEnabled, userBasedTileSetting;
	public ERestDARSetup laborDashboardSetup;
	private ArrayList<EOSiteMain> activeStores = new ArrayList<>();
	private transient Map<Long, EOSiteMain> sitesForCustAppMap = new HashMap<>();

	public boolean enableRanking() { return rankingEnabled; }

	/**
	 * The user's stores, home store first.
	 */
	public ArrayList<EOSiteMain> activeStores() { return activeStores; }

	/**
	 * The active stores by primary key; rebuilt when it was cleared.
	 */
	public Map<Long, EOSiteMain> getSitesForCustAppMap() {
		if (sitesForCustAppMap.isEmpty()) {
			for (EOSiteMain site : activeStores)
				sitesForCustAppMap.put(site.primaryKey, site);
		}
		return sitesForCustAppMap;
	}
}
