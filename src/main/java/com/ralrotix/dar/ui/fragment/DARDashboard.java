/*
 * Shows the daily activity report as a list of configured dashboard tiles, each row filled from
 * the day rollup that DARHelper holds for its column. The base fragment drives the screen:
 * loadView builds the header and footer, dataToView rebuilds the list, setAccessibility shows or
 * hides controls by whether data exists, and onDataLoaded runs those last two after loading. Rows
 * can be swiped open one at a time, tracked through the shared selectedPos, to remove a tile or
 * open tile settings, and a plain tap opens a detail pager. The isRanking argument and the
 * willReload flag decide whether loadView fetches from the server.
 */
package com.ralrotix.dar.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrotix.dar.R;
import com.ralrotix.foundation.constants.DARKeys;
import com.ralrotix.foundation.dar.DARHelper;
import com.ralrotix.foundation.dar.ERestDARColumnDetail;
import com.ralrotix.foundation.dar.ERestDAREnum;
import com.ralrotix.foundation.dar.ui.DARFragment;
import com.ralrotix.foundation.dar.ui.DailyActivityReportFragment;
import com.android.foundation.FNDate;
import com.android.foundation.FNTimestamp;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNSwipeLayout;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.helper.FNClockTask;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;

import java.util.ArrayList;
import java.util.Map;

public class DARDashboard extends DARFragment
{
	private FNButton viewFullRptBtn;
	private FNTextView dataStatusTextView;
	private boolean willReload;
	private boolean isRanking;
	
	@Override
	protected void getArgs()
	{
		// Set when the screen is opened for ranking; loadView uses it once to force a server
		// fetch.
		isRanking = getArgsBoolean("isRanking");
	}
	
	//----------------------------------------------------------------------------------------------------------
	
	@Override
	protected void loadView()
	{
		application().removeStoredAppDataForKey("willReloadOnBack");
		
		// A pending reload from onActivityResult suppresses this fetch; otherwise the first load
		// with isRanking fetches from the server and clears the flag so later view loads do not
		// fetch again.
		if(!willReload && isRanking)
		{
			isRanking = false;
			makeServerCommunication(true);
		}
		
		
		FNUIUtil.hideKeyboard(ersApplication().getActivity());
		
		addDateRangeComp(findViewById(R.id.dateCompContainer), getString(R.string.app_name));
		addDataAvailabilityTextView();
		
		viewFullRptBtn = findViewById(R.id.submitButton);
		viewFullRptBtn.setText(R.string.MENU_DAILY_ACTIVITY_REPORT);
	}
	
	@Override
	protected void setClickListeners()
	{
		viewFullRptBtn.setOnClickListener(this);
	}
	
	@Override
	protected void dataToView()
	{
		enableSwiping(false);
		
		// Without ETK activation the helper is reset before the list is built from it.
		if(!isETKActivated())
			DARHelper.reset();
		
		loadAltaListView(R.layout.dar_dashboard_row_layout, listItems(), true, false);
		setListViewDivider(R.color.transparentWhite, 0);
		FNUIUtil.setBackgroundRect(viewFullRptBtn, R.color.status_submitted, getDimension(ersApplication().isTablet() ? R.dimen._30dp : R.dimen._25dp));
		// Without data the updated-of text gets an empty time instead of the last poll time.
		dataStatusTextView.setText(FNStringUtil.getStringForID(R.string.updated_of, DARHelper.isEmpty() ? "" : DARHelper.getBNEDARData().lastPolledTime()));
	}
	
	@Override
	public String emptyPageText()
	{
		// Returns noData only when the helper holds no data and ETK is activated, otherwise the
		// not-activated text.
		return FNStringUtil.getStringForID((DARHelper.isEmpty() && isETKActivated()) ? R.string.noData : R.string.etk_not_activated);
	}
	
	private ArrayList<ERestDARColumnDetail> listItems()
	{
		return (DARHelper.isEmpty() || currentUser().laborDashboardSetup == null) ?
			new ArrayList<ERestDARColumnDetail>() :
			currentUser().laborDashboardSetup.getConfiguredDashboardTiles();
	}
	
	@Override
	protected void setAccessibility()
	{
		// Both depend on data presence; the status text goes INVISIBLE rather than GONE so it
		// keeps its space in the container.
		viewFullRptBtn.setVisibility(DARHelper.isEmpty() ? View.GONE : View.VISIBLE);
		dataStatusTextView.setVisibility(DARHelper.isEmpty() ? View.INVISIBLE : View.VISIBLE);
		findViewById(R.id.footerLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.cancelButton).setVisibility(View.GONE);
	}
	
	@Override
	public void createRow(final View convertView, final Object object, final int position)
	{
		final ERestDARColumnDetail eRestDARColumnDetail = (ERestDARColumnDetail)object;
		// Rollup for this tile's column over the dashboard keys; every key value and color below
		// is read from it.
		Map<String, Map<String, Object>> dayRollupForColumn = DARHelper.getBNEDARData().dayRollupForColumn(eRestDARColumnDetail, DARKeys.dashboardKeys());
		
		// INVISIBLE keeps an empty third or fourth block's space in the row instead of collapsing
		// it.
		convertView.findViewById(R.id.key3Layout).setVisibility(isEmpty(eRestDARColumnDetail.keyTitle3) ? View.INVISIBLE : View.VISIBLE);
		convertView.findViewById(R.id.key4Layout).setVisibility(!isEmpty(eRestDARColumnDetail.keyTitle4) ? View.VISIBLE : View.INVISIBLE);
		
		FNSwipeLayout swipeLayout = (FNSwipeLayout)convertView;
		// Rows can be dragged open only when tile settings are user based.
		swipeLayout.setLockDrag(!ersApplication().isUserBasedTileSetting());
		
		// Only the row at selectedPos is open and all others close, so at most one row shows its
		// actions.
		if(selectedPos == position)
			swipeLayout.open(true);
		else
			swipeLayout.close(true);
		
		FNTextView key1View = convertView.findViewById(R.id.key1_view);
		FNTextView keyTitle1View = convertView.findViewById(R.id.key1_title_view);
		FNTextView key2View = convertView.findViewById(R.id.key2_view);
		FNTextView key3View = convertView.findViewById(R.id.key3_value);
		FNTextView keyTitle3View = convertView.findViewById(R.id.key3_title_view);
		FNTextView key4View = convertView.findViewById(R.id.key4_value);
		FNTextView keyTitle4View = convertView.findViewById(R.id.key4_title_view);
		
		View statusView = convertView.findViewById(R.id.variance_status_view);
		
		// A configured color string such as "#FF0000" is parsed; with none the status bar is light
		// gray.
		if(isNonEmptyStr(eRestDARColumnDetail.backGroundColor))
			statusView.setBackgroundColor(Color.parseColor(eRestDARColumnDetail.backGroundColor));
		else
			statusView.setBackgroundColor(FNUIUtil.getColor(R.color.light_gray_color));
		
		keyTitle1View.setText(eRestDARColumnDetail.keyTitle1.trim());
		key1View.setText(eRestDARColumnDetail.columnKeyValue(dayRollupForColumn, ERestDAREnum.KEY1.toString(), "value"));
		// The color entry is a decimal integer string, parsed into the int used as the text color.
		key1View.setTextColor(Integer.parseInt(eRestDARColumnDetail.columnKeyValue(dayRollupForColumn, ERestDAREnum.KEY1.toString(), "color")));
		
		// Without a key2 column the second value is removed from the row.
		if(isEmptyStr(eRestDARColumnDetail.key2))
		{
			key2View.setVisibility(View.GONE);
		}
		else
		{
			key2View.setText(FNUtil.encloseNegativeValue(eRestDARColumnDetail.columnKeyValue(dayRollupForColumn, ERestDAREnum.KEY2.toString(), "value")));
			key2View.setTextColor(Integer.parseInt(eRestDARColumnDetail.columnKeyValue(dayRollupForColumn, ERestDAREnum.KEY2.toString(), "color")));
			key2View.setVisibility(View.VISIBLE);
		}
		
		setValues(eRestDARColumnDetail.keyTitle3, eRestDARColumnDetail.columnKeyValue(dayRollupForColumn, ERestDAREnum.KEY3.toString(), "value"), key3View,
			keyTitle3View);
		setValues(eRestDARColumnDetail.keyTitle4, eRestDARColumnDetail.columnKeyValue(dayRollupForColumn, ERestDAREnum.KEY4.toString(), "value"), key4View, keyTitle4View);
		swipeLayout.setSwipeListener(new FNSwipeLayout.SwipeListener()
		{
			@Override
			public void onOpened(FNSwipeLayout layout)
			{
				// Recording the opened row and refreshing makes createRow close any other open
				// row.
				selectedPos = position;
				notifyListItemDataSetChanged();
			}
			
			@Override
			public void onClosed(FNSwipeLayout layout)
			{}
			
			@Override
			public void onSlide(FNSwipeLayout layout, float slideOffset)
			{}
		});
		
		convertView.findViewById(R.id.removeItemIcon).setOnClickListener(new FNOnClickListener()
		{
			@Override
			public void execute(View v)
			{
				if(getListViewAdapter() != null)
				{
					// Removes the tile from the user's setup by id, clears the open row and
					// reloads the list from the updated setup.
					currentUser().laborDashboardSetup.removeSetting(eRestDARColumnDetail.id);
					selectedPos = -1;
					setListViewItems(currentUser().laborDashboardSetup.getConfiguredDashboardTiles());
				}
			}
		});
		
		convertView.findViewById(R.id.settingIcon).setOnClickListener(new FNOnClickListener()
		{
			@Override
			public void execute(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putString("headerTxt", getString(R.string.MENU_DASHBOARD_SETTING));
				getHostActivity().updateFragment(new DashboardSettingFragment(), bundle);
			}
		});
		
		convertView.findViewById(R.id.frontView).setOnClickListener(new FNOnClickListener()
		{
			@Override
			public void execute(View v)
			{
				// A tap while any row is open only closes it; the detail screen opens only when no
				// row is open, with this row's index.
				if(selectedPos != -1)
				{
					selectedPos = -1;
					notifyListItemDataSetChanged();
				}
				else
				{
					openDetailScreen(position, eRestDARColumnDetail.keyTitle1);
				}
			}
		});
	}
	
	//----------------------------------------------------------------------------------------------------------
	
	private void setValues(String title, String value, FNTextView valueView, FNTextView titleView)
	{
		// An empty title hides both title and value with GONE, so a value is never shown without
		// its label.
		boolean isEmptyText = isEmptyStr(title);
		
		if(!isEmptyText)
		{
			titleView.setText(title);
			valueView.setText(value);
		}
		
		valueView.setVisibility(isEmptyText ? View.GONE : View.VISIBLE);
		titleView.setVisibility(!isEmptyText ? View.VISIBLE : View.GONE);
	}
	
	//----------------------------------------------------------------------------------------------------------
	
	private void openDetailScreen(int position, String header)
	{
		Bundle bundle = new Bundle();
		// The detail pager receives the row index and the tile's first title as its header.
		bundle.putInt("currentObjIndex", position);
		bundle.putString("headerTxt", header);
		updateFragment(new DARDashboardDetailPager(), bundle);
	}
	
	@Override
	public void execute(View view)
	{
		if(view.getId() == R.id.submitButton)
		{
			openDailyActivityFrag();
		}
		
	}
	
	private void addDataAvailabilityTextView()
	{
		dataStatusTextView = new FNTextView(getContext());
		dataStatusTextView.setTextDimen(ersApplication().isTablet() ? R.dimen._20dp : R.dimen._12dp);
		LinearLayout extraContainer = findViewById(R.id.extraComp);
		extraContainer.setVisibility(View.VISIBLE);
		extraContainer.setPadding(0, 0, getDimensionInt(R.dimen._7dp), getDimensionInt(R.dimen._5dp));
		extraContainer.addView(dataStatusTextView);
		extraContainer.setBackground(null);
		extraContainer.setGravity(Gravity.END);
	}
	
	@Override
	public void onDataLoaded()
	{
		// List content is rebuilt before visibility is updated, since both read the freshly loaded
		// data, and only then does refreshing stop.
		dataToView();
		setAccessibility();
		onStopRefresh();
	}
	
	private void openDailyActivityFrag()
	{
		Bundle bundle = new Bundle();
		bundle.putString("headerTxt", getString(R.string.MENU_DAILY_ACTIVITY_REPORT));
		updateFragment(new DailyActivityReportFragment(), bundle);
	}
	
	//----------------------------------------------------------------------------------------------------------
	
	@Override
	public boolean onBackPressed()
	{
		// With ranking enabled the base back handling runs; otherwise the app's task moves to the
		// background and false is returned.
		if(currentUser().enableRanking())
			return super.onBackPressed();
		
		moveTaskToBack();
		return false;
	}
	
	//----------------------------------------------------------------------------------------------------------
	
	@Override
	public void onRefresh()
	{
		// Without ETK activation nothing is fetched and the refresh stops at once; otherwise the
		// open row is cleared before refreshing.
		if(!isETKActivated())
			onStopRefresh();
		else
		{
			selectedPos = -1;
			super.onRefresh();
		}
	}
	
	@Override
	public boolean isSelectedDateNavAllowed(FNDate selectedDate, boolean isDisplayToast)
	{
		// The limit is the store opening time on the day after today: storeOpenIndexForDar counts
		// 15-minute slots, so index 28 is minute 420, 07:00 tomorrow.
		FNTimestamp storeOpenTimeStamp = FNTimeUtil.getTimeStamp(FNClockTask.getInstance().currentDate().toDate(), currentUser().storeOpenIndexForDar * 15).offsetHours(24);
		// The selected day is taken at the current minute of day; at 10:00, picking tomorrow gives
		// 10:00 tomorrow, after 07:00, so it is refused, while at 06:00 it is allowed.
		FNTimestamp selectedTimeStamp = FNTimeUtil.getTimeStamp(selectedDate.toDate(), currentTime().getMinuteOfDay());
		
		if(selectedTimeStamp.after(storeOpenTimeStamp))
		{
			if(isDisplayToast)
				showNoFutureNavToast();
			
			return false;
		}
		
		return super.isSelectedDateNavAllowed(selectedDate, isDisplayToast);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent extras)
	{
		// Kept in the field so a later loadView skips the ranking fetch; request 101 with the
		// reload flag reloads the page instead of passing the result on.
		willReload = (extras != null && extras.getBooleanExtra("willReloadOnBack", false));
		
		if(requestCode == 101 && willReload)
		{
			reloadPage();
		}
		else
			super.onActivityResult(requestCode, resultCode, extras);
	}
	
	@Override
	public boolean showSiteName()
	{
		return true;
	}
	
	@Override
	protected int fragmentLayout()
	{
		return R.layout.fnlistview_layout;
	}
}
