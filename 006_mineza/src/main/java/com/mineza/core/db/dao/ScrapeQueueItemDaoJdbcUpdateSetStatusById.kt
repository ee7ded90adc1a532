/*
 * Sets status and error code on one scrape queue row, binding status, errorCode, then uid as
 * parameters one to three.
 */
package com.mineza.core.db.dao

import java.sql.PreparedStatement

internal class ScrapeQueueItemDaoJdbcUpdateSetStatusById(
  private val status: Int,
  private val errorCode: Int,
  private val uid: Int,
): (PreparedStatement) -> Unit {
  override fun invoke(_stmt: PreparedStatement) {
    _stmt.setInt(1, status)
    _stmt.setInt(2, errorCode)
    _stmt.setInt(3, uid)
    _stmt.executeUpdate()
  
  }
}
