/*
 * Binds the same twelve parameters as the paged list variant, from the key pair through both
 * cutoffs, runs the statement through the suspending executor and returns the Int that
 * ResultSetIntMapper reads from the first column of the result.
 */
package com.mineza.core.db.dao

import com.dbutil.jdbc.resultset.mapResultSet
import com.mineza.jdbc.ext.createSqlArray
import com.mineza.jdbc.statement.async.SuspendingStatementExecutor
import java.sql.PreparedStatement

/*
 * Lambda to run a statement and map an integer result
 */
internal class BigintArrayStatementLambda(
    private val fromKey: Long,
    private val toKey: Long,
    private val keys: List<Long>,
    private val flagOne: Boolean,
    private val flagTwo: Boolean,
    private val cutoff: Long,
) {
    suspend operator fun invoke(st: PreparedStatement): Int {
        st.setLong(1, fromKey)
        st.setLong(2, toKey)

        st.setLong(3, toKey)
        st.setLong(4, fromKey)
        st.setArray(5, st.connection.createSqlArray("BIGINT", keys.toTypedArray()))
        st.setLong(6, toKey)
        st.setLong(7, fromKey)
        st.setArray(8, st.connection.createSqlArray("BIGINT", keys.toTypedArray()))
        st.setBoolean(9, flagOne)
        st.setBoolean(10, flagTwo)

        st.setLong(11, cutoff)
        st.setLong(12, cutoff)

        // No offset or page size is bound here, so the SQL's placeholders must end at the second
        // cutoff.
        return SuspendingStatementExecutor.execute(st).mapResultSet { ResultSetIntMapper(it) }
    }
}
