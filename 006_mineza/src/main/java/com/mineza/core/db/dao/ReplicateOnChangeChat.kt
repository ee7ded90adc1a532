/*
 * Supplies a suspend callback that runs its prepared statement as an async update and ignores the
 * result.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

val ReplicateOnChangeChat: suspend (PreparedStatement) -> Unit = { stmt ->
        stmt.executeUpdateAsyncKmp()
}
