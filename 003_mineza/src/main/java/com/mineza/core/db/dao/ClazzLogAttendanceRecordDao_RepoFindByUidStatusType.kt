package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

// Captures the HttpStatement type argument for ktor's type info
class ClazzLogAttendanceRecordDao_RepoFindByUidStatusType : TypeBase<HttpStatement>()
