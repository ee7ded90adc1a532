package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CustomFieldValueOption

/**
 * The CustomFieldValueOptionDao queries; implemented by CustomFieldValueOptionDao_JdbcKt and the generated wrappers.
 */
abstract class CustomFieldValueOptionDao {

    abstract suspend fun updateAsync(entity: CustomFieldValueOption): Int?

    abstract suspend fun findByUidAsync(uid: Long): CustomFieldValueOption?

    abstract fun insert(entity: CustomFieldValueOption): Long

    abstract suspend fun insertAsync(entity: CustomFieldValueOption): Long?

    abstract fun insertList(entityList: List<CustomFieldValueOption>)

    abstract fun updateList(entityList: List<CustomFieldValueOption>)

    abstract fun update(entity: CustomFieldValueOption)

}
