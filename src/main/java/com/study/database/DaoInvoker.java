package com.study.database;

import function.Function1;

import sqlite.DatabaseConnection;

public final class DaoInvoker implements Function1 {
  public final int mode;

  public final int parentId;

  public DaoInvoker(int parentId, int mode) {
    this.mode = mode;
    this.parentId = parentId;
  }

  @Override
  public final Object invoke(Object obj) {
    int parentId = this.parentId;
    switch (this.mode) {
      case 0:
        return CategoryDAO_Impl.fetchAllDataByParentBridge(parentId, (DatabaseConnection) obj);
      default:
        return ExamDAO_Impl.queryDataByParentId(parentId, (DatabaseConnection) obj);
    }
  }
}
