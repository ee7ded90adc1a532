/*
 * Maps the first row of a joined container entry and entry file query onto a
 * ContainerEntryWithContainerEntryFile and stores it in the ref the caller passes in. The caller
 * reads result.element after the query has run, and it stays unchanged when the query returns no
 * row.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerEntryFile
import com.mineza.lib.db.entities.ContainerEntryWithContainerEntryFile
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class FindByPathResultReader(val result: Ref.ObjectRef<ContainerEntryWithContainerEntryFile?>
): (ResultSet) -> Unit {
    override fun invoke(resultSet: ResultSet) {
        // Only the first row is read, and any later rows are ignored.
        if(resultSet.next()) {

            val ceUid = resultSet.getLong("ceUid")
            val ceContainerUid = resultSet.getLong("ceContainerUid")
            val cePath = resultSet.getString("cePath")
            val ceCefUid = resultSet.getLong("ceCefUid")
            val entity = ContainerEntryWithContainerEntryFile()
			entity.ceUid = ceUid
            entity.ceContainerUid = ceContainerUid
            entity.cePath = cePath
            entity.ceCefUid = ceCefUid
			
            // JDBC getters return 0 or null for SQL NULL, so calling wasNull after each read is
            // what tells a missing joined file apart from real zero values.
            var nullFieldCount = 0
            val cefUid = resultSet.getLong("cefUid")
            if(resultSet.wasNull()) ++nullFieldCount

            val cefMd5 = resultSet.getString("cefMd5")
            if(resultSet.wasNull()) ++nullFieldCount

            val cefPath = resultSet.getString("cefPath")
            if(resultSet.wasNull()) ++nullFieldCount

            val ceTotalSize = resultSet.getLong("ceTotalSize")
            if(resultSet.wasNull()) ++nullFieldCount

            val ceCompressedSize = resultSet.getLong("ceCompressedSize")
            if(resultSet.wasNull()) ++nullFieldCount

            val compression = resultSet.getInt("compression")
            if(resultSet.wasNull()) ++nullFieldCount

            val lastModified = resultSet.getLong("lastModified")
            if(resultSet.wasNull()) ++nullFieldCount

            // Only attach the joined file when at least one of its columns is not null
			if(nullFieldCount < 7) {
                // A count of 7 means every joined file column was NULL; if only cefMd5 is NULL the
                // count is 1, and the file is attached with a null md5 and its other values set.
                if(entity.containerEntryFile == null)
                    entity.containerEntryFile = ContainerEntryFile()

                entity.containerEntryFile!!.cefUid = cefUid
                entity.containerEntryFile!!.cefMd5 = cefMd5
                entity.containerEntryFile!!.cefPath = cefPath
                entity.containerEntryFile!!.ceTotalSize = ceTotalSize
                entity.containerEntryFile!!.ceCompressedSize = ceCompressedSize
                entity.containerEntryFile!!.compression = compression
                entity.containerEntryFile!!.lastModified = lastModified

			}
            
            result.element = entity
        }
    }
}
