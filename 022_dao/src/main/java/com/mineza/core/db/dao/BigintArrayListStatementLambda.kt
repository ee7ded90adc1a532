/*
 * Binds fourteen positional parameters on a prepared statement, runs it through the suspending
 * executor and maps every result row with QueryResultRowMapper into a list. The SQL must expect
 * the parameters in this order: the two keys, then twice the keys swapped followed by the key list
 * as a BIGINT array, then both flags, the cutoff twice, and finally offset and page size.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.resultset.mapResultSet
import com.mineza.jdbc.ext.createSqlArray
import com.mineza.jdbc.statement.async.SuspendingStatementExecutor
import com.mineza.lib.db.rows.QueryResultRow
import java.sql.PreparedStatement

/*
 * Lambda to run a statement and map the result rows
 */
internal class BigintArrayListStatementLambda(
    private val fromKey: Long,
    private val toKey: Long,
    private val keys: List<Long>,
    private val flagOne: Boolean,
    private val flagTwo: Boolean,
    private val cutoff: Long,
    private val offset: Int,
    private val pageSize: Int,
) {
    suspend operator fun invoke(st: PreparedStatement): List<QueryResultRow> {
        st.setLong(1, fromKey)
        st.setLong(2, toKey)

        st.setLong(3, toKey)
        st.setLong(4, fromKey)
        // Each array placeholder gets its own SQL array built from the same list, so parameters 5
        // and 8 carry equal contents.
        st.setArray(5, st.connection.createSqlArray("BIGINT", keys.toTypedArray()))
        st.setLong(6, toKey)
        st.setLong(7, fromKey)
        st.setArray(8, st.connection.createSqlArray("BIGINT", keys.toTypedArray()))
        st.setBoolean(9, flagOne)
        st.setBoolean(10, flagTwo)

        st.setLong(11, cutoff)
        st.setLong(12, cutoff)

        st.setInt(13, offset)
        st.setInt(14, pageSize)

        return SuspendingStatementExecutor.execute(st).mapResultSet { QueryResultRowMapper(it) }
    }
}
