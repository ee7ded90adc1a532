/*
 * Runs the given statement as an async query, with no parameters bound here, and returns the Int
 * that com.b.a.a.a.a gives for the ResultSet and ResultSetIntListMapper.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.PreparedStatementExt
import java.sql.PreparedStatement

internal class IntQueryStatementLambda : suspend (PreparedStatement) -> kotlin.Int {

    override suspend fun invoke(p1: PreparedStatement):kotlin.Int {
        val result = PreparedStatementExt.executeQueryAsync(p1)
        return com.b.a.a.a.a(result, ResultSetIntListMapper)
    }
}
