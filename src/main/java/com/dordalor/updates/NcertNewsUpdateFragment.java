/*
 * Shows a horizontally scrolling list of daily updates for the category ids passed in the
 * arguments. The list is either fetched page by page from the network or, in bookmark mode, read
 * only from the local database. Network results never reach the adapter directly: onCustomResponse
 * reloads the list through requestDataFromDB. isNetWorkCall keeps one request in flight at a time,
 * and canLoadMore, set from each response, gates further pages. loadData is triggered again by
 * swipe refresh and by unhiding; it also runs on regained connectivity when nothing is shown, and
 * on resume when the list is empty or the saved ids changed.
 */
package com.dordalor.updates;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dordalor.BooksSdk;
import com.dordalor.R;
import com.dordalor.model.DailyUpdatesModel;
import com.dordalor.network.BooksNetworkManager;
import com.dordalor.updates.adapter.DailyUpdateAdapter;
import com.dordalor.util.BooksDBHelper;
import com.dordalor.util.BooksPreferences;
import com.dordalor.util.BooksUtil;
import com.dordalor.util.WrapContentLinearLayoutManager;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.landelio.util.MCQTemplate;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class NcertNewsUpdateFragment extends BaseConfigFragment implements View.OnClickListener, BooksNetworkManager.OnCustomResponse, DailyUpdateAdapter.OnLoadMore, SwipeRefreshLayout.OnRefreshListener, DailyUpdateAdapter.OnNextLoad {

	public static final String ARG_PARAM1 = "isFav";
	public static final int ACTIVE = 1;
	public static final int DE_ACTIVE = 0;
	private View llNoData, viewLoadMore;
	/**
	 * ACTIVE means bookmark mode: no network fetch, no paging callbacks on the adapter, and
	 * isFirstHit starts false.
	 */
	private int isBookmark;
	private View view;
	private Activity activity;
	private ArrayList<DailyUpdatesModel> dailyUpdatesModels = new ArrayList<>();
	private DailyUpdateAdapter adapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private boolean isNetWorkCall = false;
	private String mCategoryIds;
	private boolean canLoadMore = true;
	/**
	 * Stays true until the first network response or a failed connectivity check. While it is
	 * true, an empty database result leaves the views untouched instead of showing the no-data
	 * view.
	 */
	private Boolean isFirstHit = true;
	/**
	 * Saved update ids as last seen; onResume compares this with the stored preference to notice a
	 * change and reload.
	 */
	private String mLastCategoryidsMap;
	private Response.SlideListener mSlideListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The saved "data loaded" flag is handed to the base class before its own onCreate runs.
		setDataLoaded(BooksPreferences.isUpdatesDataLoaded(getContext()));
		super.onCreate(savedInstanceState);
	}

	private void initView(View view) {
		this.view = view;
		llNoData = view.findViewById(R.id.ll_no_data);
		viewLoadMore = view.findViewById(R.id.ll_load_more);
		swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(this);
		RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);
		mRecyclerView.setHasFixedSize(true);
		MCQTemplate.get().addItemDecoration(mRecyclerView);

		mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

		// In bookmark mode both paging callbacks are null, so only the non-bookmark list wires
		// load-more and next-load back to this fragment.
		adapter = new DailyUpdateAdapter(getActivity(), dailyUpdatesModels, getAdapterLayout(), isBookmark == DE_ACTIVE ? this : null, isBookmark == DE_ACTIVE ? this : null);

		mRecyclerView.setAdapter(adapter);

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Any dy not above zero, including zero, reports a slide up.
				if (dy > 0) {
					if (mSlideListener != null)
						mSlideListener.onSlideDown();
				} else {
					if (mSlideListener != null)
						mSlideListener.onSlideUp();

				}
			}

		});
	}

	// Some host apps use a dedicated item layout
	private int getAdapterLayout() {
		// The host package name selects the item layout; any other package gets the default.
		switch (activity.getPackageName()) {
			case "cuet.com":
			case "selfstudys.com":
				return R.layout.daily_update_list_self_study;

			default:
				return R.layout.daily_update_list;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ncert_news_update, container, false);
		activity = getActivity();
		if (getArguments() != null) {
			// getInt returns 0 when the key is absent, so a missing flag means DE_ACTIVE.
			isBookmark = getArguments().getInt("isbookmark");
			if (isBookmark == ACTIVE)
				isFirstHit = false;
			mLastCategoryidsMap = BooksPreferences.getUpdatesIds(activity);
			mCategoryIds = getArguments().getString("cat_id", "");
		}
		initView(view);
		return view;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	public void loadData() {
		// With no ids the no-data view shows at once. Bookmark mode only stops the spinner, since
		// its rows come from the database in onResume.
		if (!TextUtils.isEmpty(mCategoryIds)) {
			if (isBookmark == DE_ACTIVE)
				fetchDailyUpdates(true);
			else {
				if (swipeRefreshLayout != null)
					swipeRefreshLayout.setRefreshing(false);
			}
		} else BaseUtil.showNoData(llNoData, 0);
	}

	private void fetchDailyUpdates(boolean isFirst) {
		if (BooksUtil.isConnected(activity)) {
			if (!isNetWorkCall) {
				// Id 0 asks for the first page. Otherwise the last loaded item's id is the cursor:
				// with a last id of 57, the request continues after 57. The list must not be empty
				// when isFirst is false, or get(size - 1) throws.
				int id = 0;
				// next page starts after the last loaded item
				if (!isFirst) id = dailyUpdatesModels.get(dailyUpdatesModels.size() - 1).getId();
				if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);
				// Set before the request so further triggers are ignored until onCustomResponse
				// clears it.
				isNetWorkCall = true;
				if (TextUtils.isEmpty(mCategoryIds)) {
					BaseUtil.showToastCentre(activity, "Invalid Daily Updates Id");
				}
				BooksNetworkManager.fetchDailyUpdates(mCategoryIds, id, this, getActivity());

			}
		} else {
			// Being offline counts as the first hit being done, so a later empty database result
			// can show the no-data view.
			isFirstHit = false;
			BooksUtil.customToast(getActivity(), "No internet connection. ");
		}
	}

	@Override
	public void onCustomLoadMore() {
		if (BooksUtil.isConnected(activity)) {
			loadMoreData();
		}
	}

	@Override
	public void onCustomResponse(boolean status, String msg) {
		hideView(viewLoadMore);
		isFirstHit = false;
		if (status) {
			requestDataFromDB();

		} else {

			if ((dailyUpdatesModels == null || dailyUpdatesModels.size() < 1) && view != null)
				BooksUtil.showNoData(llNoData);
		}
		// The message "load_more_false" turns paging off even after success. Otherwise paging
		// stays on only after a successful response.
		if (msg.equalsIgnoreCase("load_more_false")) {
			canLoadMore = false;
		} else canLoadMore = status;
		// Cleared last, after the list reload has been started, so new page requests are accepted
		// again.
		isNetWorkCall = false;
		if (swipeRefreshLayout != null)
			swipeRefreshLayout.setRefreshing(false);
	}


	private void clearList() {
		try {
			if (dailyUpdatesModels != null) dailyUpdatesModels.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (!hidden) {
			loadData();
		}
	}

	private void hideView(View view) {
		if (view != null) view.setVisibility(View.GONE);
	}

	private void showView(View view) {
		if (view != null) view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRetry(NetworkListener.Retry retry) {
		// The retry view only replaces an empty list; existing rows stay visible.
		if (dailyUpdatesModels != null && dailyUpdatesModels.size() > 0) return;
		BaseUtil.showNoDataRetry(llNoData, retry);
	}

	@Override
	public void onNetworkStateChanged(boolean isConnected, boolean isDataAvailable) {
		// Reloads only when connected with data available and nothing is shown yet.
		if (isConnected) if (isDataAvailable) {
			if (dailyUpdatesModels == null || dailyUpdatesModels.size() < 1) loadData();

		}
	}

	@Override
	public void onNextLoad() {
		manageMoreData();
	}

	private void manageMoreData() {
		if (!isNetWorkCall) {
			fetchDailyUpdates(false);
		} else hideView(viewLoadMore);
	}

	private void loadMoreData() {
		if (BooksUtil.isConnected(activity)) {
			if (!isNetWorkCall) {

				if (viewLoadMore != null) {

					// A visible load-more view means a page request was already started from here,
					// so together with canLoadMore it stops repeated triggers.
					if (viewLoadMore.getVisibility() == View.GONE) {
						if (canLoadMore) {
							showView(viewLoadMore);
							manageMoreData();
						}
					}
				}
			}
		} else {
			hideView(viewLoadMore);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isVisible()) {
			// Reloads when the list is empty or the stored ids differ, ignoring case. The stored
			// copy is refreshed first so the same change does not trigger again.
			if ((dailyUpdatesModels != null && dailyUpdatesModels.size() < 1) || !mLastCategoryidsMap.equalsIgnoreCase(BooksPreferences.getUpdatesIds(activity))) {
				mLastCategoryidsMap = BooksPreferences.getUpdatesIds(activity);
				loadData();
			}
			// Runs on every visible resume, which is how bookmark mode gets its rows.
			requestDataFromDB();
		}

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity receives scroll-direction events only if it implements SlideListener;
		// the reference is dropped in onDetach.
		if (context instanceof Response.SlideListener) {
			mSlideListener = (Response.SlideListener) context;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.mSlideListener = null;
	}


	/**
	 * The database call fills a copy of dailyUpdatesModels, which replaces it and notifies the
	 * adapter in onComplete.
	 */
	private void requestDataFromDB() {
		final ArrayList<DailyUpdatesModel> loadedList = new ArrayList<>(dailyUpdatesModels);
		TaskRunner.getInstance().executeAsync(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				try {
					BooksDBHelper dbObject = BooksSdk.getInstance().getDBObject();
					dbObject.callDBFunction(new Callable<Void>() {
						@Override
						public Void call() {
							dbObject.fetchDailyUpdateContent(activity, false, loadedList, isBookmark, mCategoryIds);
							return null;
						}
					});
				} catch (Exception e) {
					// Errors are only printed; onComplete still runs and applies whatever the copy
					// holds.
					e.printStackTrace();
				}

				return null;
			}
		}, new TaskRunner.Callback<Void>() {

			@Override
			public void onComplete(Void result) {
				dailyUpdatesModels.clear();
				dailyUpdatesModels.addAll(loadedList);
				if (adapter != null)
					adapter.notifyDataSetChanged();

				// A non-empty result marks the data as loaded and hides the no-data view. An empty
				// result after the first hit clears the list and shows no-data. An empty result
				// while isFirstHit is still true changes nothing.
				if (dailyUpdatesModels.size() > 0) {
					BooksPreferences.setUpdatesDataLoaded(activity, true);
					llNoData.setVisibility(View.GONE);
				} else if (!isFirstHit) {
					clearList();
					if (view != null)
						BooksUtil.showNoData(llNoData);

				}


			}

		});

	}
}
