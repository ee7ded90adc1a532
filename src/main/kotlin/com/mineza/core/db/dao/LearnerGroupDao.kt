package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.LearnerGroup

/**
 * The LearnerGroupDao queries; LearnerGroupDao_JdbcKt runs them on JDBC.
 */
abstract class LearnerGroupDao : BaseDao<LearnerGroup> {

    abstract fun findGroupsForEntryAsync(contentEntryUid: Long): DataSource.Factory<Int,LearnerGroup>

    abstract fun findGroupListForEntry(contentEntryUid: Long): List<LearnerGroup>

}
