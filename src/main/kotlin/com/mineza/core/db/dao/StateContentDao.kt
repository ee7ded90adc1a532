package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StateContentEntity

/**
 * The StateContentDao queries; implemented by StateContentDao_JdbcKt and the generated wrappers.
 */
abstract class StateContentDao : BaseDao<StateContentEntity> {

    abstract fun findAllStateContentWithStateUid(id: Long): List<StateContentEntity>

    abstract fun findStateContentByKeyAndStateUid(key: String, stateUid: Long): StateContentEntity?

    abstract fun setInActiveStateContentByKeyAndUid(isActive: Boolean, stateUid: Long)

}
