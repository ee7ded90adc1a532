/*
 * Builds a TransferJobProgress from the current row: three summary columns go straight onto it,
 * and ten TransferJob columns are read with NULL tracking. The nested TransferJob is attached only
 * if at least one of its columns was non-null; otherwise transferJob keeps whatever value
 * TransferJobProgress starts with. Columns come from the ResultSet passed to the constructor.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.TransferJobProgress
import com.mineza.lib.db.entities.TransferJob
import java.sql.ResultSet

internal class TransferJobProgressRowMapper(
    private val resultSet: ResultSet
) : (ResultSet) -> TransferJobProgress {
    public override fun invoke(p1: ResultSet): TransferJobProgress {
        // Summary columns have no wasNull checks, so a NULL totalSize or transferred arrives as 0
        // and a NULL latestErrorStr as null.
        val totalSize = resultSet.getLong("totalSize")
        val transferred = resultSet.getLong("transferred")
        val latestErrorStr = resultSet.getString("latestErrorStr")
        var nullCount = 0
        val tjUid = resultSet.getInt("tjUid")
        if(resultSet.wasNull()) {nullCount++}
        val tjType = resultSet.getInt("tjType")
        if(resultSet.wasNull()) {nullCount++}
        val tjStatus = resultSet.getInt("tjStatus")
        if(resultSet.wasNull()) {nullCount++}
        val tjName = resultSet.getString("tjName")
        if(resultSet.wasNull()) {nullCount++}
        val tjUuid = resultSet.getString("tjUuid")
        if(resultSet.wasNull()) {nullCount++}
        val tjTableId = resultSet.getInt("tjTableId")
        if(resultSet.wasNull()) {nullCount++}
        val tjEntityUid = resultSet.getLong("tjEntityUid")
        if(resultSet.wasNull()) {nullCount++}
        val tjTimeCreated = resultSet.getLong("tjTimeCreated")
        if(resultSet.wasNull()) {nullCount++}
        val tjCreationType = resultSet.getInt("tjCreationType")
        if(resultSet.wasNull()) {nullCount++}
        val tjOiUid = resultSet.getLong("tjOiUid")
        if(resultSet.wasNull()) {nullCount++}
        // True only when all ten tj columns were NULL; e.g. 9 NULLs with a non-null tjName still
        // attaches a job with zeroed numbers.
        val transferJob_isAllNulls = nullCount == 10
        val _mapped = TransferJobProgress()
        _mapped.totalSize = totalSize
        _mapped.transferred = transferred
        _mapped.latestErrorStr = latestErrorStr

        val _mapped_transferJob = TransferJob()
        _mapped_transferJob.tjUid = tjUid
        _mapped_transferJob.tjType = tjType
        _mapped_transferJob.tjStatus = tjStatus
        _mapped_transferJob.tjName = tjName
        _mapped_transferJob.tjUuid = tjUuid
        _mapped_transferJob.tjTableId = tjTableId
        _mapped_transferJob.tjEntityUid = tjEntityUid
        _mapped_transferJob.tjTimeCreated = tjTimeCreated
        _mapped_transferJob.tjCreationType = tjCreationType
        _mapped_transferJob.tjOiUid = tjOiUid

        if (!transferJob_isAllNulls) {
            _mapped.transferJob = _mapped_transferJob
        }
        return _mapped
    }
}
