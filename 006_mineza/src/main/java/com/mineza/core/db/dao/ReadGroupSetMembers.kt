/*
 * Runs a prepared select for the members of a group set and turns each result row into a
 * CourseGroupMemberPerson, appending it to a list the caller supplies. The person fields are
 * always filled. A nested CourseGroupMember is attached only when the row carries at least one
 * non-NULL member column. The caller prepares the statement, and this function binds its two
 * parameters, executes it and walks every row in the order the query returns them.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.CourseGroupMember
import com.mineza.lib.db.entities.CourseGroupMemberPerson
import java.sql.PreparedStatement

/**
 * Query body of CourseGroupMemberDao.findByGroupSetAsync. Performs a select
 * on the preparedStatement and adds the result to the MutableList
 */
@Suppress("RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName",
    "ArrayInDataClass", "RedundantVisibilityModifier", "FunctionName", "USELESS_CAST",
)
/**
 * stmt must have exactly two placeholders, set uid first and class uid second. result is only
 * appended to and never cleared, so entries from earlier calls remain in front.
 */
suspend fun readGroupSetMembers(stmt: PreparedStatement, setUid: Long, clazzUid: Long,
    result: MutableList<CourseGroupMemberPerson>) {
    // The binding order must match the placeholder order in the prepared SQL, or the set and class
    // filters are swapped.
    stmt.setLong(1, setUid)
    stmt.setLong(2, clazzUid)
    val _stmtResult = stmt.executeQueryAsyncKmp()
    _stmtResult.useResults { _result ->
        while(_result.next()) {
            // Person columns are read by name with no wasNull check. JDBC getLong, getInt and
            // getBoolean give 0 or false for SQL NULL, and getString gives null.
            var personUid:kotlin.Long = 0L
            personUid = _result.getLong("personUid")
            var username:kotlin.String? = null
            username = _result.getString("username")
            var firstNames:kotlin.String? = null
            firstNames = _result.getString("firstNames")
            var lastName:kotlin.String? = null
            lastName = _result.getString("lastName")
            var emailAddr:kotlin.String? = null
            emailAddr = _result.getString("emailAddr")
            var phoneNum:kotlin.String? = null
            phoneNum = _result.getString("phoneNum")
            var gender:kotlin.Int = 0
            gender = _result.getInt("gender")
            var active:kotlin.Boolean = false
            active = _result.getBoolean("active")
            var admin:kotlin.Boolean = false
            admin = _result.getBoolean("admin")
            var personNotes:kotlin.String? = null
            personNotes = _result.getString("personNotes")
            var fatherName:kotlin.String? = null
            fatherName = _result.getString("fatherName")
            var fatherNumber:kotlin.String? = null
            fatherNumber = _result.getString("fatherNumber")
            var motherName:kotlin.String? = null
            motherName = _result.getString("motherName")
            var motherNum:kotlin.String? = null
            motherNum = _result.getString("motherNum")
            var dateOfBirth:kotlin.Long = 0L
            dateOfBirth = _result.getLong("dateOfBirth")
            var personAddress:kotlin.String? = null
            personAddress = _result.getString("personAddress")
            var personOrgId:kotlin.String? = null
            personOrgId = _result.getString("personOrgId")
            var personGroupUid:kotlin.Long = 0L
            personGroupUid = _result.getLong("personGroupUid")
            var personMasterChangeSeqNum:kotlin.Long = 0L
            personMasterChangeSeqNum = _result.getLong("personMasterChangeSeqNum")
            var personLocalChangeSeqNum:kotlin.Long = 0L
            personLocalChangeSeqNum = _result.getLong("personLocalChangeSeqNum")
            var personLastChangedBy:kotlin.Int = 0
            personLastChangedBy = _result.getInt("personLastChangedBy")
            var personLct:kotlin.Long = 0L
            personLct = _result.getLong("personLct")
            var personCountry:kotlin.String? = null
            personCountry = _result.getString("personCountry")
            var personType:kotlin.Int = 0
            personType = _result.getInt("personType")
            // A new entity is made for each row, so rows never share state.
            val _entity = CourseGroupMemberPerson()
            _entity.personUid = personUid
            _entity.username = username
            _entity.firstNames = firstNames
            _entity.lastName = lastName
            _entity.emailAddr = emailAddr
            _entity.phoneNum = phoneNum
            _entity.gender = gender
            _entity.active = active
            _entity.admin = admin
            _entity.personNotes = personNotes
            _entity.fatherName = fatherName
            _entity.fatherNumber = fatherNumber
            _entity.motherName = motherName
            _entity.motherNum = motherNum
            _entity.dateOfBirth = dateOfBirth
            _entity.personAddress = personAddress
            _entity.personOrgId = personOrgId
            _entity.personGroupUid = personGroupUid
            _entity.personMasterChangeSeqNum = personMasterChangeSeqNum
            _entity.personLocalChangeSeqNum = personLocalChangeSeqNum
            _entity.personLastChangedBy = personLastChangedBy
            _entity.personLct = personLct
            _entity.personCountry = personCountry
            _entity.personType = personType
            // Counts how many of the five member columns came back as SQL NULL. The count runs
            // from 0 to 5.
            var _nullCounterMember = 0
            var cgmUid:kotlin.Long = 0L
            cgmUid = _result.getLong("cgmUid")
            // wasNull reports only the column read just before it, so each check must follow its
            // own getter directly.
            if(_result.wasNull()) {
                _nullCounterMember++
            }
            var cgmSetUid:kotlin.Long = 0L
            cgmSetUid = _result.getLong("cgmSetUid")
            if(_result.wasNull()) {
                _nullCounterMember++
            }
            var cgmGroupNumber:kotlin.Int = 0
            cgmGroupNumber = _result.getInt("cgmGroupNumber")
            if(_result.wasNull()) {
                _nullCounterMember++
            }
            var cgmPersonUid:kotlin.Long = 0L
            cgmPersonUid = _result.getLong("cgmPersonUid")
            if(_result.wasNull()) {
                _nullCounterMember++
            }
            var cgmLct:kotlin.Long = 0L
            cgmLct = _result.getLong("cgmLct")
            if(_result.wasNull()) {
                _nullCounterMember++
            }
            // Only a count of 5, meaning every member column is NULL, leaves member unset. For
            // example, a person row with no member data gives 5 and member stays as the
            // constructor left it, while a row with cgmUid 7 gives at most 4 and a member is
            // filled.
            if(_nullCounterMember < 5) {
                // An existing member object is reused rather than replaced.
                if(_entity.member == null) {
                    _entity.member = CourseGroupMember()
                }
                // Columns counted as NULL still write their getter's 0 here. For example, cgmUid 7
                // with a NULL cgmLct yields a member with cgmLct 0.
                _entity.member!!.cgmUid = cgmUid
                _entity.member!!.cgmSetUid = cgmSetUid
                _entity.member!!.cgmGroupNumber = cgmGroupNumber
                _entity.member!!.cgmPersonUid = cgmPersonUid
                _entity.member!!.cgmLct = cgmLct
            }
            // Every row is added, with or without a member, so the list grows by exactly one entry
            // per row read.
            result.add(_entity)
        }
    }
}
