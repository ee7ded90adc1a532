/*
 * Runs a prepared update as a suspending call without binding any values, so the SQL must have no
 * placeholders.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import java.sql.PreparedStatement

@Suppress("RemoveExplicitTypeArguments_cf", "LocalVariableName", "ArrayInDataClass",
    "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport", "ElementName")
internal class ReplicateOnChangeStatement : suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(_stmt: PreparedStatement) {
        // Any result of the update is dropped, since invoke returns Unit.
        _stmt.executeUpdateAsyncKmp()
    }
}
