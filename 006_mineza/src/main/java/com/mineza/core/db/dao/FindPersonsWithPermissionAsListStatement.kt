/*
 * Binds the twelve parameters of a person query into a prepared statement, runs it, and hands the
 * rows to FindPersonsWithPermissionAsListResults, which writes them into the shared _result
 * reference. The caller prepares the SQL, passes the statement to this function, and reads _result
 * once it returns.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Person
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

class FindPersonsWithPermissionAsListStatement(
    private val accountPersonUid: Long,
  private val excludeClazz: Long,
  private val timestamp: Long,
  private val excludeSchool: Long,
  private val dao: PersonDao_JdbcKt,
  private val excludeSelected: List<Long>,
  private val searchText: String,
  private val sortOrder: Int,
  private val _result: Ref.ObjectRef<List<Person>>) : (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement) {
    // Indices must follow the placeholder order of the SQL; excludeClazz, excludeSchool,
    // timestamp, searchText and sortOrder are each bound at two placeholders.
    _stmt.setLong(1, accountPersonUid)
    _stmt.setLong(2, excludeClazz)
    _stmt.setLong(3, excludeClazz)
    _stmt.setLong(4, timestamp)
    _stmt.setLong(5, excludeSchool)
    _stmt.setLong(6, excludeSchool)
    _stmt.setLong(7, timestamp)
    // The exclusion list is bound as one BIGINT SQL array, created through the database wrapper on
    // this statement's own connection.
    _stmt.setArray(8,
        dao._db.createArrayOf(_stmt.connection, "BIGINT",
        excludeSelected.toTypedArray()))
    _stmt.setString(9, searchText)
    _stmt.setString(10, searchText)
    _stmt.setInt(11, sortOrder)
    _stmt.setInt(12, sortOrder)
    _stmt.executeQuery().useResults(FindPersonsWithPermissionAsListResults(_result))
  }
}
