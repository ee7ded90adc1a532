package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLog

/**
 * The queries of ClazzLogDao that the server runs for a client node (`clientId`): [ClazzLogDao_KtorHelperMaster]
 * on the primary database, [ClazzLogDao_KtorHelperLocal] on a local one.
 */
interface ClazzLogDao_KtorHelper {

    fun findByUid(uid: Long, clientId: Int): ClazzLog?

    suspend fun findByUidAsync(uid: Long, clientId: Int): ClazzLog?

    fun findByUidLive(uid: Long, clientId: Int): ClazzLog?

    fun findByClazzUidAsFactory(clazzUid: Long, excludeStatus: Int, offset: Int, limit: Int, clientId: Int): List<ClazzLog>

    suspend fun findByClazzUidAsync(clazzUid: Long, excludeStatus: Int, clientId: Int): List<ClazzLog>?

    suspend fun findByClazzUidWithinTimeRangeAsync(clazzUid: Long, fromTime: Long, toTime: Long, excludeStatusFilter: Int, limit: Int, clientId: Int): List<ClazzLog>?

    fun findByClazzUidWithinTimeRange(clazzUid: Long, fromTime: Long, toTime: Long, excludeStatusFilter: Int, limit: Int, clientId: Int): List<ClazzLog>

    fun findByClazzUidWithinTimeRangeLive(clazzUid: Long, fromTime: Long, toTime: Long, statusFilter: Int, clientId: Int): List<ClazzLog>
}

/** [ClazzLogDao_KtorHelper] on the primary database. */
abstract class ClazzLogDao_KtorHelperMaster : ClazzLogDao_KtorHelper

/** [ClazzLogDao_KtorHelper] on the local database. */
abstract class ClazzLogDao_KtorHelperLocal : ClazzLogDao_KtorHelper
