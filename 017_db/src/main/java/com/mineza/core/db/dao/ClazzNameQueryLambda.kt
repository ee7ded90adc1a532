/*
 * Looks up the name of one clazz by its uid with a read-only, parameterized query, returning null
 * when no row matches, which is StringResultMapper's default.
 */
package com.mineza.core.db.dao

import com.resultset.util.mapping.useResults
import com.mineza.database.RawQuery
import com.mineza.database.extensions.useStatementAsync
import com.mineza.database.jdbc.async.executeQueryAsync

internal class ClazzNameQueryLambda(
        private val jdbcImpl: ClazzDao_JdbcImpl,
        private val clazzUid: Long
) {
    suspend operator fun invoke(): String? {
        val connection = jdbcImpl.database
        val rawQuery = RawQuery("""
        SELECT Clazz.clazzName
          FROM Clazz
         WHERE Clazz.clazzUid = ?
    """, readOnly = true)
        return connection.useStatementAsync(rawQuery) { stmt ->
            stmt.setLong(1, clazzUid)
            stmt.executeQueryAsync().useResults(StringResultMapper)
        }
    }
}
