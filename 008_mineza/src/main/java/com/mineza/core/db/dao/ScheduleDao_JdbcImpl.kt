/*
 * Runs Schedule reads and writes directly against a JdbcDatabase. Single inserts go through
 * insertAdapter and return the new row id, while insertList goes through a second adapter,
 * upsertAdapter. updateActive and the two lookups by clazz uid each build a RawQuery and hand it,
 * with a block, to JdbcQueryExecutor. The nested FindAllSchedulesByClazzUid pages the same
 * active-by-clazz query by wrapping it as a subquery for a count and for LIMIT/OFFSET pages, using
 * the outer instance's database.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.RawQuery
import com.mineza.database.query.JdbcQueryExecutor
import com.mineza.database.paging.LimitOffsetDataSource
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.Schedule

class ScheduleDao_JdbcImpl(db: JdbcDatabase) : ScheduleDao() {

    val _db: JdbcDatabase

    private val insertAdapter: EntityInsertionAdapter<Schedule>
    private val upsertAdapter: EntityInsertionAdapter<Schedule>

    init {
        this._db = db

        // Both adapters are built once from the same database, and only the id-returning insert
        // paths use insertAdapter.
        this.insertAdapter = ScheduleInsertAdapter(db)
        this.upsertAdapter = ScheduleUpsertAdapter(db)

    }

    override fun insert(entity: Schedule): Long {


        return insertAdapter.insertAndReturnId(entity)

    }



    override suspend fun insertList(entityList: List<Schedule>) {

        // Writes the whole list through upsertAdapter rather than insertAdapter, and returns no
        // ids.
        upsertAdapter.insertListAsync(entityList)

    }

    override suspend fun insertAsync(entity: Schedule): Long {


        return insertAdapter.insertAndReturnIdAsync(entity)

    }

    override suspend fun updateActive(uid: Long, active: Boolean, changeTime: Long) {


        // The block receives active, changeTime and uid, which is the order of the three
        // placeholders in the SQL.
        JdbcQueryExecutor.prepareAndUseStatementAsync(_db, RawQuery("\n        UPDATE Schedule \n           SET scheduleActive = ?,\n               scheduleLastChangedTime = ?\n         WHERE scheduleUid = ?\n            ", readOnly = false), updateActiveBlock(active, changeTime, uid))

    }

    override  fun findAllSchedulesByClazzUid(clazzUid: Long): List<Schedule> {


        // Only rows whose scheduleActive casts to 1 are returned, so the clazz's inactive
        // schedules are left out. The executor's result is cast to List<Schedule>.
        return JdbcQueryExecutor.prepareAndUseStatement(_db, RawQuery("SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1", readOnly = true), findAllSchedulesBlock(clazzUid)) as List<Schedule>

    }

    override suspend fun findAllSchedulesByClazzUidAsync(clazzUid: Long): List<Schedule> {


        return JdbcQueryExecutor.prepareAndUseStatementAsync(_db, RawQuery("SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1 ", readOnly = true), findAllSchedulesAsyncBlock(clazzUid))

    }

    class FindAllSchedulesByClazzUid(_db: ScheduleDao_JdbcImpl, private val _clazzUid: Long):LimitOffsetDataSource<Schedule>(){

        private val _db: ScheduleDao_JdbcImpl

        init {
            this._db = _db

        }

        override suspend fun countSchedules(): Int {

            // Counts over the same filtered subquery that findPage reads, so the total and the
            // pages agree; for example, 25 matches with limit 10 give pages at offsets 0, 10 and
            // 20.
            return JdbcQueryExecutor.prepareAndUseStatementAsync(_db._db, RawQuery("SELECT COUNT(*) FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1 ) AS _PagingCount", readOnly = true), countSchedulesBlock(_clazzUid))

        }



        override suspend fun findPage(limit: Int, offset: Int): List<Schedule> {

            // The inner query matches findAllSchedulesByClazzUidAsync, and LIMIT and OFFSET are
            // bound after the clazz uid.
            return JdbcQueryExecutor.prepareAndUseStatementAsync(_db._db, RawQuery("SELECT * FROM (SELECT * FROM Schedule WHERE scheduleClazzUid = ? AND CAST(scheduleActive AS INTEGER) = 1 ) AS _PagingData LIMIT ? OFFSET ?", readOnly = true), findPageBlock(_clazzUid, limit, offset))

        }



    }

}
