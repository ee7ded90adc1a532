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
 * Pages members of one learner group that have a session for the given content entry, sorted by
 * learnerGroupMemberRole.
 */
class LearnerGroupMemberDataSourceFactory(private val dao: LearnerGroupMemberDao_JdbcKt,
                                          private val learnerGroupUid: Long,
                                          private val contentEntryUid: Long):
    DoorDataSourceFactory<Int, LearnerGroupMemberWithPerson>(){

    override fun getData(_offset: Int, _limit: Int): DoorLiveData<List<LearnerGroupMemberWithPerson>> =
        DoorLiveDataImpl<List<LearnerGroupMemberWithPerson>>(dao._db,
            listOf("LearnerGroupMember", "Person", "GroupLearningSession")) {
            val _liveResult = mutableListOf<LearnerGroupMemberWithPerson>()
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
            dao._db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
                _stmt.setLong(1, learnerGroupUid)
                _stmt.setLong(2, contentEntryUid)
                // Binding order follows the SQL, where LIMIT comes before OFFSET, so the limit
                // goes in slot 3 and the offset in slot 4. For example, page 3 of 20 rows binds
                // limit 20 and offset 40.
                _stmt.setInt(3, _limit)
                _stmt.setInt(4, _offset)
                _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
                    while(_resultSet.next()) {
                        val _entity = LearnerGroupMemberWithPerson()
                        _entity.learnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
                        _entity.learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
                        _entity.learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
                        val _person = Person()
                        // Only personUid is read from the Person columns. Every other Person field
                        // keeps its default value.
                        _person.personUid = _resultSet.getLong("personUid")
                        _entity.person = _person
                        _liveResult.add(_entity)
                    }
                }
            }
            // Returns a read-only copy, so observers never hold the mutable list that is filled
            // above.
            _liveResult.toList()
        }

    override fun getLength(): DoorLiveData<Int> =
        DoorLiveDataImpl<Int>(dao._db,
            listOf("LearnerGroupMember", "Person", "GroupLearningSession")) {
            var _liveResult = 0
            // This is the same inner query as getData, so the count matches the rows that paging
            // can return.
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
            dao._db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
                _stmt.setLong(1, learnerGroupUid)
                _stmt.setLong(2, contentEntryUid)
                _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
                    if(_resultSet.next()) {
                        _liveResult = _resultSet.getInt(1)
                    }
                }
            }
            _liveResult
        }

}
