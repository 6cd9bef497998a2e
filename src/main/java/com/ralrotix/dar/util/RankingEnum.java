package com.ralrotix.dar.util;

public enum RankingEnum
{
	RANK_1, RANK_2, RANK_3, UNKNOWN;

	/**
	 * The rank of a tag such as "RANK_2"; any other tag gives UNKNOWN, never null.
	 */
	public static RankingEnum fromID(String id)
	{
		for (RankingEnum rankingEnum : values())
		{
			if (rankingEnum.name().equals(id))
				return rankingEnum;
		}
		return UNKNOWN;
	}
}
