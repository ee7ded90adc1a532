/*
 * Copies the ten tj columns of the current row, read from the ResultSet given to the constructor,
 * onto a new TransferJob. No NULL tracking is done, so a job is always returned; a NULL numeric
 * column becomes 0 and a NULL tjName or tjUuid becomes null.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.TransferJob
import java.sql.ResultSet

internal class TransferJobRowMapper(
    private val resultSet: ResultSet
) : (ResultSet) -> TransferJob {
    public override fun invoke(p1: ResultSet): TransferJob {
        // Column labels must match the query's select names exactly; JDBC getters throw
        // SQLException for an unknown label.
        val tjUid = resultSet.getInt("tjUid")
        val tjType = resultSet.getInt("tjType")
        val tjStatus = resultSet.getInt("tjStatus")
        val tjName = resultSet.getString("tjName")
        val tjUuid = resultSet.getString("tjUuid")
        val tjTableId = resultSet.getInt("tjTableId")
        val tjEntityUid = resultSet.getLong("tjEntityUid")
        val tjTimeCreated = resultSet.getLong("tjTimeCreated")
        val tjCreationType = resultSet.getInt("tjCreationType")
        val tjOiUid = resultSet.getLong("tjOiUid")
        val _mapped = TransferJob()
        _mapped.tjUid = tjUid
        _mapped.tjType = tjType
        _mapped.tjStatus = tjStatus
        _mapped.tjName = tjName
        _mapped.tjUuid = tjUuid
        _mapped.tjTableId = tjTableId
        _mapped.tjEntityUid = tjEntityUid
        _mapped.tjTimeCreated = tjTimeCreated
        _mapped.tjCreationType = tjCreationType
        _mapped.tjOiUid = tjOiUid

        return _mapped
    }
}
