/*
 * Suspend callback that executes the given prepared statement as an async update and discards its
 * result.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

val ReplicateOnChangePosts: suspend (PreparedStatement) -> Unit = { stmt ->
        stmt.executeUpdateAsyncKmp()
}
