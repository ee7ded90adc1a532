/*
 * Executes an already prepared update asynchronously without binding anything, so its SQL must
 * take no parameters.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

internal class CourseBlockReplicateOnChangeStatement() : suspend (PreparedStatement) -> Unit {

    override suspend fun invoke(_stmt: PreparedStatement) {
        _stmt.executeUpdateAsyncKmp()
    }
}
