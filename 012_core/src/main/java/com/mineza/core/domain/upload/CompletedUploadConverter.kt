package com.mineza.core.domain.upload

/**
 * Adapts a plain (non-suspending) completion function so it can be used where a suspend function
 * is expected.
 */
private class CompletedUploadConverter(
    private val receiver: (CompletedChunkedUpload) -> ChunkedUploadResponse
) {
    /**
     * Operator invoke lets instances be called like functions; receiver runs without suspending.
     */
    suspend operator fun invoke(p0: CompletedChunkedUpload): ChunkedUploadResponse {
        return receiver(p0)
    }
}
