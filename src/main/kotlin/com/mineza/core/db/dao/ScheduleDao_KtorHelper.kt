package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Schedule

/**
 * The queries of ScheduleDao that the server runs for a client node (`clientId`): [ScheduleDao_KtorHelperMaster]
 * on the primary database, [ScheduleDao_KtorHelperLocal] on a local one.
 */
interface ScheduleDao_KtorHelper {

    fun findByUid(uid: Long, clientId: Int): Schedule?

    suspend fun findByUidAsync(uid: Long, clientId: Int): Schedule?

    fun findAllSchedulesByClazzUid(clazzUid: Long, offset: Int, limit: Int, clientId: Int): List<Schedule>

    fun findAllSchedulesByClazzUidAsList(clazzUid: Long, clientId: Int): List<Schedule>

    fun findAllSchedulesByClazzUidAsLiveList(clazzUid: Long, clientId: Int): List<Schedule>

    suspend fun findAllSchedulesByClazzUidAsync(clazzUid: Long, clientId: Int): List<Schedule>
}

/** [ScheduleDao_KtorHelper] on the primary database. */
abstract class ScheduleDao_KtorHelperMaster : ScheduleDao_KtorHelper

/** [ScheduleDao_KtorHelper] on the local database. */
abstract class ScheduleDao_KtorHelperLocal : ScheduleDao_KtorHelper
