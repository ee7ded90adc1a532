/*
 * Binds clazzUid to the only placeholder, runs the query asynchronously and passes the results to
 * CountResultSetReader, which writes the count into the given ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("CAST_NEVER_SUCCEEDS", "RedundantCompanionReference", "REDUNDANT_PROJECTION", "UNCHECKED_CAST")
suspend fun bindCountStatement(_stmt: PreparedStatement, clazzUid: Long,
            _liveResult: Ref.IntRef) {
    _stmt.setLong(1, clazzUid)
    _stmt.executeQueryAsyncKmp().useResults(CountResultSetReader(_liveResult))
}
