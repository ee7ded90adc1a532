/*
 * Binds a username and a password hash to a prepared query, runs it asynchronously and maps the
 * first row, if there is one, into a Person stored in the caller's result holder. The caller
 * prepares SQL whose first two placeholders take these values, invokes this object as a suspend
 * function, then reads result.element once the call returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Person
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class FindByUsernameAndPasswordHash2Statement(
    private val username: String,
    private val passwordHash: String,
    private val result: Ref.ObjectRef<Person>,
) : suspend (PreparedStatement) -> Unit {
    override suspend fun invoke(stmt: PreparedStatement) {
        // Placeholders are 1-based: index 1 gets the username and index 2 the hash, so the SQL
        // must list them in that order.
        stmt.setString(1, username)
        stmt.setString(2, passwordHash)
        stmt.executeQueryAsyncKmp().useResults { resultSet ->
            if(resultSet.next()) {
                result.element  = Person().apply {
                    // Columns are looked up by label, so the query must return each of these
                    // names. Under JDBC, a SQL NULL in a numeric or boolean column comes back as 0
                    // or false, not null.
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
