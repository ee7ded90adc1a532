/*
 * Turns each row of a result set into a TransferJobItem through ResultSetMapper.mapRowList and
 * returns them as a list, filling fourteen fields from columns named by label.
 */
package com.mineza.core.db.dao

import com.dbmapper.resultset.ext.ResultSetMapper
import com.mineza.core.db.entities.TransferJobItem
import java.sql.ResultSet

internal object TransferJobListMapper: (ResultSet)->List<TransferJobItem>{

    override fun invoke(resultSet: ResultSet): List<TransferJobItem> {
        return ResultSetMapper.mapRowList(resultSet) {
            // Every column is read by label, so the query's select list must expose each name used
            // below, both the tji-prefixed and the tj-prefixed ones.
            TransferJobItem().apply {
                // For SQL NULL, JDBC getInt and getLong return 0, so these numeric fields cannot
                // tell NULL from a stored zero.
                tjiUid = resultSet.getInt("tjiUid")
                tjiTjUid = resultSet.getInt("tjiTjUid")
                tjTotalSize = resultSet.getLong("tjTotalSize")
                tjTransferred = resultSet.getLong("tjTransferred")
                tjAttemptCount = resultSet.getInt("tjAttemptCount")
                // getString returns null for SQL NULL, so this field and the other string fields
                // can be null.
                tjiSrc = resultSet.getString("tjiSrc")
                tjiDest = resultSet.getString("tjiDest")
                tjiType = resultSet.getInt("tjiType")
                tjiStatus = resultSet.getInt("tjiStatus")
                tjiTableId = resultSet.getInt("tjiTableId")
                tjiEntityUid = resultSet.getLong("tjiEntityUid")
                tjiEntityEtag = resultSet.getLong("tjiEntityEtag")
                tjiLockIdToRelease = resultSet.getLong("tjiLockIdToRelease")
                tjiPartialTmpFile = resultSet.getString("tjiPartialTmpFile")
            }
        }
    }

}
