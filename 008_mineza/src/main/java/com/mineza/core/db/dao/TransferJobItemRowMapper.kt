/*
 * Copies fourteen columns from the current row, each by label, into the matching fields of a new
 * TransferJobItem. The row carries both tji-prefixed item columns and tj-prefixed columns, so the
 * query must expose every label exactly as it is written here. JDBC getters throw SQLException
 * when a label is absent.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.TransferJobItem
import java.sql.ResultSet

// Reads from the result set captured at construction, not from the invoke parameter
private class TransferJobItemRowMapper(val _rs: ResultSet): (ResultSet) -> TransferJobItem {

    override fun invoke(p1: ResultSet): TransferJobItem {
        val _result = TransferJobItem()
        // getInt and getLong return 0 for SQL NULL, so NULL ids, sizes and counts arrive as 0,
        // while the getString fields src, dest and partialTmpFile can be null.
        val _utilReadResult0 = _rs.getInt("tjiUid")
        _result.uid = _utilReadResult0
        val _utilReadResult1 = _rs.getInt("tjiTjUid")
        _result.tjUid = _utilReadResult1
        val _utilReadResult2 = _rs.getLong("tjTotalSize")
        _result.totalSize = _utilReadResult2
        val _utilReadResult3 = _rs.getLong("tjTransferred")
        _result.transferred = _utilReadResult3
        val _utilReadResult4 = _rs.getInt("tjAttemptCount")
        _result.attemptCount = _utilReadResult4
        val _utilReadResult5 = _rs.getString("tjiSrc")
        _result.src = _utilReadResult5
        val _utilReadResult6 = _rs.getString("tjiDest")
        _result.dest = _utilReadResult6
        val _utilReadResult7 = _rs.getInt("tjiType")
        _result.type = _utilReadResult7
        val _utilReadResult8 = _rs.getInt("tjiStatus")
        _result.status = _utilReadResult8
        val _utilReadResult9 = _rs.getInt("tjiTableId")
        _result.tableId = _utilReadResult9
        val _utilReadResult10 = _rs.getLong("tjiEntityUid")
        _result.entityUid = _utilReadResult10
        val _utilReadResult11 = _rs.getLong("tjiEntityEtag")
        _result.entityEtag = _utilReadResult11
        // No wasNull check follows this read, so a NULL lock id and a stored 0 both give a
        // lockIdToRelease of 0.
        val _utilReadResult12 = _rs.getLong("tjiLockIdToRelease")
        _result.lockIdToRelease = _utilReadResult12
        val _utilReadResult13 = _rs.getString("tjiPartialTmpFile")
        _result.partialTmpFile = _utilReadResult13
        return _result
    }
}
