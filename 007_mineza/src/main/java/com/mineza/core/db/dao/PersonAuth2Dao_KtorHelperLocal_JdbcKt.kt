/*
 * Looks up one PersonAuth2 row, either by person uid or by username joined through Person, over a
 * plain JDBC connection taken from the DoorDatabase. Both queries wrap the lookup in an outer
 * filter that, for a nonzero clientId, keeps the row only when its pauthLcsn is above the highest
 * csn that client has in PersonAuth2_trk with rx set, and pauthLcb is not that client. Each call
 * opens its own connection, binds the lookup key and then clientId three times, maps the first row
 * to a new PersonAuth2 and closes everything before returning.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.PersonAuth2
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Overrides both lookups of PersonAuth2Dao_KtorHelperLocal with hand-written JDBC code against
 * _db, keeping no state beyond it.
 */
class PersonAuth2Dao_KtorHelperLocal_JdbcKt(
    val _db: DoorDatabase
) : PersonAuth2Dao_KtorHelperLocal() {

  public override suspend fun findByPersonUid(personUid: Long, clientId: Int): PersonAuth2? {
    var _result: PersonAuth2? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    // AND binds tighter than OR, so clientId 0 returns the row unconditionally; otherwise a row
    // with pauthLcsn 5 against a tracker maximum of 3 passes, and with no matching tracker rows
    // COALESCE makes the threshold 0.
    val _sql =
        """
            SELECT * FROM (

                    SELECT PersonAuth2.*
                      FROM PersonAuth2
                     WHERE PersonAuth2.pauthUid = ? 
                
            ) AS PersonAuth2 WHERE (( ? = 0 OR pauthLcsn > COALESCE((SELECT 
            MAX(csn) FROM PersonAuth2_trk  
            WHERE  clientId = ? 
            AND epk = 
            PersonAuth2.pauthUid 
            AND rx), 0) 
            AND pauthLcb != ?))
        """.trimIndent()

    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Placeholders are filled in text order: the key first, then clientId for the zero test, the
      // tracker lookup and the pauthLcb comparison.
      var _stmtParamIndex = 1
      _stmt.setLong(_stmtParamIndex++, personUid)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first row is read; any further rows are ignored, and with no row the result stays
      // null.
      if(_resultSet.next()) {
        val _tmp_pauthUid = _resultSet.getLong("pauthUid")
        val _tmp_pauthMechanism = _resultSet.getString("pauthMechanism")
        val _tmp_pauthAuth = _resultSet.getString("pauthAuth")
        val _tmp_pauthLcsn = _resultSet.getLong("pauthLcsn")
        val _tmp_pauthPcsn = _resultSet.getLong("pauthPcsn")
        val _tmp_pauthLcb = _resultSet.getInt("pauthLcb")
        val _tmp_pauthLct = _resultSet.getLong("pauthLct")
        val _entityVal = PersonAuth2()
        _entityVal.pauthUid = _tmp_pauthUid
        _entityVal.pauthMechanism = _tmp_pauthMechanism
        _entityVal.pauthAuth = _tmp_pauthAuth
        _entityVal.pauthLcsn = _tmp_pauthLcsn
        _entityVal.pauthPcsn = _tmp_pauthPcsn
        _entityVal.pauthLcb = _tmp_pauthLcb
        _entityVal.pauthLct = _tmp_pauthLct
        _result = _entityVal
      }
    } catch(_e: SQLException) {
        _e.printStackTrace()
        // The SQLException is printed, then rethrown wrapped so callers see an unchecked
        // exception.
        throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening; the null checks skip whatever was never created
      // because an earlier step failed.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Same as findByPersonUid except that the inner query joins Person on pauthUid = personUid and
   * matches Person.username, so the first bound value is the username string.
   */
  public override suspend fun findByUsername(username: String, clientId: Int): PersonAuth2? {
    var _result: PersonAuth2? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    val _sql =
        """
            SELECT * FROM (

                    SELECT PersonAuth2.*
                      FROM PersonAuth2
                           JOIN Person ON PersonAuth2.pauthUid = Person.personUid
                     WHERE Person.username = ?
                
            ) AS PersonAuth2 WHERE (( ? = 0 OR pauthLcsn > COALESCE((SELECT 
            MAX(csn) FROM PersonAuth2_trk  
            WHERE  clientId = ? 
            AND epk = 
            PersonAuth2.pauthUid 
            AND rx), 0) 
            AND pauthLcb != ?))
        """.trimIndent()

    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      var _stmtParamIndex = 1
      _stmt.setString(_stmtParamIndex++, username)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _stmt.setInt(_stmtParamIndex++, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val _tmp_pauthUid = _resultSet.getLong("pauthUid")
        val _tmp_pauthMechanism = _resultSet.getString("pauthMechanism")
        val _tmp_pauthAuth = _resultSet.getString("pauthAuth")
        val _tmp_pauthLcsn = _resultSet.getLong("pauthLcsn")
        val _tmp_pauthPcsn = _resultSet.getLong("pauthPcsn")
        val _tmp_pauthLcb = _resultSet.getInt("pauthLcb")
        val _tmp_pauthLct = _resultSet.getLong("pauthLct")
        val _entityVal = PersonAuth2()
        _entityVal.pauthUid = _tmp_pauthUid
        _entityVal.pauthMechanism = _tmp_pauthMechanism
        _entityVal.pauthAuth = _tmp_pauthAuth
        _entityVal.pauthLcsn = _tmp_pauthLcsn
        _entityVal.pauthPcsn = _tmp_pauthPcsn
        _entityVal.pauthLcb = _tmp_pauthLcb
        _entityVal.pauthLct = _tmp_pauthLct
        _result = _entityVal
      }
    } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
