/*
 * Loads one paid mock test by id on a background thread and delivers it straight to the caller's
 * TaskRunner callback. Constructing the object starts the work, so there is no separate call to
 * make.
 */
package gk.mokerlib.paid.tasks;

import com.helper.task.TaskRunner;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.model.PaidMockTest;
import gk.mokerlib.paid.util.DbHelper;

import java.util.concurrent.Callable;

public class TaskFetchMockTest {

    private final int mockTestId;
    private final TaskRunner.Callback<PaidMockTest> callback;
    /**
     * Resolved when the object is built, so MockerPaidSdk must already have an instance before
     * construction.
     */
    private final DbHelper dbHelper = MockerPaidSdk.getInstance().getDbHelper();

    public TaskFetchMockTest(int mockTestId, TaskRunner.Callback<PaidMockTest> callback) {
        this.mockTestId = mockTestId;
        this.callback = callback;

        execute();
    }

    private void execute() {
        TaskRunner.getInstance().executeAsync(new Callable<PaidMockTest>() {
            @Override
            public PaidMockTest call() throws Exception {
                return dbHelper.fetchPaidMock(mockTestId);
            }
        }, callback);
    }
}
