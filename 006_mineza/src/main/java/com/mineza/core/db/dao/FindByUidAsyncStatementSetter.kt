/*
 * Turns one database row into a Person for a lookup by uid, inside a coroutine. Each instance
 * holds the uid and a mutable holder from when it was built. The caller later passes in a prepared
 * statement, and invoke binds the uid, awaits the query and copies each column of the first row
 * into a new Person. That Person goes into the holder, which the caller should read only after
 * invoke returns. If no row matched, the holder keeps whatever element it had before.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.Person
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

// Binds the uid, runs the query asynchronously and stores the first matching Person in result
internal class FindByUidAsyncStatementSetter(
    private val uid: Long,
    private val result: Ref.ObjectRef<Person>,
) : suspend (PreparedStatement) -> Unit {
    /**
     * Implementing a suspend function type lets this object be passed wherever a suspending
     * statement callback is expected. invoke must therefore run in a coroutine, since the query
     * call below can suspend.
     */
    override suspend fun invoke(_stmt: PreparedStatement) {
        // JDBC parameters are 1-based, so this fills the first placeholder in the prepared SQL. If
        // the query put a different value first, the uid would land in the wrong slot.
        _stmt.setLong(1, uid)
        val resultSet = _stmt.executeQueryAsyncKmp()
        // next() is called only once. If several rows share the uid, only the first one returned
        // is mapped and the rest are ignored. An empty result skips the block entirely.
        resultSet.useResults { _result ->
            if(_result.next()) {
                // Columns are read by label rather than position, so the SELECT must return every
                // name below; a missing label makes the driver throw. For SQL NULL the primitive
                // getters give 0 or false, so a NULL dateOfBirth arrives as 0L, while getString
                // gives null.
                val _result_personUid = _result.getLong("personUid")
                val _result_username = _result.getString("username")
                val _result_firstNames = _result.getString("firstNames")
                val _result_lastName = _result.getString("lastName")
                val _result_emailAddr = _result.getString("emailAddr")
                val _result_phoneNum = _result.getString("phoneNum")
                val _result_gender = _result.getInt("gender")
                val _result_active = _result.getBoolean("active")
                val _result_admin = _result.getBoolean("admin")
                val _result_personNotes = _result.getString("personNotes")
                val _result_fatherName = _result.getString("fatherName")
                val _result_fatherNumber = _result.getString("fatherNumber")
                val _result_motherName = _result.getString("motherName")
                val _result_motherNum = _result.getString("motherNum")
                val _result_dateOfBirth = _result.getLong("dateOfBirth")
                val _result_personAddress = _result.getString("personAddress")
                val _result_personOrgId = _result.getString("personOrgId")
                val _result_personGroupUid = _result.getLong("personGroupUid")
                val _result_personMasterChangeSeqNum = _result.getLong("personMasterChangeSeqNum")
                val _result_personLocalChangeSeqNum = _result.getLong("personLocalChangeSeqNum")
                val _result_personLastChangedBy = _result.getInt("personLastChangedBy")
                val _result_personLct = _result.getLong("personLct")
                val _result_personCountry = _result.getString("personCountry")
                val _result_personType = _result.getInt("personType")
                // Every field is set after construction, so whatever the Person constructor
                // defaults to is always overwritten by the row's values.
                val _entity = Person().apply {
                    this.personUid = _result_personUid
                    this.username = _result_username
                    this.firstNames = _result_firstNames
                    this.lastName = _result_lastName
                    this.emailAddr = _result_emailAddr
                    this.phoneNum = _result_phoneNum
                    this.gender = _result_gender
                    this.active = _result_active
                    this.admin = _result_admin
                    this.personNotes = _result_personNotes
                    this.fatherName = _result_fatherName
                    this.fatherNumber = _result_fatherNumber
                    this.motherName = _result_motherName
                    this.motherNum = _result_motherNum
                    this.dateOfBirth = _result_dateOfBirth
                    this.personAddress = _result_personAddress
                    this.personOrgId = _result_personOrgId
                    this.personGroupUid = _result_personGroupUid
                    this.personMasterChangeSeqNum = _result_personMasterChangeSeqNum
                    this.personLocalChangeSeqNum = _result_personLocalChangeSeqNum
                    this.personLastChangedBy = _result_personLastChangedBy
                    this.personLct = _result_personLct
                    this.personCountry = _result_personCountry
                    this.personType = _result_personType
                }
                // The holder is written only after every column read has succeeded. An exception
                // partway through the row leaves the previous element in place.
                result.element = _entity
            }
        }
    }
}
