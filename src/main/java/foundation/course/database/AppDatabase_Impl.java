/*
 * Concrete Room database for app_model and category_model. It lazily creates one DAO of each kind,
 * reports that no auto-migrations are used and lists each DAO's type converters. It also supplies
 * the open delegate. Room uses that delegate to create the tables on a fresh file and to drop them
 * on a destructive migration. It also checks on each open that the tables on disk have exactly the
 * expected columns. The DAOs hold this instance, so their queries all run through it.
 */
package foundation.course.database;

import androidx.annotation.NonNull;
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

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile, so a thread that sees the non-null value also sees a fully built DAO; this field
   * serves the double-checked locking below.
   */
  private volatile AppDAO _appDAO;

  private volatile CategoryDAO _categoryDAO;

  @Override
  public AppDAO appDAO() {
    // Fast path without a lock. The null check is repeated inside synchronized, so two threads
    // racing here still build only one DAO.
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
    // Deletes the rows of both tables but keeps the tables. false says there are no foreign keys
    // to handle, which matches the empty foreign key sets in the schema check.
    performClear(false, "app_model", "category_model");
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Watches both tables for writes. There are no shadow tables or views, so both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_model","category_model");
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations. create adds no manual migrations either, so upgrades take the
    // destructive path set there.
    return new ArrayList<Migration>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO maps to its own converter list; AppDAO's list is empty.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppDAO.class, AppDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(CategoryDAO.class, CategoryDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public RoomOpenDelegate createOpenDelegate() {
    // Version 1 matches the @Database annotation. The first hash string is the same value written
    // into room_master_table below.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "e2fdcb12bfe3f9177f69628062b67934", "79a5425901bb301ba685d41bd15cad86") {
      @Override
      public void createAllTables(SQLiteConnection _connection) {
        // IF NOT EXISTS leaves an existing table untouched. Only id is the primary key. The number
        // columns are NOT NULL and the text columns allow NULL, which is why the DAO binds NULL
        // only for strings.
        SQLite.execSQL(_connection, "CREATE TABLE IF NOT EXISTS `app_model` (`id` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `ranking` INTEGER NOT NULL, `item_type` INTEGER NOT NULL, `host_alias` TEXT, `is_mapping_category` INTEGER NOT NULL, `property` TEXT, `modelId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Holds the same ten columns as app_model plus seven nullable text columns, 17 columns in
        // all.
        SQLite.execSQL(_connection, "CREATE TABLE IF NOT EXISTS `category_model` (`test_markes` TEXT, `instructions` TEXT, `quest_marks` TEXT, `negetive_marking` TEXT, `created_at` TEXT, `updated_at` TEXT, `deleted_at` TEXT, `id` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `ranking` INTEGER NOT NULL, `item_type` INTEGER NOT NULL, `host_alias` TEXT, `is_mapping_category` INTEGER NOT NULL, `property` TEXT, `modelId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps a single row holding the identity hash. OR REPLACE overwrites
        // that row instead of adding a second one.
        SQLite.execSQL(_connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(_connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e2fdcb12bfe3f9177f69628062b67934')");
      }

      @Override
      public void dropAllTables(SQLiteConnection _connection) {
        // Drops only the two entity tables; room_master_table stays.
        SQLite.execSQL(_connection, "DROP TABLE IF EXISTS `app_model`");
        SQLite.execSQL(_connection, "DROP TABLE IF EXISTS `category_model`");
      }

      @Override
      public void onCreate(SQLiteConnection _connection) {
      }

      @Override
      public void onOpen(SQLiteConnection _connection) {
        // Starts change tracking on every open, so the tracker from createInvalidationTracker can
        // report writes to both tables.
        internalInitInvalidationTracker(_connection);
      }

      @Override
      public void onPreMigrate(@NonNull SQLiteConnection connection) {
        // Removes any full-text search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull SQLiteConnection connection) {
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection _connection) {
        final HashMap<String, TableInfo.Column> _columnsAppModel = new HashMap<String, TableInfo.Column>(10);
        // The Column arguments are name, type, NOT NULL, primary key position and default value.
        // id alone has position 1; every other column has 0, meaning it is not part of the key.
        _columnsAppModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppModel.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppModel.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppModel.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppModel.put("ranking", new TableInfo.Column("ranking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppModel.put("item_type", new TableInfo.Column("item_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppModel.put("host_alias", new TableInfo.Column("host_alias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppModel.put("is_mapping_category", new TableInfo.Column("is_mapping_category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppModel.put("property", new TableInfo.Column("property", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppModel.put("modelId", new TableInfo.Column("modelId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppModel = new TableInfo("app_model", _columnsAppModel, _foreignKeysAppModel, _indicesAppModel);
        // Reads the table as it exists on disk. equals compares columns, foreign keys and indices,
        // so an extra, missing or retyped column fails the check.
        final TableInfo _existingAppModel = TableInfo.read(_connection, "app_model");
        if (!_infoAppModel.equals(_existingAppModel)) {
          // Returns at the first mismatch, so category_model is not checked when app_model already
          // differs. The message holds both table descriptions.
          return new RoomOpenDelegate.ValidationResult(false, "app_model(foundation.course.database.AppModel).\n"
                  + " Expected:\n" + _infoAppModel + "\n"
                  + " Found:\n" + _existingAppModel);
        }
        // The capacity of 17 matches the seventeen columns created for category_model.
        final HashMap<String, TableInfo.Column> _columnsCategoryModel = new HashMap<String, TableInfo.Column>(17);
        _columnsCategoryModel.put("test_markes", new TableInfo.Column("test_markes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryModel.put("instructions", new TableInfo.Column("instructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryModel.put("quest_marks", new TableInfo.Column("quest_marks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryModel.put("negetive_marking", new TableInfo.Column("negetive_marking", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryModel.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryModel.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryModel.put("deleted_at", new TableInfo.Column("deleted_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryModel.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryModel.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryModel.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryModel.put("ranking", new TableInfo.Column("ranking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryModel.put("item_type", new TableInfo.Column("item_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryModel.put("host_alias", new TableInfo.Column("host_alias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryModel.put("is_mapping_category", new TableInfo.Column("is_mapping_category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryModel.put("property", new TableInfo.Column("property", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryModel.put("modelId", new TableInfo.Column("modelId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryModel = new TableInfo("category_model", _columnsCategoryModel, _foreignKeysCategoryModel, _indicesCategoryModel);
        final TableInfo _existingCategoryModel = TableInfo.read(_connection, "category_model");
        if (!_infoCategoryModel.equals(_existingCategoryModel)) {
          return new RoomOpenDelegate.ValidationResult(false, "category_model(foundation.course.database.StudyCategoryModel).\n"
                  + " Expected:\n" + _infoCategoryModel + "\n"
                  + " Found:\n" + _existingCategoryModel);
        }
        // Both tables matched, so validation passes with no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }
}
