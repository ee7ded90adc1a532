/*
 * Builds a ContentJobItem from the first row of a result set and publishes it through the
 * liveResult holder shared with GetJobItemByUidLiveLambda.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentJobItem

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

internal class GetJobItemByUidLiveResultLambda(private val
        liveResult: Ref.ObjectRef<ContentJobItem?>): Function1<ResultSet, Unit> {
  public override fun invoke(_resultSet: ResultSet) {
    // Rows after the first are never read; with an empty result, liveResult.element keeps whatever
    // value it held before.
    if(_resultSet.next()) {
      // Each getter looks its column up by label, so the SQL must return columns named exactly
      // like these; an unknown label throws SQLException.
      val cjiUid = _resultSet.getLong("cjiUid")
      val cjiJobUid = _resultSet.getLong("cjiJobUid")
      // sourceUri and cjiUploadSessionUid may come back null, but the Long, Int and Boolean
      // getters turn SQL NULL into 0 or false, hiding whether a value was stored.
      val sourceUri = _resultSet.getString("sourceUri")
      val cjiIsLeaf = _resultSet.getBoolean("cjiIsLeaf")
      val cjiContentEntryUid = _resultSet.getLong("cjiContentEntryUid")
      val cjiParentContentEntryUid = _resultSet.getLong("cjiParentContentEntryUid")
      val cjiContainerUid = _resultSet.getLong("cjiContainerUid")
      val cjiItemProgress = _resultSet.getLong("cjiItemProgress")
      val cjiItemTotal = _resultSet.getLong("cjiItemTotal")
      val cjiRecursiveProgress = _resultSet.getLong("cjiRecursiveProgress")
      val cjiRecursiveTotal = _resultSet.getLong("cjiRecursiveTotal")
      val cjiStatus = _resultSet.getInt("cjiStatus")
      val cjiRecursiveStatus = _resultSet.getInt("cjiRecursiveStatus")
      val cjiConnectivityNeeded = _resultSet.getBoolean("cjiConnectivityNeeded")
      val cjiPluginId = _resultSet.getInt("cjiPluginId")
      val cjiAttemptCount = _resultSet.getInt("cjiAttemptCount")
      val cjiParentCjiUid = _resultSet.getLong("cjiParentCjiUid")
      val cjiServerJobId = _resultSet.getLong("cjiServerJobId")
      val cjiStartTime = _resultSet.getLong("cjiStartTime")
      val cjiFinishTime = _resultSet.getLong("cjiFinishTime")
      val cjiUploadSessionUid = _resultSet.getString("cjiUploadSessionUid")
      val cjiContentDeletedOnCancellation = _resultSet.getBoolean("cjiContentDeletedOnCancellation")
      val cjiContainerProcessed = _resultSet.getBoolean("cjiContainerProcessed")
      // The entity is created only after all 23 columns are read, so a failure part-way never
      // leaves a partial object in liveResult.
      val _entity = ContentJobItem()
      _entity.cjiUid = cjiUid
      _entity.cjiJobUid = cjiJobUid
      _entity.sourceUri = sourceUri
      _entity.cjiIsLeaf = cjiIsLeaf
      _entity.cjiContentEntryUid = cjiContentEntryUid
      _entity.cjiParentContentEntryUid = cjiParentContentEntryUid
      _entity.cjiContainerUid = cjiContainerUid
      _entity.cjiItemProgress = cjiItemProgress
      _entity.cjiItemTotal = cjiItemTotal
      _entity.cjiRecursiveProgress = cjiRecursiveProgress
      _entity.cjiRecursiveTotal = cjiRecursiveTotal
      _entity.cjiStatus = cjiStatus
      _entity.cjiRecursiveStatus = cjiRecursiveStatus
      _entity.cjiConnectivityNeeded = cjiConnectivityNeeded
      _entity.cjiPluginId = cjiPluginId
      _entity.cjiAttemptCount = cjiAttemptCount
      _entity.cjiParentCjiUid = cjiParentCjiUid
      _entity.cjiServerJobId = cjiServerJobId
      _entity.cjiStartTime = cjiStartTime
      _entity.cjiFinishTime = cjiFinishTime
      _entity.cjiUploadSessionUid = cjiUploadSessionUid
      _entity.cjiContentDeletedOnCancellation = cjiContentDeletedOnCancellation
      _entity.cjiContainerProcessed = cjiContainerProcessed
      // Because invoke returns Unit, writing to this shared ObjectRef is the only way the mapped
      // item leaves this class.
      liveResult.element = _entity
    }
  }
}
