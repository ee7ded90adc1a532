/*
 * Two compile-time string constants, one per concatenated container files endpoint variant.
 */
package com.mineza.core.db.dao

/**
 * Contains HTTP endpoint names.
 */
object ContainerEntryFileCommon {

    const val ENDPOINT_CONCATENATEDFILES = "ConcatenatedContainerFiles"

    const val ENDPOINT_CONCATENATEDFILES2 = "ConcatenatedContainerFiles2"

}
