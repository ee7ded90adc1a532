/*
 * Runs a paged query for learner group members and maps each row to a
 * LearnerGroupMemberWithPerson, attaching a Person built from the joined person columns when any
 * of them holds a value. The caller supplies a prepared statement whose four placeholders take the
 * group uid, content entry uid, limit and offset in that order. The caller also supplies a
 * reference to a mutable list. Rows are appended to that list instead of being returned, so the
 * list's contents after the call are the caller's result. The call suspends while the query
 * executes.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson
import com.mineza.lib.db.entities.Person
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * liveResult.element must already hold a mutable list. Nothing clears it first, so two calls with
 * the same list leave the rows of both calls in it.
 */
suspend fun bindAndQueryLearnerGroupMembers(
    stmt: PreparedStatement,
    learnerGroupUid: Long,
    contentEntryUid: Long,
    limit: Int,
    offset: Int,
    liveResult: Ref.ObjectRef<MutableList<LearnerGroupMemberWithPerson>> 
) {
    // Positions must match the placeholders in the statement's SQL, because binding is by index
    // only. A swapped pair would run without error but query the wrong group or the wrong page.
    stmt.setLong(1, learnerGroupUid)
    stmt.setLong(2, contentEntryUid)
    stmt.setInt(3, limit)
    stmt.setInt(4, offset)
    
    // Each row of the result set becomes exactly one entity, and entities are added in the order
    // the rows arrive.
    stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        while(_resultSet.next()) {
            // Member columns are read by name with primitive getters and are not checked with
            // wasNull. A SQL NULL in any of them therefore arrives as 0 or false rather than null.
            val learnerGroupMemberUid_2 = _resultSet.getLong("learnerGroupMemberUid")
            val learnerGroupMemberPersonUid_2 = _resultSet.getLong("learnerGroupMemberPersonUid")
            val learnerGroupMemberLgUid_2 = _resultSet.getLong("learnerGroupMemberLgUid")
            val learnerGroupMemberRole_2 = _resultSet.getInt("learnerGroupMemberRole")
            val learnerGroupMemberActive_2 = _resultSet.getBoolean("learnerGroupMemberActive")
            val learnerGroupMemberMCSN_2 = _resultSet.getLong("learnerGroupMemberMCSN")
            val learnerGroupMemberCSN_2 = _resultSet.getLong("learnerGroupMemberCSN")
            val learnerGroupMemberLCB_2 = _resultSet.getInt("learnerGroupMemberLCB")
            val learnerGroupMemberLct_2 = _resultSet.getLong("learnerGroupMemberLct")
            
            // Only the member fields are copied here. The person property keeps whatever the new
            // entity starts with until the null check below decides whether to fill it.
            val _entity = LearnerGroupMemberWithPerson().also {
                it.learnerGroupMemberUid = learnerGroupMemberUid_2
                it.learnerGroupMemberPersonUid = learnerGroupMemberPersonUid_2
                it.learnerGroupMemberLgUid = learnerGroupMemberLgUid_2
                it.learnerGroupMemberRole = learnerGroupMemberRole_2
                it.learnerGroupMemberActive = learnerGroupMemberActive_2
                it.learnerGroupMemberMCSN = learnerGroupMemberMCSN_2
                it.learnerGroupMemberCSN = learnerGroupMemberCSN_2
                it.learnerGroupMemberLCB = learnerGroupMemberLCB_2
                it.learnerGroupMemberLct = learnerGroupMemberLct_2
            }
            // Counts how many of the 24 person columns were SQL NULL. Each read is followed by
            // wasNull because getLong, getInt and getBoolean return 0 or false for NULL. Those
            // values alone could not tell a missing joined person from a real zero.
            var _numPopulatedNullFields_personFields = 0
            val personUid_2 = _resultSet.getLong("personUid").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            // String getters already return null for NULL, but wasNull is still checked so that
            // every one of the 24 columns adds to the count in the same way.
            val username_2 = _resultSet.getString("username").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val firstNames_2 = _resultSet.getString("firstNames").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val lastName_2 = _resultSet.getString("lastName").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val emailAddr_2 = _resultSet.getString("emailAddr").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val phoneNum_2 = _resultSet.getString("phoneNum").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val gender_2 = _resultSet.getInt("gender").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val active_2 = _resultSet.getBoolean("active").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val admin_2 = _resultSet.getBoolean("admin").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val personNotes_2 = _resultSet.getString("personNotes").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val fatherName_2 = _resultSet.getString("fatherName").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val fatherNumber_2 = _resultSet.getString("fatherNumber").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val motherName_2 = _resultSet.getString("motherName").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val motherNum_2 = _resultSet.getString("motherNum").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val dateOfBirth_2 = _resultSet.getLong("dateOfBirth").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val personAddress_2 = _resultSet.getString("personAddress").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val personOrgId_2 = _resultSet.getString("personOrgId").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val personGroupUid_2 = _resultSet.getLong("personGroupUid").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val personMasterChangeSeqNum_2 = _resultSet.getLong("personMasterChangeSeqNum").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val personLocalChangeSeqNum_2 = _resultSet.getLong("personLocalChangeSeqNum").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val personLastChangedBy_2 = _resultSet.getInt("personLastChangedBy").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val personLct_2 = _resultSet.getLong("personLct").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val personCountry_2 = _resultSet.getString("personCountry").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            val personType_2 = _resultSet.getInt("personType").also { 
                if(_resultSet.wasNull()) 
                    _numPopulatedNullFields_personFields++
            }
            
            // Attach a Person only when the joined person columns are not all null
            if(_numPopulatedNullFields_personFields < 24) {
                // Reached when at least one person column had a value. For example, with personUid
                // 7 and the other 23 columns NULL, the count is 23, so a Person is built with uid
                // 7, null strings and zero or false primitives. With all 24 NULL the count is 24
                // and person is left as it was. Any Person already on the entity is reused instead
                // of replaced.
                _entity.person = _entity.person ?: Person()
                // The non-null assertion holds because the line above has just ensured that person
                // is set.
                _entity.person!!.apply {
                    this.personUid = personUid_2
                    this.username = username_2
                    this.firstNames = firstNames_2
                    this.lastName = lastName_2
                    this.emailAddr = emailAddr_2
                    this.phoneNum = phoneNum_2
                    this.gender = gender_2
                    this.active = active_2
                    this.admin = admin_2
                    this.personNotes = personNotes_2
                    this.fatherName = fatherName_2
                    this.fatherNumber = fatherNumber_2
                    this.motherName = motherName_2
                    this.motherNum = motherNum_2
                    // Primitive fields take the value that was read even when the column was NULL.
                    // A Person built here may therefore carry 0 or false for columns that were
                    // actually empty, such as dateOfBirth or personGroupUid.
                    this.dateOfBirth = dateOfBirth_2
                    this.personAddress = personAddress_2
                    this.personOrgId = personOrgId_2
                    this.personGroupUid = personGroupUid_2
                    this.personMasterChangeSeqNum = personMasterChangeSeqNum_2
                    this.personLocalChangeSeqNum = personLocalChangeSeqNum_2
                    this.personLastChangedBy = personLastChangedBy_2
                    this.personLct = personLct_2
                    this.personCountry = personCountry_2
                    this.personType = personType_2
                }
            }
            // The entity is appended whether or not a Person was attached, so rows without a
            // matching person still appear with person unset.
            liveResult.element.add(_entity)
        }
    }
}
