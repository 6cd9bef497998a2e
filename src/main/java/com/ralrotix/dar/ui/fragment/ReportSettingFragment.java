/*
 * Column display settings for the report, picked by settingType.
 */
package com.ralrotix.dar.ui.fragment;

import com.ralrotix.foundation.dar.ERestDAREnum;

public class ReportSettingFragment extends DisplaySettingFragment{
    @Override
    protected ERestDAREnum settingType() {
        return ERestDAREnum.REPORT_SETTING_DATA;
    }
}
