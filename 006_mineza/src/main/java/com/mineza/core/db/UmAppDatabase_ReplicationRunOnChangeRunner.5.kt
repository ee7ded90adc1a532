/*
 * Pairs each of nine entity types with a private suspending handler that extends UmAppDatabase.
 * Every handler runs the same fixed steps: it calls its DAO's replicateOnChange, then calls
 * deleteFromChangeLog with a constant number, and returns a one-element set naming the entity.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.deleteFromChangeLog
import com.mineza.door.replication.ReplicationRunOnChangeRunner

class UmAppDatabase_ReplicationRunOnChangeRunner: ReplicationRunOnChangeRunner {

    /**
     * Must be called from a coroutine, because both replicateOnChange and deleteFromChangeLog are
     * suspend calls.
     */
    private suspend fun UmAppDatabase.handleStatementEntityChanged(): Set<String> {
        statementDao.replicateOnChange()
        (this as DoorDatabase).deleteFromChangeLog(60)
        // Each call builds a new set holding just this entity's name.
        return setOf("StatementEntity")
    }

    private suspend fun UmAppDatabase.handleContextXObjectStatementJoinChanged(): Set<String> {
        contextXObjectStatementJoinDao.replicateOnChange()
        (this as DoorDatabase).deleteFromChangeLog(66)
        return setOf("ContextXObjectStatementJoin")
    }

    private suspend fun UmAppDatabase.handleAgentEntityChanged(): Set<String> {
        agentDao.replicateOnChange()
        (this as DoorDatabase).deleteFromChangeLog(68)
        return setOf("AgentEntity")
    }

    private suspend fun UmAppDatabase.handleStateEntityChanged(): Set<String> {
        stateDao.replicateOnChange()
        (this as DoorDatabase).deleteFromChangeLog(70)
        return setOf("StateEntity")
    }

    private suspend fun UmAppDatabase.handleStateContentEntityChanged(): Set<String> {
        stateContentDao.replicateOnChange()
        (this as DoorDatabase).deleteFromChangeLog(72)
        return setOf("StateContentEntity")
    }

    private suspend fun UmAppDatabase.handleXLangMapEntryChanged(): Set<String> {
        xLangMapEntryDao.replicateOnChange()
        (this as DoorDatabase).deleteFromChangeLog(74)
        return setOf("XLangMapEntry")
    }

    private suspend fun UmAppDatabase.handleSchoolChanged(): Set<String> {
        schoolDao.replicateOnChange()
        (this as DoorDatabase).deleteFromChangeLog(164)
        return setOf("School")
    }

    private suspend fun UmAppDatabase.handleSchoolMemberChanged(): Set<String> {
        schoolMemberDao.replicateOnChange()
        (this as DoorDatabase).deleteFromChangeLog(200)
        return setOf("SchoolMember")
    }

    /**
     * Follows the same pattern as the handlers above; only the DAO, the number and the returned
     * name differ.
     */
    private suspend fun UmAppDatabase.handleCommentsChanged(): Set<String> {
        commentsDao.replicateOnChange()
        (this as DoorDatabase).deleteFromChangeLog(208)
        return setOf("Comments")
    }

}
