package app.course.request;

import foundation.course.AppApplication;
import foundation.course.database.AppDAO;
import foundation.course.database.AppModel;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs off the main thread. Fresh children replace the parent's stored ones in app_model and are
 * returned; without fresh children the stored ones are returned, in ranking order.
 */
public final class ChildrenTask implements Callable<List<AppModel>> {
    public final ChildrenRequest request;

    public ChildrenTask(ChildrenRequest request) {
        this.request = request;
    }

    @Override
    public List<AppModel> call() {
        AppDAO dao = AppApplication.instance.getDatabase().appDAO();
        if (request.items != null) {
            for (AppModel item : request.items) {
                item.setParentId(request.categoryId);
            }
            dao.deleteByParentId(request.categoryId);
            dao.insertListRecords(request.items);
            return request.items;
        }
        return dao.fetchAllData(request.categoryId);
    }
}
