/*
 * Declares the queries and updates for DownloadJob rows. These cover the latest job and active
 * jobs as DoorLiveData, lookups by job uid, download set and root content entry, status and
 * progress updates, the destination directory, and the metered-network flag. Most of these
 * operations come in a blocking form, a suspending form, a live form, or a combination of them.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.DownloadJob
import com.mineza.lib.db.entities.DownloadJobSizeInfo

/**
 * The DownloadJobDao queries; DownloadJobDao_JdbcKt runs them on JDBC.
 */
abstract class DownloadJobDao {

    /**
     * The live form lets an observer follow the last job, while lastJob reads it once. Both are
     * nullable, so callers must handle the case where there is none.
     */
    abstract fun lastJobLive(): DoorLiveData<DownloadJob?>

    abstract fun lastJob(): DownloadJob?

    abstract fun activeDownloadJobs(): DoorLiveData<List<DownloadJob>>

    abstract fun anyActiveDownloadJob(): DoorLiveData<Boolean>

    abstract fun insert(job: DownloadJob): Long

    abstract suspend fun insertAsync(job: DownloadJob): Long

    abstract suspend fun deleteAllAsync()

    /**
     * The range is given as two Int bounds plus the status to write, all passed straight to the
     * implementation.
     */
    abstract fun updateJobStatusByRange(rangeFrom: Int, rangeTo: Int, djStatus: Int)

    abstract fun update(job: DownloadJob)

    abstract fun findByUid(djUid: Int): DownloadJob?

    abstract fun getJobLive(djUid: Int): DoorLiveData<DownloadJob?>

    abstract fun getJobsLive(jobStatus: Int): DoorLiveData<List<DownloadJob>>

    /**
     * This returns a plain Int rather than a nullable one, so callers always receive a number.
     */
    abstract fun getLatestDownloadJobUidForDownloadSet(djDsUid: Long): Int

    abstract fun getLatestDownloadJobUidForContentEntryUid(contentEntryUid: Long): Int

    abstract suspend fun updateAsync(djUid: Int, djStatus: Int, statusFrom: Int, statusTo: Int)

    abstract suspend fun updateJobItems(djUid: Int, djiStatus: Int, jobStatusFrom: Int, jobStatusTo: Int)

    abstract suspend fun updateBytesDownloadedSoFarAsync(downloadJobId: Int): Int

    abstract suspend fun getEntryTitleByJobUidAsync(downloadJobId: Int): String?

    abstract fun updateStatus(downloadJobId: Int, djStatus: Int)

    /**
     * This returns the uid as a Long, whereas findDownloadJobByRootContentEntryUid returns the
     * whole nullable row.
     */
    abstract fun findDownloadJobUidByRootContentEntryUid(rootContentEntryUid: Long): Long

    abstract fun findDownloadJobByRootContentEntryUid(rootContentEntryUid: Long): DownloadJob?

    abstract suspend fun updateDestinationDirectoryAsync(djUid: Int, destinationDir: String): Int

    abstract fun getDestinationDir(djUid: Int): String?

    abstract suspend fun setMeteredConnectionAllowedByJobUidAsync(djUid: Int, meteredNetworkAllowed: Boolean): Int

    /**
     * The blocking twin of setMeteredConnectionAllowedByJobUidAsync returns nothing, while the
     * suspending one returns an Int.
     */
    abstract fun setMeteredConnectionAllowedByJobUidSync(djUid: Int, meteredNetworkAllowed: Boolean)

    abstract fun getLiveMeteredNetworkAllowed(djUid: Int): DoorLiveData<Boolean>

    abstract suspend fun getMeteredNetworkAllowed(djUid: Int): Boolean

    /**
     * The size info is nullable, so callers must handle a null result.
     */
    abstract suspend fun getDownloadSizeInfo(downloadJobId: Int): DownloadJobSizeInfo?

    abstract fun deleteByContentEntryUid(rootContentEntryUid: Long)

    abstract fun changeStatus(status: Int, djiDjUid: Int)

    /**
     * One call writes the status and both byte counters together.
     */
    abstract fun updateStatusAndProgress(djUid: Int, status: Int, bytesDownloadedSoFar: Long, totalBytesToDownload: Long)

}
