/*
 * Runs the prepared update asynchronously, with the new node id bound to both its first and second
 * parameters.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal suspend fun PreparedStatement.replicateOnNewNode(newNodeId: Long){
           var _stmtParamIndex = 1
                    setLong(_stmtParamIndex++, newNodeId)
                     setLong(_stmtParamIndex++, newNodeId)
            executeUpdateAsyncKmp()
}
