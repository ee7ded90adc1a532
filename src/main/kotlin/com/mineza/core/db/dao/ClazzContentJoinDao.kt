package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzContentJoin

/**
 * The ClazzContentJoinDao queries; ClazzContentJoinDao_JdbcKt runs them on JDBC.
 */
abstract class ClazzContentJoinDao : BaseDao<ClazzContentJoin> {

    abstract suspend fun toggleVisibilityClazzContent(toggleVisibility: Boolean, selectedItem: List<Long>)

    abstract suspend fun listOfEntriesInClazz(clazzUid: Long): List<Long>

}
