/*
 * Runs this prepared statement for one job item uid and returns the Long that
 * ContainerUidResultMapper reads.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.useResults
import java.sql.PreparedStatement

suspend fun PreparedStatement.containerUidByJobItemUidStatement(uid: Long): Long  {
    this.setLong(1, uid)
    return this.executeQueryAsyncKmp().useResults{ result ->
        ContainerUidResultMapper(result)
    }
}
