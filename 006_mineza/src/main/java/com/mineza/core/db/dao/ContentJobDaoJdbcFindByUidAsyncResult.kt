/*
 * Builds a ContentJob from the first row of a result set and stores it in the shared ObjectRef for
 * the caller to read after the query finishes.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentJob
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class ContentJobDaoJdbcFindByUidAsyncResult(
    private val result: Ref.ObjectRef<ContentJob?>
) : (ResultSet) -> Unit {
    override fun invoke(resultSet: ResultSet) {
        // Only the first row is used; with no rows result keeps its prior value.
        if (resultSet.next()) {
            // Columns are read by label, so the query must select each of these names; SQL NULL
            // reads as 0 or false here.
            val entity = ContentJob().apply {
                cjUid = resultSet.getLong("cjUid")
                toUri = resultSet.getString("toUri")
                cjProgress = resultSet.getLong("cjProgress")
                cjTotal = resultSet.getLong("cjTotal")
                cjNotificationTitle = resultSet.getString("cjNotificationTitle")
                cjIsMeteredAllowed = resultSet.getBoolean("cjIsMeteredAllowed")
                params = resultSet.getString("params")
            }
            result.element = entity
        }
    }
}
