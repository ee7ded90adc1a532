/*
 * Runs a caller-prepared SQL statement with parameters bound by position, and writes what the rows
 * yield into Kotlin Ref holders instead of returning it. The caller reads each Ref's element after
 * the suspend call returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntryContentJobItemParams
import com.mineza.lib.db.entities.DownloadJobSizeInfo
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * Appends one ContentEntryContentJobItemParams per row to the list already in result. Earlier
 * entries stay, and an empty result adds nothing. Columns are read by name, so the SQL must alias
 * them exactly.
 */
suspend fun loadContentJobItemParams(
    stmt: PreparedStatement,
    parentUid: Long,
    limit: Int,
    offset: Int,
    result: Ref.ObjectRef<MutableList<ContentEntryContentJobItemParams>>
) {
    // Binds parentUid, limit and offset to positions 1 to 3, so the statement's placeholders must
    // follow that order.
    stmt.setLong(1, parentUid)
    stmt.setInt(2, limit)
    stmt.setInt(3, offset)
    stmt.executeQueryAsyncKmp().useResults { resultSet ->
        while(resultSet.next()) {
            result.element.add(
               ContentEntryContentJobItemParams().apply{
                   contentEntryUid =
                       resultSet.getLong("contentEntryUid")
                   leaf =
                       resultSet.getBoolean("leaf")
                   mostRecentContainerUid =
                       resultSet.getLong("mostRecentContainerUid")
                   mostRecentContainerSize =
                       resultSet.getLong("mostRecentContainerSize")
               }
            )
        }
    }
}

suspend fun countNumberOfChildren(
    stmt: PreparedStatement,
    parentUid: Long,
    result: Ref.IntRef
) {
    stmt.setLong(1, parentUid)
    stmt.executeQueryAsyncKmp().useResults { resultSet ->
        if(resultSet.next()) {
            result.element = resultSet.getInt(1)
        }
    }
}

suspend fun loadRecursiveDownloadTotals(
    stmt: PreparedStatement,
    contentEntryUid: Long,
    result: Ref.ObjectRef<DownloadJobSizeInfo?>
) {
    stmt.setLong(1, contentEntryUid)
    stmt.executeQueryAsyncKmp().useResults { resultSet ->
        if(resultSet.next()) {
            result.element = DownloadJobSizeInfo().apply {
                numEntries = resultSet.getInt("numEntries")
                totalSize = resultSet.getLong("totalSize")
            }
        }
    }
}
