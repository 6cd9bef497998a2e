/*
 * Lists the column settings of the kind a subclass names in settingType, one row per column with a
 * switch that writes isActive straight into that setting. Rows can be dragged, which swaps
 * displayOrder between neighbours as the list reorders. isDataChanged compares the list with the
 * stored setup and sets a flag that, once true, stays true; onPause then saves the list. On back,
 * when that flag is stored and the last menu was the labor dashboard or store ranking, the target
 * fragment is told to reload and this page is popped.
 */
package com.ralrotix.dar.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrotix.dar.R;
import com.ralrotix.dar.helper.ListItemMoveCallback;
import com.ralrotix.foundation.dar.ERestDARColumnSetting;
import com.ralrotix.foundation.dar.ERestDAREnum;
import com.ralrotix.foundation.ui.base.ERSFragment;
import com.android.foundation.ui.adapter.FNRecyclerAdapter;
import com.android.foundation.ui.component.FNSwitch;
import com.android.foundation.ui.component.FNTextView;

import java.util.ArrayList;
import java.util.Collections;

public abstract class DisplaySettingFragment extends ERSFragment implements
        FNRecyclerAdapter.FNRecyclerRowCreator<ERestDARColumnSetting>{

    RecyclerView recyclerView;
    /**
     * Filled in dataToView and edited in place by switches and drags; it is null before that,
     * which setUserVisibleHint checks.
     */
    ArrayList<ERestDARColumnSetting> configuredColumnSettings;
    /**
     * Once set true it is never cleared, so later checks skip the comparison and a save happens on
     * every pause.
     */
    boolean willReloadOnBack = false;
    abstract protected ERestDAREnum settingType() ;

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_dar_display_setting;
    }

    @Override
    protected void loadView() {
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void createRecyclerRow(View view, final ERestDARColumnSetting colSetting, int adapterPosition) {
        FNTextView columnName = view.findViewById(R.id.tile_name);
        FNSwitch switchButton = view.findViewById(R.id.setting_value);
        columnName.setText(colSetting.columnName);
        // The listener is set before setChecked so a reused row view cannot still hold the
        // previous row's listener when the switch state changes, which would write into that other
        // setting.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isActive) {
                colSetting.isActive = isActive;
            }
        });
        switchButton.setChecked(colSetting.isActive);
    }

    @Override
    protected void setClickListeners() {
        //NO Implementation
    }

    @Override
    protected void dataToView() {
        configuredColumnSettings = currentUser().laborDashboardSetup.columnSettings(settingType());

        final FNRecyclerAdapter fnRecyclerAdapter = new FNRecyclerAdapter(getContext(), configuredColumnSettings, this, R.layout.display_setting_row_layout);
        ListItemMoveCallback itemMoveCallback = new ListItemMoveCallback(new ListItemMoveCallback.ItemTouchHelperContract() {
            @Override
            public void onRowMoved(int from, int to) {
                // Moves the item one step at a time, swapping displayOrder and list slots
                // together; moving A(1),B(2),C(3) from 0 to 2 gives B,A,C and then B,C,A with
                // orders 1,2,3, so list order and displayOrder stay aligned.
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        swapDisplayOrder(i, i + 1);
                        Collections.swap(configuredColumnSettings, i, i + 1);
                    }
                } else {
                    for (int i = from; i > to; i--) {
                        swapDisplayOrder(i, i - 1);
                        Collections.swap(configuredColumnSettings, i, i - 1);
                    }
                }
                // The adapter is told only the overall move, matching the net effect of the step
                // swaps.
                fnRecyclerAdapter.notifyItemMoved(from, to);
            }

            @Override
            public void onRowSelected(FNRecyclerAdapter.FNRecyclerRowCreator rowCreator) {

            }

            @Override
            public void onRowClear(FNRecyclerAdapter.FNRecyclerRowCreator rowCreator) {

            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemMoveCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setAdapter(fnRecyclerAdapter);
    }


    @Override
    public void execute(View view) {

    }

    /**
     * Swaps only the two displayOrder values; the elements themselves are swapped by the caller.
     */
    private void swapDisplayOrder(int from, int to) {
        ERestDARColumnSetting colSettingFrom = configuredColumnSettings.get(from);
        ERestDARColumnSetting colSettingTo = configuredColumnSettings.get(to);
        int temp = colSettingFrom.displayOrder;
        colSettingFrom.displayOrder = colSettingTo.displayOrder;
        colSettingTo.displayOrder = temp;
    }

    @Override
    public void onPause() {
        // The list is saved only when the user and setup exist and a change was seen now or
        // earlier.
        if(isNonEmpty(currentUser()) && isNonEmpty(currentUser().laborDashboardSetup) &&
                (willReloadOnBack || isDataChanged()))
            currentUser().laborDashboardSetup.saveSettings(configuredColumnSettings, settingType());
        super.onPause();
    }

    @Override
    public boolean onBackPressed() {
        // Called for its side effect of storing the app-wide flag before it is read below.
        isDataChanged();
        if(!isEmpty(application().appDataForKey("willReloadOnBack", Boolean.class))
                && application().appDataForKey("willReloadOnBack", Boolean.class)
                && (application().lastClickedMenu.getId().equalsIgnoreCase(getString(R.string.RES_MENU_LABOR_DASHBOARD))
                || application().lastClickedMenu.getId().equalsIgnoreCase(getString(R.string.RES_STORE_RANKING)))) {

            Intent intent = new Intent();
            intent.putExtra("willReloadOnBack", true);
            // Request and result code 101 with the willReloadOnBack extra tell the target fragment
            // to reload, and this page is then popped from the back stack.
            getHostActivity().getPageFragment().getTargetFragment().onActivityResult(101, 101, intent);
            getHostActivity().getPageFragment().getFragmentManager().popBackStack();// remove this from backstack.
            return false;
        } else {
            return super.onBackPressed();
        }
    }

    private boolean isDataChanged() {
        // The stored-setup comparison runs only until a change is first found; the flag is also
        // stored app-wide for onBackPressed to read.
        if(!willReloadOnBack && currentUser().laborDashboardSetup.isColSettingChanged(configuredColumnSettings, settingType())) {
            willReloadOnBack = true;
            application().storeAppData("willReloadOnBack", true);
            return true;
        }
        return willReloadOnBack;
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The null guard skips the check when the hint arrives before dataToView has loaded the
        // settings.
        if(configuredColumnSettings != null) {
            isDataChanged();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
