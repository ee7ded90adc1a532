/*
 * Type token for ResumeOrStartXapiSessionUseCase, matching what
 * BindResumeOrStartXapiSessionUseCaseType captures, kept as a separate class.
 */
package com.mineza.core.viewmodel.xapicontent

import com.mineza.core.domain.xapi.session.ResumeOrStartXapiSessionUseCase
import org.kodein.type.TypeReference

class SingletonResumeOrStartXapiSessionUseCaseType : TypeReference<ResumeOrStartXapiSessionUseCase>()
