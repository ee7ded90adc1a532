/*
 * Declares lookups and writes for ClazzWorkQuestionResponse rows, without BaseDao. It finds a
 * response by uid, lists the responses for one question uid and clazz member uid, and inserts or
 * updates single rows or lists, in blocking and suspending forms. Single inserts return the new
 * id.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

/**
 * The ClazzWorkQuestionResponseDao queries; ClazzWorkQuestionResponseDao_JdbcKt runs them on JDBC.
 */
abstract class ClazzWorkQuestionResponseDao {

    abstract fun findByUidAsync(uid: Long): ClazzWorkQuestionResponse?

    abstract suspend fun findByQuestionUidAndClazzMemberUidAsync(uid: Long, clazzMemberUid: Long): List<ClazzWorkQuestionResponse>?

    abstract suspend fun updateAsync(entity: ClazzWorkQuestionResponse): Int?

    abstract fun insert(entity: ClazzWorkQuestionResponse): Long

    abstract suspend fun insertAsync(entity: ClazzWorkQuestionResponse): Long?

    abstract fun insertList(entityList: List<ClazzWorkQuestionResponse>)

    abstract fun updateList(entityList: List<ClazzWorkQuestionResponse>)

    abstract fun update(entity: ClazzWorkQuestionResponse)

}
