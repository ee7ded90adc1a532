/*
 * Binds a username to a prepared count query, runs it asynchronously and copies the first column
 * of the first row into the caller's IntRef. If no row comes back, the ref keeps its earlier
 * value.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class FindByUsernameCountStatement(
    private val username: String,
    private val result: Ref.IntRef,
) : suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(stmt: PreparedStatement) {
        stmt.setString(1, username)
        stmt.executeQueryAsyncKmp().useResults { resultSet ->
            if(resultSet.next()) {
                result.element  = resultSet.getInt(1)
            }

        }
    }
}
