/*
 * Declares the master-side Room queries for PersonGroupMember. They differ from the local ones
 * only in comparing groupMemberMasterCsn with the highest csn the client has received in
 * PersonGroupMember_trk.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.PersonGroupMember

@Dao
public abstract class PersonGroupMemberDao_KtorHelperMaster : PersonGroupMemberDao_KtorHelper {
        /**
         * The named :clientId is bound to all three of its uses, and a value of 0 skips the csn
         * and last-changed-by checks.
         */
        @Query("SELECT * FROM (SELECT * FROM PersonGroupMember WHERE groupMemberPersonUid = :personUid) AS PersonGroupMember WHERE (( :clientId = 0 OR groupMemberMasterCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroupMember_trk  \nWHERE  clientId = :clientId \nAND epk = \nPersonGroupMember.groupMemberUid \nAND rx), 0) \nAND groupMemberLastChangedBy != :clientId))")
        public abstract override suspend fun findAllGroupWherePersonIsIn(personUid: Long,
                clientId: Int): List<PersonGroupMember>

        /**
         * Narrows the same filter to one group and person pair.
         */
        @Query("SELECT * FROM (SELECT * FROM PersonGroupMember WHERE groupMemberGroupUid = :groupUid  AND groupMemberPersonUid = :personUid) AS PersonGroupMember WHERE (( :clientId = 0 OR groupMemberMasterCsn > COALESCE((SELECT \nMAX(csn) FROM PersonGroupMember_trk  \nWHERE  clientId = :clientId \nAND epk = \nPersonGroupMember.groupMemberUid \nAND rx), 0) \nAND groupMemberLastChangedBy != :clientId))")
        public abstract override suspend fun checkPersonBelongsToGroup(groupUid: Long,
                personUid: Long, clientId: Int): List<PersonGroupMember>
}
