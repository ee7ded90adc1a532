/*
 * Declares the reads and writes on ClazzAssignmentContentJoin rows, as one-shot lists, paged
 * factories and suspend updates. The single-entity insert and update and their list forms come
 * from BaseDao. The read-only wrapper in this package overrides both groups.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.ClazzAssignmentContentJoin
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import com.mineza.lib.db.entities.ContentWithAttemptSummary

/**
 * The ClazzAssignmentContentJoinDao queries; ClazzAssignmentContentJoinDao_JdbcKt runs them on JDBC.
 */
abstract class ClazzAssignmentContentJoinDao : BaseDao<ClazzAssignmentContentJoin> {

    abstract suspend fun findAllContentByClazzAssignmentUidAsync(clazzAssignmentUid: Long, personUid: Long): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>

    /**
     * The paged form of the query above, taking the same two arguments.
     */
    abstract fun findAllContentByClazzAssignmentUidDF(clazzAssignmentUid: Long, personUid: Long): DataSource.Factory<Int, ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>

    abstract fun findAllContentWithAttemptsByClazzAssignmentUid(clazzAssignmentUid: Long, personUid: Long, accountPersonUid: Long): DataSource.Factory<Int, ContentWithAttemptSummary>

    /**
     * The wrapper throws for this one, so only an unwrapped DAO can run it.
     */
    abstract suspend fun updateInActiveByClazzAssignmentContentJoinUid(contentUid: Long, active: Boolean, clazzAssignmentUid: Long)

    abstract suspend fun insertListAsync(entityList: List<ClazzAssignmentContentJoin>)

    abstract suspend fun updateListAsync(entityList: List<ClazzAssignmentContentJoin>)

}
