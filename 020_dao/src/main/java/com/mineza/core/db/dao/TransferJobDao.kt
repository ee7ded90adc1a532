/*
 * Declares, without implementation, the queries for TransferJob rows: reads and updates identify a
 * job by an Int uid, insertJob returns a Long, and findJobsLive returns a Flow filtered by person
 * and status.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.composites.TransferJobAndDisplayDetails
import com.mineza.lib.db.entities.TransferJob
import kotlinx.coroutines.flow.Flow

abstract class TransferJobDao {

    abstract suspend fun insertJob(transferJob: TransferJob): Long

    abstract suspend fun findJobByUid(uid: Int): TransferJob?

    abstract suspend fun updateStatus(uid: Int, status: Int)

    abstract suspend fun countActiveJobs(uid: Int): Int

    abstract suspend fun getProgress(uid: Int): Int

    abstract fun findJobsLive(personUid: Long, status: Int): Flow<List<TransferJobAndDisplayDetails>>

    abstract suspend fun findLatestJobTime(uid: Int): Long?
}
