/*
 * Binds contentEntryUid to the single placeholder, runs the query through the suspending executor,
 * and passes the results to CountRowReader, which writes into the caller's IntRef.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class CountStatement(private val contentEntryUid: Long, private val
        _liveResult: Ref.IntRef) : suspend (PreparedStatement) -> Unit {
    public override suspend fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, contentEntryUid)
        val _resultSet = _stmt.executeQueryAsyncKmp()
        _resultSet.useResults(CountRowReader(_liveResult))
    }
}
