package com.study.database;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.pelvivik.database.DatabaseFunction;
import com.pelvivik.database.UpdatesFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access for category_model: two reads ordered by ranking and two INSERT OR REPLACE
 * writes.
 */
public final class CategoryDAO_Impl implements CategoryDAO {
    private final RoomDatabase __db;
    private final EntityInsertAdapter<StudyCategoryModel> __insertAdapterOfStudyCategoryModel;

    public CategoryDAO_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Bind indices 1 to 19 follow the column order in createQuery. Adding, removing or
        // reordering a column means changing both together, along with the placeholder count.
        this.__insertAdapterOfStudyCategoryModel = new EntityInsertAdapter<StudyCategoryModel>() {
            @Override // androidx.room.EntityInsertAdapter
            public void bind(SQLiteStatement sqliteStatement, StudyCategoryModel studyCategoryModel) {
                // Each nullable text field has a separate branch for null. The int fields at
                // indices 8 to 10, 13 to 15, 17 and 19 are always bound.
                if (studyCategoryModel.getTestMarkes() == null) {
                    sqliteStatement.bindNull(1);
                } else {
                    sqliteStatement.bindText(1, studyCategoryModel.getTestMarkes());
                }
                if (studyCategoryModel.getInstructions() == null) {
                    sqliteStatement.bindNull(2);
                } else {
                    sqliteStatement.bindText(2, studyCategoryModel.getInstructions());
                }
                if (studyCategoryModel.getQuestMarks() == null) {
                    sqliteStatement.bindNull(3);
                } else {
                    sqliteStatement.bindText(3, studyCategoryModel.getQuestMarks());
                }
                if (studyCategoryModel.getNegetiveMarking() == null) {
                    sqliteStatement.bindNull(4);
                } else {
                    sqliteStatement.bindText(4, studyCategoryModel.getNegetiveMarking());
                }
                if (studyCategoryModel.getCreatedAt() == null) {
                    sqliteStatement.bindNull(5);
                } else {
                    sqliteStatement.bindText(5, studyCategoryModel.getCreatedAt());
                }
                if (studyCategoryModel.getUpdatedAt() == null) {
                    sqliteStatement.bindNull(6);
                } else {
                    sqliteStatement.bindText(6, studyCategoryModel.getUpdatedAt());
                }
                if (studyCategoryModel.getDeletedAt() == null) {
                    sqliteStatement.bindNull(7);
                } else {
                    sqliteStatement.bindText(7, studyCategoryModel.getDeletedAt());
                }
                sqliteStatement.bindLong(8, studyCategoryModel.getId());
                sqliteStatement.bindLong(9, studyCategoryModel.getParentId());
                sqliteStatement.bindLong(10, studyCategoryModel.getActualId());
                if (studyCategoryModel.getName() == null) {
                    sqliteStatement.bindNull(11);
                } else {
                    sqliteStatement.bindText(11, studyCategoryModel.getName());
                }
                if (studyCategoryModel.getImage() == null) {
                    sqliteStatement.bindNull(12);
                } else {
                    sqliteStatement.bindText(12, studyCategoryModel.getImage());
                }
                sqliteStatement.bindLong(13, studyCategoryModel.getRanking());
                sqliteStatement.bindLong(14, studyCategoryModel.getRankingWebsite());
                sqliteStatement.bindLong(15, studyCategoryModel.getItemType());
                if (studyCategoryModel.getHostAlias() == null) {
                    sqliteStatement.bindNull(16);
                } else {
                    sqliteStatement.bindText(16, studyCategoryModel.getHostAlias());
                }
                sqliteStatement.bindLong(17, studyCategoryModel.getIsMappingCategory());
                if (studyCategoryModel.getPropertyJson() == null) {
                    sqliteStatement.bindNull(18);
                } else {
                    sqliteStatement.bindText(18, studyCategoryModel.getPropertyJson());
                }
                sqliteStatement.bindLong(19, studyCategoryModel.getModelId());
            }

            @Override // androidx.room.EntityInsertAdapter
            public String createQuery() {
                // On a primary or unique key conflict, the old row is deleted and the new one
                // inserted. Re-inserting a category therefore overwrites the stored row instead of
                // failing.
                return "INSERT OR REPLACE INTO `category_model` (`test_markes`,`instructions`,`quest_marks`,`negetive_marking`,`created_at`,`updated_at`,`deleted_at`,`id`,`parent_id`,`actual_id`,`title`,`image`,`ranking`,`ranking_website`,`item_type`,`host_alias`,`is_mapping_category`,`property`,`modelId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * Static entry points that forward to the private query and insert bodies, so code outside
     * this class can reach them.
     */
    public static List fetchAllDataBridge(SQLiteConnection connection) {
        return fetchAllDataLambda(connection);
    }

    public static List fetchAllDataByParentBridge(int i, SQLiteConnection connection) {
        return fetchAllDataByParentLambda(i, connection);
    }

    /**
     * Every column maps to String or int, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public static List insertListRecordsBridge(CategoryDAO_Impl categoryDAO_Impl, List list, SQLiteConnection connection) {
        return categoryDAO_Impl.insertListRecordsLambda(list, connection);
    }

    public static Long insertOnlySingleRecordBridge(CategoryDAO_Impl categoryDAO_Impl, StudyCategoryModel studyCategoryModel, SQLiteConnection connection) {
        return categoryDAO_Impl.insertOnlySingleRecordLambda(studyCategoryModel, connection);
    }

    /**
     * Reads every row ordered by ranking ascending; rows with equal ranking come in no guaranteed
     * order. An empty table yields an empty list.
     */
    private static List fetchAllDataLambda(SQLiteConnection connection) {
        try {
            SQLiteStatement statement = connection.prepare("SELECT * FROM category_model order by ranking asc");
            try {
                // These indices are resolved once, before any row is read, and reused for every
                // row.
                int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "test_markes");
                int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "instructions");
                int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "quest_marks");
                int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "negetive_marking");
                int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "created_at");
                int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
                int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deleted_at");
                int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parent_id");
                int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "actual_id");
                int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "image");
                int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ranking");
                int columnIndexOrThrow14 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ranking_website");
                int columnIndexOrThrow15 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "item_type");
                int columnIndexOrThrow16 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "host_alias");
                int columnIndexOrThrow17 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_mapping_category");
                int columnIndexOrThrow18 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "property");
                int columnIndexOrThrow19 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "modelId");
                ArrayList arrayList = new ArrayList();
                while (statement.step()) {
                    StudyCategoryModel studyCategoryModel = new StudyCategoryModel();
                    // str stays null when the property column is SQL NULL. In that case
                    // propertyJson is null and the model has no property JSON to parse.
                    String str = null;
                    studyCategoryModel.setTestMarkes(statement.isNull(columnIndexOrThrow) ? null : statement.getText(columnIndexOrThrow));
                    studyCategoryModel.setInstructions(statement.isNull(columnIndexOrThrow2) ? null : statement.getText(columnIndexOrThrow2));
                    studyCategoryModel.setQuestMarks(statement.isNull(columnIndexOrThrow3) ? null : statement.getText(columnIndexOrThrow3));
                    studyCategoryModel.setNegetiveMarking(statement.isNull(columnIndexOrThrow4) ? null : statement.getText(columnIndexOrThrow4));
                    studyCategoryModel.setCreatedAt(statement.isNull(columnIndexOrThrow5) ? null : statement.getText(columnIndexOrThrow5));
                    studyCategoryModel.setUpdatedAt(statement.isNull(columnIndexOrThrow6) ? null : statement.getText(columnIndexOrThrow6));
                    studyCategoryModel.setDeletedAt(statement.isNull(columnIndexOrThrow7) ? null : statement.getText(columnIndexOrThrow7));
                    // INTEGER columns are narrowed to int; stored values beyond the int range
                    // wrap.
                    studyCategoryModel.setId((int) statement.getLong(columnIndexOrThrow8));
                    studyCategoryModel.setParentId((int) statement.getLong(columnIndexOrThrow9));
                    studyCategoryModel.setActualId((int) statement.getLong(columnIndexOrThrow10));
                    studyCategoryModel.setName(statement.isNull(columnIndexOrThrow11) ? null : statement.getText(columnIndexOrThrow11));
                    studyCategoryModel.setImage(statement.isNull(columnIndexOrThrow12) ? null : statement.getText(columnIndexOrThrow12));
                    studyCategoryModel.setRanking((int) statement.getLong(columnIndexOrThrow13));
                    studyCategoryModel.setRankingWebsite((int) statement.getLong(columnIndexOrThrow14));
                    studyCategoryModel.setItemType((int) statement.getLong(columnIndexOrThrow15));
                    studyCategoryModel.setHostAlias(statement.isNull(columnIndexOrThrow16) ? null : statement.getText(columnIndexOrThrow16));
                    studyCategoryModel.setIsMappingCategory((int) statement.getLong(columnIndexOrThrow17));
                    if (!statement.isNull(columnIndexOrThrow18)) {
                        str = statement.getText(columnIndexOrThrow18);
                    }
                    studyCategoryModel.setPropertyJson(str);
                    studyCategoryModel.setModelId((int) statement.getLong(columnIndexOrThrow19));
                    arrayList.add(studyCategoryModel);
                }
                return arrayList;
            } finally {
                // Closed in finally, so the statement is released even when mapping a row throws,
                // before the error is passed on.
                statement.close();
            }
        } catch (Throwable th) {
            // Rethrown unchanged, checked or not, without wrapping.
            throw rethrow(th);
        }
    }

    /**
     * Same mapping as fetchAllDataLambda, limited to rows whose parent_id equals i.
     */
    private static List fetchAllDataByParentLambda(int i, SQLiteConnection connection) {
        try {
            SQLiteStatement statement = connection.prepare("SELECT * FROM category_model where parent_id=? order by ranking asc");
            try {
                // Bound before anything is read. Index 1 is the single ? in the query.
                statement.bindLong(1, i);
                int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "test_markes");
                int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "instructions");
                int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "quest_marks");
                int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "negetive_marking");
                int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "created_at");
                int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
                int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deleted_at");
                int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parent_id");
                int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "actual_id");
                int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "image");
                int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ranking");
                int columnIndexOrThrow14 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ranking_website");
                int columnIndexOrThrow15 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "item_type");
                int columnIndexOrThrow16 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "host_alias");
                int columnIndexOrThrow17 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_mapping_category");
                int columnIndexOrThrow18 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "property");
                int columnIndexOrThrow19 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "modelId");
                ArrayList arrayList = new ArrayList();
                while (statement.step()) {
                    StudyCategoryModel studyCategoryModel = new StudyCategoryModel();
                    String str = null;
                    studyCategoryModel.setTestMarkes(statement.isNull(columnIndexOrThrow) ? null : statement.getText(columnIndexOrThrow));
                    studyCategoryModel.setInstructions(statement.isNull(columnIndexOrThrow2) ? null : statement.getText(columnIndexOrThrow2));
                    studyCategoryModel.setQuestMarks(statement.isNull(columnIndexOrThrow3) ? null : statement.getText(columnIndexOrThrow3));
                    studyCategoryModel.setNegetiveMarking(statement.isNull(columnIndexOrThrow4) ? null : statement.getText(columnIndexOrThrow4));
                    studyCategoryModel.setCreatedAt(statement.isNull(columnIndexOrThrow5) ? null : statement.getText(columnIndexOrThrow5));
                    studyCategoryModel.setUpdatedAt(statement.isNull(columnIndexOrThrow6) ? null : statement.getText(columnIndexOrThrow6));
                    studyCategoryModel.setDeletedAt(statement.isNull(columnIndexOrThrow7) ? null : statement.getText(columnIndexOrThrow7));
                    studyCategoryModel.setId((int) statement.getLong(columnIndexOrThrow8));
                    studyCategoryModel.setParentId((int) statement.getLong(columnIndexOrThrow9));
                    studyCategoryModel.setActualId((int) statement.getLong(columnIndexOrThrow10));
                    studyCategoryModel.setName(statement.isNull(columnIndexOrThrow11) ? null : statement.getText(columnIndexOrThrow11));
                    studyCategoryModel.setImage(statement.isNull(columnIndexOrThrow12) ? null : statement.getText(columnIndexOrThrow12));
                    studyCategoryModel.setRanking((int) statement.getLong(columnIndexOrThrow13));
                    studyCategoryModel.setRankingWebsite((int) statement.getLong(columnIndexOrThrow14));
                    studyCategoryModel.setItemType((int) statement.getLong(columnIndexOrThrow15));
                    studyCategoryModel.setHostAlias(statement.isNull(columnIndexOrThrow16) ? null : statement.getText(columnIndexOrThrow16));
                    studyCategoryModel.setIsMappingCategory((int) statement.getLong(columnIndexOrThrow17));
                    if (!statement.isNull(columnIndexOrThrow18)) {
                        str = statement.getText(columnIndexOrThrow18);
                    }
                    studyCategoryModel.setPropertyJson(str);
                    studyCategoryModel.setModelId((int) statement.getLong(columnIndexOrThrow19));
                    arrayList.add(studyCategoryModel);
                }
                return arrayList;
            } finally {
                statement.close();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Gives one row id per element of list.
     */
    private List insertListRecordsLambda(List list, SQLiteConnection connection) {
        return this.__insertAdapterOfStudyCategoryModel.insertAndReturnIdsList(connection, list);
    }

    private Long insertOnlySingleRecordLambda(StudyCategoryModel studyCategoryModel, SQLiteConnection connection) {
        return this.__insertAdapterOfStudyCategoryModel.insertAndReturnId(connection, studyCategoryModel);
    }

    @Override // com.study.database.CategoryDAO
    public List<StudyCategoryModel> fetchAllData() {
        return (List) DBUtil.performBlocking(this.__db, true, false, new DatabaseFunction(1));
    }

    @Override // com.study.database.CategoryDAO
    public List<StudyCategoryModel> fetchAllData(int i) {
        // i is the parent_id to match.
        return (List) DBUtil.performBlocking(this.__db, true, false, new DaoInvoker(i, 0));
    }

    @Override // com.study.database.CategoryDAO
    public List<Long> insertListRecords(List<StudyCategoryModel> list) {
        return (List) DBUtil.performBlocking(this.__db, false, true, new UpdatesFragment(1, this, list));
    }

    @Override // com.study.database.CategoryDAO
    public Long insertOnlySingleRecord(StudyCategoryModel studyCategoryModel) {
        return (Long) DBUtil.performBlocking(this.__db, false, true, new DaoInsertFunction(this, studyCategoryModel, 0));
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never throws ClassCastException. The
        // RuntimeException return type only lets callers write throw rethrow(th), so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }
}
