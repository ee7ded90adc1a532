/*
 * Turns the first row of a result set into a ContainerEntryFile and stores it in the shared ref
 * for the caller to read afterwards.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerEntryFile

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

@Suppress("RemoveExplicitTypeArguments")
internal class FindByUidResultHandler(private val _result: Ref.ObjectRef<ContainerEntryFile?>):
        (ResultSet) -> Unit {
    override fun invoke(_resultSet: ResultSet) {
        // Only the first row is read; with no rows the ref keeps whatever value the caller gave
        // it.
        if(_resultSet.next()) {
            // Columns are read by name, so the query must return all seven under these names.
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
            _result.element = _entity
        }
    }
}
