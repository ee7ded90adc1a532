/*
 * Defines a Kodein binding body with a LearningSpace context that returns a Mockito mock of
 * ResumeOrStartXapiSessionUseCase instead of a real implementation.
 */
package com.mineza.core.viewmodel.xapicontent

import com.mineza.core.account.LearningSpace
import com.mineza.core.domain.xapi.session.ResumeOrStartXapiSessionUseCase
import com.mineza.lib.db.entities.xapi.XapiSessionEntity
import org.kodein.di.bindings.NoArgBindingDI
import org.mockito.kotlin.any
import org.mockito.kotlin.mock

private val resumeOrStartXapiSessionUseCaseBinding: NoArgBindingDI<LearningSpace>.() ->
    ResumeOrStartXapiSessionUseCase = {
    mock<ResumeOrStartXapiSessionUseCase>() {
        // onBlocking stubs the suspend call, so any five arguments return the same entity with
        // every numeric field zero.
        onBlocking { resumeOrStart(any(), any(), any(), any(), any()) }.thenReturn(
            XapiSessionEntity(0L, 0L, 0L, 0L, 0L, 0L, 0L, "admin")
        )
    }
}
