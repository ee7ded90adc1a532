/*
 * Carries the Report type as a Ktor type token.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Report

import io.ktor.client.call.TypeBase

class ReportTypeToken : TypeBase<Report>()
