/*
 * Hosts the dashboard detail pages in a swipeable pager, one DARDashboardDetail per configured
 * dashboard tile, opening on the index passed as "currentObjIndex". The pager's adapter hands each
 * page its tile descriptor as an argument. Both the prev/next icons and swipes end in
 * onPageSelected, which keeps currentObjIndex, the zero-padded page counter, and the arrow colours
 * and visibility in step with the shown page. While pages scroll, the host header title follows
 * the tile at the scroll position.
 */
package com.ralrotix.dar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrotix.dar.R;
import com.ralrotix.foundation.dar.DARHelper;
import com.ralrotix.foundation.dar.ERestDARColumnDetail;
import com.ralrotix.foundation.ui.base.ERSFragment;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNViewPager;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;

public class DARDashboardDetailPager extends ERSFragment implements ViewPager.OnPageChangeListener {

    private FNViewPager dashboardDetailPagerView;
    private FNTextView pageStatusTxtView;
    private FNCardView currentPageCardView;
    private FNFontViewField iconPrev, iconNext;
    /**
     * Zero-based index of the shown tile; it starts from the arguments and is rewritten by
     * onPageSelected and the navigation icons.
     */
    private int currentObjIndex;
    private View navigationHeaderContainer;
    @Override
    public void execute(View view) {
        int viewId = view.getId();
        if(viewId == R.id.icon_prev){
            if (currentObjIndex == 0)
                return;
            onPageSelected(--currentObjIndex);
            dashboardDetailPagerView.setCurrentItem(currentObjIndex, true);
        }
        else if(viewId == R.id.icon_next){
            onPageSelected(++currentObjIndex);
            dashboardDetailPagerView.setCurrentItem(currentObjIndex, true);
        }
    }

    @Override
    protected void getArgs() {
        currentObjIndex = getArgsInt("currentObjIndex");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_dar_dashboard_detail_pager;
    }

    @Override
    protected void loadView() {
        navigationHeaderContainer =  findViewById(R.id.navigation_header_container);
        dashboardDetailPagerView = findViewById(R.id.dashboard_detail_pager_view);
        pageStatusTxtView = findViewById(R.id.current_page);
        currentPageCardView = findViewById(R.id.current_page_card_view);
        iconPrev = findViewById(R.id.icon_prev);
        iconNext = findViewById(R.id.icon_next);
    }

    @Override
    protected void setClickListeners() {
        iconPrev.setOnClickListener(this);
        iconNext.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        if(DARHelper.isEmpty())
            return;

        int configuredTiles = currentUser().laborDashboardSetup.configuredDashboardColumnsCount();
        // The counter is filled only when there is more than one tile. Both numbers are padded to
        // two digits: index 2 of 12 tiles gives "03" and "12".
        if(configuredTiles > 1) {
            String currentObjName = ((currentObjIndex + 1) < 10 ? "0" + (currentObjIndex + 1) : String.valueOf(currentObjIndex + 1));
            String tile = configuredTiles < 10 ? "0" + configuredTiles : String.valueOf(configuredTiles);
            pageStatusTxtView.setText(getString(R.string.two_value_with_slash, currentObjName, tile));
        }

        // The child fragment manager is used because the pages are nested in this fragment.
        // getItem indexes the tile list by position, so the configured count must not exceed the
        // list's size.
        dashboardDetailPagerView.setAdapter(new FNViewPagerAdapter(getChildFragmentManager(), configuredTiles, currentUser().laborDashboardSetup.getConfiguredDashboardTiles()));
        dashboardDetailPagerView.invalidate();
        dashboardDetailPagerView.addOnPageChangeListener(this);
        dashboardDetailPagerView.setCurrentItem(currentObjIndex);
        FNUIUtil.setBackgroundRect(currentPageCardView, android.R.color.white, getDimension(R.dimen._25dp));
    }

    @Override
    protected void setAccessibility() {
        // Nothing is toggled when there is no tile list.
        if(currentUser().laborDashboardSetup.getConfiguredDashboardTiles()==null)
            return;

        int configuredTiles = currentUser().laborDashboardSetup.configuredDashboardColumnsCount();
        // The navigation header, counter and card appear only when there is more than one tile.
        // Prev is INVISIBLE on the first tile and next on the last, which keeps the arrow
        // positions fixed.
        navigationHeaderContainer.setVisibility(configuredTiles > 1 ? View.VISIBLE : View.GONE);
        pageStatusTxtView.setVisibility(configuredTiles > 1 ? View.VISIBLE : View.GONE);
        currentPageCardView.setVisibility(configuredTiles > 1 ? View.VISIBLE : View.GONE);
        iconPrev.setVisibility(currentObjIndex == 0 ? View.INVISIBLE : View.VISIBLE);
        currentPageCardView.setVisibility(configuredTiles == 1 || configuredTiles == 0 ? View.GONE : View.VISIBLE);
        iconNext.setVisibility((currentObjIndex+1) == configuredTiles ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the page at the left of the visible area, so the header title
        // shows that tile's keyTitle1 as the user scrolls.
        ERestDARColumnDetail detail = currentUser().laborDashboardSetup.getConfiguredDashboardTiles().get(position);
        ((FNTextView) getHostActivity().headerView().findViewById(R.id.title)).setText(detail.keyTitle1);
    }

    @Override
    public void onPageSelected(int position) {
        int tiles = currentUser().laborDashboardSetup.configuredDashboardColumnsCount();
        currentObjIndex = position;
        String currentObjName = (currentObjIndex + 1 < 10 ? "0" + (currentObjIndex + 1) : String.valueOf(currentObjIndex + 1));
        String tile = tiles < 10 ? "0" + tiles : String.valueOf(tiles);
        pageStatusTxtView.setText(getString(R.string.two_value_with_slash, currentObjName, tile));

        // An arrow takes the theme colour when a move in its direction is possible and black
        // otherwise; the lines below also hide it at the ends.
        iconPrev.setTextColor(currentObjIndex != 0 && tiles > 1 ? getResources().getColor(R.color.appTheamColor) : getResources().getColor(R.color.black_color));
        iconNext.setTextColor(tiles > 1 && (currentObjIndex + 1) != tiles ? getResources().getColor(R.color.appTheamColor) : getResources().getColor(R.color.black_color));
        iconPrev.setVisibility(currentObjIndex == 0 ? View.INVISIBLE : View.VISIBLE);
        currentPageCardView.setVisibility(tiles == 1 || tiles == 0 ? View.GONE : View.VISIBLE);
        iconNext.setVisibility((currentObjIndex + 1) == tiles ? View.INVISIBLE : View.VISIBLE);
    }


    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public boolean showSiteName() {
        return true;
    }

    /**
     * Creates a fresh DARDashboardDetail for each position, carrying that tile under the same
     * "eRestDARColumnDetail" key that DARDashboardDetail.getArgs reads. FragmentStatePagerAdapter
     * may destroy off-screen pages while saving their state, and
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the shown page.
     */
    static class FNViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Page count as passed in, reported by getCount independently of the list's size.
         */
        int totalTiles;
        ArrayList<ERestDARColumnDetail> eRestDARColumnDetailList;
        private FNViewPagerAdapter(@NonNull FragmentManager fm, int totalTiles, ArrayList<ERestDARColumnDetail> eRestDARColumnDetailList) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.totalTiles = totalTiles;
            this.eRestDARColumnDetailList = eRestDARColumnDetailList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public FNFragment getItem(int position) {
            DARDashboardDetail darDashboardDetail = new DARDashboardDetail();
            Bundle bundle = new Bundle();
            bundle.putParcelable("eRestDARColumnDetail", eRestDARColumnDetailList.get(position));
            darDashboardDetail.setArguments(bundle);
            return darDashboardDetail;
        }

        @Override
        public int getCount() {
            return totalTiles;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
