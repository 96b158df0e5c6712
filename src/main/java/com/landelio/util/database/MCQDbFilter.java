/*
 * Reads mock-test and result data through the static db handle inherited from BaseDbHelper. One
 * query joins the test list with category names into a map keyed by test id. The other groups
 * result rows by mock test. For each group it loads that test's finished attempts, turns each into
 * a child entity with time taken and score via PerformanceHelper, and sets the group's average
 * percentage. Only tests with more than one stored result row appear in the performance list.
 */
package com.landelio.util.database;

import android.content.Context;
import android.database.Cursor;

import com.landelio.bean.MCQTestBean;
import com.landelio.bean.MCQTestEntity;
import com.landelio.util.PerformanceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MCQDbFilter extends BaseDbHelper {


    public MCQDbFilter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The LEFT JOIN keeps tests whose sub_cat_id has no category row, leaving their sub_cat_name
     * null. Results go into a HashMap keyed by id, so a later row with the same id replaces the
     * earlier one, and iteration order does not follow ORDER BY.
     */
    public HashMap<Integer, MCQTestBean> getMockTestListWithCategoryNames() {
        StringBuilder query = new StringBuilder("SELECT id, title, a.cat_id, a.sub_cat_id, a.is_downloaded, b.sub_cat_name ");
        query.append("FROM ");
        query.append(TABLE_MCQ_LIST);
        query.append(" a ");
        query.append("LEFT JOIN ");
        query.append(TABLE_SUB_CAT);
        query.append(" b ");
        query.append("ON a.sub_cat_id=b.sub_cat_id order By id");
        Cursor cursor = db.rawQuery(query.toString(), null);
        HashMap<Integer, MCQTestBean> list = new HashMap<>();
        int id, catId, subCatId;
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    MCQTestBean bean = new MCQTestBean();
                    // Qualified columns such as a.cat_id appear in the cursor under their bare
                    // names, so getColumnIndex("cat_id") finds them.
                    id = cursor.getInt(cursor.getColumnIndex("id"));
                    bean.setId(id);
                    bean.setTitle(cursor.getString(cursor
                            .getColumnIndex("title")));
                    catId = cursor.getInt(cursor
                            .getColumnIndex("cat_id"));
                    bean.setCatId(catId);
                    subCatId = cursor.getInt(cursor
                            .getColumnIndex("sub_cat_id"));
                    bean.setSubCatId(subCatId);
                    bean.setSubCatName(cursor.getString(cursor
                            .getColumnIndex("sub_cat_name")));
                    bean.setIsDownloaded(cursor.getInt(cursor
                            .getColumnIndex("is_downloaded")));
                    list.put(bean.getId(), bean);
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    public List<MCQTestEntity> getTestWisePerformanceList() {
        // Passing 0 groups the results of every mock test.
        return getTestWisePerformanceList(0);
    }

    /**
     * A mockTestId above 0 limits grouping to that test, while zero or a negative value groups all
     * results. HAVING count(*) > 1 drops tests with a single result row. With SELECT * and GROUP
     * BY, SQLite takes non-grouped columns such as title and cat_id from one row of each group.
     */
    public List<MCQTestEntity> getTestWisePerformanceList(int mockTestId) {
        StringBuilder query = new StringBuilder();
        if (mockTestId > 0) {
            query.append("SELECT *, count(*) FROM result WHERE mock_test_id = ");
            query.append(mockTestId);
            query.append(" GROUP BY mock_test_id HAVING count(*) > 1 ORDER BY id DESC");
        } else {
            query.append("SELECT *, count(*) FROM result GROUP BY mock_test_id HAVING count(*) > 1 ORDER BY id DESC");
        }
        Cursor cursor = db.rawQuery(query.toString(), null);
        List<MCQTestEntity> list = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                MCQTestEntity testEntity = new MCQTestEntity();
                testEntity.setId(cursor.getInt(cursor
                        .getColumnIndex("mock_test_id")));
                testEntity.setTestName(cursor.getString(cursor
                        .getColumnIndex("title")));
                testEntity.setCategoryId(cursor.getInt(cursor
                        .getColumnIndex("cat_id")));
                testEntity.setSubCatId(cursor.getInt(cursor
                        .getColumnIndex("sub_cat_id")));
                testEntity.setItemType(2);
                testEntity.setList(new ArrayList<>());
                StringBuilder selection = new StringBuilder();
                selection.append("mock_test_id");
                selection.append("=");
                selection.append(testEntity.getId());
                selection.append(" AND ");
                selection.append("cat_id");
                selection.append("=");
                selection.append(testEntity.getCategoryId());
                // Reloads every result row for this test and category, newest id first; this
                // cursor is opened and closed once per outer row.
                Cursor cursor2 = db.query(TABLE_RESULT, null, selection.toString(),
                        null, null, null, "id DESC");
                int correctQCount = 0, totalQuestCount = 0;
                if (cursor2 != null && cursor2.getCount() > 0 && cursor2.moveToFirst()) {
                    do {
                        String timeFinish = cursor2.getString(cursor2
                                .getColumnIndex("time_finish"));
                        // time_finish keeps its default of 0 until an attempt finishes, so such
                        // rows add nothing to the child list or the totals.
                        if (!timeFinish.equals("0")) {
                            MCQTestEntity testEntity1 = new MCQTestEntity();
                            testEntity1.setTestName(cursor2.getString(cursor2
                                    .getColumnIndex("title")));
                            testEntity1.setTotalQuestCount(cursor2.getInt(cursor2
                                    .getColumnIndex("total_que")));
                            testEntity1.setCorrectQuestCount(cursor2.getInt(cursor2
                                    .getColumnIndex("correct_ans")));
                            String timeInit = cursor2.getString(cursor2
                                    .getColumnIndex("time_init"));
                            // Time taken is the difference of the two stored numbers, narrowed to
                            // int; for example, init 1000 and finish 61000 give 60000.
                            testEntity1.setTimeTaken((int) (Long.parseLong(timeFinish) - Long
                                    .parseLong(timeInit)));
                            testEntity1.setCreatedAt(getDate(Long.parseLong(timeInit)));
                            // Totals span all finished attempts: scores of 8 of 10 and 6 of 10 sum
                            // to 14 correct of 20, which calculatePercentage turns into the
                            // group's average.
                            correctQCount = correctQCount + testEntity1.getCorrectQuestCount();
                            totalQuestCount = totalQuestCount + testEntity1.getTotalQuestCount();
                            PerformanceHelper.processTestEntity(testEntity1);
                            testEntity.getList().add(testEntity1);
                        }
                    } while (cursor2.moveToNext());
                }
                if (cursor2 != null) {
                    cursor2.close();
                }
                // With no finished attempts, both totals stay 0 when passed to
                // calculatePercentage.
                testEntity.setPercentageAverage(PerformanceHelper.calculatePercentage(correctQCount, totalQuestCount));
                list.add(testEntity);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
}
