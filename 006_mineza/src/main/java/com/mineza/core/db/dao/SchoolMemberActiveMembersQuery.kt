/*
 * Binds eight parameters to an already prepared member query, runs it, and turns each returned row
 * into a SchoolMemberWithPerson appended to the list held by liveResult. The school-member columns
 * are copied straight onto the result. The 24 person columns are first read into locals, together
 * with a count of how many came back SQL NULL. A Person is filled in only when that count shows
 * some person data exists, so a row with no person data keeps its person property as constructed.
 * The list inside liveResult is only appended to, never cleared, so the caller decides whether it
 * starts empty.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.SchoolMemberWithPerson

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

/**
 * The statement must already hold SQL whose eight placeholders match the order bound below;
 * liveResult wraps the caller's list so rows can be added to it from inside the result-reading
 * lambda.
 */
suspend fun runActiveMembersQuery(
    _stmt: PreparedStatement,
    accountPersonUid: Long,
    schoolUid: Long,
    role: Int,
    searchQuery: String?,
    sortOrder: Int,
    limit: Int,
    offset: Int,
    liveResult: Ref.ObjectRef<MutableList<SchoolMemberWithPerson>>
) {
    // Parameter indexes are positional, so changing the order of these setters, or of the
    // placeholders in the SQL, binds values to the wrong filter without any error.
    _stmt.setLong(1, accountPersonUid)
    _stmt.setLong(2, schoolUid)
    _stmt.setInt(3, role)
    // searchQuery may be null and is passed on as is, so how a null search filters rows is decided
    // by the SQL.
    _stmt.setString(4, searchQuery)
    // The query uses the sort order in two places
    _stmt.setInt(5, sortOrder)
    _stmt.setInt(6, sortOrder)
    // limit and offset page the results; for example, limit 20 with offset 40 asks for the third
    // page of twenty rows.
    _stmt.setInt(7, limit)
    _stmt.setInt(8, offset)
    // Rows are read inside the useResults lambda, one result object per row, in the order the
    // query returns them.
    _stmt.executeQueryAsyncKmp().useResults {  _resultSet ->
        while(_resultSet.next()) {
            val _result = SchoolMemberWithPerson()
            // Columns are fetched by label, so the query's select list must expose these exact
            // names.
            _result.schoolMemberUid = _resultSet.getLong("schoolMemberUid")
            _result.schoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
            _result.schoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
            _result.schoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
            _result.schoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
            _result.schoolMemberRole = _resultSet.getInt("schoolMemberRole")
            _result.schoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
            _result.schoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
            _result.schoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")
            _result.schoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
            _result.schoolMemberLct = _resultSet.getLong("schoolMemberLct")
            // Counts the person columns that were SQL NULL in this row; it is declared per row, so
            // one row's count never carries into the next.
            var _subResultNullCount = 0
            // Primitive getters such as getLong return 0 or false for SQL NULL, so wasNull is
            // checked right after each read to tell a real zero from a missing value. It reports
            // only on the last column read, which is why every check sits in its own also block.
            val tmpPerson_personUid = _resultSet.getLong("personUid").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personUsername = _resultSet.getString("username").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personFirstNames = _resultSet.getString("firstNames").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personLastName = _resultSet.getString("lastName").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personEmailAddr = _resultSet.getString("emailAddr").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personPhoneNum = _resultSet.getString("phoneNum").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personGender = _resultSet.getInt("gender").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personActive = _resultSet.getBoolean("active").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personAdmin = _resultSet.getBoolean("admin").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personNotes = _resultSet.getString("personNotes").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personFatherName = _resultSet.getString("fatherName").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personFatherNumber = _resultSet.getString("fatherNumber").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personMotherName = _resultSet.getString("motherName").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personMotherNum = _resultSet.getString("motherNum").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personDob = _resultSet.getLong("dateOfBirth").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personAddress = _resultSet.getString("personAddress").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personOrgId = _resultSet.getString("personOrgId").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personGroupUid = _resultSet.getLong("personGroupUid").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personLastChangedBy = _resultSet.getInt("personLastChangedBy").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personLct = _resultSet.getLong("personLct").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personCountry = _resultSet.getString("personCountry").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            val tmpPerson_personType = _resultSet.getInt("personType").also {
                if(_resultSet.wasNull())
                    _subResultNullCount ++
            }
            // Only attach a Person when at least one of its columns is not null
            if(_subResultNullCount < 24) {
                // The limit of 24 equals the number of person columns read above. If all 24 are
                // null, for example for a member with no matching person, the count reaches 24 and
                // no Person is touched. With 23 nulls and one value, the count is 23 and a Person
                // is filled. Adding a person column means changing this number too.
                if(_result.person == null) {
                    _result.person = Person()
                }
                // Null columns are still copied across, so a missing primitive becomes 0 or false;
                // a person whose name columns alone were present ends up with personUid 0.
                _result.person?.personUid = tmpPerson_personUid
                _result.person?.username = tmpPerson_personUsername
                _result.person?.firstNames = tmpPerson_personFirstNames
                _result.person?.lastName = tmpPerson_personLastName
                _result.person?.emailAddr = tmpPerson_personEmailAddr
                _result.person?.phoneNum = tmpPerson_personPhoneNum
                _result.person?.gender = tmpPerson_personGender
                _result.person?.active = tmpPerson_personActive
                _result.person?.admin = tmpPerson_personAdmin
                _result.person?.personNotes = tmpPerson_personNotes
                _result.person?.fatherName = tmpPerson_personFatherName
                _result.person?.fatherNumber = tmpPerson_personFatherNumber
                _result.person?.motherName = tmpPerson_personMotherName
                _result.person?.motherNum = tmpPerson_personMotherNum
                _result.person?.dateOfBirth = tmpPerson_personDob
                _result.person?.personAddress = tmpPerson_personAddress
                _result.person?.personOrgId = tmpPerson_personOrgId
                _result.person?.personGroupUid = tmpPerson_personGroupUid
                _result.person?.personMasterChangeSeqNum = tmpPerson_personMasterChangeSeqNum
                _result.person?.personLocalChangeSeqNum = tmpPerson_personLocalChangeSeqNum
                _result.person?.personLastChangedBy = tmpPerson_personLastChangedBy
                _result.person?.personLct = tmpPerson_personLct
                _result.person?.personCountry = tmpPerson_personCountry
                _result.person?.personType = tmpPerson_personType
            }
            // Every row is added, whether or not a person was attached.
            liveResult.element.add(_result)
        }
    }


}
