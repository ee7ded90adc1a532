package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContextXObjectStatementJoin

/**
 * The queries of ContextXObjectStatementJoinDao that the server runs for a client node (`clientId`): [ContextXObjectStatementJoinDao_KtorHelperMaster]
 * on the primary database, [ContextXObjectStatementJoinDao_KtorHelperLocal] on a local one.
 */
interface ContextXObjectStatementJoinDao_KtorHelper {

    fun findByStatementAndObjectUid(statementUid: Long, objectUid: Long, clientId: Int): ContextXObjectStatementJoin?
}

/** [ContextXObjectStatementJoinDao_KtorHelper] on the primary database. */
abstract class ContextXObjectStatementJoinDao_KtorHelperMaster : ContextXObjectStatementJoinDao_KtorHelper

/** [ContextXObjectStatementJoinDao_KtorHelper] on the local database. */
abstract class ContextXObjectStatementJoinDao_KtorHelperLocal : ContextXObjectStatementJoinDao_KtorHelper
