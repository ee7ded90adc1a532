package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StateContentEntity

/**
 * The queries of StateContentDao that the server runs for a client node (`clientId`): [StateContentDao_KtorHelperMaster]
 * on the primary database, [StateContentDao_KtorHelperLocal] on a local one.
 */
interface StateContentDao_KtorHelper {

    fun findAllStateContentWithStateUid(id: Long, clientId: Int): List<StateContentEntity>

    fun findStateContentByKeyAndStateUid(key: String, stateUid: Long, clientId: Int): StateContentEntity?
}

/** [StateContentDao_KtorHelper] on the primary database. */
abstract class StateContentDao_KtorHelperMaster : StateContentDao_KtorHelper

/** [StateContentDao_KtorHelper] on the local database. */
abstract class StateContentDao_KtorHelperLocal : StateContentDao_KtorHelper
