/*
 * Turns one result-set row into a ContainerEntryWithTransfer that holds an optional ContainerFile,
 * built from the casa-prefixed columns, and an optional TransferJobItem, built from the tji- and
 * tj-prefixed columns. Each column is read by label into a local and paired with a flag that tells
 * whether it was SQL NULL. The flags of each group are combined, and an embedded object is created
 * and filled only from its own group's values. ListResultMapper builds this mapper with the same
 * result set it then walks, so the values come from whichever row that set is positioned on.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ContainerFile
import com.mineza.core.db.entities.TransferJobItem
import com.mineza.model.db.composites.ContainerEntryWithTransfer
import java.sql.ResultSet

internal class ContainerEntryRowMapper(private val resultSet: ResultSet)
    : (ResultSet) -> ContainerEntryWithTransfer {
    override fun invoke(p1: ResultSet): ContainerEntryWithTransfer {
        var colIndexVal_casaUid = 0L
        colIndexVal_casaUid = resultSet.getLong("casaUid")
        // getLong returns 0 for SQL NULL, so wasNull is needed to tell NULL from a real 0. The ==
        // 0L check short-circuits, so wasNull runs only when the value is 0, the one case where
        // NULL is possible. wasNull reports on the last column read, so it must run before the
        // next getter.
        val isNull_casaUid = (colIndexVal_casaUid == 0L && resultSet.wasNull())

        var colIndexVal_casaSubmissionUid = 0L
        colIndexVal_casaSubmissionUid = resultSet.getLong("casaSubmissionUid")
        val isNull_casaSubmissionUid = (colIndexVal_casaSubmissionUid == 0L && resultSet
                .wasNull())

        var colIndexVal_casaSubmitterUid = 0L
        colIndexVal_casaSubmitterUid = resultSet.getLong("casaSubmitterUid")
        val isNull_casaSubmitterUid = (colIndexVal_casaSubmitterUid == 0L && resultSet
                .wasNull())

        var colIndexVal_casaCaUid = 0L
        colIndexVal_casaCaUid = resultSet.getLong("casaCaUid")
        val isNull_casaCaUid = (colIndexVal_casaCaUid == 0L && resultSet.wasNull())

        var colIndexVal_casaClazzUid = 0L
        colIndexVal_casaClazzUid = resultSet.getLong("casaClazzUid")
        val isNull_casaClazzUid = (colIndexVal_casaClazzUid == 0L && resultSet.wasNull())

        // getString already yields null for SQL NULL, so the flag comes straight from wasNull with
        // no value shortcut.
        var colIndexVal_casaMimeType: String? = null
        colIndexVal_casaMimeType = resultSet.getString("casaMimeType")
        val isNull_casaMimeType = resultSet.wasNull()

        var colIndexVal_casaFileName: String? = null
        colIndexVal_casaFileName = resultSet.getString("casaFileName")
        val isNull_casaFileName = resultSet.wasNull()

        var colIndexVal_casaUri: String? = null
        colIndexVal_casaUri = resultSet.getString("casaUri")
        val isNull_casaUri = resultSet.wasNull()

        var colIndexVal_casaSize = 0
        colIndexVal_casaSize = resultSet.getInt("casaSize")
        val isNull_casaSize = (colIndexVal_casaSize == 0 && resultSet.wasNull())

        var colIndexVal_casaTimestamp = 0L
        colIndexVal_casaTimestamp = resultSet.getLong("casaTimestamp")
        val isNull_casaTimestamp = (colIndexVal_casaTimestamp == 0L && resultSet.wasNull())

        // For booleans the shortcut value is false: a NULL casaDeleted reads as false, and only
        // then is wasNull consulted.
        var colIndexVal_casaDeleted = false
        colIndexVal_casaDeleted = resultSet.getBoolean("casaDeleted")
        val isNull_casaDeleted = (colIndexVal_casaDeleted == false && resultSet.wasNull())

        // The embedded entity is only created when at least one of its columns is non-null
        val ContainerFile_isNull = (isNull_casaUid && isNull_casaSubmissionUid && isNull_casaSubmitterUid &&
                isNull_casaCaUid && isNull_casaClazzUid && isNull_casaMimeType && isNull_casaFileName &&
                isNull_casaUri && isNull_casaSize && isNull_casaTimestamp && isNull_casaDeleted)


        // This group mixes tji- and tj-prefixed labels (tjTotalSize, tjTransferred,
        // tjAttemptCount). All fourteen columns are read by label, so the query must supply each
        // one, or the getter throws SQLException.
        var colIndexVal_tjiUid = 0
        colIndexVal_tjiUid = resultSet.getInt("tjiUid")
        val isNull_tjiUid = (colIndexVal_tjiUid == 0 && resultSet.wasNull())

        var colIndexVal_tjiTjUid = 0
        colIndexVal_tjiTjUid = resultSet.getInt("tjiTjUid")
        val isNull_tjiTjUid = (colIndexVal_tjiTjUid == 0 && resultSet.wasNull())

        var colIndexVal_tjTotalSize = 0L
        colIndexVal_tjTotalSize = resultSet.getLong("tjTotalSize")
        val isNull_tjTotalSize = (colIndexVal_tjTotalSize == 0L && resultSet.wasNull())

        var colIndexVal_tjTransferred = 0L
        colIndexVal_tjTransferred = resultSet.getLong("tjTransferred")
        val isNull_tjTransferred = (colIndexVal_tjTransferred == 0L && resultSet.wasNull())

        var colIndexVal_tjAttemptCount = 0
        colIndexVal_tjAttemptCount = resultSet.getInt("tjAttemptCount")
        val isNull_tjAttemptCount = (colIndexVal_tjAttemptCount == 0 && resultSet.wasNull())

        var colIndexVal_tjiSrc: String? = null
        colIndexVal_tjiSrc = resultSet.getString("tjiSrc")
        val isNull_tjiSrc = resultSet.wasNull()

        var colIndexVal_tjiDest: String? = null
        colIndexVal_tjiDest = resultSet.getString("tjiDest")
        val isNull_tjiDest = resultSet.wasNull()

        var colIndexVal_tjiType = 0
        colIndexVal_tjiType = resultSet.getInt("tjiType")
        val isNull_tjiType = (colIndexVal_tjiType == 0 && resultSet.wasNull())

        var colIndexVal_tjiStatus = 0
        colIndexVal_tjiStatus = resultSet.getInt("tjiStatus")
        val isNull_tjiStatus = (colIndexVal_tjiStatus == 0 && resultSet.wasNull())

        var colIndexVal_tjiTableId = 0
        colIndexVal_tjiTableId = resultSet.getInt("tjiTableId")
        val isNull_tjiTableId = (colIndexVal_tjiTableId == 0 && resultSet.wasNull())

        var colIndexVal_tjiEntityUid = 0L
        colIndexVal_tjiEntityUid = resultSet.getLong("tjiEntityUid")
        val isNull_tjiEntityUid = (colIndexVal_tjiEntityUid == 0L && resultSet.wasNull())

        var colIndexVal_tjiEntityEtag = 0L
        colIndexVal_tjiEntityEtag = resultSet.getLong("tjiEntityEtag")
        val isNull_tjiEntityEtag = (colIndexVal_tjiEntityEtag == 0L && resultSet.wasNull())

        var colIndexVal_tjiLockIdToRelease = 0L
        colIndexVal_tjiLockIdToRelease = resultSet.getLong("tjiLockIdToRelease")
        val isNull_tjiLockIdToRelease = (colIndexVal_tjiLockIdToRelease == 0L && resultSet
                .wasNull())

        var colIndexVal_tjiPartialTmpFile: String? = null
        colIndexVal_tjiPartialTmpFile = resultSet.getString("tjiPartialTmpFile")
        val isNull_tjiPartialTmpFile = resultSet.wasNull()

        // One non-NULL column among the fourteen is enough to make this false, even a real 0, such
        // as tjiStatus = 0 with wasNull false.
        val TransferJobItem_isNull = (isNull_tjiUid && isNull_tjiTjUid && isNull_tjTotalSize &&
                isNull_tjTransferred && isNull_tjAttemptCount && isNull_tjiSrc && isNull_tjiDest &&
                isNull_tjiType && isNull_tjiStatus && isNull_tjiTableId && isNull_tjiEntityUid &&
                isNull_tjiEntityEtag && isNull_tjiLockIdToRelease &&
                isNull_tjiPartialTmpFile)


        // When both groups are entirely NULL, the result is a bare ContainerEntryWithTransfer
        // whose containerFile and transferJobItem keep the class defaults.
        return ContainerEntryWithTransfer().apply {
            // Example: if every casa column is NULL except casaFileName, a ContainerFile is still
            // built with that fileName, 0 in each numeric field, null mimeType and uri, and
            // deleted false.
            if(!ContainerFile_isNull) {
                this.containerFile = ContainerFile().apply {
                    uid = colIndexVal_casaUid
                    submissionUid = colIndexVal_casaSubmissionUid
                    submitterUid = colIndexVal_casaSubmitterUid
                    caUid = colIndexVal_casaCaUid
                    clazzUid = colIndexVal_casaClazzUid
                    mimeType = colIndexVal_casaMimeType
                    fileName = colIndexVal_casaFileName
                    uri = colIndexVal_casaUri
                    size = colIndexVal_casaSize
                    timestamp = colIndexVal_casaTimestamp
                    deleted = colIndexVal_casaDeleted
                }
            }
            // Example: with tjTotalSize = 500 and every other transfer column NULL, the item is
            // built with totalSize 500, uid 0 and null src, dest and partialTmpFile.
            if(!TransferJobItem_isNull) {
                this.transferJobItem = TransferJobItem().apply {
                    uid = colIndexVal_tjiUid
                    transferJobUid = colIndexVal_tjiTjUid
                    totalSize = colIndexVal_tjTotalSize
                    transferred = colIndexVal_tjTransferred
                    attemptCount = colIndexVal_tjAttemptCount
                    src = colIndexVal_tjiSrc
                    dest = colIndexVal_tjiDest
                    type = colIndexVal_tjiType
                    status = colIndexVal_tjiStatus
                    tableId = colIndexVal_tjiTableId
                    entityUid = colIndexVal_tjiEntityUid
                    entityEtag = colIndexVal_tjiEntityEtag
                    lockIdToRelease = colIndexVal_tjiLockIdToRelease
                    partialTmpFile = colIndexVal_tjiPartialTmpFile
                }
            }
        }
    }
}
