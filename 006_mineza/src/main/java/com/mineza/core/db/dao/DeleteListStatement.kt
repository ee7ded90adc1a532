/*
 * Deletes each given container entry by binding its ceUid to the statement's first parameter, adds
 * every update count into the shared numChanges holder, and commits the deletes together.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerEntry

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

@Suppress("RemoveRedundantQualifierName", "UNUSED_ANONYMOUS_PARAMETER")
internal class DeleteListStatement(
    private val entries: List<ContainerEntry>,
    private val numChanges: Ref.IntRef,
) : Function1<PreparedStatement, Unit> {

    override fun invoke(_stmt: PreparedStatement) {
        _stmt.connection.autoCommit = false
        for (_entity in entries) {
            _stmt.setLong(1, _entity.ceUid)
            numChanges.element += _stmt.executeUpdate()
        }

        _stmt.connection.commit()
    }
}
