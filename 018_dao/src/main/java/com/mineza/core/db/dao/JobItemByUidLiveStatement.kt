/*
 * Binds uid to the statement's first JDBC parameter, runs the query asynchronously and returns the
 * ContentJobItem, possibly null, that JobItemByUidLiveResultMapper produces.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.useResults
import com.mineza.lib.db.entities.ContentJobItem
import java.sql.PreparedStatement

suspend fun PreparedStatement.jobItemByUidLiveStatement(uid: Long): ContentJobItem?  {
    this.setLong(1, uid)
    return this.executeQueryAsyncKmp().useResults{ result ->
        JobItemByUidLiveResultMapper(result)
    }
}
