/*
 * Drives CompletedUploadConverter by reflection and checks that invoking it passes the completed
 * upload to the wrapped function and returns that function's response unchanged.
 */
package com.mineza.core.domain.upload

import kotlinx.coroutines.runBlocking
import kotlin.reflect.full.callSuspend
import kotlin.reflect.jvm.isAccessible
import kotlin.test.Test
import kotlin.test.assertEquals

class CompletedUploadConverterTest {

    @Test
    fun givenCompletionFunction_whenConverterInvoked_thenReturnsItsResponse() = runBlocking {
        // CompletedUploadConverter is private to its file, so the test reaches it by reflection.
        val converterClass = Class.forName("com.mineza.core.domain.upload.CompletedUploadConverter").kotlin
        val receiver: (CompletedChunkedUpload) -> ChunkedUploadResponse = { ChunkedUploadResponse(201, it.path) }
        // The single constructor takes the function that the converter wraps.
        val converter = converterClass.constructors.single().apply { isAccessible = true }.call(receiver)
        // invoke is a suspend member, so it is called with callSuspend, which needs the
        // runBlocking coroutine around the test.
        val invoke = converterClass.members.single { it.name == "invoke" }.apply { isAccessible = true }

        val response = invoke.callSuspend(converter, CompletedChunkedUpload("uuid-1", "/tmp/upload-1"))
        assertEquals(ChunkedUploadResponse(201, "/tmp/upload-1"), response)
    }
}
