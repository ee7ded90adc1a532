/*
 * Wraps a ScheduleDao behind a DatabaseRepository. Every write goes to RepositoryHelper as a block
 * tagged with the table name "Schedule", and both read methods go straight to the delegate. The
 * insert paths cast the helper's result to Long and return it as the new id.
 */
package com.mineza.core.db.dao

import com.mineza.database.DatabaseRepository
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.repository.RepositoryHelper
import com.mineza.serializers.clazz.Schedule

class ScheduleDao_Repo(db: JdbcDatabase, repository: DatabaseRepository, delegate: ScheduleDao, httpClient: io.ktor.client.a, clientId: Long, endpointUrl: String) : ScheduleDao() {


    private val _repo: DatabaseRepository

    /**
     * Both read methods are served from this delegate, and since it is public, callers can also
     * reach it directly.
     */
    val delegate: ScheduleDao

    init {

        this._repo = repository

        this.delegate = delegate

    }

    override fun insert(entity: Schedule): Long {


        return RepositoryHelper.runWriteBlock(_repo, "Schedule", insertScheduleBlock(this, entity)) as Long

    }



    override suspend fun insertList(entityList: List<Schedule>) {

        RepositoryHelper.runWriteBlockAsync(_repo, "Schedule", insertListScheduleBlock(this, entityList))

    }

    override suspend fun updateActive(uid: Long, active: Boolean, changeTime: Long) {


        // updateActive uses the same tagged write path as the inserts, so status changes go
        // through the repository like any other Schedule write.
        RepositoryHelper.runWriteBlockAsync(_repo, "Schedule", updateActiveScheduleBlock(this, uid, active, changeTime))

    }

    override fun findAllSchedulesByClazzUid(clazzUid: Long): List<Schedule> {


        return delegate.findAllSchedulesByClazzUid(clazzUid)

    }

    override suspend fun findAllSchedulesByClazzUidAsync(clazzUid: Long): List<Schedule> {


        return delegate.findAllSchedulesByClazzUidAsync(clazzUid)

    }

    override suspend fun insertAsync(entity: Schedule): Long {


        return RepositoryHelper.runWriteBlockAsync(_repo, "Schedule", insertScheduleAsyncBlock(this, entity)) as Long

    }

}
