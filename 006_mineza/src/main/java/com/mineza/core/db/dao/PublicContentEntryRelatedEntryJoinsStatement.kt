/*
 * Runs a query that binds no parameters. It passes the result set to
 * PublicContentEntryRelatedEntryJoinsResults, which appends each row to the list held in the
 * shared reference this statement forwards unchanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

internal class PublicContentEntryRelatedEntryJoinsStatement(private val
        result: Ref.ObjectRef<MutableList<ContentEntryRelatedEntryJoin>>) : (PreparedStatement) -> Unit {
    override operator fun invoke(stmt: PreparedStatement) {
        val _resultSet = stmt.executeQuery()
        _resultSet.useResults(
                PublicContentEntryRelatedEntryJoinsResults(result))
    }
}
