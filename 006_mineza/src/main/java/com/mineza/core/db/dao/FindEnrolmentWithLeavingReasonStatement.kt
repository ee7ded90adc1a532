/*
 * Binds an enrolment uid to the prepared query and fills result from the first matching row via
 * EnrolmentWithLeavingReasonReader.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzEnrolmentWithLeavingReason

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

public suspend fun PreparedStatement.findEnrolmentWithLeavingReasonStatement(enrolmentUid: Long,
    result: Ref.ObjectRef<ClazzEnrolmentWithLeavingReason?>) {
  // JDBC parameter indices start at 1.
  this.setLong(1, enrolmentUid)
  this.executeQueryAsyncKmp().useResults(EnrolmentWithLeavingReasonReader(result))
}
