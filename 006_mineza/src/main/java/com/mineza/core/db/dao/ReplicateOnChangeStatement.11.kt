/*
 * Executes the given update statement asynchronously and ignores the returned row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

 suspend fun ReplicateOnChangeStatement(stmt: PreparedStatement)   {
      stmt.executeUpdateAsyncKmp()
    }
