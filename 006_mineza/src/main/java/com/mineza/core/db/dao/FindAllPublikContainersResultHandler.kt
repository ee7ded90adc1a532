/*
 * Turns every row of a Container query result into a Container and appends it to the list held in
 * the caller's shared Ref. Columns are read by name, so the query may return them in any order but
 * must include all twelve. An empty result set leaves the list as it was.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

public class FindAllPublikContainersResultHandler(
  public val result: Ref.ObjectRef<List<Container>>
) : Function1<ResultSet, Unit> {
  public override fun invoke(_resultSet: ResultSet) {
    // For SQL NULL, the JDBC getters give 0 for numbers and false for booleans, while getString
    // gives null.
    while(_resultSet.next()) {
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
      // A new Container is made for each row and added through a cast to MutableList, so the
      // caller must place a mutable list in result before the query runs.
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
      (result.element as MutableList<Container>).add(_entity)
    }
  }
}
