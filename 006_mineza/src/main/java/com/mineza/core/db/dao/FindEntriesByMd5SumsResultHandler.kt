/*
 * Reads all rows of a result set into ContainerEntryFile objects and appends each one to the
 * caller's list inside the ref; the list must exist before invoke.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerEntryFile

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

@Suppress("RemoveExplicitTypeArguments")
internal class FindEntriesByMd5SumsResultHandler(private val _result:
        Ref.ObjectRef<MutableList<ContainerEntryFile>>):
        (ResultSet) -> Unit {
    override fun invoke(_resultSet: ResultSet) {
        while(_resultSet.next()) {
            // All seven columns are looked up by name, so the query has to select them with
            // exactly these labels.
            val cefUid = _resultSet.getLong("cefUid")
            val cefMd5 = _resultSet.getString("cefMd5")
            val cefPath = _resultSet.getString("cefPath")
            val ceTotalSize = _resultSet.getLong("ceTotalSize")
            val ceCompressedSize = _resultSet.getLong("ceCompressedSize")
            val compression = _resultSet.getInt("compression")
            val lastModified = _resultSet.getLong("lastModified")
            val _entity = ContainerEntryFile()
            _entity.cefUid = cefUid
            _entity.cefMd5 = cefMd5
            _entity.cefPath = cefPath
            _entity.ceTotalSize = ceTotalSize
            _entity.ceCompressedSize = ceCompressedSize
            _entity.compression = compression
            _entity.lastModified = lastModified
            // Nothing is cleared first, so reusing a list across calls accumulates results.
            _result.element.add(_entity)
        }
    }
}
