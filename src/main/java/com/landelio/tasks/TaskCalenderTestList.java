/*
 * Loads a category's calendar test data on a TaskRunner worker and passes its days and string list
 * to the callback on completion. The results travel from the worker to the callback through the
 * calendarDayList and stringList fields.
 */
package com.landelio.tasks;

import com.helper.task.TaskRunner;
import com.landelio.bean.MCQCalendarData;
import com.landelio.model.MCQCalenderDay;
import com.landelio.util.database.MCQDbHelper;
import com.landelio.util.database.MCQDbUtil;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

public class TaskCalenderTestList {
    private final MCQDbUtil.CalenderTestCallback callback;
    private HashSet<MCQCalenderDay> calendarDayList;
    private int catId;

    private MCQDbHelper dbHelper;

    private List<String> stringList;

    public TaskCalenderTestList(MCQDbHelper dbHelper, int catId, MCQDbUtil.CalenderTestCallback callback) {
        this.dbHelper = dbHelper;
        this.catId = catId;
        this.callback = callback;
    }

    public void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Filter built from the int id, for example cat_id=3.
                        String query = "cat_id=" + catId;
                        MCQCalendarData calenderTestListMonth = dbHelper.getCalendarTestList(query);
                        if (calenderTestListMonth != null) {
                            if (calenderTestListMonth.getDays() != null && calenderTestListMonth.getDays().size() > 0) {
                                // Copying into a HashSet drops days that are equal under
                                // MCQCalenderDay's equals and hashCode.
                                calendarDayList = new HashSet<>(calenderTestListMonth.getDays());
                            }
                            if (calenderTestListMonth.getStringList() != null && calenderTestListMonth.getStringList().size() > 0) {
                                // Left null when the list is missing or empty, so the callback can
                                // receive a null string list.
                                stringList = calenderTestListMonth.getStringList();
                            }
                        }
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // When no days were found, the callback is not invoked at all, so callers get no
                // signal for an empty result.
                if (calendarDayList != null && calendarDayList.size() > 0) {
                    callback.onUpdateCalendar(calendarDayList, stringList);
                }
            }
        });
    }
}
