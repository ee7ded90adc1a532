/*
 * These two suspending helpers on PersonAuthDao_Jdbc fill a caller-prepared statement and run it
 * through the non-blocking query and update extensions. Each returns its outcome through a Ref.
 * One maps the first row found for a uid into a PersonAuth. The other writes a password hash for a
 * person uid and reports how many rows changed.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.executeUpdateAsyncKmp
import com.mineza.lib.db.entities.PersonAuth
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

private suspend fun PersonAuthDao_Jdbc.findByUidAsyncStatement(_stmt: PreparedStatement,
            uid: Long, _result: Ref.ObjectRef<PersonAuth>) {
    _stmt.setLong(1, uid)
    _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
        if(_resultSet.next()) {
            val tmp_personAuthUid = _resultSet.getLong("personAuthUid")
            val tmp_passwordHash = _resultSet.getString("passwordHash")
            val tmp_personAuthStatus = _resultSet.getInt("personAuthStatus")
            val _entity = PersonAuth()
            _entity.personAuthUid = tmp_personAuthUid
            _entity.passwordHash = tmp_passwordHash
            _entity.personAuthStatus = tmp_personAuthStatus
            _result.element = _entity
        }
    }
}
private suspend fun PersonAuthDao_Jdbc.updatePasswordForPersonUidStatement(_stmt: PreparedStatement,
            passwordHash: String, personUid: Long, _result: Ref.IntRef) {
    _stmt.setString(1, passwordHash)
    // The hash is bound first and the uid second, so the SQL must put the hash placeholder before
    // the uid placeholder.
    _stmt.setLong(2, personUid)
    val _numUpdates =  _stmt.executeUpdateAsyncKmp()
    // A count of 0 means no row matched personUid.
    _result.element = _numUpdates
}
