package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp

import java.sql.PreparedStatement

suspend fun PreparedStatement.userHasTableLevelPermission(accountPersonUid: kotlin.Long,
        permission: kotlin.Long): kotlin.Boolean {
  var _result = false
  // The account person uid is bound to both of the first two query parameters
  this.setLong(1, accountPersonUid)
  this.setLong(2, accountPersonUid)
  this.setLong(3, permission)
  // Only the first row's first column is read. If no row comes back, false is returned.
  this.executeQueryAsyncKmp().useResults {
    if(it.next()) {
      _result = it.getBoolean(1)
    }
  }
  return _result
}
