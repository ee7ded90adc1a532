/*
 * Binds jobUid to the first parameter, runs the query asynchronously and returns
 * JobDoneResultMapper's Boolean for the results.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.useResults
import java.sql.PreparedStatement

suspend fun PreparedStatement.jobDoneStatement(jobUid: Long): Boolean  {
    this.setLong(1, jobUid)
    return this.executeQueryAsyncKmp().useResults{ result ->
        JobDoneResultMapper(result)
    }
}
