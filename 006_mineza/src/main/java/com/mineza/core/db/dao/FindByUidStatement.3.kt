/*
 * Binds uid as the only parameter, runs the query and lets FindByUidResultHandler write the first
 * matching row, if any, into _result, which the caller reads after invoke returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContainerEntryFile

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

@Suppress("RemoveExplicitTypeArguments")
internal class FindByUidStatement(private val uid: Long,
        private val _result: Ref.ObjectRef<ContainerEntryFile?>):
        (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
        _stmt.setLong(1, uid)
        val _resultSet = _stmt.executeQuery()
        _resultSet.useResults(FindByUidResultHandler(_result))
    }
}
