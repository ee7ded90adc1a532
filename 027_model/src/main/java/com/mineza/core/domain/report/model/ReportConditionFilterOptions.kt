/*
 * Each serializable filter subtype fixes which comparison operators a report condition on its
 * field may use.
 */
package com.mineza.core.domain.report.model

import kotlinx.serialization.Serializable

@Serializable
sealed class ReportConditionFilterOptions (
    val comparisonTypes: List<Comparisons>
){

    /**
     * Age also allows ordering and range comparisons.
     */
    @Serializable
    class AgeConditionFilter : ReportConditionFilterOptions(
        listOf(
            Comparisons.EQUALS, Comparisons.NOT_EQUALS,
            Comparisons.GREATER, Comparisons.LESSER,
            Comparisons.BETWEEN)
    )

    /**
     * Gender allows only equality and inequality.
     */
    @Serializable
    class GenderConditionFilter : ReportConditionFilterOptions(
        listOf(Comparisons.EQUALS, Comparisons.NOT_EQUALS))
}
