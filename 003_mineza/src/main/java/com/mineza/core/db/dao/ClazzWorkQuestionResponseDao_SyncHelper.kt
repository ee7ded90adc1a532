/*
 * Declares the two suspending replace calls, one for response entities and one for their tracker
 * rows.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse_trk

/**
  * Replaces ClazzWorkQuestionResponse entities and their tracker entities.
  */
interface ClazzWorkQuestionResponseDao_SyncHelper {
    /**
     * findByUidLoadHelper calls this with a one-element list inside a database transaction.
     */
    suspend fun _replaceClazzWorkQuestionResponse(entityList: List<ClazzWorkQuestionResponse>)
    
    suspend fun _replaceClazzWorkQuestionResponse_trk(entityTrackerList: List<ClazzWorkQuestionResponse_trk>)
}
