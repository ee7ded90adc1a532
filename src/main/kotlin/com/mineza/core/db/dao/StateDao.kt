/*
 * Declares StateEntity lookups and state changes keyed by agent uid, activity id and registration.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StateEntity

/**
 * The StateDao queries (xAPI states); StateDao_JdbcKt runs them on JDBC.
 */
abstract class StateDao : BaseDao<StateEntity> {

    /**
     * Only this lookup takes a nullable id, activityId and registration, and it gives null when
     * nothing matches.
     */
    abstract fun findByStateId(id: String?, agentUid: Long, activityId: String?, registration: String?): StateEntity?

    abstract fun findStateIdByAgentAndActivity(agentUid: Long, activityId: String, registration: String, since: String): List<StateEntity>

    abstract fun updateStateToInActive(agentUid: Long, activityId: String, registration: String, isActive: Boolean)

    abstract fun setStateInActive(stateId: String, agentUid: Long, activityId: String, registration: String, isActive: Boolean)

}
