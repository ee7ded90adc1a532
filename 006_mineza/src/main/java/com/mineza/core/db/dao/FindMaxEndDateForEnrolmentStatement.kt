/*
 * Binds the person, class and enrolment uids as parameters 1 to 3, then stores the first column of
 * the first row in result.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

public suspend fun PreparedStatement.findMaxEndDateForEnrolmentStatement(selectedPerson: Long,
    selectedClazz: Long, selectedEnrolment: Long, result: Ref.LongRef) {
  // This order must match the placeholder order in the SQL text.
  this.setLong(1, selectedPerson)
  this.setLong(2, selectedClazz)
  this.setLong(3, selectedEnrolment)
  this.executeQueryAsyncKmp().useResults(MaxEndDateReader(result))
}
