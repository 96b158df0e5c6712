/*
 * Maps StudyCategoryModel objects to rows of the category_model table and back through Room.
 * Inserts go through one EntityInsertAdapter, whose bind step fills the nineteen INSERT OR REPLACE
 * placeholders from the model's getters. The reads prepare a SELECT ordered by ranking, look up
 * every column index once, then copy each row into a new model. The public DAO methods hand their
 * work to DBUtil.performBlocking on the shared database, and the static bridge methods give
 * outside callers access to the private read and insert routines.
 */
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

public final class CategoryDAO_Impl implements CategoryDAO {
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and shared by the single-record and list inserts.
     */
    private final EntityInsertAdapter<StudyCategoryModel> __insertAdapterOfStudyCategoryModel;

    public CategoryDAO_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertAdapterOfStudyCategoryModel = new EntityInsertAdapter<StudyCategoryModel>() {
            @Override // androidx.room.EntityInsertAdapter
            public void bind(SQLiteStatement sqliteStatement, StudyCategoryModel studyCategoryModel) {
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
                // Stored values come from the model's getters, so whatever getId, getItemType and
                // getHostAlias return, including values drawn from parsed properties, is what the
                // row holds.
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
                // modelId is bound last, matching the last column in the INSERT list.
                sqliteStatement.bindLong(19, studyCategoryModel.getModelId());
            }

            @Override // androidx.room.EntityInsertAdapter
            public String createQuery() {
                // OR REPLACE makes an insert that conflicts on a unique key delete the existing
                // row and write the new one, instead of failing.
                return "INSERT OR REPLACE INTO `category_model` (`test_markes`,`instructions`,`quest_marks`,`negetive_marking`,`created_at`,`updated_at`,`deleted_at`,`id`,`parent_id`,`actual_id`,`title`,`image`,`ranking`,`ranking_website`,`item_type`,`host_alias`,`is_mapping_category`,`property`,`modelId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * Public static entry points that forward straight to the private read and insert routines,
     * passing along the connection they receive.
     */
    public static List fetchAllDataBridge(SQLiteConnection connection) {
        return fetchAllDataLambda(connection);
    }

    public static List fetchAllDataByParentBridge(int parentId, SQLiteConnection connection) {
        return fetchAllDataByParentLambda(parentId, connection);
    }

    /**
     * No type converters are needed; every column is read and written as text or integer.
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

    private static List fetchAllDataLambda(SQLiteConnection connection) {
        try {
            // Rows come out in ascending ranking; SQL gives no fixed order among rows with equal
            // ranking.
            SQLiteStatement statement = connection.prepare("SELECT * FROM category_model order by ranking asc");
            try {
                // Indexes are resolved by name once before the loop, and a column missing from the
                // result throws instead of being read as a wrong column.
                int testMarkesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "test_markes");
                int instructionsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "instructions");
                int questMarksIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "quest_marks");
                int negetiveMarkingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "negetive_marking");
                int createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "created_at");
                int updatedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
                int deletedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deleted_at");
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int parentIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parent_id");
                int actualIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "actual_id");
                int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                int imageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "image");
                int rankingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ranking");
                int rankingWebsiteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ranking_website");
                int itemTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "item_type");
                int hostAliasIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "host_alias");
                int isMappingCategoryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_mapping_category");
                int propertyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "property");
                int modelIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "modelId");
                ArrayList arrayList = new ArrayList();
                // step() returns false once the rows run out, so an empty table gives an empty
                // list.
                while (statement.step()) {
                    StudyCategoryModel studyCategoryModel = new StudyCategoryModel();
                    // propertyJson stays null when the property column is SQL NULL. In that case
                    // propertyJson is null and the model has no property JSON to parse.
                    String propertyJson = null;
                    studyCategoryModel.setTestMarkes(statement.isNull(testMarkesIndex) ? null : statement.getText(testMarkesIndex));
                    studyCategoryModel.setInstructions(statement.isNull(instructionsIndex) ? null : statement.getText(instructionsIndex));
                    studyCategoryModel.setQuestMarks(statement.isNull(questMarksIndex) ? null : statement.getText(questMarksIndex));
                    studyCategoryModel.setNegetiveMarking(statement.isNull(negetiveMarkingIndex) ? null : statement.getText(negetiveMarkingIndex));
                    studyCategoryModel.setCreatedAt(statement.isNull(createdAtIndex) ? null : statement.getText(createdAtIndex));
                    studyCategoryModel.setUpdatedAt(statement.isNull(updatedAtIndex) ? null : statement.getText(updatedAtIndex));
                    studyCategoryModel.setDeletedAt(statement.isNull(deletedAtIndex) ? null : statement.getText(deletedAtIndex));
                    // Integer columns are read as long and narrowed to int; SQLite reads a NULL
                    // integer as 0, and the cast truncates values outside the int range.
                    studyCategoryModel.setId((int) statement.getLong(idIndex));
                    studyCategoryModel.setParentId((int) statement.getLong(parentIdIndex));
                    studyCategoryModel.setActualId((int) statement.getLong(actualIdIndex));
                    studyCategoryModel.setName(statement.isNull(titleIndex) ? null : statement.getText(titleIndex));
                    studyCategoryModel.setImage(statement.isNull(imageIndex) ? null : statement.getText(imageIndex));
                    studyCategoryModel.setRanking((int) statement.getLong(rankingIndex));
                    studyCategoryModel.setRankingWebsite((int) statement.getLong(rankingWebsiteIndex));
                    studyCategoryModel.setItemType((int) statement.getLong(itemTypeIndex));
                    studyCategoryModel.setHostAlias(statement.isNull(hostAliasIndex) ? null : statement.getText(hostAliasIndex));
                    studyCategoryModel.setIsMappingCategory((int) statement.getLong(isMappingCategoryIndex));
                    // Only the property column is read through a local variable, which keeps null
                    // for SQL NULL; every other text column uses the inline isNull check.
                    if (!statement.isNull(propertyIndex)) {
                        propertyJson = statement.getText(propertyIndex);
                    }
                    studyCategoryModel.setPropertyJson(propertyJson);
                    studyCategoryModel.setModelId((int) statement.getLong(modelIdIndex));
                    arrayList.add(studyCategoryModel);
                }
                return arrayList;
            } finally {
                // Closing in finally releases the statement whether the mapping completes or
                // throws.
                statement.close();
            }
        } catch (Throwable e) {
            // Exceptions from prepare, mapping or close leave here unchanged through rethrow.
            throw rethrow(e);
        }
    }

    /**
     * Same mapping as fetchAllDataLambda, limited to rows whose parent_id equals parentId.
     */
    private static List fetchAllDataByParentLambda(int parentId, SQLiteConnection connection) {
        try {
            // Same ordering as the full read, with one placeholder for the parent id.
            SQLiteStatement statement = connection.prepare("SELECT * FROM category_model where parent_id=? order by ranking asc");
            try {
                // The parent id must be bound before the first step(), which runs the query; a
                // parent with no children gives an empty list.
                statement.bindLong(1, parentId);
                int testMarkesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "test_markes");
                int instructionsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "instructions");
                int questMarksIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "quest_marks");
                int negetiveMarkingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "negetive_marking");
                int createdAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "created_at");
                int updatedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
                int deletedAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deleted_at");
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int parentIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parent_id");
                int actualIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "actual_id");
                int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                int imageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "image");
                int rankingIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ranking");
                int rankingWebsiteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ranking_website");
                int itemTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "item_type");
                int hostAliasIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "host_alias");
                int isMappingCategoryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_mapping_category");
                int propertyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "property");
                int modelIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "modelId");
                ArrayList arrayList = new ArrayList();
                while (statement.step()) {
                    StudyCategoryModel studyCategoryModel = new StudyCategoryModel();
                    String propertyJson = null;
                    studyCategoryModel.setTestMarkes(statement.isNull(testMarkesIndex) ? null : statement.getText(testMarkesIndex));
                    studyCategoryModel.setInstructions(statement.isNull(instructionsIndex) ? null : statement.getText(instructionsIndex));
                    studyCategoryModel.setQuestMarks(statement.isNull(questMarksIndex) ? null : statement.getText(questMarksIndex));
                    studyCategoryModel.setNegetiveMarking(statement.isNull(negetiveMarkingIndex) ? null : statement.getText(negetiveMarkingIndex));
                    studyCategoryModel.setCreatedAt(statement.isNull(createdAtIndex) ? null : statement.getText(createdAtIndex));
                    studyCategoryModel.setUpdatedAt(statement.isNull(updatedAtIndex) ? null : statement.getText(updatedAtIndex));
                    studyCategoryModel.setDeletedAt(statement.isNull(deletedAtIndex) ? null : statement.getText(deletedAtIndex));
                    studyCategoryModel.setId((int) statement.getLong(idIndex));
                    studyCategoryModel.setParentId((int) statement.getLong(parentIdIndex));
                    studyCategoryModel.setActualId((int) statement.getLong(actualIdIndex));
                    studyCategoryModel.setName(statement.isNull(titleIndex) ? null : statement.getText(titleIndex));
                    studyCategoryModel.setImage(statement.isNull(imageIndex) ? null : statement.getText(imageIndex));
                    studyCategoryModel.setRanking((int) statement.getLong(rankingIndex));
                    studyCategoryModel.setRankingWebsite((int) statement.getLong(rankingWebsiteIndex));
                    studyCategoryModel.setItemType((int) statement.getLong(itemTypeIndex));
                    studyCategoryModel.setHostAlias(statement.isNull(hostAliasIndex) ? null : statement.getText(hostAliasIndex));
                    studyCategoryModel.setIsMappingCategory((int) statement.getLong(isMappingCategoryIndex));
                    if (!statement.isNull(propertyIndex)) {
                        propertyJson = statement.getText(propertyIndex);
                    }
                    studyCategoryModel.setPropertyJson(propertyJson);
                    studyCategoryModel.setModelId((int) statement.getLong(modelIdIndex));
                    arrayList.add(studyCategoryModel);
                }
                return arrayList;
            } finally {
                statement.close();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private List insertListRecordsLambda(List list, SQLiteConnection connection) {
        // Returns one row id per model, in the same order as the list.
        return this.__insertAdapterOfStudyCategoryModel.insertAndReturnIdsList(connection, list);
    }

    private Long insertOnlySingleRecordLambda(StudyCategoryModel studyCategoryModel, SQLiteConnection connection) {
        // Returns the row id of the inserted or replacing row.
        return this.__insertAdapterOfStudyCategoryModel.insertAndReturnId(connection, studyCategoryModel);
    }

    @Override // com.study.database.CategoryDAO
    public List<StudyCategoryModel> fetchAllData() {
        // Runs as a read-only call without a transaction and blocks the calling thread until the
        // list is built.
        return (List) DBUtil.performBlocking(this.__db, true, false, new DatabaseFunction(1));
    }

    @Override // com.study.database.CategoryDAO
    public List<StudyCategoryModel> fetchAllData(int parentId) {
        // Same blocking read-only call as the full read, limited to children of parentId.
        return (List) DBUtil.performBlocking(this.__db, true, false, new DaoInvoker(parentId, 0));
    }

    @Override // com.study.database.CategoryDAO
    public List<Long> insertListRecords(List<StudyCategoryModel> list) {
        // Runs as a write inside a transaction, so a failure partway through rolls back every row
        // of the list.
        return (List) DBUtil.performBlocking(this.__db, false, true, new UpdatesFragment(1, this, list));
    }

    @Override // com.study.database.CategoryDAO
    public Long insertOnlySingleRecord(StudyCategoryModel studyCategoryModel) {
        // Runs as a write inside a transaction and blocks until the row id is returned.
        return (Long) DBUtil.performBlocking(this.__db, false, true, new DaoInsertFunction(this, studyCategoryModel, 0));
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never throws ClassCastException. The
        // RuntimeException return type only lets callers write throw rethrow(e), so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }
}
