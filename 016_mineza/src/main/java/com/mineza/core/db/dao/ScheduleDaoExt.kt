/*
 * Deactivates each listed schedule with one sequential update per uid; an empty list does nothing.
 */
package com.mineza.core.db.dao

suspend fun ScheduleDao.deactivateByUids(uidList: List<Long>, changeTime: Long)
        = uidList.forEach { updateScheduleActivated(it,false,changeTime) }
