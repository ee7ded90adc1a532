/*
 * Binds two strings and then two longs to a prepared statement's parameters and runs it through
 * StatementExecutor, returning the Int it reports.
 */
package com.mineza.core.db.dao

import com.mineza.database.ext.statement.StatementExecutor
import java.sql.PreparedStatement

internal class ContentEntryStringsLongsStatement(private val firstText: String,
        private val secondText: String, private val firstValue: Long, private val secondValue: Long) {
    suspend operator fun invoke(p: PreparedStatement): Int {
        // JDBC parameter indexes start at 1, so the SQL's placeholders must appear in the order
        // string, string, long, long.
        p.setString(1, firstText)
        p.setString(2, secondText)
        p.setLong(3, firstValue)
        p.setLong(4, secondValue)
        return StatementExecutor.execute(p)
    }
}
