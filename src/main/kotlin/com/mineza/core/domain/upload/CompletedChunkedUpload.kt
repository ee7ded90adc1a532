package com.mineza.core.domain.upload

/**
 * An upload whose chunks have all arrived: the upload session and the file they were joined into.
 */
data class CompletedChunkedUpload(
    val uploadUuid: String,
    val path: String,
)
