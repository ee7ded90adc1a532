/*
 * Turns a query result into ContainerWithContentEntry objects, one per row, adding each to a list
 * held in a Ref.ObjectRef. As a (ResultSet) -> Unit it can be handed to any code that takes a
 * result-set callback; running the query and closing the set are left to that code.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerWithContentEntry
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * Silences warnings for the underscore-prefixed local names used throughout.
 */
@Suppress("LocalVariableName")
internal class FindKhanContainersResultReader(private val result: Ref.ObjectRef<MutableList<ContainerWithContentEntry>>): (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    // Expects a set positioned before its first row; it reads to the end, and an empty set adds
    // nothing to the list.
    while(_resultSet.next()) {
      // entryId and sourceUrl are read on top of the Container columns, so the query must return
      // both labels as well.
      val tmpEntryId = _resultSet.getString("entryId")
      val tmpSourceUrl = _resultSet.getString("sourceUrl")
      val tmpContainerUid = _resultSet.getLong("containerUid")
      val tmpCntLocalCsn = _resultSet.getLong("cntLocalCsn")
      val tmpCntMasterCsn = _resultSet.getLong("cntMasterCsn")
      val tmpCntLastModBy = _resultSet.getInt("cntLastModBy")
      val tmpCntLct = _resultSet.getLong("cntLct")
      val tmpFileSize = _resultSet.getLong("fileSize")
      val tmpContainerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
      val tmpCntLastModified = _resultSet.getLong("cntLastModified")
      val tmpMimeType = _resultSet.getString("mimeType")
      val tmpRemarks = _resultSet.getString("remarks")
      val tmpMobileOptimized = _resultSet.getBoolean("mobileOptimized")
      val tmpCntNumEntries = _resultSet.getInt("cntNumEntries")
      val _entity = ContainerWithContentEntry()
      _entity.entryId = tmpEntryId
      _entity.sourceUrl = tmpSourceUrl
      _entity.containerUid = tmpContainerUid
      _entity.cntLocalCsn = tmpCntLocalCsn
      _entity.cntMasterCsn = tmpCntMasterCsn
      _entity.cntLastModBy = tmpCntLastModBy
      _entity.cntLct = tmpCntLct
      _entity.fileSize = tmpFileSize
      _entity.containerContentEntryUid = tmpContainerContentEntryUid
      _entity.cntLastModified = tmpCntLastModified
      _entity.mimeType = tmpMimeType
      _entity.remarks = tmpRemarks
      _entity.mobileOptimized = tmpMobileOptimized
      _entity.cntNumEntries = tmpCntNumEntries
      result.element.add(_entity)
    }
  }
}
