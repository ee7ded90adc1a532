/*
 * Binds the child uid, runs the query and hands its rows to FindListOfParentsByChildUuidResultSet,
 * which fills the list in the shared Ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("RemoveExplicitTypeArguments_cf", "LocalVariableName", "ArrayInDataClass",
    "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport", "ElementName")
internal class FindListOfParentsByChildUuidStatement(
    private val childEntryContentUid: Long,
    private val result: Ref.ObjectRef<MutableList<ContentEntryParentChildJoin>>,
) : Function1<PreparedStatement, Unit> {
    override fun invoke(_stmt: PreparedStatement) {
        // JDBC parameter indexes start at 1, so the SQL must have exactly one placeholder, for the
        // child uid.
        _stmt.setLong(1, childEntryContentUid)
        val _resultSet = _stmt.executeQuery()
        _resultSet.useResults(FindListOfParentsByChildUuidResultSet(result))
    }
}
