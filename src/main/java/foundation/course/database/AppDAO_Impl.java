/*
 * Implements the app_model queries on a Room database, running each method as one block through
 * DBUtil.performBlocking, which blocks the calling thread. Reads run read-only and writes run
 * inside a transaction. Both inserts share one adapter whose INSERT OR REPLACE statement is bound
 * from an AppModel's ten fields. Both fetches prepare a SELECT, copy each row column by column
 * into a new AppModel and collect the rows in ranking order. Every prepared statement is closed in
 * a finally block, so a failing bind or read still releases it.
 */
package foundation.course.database;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.study.database.DaoInsertFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppDAO_Impl implements AppDAO {
  /**
   * Database that every blocking call runs on; it is set once in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused by both insert methods; it prepares the statement and binds each
   * record.
   */
  private final EntityInsertAdapter<AppModel> __insertAdapterOfAppModel;

  public AppDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAppModel = new EntityInsertAdapter<AppModel>() {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers used in bind: id is 1, parent_id is
        // 2, and so on to modelId at 10. OR REPLACE means a record whose id already exists deletes
        // that row and inserts the new one.
        return "INSERT OR REPLACE INTO `app_model` (`id`,`parent_id`,`title`,`image`,`ranking`,`item_type`,`host_alias`,`is_mapping_category`,`property`,`modelId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SQLiteStatement statement, AppModel entity) {
        // Number fields are bound with bindLong, which widens them without change. Each String
        // field is bound as NULL when it is null, since title, image, host_alias and property are
        // the nullable columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getParentId());
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTitle());
        }
        if (entity.getImage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getImage());
        }
        statement.bindLong(5, entity.getRanking());
        statement.bindLong(6, entity.getItemType());
        if (entity.getHostAlias() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getHostAlias());
        }
        statement.bindLong(8, entity.getIsMappingCategory());
        if (entity.getPropertyJson() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getPropertyJson());
        }
        statement.bindLong(10, entity.getModelId());
      }
    };
  }

  /**
   * No type converters are needed, because every bound field is a number or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteByParentId(final long id) {
    // The flags are read-only false and in-transaction true. The delete removes every row with
    // that parent_id, and a parent with no rows is not an error.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
          final String _sql = "DELETE FROM app_model WHERE parent_id = ?";
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, id);
            // A single step runs the DELETE, which returns no rows.
            _stmt.step();
          } finally {
            _stmt.close();
          }
          return null;
        });
  }

  @Override
  public List<AppModel> fetchAllData() {
    // Runs read-only and outside a transaction, since the block only selects.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
          final String _sql = "SELECT * FROM app_model order by ranking asc";
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            // Indexes are looked up by name once, before the row loop. getColumnIndexOrThrow
            // throws if a column is absent from the result.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_id");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
            final int _columnIndexOfRanking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ranking");
            final int _columnIndexOfItemType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "item_type");
            final int _columnIndexOfHostAlias = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host_alias");
            final int _columnIndexOfIsMappingCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_mapping_category");
            final int _columnIndexOfPropertyJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "property");
            final int _columnIndexOfModelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelId");
            // Stays empty, not null, when no rows exist, because step returns false at once.
            final List<AppModel> _result = new ArrayList<AppModel>();
            while (_stmt.step()) {
              final AppModel _item;
              final int _tmpId;
              // The narrowing cast keeps the low 32 bits of the stored long, so a stored
              // 4294967297 is read as 1.
              _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
              final int _tmpParentId;
              _tmpParentId = (int) (_stmt.getLong(_columnIndexOfParentId));
              final String _tmpTitle;
              // isNull is checked first, so a NULL column becomes a null field.
              if (_stmt.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _stmt.getText(_columnIndexOfTitle);
              }
              final String _tmpImage;
              if (_stmt.isNull(_columnIndexOfImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _stmt.getText(_columnIndexOfImage);
              }
              final int _tmpRanking;
              _tmpRanking = (int) (_stmt.getLong(_columnIndexOfRanking));
              final int _tmpItemType;
              _tmpItemType = (int) (_stmt.getLong(_columnIndexOfItemType));
              final String _tmpHostAlias;
              if (_stmt.isNull(_columnIndexOfHostAlias)) {
                _tmpHostAlias = null;
              } else {
                _tmpHostAlias = _stmt.getText(_columnIndexOfHostAlias);
              }
              final int _tmpIsMappingCategory;
              _tmpIsMappingCategory = (int) (_stmt.getLong(_columnIndexOfIsMappingCategory));
              final String _tmpPropertyJson;
              if (_stmt.isNull(_columnIndexOfPropertyJson)) {
                _tmpPropertyJson = null;
              } else {
                _tmpPropertyJson = _stmt.getText(_columnIndexOfPropertyJson);
              }
              final int _tmpModelId;
              _tmpModelId = (int) (_stmt.getLong(_columnIndexOfModelId));
              // Fields go through setters on a fresh instance, so children stays null and
              // changePosition stays false.
              _item = new AppModel();
              _item.setId(_tmpId);
              _item.setParentId(_tmpParentId);
              _item.setTitle(_tmpTitle);
              _item.setImage(_tmpImage);
              _item.setRanking(_tmpRanking);
              _item.setItemType(_tmpItemType);
              _item.setHostAlias(_tmpHostAlias);
              _item.setIsMappingCategory(_tmpIsMappingCategory);
              _item.setPropertyJson(_tmpPropertyJson);
              _item.setModelId(_tmpModelId);
              _result.add(_item);
            }
            // Rows arrive sorted by ascending ranking; rows with equal ranking have no fixed order
            // among themselves.
            return _result;
          } finally {
            _stmt.close();
          }
        });
  }

  @Override
  public List<Long> insertListRecords(final List<AppModel> data) {
    // Runs in one transaction, so if any insert fails, none of the records stay written. The
    // returned ids follow the list's order.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
          return __insertAdapterOfAppModel.insertAndReturnIdsList(_connection, data);
        });
  }

  @Override
  public Long insertOnlySingleRecord(final AppModel data) {
    // Hands the insert to a DaoInsertFunction built with this DAO and the record. The cast
    // requires the function's result to be a Long or null.
    return (Long) DBUtil.performBlocking(__db, false, true, new DaoInsertFunction(this, data, 2));
  }

  /**
   * Static, so code outside the class can run the private adapter's single insert on a given
   * connection. The returned row id equals the id column, because id is the INTEGER primary key.
   */
  public static Long callInsertSingleRecord(AppDAO_Impl dao, AppModel data, SQLiteConnection _connection) {
    return dao.__insertAdapterOfAppModel.insertAndReturnId(_connection, data);
  }

  @Override
  public List<AppModel> fetchAllData(final int parent_id) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
          final String _sql = "SELECT * FROM app_model where parent_id=? order by ranking asc";
          final SQLiteStatement _stmt = _connection.prepare(_sql);
          try {
            int _argIndex = 1;
            // The int parent_id is widened to long for the only placeholder. The rest of the body
            // reads rows exactly as fetchAllData() does.
            _stmt.bindLong(_argIndex, parent_id);
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parent_id");
            final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
            final int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "image");
            final int _columnIndexOfRanking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ranking");
            final int _columnIndexOfItemType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "item_type");
            final int _columnIndexOfHostAlias = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host_alias");
            final int _columnIndexOfIsMappingCategory = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_mapping_category");
            final int _columnIndexOfPropertyJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "property");
            final int _columnIndexOfModelId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelId");
            final List<AppModel> _result = new ArrayList<AppModel>();
            while (_stmt.step()) {
              final AppModel _item;
              final int _tmpId;
              _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
              final int _tmpParentId;
              _tmpParentId = (int) (_stmt.getLong(_columnIndexOfParentId));
              final String _tmpTitle;
              if (_stmt.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _stmt.getText(_columnIndexOfTitle);
              }
              final String _tmpImage;
              if (_stmt.isNull(_columnIndexOfImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _stmt.getText(_columnIndexOfImage);
              }
              final int _tmpRanking;
              _tmpRanking = (int) (_stmt.getLong(_columnIndexOfRanking));
              final int _tmpItemType;
              _tmpItemType = (int) (_stmt.getLong(_columnIndexOfItemType));
              final String _tmpHostAlias;
              if (_stmt.isNull(_columnIndexOfHostAlias)) {
                _tmpHostAlias = null;
              } else {
                _tmpHostAlias = _stmt.getText(_columnIndexOfHostAlias);
              }
              final int _tmpIsMappingCategory;
              _tmpIsMappingCategory = (int) (_stmt.getLong(_columnIndexOfIsMappingCategory));
              final String _tmpPropertyJson;
              if (_stmt.isNull(_columnIndexOfPropertyJson)) {
                _tmpPropertyJson = null;
              } else {
                _tmpPropertyJson = _stmt.getText(_columnIndexOfPropertyJson);
              }
              final int _tmpModelId;
              _tmpModelId = (int) (_stmt.getLong(_columnIndexOfModelId));
              _item = new AppModel();
              _item.setId(_tmpId);
              _item.setParentId(_tmpParentId);
              _item.setTitle(_tmpTitle);
              _item.setImage(_tmpImage);
              _item.setRanking(_tmpRanking);
              _item.setItemType(_tmpItemType);
              _item.setHostAlias(_tmpHostAlias);
              _item.setIsMappingCategory(_tmpIsMappingCategory);
              _item.setPropertyJson(_tmpPropertyJson);
              _item.setModelId(_tmpModelId);
              _result.add(_item);
            }
            // Empty when no row has that parent_id.
            return _result;
          } finally {
            _stmt.close();
          }
        });
  }
}
