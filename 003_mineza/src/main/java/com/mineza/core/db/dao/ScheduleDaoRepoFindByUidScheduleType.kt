/*
 * Captures the nullable Schedule type as a Ktor TypeBase type token.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Schedule
import io.ktor.client.call.TypeBase

class ScheduleDaoRepoFindByUidScheduleType: TypeBase<Schedule?>() {

}
