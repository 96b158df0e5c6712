package foundation.course.database;

import C.f_2;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.util.g_2;
import androidx.room.y_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for both tables. Table names and columns here must stay in step with the entities
 * and DAO SQL.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private volatile AppDAO _appDAO;

  private volatile CategoryDAO _categoryDAO;

  @Override
  public AppDAO appDAO() {
    // Double-checked creation: the volatile field lets the unlocked read see a fully built DAO,
    // and the lock ensures only one instance per database.
    if (_appDAO != null) {
      return _appDAO;
    } else {
      synchronized(this) {
        if(_appDAO == null) {
          _appDAO = new AppDAO_Impl(this);
        }
        return _appDAO;
      }
    }
  }

  @Override
  public CategoryDAO categoryDAO() {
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

  @Override
  public void clearAllTables() {
    // Empties both data tables and keeps their schema.
    performClear(false, "app_model", "category_model");
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are observed, so a new entity table must be added here for its changes
    // to notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_model","category_model");
  }

  @Override
  public List<p0.a_2> getAutoMigrations(
      @NonNull final Map<Class<Object>, Object> autoMigrationSpecsMap) {
    // No automatic migrations exist, so only version 1 is covered.
    return new ArrayList<p0.a_2>();
  }

  @Override
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    final Set<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppDAO.class, AppDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(CategoryDAO.class, CategoryDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public y_2 createOpenDelegate() {
    // The version 1 here must match the @Database version. The first hash string must equal the
    // one written to room_master_table in createAllTables.
    final y_2 _openDelegate = new y_2(1, "e2fdcb12bfe3f9177f69628062b67934", "79617289a2ba11c6cd29ce841f5d6554") {
      @Override
      public void createAllTables(s0.a_2 _connection) {
        // IF NOT EXISTS keeps an existing table and its rows untouched. The column definitions
        // must match the schema checked in onValidateSchema.
        f_2.f("CREATE TABLE IF NOT EXISTS `app_model` (`id` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `ranking` INTEGER NOT NULL, `item_type` INTEGER NOT NULL, `host_alias` TEXT, `is_mapping_category` INTEGER NOT NULL, `property` TEXT, `modelId` INTEGER NOT NULL, PRIMARY KEY(`id`))", _connection);
        // category_model has seven extra text columns ahead of the columns it shares with
        // app_model.
        f_2.f("CREATE TABLE IF NOT EXISTS `category_model` (`test_markes` TEXT, `instructions` TEXT, `quest_marks` TEXT, `negetive_marking` TEXT, `created_at` TEXT, `updated_at` TEXT, `deleted_at` TEXT, `id` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `ranking` INTEGER NOT NULL, `item_type` INTEGER NOT NULL, `host_alias` TEXT, `is_mapping_category` INTEGER NOT NULL, `property` TEXT, `modelId` INTEGER NOT NULL, PRIMARY KEY(`id`))", _connection);
        f_2.f("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", _connection);
        // The row is replaced rather than appended, so room_master_table only ever holds this one
        // entry.
        f_2.f("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e2fdcb12bfe3f9177f69628062b67934')", _connection);
      }

      @Override
      public void dropAllTables(s0.a_2 _connection) {
        // Only the two data tables are dropped; room_master_table is left as it is.
        f_2.f("DROP TABLE IF EXISTS `app_model`", _connection);
        f_2.f("DROP TABLE IF EXISTS `category_model`", _connection);
      }

      @Override
      public void onCreate(s0.a_2 _connection) {
      }

      @Override
      public void onOpen(s0.a_2 _connection) {
        // Invalidation tracking is set up on every open, not only on first creation.
        internalInitInvalidationTracker(_connection);
      }

      @Override
      public void onPreMigrate(@NonNull s0.a_2 connection) {
        androidx.room.util.b_2.a(connection);
      }

      @Override
      public void onPostMigrate(@NonNull s0.a_2 connection) {
      }

      @Override
      public y_2.a_2 onValidateSchema(s0.a_2 _connection) {
        // Expected app_model schema with ten columns. Only id is marked as the primary key, and
        // the nullable flags mirror the table definition.
        final HashMap<String, g_2.a_2> _columnsAppModel = new HashMap<String, g_2.a_2>(10);
        _columnsAppModel.put("id", new g_2.a_2(1, "id", "INTEGER", null, true, 1));
        _columnsAppModel.put("parent_id", new g_2.a_2(0, "parent_id", "INTEGER", null, true, 1));
        _columnsAppModel.put("title", new g_2.a_2(0, "title", "TEXT", null, false, 1));
        _columnsAppModel.put("image", new g_2.a_2(0, "image", "TEXT", null, false, 1));
        _columnsAppModel.put("ranking", new g_2.a_2(0, "ranking", "INTEGER", null, true, 1));
        _columnsAppModel.put("item_type", new g_2.a_2(0, "item_type", "INTEGER", null, true, 1));
        _columnsAppModel.put("host_alias", new g_2.a_2(0, "host_alias", "TEXT", null, false, 1));
        _columnsAppModel.put("is_mapping_category", new g_2.a_2(0, "is_mapping_category", "INTEGER", null, true, 1));
        _columnsAppModel.put("property", new g_2.a_2(0, "property", "TEXT", null, false, 1));
        _columnsAppModel.put("modelId", new g_2.a_2(0, "modelId", "INTEGER", null, true, 1));
        final HashSet<g_2.c_2> _foreignKeysAppModel = new HashSet<g_2.c_2>(0);
        final HashSet<g_2.d_2> _indicesAppModel = new HashSet<g_2.d_2>(0);
        final g_2 _infoAppModel = new g_2("app_model", _columnsAppModel, _foreignKeysAppModel, _indicesAppModel);
        final g_2 _existingAppModel = g_2.b_2.a("app_model", _connection);
        // app_model is checked first, so a mismatch there is reported without category_model being
        // examined.
        if (!_infoAppModel.equals(_existingAppModel)) {
          // The failure message holds the expected and found schemas so a mismatch can be read
          // directly.
          return new y_2.a_2("app_model(foundation.course.database.AppModel).\n"
                  + " Expected:\n" + _infoAppModel + "\n"
                  + " Found:\n" + _existingAppModel, false);
        }
        // Expected category_model schema with 17 columns, the same shared columns as app_model
        // plus seven text columns.
        final HashMap<String, g_2.a_2> _columnsCategoryModel = new HashMap<String, g_2.a_2>(17);
        _columnsCategoryModel.put("test_markes", new g_2.a_2(0, "test_markes", "TEXT", null, false, 1));
        _columnsCategoryModel.put("instructions", new g_2.a_2(0, "instructions", "TEXT", null, false, 1));
        _columnsCategoryModel.put("quest_marks", new g_2.a_2(0, "quest_marks", "TEXT", null, false, 1));
        _columnsCategoryModel.put("negetive_marking", new g_2.a_2(0, "negetive_marking", "TEXT", null, false, 1));
        _columnsCategoryModel.put("created_at", new g_2.a_2(0, "created_at", "TEXT", null, false, 1));
        _columnsCategoryModel.put("updated_at", new g_2.a_2(0, "updated_at", "TEXT", null, false, 1));
        _columnsCategoryModel.put("deleted_at", new g_2.a_2(0, "deleted_at", "TEXT", null, false, 1));
        _columnsCategoryModel.put("id", new g_2.a_2(1, "id", "INTEGER", null, true, 1));
        _columnsCategoryModel.put("parent_id", new g_2.a_2(0, "parent_id", "INTEGER", null, true, 1));
        _columnsCategoryModel.put("title", new g_2.a_2(0, "title", "TEXT", null, false, 1));
        _columnsCategoryModel.put("image", new g_2.a_2(0, "image", "TEXT", null, false, 1));
        _columnsCategoryModel.put("ranking", new g_2.a_2(0, "ranking", "INTEGER", null, true, 1));
        _columnsCategoryModel.put("item_type", new g_2.a_2(0, "item_type", "INTEGER", null, true, 1));
        _columnsCategoryModel.put("host_alias", new g_2.a_2(0, "host_alias", "TEXT", null, false, 1));
        _columnsCategoryModel.put("is_mapping_category", new g_2.a_2(0, "is_mapping_category", "INTEGER", null, true, 1));
        _columnsCategoryModel.put("property", new g_2.a_2(0, "property", "TEXT", null, false, 1));
        _columnsCategoryModel.put("modelId", new g_2.a_2(0, "modelId", "INTEGER", null, true, 1));
        final HashSet<g_2.c_2> _foreignKeysCategoryModel = new HashSet<g_2.c_2>(0);
        final HashSet<g_2.d_2> _indicesCategoryModel = new HashSet<g_2.d_2>(0);
        final g_2 _infoCategoryModel = new g_2("category_model", _columnsCategoryModel, _foreignKeysCategoryModel, _indicesCategoryModel);
        final g_2 _existingCategoryModel = g_2.b_2.a("category_model", _connection);
        if (!_infoCategoryModel.equals(_existingCategoryModel)) {
          return new y_2.a_2("category_model(foundation.course.database.StudyCategoryModel).\n"
                  + " Expected:\n" + _infoCategoryModel + "\n"
                  + " Found:\n" + _existingCategoryModel, false);
        }
        // Reached only when both tables match exactly.
        return new y_2.a_2(null, true);
      }
    };
    return _openDelegate;
  }
}
