/*
 * Extends BaseDao for CustomFieldValue with lookups of the value one field holds for one entity,
 * in suspending and blocking forms, plus suspending list writes.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CustomFieldValue

/**
 * The CustomFieldValueDao queries; CustomFieldValueDao_JdbcKt runs them on JDBC.
 */
abstract class CustomFieldValueDao : BaseDao<CustomFieldValue> {

    /**
     * The result is nullable, so a field with no value for the given entity can yield null.
     */
    abstract suspend fun findValueByCustomFieldUidAndEntityUid(fieldUid: Long, entityUid: Long): CustomFieldValue?

    abstract fun findValueByCustomFieldUidAndEntityUidSync(fieldUid: Long, entityUid: Long): CustomFieldValue?

    abstract suspend fun insertListAsync(entityList: List<CustomFieldValue>)

    abstract suspend fun updateListAsync(entityList: List<CustomFieldValue>)

}
