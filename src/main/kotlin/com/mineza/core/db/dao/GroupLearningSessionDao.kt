package com.mineza.core.db.dao

import com.mineza.lib.db.entities.GroupLearningSession

/**
 * The GroupLearningSessionDao queries; GroupLearningSessionDao_JdbcKt runs them on JDBC.
 */
abstract class GroupLearningSessionDao : BaseDao<GroupLearningSession>
