/*
 * Room's generated database for the exam_model and category_model tables: it creates and drops
 * both tables, checks on open that their live schema matches the expected columns, and lazily
 * hands out one DAO of each kind. The open delegate carries the schema version and the identity
 * hash that createAllTables also writes into room_master_table. onOpen starts the invalidation
 * tracker that createInvalidationTracker builds over the same two tables. The table names appear
 * in the create, drop, validate, tracker and clear steps, so a renamed or added table must be
 * changed in each.
 */
package com.study.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StudyDatabase_Impl extends StudyDatabase {
  // Cached DAO instances, filled on first request by examDao and categoryDAO; volatile, so a
  // thread that reads a non-null value sees a fully built object.
  private volatile ExamDAO _examDAO;

  private volatile CategoryDAO _categoryDAO;

  @Override
  public RoomOpenDelegate createOpenDelegate() {
    // 1002 is the schema version; the first string is the identity hash, identical to the one
    // stored by createAllTables, so a schema change means changing both together.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1002, "94b3a511877d9b856641c48d0c72a4ab", "5b91448113327f9d5de931e6011410e0") {
      @Override
      public void createAllTables(final SQLiteConnection _connection) {
        // The two tables differ only in category_model's seven extra leading TEXT columns; the
        // twelve shared columns have the same names, types and NOT NULL flags, and id alone is the
        // primary key in each.
        SQLite.execSQL(_connection, "CREATE TABLE IF NOT EXISTS `exam_model` (`id` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `actual_id` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `ranking` INTEGER NOT NULL, `ranking_website` INTEGER NOT NULL, `item_type` INTEGER NOT NULL, `host_alias` TEXT, `is_mapping_category` INTEGER NOT NULL, `property` TEXT, `modelId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(_connection, "CREATE TABLE IF NOT EXISTS `category_model` (`test_markes` TEXT, `instructions` TEXT, `quest_marks` TEXT, `negetive_marking` TEXT, `created_at` TEXT, `updated_at` TEXT, `deleted_at` TEXT, `id` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `actual_id` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `ranking` INTEGER NOT NULL, `ranking_website` INTEGER NOT NULL, `item_type` INTEGER NOT NULL, `host_alias` TEXT, `is_mapping_category` INTEGER NOT NULL, `property` TEXT, `modelId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(_connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single master row, so rerunning creation
        // overwrites the stored hash instead of adding a second row.
        SQLite.execSQL(_connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '94b3a511877d9b856641c48d0c72a4ab')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection _connection) {
        // Only the two entity tables are dropped; room_master_table stays, and createAllTables
        // replaces its row when it runs again.
        SQLite.execSQL(_connection, "DROP TABLE IF EXISTS `exam_model`");
        SQLite.execSQL(_connection, "DROP TABLE IF EXISTS `category_model`");
      }

      @Override
      public void onCreate(final SQLiteConnection _connection) {
      }

      @Override
      public void onOpen(final SQLiteConnection _connection) {
        // Starts change tracking on each opened connection, so observers of either table are
        // notified after writes.
        internalInitInvalidationTracker(_connection);
      }

      @Override
      public void onPreMigrate(final SQLiteConnection _connection) {
        // Removes any Room FTS content-sync triggers before a migration runs; onPostMigrate has
        // nothing to restore.
        DBUtil.dropFtsSyncTriggers(_connection);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection _connection) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          final SQLiteConnection _connection) {
        // Builds the expected shape of exam_model column by column, with no foreign keys or
        // indices, to compare with what TableInfo.read finds in the file.
        final HashMap<String, TableInfo.Column> _columnsExamModel = new HashMap<String, TableInfo.Column>(12);
        // The fourth argument is the primary-key position: 1 for id, 0 for every other column. The
        // boolean matches NOT NULL in createAllTables.
        _columnsExamModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsExamModel.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, 1));
        _columnsExamModel.put("actual_id", new TableInfo.Column("actual_id", "INTEGER", true, 0, null, 1));
        _columnsExamModel.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsExamModel.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsExamModel.put("ranking", new TableInfo.Column("ranking", "INTEGER", true, 0, null, 1));
        _columnsExamModel.put("ranking_website", new TableInfo.Column("ranking_website", "INTEGER", true, 0, null, 1));
        _columnsExamModel.put("item_type", new TableInfo.Column("item_type", "INTEGER", true, 0, null, 1));
        _columnsExamModel.put("host_alias", new TableInfo.Column("host_alias", "TEXT", false, 0, null, 1));
        _columnsExamModel.put("is_mapping_category", new TableInfo.Column("is_mapping_category", "INTEGER", true, 0, null, 1));
        _columnsExamModel.put("property", new TableInfo.Column("property", "TEXT", false, 0, null, 1));
        _columnsExamModel.put("modelId", new TableInfo.Column("modelId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExamModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExamModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExamModel = new TableInfo("exam_model", _columnsExamModel, _foreignKeysExamModel, _indicesExamModel);
        final TableInfo _existingExamModel = TableInfo.read(_connection, "exam_model");
        // Any difference in a column's type, nullability or primary-key position fails validation
        // here, and category_model is then not checked at all; the message shows both the expected
        // and the found shapes.
        if (!_infoExamModel.equals(_existingExamModel)) {
          return new RoomOpenDelegate.ValidationResult(false, "exam_model(com.study.database.ExamModel).\n"
                  + " Expected:\n" + _infoExamModel + "\n"
                  + " Found:\n" + _existingExamModel);
        }
        // Same check for category_model: the twelve shared columns carry the same attributes as in
        // exam_model, plus the seven extra nullable TEXT columns.
        final HashMap<String, TableInfo.Column> _columnsCategoryModel = new HashMap<String, TableInfo.Column>(19);
        _columnsCategoryModel.put("test_markes", new TableInfo.Column("test_markes", "TEXT", false, 0, null, 1));
        _columnsCategoryModel.put("instructions", new TableInfo.Column("instructions", "TEXT", false, 0, null, 1));
        _columnsCategoryModel.put("quest_marks", new TableInfo.Column("quest_marks", "TEXT", false, 0, null, 1));
        _columnsCategoryModel.put("negetive_marking", new TableInfo.Column("negetive_marking", "TEXT", false, 0, null, 1));
        _columnsCategoryModel.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsCategoryModel.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, 1));
        _columnsCategoryModel.put("deleted_at", new TableInfo.Column("deleted_at", "TEXT", false, 0, null, 1));
        _columnsCategoryModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCategoryModel.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, 1));
        _columnsCategoryModel.put("actual_id", new TableInfo.Column("actual_id", "INTEGER", true, 0, null, 1));
        _columnsCategoryModel.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsCategoryModel.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsCategoryModel.put("ranking", new TableInfo.Column("ranking", "INTEGER", true, 0, null, 1));
        _columnsCategoryModel.put("ranking_website", new TableInfo.Column("ranking_website", "INTEGER", true, 0, null, 1));
        _columnsCategoryModel.put("item_type", new TableInfo.Column("item_type", "INTEGER", true, 0, null, 1));
        _columnsCategoryModel.put("host_alias", new TableInfo.Column("host_alias", "TEXT", false, 0, null, 1));
        _columnsCategoryModel.put("is_mapping_category", new TableInfo.Column("is_mapping_category", "INTEGER", true, 0, null, 1));
        _columnsCategoryModel.put("property", new TableInfo.Column("property", "TEXT", false, 0, null, 1));
        _columnsCategoryModel.put("modelId", new TableInfo.Column("modelId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryModel = new TableInfo("category_model", _columnsCategoryModel, _foreignKeysCategoryModel, _indicesCategoryModel);
        final TableInfo _existingCategoryModel = TableInfo.read(_connection, "category_model");
        if (!_infoCategoryModel.equals(_existingCategoryModel)) {
          return new RoomOpenDelegate.ValidationResult(false, "category_model(com.study.database.StudyCategoryModel).\n"
                  + " Expected:\n" + _infoCategoryModel + "\n"
                  + " Found:\n" + _existingCategoryModel);
        }
        // Reached only when both tables match exactly.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps stay empty and the tracker watches just the
    // two entity tables.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "exam_model","category_model");
  }

  @Override
  public void clearAllTables() {
    // Deletes rows from both tables; false matches the empty foreign-key sets in validation, so no
    // foreign-key handling is requested.
    super.performClear(false, "exam_model","category_model");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists, per DAO interface, the converter classes that DAO's implementation declares it needs.
    _typeConvertersMap.put(ExamDAO.class, ExamDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(CategoryDAO.class, CategoryDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed; getAutoMigrations likewise returns an empty list.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ExamDAO examDao() {
    // Double-checked locking: the unsynchronized read serves the common case, and the second null
    // test under the lock stops two threads that both saw null from each building a DAO.
    if (_examDAO != null) {
      return _examDAO;
    } else {
      synchronized(this) {
        if(_examDAO == null) {
          _examDAO = new ExamDAO_Impl(this);
        }
        return _examDAO;
      }
    }
  }

  @Override
  public CategoryDAO categoryDAO() {
    // Same pattern as examDao, locking on the same database object, so the two DAOs are never
    // built concurrently.
    if (_categoryDAO != null) {
      return _categoryDAO;
    } else {
      synchronized(this) {
        if(_categoryDAO == null) {
          _categoryDAO = new CategoryDAO_Impl(this);
        }
        return _categoryDAO;
      }
    }
  }
}
