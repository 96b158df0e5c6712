/*
 * Wraps one of two static BooksNetworkManager persistence calls in a Callable so the work can run
 * wherever a Callable is accepted. The constructor captures the manager, the server model and a
 * type code, and call() picks the task from that code.
 */
package com.dordalor.network;

import com.dordalor.model.DailyUpdatesServerModel;

import java.util.concurrent.Callable;

public final class DailyUpdatesCallable implements Callable {
    // Selects which persistence task runs: 0 saves the daily update, anything else the self-study article
    public final int type;
    public final BooksNetworkManager manager;
    public final DailyUpdatesServerModel model;

    public DailyUpdatesCallable(BooksNetworkManager booksNetworkManager, DailyUpdatesServerModel dailyUpdatesServerModel, int type) {
        this.type = type;
        this.manager = booksNetworkManager;
        this.model = dailyUpdatesServerModel;
    }

    /**
     * Returns whatever the chosen static method returns. Unchecked exceptions from it propagate
     * out of call().
     */
    @Override
    public final Object call() {
        switch (type) {
            case 0: {
                return BooksNetworkManager.saveDailyUpdateToDb(manager, model);
            }
            // Any type other than 0, including negative values, lands here.
            default: {
                return BooksNetworkManager.persistSelfStudyArticle(manager, model);
            }
        }
    }
}
