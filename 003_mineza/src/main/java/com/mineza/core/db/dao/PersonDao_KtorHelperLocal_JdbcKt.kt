/*
 * Answers Person queries over plain JDBC, using connections from the DoorDatabase passed in and
 * implementing the lookups declared by PersonDao_KtorHelperLocal. Each method opens its own
 * connection, prepares one SQL statement, binds parameters by position, copies each result row
 * column by column into a Person or a subtype, and closes the result set, statement and connection
 * in a finally block. Every query wraps its core select in an outer filter keyed on clientId. For
 * a nonzero clientId, that filter keeps only rows whose local change sequence number is ahead of
 * what Person_trk records for that client. The two permission searches choose between a natively
 * prepared statement and PreparedStatementArrayProxy, depending on whether the database supports
 * JDBC arrays, and build the matching kind of array for the list of excluded uids.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonWithAccount
import com.mineza.lib.db.entities.PersonWithDisplayDetails
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Holds no state besides _db. Every method uses _db to open a fresh connection per call, and the
 * permission searches also read its jdbcArraySupported flag; nothing is kept between calls.
 */
class PersonDao_KtorHelperLocal_JdbcKt(
        val _db: DoorDatabase,
) : PersonDao_KtorHelperLocal() {

    /**
     * Looks up a person by exact username and returns the first row the filtered query yields, or
     * null when there is none. With clientId 0 the outer filter is off and any matching row is
     * returned. A null username binds SQL NULL, and since `username = NULL` is never true, the
     * result is then null.
     */
    override fun findByUsername(username: String?, clientId: Int): Person? {
        // Declared nullable outside the try so the finally block can close whatever was opened
        // before a failure; any of the three may still be null there.
        var _stmtConfig: Connection? = null
        var _preparedStmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        // Every step from opening the connection to mapping the row sits inside one try, so a
        // failure at any step reaches the same catch and finally.
        try {
            // A new connection is opened for each call and released in the finally block, so no
            // connection is shared between methods or calls.
            _stmtConfig = _db.openConnection()
            // The outer WHERE reads as `? = 0 OR (seq > last AND personLastChangedBy != ?)`
            // because AND binds tighter than OR. Take clientId 5 and a highest Person_trk csn of
            // 10 for client 5 and this personUid with rx true. A row with personLocalChangeSeqNum
            // 12 and personLastChangedBy 3 is returned. With a seq num of 10 it is dropped. With
            // no tracking rows, COALESCE sets the bar at 0.
            _preparedStmt = _stmtConfig.prepareStatement("SELECT * FROM (SELECT Person.* FROM PERSON Where Person.username = ?) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Person_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "Person.personUid \n" +
                        "AND rx), 0) \n" +
                        "AND personLastChangedBy != ?))")
            // Parameter 1 fills the inner username test. Parameters 2 to 4 all take clientId: the
            // on/off switch, the Person_trk clientId match and the personLastChangedBy exclusion,
            // in the order they appear.
            _preparedStmt.setString(1, username)
            _preparedStmt.setInt(2, clientId)
            _preparedStmt.setInt(3, clientId)
            _preparedStmt.setInt(4, clientId)
            // A database error here surfaces as SQLException, which the catch below rethrows.
            _resultSet = _preparedStmt.executeQuery()
            // The loop body returns on the first row, so at most one row is read. If several rows
            // share the username, which one comes back depends on the database's row order, since
            // the query has no ORDER BY.
            while(_resultSet.next()) {
                // Columns are read by label, so the mapping depends on the selected column names,
                // not on their position in Person.*.
                val _entity = com.mineza.lib.db.entities.Person().apply {
                    personUid = _resultSet.getLong("personUid")

                    // `this.` is required here: inside apply the parameter username shadows the
                    // entity's property, and without it the name would resolve to the parameter.
                    this.username = _resultSet.getString("username")

                    firstNames = _resultSet.getString("firstNames")

                    lastName = _resultSet.getString("lastName")

                    emailAddr = _resultSet.getString("emailAddr")

                    phoneNum = _resultSet.getString("phoneNum")

                    // JDBC's getInt, getLong and getBoolean return 0 or false for SQL NULL, so a
                    // null numeric or boolean column arrives as 0 or false instead of failing.
                    gender = _resultSet.getInt("gender")

                    active = _resultSet.getBoolean("active")

                    admin = _resultSet.getBoolean("admin")

                    personNotes = _resultSet.getString("personNotes")

                    fatherName = _resultSet.getString("fatherName")

                    fatherNumber = _resultSet.getString("fatherNumber")

                    motherName = _resultSet.getString("motherName")

                    motherNum = _resultSet.getString("motherNum")

                    dateOfBirth = _resultSet.getLong("dateOfBirth")

                    personAddress = _resultSet.getString("personAddress")

                    personOrgId = _resultSet.getString("personOrgId")

                    personGroupUid = _resultSet.getLong("personGroupUid")

                    personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")

                    // These two are the columns the outer filter compares. For a nonzero clientId,
                    // a returned entity's values passed that comparison at the moment of reading.
                    personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")

                    personLastChangedBy = _resultSet.getInt("personLastChangedBy")

                }

                // Returning from inside the try still runs the finally block, so the connection is
                // closed before the caller receives the entity.
                return _entity
            }
        }catch(e: SQLException) {
            // Only SQLException is caught; it is printed and rethrown wrapped in a
            // RuntimeException, so callers see an unchecked exception. Other exceptions pass
            // through unwrapped, and the finally block runs in both cases.
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            // Closed in reverse order of opening: result set, then statement, then connection. The
            // ?. calls skip whichever object was never assigned because an earlier step threw.
            _resultSet?.close()
            _preparedStmt?.close()
            _stmtConfig?.close()
        }
        // Reached only when the query returned no row.
        return null
    }

    /**
     * Same lookup shape as findByUsername, but keyed on personUid and selecting every Person
     * column in the inner query. It is a suspend function, yet the body makes only blocking JDBC
     * calls and has no suspension point, so it runs entirely on the calling thread.
     */
    override suspend fun findByUid(uid: Long, clientId: Int): Person? {
        var _stmtConfig: Connection? = null
        var _preparedStmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _stmtConfig = _db.openConnection()
            _preparedStmt = _stmtConfig.prepareStatement("SELECT * FROM (SELECT * FROM PERSON WHERE Person.personUid = ?) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Person_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "Person.personUid \n" +
                        "AND rx), 0) \n" +
                        "AND personLastChangedBy != ?))")
            // Parameter 1 is the uid; parameters 2 to 4 are clientId for the change-tracking
            // filter shared by every query in this class.
            _preparedStmt.setLong(1, uid)
            _preparedStmt.setInt(2, clientId)
            _preparedStmt.setInt(3, clientId)
            _preparedStmt.setInt(4, clientId)
            _resultSet = _preparedStmt.executeQuery()
            // Only the first row is mapped and returned; an empty result falls through to the null
            // return after the finally block.
            while(_resultSet.next()) {
                val _entity = com.mineza.lib.db.entities.Person().apply {
                    personUid = _resultSet.getLong("personUid")

                    this.username = _resultSet.getString("username")

                    firstNames = _resultSet.getString("firstNames")

                    lastName = _resultSet.getString("lastName")

                    emailAddr = _resultSet.getString("emailAddr")

                    phoneNum = _resultSet.getString("phoneNum")

                    gender = _resultSet.getInt("gender")

                    active = _resultSet.getBoolean("active")

                    admin = _resultSet.getBoolean("admin")

                    personNotes = _resultSet.getString("personNotes")

                    fatherName = _resultSet.getString("fatherName")

                    fatherNumber = _resultSet.getString("fatherNumber")

                    motherName = _resultSet.getString("motherName")

                    motherNum = _resultSet.getString("motherNum")

                    dateOfBirth = _resultSet.getLong("dateOfBirth")

                    personAddress = _resultSet.getString("personAddress")

                    personOrgId = _resultSet.getString("personOrgId")

                    personGroupUid = _resultSet.getLong("personGroupUid")

                    personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")

                    personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")

                    personLastChangedBy = _resultSet.getInt("personLastChangedBy")

                }

                return _entity
            }
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSet?.close()
            _preparedStmt?.close()
            _stmtConfig?.close()
        }
        return null
    }

    /**
     * Loads a person as PersonWithAccount. The inner select appends three NULL literals aliased
     * newPassword, currentPassword and confirmedPassword, so the password fields are always null
     * in the returned object and only the Person columns carry data.
     */
    override suspend fun findPersonAccountByUid(uid: Long, clientId: Int): PersonWithAccount?  {
        var _stmtConfig: Connection? = null
        var _preparedStmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _stmtConfig = _db.openConnection()
            // The derived table is aliased PersonWithAccount, and the correlated Person_trk lookup
            // refers to that alias; renaming one without the other breaks the query.
            _preparedStmt = _stmtConfig.prepareStatement("SELECT * FROM (SELECT Person.*, null as newPassword, null as currentPassword,null as confirmedPassword FROM PERSON WHERE Person.personUid = ?) AS PersonWithAccount WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Person_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "PersonWithAccount.personUid \n" +
                        "AND rx), 0) \n" +
                        "AND personLastChangedBy != ?))")
            _preparedStmt.setLong(1, uid)
            _preparedStmt.setInt(2, clientId)
            _preparedStmt.setInt(3, clientId)
            _preparedStmt.setInt(4, clientId)
            _resultSet = _preparedStmt.executeQuery()
            while(_resultSet.next()) {
                val _entity = com.mineza.lib.db.entities.PersonWithAccount().apply {
                    // getString on these NULL literal columns returns null. The columns must still
                    // appear in the select list, because reading a column label the result set
                    // lacks throws SQLException.
                    currentPassword = _resultSet.getString("currentPassword")

                    newPassword = _resultSet.getString("newPassword")

                    confirmedPassword = _resultSet.getString("confirmedPassword")

                    personUid = _resultSet.getLong("personUid")

                    this.username = _resultSet.getString("username")

                    firstNames = _resultSet.getString("firstNames")

                    lastName = _resultSet.getString("lastName")

                    emailAddr = _resultSet.getString("emailAddr")

                    phoneNum = _resultSet.getString("phoneNum")

                    gender = _resultSet.getInt("gender")

                    active = _resultSet.getBoolean("active")

                    admin = _resultSet.getBoolean("admin")

                    personNotes = _resultSet.getString("personNotes")

                    fatherName = _resultSet.getString("fatherName")

                    fatherNumber = _resultSet.getString("fatherNumber")

                    motherName = _resultSet.getString("motherName")

                    motherNum = _resultSet.getString("motherNum")

                    dateOfBirth = _resultSet.getLong("dateOfBirth")

                    personAddress = _resultSet.getString("personAddress")

                    personOrgId = _resultSet.getString("personOrgId")

                    personGroupUid = _resultSet.getLong("personGroupUid")

                    personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")

                    personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")

                    personLastChangedBy = _resultSet.getInt("personLastChangedBy")

                }

                return _entity
            }
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSet?.close()
            _preparedStmt?.close()
            _stmtConfig?.close()
        }
        return null
    }

    /**
     * Non-suspending uid lookup. It returns the first matching row that survives the
     * change-tracking filter at the moment of the call, or null.
     */
    override fun findByUidLive(uid: Long, clientId: Int): Person? {
        var _stmtConfig: Connection? = null
        var _preparedStmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _stmtConfig = _db.openConnection()
            // Unquoted identifiers are case-insensitive in SQL, so this `Person` and the `PERSON`
            // spelling in findByUid name the same table.
            _preparedStmt = _stmtConfig.prepareStatement("SELECT * FROM (SELECT * From Person WHERE personUid = ?) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Person_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "Person.personUid \n" +
                        "AND rx), 0) \n" +
                        "AND personLastChangedBy != ?))")
            _preparedStmt.setLong(1, uid)
            _preparedStmt.setInt(2, clientId)
            _preparedStmt.setInt(3, clientId)
            _preparedStmt.setInt(4, clientId)
            _resultSet = _preparedStmt.executeQuery()
            while(_resultSet.next()) {
                val _entity = com.mineza.lib.db.entities.Person().apply {
                    personUid = _resultSet.getLong("personUid")

                    this.username = _resultSet.getString("username")

                    firstNames = _resultSet.getString("firstNames")

                    lastName = _resultSet.getString("lastName")

                    emailAddr = _resultSet.getString("emailAddr")

                    phoneNum = _resultSet.getString("phoneNum")

                    gender = _resultSet.getInt("gender")

                    active = _resultSet.getBoolean("active")

                    admin = _resultSet.getBoolean("admin")

                    personNotes = _resultSet.getString("personNotes")

                    fatherName = _resultSet.getString("fatherName")

                    fatherNumber = _resultSet.getString("fatherNumber")

                    motherName = _resultSet.getString("motherName")

                    motherNum = _resultSet.getString("motherNum")

                    dateOfBirth = _resultSet.getLong("dateOfBirth")

                    personAddress = _resultSet.getString("personAddress")

                    personOrgId = _resultSet.getString("personOrgId")

                    personGroupUid = _resultSet.getLong("personGroupUid")

                    personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")

                    personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")

                    personLastChangedBy = _resultSet.getInt("personLastChangedBy")

                }

                return _entity
            }
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSet?.close()
            _preparedStmt?.close()
            _stmtConfig?.close()
        }
        return null
    }

    /**
     * Suspending form of findByUidLive with the same query and bindings. Like findByUid, it does
     * blocking JDBC work with no suspension point.
     */
    override suspend fun findByUidAsync(uid: Long, clientId: Int): Person?  {
        var _stmtConfig: Connection? = null
        var _preparedStmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _stmtConfig = _db.openConnection()
            _preparedStmt = _stmtConfig.prepareStatement("SELECT * FROM (SELECT * FROM Person WHERE personUid = ?) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Person_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "Person.personUid \n" +
                        "AND rx), 0) \n" +
                        "AND personLastChangedBy != ?))")
            _preparedStmt.setLong(1, uid)
            _preparedStmt.setInt(2, clientId)
            _preparedStmt.setInt(3, clientId)
            _preparedStmt.setInt(4, clientId)
            _resultSet = _preparedStmt.executeQuery()
            while(_resultSet.next()) {
                val _entity = com.mineza.lib.db.entities.Person().apply {
                    personUid = _resultSet.getLong("personUid")

                    this.username = _resultSet.getString("username")

                    firstNames = _resultSet.getString("firstNames")

                    lastName = _resultSet.getString("lastName")

                    emailAddr = _resultSet.getString("emailAddr")

                    phoneNum = _resultSet.getString("phoneNum")

                    gender = _resultSet.getInt("gender")

                    active = _resultSet.getBoolean("active")

                    admin = _resultSet.getBoolean("admin")

                    personNotes = _resultSet.getString("personNotes")

                    fatherName = _resultSet.getString("fatherName")

                    fatherNumber = _resultSet.getString("fatherNumber")

                    motherName = _resultSet.getString("motherName")

                    motherNum = _resultSet.getString("motherNum")

                    dateOfBirth = _resultSet.getLong("dateOfBirth")

                    personAddress = _resultSet.getString("personAddress")

                    personOrgId = _resultSet.getString("personOrgId")

                    personGroupUid = _resultSet.getLong("personGroupUid")

                    personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")

                    personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")

                    personLastChangedBy = _resultSet.getInt("personLastChangedBy")

                }

                return _entity
            }
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSet?.close()
            _preparedStmt?.close()
            _stmtConfig?.close()
        }
        return null
    }

    /**
     * Returns one page of people visible to accountPersonUid. Results are filtered by a name
     * pattern, optionally by current membership of a clazz or school, and by an explicit uid
     * exclusion list, then sorted by sortOrder. The page is cut by LIMIT and OFFSET after the
     * change-tracking filter. For example, limit 10 and offset 20 return rows 21 to 30 of the
     * filtered set.
     */
    override fun findPersonsWithPermission(timestamp: Long, excludeClazz: Long, excludeSchool: Long,
        excludeSelected: List<Long>, accountPersonUid: Long, sortOrder: Int, searchText: String?,
        offset: Int, limit: Int, clientId: Int): List<PersonWithDisplayDetails> {
        // Collects every row read; when nothing matches, an empty list is returned rather than
        // null.
        val _retVal = mutableListOf<PersonWithDisplayDetails>()
        var _stmtConfig: Connection? = null
        var _preparedStmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _stmtConfig = _db.openConnection()
            // jdbcArraySupported decides how the `NOT IN (?)` array parameter is handled. When
            // true, the SQL is first passed through adjustQueryWithSelectInParam and then prepared
            // on the connection. Otherwise a PreparedStatementArrayProxy is built over the same
            // SQL and connection. The array created further down reads the same flag on the same
            // _db.
            _preparedStmt = if(_db.jdbcArraySupported) {
                // A person row joins when any of these holds: the account's admin column casts to
                // 1; it is the account's own row; or one of the account's groups has an EntityRole
                // whose Role has the 64 bit set in rolePermissions and whose entity matches the
                // person. For erTableId 9 the entity is the personUid itself, for 6 a clazz the
                // person belongs to via ClazzMember, and for 164 a school the person belongs to
                // via SchoolMember or via a clazz in that school. GROUP BY personUid collapses
                // duplicate rows from several groups or roles.
                _stmtConfig.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT * FROM (\n\n         SELECT Person.* \n         \n" +
                        "            FROM\n" +
                        "             PersonGroupMember\n" +
                        "             LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
                        "             LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions &  64 ) > 0\n" +
                        "             LEFT JOIN Person ON\n" +
                        "             CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = ?) AS INTEGER) = 1\n" +
                        "                 OR (Person.personUid = ?)\n" +
                        "                 OR (Role.roleUid IS NOT NULL AND ((EntityRole.erTableId= 9 AND EntityRole.erEntityUid = Person.personUid)\n" +
                        "                 OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid))\n" +
                        "                 OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid)) OR\n" +
                        "                 (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n" +
                        "                 SELECT DISTINCT Clazz.clazzSchoolUid \n" +
                        "                 FROM Clazz\n" +
                        "                 JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n" +
                        "                 ))))\n" +
                        "         WHERE\n" +
                        "         PersonGroupMember.groupMemberPersonUid = ?\n" +
                        "         AND (? = 0 OR ? NOT IN\n" +
                        "            (SELECT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid \n" +
                        "            AND ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft ))\n" +
                        "            AND (? = 0 OR ? NOT IN\n" +
                        "            (SELECT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid \n" +
                        "            AND ? BETWEEN SchoolMember.schoolMemberJoinDate AND SchoolMember.schoolMemberLeftDate )) \n" +
                        "            AND (Person.personUid NOT IN (?))\n" +
                        "            AND Person.firstNames || ' ' || Person.lastName LIKE ?\n" +
                        "         GROUP BY Person.personUid\n" +
                        "         ORDER BY CASE(?)\n" +
                        "                WHEN 1 THEN Person.firstNames\n" +
                        "                WHEN 3 THEN Person.lastName\n" +
                        "                ELSE ''\n" +
                        "            END ASC,\n" +
                        "            CASE(?)\n" +
                        "                WHEN 2 THEN Person.firstNames\n" +
                        "                WHEN 4 THEN Person.lastName\n" +
                        "                ELSE ''\n" +
                        "            END DESC\n" +
                        "    \n" +
                        ") AS PersonWithDisplayDetails WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Person_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "PersonWithDisplayDetails.personUid \n" +
                        "AND rx), 0) \n" +
                        "AND personLastChangedBy != ?)) LIMIT ? OFFSET ?"))
            } else {
                // Same SQL text as the native branch above. Any edit to one string must be made to
                // the other, or the two paths return different results.
                PreparedStatementArrayProxy("SELECT * FROM (\n\n         SELECT Person.* \n         \n" +
                        "            FROM\n" +
                        "             PersonGroupMember\n" +
                        "             LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
                        "             LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions &  64 ) > 0\n" +
                        "             LEFT JOIN Person ON\n" +
                        "             CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = ?) AS INTEGER) = 1\n" +
                        "                 OR (Person.personUid = ?)\n" +
                        "                 OR (Role.roleUid IS NOT NULL AND ((EntityRole.erTableId= 9 AND EntityRole.erEntityUid = Person.personUid)\n" +
                        "                 OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid))\n" +
                        "                 OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid)) OR\n" +
                        "                 (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n" +
                        "                 SELECT DISTINCT Clazz.clazzSchoolUid \n" +
                        "                 FROM Clazz\n" +
                        "                 JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n" +
                        "                 ))))\n" +
                        "         WHERE\n" +
                        "         PersonGroupMember.groupMemberPersonUid = ?\n" +
                        "         AND (? = 0 OR ? NOT IN\n" +
                        "            (SELECT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid \n" +
                        "            AND ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft ))\n" +
                        "            AND (? = 0 OR ? NOT IN\n" +
                        "            (SELECT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid \n" +
                        "            AND ? BETWEEN SchoolMember.schoolMemberJoinDate AND SchoolMember.schoolMemberLeftDate )) \n" +
                        "            AND (Person.personUid NOT IN (?))\n" +
                        "            AND Person.firstNames || ' ' || Person.lastName LIKE ?\n" +
                        "         GROUP BY Person.personUid\n" +
                        "         ORDER BY CASE(?)\n" +
                        "                WHEN 1 THEN Person.firstNames\n" +
                        "                WHEN 3 THEN Person.lastName\n" +
                        "                ELSE ''\n" +
                        "            END ASC,\n" +
                        "            CASE(?)\n" +
                        "                WHEN 2 THEN Person.firstNames\n" +
                        "                WHEN 4 THEN Person.lastName\n" +
                        "                ELSE ''\n" +
                        "            END DESC\n" +
                        "    \n" +
                        ") AS PersonWithDisplayDetails WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Person_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "PersonWithDisplayDetails.personUid \n" +
                        "AND rx), 0) \n" +
                        "AND personLastChangedBy != ?)) LIMIT ? OFFSET ?", _stmtConfig)
            }
            // Parameters 1 to 3 are accountPersonUid for the admin check, the own-row match and
            // the PersonGroupMember filter, in the order the placeholders appear.
            _preparedStmt.setLong(1, accountPersonUid)
            _preparedStmt.setLong(2, accountPersonUid)
            _preparedStmt.setLong(3, accountPersonUid)
            // Each exclusion is an `? = 0 OR ? NOT IN (...)` pair, so passing 0 turns it off. With
            // excludeClazz 42 and timestamp 1000, a person whose ClazzMember row for clazz 42 has
            // joined 500 and left 2000 is dropped, since BETWEEN includes both ends. The school
            // pair at 7 to 9 works the same way against SchoolMember dates.
            _preparedStmt.setLong(4, excludeClazz)
            _preparedStmt.setLong(5, excludeClazz)
            _preparedStmt.setLong(6, timestamp)
            _preparedStmt.setLong(7, excludeSchool)
            _preparedStmt.setLong(8, excludeSchool)
            _preparedStmt.setLong(9, timestamp)
            // Only an alias of _db; the flag read through it is the one that chose the statement
            // kind above.
            val _stmtConfig1 = _db
            val _sqlArr = if(_stmtConfig1.jdbcArraySupported) {
                // toTypedArray turns the Long list into the Array<Long> that createArrayOf takes
                // as BIGINT elements for the single `NOT IN (?)` placeholder.
                _stmtConfig.createArrayOf("BIGINT", excludeSelected.toTypedArray())
            } else {
                PreparedStatementArrayProxy.createArrayOf("BIGINT", excludeSelected.toTypedArray())
            }
            _preparedStmt.setArray(10, _sqlArr)
            // searchText is used as a LIKE pattern exactly as given, so callers supply any %
            // wildcards themselves. A null searchText makes LIKE yield NULL, and then no row is
            // returned.
            _preparedStmt.setString(11, searchText)
            // Both ORDER BY CASE expressions read sortOrder: 1 sorts firstNames ascending, 2
            // firstNames descending, 3 lastName ascending and 4 lastName descending. For any other
            // value both CASEs yield the constant '', so no order is imposed.
            _preparedStmt.setInt(12, sortOrder)
            _preparedStmt.setInt(13, sortOrder)
            // Positions 14 to 16 are the clientId slots of the change-tracking filter. limit and
            // offset follow in that order because the SQL ends with LIMIT ? OFFSET ?.
            _preparedStmt.setInt(14, clientId)
            _preparedStmt.setInt(15, clientId)
            _preparedStmt.setInt(16, clientId)
            _preparedStmt.setInt(17, limit)
            _preparedStmt.setInt(18, offset)
            _resultSet = _preparedStmt.executeQuery()
            while(_resultSet.next()) {
                // Only the Person columns the query selects are copied into the
                // PersonWithDisplayDetails instance.
                val _entity = com.mineza.lib.db.entities.PersonWithDisplayDetails().apply {
                    personUid = _resultSet.getLong("personUid")

                    this.username = _resultSet.getString("username")

                    firstNames = _resultSet.getString("firstNames")

                    lastName = _resultSet.getString("lastName")

                    emailAddr = _resultSet.getString("emailAddr")

                    phoneNum = _resultSet.getString("phoneNum")

                    gender = _resultSet.getInt("gender")

                    active = _resultSet.getBoolean("active")

                    admin = _resultSet.getBoolean("admin")

                    personNotes = _resultSet.getString("personNotes")

                    fatherName = _resultSet.getString("fatherName")

                    fatherNumber = _resultSet.getString("fatherNumber")

                    motherName = _resultSet.getString("motherName")

                    motherNum = _resultSet.getString("motherNum")

                    dateOfBirth = _resultSet.getLong("dateOfBirth")

                    personAddress = _resultSet.getString("personAddress")

                    personOrgId = _resultSet.getString("personOrgId")

                    personGroupUid = _resultSet.getLong("personGroupUid")

                    personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")

                    personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")

                    personLastChangedBy = _resultSet.getInt("personLastChangedBy")

                }

                _retVal += _entity
            }
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSet?.close()
            _preparedStmt?.close()
            _stmtConfig?.close()
        }
        // Returned after the finally block has closed the connection; the list holds plain objects
        // built from the rows and no live JDBC resources.
        return _retVal
    }

    /**
     * Unpaged counterpart of findPersonsWithPermission that returns plain Person rows. Instead of
     * joining from the account's groups, it scans Person and keeps a candidate when
     * accountPersonUid appears in a permission subquery. It has no GROUP BY, LIMIT or OFFSET, so
     * every matching row is returned.
     */
    override fun findPersonsWithPermissionAsList(timestamp: Long, excludeClazz: Long,
        excludeSchool: Long, excludeSelected: List<Long>, accountPersonUid: Long, sortOrder: Int,
        searchText: String?, clientId: Int): List<Person> {
        val _retVal = mutableListOf<Person>()
        var _stmtConfig: Connection? = null
        var _preparedStmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _stmtConfig = _db.openConnection()
            _preparedStmt = if(_db.jdbcArraySupported) {
                // The subquery lists a Person_Perm uid when that person's admin casts to 1, when
                // it is the candidate, or when one of its groups holds a role with the 64 bit in
                // rolePermissions scoped to the candidate through erTableId 9, 6 or 164. Because
                // AND binds tighter than OR, the bit test applies only to the role alternative. As
                // accountPersonUid must be in the list, the candidate passes when the account is
                // an admin, is the candidate, or holds such a role.
                _stmtConfig.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT * FROM (\n\n        SELECT Person.* FROM Person \n            WHERE\n" +
                        "            (? = 0 OR ? NOT IN\n" +
                        "            (SELECT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid \n" +
                        "            AND ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft ))\n" +
                        "            AND (? = 0 OR ? NOT IN\n" +
                        "            (SELECT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid \n" +
                        "            AND ? BETWEEN SchoolMember.schoolMemberJoinDate AND SchoolMember.schoolMemberLeftDate )) \n" +
                        "            AND (Person.personUid NOT IN (?))\n" +
                        "            AND ? IN (\n" +
                        "            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n" +
                        "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n" +
                        "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
                        "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" +
                        "            WHERE\n" +
                        "            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n" +
                        "             0 \n" +
                        "            = 0) AND (Person_Perm.personUid = Person.personUid))\n" +
                        "            OR\n" +
                        "            (\n" +
                        "            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n" +
                        "            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n" +
                        "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n" +
                        "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n" +
                        "                SELECT DISTINCT Clazz.clazzSchoolUid \n" +
                        "                FROM Clazz\n" +
                        "                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n" +
                        "            ))\n" +
                        "            ) \n" +
                        "            AND (Role.rolePermissions & \n" +
                        "         64 ) > 0)) \n" +
                        "            AND Person.firstNames || ' ' || Person.lastName LIKE ?\n" +
                        "            ORDER BY CASE(?)\n" +
                        "                WHEN 1 THEN Person.firstNames\n" +
                        "                WHEN 3 THEN Person.lastName\n" +
                        "                ELSE ''\n" +
                        "            END ASC,\n" +
                        "            CASE(?)\n" +
                        "                WHEN 2 THEN Person.firstNames\n" +
                        "                WHEN 4 THEN Person.lastName\n" +
                        "                ELSE ''\n" +
                        "            END DESC\n" +
                        "    \n" +
                        ") AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Person_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "Person.personUid \n" +
                        "AND rx), 0) \n" +
                        "AND personLastChangedBy != ?))"))
            } else {
                // Proxy branch carrying the same SQL as the native branch; both strings must
                // change together.
                PreparedStatementArrayProxy("SELECT * FROM (\n\n        SELECT Person.* FROM Person \n            WHERE\n" +
                        "            (? = 0 OR ? NOT IN\n" +
                        "            (SELECT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid \n" +
                        "            AND ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft ))\n" +
                        "            AND (? = 0 OR ? NOT IN\n" +
                        "            (SELECT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid \n" +
                        "            AND ? BETWEEN SchoolMember.schoolMemberJoinDate AND SchoolMember.schoolMemberLeftDate )) \n" +
                        "            AND (Person.personUid NOT IN (?))\n" +
                        "            AND ? IN (\n" +
                        "            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n" +
                        "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n" +
                        "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
                        "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" +
                        "            WHERE\n" +
                        "            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n" +
                        "             0 \n" +
                        "            = 0) AND (Person_Perm.personUid = Person.personUid))\n" +
                        "            OR\n" +
                        "            (\n" +
                        "            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n" +
                        "            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n" +
                        "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n" +
                        "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n" +
                        "                SELECT DISTINCT Clazz.clazzSchoolUid \n" +
                        "                FROM Clazz\n" +
                        "                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n" +
                        "            ))\n" +
                        "            ) \n" +
                        "            AND (Role.rolePermissions & \n" +
                        "         64 ) > 0)) \n" +
                        "            AND Person.firstNames || ' ' || Person.lastName LIKE ?\n" +
                        "            ORDER BY CASE(?)\n" +
                        "                WHEN 1 THEN Person.firstNames\n" +
                        "                WHEN 3 THEN Person.lastName\n" +
                        "                ELSE ''\n" +
                        "            END ASC,\n" +
                        "            CASE(?)\n" +
                        "                WHEN 2 THEN Person.firstNames\n" +
                        "                WHEN 4 THEN Person.lastName\n" +
                        "                ELSE ''\n" +
                        "            END DESC\n" +
                        "    \n" +
                        ") AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Person_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "Person.personUid \n" +
                        "AND rx), 0) \n" +
                        "AND personLastChangedBy != ?))", _stmtConfig)
            }
            // Binding follows placeholder order: the clazz pair and its timestamp take 1 to 3, and
            // the school pair and its timestamp take 4 to 6. Then come the exclusion array at 7,
            // the account uid at 8, the name pattern, two sortOrder slots and three clientId
            // slots.
            _preparedStmt.setLong(1, excludeClazz)
            _preparedStmt.setLong(2, excludeClazz)
            _preparedStmt.setLong(3, timestamp)
            _preparedStmt.setLong(4, excludeSchool)
            _preparedStmt.setLong(5, excludeSchool)
            _preparedStmt.setLong(6, timestamp)
            val _stmtConfig1 = _db
            // Chooses the array kind with the same flag that picked the statement kind, so the
            // array passed to setArray matches the statement it is bound to.
            val _sqlArr = if(_stmtConfig1.jdbcArraySupported) {
                _stmtConfig.createArrayOf("BIGINT", excludeSelected.toTypedArray())
            } else {
                PreparedStatementArrayProxy.createArrayOf("BIGINT", excludeSelected.toTypedArray())
            }
            _preparedStmt.setArray(7, _sqlArr)
            // Unlike the paged search, the account uid is bound only once, into the `? IN (...)`
            // test.
            _preparedStmt.setLong(8, accountPersonUid)
            _preparedStmt.setString(9, searchText)
            _preparedStmt.setInt(10, sortOrder)
            _preparedStmt.setInt(11, sortOrder)
            _preparedStmt.setInt(12, clientId)
            _preparedStmt.setInt(13, clientId)
            _preparedStmt.setInt(14, clientId)
            _resultSet = _preparedStmt.executeQuery()
            while(_resultSet.next()) {
                val _entity = com.mineza.lib.db.entities.Person().apply {
                    personUid = _resultSet.getLong("personUid")

                    this.username = _resultSet.getString("username")

                    firstNames = _resultSet.getString("firstNames")

                    lastName = _resultSet.getString("lastName")

                    emailAddr = _resultSet.getString("emailAddr")

                    phoneNum = _resultSet.getString("phoneNum")

                    gender = _resultSet.getInt("gender")

                    active = _resultSet.getBoolean("active")

                    admin = _resultSet.getBoolean("admin")

                    personNotes = _resultSet.getString("personNotes")

                    fatherName = _resultSet.getString("fatherName")

                    fatherNumber = _resultSet.getString("fatherNumber")

                    motherName = _resultSet.getString("motherName")

                    motherNum = _resultSet.getString("motherNum")

                    dateOfBirth = _resultSet.getLong("dateOfBirth")

                    personAddress = _resultSet.getString("personAddress")

                    personOrgId = _resultSet.getString("personOrgId")

                    personGroupUid = _resultSet.getLong("personGroupUid")

                    personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")

                    personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")

                    personLastChangedBy = _resultSet.getInt("personLastChangedBy")

                }

                // Every row is kept; with no LIMIT, the list grows with the number of matching
                // people.
                _retVal += _entity
            }
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSet?.close()
            _preparedStmt?.close()
            _stmtConfig?.close()
        }
        return _retVal
    }

    /**
     * Single-person lookup that returns PersonWithDisplayDetails for personUid, or null when no
     * row survives the change-tracking filter.
     */
    override fun findByUidWithDisplayDetailsLive(personUid: Long, clientId: Int): PersonWithDisplayDetails?
            {
        var _stmtConfig: Connection? = null
        var _preparedStmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _stmtConfig = _db.openConnection()
            // Only Person columns are selected, so any PersonWithDisplayDetails fields beyond
            // those mapped below are not filled by this query.
            _preparedStmt = _stmtConfig.prepareStatement("SELECT * FROM (SELECT Person.* FROM Person WHERE Person.personUid = ?) AS PersonWithDisplayDetails WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Person_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "PersonWithDisplayDetails.personUid \n" +
                        "AND rx), 0) \n" +
                        "AND personLastChangedBy != ?))")
            _preparedStmt.setLong(1, personUid)
            _preparedStmt.setInt(2, clientId)
            _preparedStmt.setInt(3, clientId)
            _preparedStmt.setInt(4, clientId)
            _resultSet = _preparedStmt.executeQuery()
            while(_resultSet.next()) {
                val _entity = com.mineza.lib.db.entities.PersonWithDisplayDetails().apply {
                    // `this.` is needed because the parameter personUid shadows the property
                    // inside apply; without it the name would resolve to the parameter.
                    this.personUid = _resultSet.getLong("personUid")

                    this.username = _resultSet.getString("username")

                    firstNames = _resultSet.getString("firstNames")

                    lastName = _resultSet.getString("lastName")

                    emailAddr = _resultSet.getString("emailAddr")

                    phoneNum = _resultSet.getString("phoneNum")

                    gender = _resultSet.getInt("gender")

                    active = _resultSet.getBoolean("active")

                    admin = _resultSet.getBoolean("admin")

                    personNotes = _resultSet.getString("personNotes")

                    fatherName = _resultSet.getString("fatherName")

                    fatherNumber = _resultSet.getString("fatherNumber")

                    motherName = _resultSet.getString("motherName")

                    motherNum = _resultSet.getString("motherNum")

                    dateOfBirth = _resultSet.getLong("dateOfBirth")

                    personAddress = _resultSet.getString("personAddress")

                    personOrgId = _resultSet.getString("personOrgId")

                    personGroupUid = _resultSet.getLong("personGroupUid")

                    personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")

                    personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")

                    personLastChangedBy = _resultSet.getInt("personLastChangedBy")

                }

                return _entity
            }
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSet?.close()
            _preparedStmt?.close()
            _stmtConfig?.close()
        }
        return null
    }

    /**
     * Returns every Person row, reduced only by the change-tracking filter; with clientId 0 that
     * is the whole table, loaded into memory at once.
     */
    override fun getAllPerson(clientId: Int): List<Person> {
        val _retVal = mutableListOf<Person>()
        var _stmtConfig: Connection? = null
        var _preparedStmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _stmtConfig = _db.openConnection()
            // This query has no inner placeholder, so clientId takes positions 1 to 3 instead of 2
            // to 4.
            _preparedStmt = _stmtConfig.prepareStatement("SELECT * FROM (SELECT * FROM Person) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n" +
                        "MAX(csn) FROM Person_trk  \n" +
                        "WHERE  clientId = ? \n" +
                        "AND epk = \n" +
                        "Person.personUid \n" +
                        "AND rx), 0) \n" +
                        "AND personLastChangedBy != ?))")
            _preparedStmt.setInt(1, clientId)
            _preparedStmt.setInt(2, clientId)
            _preparedStmt.setInt(3, clientId)
            _resultSet = _preparedStmt.executeQuery()
            while(_resultSet.next()) {
                val _entity = com.mineza.lib.db.entities.Person().apply {
                    personUid = _resultSet.getLong("personUid")

                    this.username = _resultSet.getString("username")

                    firstNames = _resultSet.getString("firstNames")

                    lastName = _resultSet.getString("lastName")

                    emailAddr = _resultSet.getString("emailAddr")

                    phoneNum = _resultSet.getString("phoneNum")

                    gender = _resultSet.getInt("gender")

                    active = _resultSet.getBoolean("active")

                    admin = _resultSet.getBoolean("admin")

                    personNotes = _resultSet.getString("personNotes")

                    fatherName = _resultSet.getString("fatherName")

                    fatherNumber = _resultSet.getString("fatherNumber")

                    motherName = _resultSet.getString("motherName")

                    motherNum = _resultSet.getString("motherNum")

                    dateOfBirth = _resultSet.getLong("dateOfBirth")

                    personAddress = _resultSet.getString("personAddress")

                    personOrgId = _resultSet.getString("personOrgId")

                    personGroupUid = _resultSet.getLong("personGroupUid")

                    personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")

                    personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")

                    personLastChangedBy = _resultSet.getInt("personLastChangedBy")

                }

                // An empty table, or one whose rows all fail the filter, yields an empty list.
                _retVal += _entity
            }
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSet?.close()
            _preparedStmt?.close()
            _stmtConfig?.close()
        }
        return _retVal
    }
}
