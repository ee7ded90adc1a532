package com.mineza.ui.app.nav

import androidx.compose.runtime.Composable
import com.mineza.core.impl.nav.NavArgs
import com.mineza.core.impl.nav.NavEvent
import com.mineza.core.impl.nav.UstadSavedStateHandle
import com.mineza.core.impl.nav.ViewContext
import com.mineza.ui.state.AppState
import moe.tlaster.precompose.navigation.BackStackEntry
import moe.tlaster.precompose.viewmodel.ViewModel
import moe.tlaster.precompose.viewmodel.viewModel
import org.kodein.di.DI
import kotlin.reflect.KClass

/*
 * The view model of a route's entry. Inside the NavHost, precompose's viewModel keeps one view
 * model of each class per back-stack entry (in the entry's state holder), so a route builds its
 * view model once for each entry and clears it when the entry leaves the back stack. The view
 * models take no navigation callback, so host/appState and onNavigate are not needed here.
 */

/**
 * The view model of [entry] for the AppNav*Content routes, built from the entry's saved state in
 * [uiState] and [dataSource].
 */
@Composable
internal fun <VM : ViewModel> setupNavArgs(
    host: AppState,
    onNavigate: ((NavEvent) -> Unit)?,
    dataSource: ViewContext,
    uiState: NavArgs,
    entry: BackStackEntry,
    viewModelKClass: KClass<VM>,
    viewModelConstructor: (UstadSavedStateHandle, ViewContext) -> VM,
): VM = viewModel(viewModelKClass) {
    viewModelConstructor(uiState.savedStateHandle(entry), dataSource)
}

/**
 * The view model of [entry] for the *RouteLambda routes, built by [factory] from the app's DI
 * and the entry's saved state in [savedState].
 */
@Composable
internal fun <VM : ViewModel> routeViewModel(
    appState: AppState,
    onNavigate: (NavEvent) -> Unit,
    viewContext: ViewContext,
    savedState: NavArgs,
    entry: BackStackEntry,
    viewModelClass: KClass<VM>,
    factory: (DI, UstadSavedStateHandle) -> VM,
): VM = viewModel(viewModelClass) {
    factory(viewContext.di, savedState.savedStateHandle(entry))
}
