package foundation.course.database;

import J3.r_2;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.notification.DeleteCallable;
import com.pelvivik.database.UpdatesFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import s0.a_2;
import s0.c_2;

/**
 * Room DAO for the category_model table. Reads return rows ordered by ranking ascending, and every
 * insert uses INSERT OR REPLACE.
 */
public final class CategoryDAO_Impl implements CategoryDAO {
    private final RoomDatabase __db;
    private final EntityInsertAdapter<StudyCategoryModel> __insertAdapterOfStudyCategoryModel;

    public CategoryDAO_Impl(RoomDatabase database) {
        this.__db = database;
        // Keep the bind indexes 1 to 17 in the same order as the column list in createQuery().
        // Swapping two of them would write values into the wrong columns without any error.
        this.__insertAdapterOfStudyCategoryModel = new EntityInsertAdapter<StudyCategoryModel>() {
            @Override // androidx.room.EntityInsertAdapter
            public void bind(c_2 statement, StudyCategoryModel value) {
                // Each nullable String column branches on null, so a missing field takes the other
                // call instead of being passed as null.
                if (value.getTestMarkes() == null) {
                    statement.f(1);
                } else {
                    statement.F(1, value.getTestMarkes());
                }
                if (value.getInstructions() == null) {
                    statement.f(2);
                } else {
                    statement.F(2, value.getInstructions());
                }
                if (value.getQuestMarks() == null) {
                    statement.f(3);
                } else {
                    statement.F(3, value.getQuestMarks());
                }
                if (value.getNegetiveMarking() == null) {
                    statement.f(4);
                } else {
                    statement.F(4, value.getNegetiveMarking());
                }
                if (value.getCreatedAt() == null) {
                    statement.f(5);
                } else {
                    statement.F(5, value.getCreatedAt());
                }
                if (value.getUpdatedAt() == null) {
                    statement.f(6);
                } else {
                    statement.F(6, value.getUpdatedAt());
                }
                if (value.getDeletedAt() == null) {
                    statement.f(7);
                } else {
                    statement.F(7, value.getDeletedAt());
                }
                // The int columns (id, parent_id, ranking, item_type, is_mapping_category,
                // modelId) have no null check because they are bound straight from primitive
                // getters.
                statement.d(8, value.getId());
                statement.d(9, value.getParentId());
                if (value.getTitle() == null) {
                    statement.f(10);
                } else {
                    statement.F(10, value.getTitle());
                }
                if (value.getImage() == null) {
                    statement.f(11);
                } else {
                    statement.F(11, value.getImage());
                }
                statement.d(12, value.getRanking());
                statement.d(13, value.getItemType());
                if (value.getHostAlias() == null) {
                    statement.f(14);
                } else {
                    statement.F(14, value.getHostAlias());
                }
                statement.d(15, value.getIsMappingCategory());
                if (value.getPropertyJson() == null) {
                    statement.f(16);
                } else {
                    statement.F(16, value.getPropertyJson());
                }
                statement.d(17, value.getModelId());
            }

            @Override // androidx.room.EntityInsertAdapter
            public String createQuery() {
                // OR REPLACE makes a conflicting row get replaced instead of failing the insert,
                // so re-inserting fetched data overwrites the stored copies.
                return "INSERT OR REPLACE INTO `category_model` (`test_markes`,`instructions`,`quest_marks`,`negetive_marking`,`created_at`,`updated_at`,`deleted_at`,`id`,`parent_id`,`title`,`image`,`ranking`,`item_type`,`host_alias`,`is_mapping_category`,`property`,`modelId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    // Entry points invoked by the database callback classes.
    public static List queryAllData(a_2 connection) {
        return readAll(connection);
    }

    /**
     * Static, so the instance is passed in explicitly to reach the private insert adapter.
     */
    public static Long insertSingleRecord(CategoryDAO_Impl _this, StudyCategoryModel obj, a_2 connection) {
        return _this.insertSingleRecordInternal(obj, connection);
    }

    public static List queryByParent(int parentId, a_2 connection) {
        return readAllParent(parentId, connection);
    }

    public static List insertRecordList(CategoryDAO_Impl _this, List singleRecord, a_2 connection) {
        return _this.insertListRecordsInternal(singleRecord, connection);
    }

    /**
     * Every column is a plain String or integer, so no type converters are registered.
     */
    public static List<Class<?>> getRequiredConverters() {
        // The raw EMPTY_LIST is immutable, so callers must not add to it.
        return Collections.EMPTY_LIST;
    }

    /**
     * Returns every row ordered by ranking ascending. An empty table yields an empty list, not
     * null.
     */
    private static List<StudyCategoryModel> readAll(a_2 connection) {
        c_2 statement = connection.V0("SELECT * FROM category_model order by ranking asc");
        ArrayList<StudyCategoryModel> result;
        try {
            // Column positions are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter. Rename a column here and in the insert query together.
            int indexTestMarkes = r_2.g(statement, "test_markes");
            int indexInstructions = r_2.g(statement, "instructions");
            int indexQuestMarks = r_2.g(statement, "quest_marks");
            int indexNegetiveMarking = r_2.g(statement, "negetive_marking");
            int indexCreatedAt = r_2.g(statement, "created_at");
            int indexUpdatedAt = r_2.g(statement, "updated_at");
            int indexDeletedAt = r_2.g(statement, "deleted_at");
            int indexId = r_2.g(statement, "id");
            int indexParentId = r_2.g(statement, "parent_id");
            int indexTitle = r_2.g(statement, "title");
            int indexImage = r_2.g(statement, "image");
            int indexRanking = r_2.g(statement, "ranking");
            int indexItemType = r_2.g(statement, "item_type");
            int indexHostAlias = r_2.g(statement, "host_alias");
            int indexIsMappingCategory = r_2.g(statement, "is_mapping_category");
            int indexProperty = r_2.g(statement, "property");
            int indexModelId = r_2.g(statement, "modelId");
            result = new ArrayList<>();
            while (statement.Q0()) {
                StudyCategoryModel model = new StudyCategoryModel();
                model.setTestMarkes(statement.isNull(indexTestMarkes) ? null : statement.m0(indexTestMarkes));
                model.setInstructions(statement.isNull(indexInstructions) ? null : statement.m0(indexInstructions));
                model.setQuestMarks(statement.isNull(indexQuestMarks) ? null : statement.m0(indexQuestMarks));
                model.setNegetiveMarking(statement.isNull(indexNegetiveMarking) ? null : statement.m0(indexNegetiveMarking));
                model.setCreatedAt(statement.isNull(indexCreatedAt) ? null : statement.m0(indexCreatedAt));
                model.setUpdatedAt(statement.isNull(indexUpdatedAt) ? null : statement.m0(indexUpdatedAt));
                model.setDeletedAt(statement.isNull(indexDeletedAt) ? null : statement.m0(indexDeletedAt));
                // Integer columns are read as long and narrowed to int. A stored value outside the
                // int range would wrap.
                model.setId((int) statement.getLong(indexId));
                model.setParentId((int) statement.getLong(indexParentId));
                model.setTitle(statement.isNull(indexTitle) ? null : statement.m0(indexTitle));
                model.setImage(statement.isNull(indexImage) ? null : statement.m0(indexImage));
                model.setRanking((int) statement.getLong(indexRanking));
                model.setItemType((int) statement.getLong(indexItemType));
                model.setHostAlias(statement.isNull(indexHostAlias) ? null : statement.m0(indexHostAlias));
                model.setIsMappingCategory((int) statement.getLong(indexIsMappingCategory));
                model.setPropertyJson(statement.isNull(indexProperty) ? null : statement.m0(indexProperty));
                model.setModelId((int) statement.getLong(indexModelId));
                result.add(model);
            }
        } finally {
            // The statement is closed even if reading a row throws, so the connection is not left
            // with an open statement.
            statement.close();
        }
        return result;
    }

    /**
     * Same mapping as readAll(), filtered to a single parent_id. A parent with no children gives
     * an empty list.
     */
    private static List<StudyCategoryModel> readAllParent(int parentId, a_2 connection) {
        c_2 statement = connection.V0("SELECT * FROM category_model where parent_id=? order by ranking asc");
        ArrayList<StudyCategoryModel> result;
        try {
            // Binds the only placeholder, parent_id=?, at index 1.
            statement.d(1, (long) parentId);
            int indexTestMarkes = r_2.g(statement, "test_markes");
            int indexInstructions = r_2.g(statement, "instructions");
            int indexQuestMarks = r_2.g(statement, "quest_marks");
            int indexNegetiveMarking = r_2.g(statement, "negetive_marking");
            int indexCreatedAt = r_2.g(statement, "created_at");
            int indexUpdatedAt = r_2.g(statement, "updated_at");
            int indexDeletedAt = r_2.g(statement, "deleted_at");
            int indexId = r_2.g(statement, "id");
            int indexParentId = r_2.g(statement, "parent_id");
            int indexTitle = r_2.g(statement, "title");
            int indexImage = r_2.g(statement, "image");
            int indexRanking = r_2.g(statement, "ranking");
            int indexItemType = r_2.g(statement, "item_type");
            int indexHostAlias = r_2.g(statement, "host_alias");
            int indexIsMappingCategory = r_2.g(statement, "is_mapping_category");
            int indexProperty = r_2.g(statement, "property");
            int indexModelId = r_2.g(statement, "modelId");
            result = new ArrayList<>();
            while (statement.Q0()) {
                StudyCategoryModel model = new StudyCategoryModel();
                model.setTestMarkes(statement.isNull(indexTestMarkes) ? null : statement.m0(indexTestMarkes));
                model.setInstructions(statement.isNull(indexInstructions) ? null : statement.m0(indexInstructions));
                model.setQuestMarks(statement.isNull(indexQuestMarks) ? null : statement.m0(indexQuestMarks));
                model.setNegetiveMarking(statement.isNull(indexNegetiveMarking) ? null : statement.m0(indexNegetiveMarking));
                model.setCreatedAt(statement.isNull(indexCreatedAt) ? null : statement.m0(indexCreatedAt));
                model.setUpdatedAt(statement.isNull(indexUpdatedAt) ? null : statement.m0(indexUpdatedAt));
                model.setDeletedAt(statement.isNull(indexDeletedAt) ? null : statement.m0(indexDeletedAt));
                model.setId((int) statement.getLong(indexId));
                model.setParentId((int) statement.getLong(indexParentId));
                model.setTitle(statement.isNull(indexTitle) ? null : statement.m0(indexTitle));
                model.setImage(statement.isNull(indexImage) ? null : statement.m0(indexImage));
                model.setRanking((int) statement.getLong(indexRanking));
                model.setItemType((int) statement.getLong(indexItemType));
                model.setHostAlias(statement.isNull(indexHostAlias) ? null : statement.m0(indexHostAlias));
                model.setIsMappingCategory((int) statement.getLong(indexIsMappingCategory));
                model.setPropertyJson(statement.isNull(indexProperty) ? null : statement.m0(indexProperty));
                model.setModelId((int) statement.getLong(indexModelId));
                result.add(model);
            }
        } finally {
            statement.close();
        }
        return result;
    }

    private Long insertSingleRecordInternal(StudyCategoryModel singleRecord, a_2 connection) {
        // Returns the row id of the inserted or replaced row.
        return this.__insertAdapterOfStudyCategoryModel.insertAndReturnId(connection, singleRecord);
    }

    private List<Long> insertListRecordsInternal(List<StudyCategoryModel> submitList, a_2 connection) {
        // Returns one id per input element, in list order.
        return this.__insertAdapterOfStudyCategoryModel.insertAndReturnIdsList(connection, submitList);
    }

    @Override // foundation.course.database.CategoryDAO
    public Long insertOnlySingleRecord(StudyCategoryModel order) {
        return (Long) DBUtil.performBlocking(this.__db, false, true, new UpdatesFragment(3, this, order));
    }

    @Override // foundation.course.database.CategoryDAO
    public List<Long> insertListRecords(List<StudyCategoryModel> order) {
        return (List) DBUtil.performBlocking(this.__db, false, true, new com.firebase.ui.auth.ui.idp.b_2(5, this, order));
    }

    @Override // foundation.course.database.CategoryDAO
    public List<StudyCategoryModel> fetchAllData() {
        return (List) DBUtil.performBlocking(this.__db, true, false, new FetchAllDataFunction());
    }

    @Override // foundation.course.database.CategoryDAO
    public List<StudyCategoryModel> fetchAllData(int parent_id) {
        return (List) DBUtil.performBlocking(this.__db, true, false, new DeleteCallable(parent_id, 1));
    }

}
