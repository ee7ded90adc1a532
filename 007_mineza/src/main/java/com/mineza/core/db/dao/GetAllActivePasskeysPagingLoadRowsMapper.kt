/*
 * Turns a result set into a list of PersonPasskey entities by handing it to mapRows and building
 * one entity per mapped row from the same ten named columns. As a singleton Function1, it can be
 * passed wherever a ResultSet-to-list function is expected. It does not open, execute or close
 * anything, so the caller owns the result set and its cursor position.
 */
package com.mineza.core.db.dao

import com.mineza.door.jdbc.ext.mapRows

internal object GetAllActivePasskeysPagingLoadRowsMapper : kotlin.Function1<java.sql.ResultSet,
    List<com.mineza.lib.db.entities.PersonPasskey>> {
    override fun invoke(_result: java.sql.ResultSet): List<com.mineza.lib.db.entities.PersonPasskey> =
        _result.mapRows {
        val personPasskeyUid = _result.getLong("personPasskeyUid")
        val ppPersonUid = _result.getLong("ppPersonUid")
        val ppAttestationObj = _result.getString("ppAttestationObj")
        val ppClientDataJson = _result.getString("ppClientDataJson")
        val ppOriginString = _result.getString("ppOriginString")
        val ppId = _result.getString("ppId")
        val ppChallengeString = _result.getString("ppChallengeString")
        val ppPublicKey = _result.getString("ppPublicKey")
        // isRevoked is read as an Int, so an SQL NULL here becomes 0.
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
