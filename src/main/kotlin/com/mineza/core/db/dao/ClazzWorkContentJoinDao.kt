/*
 * Declares the reads and writes of the links between class work and content entries, on top of
 * BaseDao's operations for ClazzWorkContentJoin.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

/**
 * The ClazzWorkContentJoinDao queries; ClazzWorkContentJoinDao_JdbcKt runs them on JDBC.
 */
abstract class ClazzWorkContentJoinDao : BaseDao<ClazzWorkContentJoin> {

    /**
     * Nullable, so a lookup of a missing uid gives null rather than throwing.
     */
    abstract suspend fun findByUidAsync(clazzWorkContentJoinUid: Long): ClazzWorkContentJoin?

    abstract suspend fun deactivateJoin(clazzWorkContentJoinUid: Long): Int

    /**
     * Reads once as a list; the factory below takes the same work and person arguments for paged
     * reading.
     */
    abstract suspend fun findAllContentByClazzWorkUidAsync(clazzWorkUid: Long, personUid: Long): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>

    abstract fun findAllContentByClazzWorkUidDF(clazzWorkUid: Long, personUid: Long): DataSource.Factory<Int,ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>

    abstract suspend fun updateInActiveByClazzWorkQuestionUid(uid: Long, active: Boolean)

    /**
     * Batch forms that suspend; each takes a whole list in one call.
     */
    abstract suspend fun insertListAsync(entityList: List<ClazzWorkContentJoin>)

    abstract suspend fun updateListAsync(entityList: List<ClazzWorkContentJoin>)

}
