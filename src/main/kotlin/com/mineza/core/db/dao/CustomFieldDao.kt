/*
 * Declares the operations on CustomField rows: a lookup by uid, either as DoorLiveData or as a
 * suspending call, plus single and list insert and update. It extends no base DAO, so every write
 * is listed here.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.CustomField

/**
 * The CustomFieldDao queries; CustomFieldDao_JdbcKt runs them on JDBC.
 */
abstract class CustomFieldDao {

    /**
     * The live form suits an observer of one field, while findByUidAsync fetches it once.
     */
    abstract fun findByUidLive(uid: Long): DoorLiveData<CustomField?>

    abstract suspend fun findByUidAsync(uid: Long): CustomField?

    abstract suspend fun updateAsync(entity: CustomField): Int?

    abstract fun insert(entity: CustomField): Long

    abstract suspend fun insertAsync(entity: CustomField): Long?

    abstract fun insertList(entityList: List<CustomField>)

    abstract fun updateList(entityList: List<CustomField>)

    abstract fun update(entity: CustomField)

}
