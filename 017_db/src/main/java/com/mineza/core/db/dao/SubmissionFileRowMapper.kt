/*
 * Turns the current row of a joined query into a ContainerEntryWithTransfer that holds an optional
 * ContainerFile and an optional TransferJobItem. invoke reads the casa-prefixed columns for the
 * file and the tji- and tj-prefixed columns for the transfer item. It attaches each entity only
 * when at least one of that entity's columns is non-null, so a row with no transfer data yields
 * just the file. The mapper keeps one ResultSet and reads whatever row its cursor is on.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.ContainerEntryWithTransfer
import com.mineza.core.db.entities.ContainerFile
import com.mineza.core.db.entities.TransferJobItem
import java.sql.ResultSet

/**
 * Implementing the function type lets an instance be passed wherever a ResultSet-to-entity mapper
 * lambda is expected.
 */
internal class SubmissionFileRowMapper(private val resultSet: ResultSet): (ResultSet) -> ContainerEntryWithTransfer {

    // Columns are read from the captured result set, not from the argument
    override fun invoke(row: ResultSet): ContainerEntryWithTransfer {
        // Counts the null columns of each entity; an entity whose columns are all null is left unset
        var columnIndexOrLabelIndex = 0
        val casaUid = resultSet.getLong("casaUid")
        // wasNull reports only on the getter just called, so it must follow each read directly;
        // getLong returns 0 for SQL NULL, and this check is what tells NULL apart from a real 0.
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val casaSubmissionUid = resultSet.getLong("casaSubmissionUid")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val casaSubmitterUid = resultSet.getLong("casaSubmitterUid")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val casaCaUid = resultSet.getLong("casaCaUid")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val casaClazzUid = resultSet.getLong("casaClazzUid")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val casaMimeType = resultSet.getString("casaMimeType")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val casaFileName = resultSet.getString("casaFileName")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val casaUri = resultSet.getString("casaUri")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val casaSize = resultSet.getInt("casaSize")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val casaTimestamp = resultSet.getLong("casaTimestamp")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val casaDeleted = resultSet.getBoolean("casaDeleted")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        // The value 11 is the number of casa columns read above and must be changed if a column is
        // added or removed. If all eleven are NULL the file is skipped. If only casaUri is set,
        // the count stops at 10 and a ContainerFile is built with zeros, false and nulls
        // elsewhere.
        val casaAllNull = (columnIndexOrLabelIndex == 11)
        // The counter is reset so the transfer item's nulls are counted separately from the
        // file's.
        columnIndexOrLabelIndex = 0
        val tjiUid = resultSet.getInt("tjiUid")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val tjiTjUid = resultSet.getInt("tjiTjUid")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        // tjTotalSize, tjTransferred and tjAttemptCount lack the tji prefix but are still counted
        // toward this entity and stored on TransferJobItem.
        val tjTotalSize = resultSet.getLong("tjTotalSize")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val tjTransferred = resultSet.getLong("tjTransferred")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val tjAttemptCount = resultSet.getInt("tjAttemptCount")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val tjiSrc = resultSet.getString("tjiSrc")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val tjiDest = resultSet.getString("tjiDest")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val tjiType = resultSet.getInt("tjiType")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val tjiStatus = resultSet.getInt("tjiStatus")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val tjiTableId = resultSet.getInt("tjiTableId")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val tjiEntityUid = resultSet.getLong("tjiEntityUid")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val tjiEntityEtag = resultSet.getLong("tjiEntityEtag")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val tjiLockIdToRelease = resultSet.getLong("tjiLockIdToRelease")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        val tjiPartialTmpFile = resultSet.getString("tjiPartialTmpFile")
        columnIndexOrLabelIndex += if(resultSet.wasNull()) 1 else 0
        // The value 14 is the number of transfer columns read above, from tjiUid through
        // tjiPartialTmpFile; with 13 nulls the item is still built.
        val tjiAllNull = (columnIndexOrLabelIndex == 14)
        val _result = ContainerEntryWithTransfer()
        // NULL numeric columns arrive as 0 and a NULL boolean arrives as false, so a built entity
        // may hold these defaults where the row had NULL.
        if(!casaAllNull) {
            val _retEntity = ContainerFile().also{
                it.cfUid = casaUid
                it.cfSubmissionUid = casaSubmissionUid
                it.cfSubmitterUid = casaSubmitterUid
                it.cfCaUid = casaCaUid
                it.cfClazzUid = casaClazzUid
                it.cfMimeType = casaMimeType
                it.cfFileName = casaFileName
                it.cfUri = casaUri
                it.cfSize = casaSize
                it.cfTimestamp = casaTimestamp
                it.cfDeleted = casaDeleted
            }
            _result.containerFile = _retEntity
        }
        // The transfer item is decided independently of the file, so a row can produce either
        // entity, both, or neither.
        if(!tjiAllNull) {
            val _retEntity = TransferJobItem().also{
                it.tjiUid = tjiUid
                it.tjiTjUid = tjiTjUid
                it.tjTotalSize = tjTotalSize
                it.tjTransferred = tjTransferred
                it.tjAttemptCount = tjAttemptCount
                it.tjiSrc = tjiSrc
                it.tjiDest = tjiDest
                it.tjiType = tjiType
                it.tjiStatus = tjiStatus
                it.tjiTableId = tjiTableId
                it.tjiEntityUid = tjiEntityUid
                it.tjiEntityEtag = tjiEntityEtag
                it.tjiLockIdToRelease = tjiLockIdToRelease
                it.tjiPartialTmpFile = tjiPartialTmpFile
            }
            _result.transferJobItem = _retEntity
        }
        // When all 25 columns are NULL, neither property is set on the returned object.
        return _result
    }

}
