/*
 * Maps the first result row to a ContentJob by column label and publishes it through liveResult,
 * which the caller owns and reads after the query.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentJob
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class ContentJobDaoJdbcFindLiveDataByUidResult(
    private val liveResult: Ref.ObjectRef<ContentJob?>
) : (ResultSet) -> Unit {
    override fun invoke(resultSet: ResultSet) {
        // Any rows after the first are ignored, and an empty result leaves liveResult untouched.
        if (resultSet.next()) {
            // getLong and getBoolean return 0 and false for SQL NULL, so a NULL column gives those
            // defaults.
            val entity = ContentJob().apply {
                cjUid = resultSet.getLong("cjUid")
                toUri = resultSet.getString("toUri")
                cjProgress = resultSet.getLong("cjProgress")
                cjTotal = resultSet.getLong("cjTotal")
                cjNotificationTitle = resultSet.getString("cjNotificationTitle")
                cjIsMeteredAllowed = resultSet.getBoolean("cjIsMeteredAllowed")
                params = resultSet.getString("params")
            }
            liveResult.element = entity
        }
    }
}
