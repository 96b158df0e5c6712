package task;

import foundation.course.AppApplication;
import foundation.course.database.CategoryDAO;
import foundation.course.database.StudyCategoryModel;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs off the main thread. Fetched sub-categories are stored in category_model under their
 * parent and returned; without them the stored ones are returned, in ranking order.
 */
public final class CategoryLoadTask implements Callable<List<StudyCategoryModel>> {
    public final CategoryLoadParams params;

    public CategoryLoadTask(CategoryLoadParams params) {
        this.params = params;
    }

    @Override
    public List<StudyCategoryModel> call() {
        CategoryDAO dao = AppApplication.instance.getDatabase().categoryDAO();
        if (params.categories != null) {
            for (StudyCategoryModel category : params.categories) {
                category.setParentId(params.parentId);
            }
            dao.insertListRecords(params.categories);
            return params.categories;
        }
        return dao.fetchAllData(params.parentId);
    }
}
