package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StateEntity

/**
 * The queries of StateDao that the server runs for a client node (`clientId`): [StateDao_KtorHelperMaster]
 * on the primary database, [StateDao_KtorHelperLocal] on a local one.
 */
interface StateDao_KtorHelper {

    fun findByStateId(id: String?, agentUid: Long, activityId: String?, registration: String?, clientId: Int): StateEntity?

    fun findStateIdByAgentAndActivity(agentUid: Long, activityId: String, registration: String, since: String, clientId: Int): List<StateEntity>
}

/** [StateDao_KtorHelper] on the primary database. */
abstract class StateDao_KtorHelperMaster : StateDao_KtorHelper

/** [StateDao_KtorHelper] on the local database. */
abstract class StateDao_KtorHelperLocal : StateDao_KtorHelper
