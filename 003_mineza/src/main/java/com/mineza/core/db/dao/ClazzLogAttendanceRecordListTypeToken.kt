package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson

import io.ktor.client.call.TypeBase

// Type token used to read the findByClazzLogUid response body
class ClazzLogAttendanceRecordListTypeToken : TypeBase<List<ClazzLogAttendanceRecordWithPerson>>()
