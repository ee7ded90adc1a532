/*
 * Receives the result set opened by OneStatementQueryLambda, along with the same shared
 * StatementEntity holder that lambda was given.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StatementEntity

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

class OneStatementResultReader(
  private val _liveResult: Ref.ObjectRef<StatementEntity>,
): (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    TODO("Not yet implemented")
  }
}
