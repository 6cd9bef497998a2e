/*
 * Column display settings for the dashboard, picked by settingType.
 */
package com.ralrotix.dar.ui.fragment;

import com.ralrotix.foundation.dar.ERestDAREnum;

public class DashboardSettingFragment extends DisplaySettingFragment{
    @Override
    protected ERestDAREnum settingType() {
        return ERestDAREnum.DASHBOARD_SETTING_DATA;
    }
}
