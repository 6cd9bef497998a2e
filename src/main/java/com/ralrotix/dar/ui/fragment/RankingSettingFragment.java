/*
 * Column display settings for the ranking, picked by settingType.
 */
package com.ralrotix.dar.ui.fragment;

import com.ralrotix.foundation.dar.ERestDAREnum;

public class RankingSettingFragment extends DisplaySettingFragment{

    @Override
    protected ERestDAREnum settingType() {
        return ERestDAREnum.RANKING_SETTING_DATA;
    }
}
