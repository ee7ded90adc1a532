/*
 * Runs a query with no parameters and hands its rows to
 * PublicContentEntryParentChildJoinsResultSet. That class appends them to the list in the shared
 * Ref.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

@Suppress("RemoveExplicitTypeArguments_cf", "LocalVariableName", "ArrayInDataClass",
    "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport", "ElementName")
internal class PublicContentEntryParentChildJoinsStatement(
    private val result: Ref.ObjectRef<MutableList<ContentEntryParentChildJoin>>,
) : Function1<PreparedStatement, Unit> {
    override fun invoke(_stmt: PreparedStatement) {
        // Nothing is bound before executing, so the SQL must contain no placeholders.
        val _resultSet = _stmt.executeQuery()
        _resultSet.useResults(PublicContentEntryParentChildJoinsResultSet(result))
    }
}
