/*
 * Restates the query methods of ClazzWorkContentJoinDao with a trailing clientId Int added to
 * each.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer

interface ClazzWorkContentJoinDao_KtorHelper {

    suspend fun findByUidAsync(clazzWorkContentJoinUid: Long, clientId: Int): ClazzWorkContentJoin?

    suspend fun findAllContentByClazzWorkUidAsync(
                clazzWorkUid: Long, personUid: Long, clientId: Int,
    ): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>

    /**
     * Instead of a DataSource.Factory, this takes offset and limit and returns one page as a List.
     */
    fun findAllContentByClazzWorkUidDF(clazzWorkUid: Long, personUid: Long,
                                                     offset: Int, limit: Int, clientId: Int,
    ): List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>


}
