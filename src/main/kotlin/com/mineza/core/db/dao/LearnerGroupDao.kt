package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.LearnerGroup

/**
 * The LearnerGroupDao queries; implemented by LearnerGroupDao_JdbcKt and the generated wrappers.
 */
abstract class LearnerGroupDao : BaseDao<LearnerGroup> {

    abstract fun findGroupsForEntryAsync(contentEntryUid: Long): DataSource.Factory<Int,LearnerGroup>

    abstract fun findGroupListForEntry(contentEntryUid: Long): List<LearnerGroup>

}
