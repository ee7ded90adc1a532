/*
 * Binds the content entry uid to the first placeholder, runs the query, and passes the result set
 * to FindPrimaryByTranslationResults, which gets the same shared reference that this statement was
 * given.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

internal class FindPrimaryByTranslationStatement(private val contentEntryUid: Long, private val
        result: Ref.ObjectRef<ContentEntryRelatedEntryJoin?>) : (PreparedStatement) -> Unit {
    override operator fun invoke(stmt: PreparedStatement) {
        stmt.setLong(1, contentEntryUid)
        val _resultSet = stmt.executeQuery()
        _resultSet.useResults(
                FindPrimaryByTranslationResults(result))
    }
}
