/*
 * Binds a username to a prepared query, runs it on the calling thread and maps the first row, if
 * there is one, into a Person held in the caller's ObjectRef. Unlike the other statements here, it
 * is a plain, non-suspending function that calls the blocking executeQuery, so the caller waits
 * until the database answers.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Person
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class FindByUsernameStatement(
    private val username: String,
    private val result: Ref.ObjectRef<Person>,
) : (PreparedStatement) -> Unit {
    override fun invoke(stmt: PreparedStatement) {
        // Index 1 is the only placeholder this statement fills.
        stmt.setString(1, username)
        stmt.executeQuery().useResults { resultSet ->
            if(resultSet.next()) {
                result.element  = Person().apply {
                    // Each column is read by label, so the query must return these names. A SQL
                    // NULL read through getLong, getInt or getBoolean yields 0 or false rather
                    // than null.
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
