/*
 * Binds the child uid to the single placeholder, runs the query and passes its rows to
 * FindParentByChildUuidsResultSet. That class keeps at most one row in the shared Ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("RemoveExplicitTypeArguments_cf", "LocalVariableName", "ArrayInDataClass",
    "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport", "ElementName")
internal class FindParentByChildUuidsStatement(
    private val childEntryContentUid: Long,
    private val result: Ref.ObjectRef<ContentEntryParentChildJoin?>,
) : Function1<PreparedStatement, Unit> {
    override fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, childEntryContentUid)
        val _resultSet = _stmt.executeQuery()
        _resultSet.useResults(FindParentByChildUuidsResultSet(result))
    }
}
