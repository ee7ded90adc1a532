package com.mineza.core.db.dao

import com.mineza.lib.db.entities.AgentEntity

/**
 * The queries of AgentDao that the server runs for a client node (`clientId`): [AgentDao_KtorHelperMaster]
 * on the primary database, [AgentDao_KtorHelperLocal] on a local one.
 */
interface AgentDao_KtorHelper {

    fun getAgentByAnyId(openId: String?, mbox: String?, account: String?, homepage: String?, sha1: String?, clientId: Int): AgentEntity?
}

/** [AgentDao_KtorHelper] on the primary database. */
abstract class AgentDao_KtorHelperMaster : AgentDao_KtorHelper

/** [AgentDao_KtorHelper] on the local database. */
abstract class AgentDao_KtorHelperLocal : AgentDao_KtorHelper
