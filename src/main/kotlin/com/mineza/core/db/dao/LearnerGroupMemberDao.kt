/*
 * Declares two lookups returning members with their person, filtered by learner group and content
 * entry: one paged through a DataSource.Factory, one as a whole list.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson

/**
 * The LearnerGroupMemberDao queries; LearnerGroupMemberDao_JdbcKt runs them on JDBC.
 */
abstract class LearnerGroupMemberDao : BaseDao<LearnerGroupMember> {

    abstract fun findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid: Long, contentEntryUid: Long): DataSource.Factory<Int,LearnerGroupMemberWithPerson>

    abstract fun findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid: Long, contentEntryUid: Long): List<LearnerGroupMemberWithPerson>

}
