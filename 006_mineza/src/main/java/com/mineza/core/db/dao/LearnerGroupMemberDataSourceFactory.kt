/*
 * Pages the members of one learner group, each with its joined person, for one content entry, and
 * hands each page to callers as DoorLiveData. getData runs the filtered join with LIMIT and OFFSET
 * and maps each row into a LearnerGroupMemberWithPerson. getLength wraps the same join in COUNT(*)
 * so the total matches what paging can reach. Both build a DoorLiveDataImpl over dao._db with the
 * same three table names, and both read the learnerGroupUid and contentEntryUid fixed at
 * construction.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson
import com.mineza.lib.db.entities.Person

/**
 * The two uids are set once per instance, so paging over a different group or content entry needs
 * a new factory; the Int key type matches the offset taken by getData.
 */
class LearnerGroupMemberDataSourceFactory(private val dao: LearnerGroupMemberDao_JdbcKt,
                                          private val learnerGroupUid: Long,
                                          private val contentEntryUid: Long):
    DoorDataSourceFactory<Int, LearnerGroupMemberWithPerson>(){

    /**
     * Returns at most _limit members starting at row _offset of the ordered join; for example,
     * _offset 20 and _limit 10 yields rows 21 to 30, and an offset past the end yields an empty
     * list.
     */
    override fun getData(_offset: Int, _limit: Int): DoorLiveData<List<LearnerGroupMemberWithPerson>> =
        DoorLiveDataImpl<List<LearnerGroupMemberWithPerson>>(dao._db,
            listOf("LearnerGroupMember", "Person", "GroupLearningSession")) {
            val _liveResult = mutableListOf<LearnerGroupMemberWithPerson>()
            // The WHERE tests GroupLearningSession columns, so a member with no matching session
            // row is dropped, because a NULL column never equals a bound value. A member whose
            // group has several sessions for the same content appears once per session. The two
            // SQL strings differ only by a trailing newline.
            val _stmtConfig = PreparedStatementConfig("""SELECT * FROM (SELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember 
        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid 
        LEFT JOIN GroupLearningSession ON 
    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid 
    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = ? 
    AND GroupLearningSession.groupLearningSessionContentUid = ? 
    ORDER BY learnerGroupMemberRole ASC
    ) LIMIT ? OFFSET ? """,
                postgreSql = """SELECT * FROM (SELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember 
        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid 
        LEFT JOIN GroupLearningSession ON 
    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid 
    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = ? 
    AND GroupLearningSession.groupLearningSessionContentUid = ? 
    ORDER BY learnerGroupMemberRole ASC
    ) LIMIT ? OFFSET ? 
""")
            // Parameter indexes follow the order of the question marks: group uid, content uid,
            // limit, offset.
            dao._db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
                _stmt.setLong(1, learnerGroupUid)
                _stmt.setLong(2, contentEntryUid)
                // LIMIT comes before OFFSET in the SQL, so _limit binds to index 3 and _offset to
                // index 4; swapping these two lines would swap page size and start row.
                _stmt.setInt(3, _limit)
                _stmt.setInt(4, _offset)
                // useResults wraps the whole read loop, and _liveResult fills only inside it, so
                // the list is complete only after this block finishes.
                _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
                    while(_resultSet.next()) {
                        // Each row gets a fresh entity, and its columns are read by name from the
                        // flattened LearnerGroupMember.* and Person.* row.
                        val _entity = LearnerGroupMemberWithPerson()
                        _entity.learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
                        _entity.learnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
                        _entity.learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
                        _entity.learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
                        _entity.learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
                        val _person = Person()
                        // The joined Person is set only when at least one of its 26 columns is not
                        // null. wasNull reports only the column read just before it.
                        var _person_nullFieldCount = 0
                        // getLong yields 0 for an SQL NULL, so the wasNull check is what separates
                        // a missing person from a real personUid of 0.
                        _person.personUid = _resultSet.getLong("personUid")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.username = _resultSet.getString("username")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.firstNames = _resultSet.getString("firstNames")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.lastName = _resultSet.getString("lastName")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.emailAddr = _resultSet.getString("emailAddr")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.phoneNum = _resultSet.getString("phoneNum")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.gender = _resultSet.getInt("gender")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.active = _resultSet.getBoolean("active")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.admin = _resultSet.getBoolean("admin")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.personNotes = _resultSet.getString("personNotes")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.fatherName = _resultSet.getString("fatherName")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.fatherNumber = _resultSet.getString("fatherNumber")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.motherName = _resultSet.getString("motherName")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.motherNum = _resultSet.getString("motherNum")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.dateOfBirth = _resultSet.getLong("dateOfBirth")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.personAddress = _resultSet.getString("personAddress")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.personOrgId = _resultSet.getString("personOrgId")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.personGroupUid = _resultSet.getLong("personGroupUid")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.personGoldoziType = _resultSet.getInt("personGoldoziType")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.personWeGroupUid = _resultSet.getLong("personWeGroupUid")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.personCreatedBy = _resultSet.getLong("personCreatedBy")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.personLct = _resultSet.getLong("personLct")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        _person.personCountry = _resultSet.getString("personCountry")
                        if(_resultSet.wasNull()) _person_nullFieldCount++
                        if(_person_nullFieldCount < 26) _entity.person = _person
                        // The member is added whether or not a person was attached, so the list
                        // size equals the number of rows the query returned.
                        _liveResult.add(_entity)
                    }
                }
            }
            // toList hands out a new read-only list rather than the mutable buffer.
            _liveResult.toList()
        }

    /**
     * Counts the rows of the same filtered join without LIMIT or OFFSET, which is the total number
     * of rows getData can page through across all offsets.
     */
    override fun getLength(): DoorLiveData<Int> =
        DoorLiveDataImpl<Int>(dao._db,
            listOf("LearnerGroupMember", "Person", "GroupLearningSession")) {
            // Stays 0 only if the query returns no row.
            var _liveResult = 0
            val _stmtConfig = PreparedStatementConfig("""SELECT COUNT(*) FROM (SELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember 
        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid 
        LEFT JOIN GroupLearningSession ON 
    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid 
    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = ? 
    AND GroupLearningSession.groupLearningSessionContentUid = ? 
    ORDER BY learnerGroupMemberRole ASC
    ) """,
                postgreSql = """SELECT COUNT(*) FROM (SELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember 
        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid 
        LEFT JOIN GroupLearningSession ON 
    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid 
    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = ? 
    AND GroupLearningSession.groupLearningSessionContentUid = ? 
    ORDER BY learnerGroupMemberRole ASC
    ) 
""")
            // Only the two filter parameters are bound here, because the count query has no LIMIT
            // or OFFSET placeholders.
            dao._db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
                _stmt.setLong(1, learnerGroupUid)
                _stmt.setLong(2, contentEntryUid)
                _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
                    if(_resultSet.next()) {
                        // The count is read by column index 1 because the COUNT(*) column has no
                        // alias to read it by name.
                        _liveResult = _resultSet.getInt(1)
                    }
                }
            }
            _liveResult
        }

}
