/*
 * Declares two suspend operations: one replaces a list of ClazzWorkSubmission entities, the other
 * a list of ClazzWorkSubmission_trk tracker entries.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.ClazzWorkSubmission_trk

interface ClazzWorkSubmissionDao_SyncHelper {

    suspend fun _replaceClazzWorkSubmission(entityList: List<ClazzWorkSubmission>)

    suspend fun _replaceClazzWorkSubmission_trk(entityTrackerList: List<ClazzWorkSubmission_trk>)

}
