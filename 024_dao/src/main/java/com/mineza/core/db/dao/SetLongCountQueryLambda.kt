/*
 * Binds uid as the only parameter, runs the query asynchronously and reads a single Int from the
 * result through IntResultMapper, which takes it from column one.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.ext.mapSingle
import com.mineza.db.jdbc.ext.executeQueryAsync
import java.sql.PreparedStatement

internal class SetLongCountQueryLambda(private val uid: Long) : suspend (PreparedStatement) -> Int {

    override suspend fun invoke(p1: PreparedStatement): Int {
        p1.setLong(1, uid)
        return p1.executeQueryAsync().mapSingle(IntResultMapper) as Int
    }
}
