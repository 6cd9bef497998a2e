/*
 * Shows a store ranking for one KPI column. getRequest asks the server for the ranking of the
 * selected column and date, and onHttpSuccess stores the BNERanking and redraws. dataToView fills
 * the list and up to three top tiles, and setAccessibility switches between the filter icon and
 * the no-record view. The chosen column lives in selectedObj; filterObject defaults it to the
 * first configured ranking column, and the filter page changes it and reloads the page. Threshold
 * settings read in loadView colour values above the limit red in both tiles and rows, and tapping
 * either opens DARDashboard for that store.
 */
package com.ralrotix.dar.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrotix.dar.BNERanking;
import com.ralrotix.dar.EOStoreRanking;
import com.ralrotix.dar.R;
import com.ralrotix.dar.ui.component.RankingTileView;
import com.ralrotix.dar.util.RankingEnum;
import com.ralrotix.foundation.dar.ERestDARColumnDetail;
import com.ralrotix.foundation.ui.base.ERSFragment;
import com.ralrotix.foundation.ui.fragment.ProfileFragment;
import com.android.foundation.FNDate;
import com.android.foundation.FNTimestamp;
import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.fragment.FilterPageFragment;
import com.android.foundation.ui.fragment.FilterPageFragment.FilterCategory;
import com.android.foundation.ui.helper.FNClockTask;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;

public class DARStoreRankingFragment extends ERSFragment {

    /**
     * The three podium tiles; which one shows which rank is chosen by tileViewForKey.
     */
    private RankingTileView rank_1;
    private RankingTileView rank_2;
    private RankingTileView rank_3;

    private FNTextView filterLabel;
    private FNImageView rankingFilter;
    /**
     * Stays null until the first getRanking response arrives, so every reader checks it for
     * emptiness first.
     */
    private BNERanking bneRanking;
    /**
     * Read once in loadView; isThresholdApplied also requires the selected column to allow
     * thresholds.
     */
    private boolean isThresholdEnable;
    private double thresholdValue;

    @Override
    protected void loadView() {
        rank_1 = findViewById(R.id.rank_1);
        rank_2 = findViewById(R.id.rank_2);
        rank_3 = findViewById(R.id.rank_3);
        filterLabel = findViewById(R.id.filter_label);

        LinearLayout dateCompContainer = findViewById(R.id.dateCompContainer);
        addDateRangeComp(dateCompContainer, getString(R.string.app_name));
        rankingFilter = dateCompContainer.findViewById(R.id.filterIcon);


        // The threshold defaults to enabled with a limit of 20; a persisted string that is not a
        // number makes parseDouble throw here.
        isThresholdEnable = application().getPersistedBoolean(ProfileFragment.isThresholdEnable, true);
        thresholdValue = Double.parseDouble(application().getPersistedString(ProfileFragment.thresholdValue, "20"));

        ((ViewGroup.MarginLayoutParams)rankingFilter.getLayoutParams()).setMargins(5, 5, 50, 5);

    }

    @Override
    protected void setAccessibility() {
        // With no ranking data the filter icon is hidden and only the no-record view shows, so a
        // filter cannot be opened before a response arrives.
        rankingFilter.setVisibility(isEmpty(bneRanking) ? View.GONE : View.VISIBLE);
        findViewById(R.id.noRecord).setVisibility(isEmpty(bneRanking) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setClickListeners() {
        // Tiles first route to execute, which ignores them; setTileView later replaces each shown
        // tile's listener with one that opens the store detail.
        rankingFilter.setOnClickListener(this);
        rank_1.setOnClickListener(this);
        rank_2.setOnClickListener(this);
        rank_3.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        // Nothing is drawn until a ranking has loaded, so the tiles keep their layout state.
        if(isEmpty(bneRanking)) {
            return;
        }
        loadAltaListView(R.layout.store_ranking_row_layout, bneRanking.rankSiteArray, false, false);
        setListViewDivider(R.color.transparentWhite, 0);
        filterLabel.setText(rankingDisplayString());
        if(isEmpty(bneRanking.topRankSiteArray)) {
            return;
        }
        // Ranks are 1-based, so tag "RANK_i" is paired with element i-1; with two top sites,
        // "RANK_1" and "RANK_2" are built and rank_3 is left untouched.
        for(int i = 1; i <= bneRanking.topRankSiteArray.size(); i++) {
            String tileViewTag = "RANK_" + i;
            setTileView(tileViewForKey(tileViewTag), FNUIUtil.getDrawable(drawableForKey(tileViewTag)), bneRanking.topRankSiteArray.get(i-1));
        }

        // With exactly two top sites the first-ranked store sits in the rank_2 tile (see
        // tileViewForKey), so that tile gets the equal-weight layout; otherwise rank_1 gets it.
        if(bneRanking.topRankSiteArray.size() == 2) {
            rank_2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        } else {
            rank_1.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

    }

    @Override
    public void execute(View view) {
        // Only the filter icon is handled here; rows and shown tiles have their own listeners.
        switch (view.getId()) {
            case R.id.filterIcon:
                openFilterFragment();
                break;
        }
    }

    private void setTileView(RankingTileView rankingTileView, Drawable drawable, final EOStoreRanking eoStoreRanking) {
        // rawValue is compared with the threshold, while keyValue is the text shown; for example
        // with limit 20 a rawValue of 25 turns red and 20 stays dark.
        if(isThresholdApplied() && eoStoreRanking.rawValue > thresholdValue) {
            rankingTileView.setKeyValueColor(R.color.red_color);
        } else {
            rankingTileView.setKeyValueColor(R.color.mediumBlack);
        }
        rankingTileView.setVisibility(View.VISIBLE);
        rankingTileView.setStoreNumberColor(R.color.blackMedium);
        rankingTileView.setStoreNumber(eoStoreRanking.site.textDescription);
        rankingTileView.setKeyValue(eoStoreRanking.keyValue);
        rankingTileView.setImageDrawable(drawable);
        // The listener captures this tile's entry, so each tile opens its own store even after the
        // list is reloaded.
        rankingTileView.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
                openDarDetailFragment(eoStoreRanking);
            }
        });
    }


    @Override
    public void createRow(View view, Object entity) {
        final EOStoreRanking eoStoreRanking = (EOStoreRanking) entity;
        // The oval gets a new random colour each time a row is bound, so it does not stay the same
        // for a store across redraws.
        FNUIUtil.setBackgroundOval(view.findViewById(R.id.oval_view), FNUIUtil.getRandomColor());
        ((FNTextView)view.findViewById(R.id.rank)).setText(String.valueOf(eoStoreRanking.rank));
        ((FNTextView)view.findViewById(R.id.store_iden)).setText(eoStoreRanking.site.id);
        ((FNTextView)view.findViewById(R.id.store_name)).setText(eoStoreRanking.site.storeName);
        FNTextView keyValue = view.findViewById(R.id.key_value);
        // Uses the same threshold rule as setTileView so list rows and tiles colour a value alike.
        if(isThresholdApplied() && eoStoreRanking.rawValue > thresholdValue) {
            keyValue.setTextColor(FNUIUtil.getColor(R.color.red_color));
        } else {
            keyValue.setTextColor(FNUIUtil.getColor(R.color.mediumBlack));
        }
        keyValue.setText(eoStoreRanking.keyValue);
        view.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
                openDarDetailFragment(eoStoreRanking);
            }
        });
    }

    /**
     * Builds the single single-selection category for the filter page from the configured ranking
     * columns, marking the current column by id.
     */
    private ArrayList<FilterCategory> getList() {
        ArrayList<FilterCategory> filterCategories = new ArrayList<>();

        FilterCategory category = new FilterCategory();
        category.isSingleSelection = true;
        category.categoryName = getString(R.string.KPI_FILTER);

        for (ERestDARColumnDetail columnDetail: currentUser().laborDashboardSetup.configuredRankingColumns()) {
           FNUIEntity fnuiEntity = columnDetail.fnUIEntityObjForColumn();
           fnuiEntity.setChecked(isNonEmpty(selectedObj) && selectedObj.id.equals(columnDetail.id));
            category.items.add(fnuiEntity);
        }

        // When no column has been chosen yet, the first item is checked, which matches the column
        // filterObject would default to.
        if(isEmpty(selectedObj) && !category.items.isEmpty()) {
            category.items.get(0).setChecked(true);
        }
        filterCategories.add(category);
        return filterCategories;
    }

    private void openFilterFragment() {
        FilterPageFragment filterPageFragment = new FilterPageFragment();
        filterPageFragment.setFinishedListener(new FilterPageFragment.FilterListener() {
            @Override
            public void onFinished(ArrayList<FilterCategory> categories) {

                for (FilterCategory category: categories) {
                    // The break leaves only the inner loop, so the first checked item of each
                    // category is taken and the page reloads once per category with a checked
                    // item.
                    for (FNUIEntity fnuiEntity: category.items) { // single item selection.
                        if(fnuiEntity.isChecked()) {
                            selectedObj = (ERestDARColumnDetail) fnuiEntity.getRowObject();
                            reloadPage();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onItemChanged(ArrayList<FilterCategory> categories, int itemId) {

            }
        });
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSingleSelection", true);
        bundle.putBoolean("isSearchEnable", true);
        bundle.putString("headerTxt", "Filter");

        // getList reads selectedObj, so the filter page opens with the current column already
        // checked.
        bundle.putParcelableArrayList("filterDataList", getList());

        filterPageFragment.setArguments(bundle);
        getHostActivity().updateFragment(filterPageFragment, bundle);
    }

    @Override
    public FNHttpRequest getRequest() {
        // formulaKey, columnId and the title all fall back to an empty string when no ranking
        // column is configured.
        FNHttpRequest httpRequest = ersApplication().initRequest("getRanking", new FNView("PAGE_LOAD", "PAGE_LOAD"));
        httpRequest.addToObjectHash("formulaKey", formulaKey());
        httpRequest.addToObjectHash("id", columnId());
        // The business date is sent as an eight-digit year, month and day string, for example
        // 20240131 for 31 January 2024.
        httpRequest.addToObjectHash("busiDate", FNDateUtil.formatedDate(getSelectedDate(), "yyyyMMdd"));
        if(ersApplication().selectedCustUser() != null) {
            httpRequest.addToObjectHash("fkUsrMainID", ersApplication().selectedCustUser().secondaryAuthUserPk);
        }
        // The employee key is sent only when the selected object is not the logged-in user's own.
        if(!ersApplication().eoSelectedObject().isUserLogin) {
            httpRequest.addToObjectHash("empNum", ersApplication().eoSelectedObject().scuPK);
        }
        httpRequest.setResultEntityType(BNERanking.class);
        return httpRequest;
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
        // Other action ids are ignored here, including the base handling in super.
        switch (req.actionId()) {
            case "getRanking":
                super.onHttpSuccess(req, response);
                bneRanking = response.resultObject();
                // dataToView runs before setAccessibility so the visibility reflects the ranking
                // just stored.
                dataToView();
                setAccessibility();
                break;
        }
    }

    private boolean isThresholdApplied() {
        // filterObject() also fills selectedObj on first use, which keeps the selectedObj read
        // after it from being null.
        return isThresholdEnable && filterObject() != null && selectedObj.isThresholdEnabled;
    }

    /**
     * Maps a tile tag to its medal image; any tag outside the three ranks falls back to the first
     * medal.
     */
    private int drawableForKey(String key) {
        switch (RankingEnum.fromID(key)) {
            case RANK_1:
                return R.drawable.rank_1;
            case RANK_2:
                return R.drawable.rank_2;
            case RANK_3:
                return R.drawable.rank_3;
        }
        return R.drawable.rank_1;
    }


    /**
     * With two top sites the first two ranks swap tiles, so rank 1 goes to rank_2 and rank 2 to
     * rank_1; with one or three sites each rank keeps its own tile.
     */
    private RankingTileView tileViewForKey(String key) {
        switch (RankingEnum.fromID(key)) {
            case RANK_1:
                return bneRanking.topRankSiteArray.size() == 2 ? rank_2 : rank_1;
            case RANK_2:
                return bneRanking.topRankSiteArray.size() == 2 ? rank_1 : rank_2;
            case RANK_3:
                return rank_3;
        }
        return rank_1;
    }

    @Override
    public boolean isSearchEnable() {
        // Search is offered only when at least one top-ranked site came back.
        return bneRanking != null && !bneRanking.topRankSiteArray.isEmpty();
    }

    private String rankingDisplayString() {
        ERestDARColumnDetail filterObject = filterObject();
        return filterObject == null ? "" : filterObject.keyTitle1;
    }

    private String formulaKey() {
        ERestDARColumnDetail filterObject = filterObject();
        return filterObject == null ? "" : filterObject.key1;
    }

    private String columnId() {
        ERestDARColumnDetail filterObject = filterObject();
        return filterObject == null ? "" : filterObject.id;
    }

    private ERestDARColumnDetail selectedObj;

    /**
     * Lazily picks the first configured ranking column; it stays null when none is configured and
     * is retried on the next call.
     */
    private ERestDARColumnDetail filterObject() {
        if(selectedObj == null) {
            ArrayList<ERestDARColumnDetail> rankingColumnDetails = currentUser().laborDashboardSetup.configuredRankingColumns();
            selectedObj = isEmpty(rankingColumnDetails) ? null : rankingColumnDetails.get(0);
        }
        return selectedObj;
    }

    private void openDarDetailFragment(EOStoreRanking eoStoreRanking) {

        // When the tapped store is not in the user's site map, it is added as the first active
        // store after removing one non-home store.
        if(currentUser() != null && currentUser().getSitesForCustAppMap() != null &&
                currentUser().getSitesForCustAppMap().get(eoStoreRanking.site.primaryKey) == null ) {
            // Scans from the end down to index 1 and removes only the last non-home store found;
            // index 0 is not checked.
            for(int sitePos = currentUser().activeStores().size() -1; sitePos > 0 ; sitePos--) {
                if(!currentUser().activeStores().get(sitePos).isHomeStore() ) {
                    currentUser().activeStores().remove(sitePos);
                    break;
                }
            }


            // The site map is cleared after the active stores change.
            currentUser().getSitesForCustAppMap().clear();
            currentUser().activeStores().add(0, eoStoreRanking.site);

        }

        // Only when the tapped store differs from the selected site is the selection moved and the
        // header subtitle refreshed.
        if (selectedSite() == null || selectedSite().primaryKey != eoStoreRanking.site.primaryKey) {
            selectedObject().ssPK = eoStoreRanking.site.primaryKey;
            getHostActivity().headerFragment().updateSubTitle(); // update sub header.
        }

        Bundle bundle = new Bundle();
        bundle.putString("headerTxt", getString(R.string.MENU_LABOR_DASHBOARD));
        // isRanking tells the dashboard it was opened from this ranking.
        bundle.putBoolean("isRanking", true);
        updateFragment(new DARDashboard(), bundle);
    }

    @Override
    public boolean isSelectedDateNavAllowed(FNDate fnDate, boolean showToast) {
        // The limit is built from today's date and storeOpenIndexForDar scaled by 15 (an index of
        // 28 gives 420), then moved 24 hours later.
        FNTimestamp storeOpenTimeStamp =  FNTimeUtil.getTimeStamp(FNClockTask.getInstance().currentDate().toDate(), currentUser().storeOpenIndexForDar * 15).offsetHours(24);
        // A date is refused when its timestamp at the current minute of day falls after that
        // limit; otherwise the base rules decide.
        if(FNTimeUtil.getTimeStamp(fnDate.toDate(), currentTime().getMinuteOfDay()).after(storeOpenTimeStamp)) {
            if(showToast) showNoFutureNavToast();
            return false;
        }
        return super.isSelectedDateNavAllowed(fnDate, showToast);
    }


    @Override
    protected int fragmentLayout() {
        return R.layout.store_ranking_layout;
    }

    @Override
    public boolean onBackPressed() {
        // Back sends the whole task to the background instead of leaving this fragment, and false
        // is returned after doing so.
        moveTaskToBack();
        return false;
    }

}
