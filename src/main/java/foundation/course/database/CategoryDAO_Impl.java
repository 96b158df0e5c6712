/*
 * Stores and reads study category rows in the category_model table through Room. Each public DAO
 * method hands a block to DBUtil.performBlocking, which runs it on a connection from the database:
 * inserts get a writable connection inside a transaction, and reads get a read-only connection
 * with no transaction. The blocks reach the private workers either through a lambda or through the
 * static entry points below, which take the connection and, for inserts, this instance. One insert
 * adapter, built in the constructor, serves both single and list inserts. The two readers map each
 * result row to a new StudyCategoryModel by looking up columns by name.
 */
package foundation.course.database;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.notification.DeleteCallable;
import com.pelvivik.database.UpdatesFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CategoryDAO_Impl implements CategoryDAO {
    /**
     * Database whose performBlocking calls supply the connection that every DAO method runs on.
     */
    private final RoomDatabase __db;
    /**
     * Built once per DAO instance and reused for every single and list insert. It binds one model
     * into the 17 placeholders of its insert statement.
     */
    private final EntityInsertAdapter<StudyCategoryModel> __insertAdapterOfStudyCategoryModel;

    public CategoryDAO_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertAdapterOfStudyCategoryModel = new EntityInsertAdapter<StudyCategoryModel>() {
            @Override // androidx.room.EntityInsertAdapter
            public void bind(SQLiteStatement statement, StudyCategoryModel value) {
                // Each placeholder index matches the position of its column in createQuery, so
                // reordering only one side would write values into the wrong columns. Text fields
                // that are null bind SQL NULL.
                if (value.getTestMarkes() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, value.getTestMarkes());
                }
                if (value.getInstructions() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, value.getInstructions());
                }
                if (value.getQuestMarks() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, value.getQuestMarks());
                }
                if (value.getNegetiveMarking() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, value.getNegetiveMarking());
                }
                if (value.getCreatedAt() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, value.getCreatedAt());
                }
                if (value.getUpdatedAt() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, value.getUpdatedAt());
                }
                if (value.getDeletedAt() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, value.getDeletedAt());
                }
                // These numeric getters are inherited through BaseCategoryProperty. They are bound
                // with bindLong and have no null branch, so a row always gets a number here.
                statement.bindLong(8, value.getId());
                statement.bindLong(9, value.getParentId());
                if (value.getTitle() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, value.getTitle());
                }
                if (value.getImage() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, value.getImage());
                }
                statement.bindLong(12, value.getRanking());
                statement.bindLong(13, value.getItemType());
                if (value.getHostAlias() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, value.getHostAlias());
                }
                statement.bindLong(15, value.getIsMappingCategory());
                if (value.getPropertyJson() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, value.getPropertyJson());
                }
                // modelId takes the 17th and last placeholder, which matches the final column in
                // the insert's column list.
                statement.bindLong(17, value.getModelId());
            }

            @Override // androidx.room.EntityInsertAdapter
            public String createQuery() {
                // INSERT OR REPLACE deletes any existing row that clashes with a uniqueness
                // constraint and then writes the new one. Re-inserting a category with the same
                // key therefore overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `category_model` (`test_markes`,`instructions`,`quest_marks`,`negetive_marking`,`created_at`,`updated_at`,`deleted_at`,`id`,`parent_id`,`title`,`image`,`ranking`,`item_type`,`host_alias`,`is_mapping_category`,`property`,`modelId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    // Entry points invoked by the database callback classes.
    public static List queryAllData(SQLiteConnection connection) {
        return readAll(connection);
    }

    /**
     * Static so that an outside callback object can reach the private instance insert through the
     * DAO it passes in. Returns the rowid of the written row.
     */
    public static Long insertSingleRecord(CategoryDAO_Impl _this, StudyCategoryModel model, SQLiteConnection connection) {
        return _this.insertSingleRecordInternal(model, connection);
    }

    public static List queryByParent(int parentId, SQLiteConnection connection) {
        return readAllParent(parentId, connection);
    }

    /**
     * The list elements must be StudyCategoryModel instances. The raw list is passed on unchecked,
     * so any other element type fails with a ClassCastException when the adapter binds it.
     */
    public static List insertRecordList(CategoryDAO_Impl _this, List singleRecord, SQLiteConnection connection) {
        return _this.insertListRecordsInternal(singleRecord, connection);
    }

    /**
     * Returns an empty list because no column in this mapping needs a type converter; each one is
     * read and written as plain text or an integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Returns every row sorted by ranking ascending; SQLite does not fix the order of rows that
     * share a ranking. An empty table yields an empty list, never null.
     */
    private static List<StudyCategoryModel> readAll(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM category_model order by ranking asc");
        ArrayList<StudyCategoryModel> result;
        try {
            // Columns are located by name, so the column order of SELECT * does not matter. A
            // column missing from the table makes getColumnIndexOrThrow throw before any row is
            // read.
            int indexTestMarkes = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "test_markes");
            int indexInstructions = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "instructions");
            int indexQuestMarks = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "quest_marks");
            int indexNegetiveMarking = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "negetive_marking");
            int indexCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "created_at");
            int indexUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
            int indexDeletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deleted_at");
            int indexId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int indexParentId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parent_id");
            int indexTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int indexImage = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "image");
            int indexRanking = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ranking");
            int indexItemType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "item_type");
            int indexHostAlias = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "host_alias");
            int indexIsMappingCategory = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_mapping_category");
            int indexProperty = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "property");
            int indexModelId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "modelId");
            result = new ArrayList<>();
            // step() moves to the next row and returns false after the last one, which ends the
            // loop.
            while (statement.step()) {
                StudyCategoryModel model = new StudyCategoryModel();
                // Text columns go through isNull first so that a stored NULL becomes null instead
                // of text.
                model.setTestMarkes(statement.isNull(indexTestMarkes) ? null : statement.getText(indexTestMarkes));
                model.setInstructions(statement.isNull(indexInstructions) ? null : statement.getText(indexInstructions));
                model.setQuestMarks(statement.isNull(indexQuestMarks) ? null : statement.getText(indexQuestMarks));
                model.setNegetiveMarking(statement.isNull(indexNegetiveMarking) ? null : statement.getText(indexNegetiveMarking));
                model.setCreatedAt(statement.isNull(indexCreatedAt) ? null : statement.getText(indexCreatedAt));
                model.setUpdatedAt(statement.isNull(indexUpdatedAt) ? null : statement.getText(indexUpdatedAt));
                model.setDeletedAt(statement.isNull(indexDeletedAt) ? null : statement.getText(indexDeletedAt));
                // Integer columns have no null check: getLong returns 0 for a NULL cell. The cast
                // to int keeps only the low 32 bits, so a stored 4294967297 comes back as 1.
                model.setId((int) statement.getLong(indexId));
                model.setParentId((int) statement.getLong(indexParentId));
                model.setTitle(statement.isNull(indexTitle) ? null : statement.getText(indexTitle));
                model.setImage(statement.isNull(indexImage) ? null : statement.getText(indexImage));
                model.setRanking((int) statement.getLong(indexRanking));
                model.setItemType((int) statement.getLong(indexItemType));
                model.setHostAlias(statement.isNull(indexHostAlias) ? null : statement.getText(indexHostAlias));
                model.setIsMappingCategory((int) statement.getLong(indexIsMappingCategory));
                model.setPropertyJson(statement.isNull(indexProperty) ? null : statement.getText(indexProperty));
                model.setModelId((int) statement.getLong(indexModelId));
                result.add(model);
            }
        } finally {
            // The finally block releases the prepared statement even when a column lookup or a row
            // read throws.
            statement.close();
        }
        return result;
    }

    /**
     * Uses the same row mapping as readAll but returns only rows whose parent_id equals parentId,
     * ordered by ranking. For example, parentId 5 returns only rows with parent_id 5. If nothing
     * matches, it returns an empty list.
     */
    private static List<StudyCategoryModel> readAllParent(int parentId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM category_model where parent_id=? order by ranking asc");
        ArrayList<StudyCategoryModel> result;
        try {
            // The placeholder index is 1-based, and the int is widened to long for bindLong.
            statement.bindLong(1, (long) parentId);
            int indexTestMarkes = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "test_markes");
            int indexInstructions = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "instructions");
            int indexQuestMarks = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "quest_marks");
            int indexNegetiveMarking = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "negetive_marking");
            int indexCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "created_at");
            int indexUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
            int indexDeletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deleted_at");
            int indexId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int indexParentId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parent_id");
            int indexTitle = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
            int indexImage = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "image");
            int indexRanking = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ranking");
            int indexItemType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "item_type");
            int indexHostAlias = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "host_alias");
            int indexIsMappingCategory = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_mapping_category");
            int indexProperty = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "property");
            int indexModelId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "modelId");
            result = new ArrayList<>();
            while (statement.step()) {
                StudyCategoryModel model = new StudyCategoryModel();
                model.setTestMarkes(statement.isNull(indexTestMarkes) ? null : statement.getText(indexTestMarkes));
                model.setInstructions(statement.isNull(indexInstructions) ? null : statement.getText(indexInstructions));
                model.setQuestMarks(statement.isNull(indexQuestMarks) ? null : statement.getText(indexQuestMarks));
                model.setNegetiveMarking(statement.isNull(indexNegetiveMarking) ? null : statement.getText(indexNegetiveMarking));
                model.setCreatedAt(statement.isNull(indexCreatedAt) ? null : statement.getText(indexCreatedAt));
                model.setUpdatedAt(statement.isNull(indexUpdatedAt) ? null : statement.getText(indexUpdatedAt));
                model.setDeletedAt(statement.isNull(indexDeletedAt) ? null : statement.getText(indexDeletedAt));
                model.setId((int) statement.getLong(indexId));
                model.setParentId((int) statement.getLong(indexParentId));
                model.setTitle(statement.isNull(indexTitle) ? null : statement.getText(indexTitle));
                model.setImage(statement.isNull(indexImage) ? null : statement.getText(indexImage));
                model.setRanking((int) statement.getLong(indexRanking));
                model.setItemType((int) statement.getLong(indexItemType));
                model.setHostAlias(statement.isNull(indexHostAlias) ? null : statement.getText(indexHostAlias));
                model.setIsMappingCategory((int) statement.getLong(indexIsMappingCategory));
                model.setPropertyJson(statement.isNull(indexProperty) ? null : statement.getText(indexProperty));
                model.setModelId((int) statement.getLong(indexModelId));
                result.add(model);
            }
        } finally {
            statement.close();
        }
        return result;
    }

    /**
     * insertAndReturnId runs the adapter's INSERT OR REPLACE on the given connection and returns
     * the rowid of the row it wrote.
     */
    private Long insertSingleRecordInternal(StudyCategoryModel singleRecord, SQLiteConnection connection) {
        return this.__insertAdapterOfStudyCategoryModel.insertAndReturnId(connection, singleRecord);
    }

    /**
     * Inserts the models in list order and returns their rowids in the same order. An empty list
     * inserts nothing and returns an empty list.
     */
    private List<Long> insertListRecordsInternal(List<StudyCategoryModel> submitList, SQLiteConnection connection) {
        return this.__insertAdapterOfStudyCategoryModel.insertAndReturnIdsList(connection, submitList);
    }

    @Override // foundation.course.database.CategoryDAO
    public Long insertOnlySingleRecord(StudyCategoryModel order) {
        // performBlocking with readOnly false and inTransaction true blocks the caller until the
        // block has run inside a transaction on a writable connection. Room rejects this call on
        // the main thread unless main-thread queries are enabled. The block is an UpdatesFragment
        // built from 3, this DAO and the record.
        return (Long) DBUtil.performBlocking(this.__db, false, true, new UpdatesFragment(3, this, order));
    }

    @Override // foundation.course.database.CategoryDAO
    public List<Long> insertListRecords(List<StudyCategoryModel> order) {
        // Uses the same writable transaction as above, with a lambda that calls the list insert.
        // If any insert throws, the transaction rolls back and none of the list is kept.
        return (List) DBUtil.performBlocking(this.__db, false, true, _connection -> insertListRecordsInternal(order, _connection));
    }

    @Override // foundation.course.database.CategoryDAO
    public List<StudyCategoryModel> fetchAllData() {
        // Runs read-only without a transaction. FetchAllDataFunction calls queryAllData on the
        // connection it is given.
        return (List) DBUtil.performBlocking(this.__db, true, false, new FetchAllDataFunction());
    }

    @Override // foundation.course.database.CategoryDAO
    public List<StudyCategoryModel> fetchAllData(int parent_id) {
        // Runs read-only without a transaction, like the overload above. The block is a
        // DeleteCallable built from parent_id and 1.
        return (List) DBUtil.performBlocking(this.__db, true, false, new DeleteCallable(parent_id, 1));
    }

}
