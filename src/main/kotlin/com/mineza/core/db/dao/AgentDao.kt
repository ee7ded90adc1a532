package com.mineza.core.db.dao

import com.mineza.lib.db.entities.AgentEntity

/**
 * The AgentDao queries (xAPI agents); AgentDao_JdbcKt runs them on JDBC.
 */
abstract class AgentDao : BaseDao<AgentEntity> {

    abstract fun getAgentByAnyId(openId: String?, mbox: String?, account: String?, homepage: String?, sha1: String?): AgentEntity?

}
