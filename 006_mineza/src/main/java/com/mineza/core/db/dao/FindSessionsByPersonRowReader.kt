/*
 * Turns every row of a query result into a UserSession and appends it to the list in the shared
 * Ref. FindSessionsByPersonStatement supplies this Ref.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.UserSession
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

class FindSessionsByPersonRowReader(private val result: Ref.ObjectRef<MutableList<UserSession>>): (ResultSet) -> Unit {
  override fun invoke(p1: ResultSet) {
    // The loop runs until next() is false, so an empty result leaves the list unchanged. Rows are
    // added in result order after any existing entries.
    while(p1.next()) {
      // A SQL NULL in a numeric column reads as 0 here.
      val _usUid = p1.getLong("usUid")
      val _usPcsn = p1.getLong("usPcsn")
      val _usLcsn = p1.getLong("usLcsn")
      val _usLcb = p1.getInt("usLcb")
      val _usLct = p1.getLong("usLct")
      val _usPersonUid = p1.getLong("usPersonUid")
      val _usClientNodeId = p1.getLong("usClientNodeId")
      val _usStartTime = p1.getLong("usStartTime")
      val _usEndTime = p1.getLong("usEndTime")
      val _usStatus = p1.getInt("usStatus")
      val _usReason = p1.getInt("usReason")
      val _usAuth = p1.getString("usAuth")
      val _usSessionType = p1.getInt("usSessionType")
      // The holder must already hold a list, because a null element makes !! throw
      // NullPointerException.
      result.element!!.add(UserSession().apply {
        usUid = _usUid
		usPcsn = _usPcsn
		usLcsn = _usLcsn
		usLcb = _usLcb
		usLct = _usLct
		usPersonUid = _usPersonUid
		usClientNodeId = _usClientNodeId
		usStartTime = _usStartTime
		usEndTime = _usEndTime
		usStatus = _usStatus
		usReason = _usReason
		usAuth = _usAuth
		usSessionType = _usSessionType
      })
    }
  }
}
