/*
 * Type token for ResumeOrStartXapiSessionUseCase, where subclassing TypeReference preserves the
 * generic argument past type erasure.
 */
package com.mineza.core.viewmodel.xapicontent

import com.mineza.core.domain.xapi.session.ResumeOrStartXapiSessionUseCase
import org.kodein.type.TypeReference

class BindResumeOrStartXapiSessionUseCaseType : TypeReference<ResumeOrStartXapiSessionUseCase>()
