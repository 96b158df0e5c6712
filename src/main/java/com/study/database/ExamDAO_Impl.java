/*
 * Implements ExamDAO over a Room database by running hand-written SQLite statements against the
 * exam_model table. Each public method builds or picks its SQL, then passes a lambda to
 * DBUtil.performBlocking, which supplies a connection. The matching helper prepares the statement,
 * binds the parameters, steps it and closes it in a finally block. Reads run read-only and outside
 * a transaction, while deletes and inserts run in a write transaction. The five read paths repeat
 * the same row-to-ExamModel mapping, and both insert paths use one EntityInsertAdapter built in
 * the constructor.
 */
package com.study.database;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExamDAO_Impl implements ExamDAO {
    /**
     * Every call opens its work through this database, so one instance serves all reads, deletes
     * and inserts.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by both insert methods; it holds the INSERT text
     * and the column binding for ExamModel.
     */
    private final EntityInsertAdapter<ExamModel> __insertAdapterOfExamModel;

    /**
     * Every bound or read column is a long or text, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public ExamDAO_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // The adapter pairs createQuery with bind, and bind positions must follow the column order
        // in that SQL exactly.
        this.__insertAdapterOfExamModel = new EntityInsertAdapter<ExamModel>() {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes on a unique key, such as an existing primary
                // key, is deleted and the new one is written in its place instead of the insert
                // failing.
                return "INSERT OR REPLACE INTO `exam_model` (`id`,`parent_id`,`actual_id`,`title`,`image`,`ranking`,`ranking_website`,`item_type`,`host_alias`,`is_mapping_category`,`property`,`modelId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, ExamModel examModel) {
                // Positions are 1-based. Position 1 is id and position 12 is modelId, matching the
                // twelve placeholders in the same order.
                statement.bindLong(1, examModel.getId());
                statement.bindLong(2, examModel.getParentId());
                statement.bindLong(3, examModel.getActualId());
                // Nullable text fields are bound as SQL NULL explicitly rather than passing a null
                // string to bindText.
                if (examModel.getName() == null) {
                    statement.bindNull(4);
                } else {
                    // The name property is stored in the title column, and the read paths map
                    // title back through setName.
                    statement.bindText(4, examModel.getName());
                }
                if (examModel.getImage() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, examModel.getImage());
                }
                statement.bindLong(6, examModel.getRanking());
                statement.bindLong(7, examModel.getRankingWebsite());
                statement.bindLong(8, examModel.getItemType());
                if (examModel.getHostAlias() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, examModel.getHostAlias());
                }
                statement.bindLong(10, examModel.getIsMappingCategory());
                if (examModel.getPropertyJson() == null) {
                    statement.bindNull(11);
                } else {
                    // The property column holds the value from getPropertyJson and is read back
                    // through setPropertyJson.
                    statement.bindText(11, examModel.getPropertyJson());
                }
                statement.bindLong(12, examModel.getModelId());
            }
        };
    }

    @Override
    public void deleteByParentId(final long parentId) {
        // The flags mean not read-only and inside a transaction, so the delete runs as a write.
        DBUtil.performBlocking(this.__db, false, true, connection -> performDeleteByParentId(parentId, connection));
    }

    private static Object performDeleteByParentId(long parentId, SQLiteConnection connection) {
        // The statement is prepared on every call and closed in the finally block, even when
        // binding or stepping throws.
        SQLiteStatement statement = connection.prepare("DELETE FROM exam_model WHERE parent_id = ?");
        try {
            statement.bindLong(1, parentId);
            // A single step executes the DELETE. Null is returned only because the block passed to
            // performBlocking must produce a value.
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    @Override
    public void deleteByParentId(final List<Integer> list) {
        StringBuilder builder = new StringBuilder("DELETE FROM exam_model WHERE parent_id IN (");
        // The placeholder count follows the list size. For example, [3, 7, 9] gives "DELETE FROM
        // exam_model WHERE parent_id IN (?,?,?) ". A null list still gets one placeholder, so the
        // SQL stays well formed.
        StringUtil.appendPlaceholders(builder, list == null ? 1 : list.size());
        builder.append(") ");
        final String sql = builder.toString();
        // The SQL string is built before entering the database block, and the lambda captures it
        // together with the list.
        DBUtil.performBlocking(this.__db, false, true, connection -> performDeleteByParentIds(sql, list, connection));
    }

    private static Object performDeleteByParentIds(String sql, List<Integer> list, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            // A null list binds NULL to its single placeholder. parent_id IN (NULL) is never true
            // in SQL, so no rows are deleted.
            if (list == null) {
                statement.bindNull(1);
            } else {
                // Bind positions start at 1 and follow the list's iteration order. Their count
                // equals list.size(), which matches the number of placeholders.
                int i = 1;
                for (Integer parentId : list) {
                    // A null element becomes NULL and cannot match any parent_id. The other ids in
                    // the list still apply.
                    if (parentId == null) {
                        statement.bindNull(i);
                    } else {
                        statement.bindLong(i, parentId.intValue());
                    }
                    i++;
                }
            }
            // One step runs the whole DELETE for every listed parent id at once.
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    @Override
    public List<ExamModel> fetchAllCategoriesByMultipleIds(List<Integer> list) {
        // This query matches rows on id, unlike fetchAllDataByMultipleIds, which matches on
        // parent_id.
        StringBuilder builder = new StringBuilder("SELECT * FROM exam_model where id IN (");
        StringUtil.appendPlaceholders(builder, list == null ? 1 : list.size());
        // Rows come back in ascending ranking. The SQL gives no order among rows with equal
        // ranking.
        builder.append(") order by ranking asc");
        String sql = builder.toString();
        // Runs read-only without a transaction. The raw List returned by the helper is cast back
        // to the declared type.
        return (List) DBUtil.performBlocking(this.__db, true, false, connection -> performFetchAllCategoriesByMultipleIds(sql, list, connection));
    }

    /**
     * Binds the ids the same way as performDeleteByParentIds, so a null list or null elements
     * match nothing, then maps every result row.
     */
    private static List performFetchAllCategoriesByMultipleIds(String sql, List<Integer> list, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            if (list == null) {
                statement.bindNull(1);
            } else {
                int i = 1;
                for (Integer id : list) {
                    if (id == null) {
                        statement.bindNull(i);
                    } else {
                        statement.bindLong(i, id.intValue());
                    }
                    i++;
                }
            }
            // Column positions are looked up by name once, before stepping, so the mapping does
            // not depend on the column order of SELECT *. A missing column throws here, for
            // example actual_id on a table that has not had the ALTER from StudyDatabase applied.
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
            // No matching rows yield an empty list, never null.
            List<ExamModel> arrayList = new ArrayList();
            // step() returns true while a row is available, so each pass builds one ExamModel.
            while (statement.step()) {
                ExamModel examModel = new ExamModel();
                // Integer columns are read as long and narrowed to int, so a stored value outside
                // the int range would wrap.
                examModel.setId((int) statement.getLong(idIndex));
                examModel.setParentId((int) statement.getLong(parentIdIndex));
                examModel.setActualId((int) statement.getLong(actualIdIndex));
                // isNull is checked before getText so that SQL NULL in a text column becomes a
                // Java null.
                examModel.setName(statement.isNull(titleIndex) ? null : statement.getText(titleIndex));
                examModel.setImage(statement.isNull(imageIndex) ? null : statement.getText(imageIndex));
                examModel.setRanking((int) statement.getLong(rankingIndex));
                examModel.setRankingWebsite((int) statement.getLong(rankingWebsiteIndex));
                examModel.setItemType((int) statement.getLong(itemTypeIndex));
                examModel.setHostAlias(statement.isNull(hostAliasIndex) ? null : statement.getText(hostAliasIndex));
                examModel.setIsMappingCategory((int) statement.getLong(isMappingCategoryIndex));
                examModel.setPropertyJson(statement.isNull(propertyIndex) ? null : statement.getText(propertyIndex));
                examModel.setModelId((int) statement.getLong(modelIdIndex));
                arrayList.add(examModel);
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    @Override
    public List<ExamModel> fetchAllClassesByMultipleIds(List<Integer> list) {
        // Builds exactly the same SQL as fetchAllCategoriesByMultipleIds: rows whose id is in the
        // list, ordered by ranking.
        StringBuilder builder = new StringBuilder("SELECT * FROM exam_model where id IN (");
        StringUtil.appendPlaceholders(builder, list == null ? 1 : list.size());
        builder.append(") order by ranking asc");
        String sql = builder.toString();
        return (List) DBUtil.performBlocking(this.__db, true, false, connection -> performFetchAllClassesByMultipleIds(sql, list, connection));
    }

    /**
     * Binding and mapping are the same as in performFetchAllCategoriesByMultipleIds, so both
     * methods return equal results for the same list.
     */
    private static List performFetchAllClassesByMultipleIds(String sql, List<Integer> list, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            if (list == null) {
                statement.bindNull(1);
            } else {
                int i = 1;
                for (Integer id : list) {
                    if (id == null) {
                        statement.bindNull(i);
                    } else {
                        statement.bindLong(i, id.intValue());
                    }
                    i++;
                }
            }
            // Same by-name lookups as the other read helpers. Each throws if the table lacks that
            // column.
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
            List<ExamModel> arrayList = new ArrayList();
            while (statement.step()) {
                ExamModel examModel = new ExamModel();
                examModel.setId((int) statement.getLong(idIndex));
                examModel.setParentId((int) statement.getLong(parentIdIndex));
                examModel.setActualId((int) statement.getLong(actualIdIndex));
                examModel.setName(statement.isNull(titleIndex) ? null : statement.getText(titleIndex));
                examModel.setImage(statement.isNull(imageIndex) ? null : statement.getText(imageIndex));
                examModel.setRanking((int) statement.getLong(rankingIndex));
                examModel.setRankingWebsite((int) statement.getLong(rankingWebsiteIndex));
                examModel.setItemType((int) statement.getLong(itemTypeIndex));
                examModel.setHostAlias(statement.isNull(hostAliasIndex) ? null : statement.getText(hostAliasIndex));
                examModel.setIsMappingCategory((int) statement.getLong(isMappingCategoryIndex));
                examModel.setPropertyJson(statement.isNull(propertyIndex) ? null : statement.getText(propertyIndex));
                examModel.setModelId((int) statement.getLong(modelIdIndex));
                arrayList.add(examModel);
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    @Override
    public List<ExamModel> fetchAllData() {
        // Takes no parameters and returns every row in the table, ordered by ranking.
        return (List) DBUtil.performBlocking(this.__db, true, false, connection -> performFetchAllData(connection));
    }

    private static List performFetchAllData(SQLiteConnection connection) {
        // The SQL is fixed, so nothing is bound before the column lookups.
        SQLiteStatement statement = connection.prepare("SELECT * FROM exam_model order by ranking asc");
        try {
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
            List<ExamModel> arrayList = new ArrayList();
            while (statement.step()) {
                ExamModel examModel = new ExamModel();
                examModel.setId((int) statement.getLong(idIndex));
                examModel.setParentId((int) statement.getLong(parentIdIndex));
                examModel.setActualId((int) statement.getLong(actualIdIndex));
                examModel.setName(statement.isNull(titleIndex) ? null : statement.getText(titleIndex));
                examModel.setImage(statement.isNull(imageIndex) ? null : statement.getText(imageIndex));
                examModel.setRanking((int) statement.getLong(rankingIndex));
                examModel.setRankingWebsite((int) statement.getLong(rankingWebsiteIndex));
                examModel.setItemType((int) statement.getLong(itemTypeIndex));
                examModel.setHostAlias(statement.isNull(hostAliasIndex) ? null : statement.getText(hostAliasIndex));
                examModel.setIsMappingCategory((int) statement.getLong(isMappingCategoryIndex));
                examModel.setPropertyJson(statement.isNull(propertyIndex) ? null : statement.getText(propertyIndex));
                examModel.setModelId((int) statement.getLong(modelIdIndex));
                arrayList.add(examModel);
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    @Override
    public List<ExamModel> fetchAllDataByMultipleIds(List<Integer> list) {
        // This query filters on parent_id, so it returns the children of all listed parents
        // together, merged into one ranking order rather than grouped by parent.
        StringBuilder builder = new StringBuilder("SELECT * FROM exam_model where parent_id IN (");
        StringUtil.appendPlaceholders(builder, list == null ? 1 : list.size());
        builder.append(") order by ranking asc");
        String sql = builder.toString();
        return (List) DBUtil.performBlocking(this.__db, true, false, connection -> performFetchAllDataByMultipleIds(sql, list, connection));
    }

    /**
     * A null list or null elements bind NULL and match no parent.
     */
    private static List performFetchAllDataByMultipleIds(String sql, List<Integer> list, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            if (list == null) {
                statement.bindNull(1);
            } else {
                int i = 1;
                for (Integer id : list) {
                    if (id == null) {
                        statement.bindNull(i);
                    } else {
                        statement.bindLong(i, id.intValue());
                    }
                    i++;
                }
            }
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
            List<ExamModel> arrayList = new ArrayList();
            while (statement.step()) {
                ExamModel examModel = new ExamModel();
                examModel.setId((int) statement.getLong(idIndex));
                examModel.setParentId((int) statement.getLong(parentIdIndex));
                examModel.setActualId((int) statement.getLong(actualIdIndex));
                examModel.setName(statement.isNull(titleIndex) ? null : statement.getText(titleIndex));
                examModel.setImage(statement.isNull(imageIndex) ? null : statement.getText(imageIndex));
                examModel.setRanking((int) statement.getLong(rankingIndex));
                examModel.setRankingWebsite((int) statement.getLong(rankingWebsiteIndex));
                examModel.setItemType((int) statement.getLong(itemTypeIndex));
                examModel.setHostAlias(statement.isNull(hostAliasIndex) ? null : statement.getText(hostAliasIndex));
                examModel.setIsMappingCategory((int) statement.getLong(isMappingCategoryIndex));
                examModel.setPropertyJson(statement.isNull(propertyIndex) ? null : statement.getText(propertyIndex));
                examModel.setModelId((int) statement.getLong(modelIdIndex));
                arrayList.add(examModel);
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    @Override
    public List<ExamModel> fetchAllData(int parentId) {
        // Reads the rows of one parent. parentId is captured by the lambda and bound inside the
        // helper.
        return (List) DBUtil.performBlocking(this.__db, true, false, connection -> performFetchAllDataByParentId(parentId, connection));
    }

    /**
     * Package-private rather than private, but otherwise it follows the same prepare, bind, map
     * and close steps as the other read helpers.
     */
    static List performFetchAllDataByParentId(int parentId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM exam_model where parent_id=? order by ranking asc");
        try {
            // The int parent id is widened to long for bindLong. There is only one placeholder, so
            // it goes to position 1.
            statement.bindLong(1, parentId);
            int columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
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
            List<ExamModel> arrayList = new ArrayList();
            while (statement.step()) {
                ExamModel examModel = new ExamModel();
                examModel.setId((int) statement.getLong(columnIndexOfId));
                examModel.setParentId((int) statement.getLong(parentIdIndex));
                examModel.setActualId((int) statement.getLong(actualIdIndex));
                // image only carries the nullable image value. The other text columns use the
                // inline isNull() check.
                String image = null;
                examModel.setName(statement.isNull(titleIndex) ? null : statement.getText(titleIndex));
                // Gives the same result as the inline checks on the other text columns: NULL
                // becomes null, otherwise the text value.
                if (statement.isNull(imageIndex)) {
                    image = null;
                } else {
                    image = statement.getText(imageIndex);
                }
                examModel.setImage(image);
                examModel.setRanking((int) statement.getLong(rankingIndex));
                examModel.setRankingWebsite((int) statement.getLong(rankingWebsiteIndex));
                examModel.setItemType((int) statement.getLong(itemTypeIndex));
                examModel.setHostAlias(statement.isNull(hostAliasIndex) ? null : statement.getText(hostAliasIndex));
                examModel.setIsMappingCategory((int) statement.getLong(isMappingCategoryIndex));
                examModel.setPropertyJson(statement.isNull(propertyIndex) ? null : statement.getText(propertyIndex));
                examModel.setModelId((int) statement.getLong(modelIdIndex));
                arrayList.add(examModel);
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    @Override
    public List<Long> insertListRecords(final List<ExamModel> list) {
        // All records are inserted inside one write transaction, so an exception partway through
        // rolls back the whole batch.
        return DBUtil.performBlocking(this.__db, false, true, connection -> performInsertListRecords(list, connection));
    }

    @Override
    public Long insertOnlySingleRecord(final ExamModel examModel) {
        // Returns the row id SQLite assigns to the inserted or replacing row.
        return (Long) DBUtil.performBlocking(this.__db, false, true, connection -> performInsertOnlySingleRecord(examModel, connection));
    }

    private List<Long> performInsertListRecords(List<ExamModel> list, SQLiteConnection connection) {
        // The returned ids follow the order of the input list, one per record.
        return this.__insertAdapterOfExamModel.insertAndReturnIdsList(connection, list);
    }

    Long performInsertOnlySingleRecord(ExamModel examModel, SQLiteConnection connection) {
        return this.__insertAdapterOfExamModel.insertAndReturnId(connection, examModel);
    }
}
