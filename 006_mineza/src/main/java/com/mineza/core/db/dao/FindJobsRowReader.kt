/*
 * Reads every row of a result set into ContainerImportJob entities and appends them, in the order
 * the driver returns them, to the list held in the shared Ref. FindJobsStatementHandler creates it
 * after executing the query, and findJobsQuery has already put an empty list in the holder, which
 * is why the append can use !!.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerImportJob
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
internal class FindJobsRowReader(
    private val liveResult: Ref.ObjectRef<MutableList<ContainerImportJob>>  
) : Function1<ResultSet, Unit> {
  override fun invoke(_resultSet: ResultSet): Unit {
    // Unlike the single-row readers, this loops until next() returns false; with the query's LIMIT
    // 10 the list grows by at most ten entries per call.
    while(_resultSet.next()) {
        // Reading by label throws if a column is absent; NULL numeric or boolean columns become 0
        // or false, while NULL strings stay null.
        val cijUid_tmpVal = _resultSet.getLong("cijUid")
        val cijContainerUid_tmpVal = _resultSet.getLong("cijContainerUid")
        val cijUri_tmpVal = _resultSet.getString("cijUri")
        val cijImportMode_tmpVal = _resultSet.getInt("cijImportMode")
        val cijContainerBaseDir_tmpVal = _resultSet.getString("cijContainerBaseDir")
        val cijContentEntryUid_tmpVal = _resultSet.getLong("cijContentEntryUid")
        val cijMimeType_tmpVal = _resultSet.getString("cijMimeType")
        val cijSessionId_tmpVal = _resultSet.getString("cijSessionId")
        val cijJobStatus_tmpVal = _resultSet.getInt("cijJobStatus")
        val cijBytesSoFar_tmpVal = _resultSet.getLong("cijBytesSoFar")
        val cijImportCompleted_tmpVal = _resultSet.getBoolean("cijImportCompleted")
        val cijContentLength_tmpVal = _resultSet.getLong("cijContentLength")
        val cijContainerEntryFileUids_tmpVal = _resultSet.getString("cijContainerEntryFileUids")
        val cijConversionParams_tmpVal = _resultSet.getString("cijConversionParams")
        val entity = ContainerImportJob().apply {
            cijUid = cijUid_tmpVal
            cijContainerUid = cijContainerUid_tmpVal
            cijUri = cijUri_tmpVal
            cijImportMode = cijImportMode_tmpVal
            cijContainerBaseDir = cijContainerBaseDir_tmpVal
            cijContentEntryUid = cijContentEntryUid_tmpVal
            cijMimeType = cijMimeType_tmpVal
            cijSessionId = cijSessionId_tmpVal
            cijJobStatus = cijJobStatus_tmpVal
            cijBytesSoFar = cijBytesSoFar_tmpVal
            cijImportCompleted = cijImportCompleted_tmpVal
            cijContentLength = cijContentLength_tmpVal
            cijContainerEntryFileUids = cijContainerEntryFileUids_tmpVal
            cijConversionParams = cijConversionParams_tmpVal
        }
        liveResult.element!!.add(entity)
    }
  }
}
