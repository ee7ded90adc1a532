/*
 * Subclassing TypeReference keeps the generic argument ResolveXapiLaunchHrefUseCase readable at
 * runtime despite erasure.
 */
package com.mineza.core.viewmodel.xapicontent

import com.mineza.core.domain.contententry.launchcontent.xapi.ResolveXapiLaunchHrefUseCase
import org.kodein.type.TypeReference

class BindResolveXapiLaunchHrefUseCaseType : TypeReference<ResolveXapiLaunchHrefUseCase>()
