/*
 * Declares a Ktor type token that carries the generic type List<Report>.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Report
import io.ktor.client.call.TypeBase

class FindAllLiveReportListType : TypeBase<List<Report>>()
