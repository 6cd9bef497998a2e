/*
 * Base page fragment. onCreate calls getArgs. onCreateView wraps the page layout in a FrameLayout
 * that feeds every touch to a fling detector for date swipes. onViewCreated runs showPage, which
 * calls the template steps and, if getRequest gives a request, sends it through
 * FNApplication.sendRequest with a progress dialog. showingPage and requestPending hold back any
 * makeServerCommunication call made during the template until it ends. Success goes to
 * onHttpSuccess and failure to a toast. The built-in list filters its rows by filterText, and the
 * date component keeps its day in app data and reloads the page when the day changes.
 */
package com.android.foundation.ui.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNDate;
import com.android.foundation.FNTimestamp;
import com.android.foundation.R;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNProgressBar;
import com.android.foundation.ui.helper.FNClockTask;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Page template: getArgs once, then on each view loadView, setClickListeners, dataToView,
 * setAccessibility and the page's request. List pages, the date component and server calls are
 * built in.
 */
public abstract class FNFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Starts at -1; nothing in this class reads or changes it.
	 */
	public int selectedPos = -1;
	/**
	 * Null before onCreateView and after onDestroyView; findViewById and reloadPage check it.
	 */
	private FrameLayout rootLayout;
	/**
	 * dateCompName stays null until addDateRangeComp, and while null a fling moves no date.
	 * filterText is the host's search text.
	 */
	private String dateCompName, filterText;
	/**
	 * showingPage is true only while the template runs; requestPending marks a request to send
	 * once it ends; requestInProgress lasts from sending until the answer arrives.
	 */
	private boolean swipeEnabled = true, requestInProgress, showingPage, requestPending;
	private FNProgressBar progressBar;
	/**
	 * Reset by every showPage, so loadView must call loadAltaListView again to get a list.
	 */
	private FNListAdapter listAdapter;

	protected abstract int fragmentLayout();

	protected abstract void loadView();

	protected abstract void setClickListeners();

	protected abstract void dataToView();

	public abstract void execute(View view);

	protected void getArgs() {}

	protected void setAccessibility() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArgs();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GestureDetector swipeDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A fling counts only when its horizontal speed is at least twice its vertical
				// speed: vx 1200 with vy 500 passes, while vx 800 with vy 500 fails because 800 <
				// 1000.
				if (!swipeEnabled || dateCompName == null || Math.abs(velocityX) < Math.abs(velocityY) * 2)
					return false;
				// A negative velocityX is a leftward fling, which moves to the next day.
				moveDate(velocityX < 0);
				return true;
			}
		});
		rootLayout = new FrameLayout(getContext()) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent event) {
				// dispatchTouchEvent sees each touch before the children do, so flings over the
				// list are still detected; the detector's result never consumes the event.
				swipeDetector.onTouchEvent(event);
				return super.dispatchTouchEvent(event);
			}
		};
		inflater.inflate(fragmentLayout(), rootLayout, true);
		return rootLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// If a request sent for an earlier view is still running, it is not sent again; the
		// template then runs with dataToView.
		showPage(!requestInProgress && isRequestOnLoad());
	}

	@Override
	public void onDestroyView() {
		// Cleared so that late callbacks find no views through findViewById instead of touching
		// the destroyed ones.
		rootLayout = null;
		super.onDestroyView();
	}

	/**
	 * Runs the view template, then the request asked for here or by loadView; a page that sends one
	 * shows the data of its answer alone.
	 */
	private void showPage(boolean sendRequest) {
		listAdapter = null;
		// getRequest is called here only to check whether there is a request;
		// makeServerCommunication builds it again.
		requestPending = sendRequest && getRequest() != null;
		// While true, makeServerCommunication calls from loadView, setClickListeners or dataToView
		// only set requestPending and return.
		showingPage = true;
		loadView();
		setClickListeners();
		// Skipped when a request will be sent, because the answer is expected to fill the view
		// through onHttpSuccess.
		if (!requestPending)
			dataToView();
		setAccessibility();
		showingPage = false;
		// Read after loadView so the page's own isSearchEnable applies; the returned text becomes
		// the list filter.
		filterText = getHostActivity().showSearch(isSearchEnable());
		// Can be true even when sendRequest is false: if loadView calls
		// makeServerCommunication(true), dataToView is skipped and the request goes out here.
		if (requestPending)
			makeServerCommunication(true);
	}

	/**
	 * Builds the page's view anew and sends its request again; nothing while the page has no view.
	 */
	public void reloadPage() {
		if (rootLayout == null)
			return;
		// Re-inflating gives loadView fresh views in their layout's initial state.
		rootLayout.removeAllViews();
		LayoutInflater.from(getContext()).inflate(fragmentLayout(), rootLayout, true);
		// Passes true, so the request is sent even for pages whose isRequestOnLoad is false.
		showPage(true);
	}

	@Override
	public void onClick(View v) { execute(v); }

	public FNHttpRequest getRequest() { return null; }

	protected boolean isRequestOnLoad() { return true; }

	public void makeServerCommunication(boolean showProgress) {
		// During the template this records the request as pending and returns, because the request
		// is left null; outside it, it clears the pending flag.
		requestPending = showingPage;
		FNHttpRequest request = showingPage ? null : getRequest();
		if (request == null)
			return;
		requestInProgress = true;
		// The null check keeps overlapping requests from opening a second dialog; refresh calls
		// pass false, since the swipe spinner already shows.
		if (showProgress && progressBar == null) {
			progressBar = new FNProgressBar(getActivity());
			progressBar.show();
		}
		application().sendRequest(request, (req, response) -> {
			requestInProgress = false;
			// A page no longer attached only closes its dialog.
			if (!isAdded())
				hideProgress();
			else if (response.isSuccess()) {
				// The default onHttpSuccess closes the dialog; an override that does not call
				// super leaves it open.
				onHttpSuccess(req, response);
				filterText = getHostActivity().showSearch(isSearchEnable());
			}
			else {
				hideProgress();
				// Failure stops the refresh spinner here; on success, stopping it is left to the
				// page.
				onStopRefresh();
				Toast.makeText(getContext(), response.errorMessage, Toast.LENGTH_LONG).show();
			}
		});
	}

	public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) { hideProgress(); }

	private void hideProgress() {
		if (progressBar != null && progressBar.isShowing())
			progressBar.dismiss();
		progressBar = null;
	}

	public void loadAltaListView(int rowLayout, List<?> items, boolean refreshEnabled, boolean stackFromBottom) {
		// The page layout must contain swipeRefresh, listView and emptyView; otherwise
		// findViewById returns null and these calls throw.
		SwipeRefreshLayout swipeRefresh = findViewById(R.id.swipeRefresh);
		swipeRefresh.setEnabled(refreshEnabled);
		swipeRefresh.setOnRefreshListener(this);
		ListView listView = findViewById(R.id.listView);
		TextView emptyView = findViewById(R.id.emptyView);
		emptyView.setText(emptyPageText());
		listView.setEmptyView(emptyView);
		listView.setStackFromBottom(stackFromBottom);
		// The search text is read before setItems, so the first fill already applies the current
		// filter.
		filterText = getHostActivity().showSearch(isSearchEnable());
		listAdapter = new FNListAdapter(rowLayout);
		listAdapter.setItems(items);
		listView.setAdapter(listAdapter);
	}

	public void setListViewDivider(int colorRes, int height) {
		ListView listView = findViewById(R.id.listView);
		// colorRes is a color resource id, resolved through FNUIUtil.
		listView.setDivider(new ColorDrawable(FNUIUtil.getColor(colorRes)));
		listView.setDividerHeight(height);
	}

	public BaseAdapter getListViewAdapter() { return listAdapter; }

	public void setListViewItems(List<?> items) {
		// Does nothing until loadAltaListView has created the adapter.
		if (listAdapter != null)
			listAdapter.setItems(items);
	}

	public void notifyListItemDataSetChanged() {
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows only the rows whose equals(text) is true; an empty text shows all.
	 */
	public void filterList(String text) {
		filterText = text;
		if (listAdapter != null)
			listAdapter.setItems(listAdapter.items);
	}

	/**
	 * The adapter calls this three-argument form; by default it forwards to the two-argument one,
	 * so a page can override either.
	 */
	public void createRow(View view, Object item, int position) { createRow(view, item); }

	public void createRow(View view, Object item) {}

	public String emptyPageText() { return ""; }

	@Override
	public void onRefresh() { makeServerCommunication(false); }

	public void onStopRefresh() {
		SwipeRefreshLayout swipeRefresh = findViewById(R.id.swipeRefresh);
		// Null when the layout has no swipeRefresh or the view is gone.
		if (swipeRefresh != null)
			swipeRefresh.setRefreshing(false);
	}

	public void onDataLoaded() {}

	/**
	 * An inner class, so it reads the fragment's filterText and calls its createRow.
	 */
	private class FNListAdapter extends BaseAdapter {
		private final int rowLayout;
		/**
		 * items holds the full list, while shownItems holds the rows that pass the filter.
		 */
		private List<?> items;
		private final List<Object> shownItems = new ArrayList<>();

		FNListAdapter(int rowLayout) { this.rowLayout = rowLayout; }

		void setItems(List<?> items) {
			this.items = items;
			shownItems.clear();
			for (Object item : items) {
				if (isEmptyStr(filterText) || item.equals(filterText))
					shownItems.add(item);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() { return shownItems.size(); }

		@Override
		public Object getItem(int position) { return shownItems.get(position); }

		/**
		 * The id is the index among the shown rows.
		 */
		@Override
		public long getItemId(int position) { return position; }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView still shows the previous row, so createRow must set every
			// field it uses.
			View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
			// The position indexes the filtered rows, not the original list.
			createRow(view, shownItems.get(position), position);
			return view;
		}
	}

	/**
	 * Adds previous / date / next into the container; pages that pass the same name share the
	 * date, kept as app data.
	 */
	public void addDateRangeComp(LinearLayout container, String name) {
		// Setting the name also turns on date changes by fling.
		dateCompName = name;
		// Inflating with attachToRoot true returns the container, so the lookups below search the
		// whole container.
		View dateComp = LayoutInflater.from(getContext()).inflate(R.layout.fndate_comp_layout, container, true);
		((TextView) dateComp.findViewById(R.id.selectedDate)).setText(FNDateUtil.formatedDate(getSelectedDate(), "EEE, MMM dd yyyy"));
		dateComp.findViewById(R.id.previousDate).setOnClickListener(v -> moveDate(false));
		dateComp.findViewById(R.id.nextDate).setOnClickListener(v -> moveDate(true));
	}

	private void moveDate(boolean forward) {
		FNDate date = forward ? getSelectedDate().nextDay() : getSelectedDate().previousDay();
		// true asks the check to show its own toast when it refuses; the default allows every day.
		if (isSelectedDateNavAllowed(date, true)) {
			// For the name "shifts" the key is "selectedDate_shifts". Held only in app data, so
			// the day falls back to the current date after a process restart.
			application().storeAppData("selectedDate_" + dateCompName, date);
			reloadPage();
		}
	}

	public FNDate getSelectedDate() {
		FNDate date = application().appDataForKey("selectedDate_" + dateCompName, FNDate.class);
		// The current date from FNClockTask is returned without being stored.
		return date != null ? date : FNClockTask.getInstance().currentDate();
	}

	/**
	 * Overrides decide which days are allowed; isDisplayToast says whether to show a message such
	 * as showNoFutureNavToast.
	 */
	public boolean isSelectedDateNavAllowed(FNDate date, boolean isDisplayToast) { return true; }

	public void showNoFutureNavToast() { Toast.makeText(getContext(), R.string.no_future_nav, Toast.LENGTH_SHORT).show(); }

	public FNTimestamp currentTime() { return FNClockTask.getInstance().currentTime(); }

	/**
	 * Swiping the page left / right moves to the next / previous date.
	 */
	public void enableSwiping(boolean enable) { swipeEnabled = enable; }

	/**
	 * Null while the fragment has no view.
	 */
	public <T extends View> T findViewById(int id) { return rootLayout == null ? null : rootLayout.findViewById(id); }

	/**
	 * Without arguments, an empty Bundle makes the getters return 0, false or null.
	 */
	private Bundle args() { return getArguments() != null ? getArguments() : new Bundle(); }

	public int getArgsInt(String key) { return args().getInt(key); }

	public boolean getArgsBoolean(String key) { return args().getBoolean(key); }

	public Parcelable getParcelable(String key) { return args().getParcelable(key); }

	public static boolean isEmpty(Object object) { return FNObjectUtil.isEmpty(object); }

	public static boolean isNonEmpty(Object object) { return FNObjectUtil.isNonEmpty(object); }

	public static boolean isEmptyStr(String string) { return FNObjectUtil.isEmptyStr(string); }

	public static boolean isNonEmptyStr(String string) { return FNObjectUtil.isNonEmptyStr(string); }

	public float getDimension(int res) { return FNUIUtil.getDimension(res); }

	public int getDimensionInt(int res) { return (int) getDimension(res); }

	public FNApplication application() { return FNApplicationHelper.application(); }

	/**
	 * The cast throws if the host is not an FNActivity; showPage calls this, so every host must be
	 * one.
	 */
	public FNActivity getHostActivity() { return (FNActivity) getActivity(); }

	public void updateFragment(Fragment fragment, Bundle bundle) { getHostActivity().updateFragment(fragment, bundle); }

	/**
	 * True lets the activity go back.
	 */
	public boolean onBackPressed() { return true; }

	public void moveTaskToBack() { getActivity().moveTaskToBack(true); }

	public boolean isSearchEnable() { return false; }

	public boolean showSiteName() { return false; }
}
