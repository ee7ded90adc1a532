/*
 * Declares the suspend replace operations that write received rows into the local database, paired
 * for each of five entity types: one takes the entity list and one takes its _trk tracker list.
 * ClazzWorkDaoRepoLoadHelper calls _replaceClazzWorkSubmission and _replaceClazzWork inside one
 * transaction.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMember_trk
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.ClazzWorkSubmission_trk
import com.mineza.lib.db.entities.ClazzWork_trk
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.Comments_trk
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.Person_trk

interface ClazzWorkDao_SyncHelper {

    /**
     * Takes a list so a batch can be written in one call; the load helper wraps its single entity
     * with listOf.
     */
    suspend fun _replaceClazzWork(entityList: List<ClazzWork>)

    suspend fun _replaceClazzWork_trk(entityTrackerList: List<ClazzWork_trk>)

    suspend fun _replaceClazzWorkSubmission(entityList: List<ClazzWorkSubmission>)

    suspend fun _replaceClazzWorkSubmission_trk(entityTrackerList: List<ClazzWorkSubmission_trk>)

    suspend fun _replaceComments(entityList: List<Comments>)

    suspend fun _replaceComments_trk(entityTrackerList: List<Comments_trk>)

    suspend fun _replacePerson(entityList: List<Person>)

    suspend fun _replacePerson_trk(entityTrackerList: List<Person_trk>)

    suspend fun _replaceClazzMember(entityList: List<ClazzMember>)

    suspend fun _replaceClazzMember_trk(entityTrackerList: List<ClazzMember_trk>)
}
