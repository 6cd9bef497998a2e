/*
 * Carries two lists of store ranking entries, a top-ranked list and a general ranking list.
 */
package com.ralrotix.dar;

import com.ralrotix.foundation.ERSObject;

import java.util.ArrayList;

public class BNERanking extends ERSObject
{
	/*
	 * ranking
	 */
	public ArrayList<EOStoreRanking> topRankSiteArray = new ArrayList<EOStoreRanking>();
	public ArrayList<EOStoreRanking> rankSiteArray = new ArrayList<EOStoreRanking>();
}
