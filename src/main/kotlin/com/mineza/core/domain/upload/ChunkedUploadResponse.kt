package com.mineza.core.domain.upload

/**
 * What the server answers once a chunked upload is complete.
 */
data class ChunkedUploadResponse(
    val statusCode: Int,
    val body: String? = null,
)
