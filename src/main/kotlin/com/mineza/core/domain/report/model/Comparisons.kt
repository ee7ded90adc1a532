package com.mineza.core.domain.report.model

/**
 * The comparisons a report condition filter can offer.
 */
enum class Comparisons {
    EQUALS, NOT_EQUALS, GREATER, LESSER, BETWEEN
}
