/*
 * Declares the operations on CustomFieldValueOption rows: a suspending lookup by uid and update,
 * plus blocking single and list inserts and updates. It extends no base DAO.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CustomFieldValueOption

/**
 * The CustomFieldValueOptionDao queries; CustomFieldValueOptionDao_JdbcKt runs them on JDBC.
 */
abstract class CustomFieldValueOptionDao {

    /**
     * The suspending update returns a nullable Int, so callers must allow for null.
     */
    abstract suspend fun updateAsync(entity: CustomFieldValueOption): Int?

    abstract suspend fun findByUidAsync(uid: Long): CustomFieldValueOption?

    abstract fun insert(entity: CustomFieldValueOption): Long

    /**
     * Unlike the blocking insert, which returns Long, this suspending form returns Long?.
     */
    abstract suspend fun insertAsync(entity: CustomFieldValueOption): Long?

    abstract fun insertList(entityList: List<CustomFieldValueOption>)

    abstract fun updateList(entityList: List<CustomFieldValueOption>)

    abstract fun update(entity: CustomFieldValueOption)

}
