/*
 * Runs the statement it is given as an update with no bound parameters and ignores the row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp

import java.sql.PreparedStatement

internal class ContainerDaoReplicateOnChangeBlock : suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(_stmt: PreparedStatement) {
        _stmt.executeUpdateAsyncKmp()
    }

}
