/*
 * Binds uid to the first placeholder of a caller-prepared statement, runs it through
 * executeQueryAsyncKmp and collects the rows into a PersonPasskey list via mapRows. The column
 * reads match GetAllActivePasskeysPagingLoadRowsMapper and the single-row lookup field for field.
 * A column added to the entity must therefore be added in all three places.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapRows
import com.mineza.door.jdbc.ext.useResults

suspend fun getAllActivePasskeysQuery(_stmt: java.sql.PreparedStatement,
        uid: Long): List<com.mineza.lib.db.entities.PersonPasskey> {
  _stmt.setLong(1, uid)
  return _stmt.executeQueryAsyncKmp().useResults { _result ->
    _result.mapRows {
        val personPasskeyUid = _result.getLong("personPasskeyUid")
        val ppPersonUid = _result.getLong("ppPersonUid")
        // String columns such as ppPublicKey stay null when the database value is NULL. The Long
        // and Int columns become 0 instead.
        val ppAttestationObj = _result.getString("ppAttestationObj")
        val ppClientDataJson = _result.getString("ppClientDataJson")
        val ppOriginString = _result.getString("ppOriginString")
        val ppId = _result.getString("ppId")
        val ppChallengeString = _result.getString("ppChallengeString")
        val ppPublicKey = _result.getString("ppPublicKey")
        val isRevoked = _result.getInt("isRevoked")
        val ppPasskeyLct = _result.getLong("ppPasskeyLct")
        com.mineza.lib.db.entities.PersonPasskey().apply {
          this.personPasskeyUid = personPasskeyUid
          this.ppPersonUid = ppPersonUid
          this.ppAttestationObj = ppAttestationObj
          this.ppClientDataJson = ppClientDataJson
          this.ppOriginString = ppOriginString
          this.ppId = ppId
          this.ppChallengeString = ppChallengeString
          this.ppPublicKey = ppPublicKey
          this.isRevoked = isRevoked
          this.ppPasskeyLct = ppPasskeyLct
        }
      }
  }
}
