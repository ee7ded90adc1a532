/*
 * Turns a result set into one Int by handing mapNextRow a value of 0 and an IntColumnReader built
 * on that same set.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

import com.jdbc.resultset.ext.mapNextRow

internal object IntResultSetMapper : (ResultSet) -> Int {

    override operator fun invoke(_result: ResultSet): Int {
        return _result.mapNextRow(0, IntColumnReader(_result))
    }

}
