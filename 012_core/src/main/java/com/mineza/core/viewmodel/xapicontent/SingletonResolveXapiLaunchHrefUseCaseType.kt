/*
 * Captures ResolveXapiLaunchHrefUseCase at runtime through TypeReference, the same type that
 * BindResolveXapiLaunchHrefUseCaseType captures.
 */
package com.mineza.core.viewmodel.xapicontent

import com.mineza.core.domain.contententry.launchcontent.xapi.ResolveXapiLaunchHrefUseCase
import org.kodein.type.TypeReference

class SingletonResolveXapiLaunchHrefUseCaseType : TypeReference<ResolveXapiLaunchHrefUseCase>()
