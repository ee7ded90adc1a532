/*
 * Captures GetApiUrlUseCase as a runtime type token by subclassing Kodein's TypeReference.
 */
package com.mineza.core.viewmodel.xapicontent

import com.mineza.core.domain.getapiurl.GetApiUrlUseCase
import org.kodein.type.TypeReference

class BindGetApiUrlUseCaseType : TypeReference<GetApiUrlUseCase>()
