/*
 * Both lookups run a one-parameter SELECT and copy the seven PersonAuth2 columns of the first row
 * into a new entity; they differ only in the WHERE clause and the join to Person. Resources are
 * held in nullable locals, so finally can close the result set, the statement and the connection
 * in that order whatever happens. Any SQLException is printed and rethrown as a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.PersonAuth2
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of PersonAuth2Dao. Each query opens its own connection from _db and closes
 * it before returning.
 */
class PersonAuth2Dao_JdbcKt(
    public val _db: DoorDatabase
) : PersonAuth2Dao() {

  /**
   * The credential of the person with this uid, or null when there is none.
   */
  public override suspend fun findByPersonUid(personUid: Long): PersonAuth2? {
    var _result: PersonAuth2? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = this._db.openConnection()
      _conToClose = _con
      // pauthUid is compared with the person uid, so a PersonAuth2 row is keyed by the same uid as
      // its Person.
      val _stmt = _con.prepareStatement("""
          SELECT PersonAuth2.*
            FROM PersonAuth2
           WHERE PersonAuth2.pauthUid = ? 
          """)
      _stmtToClose = _stmt
      _stmt.setLong(1, personUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first matching row is mapped; no match leaves _result null.
      if(_resultSet.next()) {
        val _entity = PersonAuth2()
        _entity.pauthUid = _resultSet.getLong("pauthUid")
        _entity.pauthMechanism = _resultSet.getString("pauthMechanism")
        _entity.pauthAuth = _resultSet.getString("pauthAuth")
        // getLong and getInt give 0 for SQL NULL, so an unset sequence number or changed-by field
        // reads as 0.
        _entity.pauthLcsn = _resultSet.getLong("pauthLcsn")
        _entity.pauthPcsn = _resultSet.getLong("pauthPcsn")
        _entity.pauthLcb = _resultSet.getInt("pauthLcb")
        _entity.pauthLct = _resultSet.getLong("pauthLct")
        _result = _entity
      }
    } catch(_e: SQLException) {
      // Printed and wrapped; finally still runs, so the connection is closed before the exception
      // leaves.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * The credential of the person with this username, or null when there is none. Should two
   * persons share a username, which one's is returned is not fixed.
   */
  public override suspend fun findByUsername(username: String): PersonAuth2? {
    var _result: PersonAuth2? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = this._db.openConnection()
      _conToClose = _con
      // The inner JOIN drops credentials that have no Person row, and the username filter is on
      // Person, not on PersonAuth2.
      val _stmt = _con.prepareStatement("""
          SELECT PersonAuth2.*
            FROM PersonAuth2
                 JOIN Person ON PersonAuth2.pauthUid = Person.personUid
           WHERE Person.username = ?
          """)
      _stmtToClose = _stmt
      // Bound as a string parameter, so the username is compared as a value and never spliced into
      // the SQL text.
      _stmt.setString(1, username)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _entity = PersonAuth2()
        _entity.pauthUid = _resultSet.getLong("pauthUid")
        _entity.pauthMechanism = _resultSet.getString("pauthMechanism")
        _entity.pauthAuth = _resultSet.getString("pauthAuth")
        _entity.pauthLcsn = _resultSet.getLong("pauthLcsn")
        _entity.pauthPcsn = _resultSet.getLong("pauthPcsn")
        _entity.pauthLcb = _resultSet.getInt("pauthLcb")
        _entity.pauthLct = _resultSet.getLong("pauthLct")
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
