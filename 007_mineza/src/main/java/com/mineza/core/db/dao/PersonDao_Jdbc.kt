/*
 * Implements PersonDao on plain JDBC. Each reader opens a connection from the shared DoorDatabase,
 * prepares SQL, binds arguments by position, maps result columns by name into entity objects, and
 * then closes the result set, statement and connection in a finally block. Inserts go through
 * EntityInsertionAdapter objects built once in the init block, and their SQL text depends on
 * _db.jdbcDbType; updates build their UPDATE statements inline. Every write ends by passing the
 * names of the tables it touched to _db.handleTableChanged, and the live readers are built with
 * lists of the same table names. Any SQLException is printed and rethrown wrapped in
 * RuntimeException.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.AccessToken
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonAuth
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.PersonWithAccount
import com.mineza.lib.db.entities.PersonWithDisplayDetails
import com.mineza.lib.db.entities.PersonWithPersonParentJoin
import com.mineza.lib.db.entities.UidAndLabel

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Needs only the database. Every method asks _db.openConnection() for a connection at call time,
 * so the instance holds no connection of its own. Its only state is the set of insertion adapters,
 * which are fixed after construction, so calls share no mutable data through this object.
 */
class PersonDao_JdbcKt(
    val _db: DoorDatabase
) : PersonDao() {

    /**
     * Plain Person insert, used by insert, insertAsync, insertList and insertListAsync. Its SQL
     * has no conflict clause, so a row whose personUid already exists is not merged here; that is
     * the job of _insertAdapterPerson_upsert.
     */
    val _insertAdapterPerson_: EntityInsertionAdapter<Person>

    /**
     * Upsert variant for Person, used only by insertOrReplace. It differs from the plain adapter
     * only in the statement verb and the conflict tail. The column list and binding positions are
     * identical, so any change to one adapter has to be made to the other as well.
     */
    val _insertAdapterPerson_upsert: EntityInsertionAdapter<Person>

    /**
     * Inserts AccessToken rows for insertAccessToken. The caller supplies the token string as the
     * first column, so unlike the other adapters there is no 0-to-NULL substitution and no
     * sequence fallback for the key.
     */
    val _insertAdapterAccessToken_: EntityInsertionAdapter<AccessToken>

    /**
     * Inserts PersonAuth rows for insertPersonAuth. findUidAndPasswordHashAsync reads them back by
     * joining personAuthUid to Person.personUid, so a PersonAuth row is found at login only when
     * its personAuthUid equals the person's uid.
     */
    val _insertAdapterPersonAuth_: EntityInsertionAdapter<PersonAuth>

    /**
     * Inserts PersonGroup rows for insertPersonGroup. The group's uid is the value that
     * ScopedGrant.sgGroupUid and PersonGroupMember.groupMemberGroupUid are matched against in both
     * permission queries below.
     */
    val _insertAdapterPersonGroup_: EntityInsertionAdapter<PersonGroup>

    /**
     * Inserts PersonGroupMember rows. groupMemberPersonUid and groupMemberGroupUid are the columns
     * the permission queries join on, and findPersonsWithPermissionAsList also requires
     * groupMemberActive to be true.
     */
    val _insertAdapterPersonGroupMember_: EntityInsertionAdapter<PersonGroupMember>

    /**
     * Inserts AuditLog rows for insertAuditLog, which hands the id from insertAndReturnId back to
     * its caller.
     */
    val _insertAdapterAuditLog_: EntityInsertionAdapter<AuditLog>

    /**
     * All seven adapters are assigned here because they are vals declared without initialisers.
     * Each adapter receives _db.jdbcDbType in its constructor, and each makeSql reads
     * _db.jdbcDbType again when it is called, so the generated SQL always follows the type
     * reported by _db.
     */
    init {
        // When jdbcDbType is 2, the first placeholder is wrapped in COALESCE with nextval on
        // Person_personUid_seq, so a NULL uid takes the next sequence value. RETURNING personUid
        // is appended only when that type and returnsId are both true. Example: personUid 0 is
        // bound as NULL, and COALESCE yields the next sequence number; personUid 42 is bound as 42
        // and stored unchanged. The 26 placeholders line up one-to-one with the 26 listed columns.
        _insertAdapterPerson_ = object : EntityInsertionAdapter<Person>(_db.jdbcDbType) {
            override fun makeSql(returnsId: Boolean): String = """INSERT INTO Person (personUid, username,
        firstNames, lastName, emailAddr, phoneNum, gender, active, admin, personNotes, fatherName,
        fatherNumber, motherName, motherNum, dateOfBirth, personAddress, personOrgId,
        personGroupUid, personGoldoziType, personWeGroupUid, personCreatedBy,
        personMasterChangeSeqNum, personLocalChangeSeqNum, personLastChangedBy, personLct,
        personCountry)
    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('Person_personUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,
        ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)

     ${if(_db.jdbcDbType == 2 && returnsId)
     " RETURNING personUid " else ""} """

            // Binding positions must follow the column list in makeSql exactly: position 1 is
            // personUid and position 26 is personCountry. A uid of 0L is written as SQL NULL
            // rather than 0, which is what lets the COALESCE choose a sequence value; any other
            // uid is kept as it is. Adding a Person column means editing this list, both makeSql
            // texts, both binders, the three UPDATE statements and every row mapping in this
            // class.
            override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Person) {
                if (entity.personUid == 0L) {
                    stmt.setObject(1, null)
                }else {
                    stmt.setLong(1, entity.personUid)
                }
                // setString with a null value stores SQL NULL, so nullable string properties need
                // no special handling here. The numeric and boolean setters always write a
                // concrete value.
                stmt.setString(2, entity.username)
                stmt.setString(3, entity.firstNames)
                stmt.setString(4, entity.lastName)
                stmt.setString(5, entity.emailAddr)
                stmt.setString(6, entity.phoneNum)
                stmt.setInt(7, entity.gender)
                stmt.setBoolean(8, entity.active)
                stmt.setBoolean(9, entity.admin)
                stmt.setString(10, entity.personNotes)
                stmt.setString(11, entity.fatherName)
                stmt.setString(12, entity.fatherNumber)
                stmt.setString(13, entity.motherName)
                stmt.setString(14, entity.motherNum)
                stmt.setLong(15, entity.dateOfBirth)
                stmt.setString(16, entity.personAddress)
                stmt.setString(17, entity.personOrgId)
                stmt.setLong(18, entity.personGroupUid)
                stmt.setInt(19, entity.personGoldoziType)
                stmt.setLong(20, entity.personWeGroupUid)
                stmt.setLong(21, entity.personCreatedBy)
                stmt.setLong(22, entity.personMasterChangeSeqNum)
                stmt.setLong(23, entity.personLocalChangeSeqNum)
                stmt.setInt(24, entity.personLastChangedBy)
                stmt.setLong(25, entity.personLct)
                stmt.setString(26, entity.personCountry)
            }
        }
        // The statement verb and tail depend on jdbcDbType. Type 1 emits INSERT OR REPLACE. Type 2
        // emits INSERT with ON CONFLICT (personUid) DO UPDATE, copying every non-key column from
        // excluded. Any other type gets a plain INSERT with a blank tail, so a duplicate personUid
        // there is not merged. Example with type 2: inserting uid 7 while row 7 exists updates the
        // other 25 columns of that row and keeps uid 7.
        _insertAdapterPerson_upsert = object : EntityInsertionAdapter<Person>(_db.jdbcDbType) {
            override fun makeSql(returnsId: Boolean): String = """${when(_db.jdbcDbType) {
        1 -> "INSERT OR REPLACE"
        else -> "INSERT"
    }} INTO Person (personUid,
        username, firstNames, lastName, emailAddr, phoneNum, gender, active, admin, personNotes,
        fatherName, fatherNumber, motherName, motherNum, dateOfBirth, personAddress, personOrgId,
        personGroupUid, personGoldoziType, personWeGroupUid, personCreatedBy,
        personMasterChangeSeqNum, personLocalChangeSeqNum, personLastChangedBy, personLct,
        personCountry)
    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('Person_personUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,
        ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
    ${if(_db.jdbcDbType == 2) """ON CONFLICT (personUid) DO UPDATE SET username = excluded.username, firstNames = excluded.firstNames, lastName = excluded.lastName, emailAddr = excluded.emailAddr, phoneNum = excluded.phoneNum, gender = excluded.gender, active = excluded.active, admin = excluded.admin, personNotes = excluded.personNotes, fatherName = excluded.fatherName, fatherNumber = excluded.fatherNumber, motherName = excluded.motherName, motherNum = excluded.motherNum, dateOfBirth = excluded.dateOfBirth, personAddress = excluded.personAddress, personOrgId = excluded.personOrgId, personGroupUid = excluded.personGroupUid, personGoldoziType = excluded.personGoldoziType, personWeGroupUid = excluded.personWeGroupUid, personCreatedBy = excluded.personCreatedBy, personMasterChangeSeqNum = excluded.personMasterChangeSeqNum, personLocalChangeSeqNum = excluded.personLocalChangeSeqNum, personLastChangedBy = excluded.personLastChangedBy, personLct = excluded.personLct, personCountry = excluded.personCountry""" else " "} 
     ${if(_db.jdbcDbType == 2 && returnsId)
     " RETURNING personUid " else ""} """

            // Same binding as the plain adapter, and it must stay in step with it. The ON CONFLICT
            // clause takes its excluded values from these same positions, so a shifted index would
            // write a value into the wrong column on update as well as on insert.
            override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Person) {
                if (entity.personUid == 0L) {
                    stmt.setObject(1, null)
                }else {
                    stmt.setLong(1, entity.personUid)
                }
                stmt.setString(2, entity.username)
                stmt.setString(3, entity.firstNames)
                stmt.setString(4, entity.lastName)
                stmt.setString(5, entity.emailAddr)
                stmt.setString(6, entity.phoneNum)
                stmt.setInt(7, entity.gender)
                stmt.setBoolean(8, entity.active)
                stmt.setBoolean(9, entity.admin)
                stmt.setString(10, entity.personNotes)
                stmt.setString(11, entity.fatherName)
                stmt.setString(12, entity.fatherNumber)
                stmt.setString(13, entity.motherName)
                stmt.setString(14, entity.motherNum)
                stmt.setLong(15, entity.dateOfBirth)
                stmt.setString(16, entity.personAddress)
                stmt.setString(17, entity.personOrgId)
                stmt.setLong(18, entity.personGroupUid)
                stmt.setInt(19, entity.personGoldoziType)
                stmt.setLong(20, entity.personWeGroupUid)
                stmt.setLong(21, entity.personCreatedBy)
                stmt.setLong(22, entity.personMasterChangeSeqNum)
                stmt.setLong(23, entity.personLocalChangeSeqNum)
                stmt.setInt(24, entity.personLastChangedBy)
                stmt.setLong(25, entity.personLct)
                stmt.setString(26, entity.personCountry)
            }
        }
        // Three columns and no sequence: the token is supplied by the caller. When the RETURNING
        // clause is present, it returns the token text rather than a number.
        _insertAdapterAccessToken_ = object : EntityInsertionAdapter<AccessToken>(_db.jdbcDbType) {
            override fun makeSql(returnsId: Boolean): String = """INSERT INTO AccessToken (token,
        accessTokenPersonUid, expires)
    VALUES (?, ?, ?)

     ${if(_db.jdbcDbType == 2 && returnsId)
     " RETURNING token " else ""} """

            // Binds the token, its owner's uid and expires, in column order. isValidToken later
            // matches rows on the first two of these values.
            override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: AccessToken) {
                stmt.setString(1, entity.token)
                stmt.setLong(2, entity.accessTokenPersonUid)
                stmt.setLong(3, entity.expires)
            }
        }
        // PersonAuth follows the same COALESCE and nextval pattern as Person, using
        // PersonAuth_personAuthUid_seq when jdbcDbType is 2.
        _insertAdapterPersonAuth_ = object : EntityInsertionAdapter<PersonAuth>(_db.jdbcDbType) {
            override fun makeSql(returnsId: Boolean): String = """INSERT INTO PersonAuth (personAuthUid,
        passwordHash, personAuthStatus)
    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('PersonAuth_personAuthUid_seq'))" else "?"}, ?, ?)

     ${if(_db.jdbcDbType == 2 && returnsId)
     " RETURNING personAuthUid " else ""} """

            // A personAuthUid of 0 becomes NULL, so under jdbcDbType 2 the row takes its uid from
            // the PersonAuth sequence. For the login join in findUidAndPasswordHashAsync to find
            // the row, personAuthUid must instead be set to the person's uid.
            override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonAuth) {
                if (entity.personAuthUid == 0L) {
                    stmt.setObject(1, null)
                }else {
                    stmt.setLong(1, entity.personAuthUid)
                }
                stmt.setString(2, entity.passwordHash)
                stmt.setInt(3, entity.personAuthStatus)
            }
        }
        // Eight columns. Under jdbcDbType 2, a NULL groupUid falls back to the next value of
        // PersonGroup_groupUid_seq.
        _insertAdapterPersonGroup_ = object : EntityInsertionAdapter<PersonGroup>(_db.jdbcDbType) {
            override fun makeSql(returnsId: Boolean): String = """INSERT INTO PersonGroup (groupUid,
        groupMasterCsn, groupLocalCsn, groupLastChangedBy, groupLct, groupName, groupActive,
        personGroupFlag)
    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('PersonGroup_groupUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?)

     ${if(_db.jdbcDbType == 2 && returnsId)
     " RETURNING groupUid " else ""} """

            // A groupUid of 0 is bound as NULL so the group can receive a generated uid. The other
            // seven values follow in column order, ending with personGroupFlag.
            override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonGroup) {
                if (entity.groupUid == 0L) {
                    stmt.setObject(1, null)
                }else {
                    stmt.setLong(1, entity.groupUid)
                }
                stmt.setLong(2, entity.groupMasterCsn)
                stmt.setLong(3, entity.groupLocalCsn)
                stmt.setInt(4, entity.groupLastChangedBy)
                stmt.setLong(5, entity.groupLct)
                stmt.setString(6, entity.groupName)
                stmt.setBoolean(7, entity.groupActive)
                stmt.setInt(8, entity.personGroupFlag)
            }
        }
        // Eight columns. Under jdbcDbType 2, groupMemberUid falls back to
        // PersonGroupMember_groupMemberUid_seq when it is bound as NULL.
        _insertAdapterPersonGroupMember_ = object : EntityInsertionAdapter<PersonGroupMember>(_db.jdbcDbType) {
            override fun makeSql(returnsId: Boolean): String = """INSERT INTO PersonGroupMember
        (groupMemberUid, groupMemberActive, groupMemberPersonUid, groupMemberGroupUid,
        groupMemberMasterCsn, groupMemberLocalCsn, groupMemberLastChangedBy, groupMemberLct)
    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('PersonGroupMember_groupMemberUid_seq'))" else "?"}, ?, ?, ?, ?, ?,
        ?, ?)

     ${if(_db.jdbcDbType == 2 && returnsId)
     " RETURNING groupMemberUid " else ""} """

            // Only the member row's own uid gets the 0-to-NULL treatment. groupMemberPersonUid and
            // groupMemberGroupUid are written exactly as given, including 0.
            override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonGroupMember) {
                if (entity.groupMemberUid == 0L) {
                    stmt.setObject(1, null)
                }else {
                    stmt.setLong(1, entity.groupMemberUid)
                }
                stmt.setBoolean(2, entity.groupMemberActive)
                stmt.setLong(3, entity.groupMemberPersonUid)
                stmt.setLong(4, entity.groupMemberGroupUid)
                stmt.setLong(5, entity.groupMemberMasterCsn)
                stmt.setLong(6, entity.groupMemberLocalCsn)
                stmt.setInt(7, entity.groupMemberLastChangedBy)
                stmt.setLong(8, entity.groupMemberLct)
            }
        }
        // Ten columns. Under jdbcDbType 2, auditLogUid falls back to AuditLog_auditLogUid_seq when
        // it is bound as NULL.
        _insertAdapterAuditLog_ = object : EntityInsertionAdapter<AuditLog>(_db.jdbcDbType) {
            override fun makeSql(returnsId: Boolean): String = """INSERT INTO AuditLog (auditLogUid,
        auditLogMasterChangeSeqNum, auditLogLocalChangeSeqNum, auditLogLastChangedBy, auditLogLct,
        auditLogActorPersonUid, auditLogTableUid, auditLogEntityUid, auditLogDate, notes)
    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('AuditLog_auditLogUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?, ?, ?)

     ${if(_db.jdbcDbType == 2 && returnsId)
     " RETURNING auditLogUid " else ""} """

            // An auditLogUid of 0 is bound as NULL. notes is the only string column, so it is the
            // only value here that can be stored as NULL through a null property.
            override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: AuditLog) {
                if (entity.auditLogUid == 0L) {
                    stmt.setObject(1, null)
                }else {
                    stmt.setLong(1, entity.auditLogUid)
                }
                stmt.setLong(2, entity.auditLogMasterChangeSeqNum)
                stmt.setLong(3, entity.auditLogLocalChangeSeqNum)
                stmt.setInt(4, entity.auditLogLastChangedBy)
                stmt.setLong(5, entity.auditLogLct)
                stmt.setLong(6, entity.auditLogActorPersonUid)
                stmt.setInt(7, entity.auditLogTableUid)
                stmt.setLong(8, entity.auditLogEntityUid)
                stmt.setLong(9, entity.auditLogDate)
                stmt.setString(10, entity.notes)
            }
        }
    }

    /**
     * Inserts the whole list through the plain adapter and reports Person once afterwards rather
     * than once per row. This method returns no ids; insertAsync is the path that returns one.
     */
    override suspend fun insertListAsync(entityList: List<Person>) {
        _insertAdapterPerson_.insertList(entityList,_db.openConnection())
        _db.handleTableChanged(listOf("Person"))
    }

    /**
     * Uses the upsert adapter, so under jdbcDbType 1 or 2 an existing row with the same personUid
     * is replaced or updated instead of causing a duplicate-key insert. Person is then reported as
     * changed.
     */
    override suspend fun insertOrReplace(person: Person) {
        _insertAdapterPerson_upsert.insert(person,_db.openConnection())
        _db.handleTableChanged(listOf("Person"))
    }

    /**
     * COUNT(*) always yields exactly one row, so _result becomes the number of Person rows whose
     * username equals the argument exactly. It is 0 when there is no match. Example: two rows
     * sharing username 'ann' give 2.
     */
    override suspend fun findByUsernameCount(username: String): Int {
        var _result = 0
        // These three nullable holders let finally close only what was actually opened. The close
        // order is result set, then statement, then connection, which is the reverse of the
        // opening order, and it runs whether or not the query failed.
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement( "SELECT COUNT(*) FROM Person where Person.username = ?")
            _stmtToClose.setString(1, username)
            _resultSetToClose = _stmtToClose.executeQuery()
            if(_resultSetToClose.next()) {
                _result = _resultSetToClose.getInt(1)
            }
        }catch(_e: SQLException) {
            // The checked SQLException is printed and rethrown as RuntimeException. The finally
            // block still closes the resources before the exception leaves the method.
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Not a suspend function, unlike most lookups in this class. EXISTS always returns one row,
     * which is read as a boolean. The result is true only when a single AccessToken row carries
     * both this token and this personUid. Example: a token stored for person 5 but checked with
     * personUid 6 returns false.
     */
    override fun isValidToken(token: String, personUid: Long): Boolean {
        var _result = false
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement( "SELECT EXISTS(SELECT token FROM AccessToken WHERE token = ?  and accessTokenPersonUid = ?)")
            _stmtToClose.setString(1, token)
            _stmtToClose.setLong(2, personUid)
            _resultSetToClose = _stmtToClose.executeQuery()
            if(_resultSetToClose.next()) {
                _result = _resultSetToClose.getBoolean(1)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    override fun insertAccessToken(token: AccessToken) {
        _insertAdapterAccessToken_.insert(token,_db.openConnection())
        _db.handleTableChanged(listOf("AccessToken"))
    }

    /**
     * The inner join on Person.personUid = PersonAuth.personAuthUid means an unknown username, or
     * a person without a PersonAuth row, both give null. Only the first row is read, so if several
     * people share a username, the one returned depends on the order in which the database
     * delivers rows. The result carries the uid, admin flag, names and stored hash; no comparison
     * with a supplied password happens here.
     */
    override suspend fun findUidAndPasswordHashAsync(username: String):
            PersonUidAndPasswordHash? {
        var _result: PersonUidAndPasswordHash? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement( """
        SELECT Person.personUid, Person.admin, Person.firstNames, Person.lastName, 
               PersonAuth.passwordHash
          FROM Person
               JOIN PersonAuth
                    ON Person.personUid = PersonAuth.personAuthUid
         WHERE Person.username = ?
    """)
            _stmtToClose.setString(1, username)
            _resultSetToClose = _stmtToClose.executeQuery()
            if(_resultSetToClose.next()) {
                _result = PersonUidAndPasswordHash().apply {
                    val tmp_passwordHash = _resultSetToClose.getString("passwordHash")
                    this.passwordHash = tmp_passwordHash
                    val tmp_personUid = _resultSetToClose.getLong("personUid")
                    this.personUid = tmp_personUid
                    val tmp_firstNames = _resultSetToClose.getString("firstNames")
                    this.firstNames = tmp_firstNames
                    val tmp_lastName = _resultSetToClose.getString("lastName")
                    this.lastName = tmp_lastName
                    val tmp_admin = _resultSetToClose.getBoolean("admin")
                    this.admin = tmp_admin
                }
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Matches the username and PersonAuth2.pauthAuth against the given strings by plain equality,
     * so passwordHash must be exactly the stored value. Only Person.* is selected, so nothing from
     * PersonAuth2 is mapped into the result. A null return means no pair matched.
     */
    override suspend fun findByUsernameAndPasswordHash2(username: String, passwordHash: String):
            Person? {
        var _result: Person? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement( """
        SELECT Person.*
          FROM Person
               JOIN PersonAuth2
                    ON Person.personUid = PersonAuth2.pauthUid
         WHERE Person.username = ? 
               AND PersonAuth2.pauthAuth = ?
    """)
            _stmtToClose.setString(1, username)
            _stmtToClose.setString(2, passwordHash)
            _resultSetToClose = _stmtToClose.executeQuery()
            if(_resultSetToClose.next()) {
                // Columns are read by name, so the column order of Person.* does not matter. A
                // NULL numeric column reads as 0 and a NULL boolean reads as false through
                // getLong, getInt and getBoolean, while NULL strings stay null.
                _result = Person().apply {
                    val tmp_personUid = _resultSetToClose.getLong("personUid")
                    this.personUid = tmp_personUid
                    val tmp_username = _resultSetToClose.getString("username")
                    this.username = tmp_username
                    val tmp_firstNames = _resultSetToClose.getString("firstNames")
                    this.firstNames = tmp_firstNames
                    val tmp_lastName = _resultSetToClose.getString("lastName")
                    this.lastName = tmp_lastName
                    val tmp_emailAddr = _resultSetToClose.getString("emailAddr")
                    this.emailAddr = tmp_emailAddr
                    val tmp_phoneNum = _resultSetToClose.getString("phoneNum")
                    this.phoneNum = tmp_phoneNum
                    val tmp_gender = _resultSetToClose.getInt("gender")
                    this.gender = tmp_gender
                    val tmp_active = _resultSetToClose.getBoolean("active")
                    this.active = tmp_active
                    val tmp_admin = _resultSetToClose.getBoolean("admin")
                    this.admin = tmp_admin
                    val tmp_personNotes = _resultSetToClose.getString("personNotes")
                    this.personNotes = tmp_personNotes
                    val tmp_fatherName = _resultSetToClose.getString("fatherName")
                    this.fatherName = tmp_fatherName
                    val tmp_fatherNumber = _resultSetToClose.getString("fatherNumber")
                    this.fatherNumber = tmp_fatherNumber
                    val tmp_motherName = _resultSetToClose.getString("motherName")
                    this.motherName = tmp_motherName
                    val tmp_motherNum = _resultSetToClose.getString("motherNum")
                    this.motherNum = tmp_motherNum
                    val tmp_dateOfBirth = _resultSetToClose.getLong("dateOfBirth")
                    this.dateOfBirth = tmp_dateOfBirth
                    val tmp_personAddress = _resultSetToClose.getString("personAddress")
                    this.personAddress = tmp_personAddress
                    val tmp_personOrgId = _resultSetToClose.getString("personOrgId")
                    this.personOrgId = tmp_personOrgId
                    val tmp_personGroupUid = _resultSetToClose.getLong("personGroupUid")
                    this.personGroupUid = tmp_personGroupUid
                    val tmp_personGoldoziType = _resultSetToClose.getInt("personGoldoziType")
                    this.personGoldoziType = tmp_personGoldoziType
                    val tmp_personWeGroupUid = _resultSetToClose.getLong("personWeGroupUid")
                    this.personWeGroupUid = tmp_personWeGroupUid
                    val tmp_personCreatedBy = _resultSetToClose.getLong("personCreatedBy")
                    this.personCreatedBy = tmp_personCreatedBy
                    val tmp_personMasterChangeSeqNum =
                            _resultSetToClose.getLong("personMasterChangeSeqNum")
                    this.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
                    val tmp_personLocalChangeSeqNum =
                            _resultSetToClose.getLong("personLocalChangeSeqNum")
                    this.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
                    val tmp_personLastChangedBy = _resultSetToClose.getInt("personLastChangedBy")
                    this.personLastChangedBy = tmp_personLastChangedBy
                    val tmp_personLct = _resultSetToClose.getLong("personLct")
                    this.personLct = tmp_personLct
                    val tmp_personCountry = _resultSetToClose.getString("personCountry")
                    this.personCountry = tmp_personCountry
                }
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Not a suspend function. Writes one PersonAuth row and reports only PersonAuth, because the
     * Person table is not touched.
     */
    override fun insertPersonAuth(personAuth: PersonAuth) {
        _insertAdapterPersonAuth_.insert(personAuth,_db.openConnection())
        _db.handleTableChanged(listOf("PersonAuth"))
    }

    /**
     * Returns true when accountPersonUid belongs to a group that holds a ScopedGrant covering
     * personUid and sharing at least one bit with permission. The placeholders are bound in query
     * order (target person, mask, account), which is not the order of the parameters.
     */
    override suspend fun personHasPermissionAsync(
        accountPersonUid: Long,
        personUid: Long,
        permission: Long,
    ): Boolean {
        var _result = false
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // A grant covers a Person row in four ways. sgTableId and sgEntityUid both -2 matches
            // every person. sgTableId 9 matches when sgEntityUid is that person's uid. sgTableId 6
            // matches an active enrolment in the ClazzEnrolment class sgEntityUid. sgTableId 164
            // matches an active SchoolMember of school sgEntityUid. The test (sgPermissions & ?) >
            // 0 passes when any requested bit is present: a grant of 6 checked with 4 gives 4,
            // which is true; checked with 1 it gives 0, which is false.
            _stmtToClose = _conToClose.prepareStatement( """
        SELECT EXISTS(
                SELECT 1
                  FROM Person
                  JOIN ScopedGrant
                       ON 
                ((ScopedGrant.sgTableId = -2
                    AND ScopedGrant.sgEntityUid = -2)
                 OR (ScopedGrant.sgTableId = 9
                    AND ScopedGrant.sgEntityUid = Person.personUid)
                 OR (ScopedGrant.sgTableId = 6       
                    AND Person.personUid IN (
                        SELECT DISTINCT clazzEnrolmentPersonUid
                          FROM ClazzEnrolment
                         WHERE clazzEnrolmentClazzUid =ScopedGrant.sgEntityUid 
                           AND ClazzEnrolment.clazzEnrolmentActive))
                 OR (ScopedGrant.sgTableId = 164
                    AND Person.personUid IN (
                        SELECT DISTINCT schoolMemberPersonUid
                          FROM SchoolMember
                         WHERE schoolMemberSchoolUid = ScopedGrant.sgEntityUid
                           AND schoolMemberActive))
                           )
        
                  JOIN PersonGroupMember 
                       ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid
                 WHERE Person.personUid = ?
                   AND (ScopedGrant.sgPermissions & ?) > 0
                   AND PersonGroupMember.groupMemberPersonUid = ?
                 LIMIT 1)
    """)
            // Position 1 is the person being checked, position 2 is the permission mask and
            // position 3 is the account whose group membership decides which grants apply.
            _stmtToClose.setLong(1, personUid)
            _stmtToClose.setLong(2, permission)
            _stmtToClose.setLong(3, accountPersonUid)
            _resultSetToClose = _stmtToClose.executeQuery()
            if(_resultSetToClose.next()) {
                _result = _resultSetToClose.getBoolean(1)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * The scalar subquery yields NULL when no Person has this uid, and COALESCE turns that NULL
     * into 0. An unknown uid therefore reads as false instead of producing an empty result.
     * Example: a missing uid 99 gives 0, which is false; an existing person gives their admin
     * flag.
     */
    override suspend fun personIsAdmin(accountPersonUid: Long): Boolean {
        var _result = false
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement( "SELECT COALESCE((SELECT admin FROM Person WHERE personUid = ?), 0)")
            _stmtToClose.setLong(1, accountPersonUid)
            _resultSetToClose = _stmtToClose.executeQuery()
            if(_resultSetToClose.next()) {
                _result = _resultSetToClose.getBoolean(1)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Not a suspend function. A null username binds SQL NULL, and because username = NULL is never
     * true, the result is then null. When several rows share a name, only the first one is mapped.
     */
    override fun findByUsername(username: String?): Person? {
        var _result: Person? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement( "SELECT Person.* FROM PERSON Where Person.username = ?")
            _stmtToClose.setString(1, username)
            _resultSetToClose = _stmtToClose.executeQuery()
            if(_resultSetToClose.next()) {
                _result = Person().apply {
                    val tmp_personUid = _resultSetToClose.getLong("personUid")
                    this.personUid = tmp_personUid
                    val tmp_username = _resultSetToClose.getString("username")
                    this.username = tmp_username
                    val tmp_firstNames = _resultSetToClose.getString("firstNames")
                    this.firstNames = tmp_firstNames
                    val tmp_lastName = _resultSetToClose.getString("lastName")
                    this.lastName = tmp_lastName
                    val tmp_emailAddr = _resultSetToClose.getString("emailAddr")
                    this.emailAddr = tmp_emailAddr
                    val tmp_phoneNum = _resultSetToClose.getString("phoneNum")
                    this.phoneNum = tmp_phoneNum
                    val tmp_gender = _resultSetToClose.getInt("gender")
                    this.gender = tmp_gender
                    val tmp_active = _resultSetToClose.getBoolean("active")
                    this.active = tmp_active
                    val tmp_admin = _resultSetToClose.getBoolean("admin")
                    this.admin = tmp_admin
                    val tmp_personNotes = _resultSetToClose.getString("personNotes")
                    this.personNotes = tmp_personNotes
                    val tmp_fatherName = _resultSetToClose.getString("fatherName")
                    this.fatherName = tmp_fatherName
                    val tmp_fatherNumber = _resultSetToClose.getString("fatherNumber")
                    this.fatherNumber = tmp_fatherNumber
                    val tmp_motherName = _resultSetToClose.getString("motherName")
                    this.motherName = tmp_motherName
                    val tmp_motherNum = _resultSetToClose.getString("motherNum")
                    this.motherNum = tmp_motherNum
                    val tmp_dateOfBirth = _resultSetToClose.getLong("dateOfBirth")
                    this.dateOfBirth = tmp_dateOfBirth
                    val tmp_personAddress = _resultSetToClose.getString("personAddress")
                    this.personAddress = tmp_personAddress
                    val tmp_personOrgId = _resultSetToClose.getString("personOrgId")
                    this.personOrgId = tmp_personOrgId
                    val tmp_personGroupUid = _resultSetToClose.getLong("personGroupUid")
                    this.personGroupUid = tmp_personGroupUid
                    val tmp_personGoldoziType = _resultSetToClose.getInt("personGoldoziType")
                    this.personGoldoziType = tmp_personGoldoziType
                    val tmp_personWeGroupUid = _resultSetToClose.getLong("personWeGroupUid")
                    this.personWeGroupUid = tmp_personWeGroupUid
                    val tmp_personCreatedBy = _resultSetToClose.getLong("personCreatedBy")
                    this.personCreatedBy = tmp_personCreatedBy
                    val tmp_personMasterChangeSeqNum =
                            _resultSetToClose.getLong("personMasterChangeSeqNum")
                    this.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
                    val tmp_personLocalChangeSeqNum =
                            _resultSetToClose.getLong("personLocalChangeSeqNum")
                    this.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
                    val tmp_personLastChangedBy = _resultSetToClose.getInt("personLastChangedBy")
                    this.personLastChangedBy = tmp_personLastChangedBy
                    val tmp_personLct = _resultSetToClose.getLong("personLct")
                    this.personLct = tmp_personLct
                    val tmp_personCountry = _resultSetToClose.getString("personCountry")
                    this.personCountry = tmp_personCountry
                }
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Returns the row with this uid, or null when there is none. It uses the same full-column
     * mapping as every other Person reader here, and all of these mappings must change together if
     * Person gains a column.
     */
    override suspend fun findByUid(uid: Long): Person? {
        var _result: Person? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement( "SELECT * FROM PERSON WHERE Person.personUid = ?")
            _stmtToClose.setLong(1, uid)
            _resultSetToClose = _stmtToClose.executeQuery()
            if(_resultSetToClose.next()) {
                _result = Person().apply {
                    val tmp_personUid = _resultSetToClose.getLong("personUid")
                    this.personUid = tmp_personUid
                    val tmp_username = _resultSetToClose.getString("username")
                    this.username = tmp_username
                    val tmp_firstNames = _resultSetToClose.getString("firstNames")
                    this.firstNames = tmp_firstNames
                    val tmp_lastName = _resultSetToClose.getString("lastName")
                    this.lastName = tmp_lastName
                    val tmp_emailAddr = _resultSetToClose.getString("emailAddr")
                    this.emailAddr = tmp_emailAddr
                    val tmp_phoneNum = _resultSetToClose.getString("phoneNum")
                    this.phoneNum = tmp_phoneNum
                    val tmp_gender = _resultSetToClose.getInt("gender")
                    this.gender = tmp_gender
                    val tmp_active = _resultSetToClose.getBoolean("active")
                    this.active = tmp_active
                    val tmp_admin = _resultSetToClose.getBoolean("admin")
                    this.admin = tmp_admin
                    val tmp_personNotes = _resultSetToClose.getString("personNotes")
                    this.personNotes = tmp_personNotes
                    val tmp_fatherName = _resultSetToClose.getString("fatherName")
                    this.fatherName = tmp_fatherName
                    val tmp_fatherNumber = _resultSetToClose.getString("fatherNumber")
                    this.fatherNumber = tmp_fatherNumber
                    val tmp_motherName = _resultSetToClose.getString("motherName")
                    this.motherName = tmp_motherName
                    val tmp_motherNum = _resultSetToClose.getString("motherNum")
                    this.motherNum = tmp_motherNum
                    val tmp_dateOfBirth = _resultSetToClose.getLong("dateOfBirth")
                    this.dateOfBirth = tmp_dateOfBirth
                    val tmp_personAddress = _resultSetToClose.getString("personAddress")
                    this.personAddress = tmp_personAddress
                    val tmp_personOrgId = _resultSetToClose.getString("personOrgId")
                    this.personOrgId = tmp_personOrgId
                    val tmp_personGroupUid = _resultSetToClose.getLong("personGroupUid")
                    this.personGroupUid = tmp_personGroupUid
                    val tmp_personGoldoziType = _resultSetToClose.getInt("personGoldoziType")
                    this.personGoldoziType = tmp_personGoldoziType
                    val tmp_personWeGroupUid = _resultSetToClose.getLong("personWeGroupUid")
                    this.personWeGroupUid = tmp_personWeGroupUid
                    val tmp_personCreatedBy = _resultSetToClose.getLong("personCreatedBy")
                    this.personCreatedBy = tmp_personCreatedBy
                    val tmp_personMasterChangeSeqNum =
                            _resultSetToClose.getLong("personMasterChangeSeqNum")
                    this.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
                    val tmp_personLocalChangeSeqNum =
                            _resultSetToClose.getLong("personLocalChangeSeqNum")
                    this.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
                    val tmp_personLastChangedBy = _resultSetToClose.getInt("personLastChangedBy")
                    this.personLastChangedBy = tmp_personLastChangedBy
                    val tmp_personLct = _resultSetToClose.getLong("personLct")
                    this.personLct = tmp_personLct
                    val tmp_personCountry = _resultSetToClose.getString("personCountry")
                    this.personCountry = tmp_personCountry
                }
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * The three password columns are selected as literal nulls, so currentPassword, newPassword
     * and confirmedPassword are always null in the result. Reading them by name like real columns
     * means the mapping needs no special case. The remaining fields come from the Person row, and
     * the whole result is null when the uid is not found.
     */
    override suspend fun findPersonAccountByUid(uid: Long): PersonWithAccount? {
        var _result: PersonWithAccount? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement( "SELECT Person.*, null as newPassword, null as currentPassword,null as confirmedPassword FROM PERSON WHERE Person.personUid = ?")
            _stmtToClose.setLong(1, uid)
            _resultSetToClose = _stmtToClose.executeQuery()
            if(_resultSetToClose.next()) {
                _result = PersonWithAccount().apply {
                    val tmp_currentPassword = _resultSetToClose.getString("currentPassword")
                    this.currentPassword = tmp_currentPassword
                    val tmp_newPassword = _resultSetToClose.getString("newPassword")
                    this.newPassword = tmp_newPassword
                    val tmp_confirmedPassword = _resultSetToClose.getString("confirmedPassword")
                    this.confirmedPassword = tmp_confirmedPassword
                    val tmp_personUid = _resultSetToClose.getLong("personUid")
                    this.personUid = tmp_personUid
                    val tmp_username = _resultSetToClose.getString("username")
                    this.username = tmp_username
                    val tmp_firstNames = _resultSetToClose.getString("firstNames")
                    this.firstNames = tmp_firstNames
                    val tmp_lastName = _resultSetToClose.getString("lastName")
                    this.lastName = tmp_lastName
                    val tmp_emailAddr = _resultSetToClose.getString("emailAddr")
                    this.emailAddr = tmp_emailAddr
                    val tmp_phoneNum = _resultSetToClose.getString("phoneNum")
                    this.phoneNum = tmp_phoneNum
                    val tmp_gender = _resultSetToClose.getInt("gender")
                    this.gender = tmp_gender
                    val tmp_active = _resultSetToClose.getBoolean("active")
                    this.active = tmp_active
                    val tmp_admin = _resultSetToClose.getBoolean("admin")
                    this.admin = tmp_admin
                    val tmp_personNotes = _resultSetToClose.getString("personNotes")
                    this.personNotes = tmp_personNotes
                    val tmp_fatherName = _resultSetToClose.getString("fatherName")
                    this.fatherName = tmp_fatherName
                    val tmp_fatherNumber = _resultSetToClose.getString("fatherNumber")
                    this.fatherNumber = tmp_fatherNumber
                    val tmp_motherName = _resultSetToClose.getString("motherName")
                    this.motherName = tmp_motherName
                    val tmp_motherNum = _resultSetToClose.getString("motherNum")
                    this.motherNum = tmp_motherNum
                    val tmp_dateOfBirth = _resultSetToClose.getLong("dateOfBirth")
                    this.dateOfBirth = tmp_dateOfBirth
                    val tmp_personAddress = _resultSetToClose.getString("personAddress")
                    this.personAddress = tmp_personAddress
                    val tmp_personOrgId = _resultSetToClose.getString("personOrgId")
                    this.personOrgId = tmp_personOrgId
                    val tmp_personGroupUid = _resultSetToClose.getLong("personGroupUid")
                    this.personGroupUid = tmp_personGroupUid
                    val tmp_personGoldoziType = _resultSetToClose.getInt("personGoldoziType")
                    this.personGoldoziType = tmp_personGoldoziType
                    val tmp_personWeGroupUid = _resultSetToClose.getLong("personWeGroupUid")
                    this.personWeGroupUid = tmp_personWeGroupUid
                    val tmp_personCreatedBy = _resultSetToClose.getLong("personCreatedBy")
                    this.personCreatedBy = tmp_personCreatedBy
                    val tmp_personMasterChangeSeqNum =
                            _resultSetToClose.getLong("personMasterChangeSeqNum")
                    this.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
                    val tmp_personLocalChangeSeqNum =
                            _resultSetToClose.getLong("personLocalChangeSeqNum")
                    this.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
                    val tmp_personLastChangedBy = _resultSetToClose.getInt("personLastChangedBy")
                    this.personLastChangedBy = tmp_personLastChangedBy
                    val tmp_personLct = _resultSetToClose.getLong("personLct")
                    this.personLct = tmp_personLct
                    val tmp_personCountry = _resultSetToClose.getString("personCountry")
                    this.personCountry = tmp_personCountry
                }
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * This method only builds the live-data object; the query itself lives in the lambda handed to
     * DoorLiveDataJdbcImpl. The table list holds Person, which is the same name that every Person
     * write in this class passes to handleTableChanged.
     */
    override fun findByUidLive(uid: Long): DoorLiveData<Person?> {
        val _result = DoorLiveDataJdbcImpl<Person?>(_db, listOf("Person"), {
// Each run of the lambda opens, uses and closes its own connection, with the same try/finally
// pattern as the suspend readers.
var _liveResult: Person? = null
var _conToClose: Connection? = null
var _stmtToClose: PreparedStatement? = null
var _resultSetToClose: ResultSet? = null
try {
    _conToClose = _db.openConnection()
    _stmtToClose = _conToClose.prepareStatement( "SELECT * From Person WHERE personUid = ?")
    _stmtToClose.setLong(1, uid)
    _resultSetToClose = _stmtToClose.executeQuery()
    if(_resultSetToClose.next()) {
        _liveResult = Person().apply {
            val tmp_personUid = _resultSetToClose.getLong("personUid")
            this.personUid = tmp_personUid
            val tmp_username = _resultSetToClose.getString("username")
            this.username = tmp_username
            val tmp_firstNames = _resultSetToClose.getString("firstNames")
            this.firstNames = tmp_firstNames
            val tmp_lastName = _resultSetToClose.getString("lastName")
            this.lastName = tmp_lastName
            val tmp_emailAddr = _resultSetToClose.getString("emailAddr")
            this.emailAddr = tmp_emailAddr
            val tmp_phoneNum = _resultSetToClose.getString("phoneNum")
            this.phoneNum = tmp_phoneNum
            val tmp_gender = _resultSetToClose.getInt("gender")
            this.gender = tmp_gender
            val tmp_active = _resultSetToClose.getBoolean("active")
            this.active = tmp_active
            val tmp_admin = _resultSetToClose.getBoolean("admin")
            this.admin = tmp_admin
            val tmp_personNotes = _resultSetToClose.getString("personNotes")
            this.personNotes = tmp_personNotes
            val tmp_fatherName = _resultSetToClose.getString("fatherName")
            this.fatherName = tmp_fatherName
            val tmp_fatherNumber = _resultSetToClose.getString("fatherNumber")
            this.fatherNumber = tmp_fatherNumber
            val tmp_motherName = _resultSetToClose.getString("motherName")
            this.motherName = tmp_motherName
            val tmp_motherNum = _resultSetToClose.getString("motherNum")
            this.motherNum = tmp_motherNum
            val tmp_dateOfBirth = _resultSetToClose.getLong("dateOfBirth")
            this.dateOfBirth = tmp_dateOfBirth
            val tmp_personAddress = _resultSetToClose.getString("personAddress")
            this.personAddress = tmp_personAddress
            val tmp_personOrgId = _resultSetToClose.getString("personOrgId")
            this.personOrgId = tmp_personOrgId
            val tmp_personGroupUid = _resultSetToClose.getLong("personGroupUid")
            this.personGroupUid = tmp_personGroupUid
            val tmp_personGoldoziType = _resultSetToClose.getInt("personGoldoziType")
            this.personGoldoziType = tmp_personGoldoziType
            val tmp_personWeGroupUid = _resultSetToClose.getLong("personWeGroupUid")
            this.personWeGroupUid = tmp_personWeGroupUid
            val tmp_personCreatedBy = _resultSetToClose.getLong("personCreatedBy")
            this.personCreatedBy = tmp_personCreatedBy
            val tmp_personMasterChangeSeqNum =
                    _resultSetToClose.getLong("personMasterChangeSeqNum")
            this.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            val tmp_personLocalChangeSeqNum =
                    _resultSetToClose.getLong("personLocalChangeSeqNum")
            this.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            val tmp_personLastChangedBy = _resultSetToClose.getInt("personLastChangedBy")
            this.personLastChangedBy = tmp_personLastChangedBy
            val tmp_personLct = _resultSetToClose.getLong("personLct")
            this.personLct = tmp_personLct
            val tmp_personCountry = _resultSetToClose.getString("personCountry")
            this.personCountry = tmp_personCountry
        }
    }
}catch(_e: SQLException) {
    _e.printStackTrace()
    throw RuntimeException(_e)
}finally {
    _resultSetToClose?.close()
    _stmtToClose?.close()
    _conToClose?.close()
}
// The last expression is the lambda's value: the mapped Person, or null when no row has this uid.
_liveResult

})
        return _result
    }

    /**
     * Same query and mapping as findByUid, so for a given uid both return the same result: a
     * Person when the row exists, otherwise null.
     */
    override suspend fun findByUidAsync(uid: Long): Person? {
        var _result: Person? = null
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement( "SELECT * FROM Person WHERE personUid = ?")
            _stmtToClose.setLong(1, uid)
            _resultSetToClose = _stmtToClose.executeQuery()
            if(_resultSetToClose.next()) {
                _result = Person().apply {
                    val tmp_personUid = _resultSetToClose.getLong("personUid")
                    this.personUid = tmp_personUid
                    val tmp_username = _resultSetToClose.getString("username")
                    this.username = tmp_username
                    val tmp_firstNames = _resultSetToClose.getString("firstNames")
                    this.firstNames = tmp_firstNames
                    val tmp_lastName = _resultSetToClose.getString("lastName")
                    this.lastName = tmp_lastName
                    val tmp_emailAddr = _resultSetToClose.getString("emailAddr")
                    this.emailAddr = tmp_emailAddr
                    val tmp_phoneNum = _resultSetToClose.getString("phoneNum")
                    this.phoneNum = tmp_phoneNum
                    val tmp_gender = _resultSetToClose.getInt("gender")
                    this.gender = tmp_gender
                    val tmp_active = _resultSetToClose.getBoolean("active")
                    this.active = tmp_active
                    val tmp_admin = _resultSetToClose.getBoolean("admin")
                    this.admin = tmp_admin
                    val tmp_personNotes = _resultSetToClose.getString("personNotes")
                    this.personNotes = tmp_personNotes
                    val tmp_fatherName = _resultSetToClose.getString("fatherName")
                    this.fatherName = tmp_fatherName
                    val tmp_fatherNumber = _resultSetToClose.getString("fatherNumber")
                    this.fatherNumber = tmp_fatherNumber
                    val tmp_motherName = _resultSetToClose.getString("motherName")
                    this.motherName = tmp_motherName
                    val tmp_motherNum = _resultSetToClose.getString("motherNum")
                    this.motherNum = tmp_motherNum
                    val tmp_dateOfBirth = _resultSetToClose.getLong("dateOfBirth")
                    this.dateOfBirth = tmp_dateOfBirth
                    val tmp_personAddress = _resultSetToClose.getString("personAddress")
                    this.personAddress = tmp_personAddress
                    val tmp_personOrgId = _resultSetToClose.getString("personOrgId")
                    this.personOrgId = tmp_personOrgId
                    val tmp_personGroupUid = _resultSetToClose.getLong("personGroupUid")
                    this.personGroupUid = tmp_personGroupUid
                    val tmp_personGoldoziType = _resultSetToClose.getInt("personGoldoziType")
                    this.personGoldoziType = tmp_personGoldoziType
                    val tmp_personWeGroupUid = _resultSetToClose.getLong("personWeGroupUid")
                    this.personWeGroupUid = tmp_personWeGroupUid
                    val tmp_personCreatedBy = _resultSetToClose.getLong("personCreatedBy")
                    this.personCreatedBy = tmp_personCreatedBy
                    val tmp_personMasterChangeSeqNum =
                            _resultSetToClose.getLong("personMasterChangeSeqNum")
                    this.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
                    val tmp_personLocalChangeSeqNum =
                            _resultSetToClose.getLong("personLocalChangeSeqNum")
                    this.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
                    val tmp_personLastChangedBy = _resultSetToClose.getInt("personLastChangedBy")
                    this.personLastChangedBy = tmp_personLastChangedBy
                    val tmp_personLct = _resultSetToClose.getLong("personLct")
                    this.personLct = tmp_personLct
                    val tmp_personCountry = _resultSetToClose.getString("personCountry")
                    this.personCountry = tmp_personCountry
                }
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Writes every non-key column of entity into the row whose personUid matches. The count comes
     * from executeUpdate: 1 when the row exists and 0 when it does not, and nothing is inserted in
     * the 0 case. Example: updating uid 42 when only 41 exists returns 0, yet Person is still
     * reported as changed.
     */
    override suspend fun updateAsync(entity: Person): Int {
        var _result = 0
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            // Positions here are one lower than in the insert binders because personUid moves from
            // first to last place: username is position 1 here but position 2 in the insert, and
            // personUid fills position 26 in the WHERE clause.
            _stmt = _con.prepareStatement( "UPDATE Person SET username = ?, firstNames = ?, lastName = ?, emailAddr = ?, phoneNum = ?, gender = ?, active = ?, admin = ?, personNotes = ?, fatherName = ?, fatherNumber = ?, motherName = ?, motherNum = ?, dateOfBirth = ?, personAddress = ?, personOrgId = ?, personGroupUid = ?, personGoldoziType = ?, personWeGroupUid = ?, personCreatedBy = ?, personMasterChangeSeqNum = ?, personLocalChangeSeqNum = ?, personLastChangedBy = ?, personLct = ?, personCountry = ? WHERE personUid = ?")
            _stmt.setString(1, entity.username)
            _stmt.setString(2, entity.firstNames)
            _stmt.setString(3, entity.lastName)
            _stmt.setString(4, entity.emailAddr)
            _stmt.setString(5, entity.phoneNum)
            _stmt.setInt(6, entity.gender)
            _stmt.setBoolean(7, entity.active)
            _stmt.setBoolean(8, entity.admin)
            _stmt.setString(9, entity.personNotes)
            _stmt.setString(10, entity.fatherName)
            _stmt.setString(11, entity.fatherNumber)
            _stmt.setString(12, entity.motherName)
            _stmt.setString(13, entity.motherNum)
            _stmt.setLong(14, entity.dateOfBirth)
            _stmt.setString(15, entity.personAddress)
            _stmt.setString(16, entity.personOrgId)
            _stmt.setLong(17, entity.personGroupUid)
            _stmt.setInt(18, entity.personGoldoziType)
            _stmt.setLong(19, entity.personWeGroupUid)
            _stmt.setLong(20, entity.personCreatedBy)
            _stmt.setLong(21, entity.personMasterChangeSeqNum)
            _stmt.setLong(22, entity.personLocalChangeSeqNum)
            _stmt.setInt(23, entity.personLastChangedBy)
            _stmt.setLong(24, entity.personLct)
            _stmt.setString(25, entity.personCountry)
            _stmt.setLong(26, entity.personUid)
            _result += _stmt.executeUpdate()
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _stmt?.close()
            _con?.close()
        }
        // Reached only when no exception escaped, because the catch block rethrows. A failed
        // update therefore reports no table change.
        _db.handleTableChanged(listOf("Person"))
        return _result
}

    /**
     * Returns the id produced by insertAndReturnId and reports PersonGroup. Members are attached
     * to the group through PersonGroupMember.groupMemberGroupUid.
     */
    override suspend fun insertPersonGroup(personGroup: PersonGroup): Long {
        val _retVal = _insertAdapterPersonGroup_.insertAndReturnId(personGroup,_db.openConnection())
        _db.handleTableChanged(listOf("PersonGroup"))
        return _retVal
    }

    /**
     * Reports only PersonGroupMember. Membership rows decide which ScopedGrant rows apply to an
     * account in personHasPermissionAsync and findPersonsWithPermissionAsList, so adding a member
     * can change what those return.
     */
    override suspend fun insertPersonGroupMember(personGroupMember: PersonGroupMember): Long {
        val _retVal = _insertAdapterPersonGroupMember_.insertAndReturnId(personGroupMember,_db.openConnection())
        _db.handleTableChanged(listOf("PersonGroupMember"))
        return _retVal
    }

    override fun findPersonsWithPermission(
        excludeSelected: List<Long>,
        sortOrder: Int,
        searchText: String?,
        filterLE: Int,
        filterProducer: Int,
        filterCustomer: Int,
        leUid: Long,
    ): DataSource.Factory<Int, PersonWithDisplayDetails> = _personFactory(listOf("Person"),
        "\n\n         SELECT Person.* \n         FROM Person\n         LEFT JOIN Person AS LE ON LE.personUid = ?\n         WHERE \n        Person.personUid NOT IN (?)\n        AND Person.firstNames || ' ' || Person.lastName LIKE ?\n        AND (? = 0 OR Person.personGoldoziType = 1)\n        AND (? = 0 OR Person.personGoldoziType = 2)\n        AND (? = 0 OR Person.personGoldoziType = 0)\n        AND ( CAST(Person.admin AS INTEGER) = 0 OR CAST(LE.admin AS INTEGER) = 1) \n        AND (Person.personCreatedBy = ? OR CAST(LE.admin AS INTEGER) = 1)\n         GROUP BY Person.personUid\n         ORDER BY CASE(?)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC\n    \n",
        listOf(leUid, excludeSelected, searchText, filterLE, filterProducer, filterCustomer, leUid, sortOrder, sortOrder))

    /**
     * Pages of the persons that [sql] selects with [params] (a null binds as NULL), each read with
     * the Person columns; a write to one of [tables] starts the pages again.
     */
    private fun _personFactory(tables: List<String>, sql: String, params: List<Any?>):
            DataSource.Factory<Int, PersonWithDisplayDetails> {
        val _result = object : DoorDataSourceJdbc.Factory<Int, PersonWithDisplayDetails>(_db, tables) {
            @Suppress("UNCHECKED_CAST")
            protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> =
                Triple("$sql LIMIT ? OFFSET ?", params as List<Any>, listOf(limit, offset))

            protected override fun makeObjectList(resultSet: ResultSet): List<PersonWithDisplayDetails> {
                val _liveResult = mutableListOf<PersonWithDisplayDetails>()
                while(resultSet.next()) {
                    _liveResult += PersonWithDisplayDetails().apply {
                        personUid = resultSet.getLong("personUid")
                        username = resultSet.getString("username")
                        firstNames = resultSet.getString("firstNames")
                        lastName = resultSet.getString("lastName")
                        emailAddr = resultSet.getString("emailAddr")
                        phoneNum = resultSet.getString("phoneNum")
                        gender = resultSet.getInt("gender")
                        active = resultSet.getBoolean("active")
                        admin = resultSet.getBoolean("admin")
                        personNotes = resultSet.getString("personNotes")
                        fatherName = resultSet.getString("fatherName")
                        fatherNumber = resultSet.getString("fatherNumber")
                        motherName = resultSet.getString("motherName")
                        motherNum = resultSet.getString("motherNum")
                        dateOfBirth = resultSet.getLong("dateOfBirth")
                        personAddress = resultSet.getString("personAddress")
                        personOrgId = resultSet.getString("personOrgId")
                        personGroupUid = resultSet.getLong("personGroupUid")
                        personGoldoziType = resultSet.getInt("personGoldoziType")
                        personWeGroupUid = resultSet.getLong("personWeGroupUid")
                        personCreatedBy = resultSet.getLong("personCreatedBy")
                        personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
                        personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
                        personLastChangedBy = resultSet.getInt("personLastChangedBy")
                        personLct = resultSet.getLong("personLct")
                        personCountry = resultSet.getString("personCountry")
                    }
                }
                return _liveResult
            }
        }
        return _result
    }

    /**
     * Lists the people the account reaches through grants carrying bit 64. It drops people in
     * excludeSelected, people actively enrolled at timestamp in class excludeClazz, people who are
     * members at timestamp of school excludeSchool, and people whose full name fails the search.
     * GROUP BY collapses a person reached through several grants into a single row.
     */
    override fun findPersonsWithPermissionAsList(timestamp: Long, excludeClazz: Long,
       excludeSchool: Long, excludeSelected: List<Long>, accountPersonUid: Long, sortOrder: Int,
       searchText: String?): List<Person> {
        val _result = mutableListOf<Person>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // With array support, the IN (?) query goes through adjustQueryWithSelectInParam and
            // is bound to a real JDBC array. Otherwise PreparedStatementArrayProxy wraps the same
            // SQL on the connection. The two query texts are identical and must be edited
            // together.
            val _stmt = if(_db.jdbcArraySupported) {
                _conToClose.prepareStatement(_db.adjustQueryWithSelectInParam(
                    """
         SELECT Person.* 
           FROM PersonGroupMember 
                
            JOIN ScopedGrant
                 ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid
                    AND (ScopedGrant.sgPermissions &
                    64
                    
                                                    ) > 0
            JOIN Person 
                 ON 
                ((ScopedGrant.sgTableId = -2
                    AND ScopedGrant.sgEntityUid = -2)
                 OR (ScopedGrant.sgTableId = 9
                    AND ScopedGrant.sgEntityUid = Person.personUid)
                 OR (ScopedGrant.sgTableId = 6       
                    AND Person.personUid IN (
                        SELECT DISTINCT clazzEnrolmentPersonUid
                          FROM ClazzEnrolment
                         WHERE clazzEnrolmentClazzUid =ScopedGrant.sgEntityUid 
                           AND ClazzEnrolment.clazzEnrolmentActive))
                 OR (ScopedGrant.sgTableId = 164
                    AND Person.personUid IN (
                        SELECT DISTINCT schoolMemberPersonUid
                          FROM SchoolMember
                         WHERE schoolMemberSchoolUid = ScopedGrant.sgEntityUid
                           AND schoolMemberActive))
                           )
        
        
         WHERE PersonGroupMember.groupMemberPersonUid = ?
           AND PersonGroupMember.groupMemberActive 
           AND (? = 0 OR ? NOT IN
                    (SELECT clazzEnrolmentClazzUid 
                       FROM ClazzEnrolment 
                      WHERE clazzEnrolmentPersonUid = Person.personUid 
                            AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined 
                                AND ClazzEnrolment.clazzEnrolmentDateLeft
           AND ClazzEnrolment.clazzEnrolmentActive))
           AND (? = 0 OR ? NOT IN
                    (SELECT schoolMemberSchoolUid
                      FROM SchoolMember 
                     WHERE schoolMemberPersonUid = Person.personUid 
                       AND ? BETWEEN SchoolMember.schoolMemberJoinDate
                            AND SchoolMember.schoolMemberLeftDate )) 
           AND (Person.personUid NOT IN (?))
           AND (? = '%' 
               OR Person.firstNames || ' ' || Person.lastName LIKE ?)
      GROUP BY Person.personUid
      ORDER BY CASE(?)
               WHEN 1 THEN Person.firstNames
               WHEN 3 THEN Person.lastName
               ELSE ''
               END ASC,
               CASE(?)
               WHEN 2 THEN Person.firstNames
               WHEN 4 THEN Person.lastName
               ELSE ''
               END DESC
    """))
            }else {
               PreparedStatementArrayProxy("""
         SELECT Person.* 
           FROM PersonGroupMember 
                
            JOIN ScopedGrant
                 ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid
                    AND (ScopedGrant.sgPermissions &
                    64
                    
                                                    ) > 0
            JOIN Person 
                 ON 
                ((ScopedGrant.sgTableId = -2
                    AND ScopedGrant.sgEntityUid = -2)
                 OR (ScopedGrant.sgTableId = 9
                    AND ScopedGrant.sgEntityUid = Person.personUid)
                 OR (ScopedGrant.sgTableId = 6       
                    AND Person.personUid IN (
                        SELECT DISTINCT clazzEnrolmentPersonUid
                          FROM ClazzEnrolment
                         WHERE clazzEnrolmentClazzUid =ScopedGrant.sgEntityUid 
                           AND ClazzEnrolment.clazzEnrolmentActive))
                 OR (ScopedGrant.sgTableId = 164
                    AND Person.personUid IN (
                        SELECT DISTINCT schoolMemberPersonUid
                          FROM SchoolMember
                         WHERE schoolMemberSchoolUid = ScopedGrant.sgEntityUid
                           AND schoolMemberActive))
                           )
        
        
         WHERE PersonGroupMember.groupMemberPersonUid = ?
           AND PersonGroupMember.groupMemberActive 
           AND (? = 0 OR ? NOT IN
                    (SELECT clazzEnrolmentClazzUid 
                       FROM ClazzEnrolment 
                      WHERE clazzEnrolmentPersonUid = Person.personUid 
                            AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined 
                                AND ClazzEnrolment.clazzEnrolmentDateLeft
           AND ClazzEnrolment.clazzEnrolmentActive))
           AND (? = 0 OR ? NOT IN
                    (SELECT schoolMemberSchoolUid
                      FROM SchoolMember 
                     WHERE schoolMemberPersonUid = Person.personUid 
                       AND ? BETWEEN SchoolMember.schoolMemberJoinDate
                            AND SchoolMember.schoolMemberLeftDate )) 
           AND (Person.personUid NOT IN (?))
           AND (? = '%' 
               OR Person.firstNames || ' ' || Person.lastName LIKE ?)
      GROUP BY Person.personUid
      ORDER BY CASE(?)
               WHEN 1 THEN Person.firstNames
               WHEN 3 THEN Person.lastName
               ELSE ''
               END ASC,
               CASE(?)
               WHEN 2 THEN Person.firstNames
               WHEN 4 THEN Person.lastName
               ELSE ''
               END DESC
    """,_conToClose)
            }
            // _stmtToClose is assigned only after a statement has been created, so finally closes
            // whichever statement type the branch produced.
            _stmtToClose = _stmt
            // The twelve placeholders are bound in query order. Position 1 is the account.
            // Positions 2 and 3 take excludeClazz for "? = 0 OR ? NOT IN", and 4 is the timestamp
            // for the enrolment range. Positions 5 and 6 take excludeSchool, and 7 is the
            // timestamp for the membership range. Position 8 is the excludeSelected array, 9 and
            // 10 are searchText, and 11 and 12 are sortOrder. A value of 0 for excludeClazz or
            // excludeSchool switches that filter off. Example: excludeClazz 15 with timestamp 1000
            // drops anyone whose active enrolment in class 15 has dateJoined ≤ 1000 ≤ dateLeft.
            _stmt.setLong(1, accountPersonUid)
            _stmt.setLong(2, excludeClazz)
            _stmt.setLong(3, excludeClazz)
            _stmt.setLong(4, timestamp)
            _stmt.setLong(5, excludeSchool)
            _stmt.setLong(6, excludeSchool)
            _stmt.setLong(7, timestamp)
            // The BIGINT array comes from the connection or from PreparedStatementArrayProxy,
            // matching the branch that created _stmt.
            _stmt.setArray(8, if(_db.jdbcArraySupported) _conToClose.createArrayOf("BIGINT", excludeSelected.toTypedArray())
         else PreparedStatementArrayProxy.createArrayOf("BIGINT", excludeSelected.toTypedArray()))
            // searchText fills both the '%' shortcut and the LIKE pattern. The value '%' keeps
            // every person without testing names, while '%an%' keeps people whose "firstNames
            // lastName" contains 'an'. A null searchText makes both tests unknown, so no row
            // passes; '%' is the value that disables the filter. When a name part is NULL, the
            // concatenation is NULL and that person fails any real pattern.
            _stmt.setString(9, searchText)
            _stmt.setString(10, searchText)
            // The same sortOrder feeds both CASE keys. A value of 1 sorts firstNames ascending, 3
            // sorts lastName ascending, 2 sorts firstNames descending and 4 sorts lastName
            // descending. Any other value makes both keys '' for every row, so no order is
            // imposed. Example: with 4 the first key is '' everywhere, leaving lastName DESC to
            // decide.
            _stmt.setInt(11, sortOrder)
            _stmt.setInt(12, sortOrder)
            _resultSetToClose = _stmt.executeQuery()
            // Every row becomes a Person. An account with no matching grants, or whose memberships
            // are inactive, yields an empty list.
            while(_resultSetToClose.next()) {
                _result.add(Person().apply {
                    val tmp_personUid = _resultSetToClose.getLong("personUid")
                    this.personUid = tmp_personUid
                    val tmp_username = _resultSetToClose.getString("username")
                    this.username = tmp_username
                    val tmp_firstNames = _resultSetToClose.getString("firstNames")
                    this.firstNames = tmp_firstNames
                    val tmp_lastName = _resultSetToClose.getString("lastName")
                    this.lastName = tmp_lastName
                    val tmp_emailAddr = _resultSetToClose.getString("emailAddr")
                    this.emailAddr = tmp_emailAddr
                    val tmp_phoneNum = _resultSetToClose.getString("phoneNum")
                    this.phoneNum = tmp_phoneNum
                    val tmp_gender = _resultSetToClose.getInt("gender")
                    this.gender = tmp_gender
                    val tmp_active = _resultSetToClose.getBoolean("active")
                    this.active = tmp_active
                    val tmp_admin = _resultSetToClose.getBoolean("admin")
                    this.admin = tmp_admin
                    val tmp_personNotes = _resultSetToClose.getString("personNotes")
                    this.personNotes = tmp_personNotes
                    val tmp_fatherName = _resultSetToClose.getString("fatherName")
                    this.fatherName = tmp_fatherName
                    val tmp_fatherNumber = _resultSetToClose.getString("fatherNumber")
                    this.fatherNumber = tmp_fatherNumber
                    val tmp_motherName = _resultSetToClose.getString("motherName")
                    this.motherName = tmp_motherName
                    val tmp_motherNum = _resultSetToClose.getString("motherNum")
                    this.motherNum = tmp_motherNum
                    val tmp_dateOfBirth = _resultSetToClose.getLong("dateOfBirth")
                    this.dateOfBirth = tmp_dateOfBirth
                    val tmp_personAddress = _resultSetToClose.getString("personAddress")
                    this.personAddress = tmp_personAddress
                    val tmp_personOrgId = _resultSetToClose.getString("personOrgId")
                    this.personOrgId = tmp_personOrgId
                    val tmp_personGroupUid = _resultSetToClose.getLong("personGroupUid")
                    this.personGroupUid = tmp_personGroupUid
                    val tmp_personGoldoziType = _resultSetToClose.getInt("personGoldoziType")
                    this.personGoldoziType = tmp_personGoldoziType
                    val tmp_personWeGroupUid = _resultSetToClose.getLong("personWeGroupUid")
                    this.personWeGroupUid = tmp_personWeGroupUid
                    val tmp_personCreatedBy = _resultSetToClose.getLong("personCreatedBy")
                    this.personCreatedBy = tmp_personCreatedBy
                    val tmp_personMasterChangeSeqNum =
                            _resultSetToClose.getLong("personMasterChangeSeqNum")
                    this.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
                    val tmp_personLocalChangeSeqNum =
                            _resultSetToClose.getLong("personLocalChangeSeqNum")
                    this.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
                    val tmp_personLastChangedBy = _resultSetToClose.getInt("personLastChangedBy")
                    this.personLastChangedBy = tmp_personLastChangedBy
                    val tmp_personLct = _resultSetToClose.getLong("personLct")
                    this.personLct = tmp_personLct
                    val tmp_personCountry = _resultSetToClose.getString("personCountry")
                    this.personCountry = tmp_personCountry
                })
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
}

    /**
     * Returns a live view of one person. When one exists, it also includes the PersonParentJoin
     * that links this person as minor to activeUserPersonUid as parent. The table list names
     * PersonParentJoin as well as Person.
     */
    override fun findByUidWithDisplayDetailsLive(personUid: Long, activeUserPersonUid: Long):
            DoorLiveData<PersonWithPersonParentJoin?> {
        val _result = DoorLiveDataJdbcImpl<PersonWithPersonParentJoin?>(_db, listOf("Person", "PersonParentJoin"), {
var _liveResult: PersonWithPersonParentJoin? = null
var _conToClose: Connection? = null
var _stmtToClose: PreparedStatement? = null
var _resultSetToClose: ResultSet? = null
try {
    _conToClose = _db.openConnection()
    // The LEFT JOIN compares ppjUid with a scalar subquery that picks at most one join row (LIMIT
    // 1) for this minor and this parent. When there is none, the subquery is NULL, no join row
    // matches and every PersonParentJoin column comes back NULL, but the Person row is still
    // returned.
    _stmtToClose = _conToClose.prepareStatement( """
        SELECT Person.*, PersonParentJoin.* 
          FROM Person
     LEFT JOIN PersonParentJoin on ppjUid = (
                SELECT ppjUid 
                  FROM PersonParentJoin
                 WHERE ppjMinorPersonUid = ? 
                       AND ppjParentPersonUid = ? 
                LIMIT 1)     
         WHERE Person.personUid = ?
        """)
    // personUid is bound twice: at position 1 as the subquery's minor and at position 3 in the
    // outer WHERE. The active user goes at position 2.
    _stmtToClose.setLong(1, personUid)
    _stmtToClose.setLong(2, activeUserPersonUid)
    _stmtToClose.setLong(3, personUid)
    _resultSetToClose = _stmtToClose.executeQuery()
    if(_resultSetToClose.next()) {
        _liveResult = PersonWithPersonParentJoin().apply {
            val tmp_personUid = _resultSetToClose.getLong("personUid")
            this.personUid = tmp_personUid
            val tmp_username = _resultSetToClose.getString("username")
            this.username = tmp_username
            val tmp_firstNames = _resultSetToClose.getString("firstNames")
            this.firstNames = tmp_firstNames
            val tmp_lastName = _resultSetToClose.getString("lastName")
            this.lastName = tmp_lastName
            val tmp_emailAddr = _resultSetToClose.getString("emailAddr")
            this.emailAddr = tmp_emailAddr
            val tmp_phoneNum = _resultSetToClose.getString("phoneNum")
            this.phoneNum = tmp_phoneNum
            val tmp_gender = _resultSetToClose.getInt("gender")
            this.gender = tmp_gender
            val tmp_active = _resultSetToClose.getBoolean("active")
            this.active = tmp_active
            val tmp_admin = _resultSetToClose.getBoolean("admin")
            this.admin = tmp_admin
            val tmp_personNotes = _resultSetToClose.getString("personNotes")
            this.personNotes = tmp_personNotes
            val tmp_fatherName = _resultSetToClose.getString("fatherName")
            this.fatherName = tmp_fatherName
            val tmp_fatherNumber = _resultSetToClose.getString("fatherNumber")
            this.fatherNumber = tmp_fatherNumber
            val tmp_motherName = _resultSetToClose.getString("motherName")
            this.motherName = tmp_motherName
            val tmp_motherNum = _resultSetToClose.getString("motherNum")
            this.motherNum = tmp_motherNum
            val tmp_dateOfBirth = _resultSetToClose.getLong("dateOfBirth")
            this.dateOfBirth = tmp_dateOfBirth
            val tmp_personAddress = _resultSetToClose.getString("personAddress")
            this.personAddress = tmp_personAddress
            val tmp_personOrgId = _resultSetToClose.getString("personOrgId")
            this.personOrgId = tmp_personOrgId
            val tmp_personGroupUid = _resultSetToClose.getLong("personGroupUid")
            this.personGroupUid = tmp_personGroupUid
            val tmp_personGoldoziType = _resultSetToClose.getInt("personGoldoziType")
            this.personGoldoziType = tmp_personGoldoziType
            val tmp_personWeGroupUid = _resultSetToClose.getLong("personWeGroupUid")
            this.personWeGroupUid = tmp_personWeGroupUid
            val tmp_personCreatedBy = _resultSetToClose.getLong("personCreatedBy")
            this.personCreatedBy = tmp_personCreatedBy
            val tmp_personMasterChangeSeqNum =
                    _resultSetToClose.getLong("personMasterChangeSeqNum")
            this.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            val tmp_personLocalChangeSeqNum =
                    _resultSetToClose.getLong("personLocalChangeSeqNum")
            this.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            val tmp_personLastChangedBy = _resultSetToClose.getInt("personLastChangedBy")
            this.personLastChangedBy = tmp_personLastChangedBy
            val tmp_personLct = _resultSetToClose.getLong("personLct")
            this.personLct = tmp_personLct
            val tmp_personCountry = _resultSetToClose.getString("personCountry")
            this.personCountry = tmp_personCountry
            // The parent join is only filled in when the LEFT JOIN matched (not every column is null)
            var _parentJoin_nullFieldCount = 0
            // wasNull reports only on the most recent getter, so each check must come straight
            // after its own read. Example: with no join row, all 14 reads are NULL and the counter
            // reaches 14. A real join row whose ppjEmail and ppjPhone are NULL counts only 2 and
            // is still copied.
            val tmp_ppjUid = _resultSetToClose.getLong("ppjUid")
            if(_resultSetToClose.wasNull())
                _parentJoin_nullFieldCount++
            val tmp_ppjPcsn = _resultSetToClose.getLong("ppjPcsn")
            if(_resultSetToClose.wasNull())
                _parentJoin_nullFieldCount++
            val tmp_ppjLcsn = _resultSetToClose.getLong("ppjLcsn")
            if(_resultSetToClose.wasNull())
                _parentJoin_nullFieldCount++
            val tmp_ppjLcb = _resultSetToClose.getInt("ppjLcb")
            if(_resultSetToClose.wasNull())
                _parentJoin_nullFieldCount++
            val tmp_ppjLct = _resultSetToClose.getLong("ppjLct")
            if(_resultSetToClose.wasNull())
                _parentJoin_nullFieldCount++
            val tmp_ppjParentPersonUid = _resultSetToClose.getLong("ppjParentPersonUid")
            if(_resultSetToClose.wasNull())
                _parentJoin_nullFieldCount++
            val tmp_ppjMinorPersonUid = _resultSetToClose.getLong("ppjMinorPersonUid")
            if(_resultSetToClose.wasNull())
                _parentJoin_nullFieldCount++
            val tmp_ppjRelationship = _resultSetToClose.getInt("ppjRelationship")
            if(_resultSetToClose.wasNull())
                _parentJoin_nullFieldCount++
            val tmp_ppjEmail = _resultSetToClose.getString("ppjEmail")
            if(_resultSetToClose.wasNull())
                _parentJoin_nullFieldCount++
            val tmp_ppjPhone = _resultSetToClose.getString("ppjPhone")
            if(_resultSetToClose.wasNull())
                _parentJoin_nullFieldCount++
            val tmp_ppjInactive = _resultSetToClose.getBoolean("ppjInactive")
            if(_resultSetToClose.wasNull())
                _parentJoin_nullFieldCount++
            val tmp_ppjStatus = _resultSetToClose.getInt("ppjStatus")
            if(_resultSetToClose.wasNull())
                _parentJoin_nullFieldCount++
            val tmp_ppjApprovalTiemstamp = _resultSetToClose.getLong("ppjApprovalTiemstamp")
            if(_resultSetToClose.wasNull())
                _parentJoin_nullFieldCount++
            val tmp_ppjApprovalIpAddr = _resultSetToClose.getString("ppjApprovalIpAddr")
            if(_resultSetToClose.wasNull())
                _parentJoin_nullFieldCount++
            if(_parentJoin_nullFieldCount < 14) {
                // The PersonParentJoin object is created only if the entity does not already hold
                // one, and then every field is overwritten. The 0 and false values that the
                // getters return for NULL columns are copied as they are.
                if(this.parentJoin == null)
                    this.parentJoin = PersonParentJoin()
                this.parentJoin!!.ppjUid = tmp_ppjUid
                this.parentJoin!!.ppjPcsn = tmp_ppjPcsn
                this.parentJoin!!.ppjLcsn = tmp_ppjLcsn
                this.parentJoin!!.ppjLcb = tmp_ppjLcb
                this.parentJoin!!.ppjLct = tmp_ppjLct
                this.parentJoin!!.ppjParentPersonUid = tmp_ppjParentPersonUid
                this.parentJoin!!.ppjMinorPersonUid = tmp_ppjMinorPersonUid
                this.parentJoin!!.ppjRelationship = tmp_ppjRelationship
                this.parentJoin!!.ppjEmail = tmp_ppjEmail
                this.parentJoin!!.ppjPhone = tmp_ppjPhone
                this.parentJoin!!.ppjInactive = tmp_ppjInactive
                this.parentJoin!!.ppjStatus = tmp_ppjStatus
                this.parentJoin!!.ppjApprovalTiemstamp = tmp_ppjApprovalTiemstamp
                this.parentJoin!!.ppjApprovalIpAddr = tmp_ppjApprovalIpAddr
            }
        }
    }
}catch(_e: SQLException) {
    _e.printStackTrace()
    throw RuntimeException(_e)
}finally {
    _resultSetToClose?.close()
    _stmtToClose?.close()
    _conToClose?.close()
}
_liveResult

})
        return _result
    }

    /**
     * Like findByUidLive but maps into PersonWithDisplayDetails. Only Person columns are selected,
     * so any extra properties of that type keep their default values.
     */
    override fun findByUidWithDisplayDetailsOnlyLive(personUid: Long):
            DoorLiveData<PersonWithDisplayDetails?> {
        val _result = DoorLiveDataJdbcImpl<PersonWithDisplayDetails?>(_db, listOf("Person"), {
var _liveResult: PersonWithDisplayDetails? = null
var _conToClose: Connection? = null
var _stmtToClose: PreparedStatement? = null
var _resultSetToClose: ResultSet? = null
try {
    _conToClose = _db.openConnection()
    _stmtToClose = _conToClose.prepareStatement( "SELECT Person.* FROM Person WHERE Person.personUid = ?")
    _stmtToClose.setLong(1, personUid)
    _resultSetToClose = _stmtToClose.executeQuery()
    if(_resultSetToClose.next()) {
        _liveResult = PersonWithDisplayDetails().apply {
            val tmp_personUid = _resultSetToClose.getLong("personUid")
            this.personUid = tmp_personUid
            val tmp_username = _resultSetToClose.getString("username")
            this.username = tmp_username
            val tmp_firstNames = _resultSetToClose.getString("firstNames")
            this.firstNames = tmp_firstNames
            val tmp_lastName = _resultSetToClose.getString("lastName")
            this.lastName = tmp_lastName
            val tmp_emailAddr = _resultSetToClose.getString("emailAddr")
            this.emailAddr = tmp_emailAddr
            val tmp_phoneNum = _resultSetToClose.getString("phoneNum")
            this.phoneNum = tmp_phoneNum
            val tmp_gender = _resultSetToClose.getInt("gender")
            this.gender = tmp_gender
            val tmp_active = _resultSetToClose.getBoolean("active")
            this.active = tmp_active
            val tmp_admin = _resultSetToClose.getBoolean("admin")
            this.admin = tmp_admin
            val tmp_personNotes = _resultSetToClose.getString("personNotes")
            this.personNotes = tmp_personNotes
            val tmp_fatherName = _resultSetToClose.getString("fatherName")
            this.fatherName = tmp_fatherName
            val tmp_fatherNumber = _resultSetToClose.getString("fatherNumber")
            this.fatherNumber = tmp_fatherNumber
            val tmp_motherName = _resultSetToClose.getString("motherName")
            this.motherName = tmp_motherName
            val tmp_motherNum = _resultSetToClose.getString("motherNum")
            this.motherNum = tmp_motherNum
            val tmp_dateOfBirth = _resultSetToClose.getLong("dateOfBirth")
            this.dateOfBirth = tmp_dateOfBirth
            val tmp_personAddress = _resultSetToClose.getString("personAddress")
            this.personAddress = tmp_personAddress
            val tmp_personOrgId = _resultSetToClose.getString("personOrgId")
            this.personOrgId = tmp_personOrgId
            val tmp_personGroupUid = _resultSetToClose.getLong("personGroupUid")
            this.personGroupUid = tmp_personGroupUid
            val tmp_personGoldoziType = _resultSetToClose.getInt("personGoldoziType")
            this.personGoldoziType = tmp_personGoldoziType
            val tmp_personWeGroupUid = _resultSetToClose.getLong("personWeGroupUid")
            this.personWeGroupUid = tmp_personWeGroupUid
            val tmp_personCreatedBy = _resultSetToClose.getLong("personCreatedBy")
            this.personCreatedBy = tmp_personCreatedBy
            val tmp_personMasterChangeSeqNum =
                    _resultSetToClose.getLong("personMasterChangeSeqNum")
            this.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            val tmp_personLocalChangeSeqNum =
                    _resultSetToClose.getLong("personLocalChangeSeqNum")
            this.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            val tmp_personLastChangedBy = _resultSetToClose.getInt("personLastChangedBy")
            this.personLastChangedBy = tmp_personLastChangedBy
            val tmp_personLct = _resultSetToClose.getLong("personLct")
            this.personLct = tmp_personLct
            val tmp_personCountry = _resultSetToClose.getString("personCountry")
            this.personCountry = tmp_personCountry
        }
    }
}catch(_e: SQLException) {
    _e.printStackTrace()
    throw RuntimeException(_e)
}finally {
    _resultSetToClose?.close()
    _stmtToClose?.close()
    _conToClose?.close()
}
_liveResult

})
        return _result
    }

    /**
     * Not a suspend function. Returns the id from insertAndReturnId and reports AuditLog.
     */
    override fun insertAuditLog(entity: AuditLog): Long {
        val _retVal = _insertAdapterAuditLog_.insertAndReturnId(entity,_db.openConnection())
        _db.handleTableChanged(listOf("AuditLog"))
        return _retVal
    }

    /**
     * Loads the whole Person table into memory in one pass. There is no ORDER BY, so the order is
     * whatever the database returns; an empty table gives an empty list.
     */
    override fun getAllPerson(): List<Person> {
        val _result = mutableListOf<Person>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            _stmtToClose = _conToClose.prepareStatement( "SELECT * FROM Person")
            _resultSetToClose = _stmtToClose.executeQuery()
            while(_resultSetToClose.next()) {
                _result.add(Person().apply {
                    val tmp_personUid = _resultSetToClose.getLong("personUid")
                    this.personUid = tmp_personUid
                    val tmp_username = _resultSetToClose.getString("username")
                    this.username = tmp_username
                    val tmp_firstNames = _resultSetToClose.getString("firstNames")
                    this.firstNames = tmp_firstNames
                    val tmp_lastName = _resultSetToClose.getString("lastName")
                    this.lastName = tmp_lastName
                    val tmp_emailAddr = _resultSetToClose.getString("emailAddr")
                    this.emailAddr = tmp_emailAddr
                    val tmp_phoneNum = _resultSetToClose.getString("phoneNum")
                    this.phoneNum = tmp_phoneNum
                    val tmp_gender = _resultSetToClose.getInt("gender")
                    this.gender = tmp_gender
                    val tmp_active = _resultSetToClose.getBoolean("active")
                    this.active = tmp_active
                    val tmp_admin = _resultSetToClose.getBoolean("admin")
                    this.admin = tmp_admin
                    val tmp_personNotes = _resultSetToClose.getString("personNotes")
                    this.personNotes = tmp_personNotes
                    val tmp_fatherName = _resultSetToClose.getString("fatherName")
                    this.fatherName = tmp_fatherName
                    val tmp_fatherNumber = _resultSetToClose.getString("fatherNumber")
                    this.fatherNumber = tmp_fatherNumber
                    val tmp_motherName = _resultSetToClose.getString("motherName")
                    this.motherName = tmp_motherName
                    val tmp_motherNum = _resultSetToClose.getString("motherNum")
                    this.motherNum = tmp_motherNum
                    val tmp_dateOfBirth = _resultSetToClose.getLong("dateOfBirth")
                    this.dateOfBirth = tmp_dateOfBirth
                    val tmp_personAddress = _resultSetToClose.getString("personAddress")
                    this.personAddress = tmp_personAddress
                    val tmp_personOrgId = _resultSetToClose.getString("personOrgId")
                    this.personOrgId = tmp_personOrgId
                    val tmp_personGroupUid = _resultSetToClose.getLong("personGroupUid")
                    this.personGroupUid = tmp_personGroupUid
                    val tmp_personGoldoziType = _resultSetToClose.getInt("personGoldoziType")
                    this.personGoldoziType = tmp_personGoldoziType
                    val tmp_personWeGroupUid = _resultSetToClose.getLong("personWeGroupUid")
                    this.personWeGroupUid = tmp_personWeGroupUid
                    val tmp_personCreatedBy = _resultSetToClose.getLong("personCreatedBy")
                    this.personCreatedBy = tmp_personCreatedBy
                    val tmp_personMasterChangeSeqNum =
                            _resultSetToClose.getLong("personMasterChangeSeqNum")
                    this.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
                    val tmp_personLocalChangeSeqNum =
                            _resultSetToClose.getLong("personLocalChangeSeqNum")
                    this.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
                    val tmp_personLastChangedBy = _resultSetToClose.getInt("personLastChangedBy")
                    this.personLastChangedBy = tmp_personLastChangedBy
                    val tmp_personLct = _resultSetToClose.getLong("personLct")
                    this.personLct = tmp_personLct
                    val tmp_personCountry = _resultSetToClose.getString("personCountry")
                    this.personCountry = tmp_personCountry
                })
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Returns one uid and label pair per Person whose uid is in personList, in database order
     * rather than list order. Uids with no row are left out, and duplicate uids in the list do not
     * produce duplicate rows. The label is firstNames, a space and lastName joined with ||. If
     * either name is NULL, the concatenation is NULL and labelName comes back null.
     */
    override suspend fun getPeopleFromUids(personList: List<Long>): List<UidAndLabel> {
        val _result = mutableListOf<UidAndLabel>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            val _stmt = if(_db.jdbcArraySupported) {
                _conToClose.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT Person.personUid AS uid, Person.firstNames||' '||Person.lastName As labelName \n                    FROM Person WHERE personUid IN (?)"))
            }else {
               PreparedStatementArrayProxy("SELECT Person.personUid AS uid, Person.firstNames||' '||Person.lastName As labelName \n                    FROM Person WHERE personUid IN (?)",_conToClose)
            }
            _stmtToClose = _stmt
            // As in findPersonsWithPermissionAsList, the BIGINT array is created by the connection
            // or by PreparedStatementArrayProxy, depending on jdbcArraySupported, so that it
            // matches how the statement was created.
            _stmt.setArray(1, if(_db.jdbcArraySupported) _conToClose.createArrayOf("BIGINT", personList.toTypedArray())
         else PreparedStatementArrayProxy.createArrayOf("BIGINT", personList.toTypedArray()))
            _resultSetToClose = _stmt.executeQuery()
            while(_resultSetToClose.next()) {
                _result.add(UidAndLabel().apply {
                    val tmp_uid = _resultSetToClose.getLong("uid")
                    this.uid = tmp_uid
                    val tmp_labelName = _resultSetToClose.getString("labelName")
                    this.labelName = tmp_labelName
                })
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Non-suspend counterpart of insertAsync. Both call insertAndReturnId on the plain adapter and
     * report Person, so neither merges a row that already has the same uid.
     */
    override fun insert(entity: Person): Long {
        val _retVal = _insertAdapterPerson_.insertAndReturnId(entity,_db.openConnection())
        _db.handleTableChanged(listOf("Person"))
        return _retVal
    }

    /**
     * Returns the id from insertAndReturnId. Replacing an existing row goes through
     * insertOrReplace instead, which returns nothing.
     */
    override suspend fun insertAsync(entity: Person): Long {
        val _retVal = _insertAdapterPerson_.insertAndReturnId(entity,_db.openConnection())
        _db.handleTableChanged(listOf("Person"))
        return _retVal
    }

    /**
     * Non-suspend counterpart of insertListAsync: plain inserts for the whole list, then a single
     * Person report.
     */
    override fun insertList(entityList: List<Person>) {
        _insertAdapterPerson_.insertList(entityList,_db.openConnection())
        _db.handleTableChanged(listOf("Person"))
    }

    /**
     * Runs one UPDATE per entity on a single connection with autoCommit switched off, then commits
     * once, so all the rows are written in one transaction. Per-row counts are discarded, so an
     * entity whose uid is not in the table changes nothing. An empty list commits an empty
     * transaction and still reports Person.
     */
    override fun updateList(entityList: List<Person>) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement( "UPDATE Person SET username = ?, firstNames = ?, lastName = ?, emailAddr = ?, phoneNum = ?, gender = ?, active = ?, admin = ?, personNotes = ?, fatherName = ?, fatherNumber = ?, motherName = ?, motherNum = ?, dateOfBirth = ?, personAddress = ?, personOrgId = ?, personGroupUid = ?, personGoldoziType = ?, personWeGroupUid = ?, personCreatedBy = ?, personMasterChangeSeqNum = ?, personLocalChangeSeqNum = ?, personLastChangedBy = ?, personLct = ?, personCountry = ? WHERE personUid = ?")
            // autoCommit has to be switched off before the first executeUpdate, so that every row
            // falls inside the transaction that the single commit closes.
            _con.autoCommit = false
            for(_entity in entityList) {
                _stmt.setString(1, _entity.username)
                _stmt.setString(2, _entity.firstNames)
                _stmt.setString(3, _entity.lastName)
                _stmt.setString(4, _entity.emailAddr)
                _stmt.setString(5, _entity.phoneNum)
                _stmt.setInt(6, _entity.gender)
                _stmt.setBoolean(7, _entity.active)
                _stmt.setBoolean(8, _entity.admin)
                _stmt.setString(9, _entity.personNotes)
                _stmt.setString(10, _entity.fatherName)
                _stmt.setString(11, _entity.fatherNumber)
                _stmt.setString(12, _entity.motherName)
                _stmt.setString(13, _entity.motherNum)
                _stmt.setLong(14, _entity.dateOfBirth)
                _stmt.setString(15, _entity.personAddress)
                _stmt.setString(16, _entity.personOrgId)
                _stmt.setLong(17, _entity.personGroupUid)
                _stmt.setInt(18, _entity.personGoldoziType)
                _stmt.setLong(19, _entity.personWeGroupUid)
                _stmt.setLong(20, _entity.personCreatedBy)
                _stmt.setLong(21, _entity.personMasterChangeSeqNum)
                _stmt.setLong(22, _entity.personLocalChangeSeqNum)
                _stmt.setInt(23, _entity.personLastChangedBy)
                _stmt.setLong(24, _entity.personLct)
                _stmt.setString(25, _entity.personCountry)
                _stmt.setLong(26, _entity.personUid)
                _stmt.executeUpdate()
            }
            // Reached only after every entity's executeUpdate has run without throwing.
            _con.commit()
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _stmt?.close()
            _con?.close()
        }
        _db.handleTableChanged(listOf("Person"))
}

    /**
     * Single-row counterpart of updateAsync without a return value. The affected count from
     * executeUpdate is dropped, so a uid that is not in the table leaves the data unchanged and
     * raises no error, yet Person is still reported.
     */
    override fun update(entity: Person) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement( "UPDATE Person SET username = ?, firstNames = ?, lastName = ?, emailAddr = ?, phoneNum = ?, gender = ?, active = ?, admin = ?, personNotes = ?, fatherName = ?, fatherNumber = ?, motherName = ?, motherNum = ?, dateOfBirth = ?, personAddress = ?, personOrgId = ?, personGroupUid = ?, personGoldoziType = ?, personWeGroupUid = ?, personCreatedBy = ?, personMasterChangeSeqNum = ?, personLocalChangeSeqNum = ?, personLastChangedBy = ?, personLct = ?, personCountry = ? WHERE personUid = ?")
            _stmt.setString(1, entity.username)
            _stmt.setString(2, entity.firstNames)
            _stmt.setString(3, entity.lastName)
            _stmt.setString(4, entity.emailAddr)
            _stmt.setString(5, entity.phoneNum)
            _stmt.setInt(6, entity.gender)
            _stmt.setBoolean(7, entity.active)
            _stmt.setBoolean(8, entity.admin)
            _stmt.setString(9, entity.personNotes)
            _stmt.setString(10, entity.fatherName)
            _stmt.setString(11, entity.fatherNumber)
            _stmt.setString(12, entity.motherName)
            _stmt.setString(13, entity.motherNum)
            _stmt.setLong(14, entity.dateOfBirth)
            _stmt.setString(15, entity.personAddress)
            _stmt.setString(16, entity.personOrgId)
            _stmt.setLong(17, entity.personGroupUid)
            _stmt.setInt(18, entity.personGoldoziType)
            _stmt.setLong(19, entity.personWeGroupUid)
            _stmt.setLong(20, entity.personCreatedBy)
            _stmt.setLong(21, entity.personMasterChangeSeqNum)
            _stmt.setLong(22, entity.personLocalChangeSeqNum)
            _stmt.setInt(23, entity.personLastChangedBy)
            _stmt.setLong(24, entity.personLct)
            _stmt.setString(25, entity.personCountry)
            _stmt.setLong(26, entity.personUid)
            _stmt.executeUpdate()
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            _stmt?.close()
            _con?.close()
        }
        _db.handleTableChanged(listOf("Person"))
}

	/**
	 * Returns true when accountPersonUid may act on personUid for any bit of permission. The first
	 * bound value is the target person and the second is the account; the account passes when it
	 * is in the set of persons whose admin flag is 1, or who are the target itself while
	 * checkPermissionForSelf is 0, or whose groups hold an EntityRole whose Role shares a bit with
	 * permission. If personUid has no Person row, the outer SELECT finds nothing and the result is
	 * false.
	 */
	public override suspend fun personHasPermissionAsync(
		accountPersonUid: Long,
		personUid: Long,
		permission: Long,
		checkPermissionForSelf: Int
	): Boolean {
		var _result = false
		var _conToClose: java.sql.Connection? = null 
		var _stmtToClose: java.sql.PreparedStatement? = null 
		var _resultSetToClose: java.sql.ResultSet? = null
		try{
			val _con = _db.openConnection()
			_conToClose = _con 
			// EntityRole rows are scoped by erTableId. Rows with 9 must name the target person
			// directly. Rows with 6 must name a class the target belongs to through ClazzMember.
			// Rows with 164 must name a school the target belongs to through SchoolMember, or the
			// school that owns one of the target's classes. The bitwise AND accepts any shared
			// bit: rolePermissions 6 (0b110) with permission 4 (0b100) gives 4 > 0 and is granted,
			// while permission 8 gives 0 and is refused.
			val _stmt = _con.prepareStatement("SELECT EXISTS(SELECT 1 FROM Person WHERE Person.personUid = ? AND ? IN (\n            " + "SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             ? \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n          ? ) > 0)))")
			_stmtToClose = _stmt 
			_stmt.setLong(1, personUid)
			_stmt.setLong(2, accountPersonUid)
			// Any value other than 0 turns off the rule that lets a person act on their own
			// record; admin and role grants still apply.
			_stmt.setInt(3, checkPermissionForSelf)
			_stmt.setLong(4, permission)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet 
			if(_resultSet.next()) {
				_result = _resultSet.getBoolean(1)
			}
		}catch(_e: java.sql.SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
		return _result
	}

	public override fun findPersonsWithPermission(
		timestamp: Long,
		excludeClazz: Long,
		excludeSchool: Long,
		excludeSelected: List<Long>,
		accountPersonUid: Long,
		sortOrder: Int,
		searchText: String?
	): DataSource.Factory<Int, PersonWithDisplayDetails> = _personFactory(
		listOf("PersonGroupMember", "EntityRole", "Role", "Person", "ClazzMember", "SchoolMember", "Clazz"),
		"\n         SELECT Person.* \n         \n            FROM\n             PersonGroupMember\n             LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n             LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions &  64 ) > 0\n             LEFT JOIN Person ON\n             CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = ?) AS INTEGER) = 1\n                 OR (Person.personUid = ?)\n                 OR (Role.roleUid IS NOT NULL AND ((EntityRole.erTableId= 9 AND EntityRole.erEntityUid = Person.personUid)\n                 OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid))\n                 OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid)) OR\n                 (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                 SELECT DISTINCT Clazz.clazzSchoolUid \n                 FROM Clazz\n                 JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n                 ))))\n         WHERE\n         PersonGroupMember.groupMemberPersonUid = ?\n         AND (? = 0 OR ? NOT IN\n            (SELECT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid \n            AND ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft ))\n            AND (? = 0 OR ? NOT IN\n            (SELECT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid \n            AND ? BETWEEN SchoolMember.schoolMemberJoinDate AND SchoolMember.schoolMemberLeftDate )) \n            AND (Person.personUid NOT IN (?))\n            AND Person.firstNames || ' ' || Person.lastName LIKE ?\n         GROUP BY Person.personUid\n         ORDER BY CASE(?)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC\n    ",
		listOf(accountPersonUid, accountPersonUid, accountPersonUid, excludeClazz, excludeClazz, timestamp,
			excludeSchool, excludeSchool, timestamp, excludeSelected, searchText, sortOrder, sortOrder))

	/**
	 * Only the Person columns are read. Fields that PersonWithDisplayDetails adds beyond Person
	 * are not set by this query.
	 */
	public override fun findByUidWithDisplayDetailsLive(personUid: Long): DoorLiveData<PersonWithDisplayDetails?> {
		return DoorLiveDataJdbcImpl<PersonWithDisplayDetails?>(_db, listOf("Person")) {
			var _liveResult: PersonWithDisplayDetails? = null
			var _conToClose: java.sql.Connection? = null 
			var _stmtToClose: java.sql.PreparedStatement? = null
			 
			var _resultSetToClose: java.sql.ResultSet? = null
			try{
				val _con = _db.openConnection()
				_conToClose = _con 
				val _stmt = _con.prepareStatement("SELECT Person.* FROM Person WHERE Person.personUid = ?")
				_stmtToClose = _stmt 
				_stmt.setLong(1, personUid)
				val _resultSet = _stmt.executeQuery()
				_resultSetToClose = _resultSet 
				if(_resultSet.next()) {
					val tmp_personUid = _resultSet.getLong("personUid")
					val tmp_username = _resultSet.getString("username")
					val tmp_firstNames = _resultSet.getString("firstNames")
					val tmp_lastName = _resultSet.getString("lastName")
					val tmp_emailAddr = _resultSet.getString("emailAddr")
					val tmp_phoneNum = _resultSet.getString("phoneNum")
					val tmp_gender = _resultSet.getInt("gender")
					val tmp_active = _resultSet.getBoolean("active")
					val tmp_admin = _resultSet.getBoolean("admin")
					val tmp_personNotes = _resultSet.getString("personNotes")
					val tmp_fatherName = _resultSet.getString("fatherName")
					val tmp_fatherNumber = _resultSet.getString("fatherNumber")
					val tmp_motherName = _resultSet.getString("motherName")
					val tmp_motherNum = _resultSet.getString("motherNum")
					val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
					val tmp_personAddress = _resultSet.getString("personAddress")
					val tmp_personOrgId = _resultSet.getString("personOrgId")
					val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
					val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
					val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
					val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
					val tmp_personLct = _resultSet.getLong("personLct")
					val tmp_personCountry = _resultSet.getString("personCountry")
					val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
					val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
					val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
					val _entity = PersonWithDisplayDetails() 
					_entity.personUid = tmp_personUid
					_entity.username = tmp_username
					_entity.firstNames = tmp_firstNames
					_entity.lastName = tmp_lastName
					_entity.emailAddr = tmp_emailAddr
					_entity.phoneNum = tmp_phoneNum
					_entity.gender = tmp_gender
					_entity.active = tmp_active
					_entity.admin = tmp_admin
					_entity.personNotes = tmp_personNotes
					_entity.fatherName = tmp_fatherName
					_entity.fatherNumber = tmp_fatherNumber
					_entity.motherName = tmp_motherName
					_entity.motherNum = tmp_motherNum
					_entity.dateOfBirth = tmp_dateOfBirth
					_entity.personAddress = tmp_personAddress
					_entity.personOrgId = tmp_personOrgId
					_entity.personGroupUid = tmp_personGroupUid
					_entity.personGoldoziType = tmp_personGoldoziType
					_entity.personWeGroupUid = tmp_personWeGroupUid
					_entity.personCreatedBy = tmp_personCreatedBy
					_entity.personLct = tmp_personLct
					_entity.personCountry = tmp_personCountry
					_entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
					_entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
					_entity.personLastChangedBy = tmp_personLastChangedBy
					_liveResult = _entity
				}
			}catch(_e: java.sql.SQLException) {
				_e.printStackTrace()
				throw RuntimeException(_e)
			}finally {
				_resultSetToClose?.close()
				_stmtToClose?.close()
				_conToClose?.close()
			}
			_liveResult
		}
	}
}
