/*
 * Picks up to five related articles from a caller-supplied list in the background and hands them
 * to the listener. getTopFiveUnreadArticles runs inside a TaskRunner Callable. Its result list
 * goes straight to onSuccess in the completion callback. The beans are the caller's own objects,
 * so the position written onto each one is visible to the caller as well.
 */
package com.jalvera.tasks;

import com.jalvera.listeners.EditorialCallback;
import com.jalvera.model.ETEditorialBean;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class TaskRelatedArticle {

    private final EditorialCallback.Status<ArrayList<ETEditorialBean>> listener;
    private final ArrayList<ETEditorialBean> articleBeans;

    public TaskRelatedArticle(ArrayList<ETEditorialBean> articleBeans, EditorialCallback.Status<ArrayList<ETEditorialBean>> listener) {
        this.articleBeans = articleBeans;
        this.listener = listener;
    }

    /**
     * Walks the list in order, skipping beans with id 0 and those whose isTrue() returns true.
     * Each remaining bean has its index stored with setPos. For example, with eight beans where
     * index 0 has id 0 and indices 1 and 3 return true, it returns indices 2, 4, 5, 6 and 7. An
     * empty list gives an empty result.
     */
    private ArrayList<ETEditorialBean> getTopFiveUnreadArticles() {
        ArrayList<ETEditorialBean> temp = new ArrayList<>(5);
        int count = 0;
        for (int i = 0; i < articleBeans.size(); i++) {
            if (articleBeans.get(i).getId() == 0) {
                continue;
            }
            if (!articleBeans.get(i).isTrue()) {
                // The limit is checked before adding, so the loop stops at the sixth qualifying
                // bean; skipped beans never count toward the five.
                if (count >= 5) {
                    break;
                }
                ETEditorialBean editorialBean = articleBeans.get(i);
                editorialBean.setPos(i);
                temp.add(editorialBean);
                count++;
            }
        }
        return temp;
    }

    public void execute() {

        TaskRunner.getInstance().executeAsync(new Callable<ArrayList<ETEditorialBean>>() {
            @Override
            public ArrayList<ETEditorialBean> call() throws Exception {
                return getTopFiveUnreadArticles();
            }
        }, new TaskRunner.Callback<ArrayList<ETEditorialBean>>() {
            @Override
            public void onComplete(ArrayList<ETEditorialBean> result) {
                listener.onSuccess(result);
            }
        });
    }
}
