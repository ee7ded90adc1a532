/*
 * Declares suspend replace operations for three question-related entity types and their _trk
 * tracker types. The load helper calls only _replaceClazzWorkQuestion, passing a one-item list
 * inside a transaction.
 */
package com.mineza.core.db.dao

interface ClazzWorkQuestionDao_SyncHelper {

    suspend fun _replaceClazzWorkQuestion(entityList: List<com.mineza.lib.db.entities.ClazzWorkQuestion> )

    suspend fun _replaceClazzWorkQuestionOption(entityList: List<com.mineza.lib.db.entities.ClazzWorkQuestionOption> )

    /**
     * The _trk variants take tracker rows and not the entities themselves.
     */
    suspend fun _replaceClazzWorkQuestion_trk(entityTrackerList: List<com.mineza.lib.db.entities.ClazzWorkQuestion_trk> )

    suspend fun _replaceClazzWorkQuestionOption_trk(entityTrackerList: List<com.mineza.lib.db.entities.ClazzWorkQuestionOption_trk> )

    suspend fun _replaceClazzWorkQuestionResponse(entityList: List<com.mineza.lib.db.entities.ClazzWorkQuestionResponse> )

    suspend fun _replaceClazzWorkQuestionResponse_trk(entityTrackerList: List<com.mineza.lib.db.entities.ClazzWorkQuestionResponse_trk> )

}
