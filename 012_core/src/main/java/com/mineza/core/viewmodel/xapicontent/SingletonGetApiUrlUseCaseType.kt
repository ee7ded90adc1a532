/*
 * Type token for GetApiUrlUseCase, the same type that BindGetApiUrlUseCaseType captures.
 */
package com.mineza.core.viewmodel.xapicontent

import com.mineza.core.domain.getapiurl.GetApiUrlUseCase
import org.kodein.type.TypeReference

class SingletonGetApiUrlUseCaseType : TypeReference<GetApiUrlUseCase>()
