/*
 * Deletes the given entries one at a time, binding each cefUid as the first parameter and adding
 * each update count into the shared counter. Autocommit is turned off first, and a single commit
 * follows the loop.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerEntryFile

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

@Suppress("RemoveExplicitTypeArguments")
internal class DeleteEntryFilesStatement(private val entriesToDelete: List<ContainerEntryFile>,
        private val _numChanges: Ref.IntRef):
        (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
        _stmt.getConnection().setAutoCommit(false)
        for(_entity in entriesToDelete) {
            _stmt.setLong(1, _entity.cefUid)
            _numChanges.element += _stmt.executeUpdate()
        }
        _stmt.getConnection().commit()
    }
}
