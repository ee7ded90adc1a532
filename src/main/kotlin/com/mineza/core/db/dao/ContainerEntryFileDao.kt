/*
 * Declares the ContainerEntryFile lookups by md5 sums or uids, the path and compression updates,
 * and the bulk delete as abstract members. These sit on top of the inherited
 * BaseDao<ContainerEntryFile> writes, and every member is blocking except
 * getAllFilesForCompression.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerEntryFile

/**
 * The ContainerEntryFileDao queries; ContainerEntryFileDao_JdbcKt runs them on JDBC.
 */
abstract class ContainerEntryFileDao : BaseDao<ContainerEntryFile> {

    abstract fun findEntriesByMd5Sums(md5Sums: List<String>): List<ContainerEntryFile>

    abstract fun findEntriesByUids(uidList: List<Long>): List<ContainerEntryFile>

    abstract fun updateFilePath(cefUid: Long, path: String)

    abstract fun findByUid(uid: Long): ContainerEntryFile?

    abstract fun sumContainerFileEntrySizes(containerUid: Long): Long

    abstract suspend fun getAllFilesForCompression(): List<ContainerEntryFile>

    /**
     * The compression value comes first, then the compressed size, then the uid of the row to
     * change.
     */
    abstract fun updateCompressedFile(compression: Int, ceCompressedSize: Long, cefUid: Long)

    abstract fun findZombieEntries(): List<ContainerEntryFile>

    abstract fun deleteListOfEntryFiles(entriesToDelete: List<ContainerEntryFile>)

}
