/*
 * Lets the user pick classes and, within them, categories, then saves that choice locally and, for
 * a logged-in user, on the server before notifying the host listener. On each resume the view
 * model loads a three-level ExamModel tree (class, subcategory, selectable category). A background
 * task then looks up the previously chosen class before the list is shown. Two adapters show the
 * class list and the children of the tapped class, and both call back into this fragment on
 * clicks. Saving builds a map from class id to SelectionEntity lists in a background task and
 * stores it with its update ids. syncUserSelection then sends the map, and saveUserSelectionData
 * hands control to the callback given to newInstance.
 */
package com.study.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.model.PropertyModel;
import com.dordalor.util.BooksPreferences;
import com.dordalor.util.BooksUtil;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.helper.util.BaseAnimationUtil;
import com.helper.util.BaseUtil;
import com.helper.util.GsonParser;
import com.study.Listeners.Study;
import com.study.R;
import com.study.StudySdk;
import com.study.adapter.ClassSelectionHolder;
import com.study.adapter.StCategorySelectionSubSelfStudyAdapter;
import com.study.database.ExamModel;
import com.study.model.SelectionEntity;
import com.study.util.StudySharedPrefUtil;
import com.study.util.StudyUtil;
import com.study.util.UserSelectionUtil;
import com.study.viewmodel.CategoryViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Acts as the view model's load callback and as the click listener for both adapters, so all list
 * events land in the overrides below.
 */
public class ExamSelectionSelfStudyFragment extends Fragment implements Response.Callback<ExamModel>,
        StCategorySelectionSubSelfStudyAdapter.OnCustomClickListener<ExamModel> {
    private Activity activity;
    private View actionBarHeader;
    private Button btnSave;
    private StCategorySelectionSubSelfStudyAdapter adapterSelection;
    private StCategorySelectionSubSelfStudyAdapter adapter;
    /**
     * Top-level classes; items are edited in place (selected flags, names) and are read by the
     * validation and save code.
     */
    private final ArrayList<ExamModel> mList = new ArrayList<>();
    /**
     * Children of the currently tapped class, refilled by onItemClicked.
     */
    private final ArrayList<ExamModel> mListSelection = new ArrayList<>();
    private View headerView;
    private View llNoData;
    private ProgressBar pbProgress;
    private CategoryViewModel model;
    /**
     * Id and list position of the class to highlight on load; updateLastUserSelection sets them at
     * most once, while the id is still 0.
     */
    private int mSelectedCatId = 0, mSelectedCatPos = 0;

    /**
     * Indexed by the pos passed to onUpdateActionBar, so only 0 to 2 are valid.
     */
    private final String[] colorSchemes = {"#5A4ECA", "#08BD80", "#FFAD3B"};
    private String[] colourSchemesNCERT = {"#E9FE77", "#2A312E", "#2A312E", "#E9FE77"};
    private Study.OnExamSelectionClickListener<ExamModel> mCallback;

    private ClassSelectionHolder selectionHolder;

    /**
     * Stores the listener that saveUserSelectionData notifies once a selection is saved; that
     * method checks it for null.
     */
    public static ExamSelectionSelfStudyFragment newInstance(Study.OnExamSelectionClickListener<ExamModel> mCallback) {
        ExamSelectionSelfStudyFragment fragment = new ExamSelectionSelfStudyFragment();
        fragment.mCallback = mCallback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.study_fragment_exam_selection_self_study, container, false);
        // The view model is only built when an activity is attached; loadData in onResume relies
        // on it.
        if (getActivity() != null) {
            activity = getActivity();
            model = new CategoryViewModel((FragmentActivity) activity, this);
        }
        initView(view);
        getIntentData();
        return view;
    }

    private void getIntentData() {
    }

    private void initView(View v) {
        RecyclerView recyclerViewClass = v.findViewById(R.id.recycler_view);
        RecyclerView recyclerViewSelection = v.findViewById(R.id.recycler_view_selection);
        actionBarHeader = v.findViewById(R.id.action_bar_header);
        pbProgress = v.findViewById(R.id.exam_progressbar);
        headerView = v.findViewById(R.id.ll_header_welcome);
        headerView.setVisibility(View.GONE);
        llNoData = v.findViewById(R.id.ll_no_data);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
        // Flex direction 0 and justify content 0 are the library's ROW and FLEX_START, so class
        // chips wrap left to right from the start edge.
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(0);
        recyclerViewClass.setLayoutManager(layoutManager);

        // The class adapter and the selection adapter share this fragment as listener but get
        // different mode arguments (0 and 2).
        adapter = new StCategorySelectionSubSelfStudyAdapter(activity, mList, 0, false, this);
        adapter.setColourSchemes(colourSchemesNCERT);
        recyclerViewClass.setAdapter(adapter);

        recyclerViewSelection.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapterSelection = new StCategorySelectionSubSelfStudyAdapter(activity, mListSelection, 2, false, this);
        recyclerViewSelection.setAdapter(adapterSelection);

        btnSave = v.findViewById(R.id.btn_save);
        // Stays hidden until loadList has data and takes the manual-selection branch.
        btnSave.setVisibility(View.GONE);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: at least one category selected anywhere, then at most two
                // selected classes; three selected classes shows the first toast and nothing is
                // saved.
                if (isValidSelection()) {
                    if (isValidClassCount()) {
                        processSelection();
                    } else {
                        BaseUtil.showToast(activity, "You can't select more than two classes.");
                    }
                } else {
                    BaseUtil.showToast(activity, "Please select at least one class.");
                }
            }
        });
        // The back arrow is hidden when no user preference is stored yet.
        v.findViewById(R.id.iv_back).setVisibility(TextUtils.isEmpty(StudySharedPrefUtil.getUserPreference()) ? View.GONE : View.VISIBLE);
        v.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Counts only top-level classes in mList; two selected passes, three fails.
     */
    private boolean isValidClassCount() {
        int count = 0;
        for (ExamModel examModel : mList) {
            if (examModel.isSelected()) {
                count++;
            }
        }
        return count <= 2;
    }

    /**
     * Walks the class, subcategory and category levels, skipping null child lists, and returns
     * true on the first selected category; the classes' own selected flags are not checked here.
     */
    private boolean isValidSelection() {
        for (ExamModel examModel : mList) {
            if (examModel.getChildren() == null) continue;
            for (ExamModel model : examModel.getChildren()) {
                if (model.getChildren() == null) continue;
                for (ExamModel model1 : model.getChildren()) {
                    if (model1.isSelected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private ClassSelectionHolder getAdapterHolder() {
        if (selectionHolder == null)
            selectionHolder = new ClassSelectionHolder(new View(activity));
        return selectionHolder;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        // Observes with this fragment as lifecycle owner; each emitted list goes to loadList.
        model.loadData(0, true).observe(this, this::loadList);
    }

    private void loadList(List<ExamModel> list) {
        // A null or empty list shows the no-data view. Otherwise names are adjusted and the saved
        // class position is looked up before mList is replaced.
        if (list != null && list.size() > 0) {
            modifyListNCERT(list);
            updateLastUserSelectionTask(list, new Response.Status<Boolean>() {
                @Override
                public void onSuccess(Boolean value) {
                    mList.clear();
                    mList.addAll(list);
                    // Auto-save path: on the first attempt after login, with a stored preference
                    // and a valid tree, the selection is submitted without showing the picker. The
                    // flag is cleared first, so later loads show the picker.
                    if (StudySdk.getInstance().isLoginFirstAttempt() && StudySdk.getUserId() > 0
                            && !TextUtils.isEmpty(StudySharedPrefUtil.getUserPreference())
                            && isValidSelection()) {
                        StudySdk.getInstance().setLoginFirstAttempt(false);
                        processSelection();
                    } else {
                        // Manual path: highlight the class found by updateLastUserSelection,
                        // reveal the save button, and reopen the initially selected class's
                        // children.
                        headerView.setVisibility(View.VISIBLE);
                        adapter.setCurrentCategory(mSelectedCatId);
                        adapter.setCurrentSelectionPos(mSelectedCatPos);
                        adapter.notifyDataSetChanged();
                        StudyUtil.showNoData(llNoData, View.GONE);
                        btnSave.setVisibility(View.VISIBLE);
                        setEnableButton(isValidSelection());
                        setInitialSelection();
                    }
                }
            });
        } else {
            StudyUtil.showNoData(llNoData, View.VISIBLE);
        }
    }

    private void modifyListNCERT(List<ExamModel> list) {
        // Only for that app variant, a purely numeric name gets a prefix, e.g. "9" becomes "Class
        // 9"; the list is changed in place before it is copied into mList.
        if (BooksUtil.isAppNCERT(activity)) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.isDigitsOnly(list.get(i).getName())) {
                    list.get(i).setName("Class " + list.get(i).getName());
                }
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Load failures are ignored once a list is showing; the no-data view only replaces an
        // empty screen.
        if (mList != null && mList.size() != 0) return;
        StudyUtil.showNoData(llNoData, View.VISIBLE);
    }

    @Override
    public void onSuccess(ExamModel examModel) {

    }

    @Override
    public void onUpdateActionBar(int pos) {
        // Colours the header using pos as an index into colorSchemes.
        if (actionBarHeader != null)
            actionBarHeader.setBackgroundColor(Color.parseColor(colorSchemes[pos]));
    }

    @Override
    public void onItemClicked(View v, ExamModel data) {
        // Clearing first means a deselected class, or one with no children, leaves the lower list
        // empty; the save button's look is then recomputed.
        mListSelection.clear();
        if (data.isSelected() && data.getChildren() != null) {
            adapterSelection.setColorScheme(data.getColorScheme());
            mListSelection.addAll(data.getChildren());
        }
        adapterSelection.notifyDataSetChanged();
        setEnableButton(isValidSelection());
    }

    @Override
    public void onValidateSelection(View v, ExamModel data) {
        // Only refreshes the save button's look from isValidSelection.
        setEnableButton(isValidSelection());
    }

    @Override
    public void onRetry(NetworkListener.Retry retry) {
        // Retry is offered only while nothing has been loaded.
        if (mList != null && mList.size() > 0) return;
        BaseUtil.showNoDataRetry(llNoData, retry);
    }

    private void processSelection() {
        // Builds the selection map through TaskRunner.executeAsync, then passes the result to
        // syncUserSelection in onComplete.
        TaskRunner.getInstance().executeAsync(new Callable<HashMap<Integer, List<SelectionEntity>>>() {
            // Fills list with one entry per selected class that has children, keyed by class id,
            // holding a SelectionEntity for each selected grandchild. It also collects each
            // class's property JSON and update ids, saves the map via UserSelectionUtil.saveApi
            // and stores the ids as JSON on the books SDK. Returns true only when every counted
            // class got at least one entity; two selected classes with entities for only one give
            // totalCount 2, matchCount 1, false.
            private boolean processList(HashMap<Integer, List<SelectionEntity>> list, HashMap<String, String> propertyJson) {
                // Cleared because the fallback in call runs this method a second time with the
                // same maps; list entries are simply overwritten by class id.
                propertyJson.clear();
                int matchCount = 0;
                int totalCount = 0;
                // LinkedHashMap keeps class order in the saved JSON; a class with no update ids
                // maps to an empty string.
                Map<String, String> updateIdsMap = new LinkedHashMap<>();
                for (ExamModel cm : mList) {
                    if (cm.isSelected() && cm.getChildren() != null) {
                        totalCount = totalCount + 1;
                        List<String> updateIds = new ArrayList<>();
                        List<SelectionEntity> selectionEntities = new ArrayList<>();
                        for (ExamModel subcatModel : cm.getChildren()) {
                            if (subcatModel.getChildren() != null) {
                                for (ExamModel model : subcatModel.getChildren()) {
                                    if (model.isSelected()) {
                                        SelectionEntity entity = new SelectionEntity();
                                        entity.setClassId(cm.getId());
                                        entity.setClassTitle(cm.getName());
                                        entity.setActualCatId(model.getActualId());
                                        entity.setCategoryId(model.getId());
                                        entity.setCategoryName(model.getName());
                                        entity.setProperty(model.getProperty());
                                        selectionEntities.add(entity);
                                        if (model.getProperty() != null && !TextUtils.isEmpty(model.getProperty().getUpdateId())) {
                                            updateIds.add(model.getProperty().getUpdateId());
                                        }
                                    }
                                }
                            }
                        }
                        if (selectionEntities.size() > 0) {
                            matchCount = matchCount + 1;
                        }
                        list.put(cm.getId(), selectionEntities);
                        if (updateIds.size() > 0) {
                            // Ids "a" and "b" become "a,b".
                            String joinedUpdateIds = TextUtils.join(",", updateIds);
                            updateIdsMap.put(cm.getName(), joinedUpdateIds);
                        } else {
                            updateIdsMap.put(cm.getName(), "");
                        }
                        propertyJson.put(cm.getName(), cm.getPropertyJson());
                    }
                }
                UserSelectionUtil.saveApi(activity, list);
                // With no selected classes the stored update ids are reset to an empty string.
                if (updateIdsMap.size() > 0) {
                    String strJson = GsonParser.toJson(updateIdsMap, new TypeToken<LinkedHashMap<String, String>>() {
                    });
                    StudySdk.getInstance().getBooksSdk().setUpdatesIds(strJson);
                } else {
                    StudySdk.getInstance().getBooksSdk().setUpdatesIds("");
                }
                return totalCount == matchCount;
            }

            @Override
            public HashMap<Integer, List<SelectionEntity>> call() throws Exception {
                HashMap<Integer, List<SelectionEntity>> list = new HashMap<>();
                HashMap<String, String> propertyJson = new HashMap<>();
                boolean success = processList(list, propertyJson);
                if (!success) {
                    // Some selected class has no subjects: copy a non-empty selection by matching category names
                    List<SelectionEntity> sublist = null;
                    // Keeps the last non-empty list in HashMap iteration order as the template.
                    for (Map.Entry<Integer, List<SelectionEntity>> entry : list.entrySet()) {
                        List<SelectionEntity> value = entry.getValue();
                        if (value != null && value.size() > 0) {
                            sublist = value;
                        }
                    }
                    if (sublist != null) {
                        // Any category in any selected class whose name matches a template entry,
                        // ignoring case, is marked selected; then the maps are rebuilt.
                        for (ExamModel cm : mList) {
                            if (cm.isSelected() && cm.getChildren() != null) {
                                for (ExamModel subcatModel : cm.getChildren()) {
                                    if (subcatModel.getChildren() != null) {
                                        for (ExamModel model : subcatModel.getChildren()) {
                                            for (SelectionEntity en : sublist) {
                                                if (model.getName().equalsIgnoreCase(en.getCategoryName())) {
                                                    model.setSelected(true);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        processList(list, propertyJson);
                    }
                }
                // For each selected class's property JSON, parses a PropertyModel, lowercases the
                // keys of its nested channel map and saves the rewritten JSON under the class
                // name. If two keys differ only in case, the one iterated later wins; models
                // without that nested map are skipped.
                for(Map.Entry<String, String> entry: propertyJson.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    HashMap<String, String> newMap = new HashMap<>();
                    PropertyModel classModel = GsonParser.fromJsonAll(value, PropertyModel.class);
                    if(classModel!=null && classModel.getTelegram()!=null && classModel.getTelegram().getChannels()!=null){
                        for (Map.Entry<String, String> entry2: classModel.getTelegram().getChannels().entrySet()) {
                            newMap.put(entry2.getKey().toLowerCase(), entry2.getValue());
                        }
                        classModel.getTelegram().setChannels(newMap);
                        String valueNewJson = GsonParser.toJsonAll(classModel, PropertyModel.class);
                        if(valueNewJson!=null){
                            BooksPreferences.setTelegramChannelList(activity, key, valueNewJson);
                        }
                    }
                }
                return list;
            }
        }, new TaskRunner.Callback<HashMap<Integer, List<SelectionEntity>>>() {
            @Override
            public void onComplete(HashMap<Integer, List<SelectionEntity>> list) {
                syncUserSelection(list);
            }
        });
    }

    /**
     * Persists the selection. With a callback it also marks the selection changed and notifies the
     * host with an ExamModel carrying only id 0 and item type 1043.
     */
    private void saveUserSelectionData(HashMap<Integer, List<SelectionEntity>> list) {
        UserSelectionUtil.saveSelection(list);
        if (mCallback != null) {
            ExamModel model = new ExamModel();
            model.setId(0);
            model.setItemType(1043);
            StudySharedPrefUtil.setChangedSelection(true);
            mCallback.onItemClicked(this, 0, model);
        }
    }

    /**
     * Only swaps the background; the button stays clickable and onClick repeats the validation.
     */
    private void setEnableButton(boolean isEnable) {
        if (btnSave != null) {
            btnSave.setBackgroundResource(isEnable ? R.drawable.bg_self_study_save_button : R.drawable.bg_self_study_save_button_disable);
        }
    }

    /**
     * Opens each class whose id equals the stored initial id, as if tapped, so its children fill
     * the lower list.
     */
    private void setInitialSelection() {
        int classId = UserSelectionUtil.getSelectionInitialId();
        if (mList.size() > 0) {
            for (ExamModel cm : mList) {
                if (cm.getId() == classId) {
                    onItemClicked(null, cm);
                }
            }
        }
    }

    private void showProgressBar(int visibility) {
        if (pbProgress != null) {
            // The save button fades opposite to the progress bar, with a duration argument of 100.
            BaseAnimationUtil.alphaAnimation(btnSave, visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE, 100);
            pbProgress.setVisibility(visibility);
        }
    }

    private void syncUserSelection(HashMap<Integer, List<SelectionEntity>> list) {
        // Logged-in users (id above 0) are saved on the server first and saved locally only on
        // success. On failure the progress bar hides and any error message is shown. Other users
        // go straight to the local save.
        if (StudySdk.getUserId() > 0) {
            showProgressBar(View.VISIBLE);
            model.saveUserPreferences(activity, list, new Response.Callback<Boolean>() {
                @Override
                public void onFailure(Exception e) {
                    showProgressBar(View.INVISIBLE);
                    if (activity != null && e != null && !TextUtils.isEmpty(e.getMessage())) {
                        StudyUtil.showToastCentre(activity, e.getMessage());
                    }
                }

                @Override
                public void onSuccess(Boolean data) {
                    saveUserSelectionData(list);
                }
            });
        } else {
            saveUserSelectionData(list);
        }
    }

    /**
     * Takes the first stored class id and records its id and index in list; stored ids [7, 3] and
     * list ids [3, 7] give id 7 at position 1. Nothing changes once mSelectedCatId is non-zero.
     */
    private void updateLastUserSelection(List<ExamModel> list) {
        List<Integer> classList = UserSelectionUtil.getClassIdsArray();
        if (classList.size() >= 1 && list != null && list.size() >= 1) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId() == classList.get(0) && mSelectedCatId == 0) {
                        mSelectedCatId = classList.get(0);
                        mSelectedCatPos = i;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateLastUserSelectionTask(List<ExamModel> list, Response.Status<Boolean> status) {
        // Shows a progress state in the no-data view while the lookup runs, hides it in
        // onComplete, then continues loadList through status.
        BaseUtil.showNoDataProgress(llNoData);
        TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                updateLastUserSelection(list);
                return true;
            }
        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean o) {
                BaseUtil.showNoData(llNoData, View.GONE);
                status.onSuccess(true);
            }
        });
    }
}
