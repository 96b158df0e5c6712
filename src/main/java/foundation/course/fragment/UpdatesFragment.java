/*
 * Shows news updates in a tabbed pager: an "All" tab followed by one tab per stored category, each
 * page an NcertNewsUpdateFragment given its category ids. The category title-to-id map is kept in
 * BooksPreferences as JSON; saveChildCategories writes it and loadTabs reads it back to build an
 * UpdatesPagerAdapter, after which styleTabs decorates the tabs. onCreateView prepares a
 * ChildrenLoader request for the subcategory tree. onResume rebuilds the tabs and reissues that
 * request when the stored map is empty or has changed since the fragment last read it.
 */
package foundation.course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.course.loader.ChildrenLoader;

import com.dordalor.updates.NcertNewsUpdateFragment;
import com.dordalor.util.AppListener;
import com.dordalor.util.BooksPreferences;
import com.dordalor.util.BooksUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.helper.model.BaseCategoryProperty;
import com.helper.util.BaseUtil;
import com.helper.util.GsonParser;
import com.study.util.StudyUtil;

import foundation.course.R;
import foundation.course.activity.MainActivity;
import foundation.course.database.AppModel;
import foundation.course.network.AppNetworkManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UpdatesFragment extends Fragment
{
	public FragmentActivity activity;
	public ViewPager viewPager;
	public TabLayout tabLayout;
	public View emptyView;
	public ChildrenLoader subcategoriesRequest;
	/**
	 * JSON text of the title-to-id map as last read from or written to preferences; onResume
	 * compares it with the stored value to detect a change.
	 */
	public String updatesIds;
	public AppListener.SlideListener slideListener;
	public UpdatesPagerAdapter pagerAdapter;

	public final int[] tabColors = new int[]{R.drawable.rounded_corner_cyan,
			R.drawable.rounded_corner_orange, R.drawable.rounded_corner_yellow};

	@Override
	public void onAttach (Context context)
	{
		super.onAttach(context);
		// slideListener stays null unless the host implements AppListener.SlideListener.
		if (context instanceof AppListener.SlideListener)
		{
			slideListener = (AppListener.SlideListener) context;
		}
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_updates, container,
				false);
		activity = getActivity();
		emptyView = view.findViewById(R.id.emptyView);
		// The request is built once per view and reused by every onResume reload; only its
		// callback is swapped before each loadChildren call.
		subcategoriesRequest = new ChildrenLoader();
		subcategoriesRequest.categoryId = 17953;
		subcategoriesRequest.apiFunction = "get-subcategories-tree-v2";
		subcategoriesRequest.hostAlias = "empty";
		subcategoriesRequest.forceLoadNetwork = true;
		subcategoriesRequest.callback = null;
		if (subcategoriesRequest.networkManager == null)
		{
			subcategoriesRequest.networkManager = new AppNetworkManager();
		}
		// This host alias replaces the one set a few lines above and is the value in effect when
		// loadChildren runs.
		subcategoriesRequest.hostAlias = "host_self_study";
		updatesIds = BooksPreferences.getUpdatesIds(activity);

		viewPager = view.findViewById(R.id.viewpager);
		tabLayout = view.findViewById(R.id.uTabLayout);
		if (BooksUtil.isAppNCERT(activity))
		{
			tabLayout.setVisibility(View.GONE);
		}
		// Order matters: loadTabs sets the pager adapter, setupWithViewPager creates tabs from it,
		// and styleTabs then replaces each tab's view, so it must come last.
		loadTabs();
		tabLayout.setupWithViewPager(viewPager);
		styleTabs();
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (isVisible())
		{
			// Because && binds tighter than ||, this reloads when an existing adapter has no
			// pages, when no map is cached here, or when the stored map differs from the cached
			// one, ignoring case.
			if (pagerAdapter != null && pagerAdapter.fragments.size() < 1
					|| TextUtils.isEmpty(updatesIds)
					|| !updatesIds.equalsIgnoreCase(
					BooksPreferences.getUpdatesIds(activity)))
			{
				updatesIds = BooksPreferences.getUpdatesIds(activity);
				// The old adapter is emptied and notified before loadTabs replaces it, so the
				// pager drops its pages.
				if (pagerAdapter != null)
				{
					if (pagerAdapter.fragments != null)
					{
						pagerAdapter.fragments.clear();
					}
					if (pagerAdapter.titles != null)
					{
						pagerAdapter.titles.clear();
					}
					pagerAdapter.notifyDataSetChanged();
				}
				// With a stored map the tabs are rebuilt right away and the network load runs with
				// UpdatesErrorIgnoringCallback; with none, only the load runs, with
				// UpdatesResponseCallback.
				if (updatesIds != null && updatesIds.length() > 0)
				{
					loadTabs();
					styleTabs();
					subcategoriesRequest.callback = new UpdatesErrorIgnoringCallback(
							UpdatesFragment.this);
					subcategoriesRequest.loadChildren(null, null);
				}
				else
				{
					subcategoriesRequest.callback = new UpdatesResponseCallback(
							UpdatesFragment.this);
					subcategoriesRequest.loadChildren(null, null);
				}
			}
			else if (StudyUtil.isAppCUET(activity))
			{
				// In the CUET app an unchanged map still triggers one reload each time
				// MainActivity raises isActive; clearing the flag keeps later resumes from
				// repeating it.
				if (activity instanceof MainActivity)
				{
					if (((MainActivity) activity).isActive)
					{
						subcategoriesRequest.callback = new UpdatesErrorIgnoringCallback(
								UpdatesFragment.this);
						subcategoriesRequest.loadChildren(null, null);
						((MainActivity) activity).isActive = false;
					}
				}
			}
		}
	}

	public static void saveChildCategories (UpdatesFragment fragment,
			AppModel categoryModel)
	{
		// Null or childless models leave both the field and preferences untouched.
		if (categoryModel != null && categoryModel.getChildren() != null
				&& categoryModel.getChildren().size() > 0)
		{
			// LinkedHashMap keeps the child order for the tabs; a repeated title keeps its first
			// position but takes the later id.
			Map<String, String> values = new LinkedHashMap<>();
			for (BaseCategoryProperty category : categoryModel.getChildren())
			{
				values.put(category.getTitle(), category.getId() + "");
			}
			fragment.updatesIds = GsonParser.toJson(values,
					new TypeToken<Map<String, String>>()
					{
					});
			BooksPreferences.setUpdatesIds(fragment.activity, fragment.updatesIds);
		}
	}

	public void loadTabs ()
	{
		// Returns when detached, since getChildFragmentManager needs a host.
		if (getActivity() == null)
		{
			return;
		}
		Map<String, String> ids = new LinkedHashMap<>();

		// This local map shadows the field and is parsed fresh from preferences, not from the
		// cached string.
		LinkedHashMap<String, String> updatesIds = GsonParser.fromJson(
				BooksPreferences.getUpdatesIds(activity),
				new TypeToken<LinkedHashMap<String, String>>()
				{
				});

		List<String> allTabsIds = new ArrayList<>();
		if (updatesIds != null)
		{
			for (Map.Entry<String, String> update : updatesIds.entrySet())
			{
				String value = update.getValue();
				if (!TextUtils.isEmpty(value))
				{
					allTabsIds.add(value);
				}
			}
		}
		// Example: stored {"6":"101","7":"102"} gives an All tab with "101,102" followed by tabs
		// titled Class 6 and Class 7; empty values are left out of the joined list.
		if (allTabsIds.size() > 0)
		{
			ids.put("All", TextUtils.join(",", allTabsIds));
		}
		else
		{
			ids.put("All", "");
		}
		// putAll runs after the All entry so All stays first; a stored key named All would replace
		// its value but keep it in first place.
		if (updatesIds != null)
		{
			ids.putAll(updatesIds);
		}

		pagerAdapter = new UpdatesPagerAdapter(getChildFragmentManager());
		for (Map.Entry<String, String> set : ids.entrySet())
		{
			String title = set.getKey();
			String catIds = set.getValue();
			NcertNewsUpdateFragment newsUpdateFragment = new NcertNewsUpdateFragment();
			Bundle args = new Bundle();
			args.putString("cat_id", catIds);
			args.putString("title", title);
			args.putBoolean("isbookmark", false);
			newsUpdateFragment.setArguments(args);
			// Tab titles containing a digit are shown as a class name
			if (TextUtils.isEmpty(title))
			{
				title = null;
			}
			else if (title.matches(".*\\d.*"))
			{
				title = "Class ".concat(title);
			}
			// fragments and titles are added in step so the same index serves both getItem and
			// getPageTitle.
			pagerAdapter.fragments.add(newsUpdateFragment);
			pagerAdapter.titles.add(title);
		}
		viewPager.setAdapter(pagerAdapter);
		if (StudyUtil.isAppCUET(activity))
		{
			tabLayout.setTabMode(
					ids.size() > 3 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
		}
		else
		{
			tabLayout.setTabMode(TabLayout.MODE_FIXED);
		}
		// The limit equals the tab count, e.g. 3 for All plus two classes, so every page stays
		// alive instead of being recreated on swipe.
		viewPager.setOffscreenPageLimit(ids.size());
		BaseUtil.showNoData(emptyView, View.GONE);
	}

	public void styleTabs ()
	{
		if (pagerAdapter == null || tabLayout == null)
		{
			return;
		}

		for (int index = 0; index < tabLayout.getTabCount(); index++)
		{
			TabLayout.Tab tab = tabLayout.getTabAt(index);
			if (tab != null)
			{
				tab.setCustomView(R.layout.books_custom_tab);
				View tabLayout = tab.getCustomView();
				if (tabLayout != null)
				{
					TextView title = tabLayout.findViewById(
							R.id.books_custom_tab_title);
					// Tab backgrounds cycle through the colour list
					int resourceId = tabColors[index % tabColors.length];
					title.setBackgroundResource(resourceId);
					// The title is set only while the index has a page; for example, index 4 takes
					// tabColors[4 % 3], the orange drawable.
					if (pagerAdapter.fragments.size() > index)
					{
						title.setText(pagerAdapter.titles.get(index));
					}
				}
			}
		}
	}

	public static final class UpdatesPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Parallel lists: loadTabs fills them and onResume clears them, and getPageTitle relies on
		 * both always having the same size.
		 */
		public final ArrayList<Fragment> fragments = new ArrayList<>();
		public final ArrayList<String> titles = new ArrayList<>();

		public UpdatesPagerAdapter (FragmentManager fm)
		{
			// 1: only the current fragment is resumed
			super(fm, 1);
		}

		@Override
		public int getCount ()
		{
			return fragments.size();
		}

		@Override
		public Fragment getItem (int position)
		{
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle (int position)
		{
			return titles.get(position);
		}
	}
}
