/*
 * Gives callers one place to start the result database tasks. Each method builds a new task over
 * the shared DbHelper and starts it with execute(), so nothing is returned: the answer reaches the
 * caller only through the callback it passed. Insert and update pass the status and result through
 * unchanged.
 */
package gk.mokerlib.paid.util.database;

import android.content.Context;

import gk.mokerlib.paid.listeners.PaidResponse;
import gk.mokerlib.paid.model.PaidResult;
import gk.mokerlib.paid.util.DbHelper;
import gk.mokerlib.paid.util.database.tasks.PaidTaskFetchWaitingTest;
import gk.mokerlib.paid.util.database.tasks.PaidTaskInsertResult;
import gk.mokerlib.paid.util.database.tasks.PaidTaskResultUpdate;

import java.util.List;

/**
 * Runs the result database tasks on the module's database.
 */
public class DbUtil {

    private final DbHelper dbHelper;

    public DbUtil(Context context) {
        this.dbHelper = DbHelper.getInstance(context);
    }

    public DbHelper getDbHelper() {
        return dbHelper;
    }

    public void insertResult(int status, PaidResult paidResult, PaidResponse.Callback<Integer> callback) {
        new PaidTaskInsertResult(dbHelper, status, paidResult, callback).execute();
    }

    public void updateResult(int status, PaidResult paidResult, PaidResponse.Callback<Integer> callback) {
        new PaidTaskResultUpdate(dbHelper, status, paidResult, callback).execute();
    }

    public void fetchPaidResultWaitForSubmit(PaidResponse.Callback<List<PaidResult>> callback) {
        new PaidTaskFetchWaitingTest(dbHelper, callback).execute();
    }
}
