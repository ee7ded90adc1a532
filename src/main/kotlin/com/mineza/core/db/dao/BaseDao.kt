package com.mineza.core.db.dao

/**
 * The insert and update members that every DAO of one entity type [T] has.
 */
interface BaseDao<T> {

    fun insert(entity: T): Long

    suspend fun insertAsync(entity: T): Long

    fun insertList(entityList: List<T>)

    fun updateList(entityList: List<T>)

    fun update(entity: T)

}
