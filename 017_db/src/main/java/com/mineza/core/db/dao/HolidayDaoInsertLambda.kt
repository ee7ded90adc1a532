/*
 * Wraps inserting one Holiday as a suspend lambda whose Long result is whatever the repo's DAO
 * insert returns.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.Holiday

internal class HolidayDaoInsertLambda(private val repo: HolidayDao_Repo, private val holiday: Holiday) : suspend () -> Long {

    override suspend fun invoke(): Long {
        return repo.getDao().insert(holiday)
    }

}
