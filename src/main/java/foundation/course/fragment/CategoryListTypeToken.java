/*
 * Gives Gson the generic type List<StudyCategoryModel> for parsing the sub-category reply. The
 * stored callback is not read in this class.
 */
package foundation.course.fragment;

import com.google.gson.reflect.TypeToken;

import foundation.course.database.StudyCategoryModel;

import java.util.List;

class CategoryListTypeToken extends TypeToken<List<StudyCategoryModel>> {
    final CategoryConfigCallback callback;

    public CategoryListTypeToken(CategoryConfigCallback callback) {
        this.callback = callback;
    }
}
