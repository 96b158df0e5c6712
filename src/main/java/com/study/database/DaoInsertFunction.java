/*
 * Adapts a single-record insert into a one-argument function over a SQLiteConnection. The mode
 * chosen at construction picks the target: 0 the category DAO, 1 the exam DAO, any other value the
 * app DAO. The dao and model passed in must match that mode, or the casts in invoke fail.
 */
package com.study.database;

import kotlin.jvm.functions.Function1;

import com.helper.model.base.BaseHelperAdModelClass;

import foundation.course.database.AppDAO_Impl;
import foundation.course.database.AppModel;

import androidx.sqlite.SQLiteConnection;

public final class DaoInsertFunction implements Function1 {
  public final int mode;

  public final Object dao;

  public final BaseHelperAdModelClass model;

  public DaoInsertFunction(Object dao, BaseHelperAdModelClass model, int mode) {
    this.mode = mode;
    this.dao = dao;
    this.model = model;
  }

  @Override
  public final Object invoke(Object connection) {
    SQLiteConnection _connection = (SQLiteConnection) connection;
    switch (mode) {
      case 0:
        return CategoryDAO_Impl.insertOnlySingleRecordBridge((CategoryDAO_Impl) this.dao, (StudyCategoryModel) this.model, _connection);
      case 1:
        return ((ExamDAO_Impl) this.dao).performInsertOnlySingleRecord((ExamModel) this.model, _connection);
      default:
        return AppDAO_Impl.callInsertSingleRecord((AppDAO_Impl) this.dao, (AppModel) this.model, _connection);
    }
  }
}
