/*
 * Reads at most the first row of a query result into a new Container and stores it in the caller's
 * Ref. Any further rows are ignored. When there is no row, result.element keeps whatever value the
 * caller gave it, such as null.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

public class FindByUidResultHandler(
  public val result: Ref.ObjectRef<Container>
) : Function1<ResultSet, Unit> {
  public override fun invoke(_resultSet: ResultSet) {
    // The if, not a while, means a result of three rows still yields only the first row's
    // Container.
    if(_resultSet.next()) {
      // For SQL NULL, the JDBC getters give 0 or false for numeric and boolean columns, while
      // getString gives null.
      val tmp_containerUid = _resultSet.getLong("containerUid")
      val tmp_cntLocalCsn = _resultSet.getLong("cntLocalCsn")
      val tmp_cntMasterCsn = _resultSet.getLong("cntMasterCsn")
      val tmp_cntLastModBy = _resultSet.getInt("cntLastModBy")
      val tmp_cntLct = _resultSet.getLong("cntLct")
      val tmp_fileSize = _resultSet.getLong("fileSize")
      val tmp_containerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
      val tmp_cntLastModified = _resultSet.getLong("cntLastModified")
      val tmp_mimeType = _resultSet.getString("mimeType")
      val tmp_remarks = _resultSet.getString("remarks")
      val tmp_mobileOptimized = _resultSet.getBoolean("mobileOptimized")
      val tmp_cntNumEntries = _resultSet.getInt("cntNumEntries")
      val _entity = Container()
      _entity.containerUid = tmp_containerUid
      _entity.cntLocalCsn = tmp_cntLocalCsn
      _entity.cntMasterCsn = tmp_cntMasterCsn
      _entity.cntLastModBy = tmp_cntLastModBy
      _entity.cntLct = tmp_cntLct
      _entity.fileSize = tmp_fileSize
      _entity.containerContentEntryUid = tmp_containerContentEntryUid
      _entity.cntLastModified = tmp_cntLastModified
      _entity.mimeType = tmp_mimeType
      _entity.remarks = tmp_remarks
      _entity.mobileOptimized = tmp_mobileOptimized
      _entity.cntNumEntries = tmp_cntNumEntries
      // This assignment replaces the Ref's value outright, unlike the list handlers, which append
      // to a list.
      result.element = _entity
    }
  }
}
