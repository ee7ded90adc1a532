/*
 * Binds the uid as the statement's first parameter, runs the query asynchronously and maps the
 * first row to a CourseGroupSet, or null when none returns.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement
import com.mineza.door.jdbc.ext.executeQueryAsync
import com.shared.util.ext.useResults
import com.mineza.core.db.entities.CourseGroupSet

internal class CourseGroupSetByUidQuery2(
    private var uid: Long,
) : suspend (PreparedStatement) -> CourseGroupSet? {

    override suspend fun invoke(_stmt: PreparedStatement): CourseGroupSet? {
        _stmt.setLong(1, uid)
        return _stmt.executeQueryAsync().useResults(CourseGroupSetMapperCallback)
    }
}
