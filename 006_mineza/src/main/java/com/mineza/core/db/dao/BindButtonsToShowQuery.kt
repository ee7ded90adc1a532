/*
 * Binds a content entry uid and a platform download flag into an already prepared query and runs
 * it asynchronously. When the query returns a row, it copies that row's five boolean button
 * columns into a new ContentEntryButtonModel and stores it in the caller's result holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntryButtonModel

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

private suspend fun bindButtonsToShowQuery(stmt: PreparedStatement, contentEntryUid: Long,
    platformDownloadEnabled: Boolean, result: Ref.ObjectRef<ContentEntryButtonModel?>) {
    // The uid fills parameters 1, 2, 3 and 6, and the flag fills 4, 5 and 7. These indexes must
    // follow the placeholder order of the SQL the statement was prepared from.
    stmt.setLong(1, contentEntryUid)
    stmt.setLong(2, contentEntryUid)
    stmt.setLong(3, contentEntryUid)
    stmt.setBoolean(4, platformDownloadEnabled)
    stmt.setBoolean(5, platformDownloadEnabled)
    stmt.setLong(6, contentEntryUid)
    stmt.setBoolean(7, platformDownloadEnabled)
    stmt.executeQueryAsyncKmp().useResults{ resultSet ->
        if(resultSet.next()) {
            val showDownloadButton = resultSet.getBoolean("showDownloadButton")
            val showOpenButton = resultSet.getBoolean("showOpenButton")
            val showUpdateButton = resultSet.getBoolean("showUpdateButton")
            val showDeleteButton = resultSet.getBoolean("showDeleteButton")
            val showManageDownloadButton = resultSet.getBoolean("showManageDownloadButton")
            val entity = ContentEntryButtonModel().also {
                it.showDownloadButton = showDownloadButton
                it.showOpenButton = showOpenButton
                it.showUpdateButton = showUpdateButton
                it.showDeleteButton = showDeleteButton
                it.showManageDownloadButton = showManageDownloadButton
            }

            result.element = entity
        }

    }

}
