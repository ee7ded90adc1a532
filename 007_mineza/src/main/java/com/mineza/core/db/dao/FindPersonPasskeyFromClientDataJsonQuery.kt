/*
 * Looks up a single PersonPasskey by binding the id, running the caller-prepared statement and
 * copying ten named columns of the row that mapNextRow yields into a new entity. The SQL and its
 * column names come from whoever prepared the statement; this function only binds, runs and maps.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.door.jdbc.ext.mapNextRow
import com.mineza.door.jdbc.ext.useResults

suspend fun findPersonPasskeyFromClientDataJsonQuery(
    _stmt: java.sql.PreparedStatement,
    id: String,
): com.mineza.lib.db.entities.PersonPasskey? {
    // JDBC parameter indexes start at 1, so id fills the first placeholder.
    _stmt.setString(1, id)
    return _stmt.executeQueryAsyncKmp().useResults { _result ->
        _result.mapNextRow(null) {
            val personPasskeyUid = _result.getLong("personPasskeyUid")
            val ppPersonUid = _result.getLong("ppPersonUid")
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
