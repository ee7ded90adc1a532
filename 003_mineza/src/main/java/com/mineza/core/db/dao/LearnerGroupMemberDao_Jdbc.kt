/*
 * Maps LearnerGroupMember rows to and from a JDBC database behind the LearnerGroupMemberDao
 * contract, and reads members joined with their Person for a given learner group and content
 * entry. Reads run through one shared row reader, _readLearnerGroupMemberWithPerson, used both by
 * a paged DataSource factory and by a plain list query. Inserts go through a single
 * EntityInsertionAdapter whose SQL depends on the database type, and updates run a fixed UPDATE
 * keyed by learnerGroupMemberUid. Each write method calls _db.handleTableChanged for
 * LearnerGroupMember once the write has returned without an exception.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson
import com.mineza.lib.db.entities.Person

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement

/**
 * Every method borrows its connections from _db, and the class keeps no state besides the
 * insertion adapter.
 */
class LearnerGroupMemberDao_JdbcKt(
    val _db: DoorDatabase
) :
        LearnerGroupMemberDao() {
    /**
     * Shared by insert, insertAsync and insertList, so the SQL text and the bind order below apply
     * to all three.
     */
    val _insertAdapterLearnerGroupMember_: EntityInsertionAdapter<LearnerGroupMember> =
            object : EntityInsertionAdapter<LearnerGroupMember>(_db.jdbcDbType) {
                // On Postgres a NULL first parameter makes COALESCE take the next sequence value,
                // and RETURNING is added only when the caller asks for the id; other database
                // types get a plain placeholder and no RETURNING clause.
                override fun makeSql(returnsId: Boolean): String {
                    //jdbcDbType 2 is Postgres: uid comes from the sequence and can be returned
                    return """INSERT INTO LearnerGroupMember
        (learnerGroupMemberUid, learnerGroupMemberPersonUid, learnerGroupMemberLgUid,
        learnerGroupMemberRole, learnerGroupMemberActive, learnerGroupMemberMCSN,
        learnerGroupMemberCSN, learnerGroupMemberLCB)
    VALUES (${if(_db.jdbcDbType == 2) {"COALESCE(?,nextval('LearnerGroupMember_learnerGroupMemberUid_seq'))"} else {"?"}}, ?, ?,
        ?, ?, ?, ?, ?)

     ${if(_db.jdbcDbType == 2 && returnsId) {" RETURNING learnerGroupMemberUid "} else {""} } """
                }

                override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
                        entity: LearnerGroupMember) {
                    //LearnerGroupMember.learnerGroupMemberUid
                    if(entity.learnerGroupMemberUid == 0L) {
                        // A uid of 0 counts as not yet assigned: for example an entity with uid 0
                        // binds NULL, so on Postgres the row gets the next value of
                        // LearnerGroupMember_learnerGroupMemberUid_seq.
                        stmt.setObject(1, null)
                    }else {
                        // A nonzero uid is inserted exactly as given.
                        stmt.setLong(1, entity.learnerGroupMemberUid)
                    }

                    //LearnerGroupMember.learnerGroupMemberPersonUid
                    stmt.setLong(2, entity.learnerGroupMemberPersonUid)

                    //LearnerGroupMember.learnerGroupMemberLgUid
                    stmt.setLong(3, entity.learnerGroupMemberLgUid)

                    //LearnerGroupMember.learnerGroupMemberRole
                    stmt.setInt(4, entity.learnerGroupMemberRole)

                    //LearnerGroupMember.learnerGroupMemberActive
                    stmt.setBoolean(5, entity.learnerGroupMemberActive)

                    //LearnerGroupMember.learnerGroupMemberMCSN
                    stmt.setLong(6, entity.learnerGroupMemberMCSN)

                    //LearnerGroupMember.learnerGroupMemberCSN
                    stmt.setLong(7, entity.learnerGroupMemberCSN)

                    //LearnerGroupMember.learnerGroupMemberLCB
                    stmt.setInt(8, entity.learnerGroupMemberLCB)

                }
            }

    /**
     * Returns a factory for paged loading; the list names the three tables the query reads.
     */
    override fun findLearnerGroupMembersByGroupIdAndEntry(learnerGroupUid: Long,
            contentEntryUid: Long): DataSource.Factory<Int, LearnerGroupMemberWithPerson> {
        val _result = object : DoorDataSourceJdbc.Factory<Int, LearnerGroupMemberWithPerson>(_db,
                listOf("LearnerGroupMember", "Person", "GroupLearningSession")) {
            protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
                // Because the WHERE clause tests GroupLearningSession columns, members with no
                // matching session row are dropped even though the join is LEFT. A member is
                // returned once for each session row that matches both ids. Rows come in ascending
                // role order.
                val _sql = "SELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember \n        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid \n        LEFT JOIN GroupLearningSession ON \n    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid \n    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = ? \n    AND GroupLearningSession.groupLearningSessionContentUid = ? \n    ORDER BY learnerGroupMemberRole ASC\n     LIMIT ? OFFSET ?"
                // The first list binds the two WHERE placeholders in order, and the second binds
                // LIMIT and OFFSET, which come after them in the SQL; for example limit 20 with
                // offset 40 yields rows 41 to 60.
                return Triple(_sql, listOf(learnerGroupUid, contentEntryUid), listOf(limit, offset))
            }

            // Turns every remaining row of the page's result set into an entity, using the same
            // reader as the non-paged query.
            protected override fun makeObjectList(resultSet: ResultSet): List<LearnerGroupMemberWithPerson> {
                val _liveResult = mutableListOf<LearnerGroupMemberWithPerson>()
                while(resultSet.next()) {
                    _liveResult.add(_readLearnerGroupMemberWithPerson(resultSet))
                }
                return _liveResult
            }
        }
        return _result
    }

    /**
     * Reads the row at the cursor: the member, and its person unless every Person column is NULL.
     */
    private fun _readLearnerGroupMemberWithPerson(_resultSet: ResultSet): LearnerGroupMemberWithPerson {
        // Columns are read by name. The member columns all start with learnerGroupMember, so they
        // do not clash with the Person columns that SELECT Person.* adds.
        val tmp_learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
        val tmp_learnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
        val tmp_learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
        val tmp_learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
        val tmp_learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
        val tmp_learnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
        val tmp_learnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
        val tmp_learnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
        val _entity = LearnerGroupMemberWithPerson()
        _entity.learnerGroupMemberUid = tmp_learnerGroupMemberUid
        _entity.learnerGroupMemberPersonUid = tmp_learnerGroupMemberPersonUid
        _entity.learnerGroupMemberLgUid = tmp_learnerGroupMemberLgUid
        _entity.learnerGroupMemberRole = tmp_learnerGroupMemberRole
        _entity.learnerGroupMemberActive = tmp_learnerGroupMemberActive
        _entity.learnerGroupMemberMCSN = tmp_learnerGroupMemberMCSN
        _entity.learnerGroupMemberCSN = tmp_learnerGroupMemberCSN
        _entity.learnerGroupMemberLCB = tmp_learnerGroupMemberLCB
        // getLong, getInt and getBoolean return 0 or false for SQL NULL, so wasNull is checked
        // right after each read to tell a real NULL from a zero. wasNull only reports on the most
        // recent read, so each check must stay directly after its get.
        var _person_nullFieldCount = 0
        val tmp_personUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_username = _resultSet.getString("username")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_firstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_lastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_gender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_active = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_admin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_fatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_motherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_motherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) _person_nullFieldCount++
        if(_person_nullFieldCount < 21) {
            // A Person is created only when none is present yet.
            if (_entity.person == null) {
                _entity.person = Person()
            }
            _entity.person!!.personUid = tmp_personUid
            _entity.person!!.username = tmp_username
            _entity.person!!.firstNames = tmp_firstNames
            _entity.person!!.lastName = tmp_lastName
            _entity.person!!.emailAddr = tmp_emailAddr
            _entity.person!!.phoneNum = tmp_phoneNum
            _entity.person!!.gender = tmp_gender
            _entity.person!!.active = tmp_active
            _entity.person!!.admin = tmp_admin
            _entity.person!!.personNotes = tmp_personNotes
            _entity.person!!.fatherName = tmp_fatherName
            _entity.person!!.fatherNumber = tmp_fatherNumber
            _entity.person!!.motherName = tmp_motherName
            _entity.person!!.motherNum = tmp_motherNum
            _entity.person!!.dateOfBirth = tmp_dateOfBirth
            _entity.person!!.personAddress = tmp_personAddress
            _entity.person!!.personOrgId = tmp_personOrgId
            _entity.person!!.personGroupUid = tmp_personGroupUid
            _entity.person!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            _entity.person!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            _entity.person!!.personLastChangedBy = tmp_personLastChangedBy
        }
        return _entity
    }

    /**
     * Same join as the paged query but without LIMIT and OFFSET, so every matching row is loaded
     * into memory at once.
     */
    override fun findLearnerGroupMembersByGroupIdAndEntryList(learnerGroupUid: Long,
            contentEntryUid: Long): List<LearnerGroupMemberWithPerson> {
        val _result = ArrayList<LearnerGroupMemberWithPerson>()
        // Each resource is stored as soon as it is opened, so if a later step throws, the finally
        // block still closes whatever was already opened.
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement("SELECT LearnerGroupMember.*, Person.* FROM LearnerGroupMember \n        LEFT JOIN Person ON LearnerGroupMember.learnerGroupMemberPersonUid = Person.personUid \n        LEFT JOIN GroupLearningSession ON \n    GroupLearningSession.groupLearningSessionLearnerGroupUid = LearnerGroupMember.learnerGroupMemberLgUid \n    WHERE GroupLearningSession.groupLearningSessionLearnerGroupUid = ? \n    AND GroupLearningSession.groupLearningSessionContentUid = ? \n    ORDER BY learnerGroupMemberRole ASC\n    ")
            _stmtToClose = _stmt
            _stmt.setLong(1, learnerGroupUid)
            _stmt.setLong(2, contentEntryUid)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                _result.add(_readLearnerGroupMemberWithPerson(_resultSet))
            }
        }catch(_e: SQLException) { //print the stack trace and rethrow
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // Closes in the reverse of opening order: result set, then statement, then connection.
            if(_resultSetToClose != null) _resultSetToClose.close()
            if(_stmtToClose != null) _stmtToClose.close()
            if(_conToClose != null) _conToClose.close()
        }
        return _result
    }

    /**
     * Returns the id produced by the adapter, then reports the change to the LearnerGroupMember
     * table.
     */
    override fun insert(entity: LearnerGroupMember): Long {
        val _retVal = _insertAdapterLearnerGroupMember_.insertAndReturnId(entity,
                _db.openConnection())
        _db.handleTableChanged(listOf("LearnerGroupMember"))
        return _retVal
    }

    /**
     * Does the same work as insert, calling the same blocking JDBC methods from the suspend
     * function.
     */
    override suspend fun insertAsync(entity: LearnerGroupMember): Long {
        val _retVal = _insertAdapterLearnerGroupMember_.insertAndReturnId(entity,
                _db.openConnection())
        _db.handleTableChanged(listOf("LearnerGroupMember"))
        return _retVal
    }

    /**
     * Inserts every entity through the adapter without collecting ids, then sends a single
     * table-change notice.
     */
    override fun insertList(entityList: List<LearnerGroupMember>) {
        _insertAdapterLearnerGroupMember_.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("LearnerGroupMember"))
    }

    /**
     * One prepared statement is rebound and run once per entity.
     */
    override fun updateList(entityList: List<LearnerGroupMember>) {
        var _con: Connection? = null
        var _stmt: Statement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE LearnerGroupMember SET learnerGroupMemberPersonUid = ?, learnerGroupMemberLgUid = ?, learnerGroupMemberRole = ?, learnerGroupMemberActive = ?, learnerGroupMemberMCSN = ?, learnerGroupMemberCSN = ?, learnerGroupMemberLCB = ? WHERE learnerGroupMemberUid = ?")
            // Turning off auto-commit means the updates become visible together at commit; if any
            // update throws, commit is never reached.
            _con.autoCommit = false
            entityList.forEach {
                _stmt.setLong(1, it.learnerGroupMemberPersonUid)
                _stmt.setLong(2, it.learnerGroupMemberLgUid)
                _stmt.setInt(3, it.learnerGroupMemberRole)
                _stmt.setBoolean(4, it.learnerGroupMemberActive)
                _stmt.setLong(5, it.learnerGroupMemberMCSN)
                _stmt.setLong(6, it.learnerGroupMemberCSN)
                _stmt.setInt(7, it.learnerGroupMemberLCB)
                _stmt.setLong(8, it.learnerGroupMemberUid)
                // An entity whose uid matches no row updates zero rows and raises no error.
                _stmt.executeUpdate()
            }
            _con.commit()

        }catch(_e: SQLException) { //print the stack trace and rethrow
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            if(_stmt != null) _stmt.close()
            if(_con != null) _con.close()
        }
        // Reached only if no exception escaped, so failed updates send no change notice.
        _db.handleTableChanged(listOf("LearnerGroupMember"))
    }

    /**
     * Runs a single UPDATE under the connection's default commit mode.
     */
    override fun update(entity: LearnerGroupMember) {
        var _con: Connection? = null
        var _stmt: Statement? = null
        try {
            _con = _db.openConnection()
            // The uid in the WHERE clause is parameter 8, after the seven SET values, the reverse
            // of the insert, where uid is bound first.
            _stmt = _con.prepareStatement("UPDATE LearnerGroupMember SET learnerGroupMemberPersonUid = ?, learnerGroupMemberLgUid = ?, learnerGroupMemberRole = ?, learnerGroupMemberActive = ?, learnerGroupMemberMCSN = ?, learnerGroupMemberCSN = ?, learnerGroupMemberLCB = ? WHERE learnerGroupMemberUid = ?")
            _stmt.setLong(1, entity.learnerGroupMemberPersonUid)
            _stmt.setLong(2, entity.learnerGroupMemberLgUid)
            _stmt.setInt(3, entity.learnerGroupMemberRole)
            _stmt.setBoolean(4, entity.learnerGroupMemberActive)
            _stmt.setLong(5, entity.learnerGroupMemberMCSN)
            _stmt.setLong(6, entity.learnerGroupMemberCSN)
            _stmt.setInt(7, entity.learnerGroupMemberLCB)
            _stmt.setLong(8, entity.learnerGroupMemberUid)
            _stmt.executeUpdate()
        }catch(_e: SQLException) { //print the stack trace and rethrow
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            if(_stmt != null) _stmt.close()
            if(_con != null) _con.close()
        }
        // Sends the change notice even when the UPDATE matched no row.
        _db.handleTableChanged(listOf("LearnerGroupMember"))
    }

}
