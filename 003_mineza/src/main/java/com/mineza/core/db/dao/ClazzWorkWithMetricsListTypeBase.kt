/*
 * Subclasses TypeBase so the full List<ClazzWorkWithMetrics> type argument stays readable at
 * runtime.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkWithMetrics
import io.ktor.client.call.TypeBase

class ClazzWorkWithMetricsListTypeBase : TypeBase<List<ClazzWorkWithMetrics>>()
