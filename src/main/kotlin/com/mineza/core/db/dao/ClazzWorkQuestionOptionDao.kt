/*
 * Declares the suspending writes for ClazzWorkQuestionOption rows on top of BaseDao: single and
 * list updates, a list insert, and setting the active flag of one option found by its uid.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestionOption

/**
 * The ClazzWorkQuestionOptionDao queries; ClazzWorkQuestionOptionDao_JdbcKt runs them on JDBC.
 */
abstract class ClazzWorkQuestionOptionDao : BaseDao<ClazzWorkQuestionOption> {

    abstract suspend fun updateAsync(entity: ClazzWorkQuestionOption): Int

    abstract suspend fun updateActiveByQuestionOptionUid(clazzWorkQuestionOptionUid: Long, active: Boolean)

    abstract suspend fun insertListAsync(entityList: List<ClazzWorkQuestionOption>)

    abstract suspend fun updateListAsync(entityList: List<ClazzWorkQuestionOption>)

}
