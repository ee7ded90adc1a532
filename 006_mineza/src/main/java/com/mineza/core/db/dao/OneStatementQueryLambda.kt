/*
 * Suspending statement callback that runs the prepared query with executeQueryAsyncKmp and passes
 * the result set, through useResults, to OneStatementResultReader. It hands that reader the
 * caller's StatementEntity holder, and any parameters must already be bound.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.StatementEntity

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

class OneStatementQueryLambda(
    private val _liveResult: Ref.ObjectRef<StatementEntity>,
): suspend (PreparedStatement) -> Unit {
  override suspend operator fun invoke(_stmt: PreparedStatement) {
    val _result = _stmt.executeQueryAsyncKmp()
    _result.useResults(OneStatementResultReader(_liveResult))
  }
}
