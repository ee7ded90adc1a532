/*
 * Returns a suspend callback that queries one job by uid and passes the result set to a reader
 * sharing the caller's boolean holder.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

internal fun isJobDoneStatement(jobUid: Long, result: Ref.BooleanRef): suspend (PreparedStatement) -> Unit {
    return { _stmt: PreparedStatement ->
        _stmt.setLong(1, jobUid)
        // The holder is read after the callback has run, since the callback itself returns
        // nothing.
        _stmt.executeQueryAsyncKmp().useResults(isJobDoneResultReader(result))
    }
}
