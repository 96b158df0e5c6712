/*
 * Wraps a fetch of all rows under one parent id as a function of a SQLiteConnection; mode 0 reads
 * through the category DAO and any other mode through the exam DAO.
 */
package com.study.database;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

public final class DaoInvoker implements Function1 {
  public final int mode;

  public final int parentId;

  public DaoInvoker(int parentId, int mode) {
    this.mode = mode;
    this.parentId = parentId;
  }

  @Override
  public final Object invoke(Object connection) {
    switch (this.mode) {
      case 0:
        return CategoryDAO_Impl.fetchAllDataByParentBridge(parentId, (SQLiteConnection) connection);
      default:
        return ExamDAO_Impl.performFetchAllDataByParentId(parentId, (SQLiteConnection) connection);
    }
  }
}
