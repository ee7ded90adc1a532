/*
 * Looks up one person by numeric uid, runs the query asynchronously and maps the first row, if
 * there is one, into a PersonWithAccount held in the caller's ObjectRef. It follows the same bind,
 * execute and read-first-row steps as the username lookups, but it also fills the three extra
 * password fields.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.PersonWithAccount
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class FindPersonAccountByUidStatement(
    private val uid: Long,
    private val result: Ref.ObjectRef<PersonWithAccount>,
) : suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(stmt: PreparedStatement) {
        // The uid is bound as a long to placeholder 1.
        stmt.setLong(1, uid)
        stmt.executeQueryAsyncKmp().useResults { resultSet ->
            if(resultSet.next()) {
                result.element  = PersonWithAccount().apply {
                    // The query must return these three password columns under these exact labels,
                    // as it must every person column below. Otherwise JDBC throws an SQLException
                    // for the unknown label.
                    this.currentPassword = resultSet.getString("currentPassword")
                    this.newPassword = resultSet.getString("newPassword")
                    this.confirmedPassword = resultSet.getString("confirmedPassword")
                    // The numeric and boolean getters turn SQL NULL into 0 or false, so here a
                    // missing value cannot be told apart from a stored zero.
                    this.personUid = resultSet.getLong("personUid")
                    this.username = resultSet.getString("username")
                    this.firstNames = resultSet.getString("firstNames")
                    this.lastName = resultSet.getString("lastName")
                    this.emailAddr = resultSet.getString("emailAddr")
                    this.phoneNum = resultSet.getString("phoneNum")
                    this.gender = resultSet.getInt("gender")
                    this.active = resultSet.getBoolean("active")
                    this.admin = resultSet.getBoolean("admin")
                    this.personNotes = resultSet.getString("personNotes")
                    this.fatherName = resultSet.getString("fatherName")
                    this.fatherNumber = resultSet.getString("fatherNumber")
                    this.motherName = resultSet.getString("motherName")
                    this.motherNum = resultSet.getString("motherNum")
                    this.dateOfBirth = resultSet.getLong("dateOfBirth")
                    this.personAddress = resultSet.getString("personAddress")
                    this.personOrgId = resultSet.getString("personOrgId")
                    this.personGroupUid = resultSet.getLong("personGroupUid")
                    this.personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
                    this.personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
                    this.personLastChangedBy = resultSet.getInt("personLastChangedBy")
                    this.personLct = resultSet.getLong("personLct")
                    this.personCountry = resultSet.getString("personCountry")
                    this.personType = resultSet.getInt("personType")
                }
            }

        }
    }
}
