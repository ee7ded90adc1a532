/*
 * Three suspend extensions on an already prepared JDBC statement bind arguments by position and
 * run its SQL asynchronously, so the caller must supply SQL whose placeholders match the bind
 * order used here. The query function maps each result row to a ClazzEnrolmentWithPerson, builds a
 * Person from the same row, and appends the entity to a list that the caller passes through a Ref.
 * The other two functions only run updates and report no row count.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.lib.db.entities.ClazzEnrolmentWithPerson
import com.mineza.lib.db.entities.Person

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

/**
 * Fills result.element with one entity per result row, in the order the cursor returns them. The
 * caller must place a mutable list in result.element first, because each entity is appended to it
 * through a cast.
 */
suspend fun PreparedStatement.getAllClazzEnrolledAtTimeAsync(clazzUid: Long,
        date: Long, roleFilter: Int, personUidFilter: Long, result: Ref.ObjectRef<List<ClazzEnrolmentWithPerson>>) {
    // Bind positions matter: clazzUid goes to placeholder 1 and date to placeholder 2.
    this.setLong(1, clazzUid)
    this.setLong(2, date)
    // Each filter value fills two adjacent placeholders, roleFilter at 3 and 4 and personUidFilter
    // at 5 and 6, so the SQL must use every one of them in that order.
    this.setInt(3, roleFilter)
    this.setInt(4, roleFilter)
    this.setLong(5, personUidFilter)
    this.setLong(6, personUidFilter)
    // useResults closes the ResultSet once the block ends, so all column reads must happen inside
    // this loop.
    this.executeQueryAsyncKmp().useResults { _result ->
        while(_result.next()) {
            // Enrolment columns are read with no null check, so an SQL NULL in a numeric or
            // boolean column becomes 0 or false.
            val _entity  = ClazzEnrolmentWithPerson()
            _entity.clazzEnrolmentUid = _result.getLong("clazzEnrolmentUid")
            _entity.clazzEnrolmentPersonUid = _result.getLong("clazzEnrolmentPersonUid")
            _entity.clazzEnrolmentClazzUid = _result.getLong("clazzEnrolmentClazzUid")
            _entity.clazzEnrolmentDateJoined = _result.getLong("clazzEnrolmentDateJoined")
            _entity.clazzEnrolmentDateLeft = _result.getLong("clazzEnrolmentDateLeft")
            _entity.clazzEnrolmentRole = _result.getInt("clazzEnrolmentRole")
            _entity.clazzEnrolmentAttendancePercentage = _result.getFloat("clazzEnrolmentAttendancePercentage")
            _entity.clazzEnrolmentActive = _result.getBoolean("clazzEnrolmentActive")
            _entity.clazzEnrolmentLeavingReasonUid = _result.getLong("clazzEnrolmentLeavingReasonUid")
            _entity.clazzEnrolmentOutcome = _result.getInt("clazzEnrolmentOutcome")
            _entity.clazzEnrolmentLocalChangeSeqNum = _result.getLong("clazzEnrolmentLocalChangeSeqNum")
            _entity.clazzEnrolmentMasterChangeSeqNum = _result.getLong("clazzEnrolmentMasterChangeSeqNum")
            _entity.clazzEnrolmentLastChangedBy = _result.getInt("clazzEnrolmentLastChangedBy")
            _entity.clazzEnrolmentLct = _result.getLong("clazzEnrolmentLct")
            // JDBC getters return 0, false or null for SQL NULL, so wasNull is the only way to
            // tell a missing person from real zero values. For example, a row whose 24 person
            // columns are all NULL counts 24 and leaves person unset, while a row with only a null
            // phoneNum counts 1 and still attaches the person.
            var _personNullFieldCount = 0
            val _entityPerson = Person()
            _entityPerson.personUid = _result.getLong("personUid")
            // wasNull refers to the column read just before it, so each check must come directly
            // after its getter.
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.username = _result.getString("username")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.firstNames = _result.getString("firstNames")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.lastName = _result.getString("lastName")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.emailAddr = _result.getString("emailAddr")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.phoneNum = _result.getString("phoneNum")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.gender = _result.getInt("gender")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.active = _result.getBoolean("active")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.admin = _result.getBoolean("admin")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.personNotes = _result.getString("personNotes")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.fatherName = _result.getString("fatherName")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.fatherNumber = _result.getString("fatherNumber")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.motherName = _result.getString("motherName")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.motherNum = _result.getString("motherNum")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.dateOfBirth = _result.getLong("dateOfBirth")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.personAddress = _result.getString("personAddress")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.personOrgId = _result.getString("personOrgId")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.personGroupUid = _result.getLong("personGroupUid")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.personMasterChangeSeqNum = _result.getLong("personMasterChangeSeqNum")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.personLocalChangeSeqNum = _result.getLong("personLocalChangeSeqNum")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.personLastChangedBy = _result.getInt("personLastChangedBy")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.personLct = _result.getLong("personLct")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.personCountry = _result.getString("personCountry")
            if(_result.wasNull()) _personNullFieldCount++
            _entityPerson.personType = _result.getInt("personType")
            if(_result.wasNull()) _personNullFieldCount++
            // The person is attached unless all 24 of its columns are null (no joined row)
            if(_personNullFieldCount < 24) {
                // If the person is not attached, the entity keeps whatever default value its
                // person property has.
                _entity.person = _entityPerson
            }
            (result.element as MutableList<ClazzEnrolmentWithPerson>).add(_entity)
        }
    }

}
/**
 * Runs the statement's SQL as it is, binding nothing, so the statement must need no parameters.
 */
suspend fun PreparedStatement.replicateClazzEnrolmentOnChange() {
    this.executeUpdateAsyncKmp()
}
/**
 * Binds newNodeId to placeholders 1, 2 and 3, so the SQL must have exactly that many parameters,
 * all taking the new node's id.
 */
suspend fun PreparedStatement.replicateOnNewNode(newNodeId: Long) {
    this.setLong(1, newNodeId)
    this.setLong(2, newNodeId)
    this.setLong(3, newNodeId)
    this.executeUpdateAsyncKmp()
}
