/*
 * Maps a single query row into a ContainerImportJob and returns it through a shared Ref holder,
 * because the function type returns Unit. The caller creates the Ref, passes it in, and reads
 * element after invoke finishes. ImportJobLiveStatementBlock builds this mapper around its own
 * Ref.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerImportJob
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

// Reads the first row of the result set into a ContainerImportJob for the live result
internal class ImportJobLiveResultMapper(
        private val liveResult: Ref.ObjectRef<ContainerImportJob?>): (ResultSet) -> Unit {

    override fun invoke(resultSet: ResultSet) {
        // With no row, element is left as it was, so a Ref created holding null stays null. Rows
        // after the first are never read.
        if(resultSet.next()) {
            // Columns are read by label, so their order in the query does not matter, but each
            // name must match. Under JDBC, getLong and getInt give 0 for SQL NULL, while getString
            // gives null.
            val tmpCijUid = resultSet.getLong("cijUid")
            val tmpCijContainerUid = resultSet.getLong("cijContainerUid")
            val tmpCijUri = resultSet.getString("cijUri")
            val tmpCijImportMode = resultSet.getInt("cijImportMode")
            val tmpCijContainerBaseDir = resultSet.getString("cijContainerBaseDir")
            val tmpCijContentEntryUid = resultSet.getLong("cijContentEntryUid")
            val tmpCijMimeType = resultSet.getString("cijMimeType")
            val tmpCijSessionId = resultSet.getString("cijSessionId")
            val tmpCijJobStatus = resultSet.getInt("cijJobStatus")
            val tmpCijBytesSoFar = resultSet.getLong("cijBytesSoFar")
            val tmpCijImportCompleted = resultSet.getBoolean("cijImportCompleted")
            val tmpCijContentLength = resultSet.getLong("cijContentLength")
            val tmpCijContainerEntryFileUids = resultSet.getString("cijContainerEntryFileUids")
            val tmpCijConversionParams = resultSet.getString("cijConversionParams")
            val tmpEntity = ContainerImportJob()
            tmpEntity.cijUid = tmpCijUid
            tmpEntity.cijContainerUid = tmpCijContainerUid
            tmpEntity.cijUri = tmpCijUri
            tmpEntity.cijImportMode = tmpCijImportMode
            tmpEntity.cijContainerBaseDir = tmpCijContainerBaseDir
            tmpEntity.cijContentEntryUid = tmpCijContentEntryUid
            tmpEntity.cijMimeType = tmpCijMimeType
            tmpEntity.cijSessionId = tmpCijSessionId
            tmpEntity.cijJobStatus = tmpCijJobStatus
            tmpEntity.cijBytesSoFar = tmpCijBytesSoFar
            tmpEntity.cijImportCompleted = tmpCijImportCompleted
            tmpEntity.cijContentLength = tmpCijContentLength
            tmpEntity.cijContainerEntryFileUids = tmpCijContainerEntryFileUids
            tmpEntity.cijConversionParams = tmpCijConversionParams
            // The holder is written only after every column has been read, so a getter that throws
            // leaves the previous value in place.
            liveResult.element = tmpEntity
        }
    }

}
