/*
 * Declares StateContentEntity queries by state uid and key, on top of the BaseDao writes.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StateContentEntity

/**
 * The StateContentDao queries; StateContentDao_JdbcKt runs them on JDBC.
 */
abstract class StateContentDao : BaseDao<StateContentEntity> {

    abstract fun findAllStateContentWithStateUid(id: Long): List<StateContentEntity>

    /**
     * Nullable return: no row matching both key and stateUid gives null.
     */
    abstract fun findStateContentByKeyAndStateUid(key: String, stateUid: Long): StateContentEntity?

    abstract fun setInActiveStateContentByKeyAndUid(isActive: Boolean, stateUid: Long)

}
