package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLogAttendanceRecord

import io.ktor.client.call.TypeBase

// Captures the ClazzLogAttendanceRecord type argument for ktor's type info
class ClazzLogAttendanceRecordDao_RepoFindByUidRecordType : TypeBase<ClazzLogAttendanceRecord>()
