/*
 * One site's ranking entry, whose equals also matches a search text against the entry's fields.
 */
package com.ralrotix.dar;

import com.ralrotix.foundation.entity.EOSiteMain;

public class EOStoreRanking
{
	public EOSiteMain site;
	public String keyDesc;
	public String keyValue;
	public int rank=0;
	public double rawValue=0.0;
	
	//---------------------------------------------------------------------------------------------------------
	// Search stuff
	//---------------------------------------------------------------------------------------------------------
	@Override
	public boolean equals(Object obj)
	{		
		// A String argument is a search filter, lowercased and matched against the lowercased site
		// id, key value and store name; filter "Ab" becomes "ab" and matches store name "ABBEY"
		// through "abbey".
		if(obj instanceof String)
		{
			String filter = ((String)obj).toLowerCase();
			
			return 
					this.site.id.toLowerCase().contains(filter) || 
					this.site.id.contains(filter)				|| 
					this.keyValue.toLowerCase().contains(filter)|| 
					this.keyValue.contains(filter)				|| 
					this.site.storeName.toLowerCase().contains(filter)|| 
					this.site.storeName.contains(filter); 
		}
		else
			return super.equals(obj);
	}
}
