/*
 * Signs in on a fresh start, stores the session, then opens the home page in the page container
 * under a persistent header. Page menu items use their list index as item id, and
 * onOptionsItemSelected maps that id back through pageMenus, so the menu and the list come from
 * the same pageMenus filter. A lifecycle callback sets the header title and subtitle whenever the
 * page fragment's view is created, and each sign-in or logout clears the cached DAR data.
 */
package com.ralrotix.foundation.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.foundation.entity.FNView;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNProgressBar;
import com.android.foundation.ui.model.FNUIEntity;
import com.ralrotix.foundation.ERSApplication;
import com.ralrotix.foundation.R;
import com.ralrotix.foundation.dar.DARHelper;
import com.ralrotix.foundation.entity.BNELogin;
import com.ralrotix.foundation.entity.EOOrg;
import com.ralrotix.foundation.ui.fragment.ERSHeaderFragment;

import java.util.ArrayList;

/**
 * Signs in to the ERS server, then shows the home page under the header; the action bar menu
 * opens the pages and changes org, company or signs out.
 */
public class ERSMainActivity extends FNActivity {
	/**
	 * Kept above any page index, since page items use indices from 0 as ids; as orders they also
	 * sort after the pages.
	 */
	private static final int MENU_CHANGE_ORG = 1001, MENU_CHANGE_COMPANY = 1002, MENU_LOGOUT = 1003;

	private ERSHeaderFragment headerFragment;
	private final ArrayList<FNUIEntity> pageMenus = new ArrayList<>();
	private FNProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ers_main_layout);
		headerFragment = (ERSHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerContainer);
		// After recreation the fragment manager already holds the header, so a new one is added
		// only on first creation; commitNow makes headerView usable at once.
		if (headerFragment == null) {
			headerFragment = new ERSHeaderFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.headerContainer, headerFragment).commitNow();
		}
		getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentViewCreated(FragmentManager fm, Fragment fragment, View view, Bundle savedInstanceState) {
				// Only the page container's fragment changes the header; the false argument limits
				// the callback to this manager's fragments, not their children.
				if (fragment == getPageFragment()) {
					((TextView) headerView().findViewById(R.id.title)).setText(fragment.getArguments().getString("headerTxt"));
					headerFragment.updateSubTitle();
				}
			}
		}, false);
		// A recreated activity keeps its state and does not sign in again.
		if (savedInstanceState == null)
			signIn(null, null);
	}

	public ERSApplication application() { return (ERSApplication) getApplication(); }

	private void signIn(String orgId, String companyId) {
		FNHttpRequest request = application().initRequest("login", new FNView("LOGIN", "SIGN_IN"));
		// Null ids leave the choice of org or company to the server.
		if (orgId != null)
			request.addToObjectHash("orgId", orgId);
		if (companyId != null)
			request.addToObjectHash("companyId", companyId);
		request.setResultEntityType(BNELogin.class);
		progressBar = new FNProgressBar(this);
		progressBar.show();
		application().sendRequest(request, (req, response) -> {
			progressBar.dismiss();
			TextView messageView = findViewById(R.id.messageView);
			messageView.setVisibility(response.isSuccess() ? View.GONE : View.VISIBLE);
			// On failure the message stays visible and the current pages are kept.
			if (!response.isSuccess()) {
				messageView.setText(response.errorMessage);
				Toast.makeText(this, response.errorMessage, Toast.LENGTH_LONG).show();
				return;
			}
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			// An empty Fragment replaces the old page, so getPageFragment returns null until
			// openHome commits the new one.
			getSupportFragmentManager().beginTransaction().replace(R.id.pageContainer, new Fragment()).commitNow();
			application().storeAppData("ersSession", response.resultObject());
			application().storeAppData("isDarAuthenticated", true);
			// The cache belongs to the previous session, so DAR pages request again.
			DARHelper.reset();
			// Rebuilds the menu for the new user, whose ranking flag may differ.
			invalidateOptionsMenu();
			openHome();
		});
	}

	/**
	 * Store ranking when the user's ranking is on, else the labor dashboard, as its menu opens it.
	 */
	private void openHome() {
		String homeId = getString(application().currentUser().enableRanking() ? R.string.RES_STORE_RANKING : R.string.RES_MENU_LABOR_DASHBOARD);
		for (FNUIEntity menu : pageMenus()) {
			// Menu ids are compared with the home string, so that id must be in the menu_ids array
			// for a page to open.
			if (menu.getId().equals(homeId))
				openMenu(menu);
		}
	}

	private void chooseAndSignIn(boolean isCompany) {
		BNELogin session = application().session();
		ArrayList<EOOrg> choices = isCompany ? session.companies : session.orgs;
		String[] names = choices.stream().map(choice -> choice.name).toArray(String[]::new);
		// Changing org sends the chosen org and no company; changing company keeps the session's
		// org.
		new AlertDialog.Builder(this)
			.setTitle(isCompany ? R.string.change_company : R.string.change_org)
			.setItems(names, (dialog, which) -> signIn(isCompany ? session.orgId : choices.get(which).id, isCompany ? choices.get(which).id : null))
			.show();
	}

	public void changeOrg() { chooseAndSignIn(false); }

	public void changeCompany() { chooseAndSignIn(true); }

	protected void logoutRequest() {
		application().sendRequest(application().initRequest("logout", new FNView("LOGOUT", "SIGN_OUT")), (req, response) -> {
			// Local data is cleared and the activity closes whatever the logout response.
			application().clearAppData();
			DARHelper.reset();
			finish();
		});
	}

	/**
	 * The pages of the app's menu arrays (id, title, fragment class); store ranking only when on.
	 */
	private ArrayList<FNUIEntity> pageMenus() {
		String[] ids = getResources().getStringArray(R.array.menu_ids);
		String[] titles = getResources().getStringArray(R.array.menu_titles);
		String[] fragments = getResources().getStringArray(R.array.menu_fragments);
		// The field is refilled on each call so onOptionsItemSelected sees the list the menu was
		// built from.
		pageMenus.clear();
		for (int i = 0; i < ids.length; i++) {
			if (!ids[i].equals(getString(R.string.RES_STORE_RANKING)) || application().currentUser().enableRanking())
				pageMenus.add(new FNUIEntity(ids[i], titles[i], fragments[i]));
		}
		return pageMenus;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// False shows no menu before a user is signed in.
		if (application().currentUser() == null)
			return false;
		ArrayList<FNUIEntity> menus = pageMenus();
		for (int i = 0; i < menus.size(); i++)
			menu.add(Menu.NONE, i, i, menus.get(i).getTitle());
		menu.add(Menu.NONE, MENU_CHANGE_ORG, MENU_CHANGE_ORG, R.string.change_org);
		menu.add(Menu.NONE, MENU_CHANGE_COMPANY, MENU_CHANGE_COMPANY, R.string.change_company);
		menu.add(Menu.NONE, MENU_LOGOUT, MENU_LOGOUT, R.string.logout);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == MENU_CHANGE_ORG)
			changeOrg();
		else if (id == MENU_CHANGE_COMPANY)
			changeCompany();
		else if (id == MENU_LOGOUT)
			logoutRequest();
		else
			openMenu(pageMenus.get(id));
		return true;
	}

	/**
	 * Opens the menu's page in place of all pages shown.
	 */
	public void openMenu(FNUIEntity menu) {
		application().lastClickedMenu = menu;
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// The page class name comes from the menu's row object, taken from menu_fragments.
		Fragment page = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), (String) menu.getRowObject());
		Bundle bundle = new Bundle();
		// headerTxt is read by the lifecycle callback to set the header title once the page's view
		// exists.
		bundle.putString("headerTxt", menu.getTitle());
		page.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.pageContainer, page).commit();
	}

	@Override
	public View headerView() { return headerFragment.getView(); }

	public ERSHeaderFragment headerFragment() { return headerFragment; }

	@Override
	public FNFragment getPageFragment() {
		Fragment page = getSupportFragmentManager().findFragmentById(R.id.pageContainer);
		// Null for the blank page put in at sign-in or any other non-FNFragment.
		return page instanceof FNFragment ? (FNFragment) page : null;
	}

	/**
	 * Shows the page above the current one, which becomes its target fragment.
	 */
	@Override
	public void updateFragment(Fragment fragment, Bundle bundle) {
		fragment.setArguments(bundle);
		Fragment current = getPageFragment();
		// Request code 101 links the new page to the page it covers; addToBackStack lets back
		// return to it.
		if (current != null)
			fragment.setTargetFragment(current, 101);
		getSupportFragmentManager().beginTransaction().replace(R.id.pageContainer, fragment).addToBackStack(null).commit();
	}

	@Override
	public String showSearch(boolean show) {
		EditText searchField = headerView().findViewById(R.id.searchField);
		// Clearing the text fires the header's text watcher, so the page is filtered with an empty
		// string.
		if (!show)
			searchField.setText("");
		searchField.setVisibility(show ? View.VISIBLE : View.GONE);
		return searchField.getText().toString();
	}

	@Override
	public void onBackPressed() {
		FNFragment page = getPageFragment();
		// The page decides first: only when its onBackPressed returns true does the default back
		// handling run.
		if (page == null || page.onBackPressed())
			super.onBackPressed();
	}
}
