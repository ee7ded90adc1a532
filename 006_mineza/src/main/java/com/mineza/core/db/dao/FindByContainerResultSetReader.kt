/*
 * Blocking counterpart of the async reader: it turns each row of a joined query into a
 * ContainerEntryWithContainerEntryFile and appends it to the list in the shared result reference.
 * The entry columns are always copied. Each of the seven file columns is checked with wasNull, and
 * the file object is attached only if at least one of them held a value.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerEntryFile
import com.mineza.lib.db.entities.ContainerEntryWithContainerEntryFile

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

@Suppress("RemoveRedundantQualifierName", "UNUSED_ANONYMOUS_PARAMETER")
internal class FindByContainerResultSetReader(
    private val result: Ref.ObjectRef<List<ContainerEntryWithContainerEntryFile>>,
) : Function1<ResultSet, Unit> {

    /**
     * result.element must already hold a MutableList, since rows are appended through a cast. Each
     * row yields one entity, so rows are never merged and the list keeps the query's order.
     */
    override fun invoke(_resultSet: ResultSet) {
        while(_resultSet.next()) {
            val tmp_ceUid = _resultSet.getLong("ceUid")
            val tmp_ceContainerUid = _resultSet.getLong("ceContainerUid")
            val tmp_cePath = _resultSet.getString("cePath")
            val tmp_ceCefUid = _resultSet.getLong("ceCefUid")
            val _entity = com.mineza.lib.db.entities.ContainerEntryWithContainerEntryFile()
            _entity.ceUid = tmp_ceUid
            _entity.ceContainerUid = tmp_ceContainerUid
            _entity.cePath = tmp_cePath
            _entity.ceCefUid = tmp_ceCefUid
            // Primitive getters return 0 for NULL, so this counter, raised after each wasNull
            // check, tells an absent joined file apart from zero sizes or ids.
            var _containerEntryFile_nullFieldCount = 0

            val tmp_cefUid = _resultSet.getLong("cefUid")
            if(_resultSet.wasNull())
                _containerEntryFile_nullFieldCount++

            val tmp_cefMd5 = _resultSet.getString("cefMd5")
            if(_resultSet.wasNull())
                _containerEntryFile_nullFieldCount++

            val tmp_cefPath = _resultSet.getString("cefPath")
            if(_resultSet.wasNull())
                _containerEntryFile_nullFieldCount++

            val tmp_ceTotalSize = _resultSet.getLong("ceTotalSize")
            if(_resultSet.wasNull())
                _containerEntryFile_nullFieldCount++

            val tmp_ceCompressedSize = _resultSet.getLong("ceCompressedSize")
            if(_resultSet.wasNull())
                _containerEntryFile_nullFieldCount++

            val tmp_compression = _resultSet.getInt("compression")
            if(_resultSet.wasNull())
                _containerEntryFile_nullFieldCount++

            val tmp_lastModified = _resultSet.getLong("lastModified")
            if(_resultSet.wasNull())
                _containerEntryFile_nullFieldCount++

            // The joined file is only attached when at least one of its columns is non-null
            if(_containerEntryFile_nullFieldCount < 7) {
                if(_entity.containerEntryFile == null)
                    _entity.containerEntryFile = ContainerEntryFile()

                // Example: if only cefUid and cefPath are non-null, the count is 5, so the file is
                // attached with 0 in the numeric fields and null in cefMd5.
                _entity.containerEntryFile!!.cefUid = tmp_cefUid
                _entity.containerEntryFile!!.cefMd5 = tmp_cefMd5
                _entity.containerEntryFile!!.cefPath = tmp_cefPath
                _entity.containerEntryFile!!.ceTotalSize = tmp_ceTotalSize
                _entity.containerEntryFile!!.ceCompressedSize = tmp_ceCompressedSize
                _entity.containerEntryFile!!.compression = tmp_compression
                _entity.containerEntryFile!!.lastModified = tmp_lastModified
            }

            (result.element as MutableList<ContainerEntryWithContainerEntryFile>).add(_entity)
        }
    }
}
