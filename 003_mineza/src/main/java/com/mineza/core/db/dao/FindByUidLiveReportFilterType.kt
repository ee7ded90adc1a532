package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ReportFilter

import io.ktor.client.call.TypeBase

//Captures ReportFilter as the reified type argument when receiving the response body
@Suppress("unused")
class FindByUidLiveReportFilterType: TypeBase<ReportFilter>()
