/*
 * Declares abstract lookups and status, progress and completion updates for ContainerImportJob
 * rows on top of the BaseDao<ContainerImportJob> writes. findJobs and getImportJobLiveData return
 * DoorLiveData; the others return values directly, two of them by suspending.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.ContainerImportJob

/**
 * The ContainerImportJobDao queries; ContainerImportJobDao_JdbcKt runs them on JDBC.
 */
abstract class ContainerImportJobDao : BaseDao<ContainerImportJob> {

    abstract fun findBySessionId(sessionId: String): ContainerImportJob?

    abstract fun findByUid(uploadId: Long): ContainerImportJob?

    abstract fun findJobs(): DoorLiveData<List<ContainerImportJob>>

    abstract suspend fun setStatusToQueueAsync(uploadJobId: Long)

    /**
     * The argument order is progress, then content length, then the job uid.
     */
    abstract fun updateProgress(progress: Long, contentLength: Long, uploadJobId: Long)

    abstract fun updateStatus(status: Int, uploadJobId: Long)

    abstract fun updateImportComplete(importCompleted: Boolean, importJobUid: Long)

    abstract suspend fun getTitleOfEntry(importJobUid: Long): String?

    abstract fun getImportJobLiveData(importJobUid: Long): DoorLiveData<ContainerImportJob?>

}
