/*
 * Declares the LeavingReason reads (all of them paged, one by uid as a suspend call or as
 * DoorLiveData, and UidAndLabel pairs for a list of uids), plus replaceList and updateAsync on top
 * of BaseDao's writes.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.LeavingReason
import com.mineza.lib.db.entities.UidAndLabel

/**
 * The LeavingReasonDao queries; LeavingReasonDao_JdbcKt runs them on JDBC.
 */
abstract class LeavingReasonDao : BaseDao<LeavingReason> {

    abstract fun findAllReasons(): DataSource.Factory<Int, LeavingReason>

    abstract fun findAllReasonsLive(): List<LeavingReason>

    abstract suspend fun findByUidAsync(uid: Long): LeavingReason?

    abstract fun findByUidList(uidList: List<Long>): List<Long>

    abstract fun findByUidLive(uid: Long): DoorLiveData<LeavingReason?>

    abstract suspend fun getReasonsFromUids(uidList: List<Long>): List<UidAndLabel>

    abstract fun replaceList(entityList: List<LeavingReason>)

    /**
     * Returns an Int, unlike BaseDao's update.
     */
    abstract suspend fun updateAsync(entity: LeavingReason): Int

}
